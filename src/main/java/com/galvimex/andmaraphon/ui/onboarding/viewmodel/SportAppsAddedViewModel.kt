/*
 * Backs the screen of connected sport apps: it observes the repository's connected list, derives
 * whether every known app is connected, and starts remote loading and disconnection through the
 * same repository. The user and the init config come straight from ProjectApi.
 */
package com.galvimex.andmaraphon.ui.onboarding.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.init.InitConfig
import com.galvimex.andmaraphon.bo.sportapps.ConnectedSportApp
import com.galvimex.andmaraphon.bo.user.User
import com.galvimex.andmaraphon.db.AppDatabase
import com.galvimex.andmaraphon.repository.SportsAppAddedRepository

class SportAppsAddedViewModel(application: Application) : AndroidViewModel(application) {

    val config: InitConfig = ProjectApi.config

    private val sportAppsRepository =
        SportsAppAddedRepository(application, AppDatabase.instance.userDao())
    val appsConnected: LiveData<List<ConnectedSportApp>> =
        sportAppsRepository.sportAppsAddedLiveData

    /**
     * True only when the connected list is non-null and its size equals the full sport app list,
     * so 3 connected of 3 known gives true and 2 of 3 gives false.
     */
    val areAllAppsConnected: LiveData<Boolean> =
        Transformations.map(
            appsConnected
        ) { sportApps -> sportApps != null && sportApps.size == sportAppsRepository.sportApps.size }

    val userLiveData: LiveData<User> = ProjectApi.accountRepository.userLiveData

    fun disconnectSportApp(userId: String, connectedSportApp: ConnectedSportApp) {
        sportAppsRepository.disconnectSportApp(userId, connectedSportApp)
    }

    /**
     * Subscribing is what starts the request; the success handler is empty and failures are only
     * logged.
     */
    fun loadSportApps(userId: String) {
        sportAppsRepository.getRemoteSportApps(userId)
            .subscribe({ }, { e -> Log.e("AddObjectsViewModel", "Error loading sport apps", e) })
    }
}
