/*
 * Checks registration fields locally and then sends an ASO registration request, publishing the
 * result in userResponse. A local rejection posts INVALID_DATA without a request. A success posts
 * SUCCESS with the returned user, EmailInUseException posts EMAIL_IN_USE, and any other error
 * posts null. The company code is sent only in enterprise builds, and the exposed LiveData match
 * those of LoginViewModel.
 */
package com.galvimex.andmaraphon.ui.login

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galvimex.andmaraphon.BuildConfig
import com.galvimex.andmaraphon.abstracts.viewmodel.BaseDataViewModel
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.user.UserResponse
import com.galvimex.andmaraphon.bo.user.UserResult
import com.galvimex.andmaraphon.repository.EmailInUseException
import com.galvimex.andmaraphon.repository.LoginRepository
import com.galvimex.andmaraphon.utils.AppUtils
import io.reactivex.android.schedulers.AndroidSchedulers

class RegisterViewModel() : BaseDataViewModel() {

    private val loginRepository = LoginRepository()
    var userResponse: MutableLiveData<UserResponse> = MutableLiveData()
        private set
    val companyCodeInputAvailable: LiveData<Boolean> = MutableLiveData<Boolean>().apply {
        value = BuildConfig.IS_ENTERPRISE
    }
    val userSwitchLiveData: LiveData<Boolean> =
        ProjectApi.accountRepository.getUserPublicLiveData()

    fun registerASO(
        email: String,
        password: String,
        confirm: String,
        firstName: String,
        lastName: String,
        userPublic: Boolean,
        companyCode: String?
    ) {
        // Passwords are compared exactly, so "abc" with the confirmation "abc " is rejected. Names
        // must contain a non-whitespace character, so a first name of "  " fails, while the
        // password fields only need to be non-empty.
        if (!AppUtils.isValidEmail(email) || password.isEmpty() || confirm.isEmpty()
            || firstName.isBlank() || lastName.isBlank()
            || password != confirm
        ) {
            userResponse.value = UserResponse(UserResult.INVALID_DATA, null, null)
            return
        }
        val mutualCompanyCode = if (BuildConfig.IS_ENTERPRISE) companyCode else null
        // Both password and confirm go to the repository, even though they are already known to
        // match at this point.
        remoteDisposable = loginRepository.registerAsoUser(
                email, firstName, lastName, password, confirm, userPublic, mutualCompanyCode
            )
            .observeOn(AndroidSchedulers.mainThread())
            .addLoadingStatusHandling()
            .subscribe(
                { userResponse.value = UserResponse(UserResult.SUCCESS, user = it) },
                {
                    Log.e(TAG, "error while getting user", it)
                    // Only EmailInUseException is mapped, so observers must handle a null value
                    // for every other failure.
                    userResponse.value = when (it) {
                        is EmailInUseException -> UserResponse(
                            UserResult.EMAIL_IN_USE, null, null
                        )
                        else -> null
                    }
                }
            )
    }

    companion object {
        val TAG: String = "RegisterViewModel"
    }
}
