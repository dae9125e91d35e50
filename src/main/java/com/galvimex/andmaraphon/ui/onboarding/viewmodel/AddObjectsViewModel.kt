/*
 * Exposes the signed-in user and the sport apps still available to add, both as LiveData taken
 * from repositories, and forwards a chosen app with its connection id for storage. Each instance
 * builds its own SportsAppAddedRepository over the user DAO.
 */
package com.galvimex.andmaraphon.ui.onboarding.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.sportapps.ConnectedSportApp
import com.galvimex.andmaraphon.bo.sportapps.SportApp
import com.galvimex.andmaraphon.bo.user.User
import com.galvimex.andmaraphon.db.AppDatabase
import com.galvimex.andmaraphon.repository.SportsAppAddedRepository

class AddObjectsViewModel(application: Application) : AndroidViewModel(application) {

    val userLiveData: LiveData<User> = ProjectApi.accountRepository.userLiveData

    private val sportAppsRepository =
        SportsAppAddedRepository(application, AppDatabase.instance.userDao())
    val sportAppsAvailableLiveData: LiveData<List<SportApp>> =
        sportAppsRepository.sportAppsAvailableToAddLiveData

    fun getSportApps() = sportAppsRepository.sportApps

    /**
     * The app and connection id are wrapped together as a ConnectedSportApp before the repository
     * stores it.
     */
    fun addSportApp(sportApp: SportApp, connectionId: Long) {
        sportAppsRepository.addSportApp(ConnectedSportApp(sportApp, connectionId))
    }
}
