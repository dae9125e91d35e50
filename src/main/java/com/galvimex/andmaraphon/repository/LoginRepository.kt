/*
 * Logs users in through a chain of stages: a passport sign-in produces a session, the session's
 * active id is used to fetch event registrations, and those results drive a login to the account
 * service, whose user is then stored in ProjectApi.accountRepository. Every call returns an RxJava
 * Single, and stored state changes only inside doOnSuccess, so a failed stage stores nothing.
 * Service error payloads are inspected and turned into specific exception types, so callers can
 * branch on the type. checkTrialStatus runs the registration and account-login stages again for
 * the stored user to refresh its data. BuildConfig.IS_ENTERPRISE changes the flow: enterprise
 * builds use no event id, tolerate failed registration lookups and count users as registered.
 */
package com.galvimex.andmaraphon.repository

import android.content.Context
import android.os.Handler

import com.pelvivio.passport.ActivePassportApi
import com.pelvivio.passport.data.PassportSession
import com.pelvivio.passport.event.PassportEvent
import com.pelvivio.passport.server.PassportError
import com.android.volley.VolleyError
import com.galvimex.andmaraphon.BuildConfig
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.api.timeto.response.TimeToUserRegistrationsResponse
import com.galvimex.andmaraphon.api.timeto.response.userResult
import com.galvimex.andmaraphon.bo.error.ApiError
import com.galvimex.andmaraphon.bo.error.ErrorResponse
import com.galvimex.andmaraphon.bo.user.ASOUser
import com.galvimex.andmaraphon.bo.user.TimeToPersonRegistrations
import com.galvimex.andmaraphon.bo.user.UserResponse
import com.galvimex.andmaraphon.bo.user.UserResult

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single

import retrofit2.HttpException
import retrofit2.Response

internal class LoginRepository {

    /**
     * The account is stored only when both user and timeToActiveId are set. A UserResponse built
     * from a non-success result in loginToAso carries neither, so it reaches the caller without
     * storing anything.
     */
    fun loginUser(context: Context, login: String, password: String, isPublic: Boolean, companyCode: String?): Single<out UserResponse> {
        return getTimeToUser(context, login, password, isPublic, companyCode)
                .doOnSuccess { asoResponseData ->
                    if (asoResponseData.user != null && asoResponseData.timeToActiveId != null) {
                        ProjectApi.accountRepository.addAccount(asoResponseData.user, asoResponseData.timeToActiveId, asoResponseData.companyCode, asoResponseData.isRegisteredOnEvent)
                    }
                }
    }

    /**
     * An HttpException whose body parses to status 403 with code E06 is rethrown as
     * InvalidCredentialsLoginException. Any other error passes through unchanged.
     */
    fun loginAsoUser(email: String, password: String, isPublic: Boolean, companyCode: String?): Single<out ASOUser> {
        return ProjectApi.asoApiManager.loginAsoUser(email, password, isPublic, companyCode)
                .doOnSuccess { if (it != null) ProjectApi.accountRepository.addAccount(it, companyCode, true) }
                .onErrorResumeNext {
                    Single.error(
                            when (isWrongCredentials(it)) {
                                true -> InvalidCredentialsLoginException(it)
                                else -> it
                            }
                    )
                }
    }

    /**
     * An HttpException whose body parses to status 401 with code E08 is rethrown as
     * EmailInUseException. Other errors pass through unchanged, and the account is stored only on
     * success.
     */
    fun registerAsoUser(email: String, firstName: String, lastName: String, password: String, passwordConfirmation: String, isPublic: Boolean, companyCode: String?): Single<out ASOUser> {
        return ProjectApi.asoApiManager.registerAsoUser(email, firstName, lastName, password, passwordConfirmation, isPublic, companyCode)
                .doOnSuccess { if (it != null) ProjectApi.accountRepository.addAccount(it, companyCode, true) }
                .onErrorResumeNext {
                    Single.error(
                            when (isEmailInUse(it)) {
                                true -> EmailInUseException(it)
                                else -> it
                            }
                    )
                }
    }

    /**
     * Enterprise builds return true without any network call, and a missing stored user gives
     * false. Otherwise a missing stored active id becomes "" before the registration lookup. The
     * emitted Boolean is the isRegisteredOnEvent value of the final response, so a non-success
     * result emits whatever that response holds and updates nothing.
     */
    fun checkTrialStatus(): Single<Boolean> {
        return if (BuildConfig.IS_ENTERPRISE) {
            Single.just(true)
        } else {
            val accountRepository = ProjectApi.accountRepository
            val user = accountRepository.user
            when (user) {
                null -> Single.just(false)
                else -> {
                    val timeToId = accountRepository.getTimeToActiveId() ?: ""
                    val isPublic = accountRepository.isAccountPublic()
                    val companyCode = accountRepository.getCompanyCode()
                    Single.just(UserLoginInfo(timeToId, user.firstName, user.lastName, user.email, isPublic, companyCode))
                            .flatMap { userInfo ->
                                this.getUserRegistrations(userInfo.activeId)
                                        .map { userInfo to it }
                            }
                            .flatMap { loginToAso(it.first, it.second) }
                            .doOnSuccess { asoResponseData ->
                                if (asoResponseData.user != null) {
                                    accountRepository.updateUserData(asoResponseData.user, asoResponseData.user.accessToken, asoResponseData.isRegisteredOnEvent)
                                }
                            }
                            .map { it.isRegisteredOnEvent }
                }
            }
        }
    }

    /**
     * When the session has no mobile user, the names become "" and the email falls back to the
     * login string the user typed.
     */
    private fun getTimeToUser(context: Context, login: String, password: String, isPublic: Boolean, companyCode: String?): Single<out UserResponse> {
        return getTimeToPassportSession(context, login, password)
                .map {
                    val mobileUser = it.mobileUser
                    UserLoginInfo(
                            it.activeEid ?: "",
                            mobileUser?.firstName ?: "",
                            mobileUser?.lastName ?: "",
                            mobileUser?.email ?: login,
                            isPublic,
                            companyCode
                    )
                }
                .flatMap { userInfo ->
                    this.getUserRegistrations(userInfo.activeId)
                            .map { userInfo to it }
                }
                .flatMap { loginToAso(it.first, it.second) }
    }

    /**
     * This runs inside flatMap mappers, so an IllegalArgumentException thrown by require reaches
     * subscribers as an error rather than escaping to the caller. Non-enterprise builds need a
     * non-blank configured event id, while enterprise builds need it to be null.
     */
    private fun getUserRegistrations(activeId: String): Single<out TimeToUserRegistrationsResponse> {
        val eventId: String? = ProjectApi.config.login?.timetoEventId
        if (!BuildConfig.IS_ENTERPRISE) {
            require(!(eventId == null || eventId.isBlank())) { "EventId can not be empty" }
        } else {
            require(eventId == null) { "EventId should be null for enterprise versions" }
        }
        return ProjectApi.timeToApiManager.getPersonRegistrations(activeId, eventId)
                .onErrorResumeNext {
                    // Enterprise builds fall back to empty registrations instead of failing
                    when (BuildConfig.IS_ENTERPRISE) {
                        true -> Single.just(TimeToUserRegistrationsResponse(TimeToPersonRegistrations(), 0))
                        else -> Single.error(it)
                    }
                }
    }

    /**
     * SUCCESS and ERROR_NOT_APP_USER both go on to the account login, and the returned response is
     * always marked SUCCESS. Any other result comes back as a bare UserResponse with no user.
     * Gender takes the first character, upper-cased, so "female" becomes "F". The bib comes from
     * the first registration only. For example, a non-enterprise ERROR_NOT_APP_USER still logs in,
     * but with isRegisteredOnEvent false.
     */
    private fun loginToAso(userInfo: UserLoginInfo, timeToResponse: TimeToUserRegistrationsResponse): Single<out UserResponse> {
        val data = timeToResponse.data
        val userResult = timeToResponse.userResult
        return when (userResult) {
            UserResult.SUCCESS, UserResult.ERROR_NOT_APP_USER -> {
                val bib = when {
                    data?.registrations.isNullOrEmpty() -> null
                    else -> data?.registrations?.get(0)?.bib
                }
                val gender = data?.gender?.getOrNull(0)?.toString()?.toUpperCase()
                val dob = data?.dob
                val isRegisteredOnEvent = BuildConfig.IS_ENTERPRISE || userResult == UserResult.SUCCESS
                loginAsoUser(userInfo.email, userInfo.firstName, userInfo.lastName, gender, dob, "", bib, userInfo.isAccountPublic, userInfo.companyCode, isRegisteredOnEvent, userInfo.activeId)
                        .map { UserResponse(UserResult.SUCCESS, it, userInfo.activeId, userInfo.companyCode, isRegisteredOnEvent) }
            }
            else -> Single.just(UserResponse(userResult))
        }
    }

    /**
     * An HttpException whose body parses to status 401 with code E03 becomes
     * InvalidCompanyCodeException. Other errors are rethrown unchanged.
     */
    private fun loginAsoUser(email: String?, firstName: String?, lastName: String?, sex: String?, birthDate: String?,
                             sas: String, bib: String?, isPublic: Boolean, companyCode: String?,
                             isRegisteredOnEvent: Boolean, timetoId: String?): Single<out ASOUser> {
        return ProjectApi.asoApiManager
                .loginAsoUser(email, firstName, lastName, sex, birthDate, sas, bib, isPublic, companyCode, isRegisteredOnEvent, timetoId)
                .onErrorResumeNext {
                    Single.error(
                            when (isInvalidCompanyCode(it)) {
                                true -> InvalidCompanyCodeException(it)
                                else -> it
                            }
                    )
                }
    }

    /**
     * This bridges the callback-based sign-in into a Single. firstOrError succeeds with the first
     * session emitted and cancels after it, and onError fails the Single. Handler() binds to the
     * Looper of the thread that subscribes, so subscription must happen on a thread that has a
     * Looper.
     */
    private fun getTimeToPassportSession(context: Context, login: String, password: String): Single<PassportSession> {
        return Flowable.create<PassportSession>({ emitter ->
            val activePassportApi = ActivePassportApi(Handler())
            activePassportApi.signInWithinUserInfo(context, login, password, false, object : ActivePassportApi.SignInListener {
                override fun onSignedIn(from: PassportEvent.Type, session: PassportSession?) {
                    if (session != null) {
                        emitter.onNext(session)
                    } else {
                        emitter.onError(IllegalArgumentException("Passport api returned null"))
                    }
                }

                override fun onSignInFailed(from: PassportEvent.Type, error: VolleyError?) {
                    // The checks run in order and the first match wins. Each specific check
                    // requires a PassportError, so error is non-null wherever !! is applied. An
                    // unrecognised VolleyError is passed on as it is, and a null error becomes
                    // LoginException.
                    emitter.onError(when {
                        isTermChangedError(error) -> TermHasBeenChangedException(error!!)
                        isMaintenanceError(error) -> SiteIsOnMaintenanceException(error!!)
                        isInvalidLoginCredentials(context, error) -> InvalidCredentialsLoginException(error!!)
                        isPasswordWeak(error) -> WeakPasswordException(error!!)
                        error != null -> error
                        else -> LoginException("Passport api returned error")
                    })
                }
            })
        }, BackpressureStrategy.LATEST).firstOrError()
    }

    /**
     * The public flag is saved locally only after the server accepts the change.
     */
    fun setProfileType(userId: String, isPublic: Boolean): Single<String> {
        return ProjectApi.asoApiManager.setProfileType(userId, isPublic)
                .doOnSuccess { ProjectApi.accountRepository.setAccountPublic(isPublic) }
    }

    /**
     * Fetches the current profile and overwrites the stored user data with it when the call
     * succeeds.
     */
    fun getUser(): Single<out ASOUser> {
        return ProjectApi.asoApiManager.getMyProfile()
                .doOnSuccess { ProjectApi.accountRepository.updateUserData(it) }
    }

    /**
     * This is true only for a PassportError carrying that exact code. Any other VolleyError, or
     * null, gives false.
     */
    internal fun isTermChangedError(error: VolleyError?): Boolean =
            error is PassportError && error.errorCode == "WAIVER_EXPIRED"

    internal fun isMaintenanceError(error: VolleyError?): Boolean =
            false

    internal fun isPasswordWeak(error: VolleyError?): Boolean {
        return error is PassportError && error.errorCode == "PSW_NOT_QUALFIED"
    }

    /**
     * Both the code and the exact description text returned for this context must match. A
     * PassportError with code FAILURE but different wording is not treated as invalid credentials.
     */
    internal fun isInvalidLoginCredentials(context: Context, error: VolleyError?): Boolean {
        if (error is PassportError &&
                error.errorCode == "FAILURE" &&
                error.getErrorDescription(context) == "The email or password you entered is incorrect."
        ) {
            return true
        }
        return false
    }

    /**
     * errorBody().string() reads the response body, so only one checker inspects each error. A
     * missing body becomes "", which Gson parses to null, giving false. Any parsing exception also
     * yields false, so the original error is rethrown unchanged.
     */
    private fun isInvalidCompanyCode(throwable: Throwable): Boolean {
        return try {
            if (throwable is HttpException) {
                val response: Response<*>? = throwable.response()
                val responseJson: String = response?.errorBody()?.string() ?: ""
                val errorResponse: ErrorResponse? = ProjectApi.GSON.fromJson(responseJson, ErrorResponse::class.java)
                val error: ApiError? = errorResponse?.error
                return error != null && error.statusCode == 401 && error.code == "E03"
            }
            return false
        } catch (ignored: Exception) {
            false
        }
    }

    /**
     * Uses the same parsing path as isInvalidCompanyCode but matches status 403 with code E06. Its
     * result selects InvalidCredentialsLoginException in the four-argument loginAsoUser.
     */
    private fun isWrongCredentials(throwable: Throwable): Boolean {
        return try {
            if (throwable is HttpException) {
                val response: Response<*>? = throwable.response()
                val responseJson: String = response?.errorBody()?.string() ?: ""
                val errorResponse: ErrorResponse? = ProjectApi.GSON.fromJson(responseJson, ErrorResponse::class.java)
                val error: ApiError? = errorResponse?.error
                return error != null && error.statusCode == 403 && error.code == "E06"
            }
            return false
        } catch (ignored: Exception) {
            false
        }
    }

    /**
     * Uses the same parsing path but matches status 401 with code E08. Status 401 alone is not
     * enough, since E03 with the same status means an invalid company code instead.
     */
    private fun isEmailInUse(throwable: Throwable): Boolean {
        return try {
            if (throwable is HttpException) {
                val response: Response<*>? = throwable.response()
                val responseJson: String = response?.errorBody()?.string() ?: ""
                val errorResponse: ErrorResponse? = ProjectApi.GSON.fromJson(responseJson, ErrorResponse::class.java)
                val error: ApiError? = errorResponse?.error
                return error != null && error.statusCode == 401 && error.code == "E08"
            }
            return false
        } catch (ignored: Exception) {
            false
        }
    }
}
