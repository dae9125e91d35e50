/*
 * Gives the onboarding connect screen the shared user LiveData from the account repository and
 * holds no state of its own.
 */
package com.galvimex.andmaraphon.ui.onboarding.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.user.User

class OnBoardingConnectViewModel : ViewModel() {

    val userLiveData: LiveData<User> = ProjectApi.accountRepository.userLiveData
}
