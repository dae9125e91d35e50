/*
 * Runs a login request and publishes the outcome as a UserResponse in userResponse. login picks a
 * path by app flavor. The ASO path checks the email and password locally and wraps the returned
 * user as SUCCESS. The other path receives a ready-made UserResponse from the repository. Both
 * paths send the company code only in enterprise builds. They map known repository exceptions to
 * UserResult error codes and post null for any other failure. Each call stores its subscription in
 * remoteDisposable. The two read-only LiveData values give the UI the enterprise flag and the
 * account repository's public-user state.
 */
package com.galvimex.andmaraphon.ui.login

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galvimex.andmaraphon.BuildConfig
import com.galvimex.andmaraphon.abstracts.viewmodel.BaseDataViewModel
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.user.UserResponse
import com.galvimex.andmaraphon.bo.user.UserResult
import com.galvimex.andmaraphon.repository.InvalidCompanyCodeException
import com.galvimex.andmaraphon.repository.InvalidCredentialsLoginException
import com.galvimex.andmaraphon.repository.LoginRepository
import com.galvimex.andmaraphon.repository.SiteIsOnMaintenanceException
import com.galvimex.andmaraphon.repository.TermHasBeenChangedException
import com.galvimex.andmaraphon.repository.WeakPasswordException
import com.galvimex.andmaraphon.utils.AppUtils
import io.reactivex.android.schedulers.AndroidSchedulers

class LoginViewModel : BaseDataViewModel() {

    private val loginRepository = LoginRepository()
    /**
     * Observers can receive null as well as responses, because unrecognized failures set the value
     * to null.
     */
    var userResponse: MutableLiveData<UserResponse> = MutableLiveData()
        private set
    /**
     * Fixed at BuildConfig.IS_ENTERPRISE, and nothing here changes it after creation.
     */
    val companyCodeInputAvailable: LiveData<Boolean> = MutableLiveData<Boolean>().apply {
        value = BuildConfig.IS_ENTERPRISE
    }
    /**
     * Comes directly from ProjectApi.accountRepository, so it follows that repository's state and
     * not anything this view model sets.
     */
    val userSwitchLiveData: LiveData<Boolean> = ProjectApi.accountRepository.getUserPublicLiveData()

    fun login(
        context: Context,
        login: String,
        password: String,
        userPublic: Boolean,
        companyCode: String?
    ) {
        // The flavor check picks the ASO path, which validates locally and needs no Context, or
        // the general path, which passes the Context to the repository.
        if (AppUtils.isRiyadFlavor()) {
            loginASO(login, password, userPublic, companyCode)
        } else {
            loginUser(context, login, password, userPublic, companyCode)
        }
    }

    private fun loginUser(
        context: Context,
        login: String,
        password: String,
        userPublic: Boolean,
        companyCode: String?
    ) {
        // Outside enterprise builds a code typed by the user is dropped. For example, "ABC" is
        // sent as null.
        val mutualCompanyCode = if (BuildConfig.IS_ENTERPRISE) companyCode else null
        // remoteDisposable holds the running request, and the result is observed on the main
        // thread because LiveData.value may only be set there.
        remoteDisposable = loginRepository.loginUser(context, login, password, userPublic, mutualCompanyCode)
            .observeOn(AndroidSchedulers.mainThread())
            .addLoadingStatusHandling()
            .subscribe(
                { userResponse -> this.userResponse.value = userResponse },
                {
                    // Each recognized exception becomes a UserResponse that holds only the result
                    // code, with the other two fields null. For example, WeakPasswordException
                    // gives ERROR_WEAK_PASSWORD. Any other exception, such as a network failure,
                    // posts null.
                    Log.e(TAG, "error while getting user", it)
                    this.userResponse.value = when (it) {
                        is TermHasBeenChangedException -> UserResponse(
                            UserResult.ERROR_TERM_CHANGED, null, null
                        )
                        is SiteIsOnMaintenanceException -> UserResponse(
                            UserResult.ERROR_SITE_MAINTENANCE, null, null
                        )
                        is InvalidCredentialsLoginException -> UserResponse(
                            UserResult.ERROR_AUTHENTICATION_PROBLEM, null, null
                        )
                        is InvalidCompanyCodeException -> UserResponse(
                            UserResult.ERROR_INVALID_COMPANY_CODE, null, null
                        )
                        is WeakPasswordException -> UserResponse(
                            UserResult.ERROR_WEAK_PASSWORD, null, null
                        )
                        else -> null
                    }
                }
            )
    }

    private fun loginASO(
        login: String,
        password: String,
        userPublic: Boolean,
        companyCode: String?
    ) {
        // This check runs before any request. The password is only tested for emptiness, so " "
        // passes. A valid email with an empty password posts INVALID_DATA and makes no call.
        if (AppUtils.isValidEmail(login) && password.isNotEmpty()) {
            val mutualCompanyCode = if (BuildConfig.IS_ENTERPRISE) companyCode else null
            // The ASO repository emits the user itself, so success is wrapped here as SUCCESS.
            // Only InvalidCredentialsLoginException is mapped, and every other failure posts null.
            remoteDisposable = loginRepository.loginAsoUser(login, password, userPublic, mutualCompanyCode)
                .observeOn(AndroidSchedulers.mainThread())
                .addLoadingStatusHandling()
                .subscribe(
                    { userResponse.value = UserResponse(UserResult.SUCCESS, user = it) },
                    {
                        Log.e(TAG, "error while getting user", it)
                        userResponse.value = when (it) {
                            is InvalidCredentialsLoginException -> UserResponse(
                                UserResult.ERROR_AUTHENTICATION_PROBLEM, null, null
                            )
                            else -> null
                        }
                    }
                )
        } else {
            // This value is set on the calling thread, so login must be called on the main thread
            // for LiveData.value to accept it.
            userResponse.value = UserResponse(
                UserResult.INVALID_DATA, null, null
            )
        }
    }

    companion object {
        val TAG: String = "LoginViewModel"
    }
}
