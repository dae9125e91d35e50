/*
 * Backs the profile privacy switch. It exposes the account's public flag as LiveData and forwards
 * toggles to the login repository. Once the change succeeds, it updates the matching consent
 * purpose.
 */
package com.galvimex.andmaraphon.ui.profile.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.repository.LoginRepository
import com.galvimex.andmaraphon.ui.login.LoginViewModel
import com.galvimex.andmaraphon.utils.OneTrustUtils

class PreferencesViewModel : ViewModel() {

    val userSwitchLiveData: LiveData<Boolean> = ProjectApi.accountRepository.getUserPublicLiveData()

    fun init() {

    }

    private val loginRepository = LoginRepository()

    fun setProfilePublic(isPublic: Boolean) {
        // Does nothing when no user id is available.
        ProjectApi.accountRepository.userId?.let { userId ->
            loginRepository.setProfileType(userId, isPublic)
                    .subscribe({
                        // The purpose value is the inverse of the switch. Making the profile
                        // public sets "Profile_privacy" to false, and making it private sets it to
                        // true.
                        OneTrustUtils.updatePurposes("Profile_privacy" to !isPublic)
                    }, { t ->
                        Log.e(LoginViewModel.TAG, "error while changing profile type", t)
                    })
        }
    }
}
