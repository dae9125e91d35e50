/*
 * Stores the signed-in user in Android's AccountManager as one account of the app's account type.
 * That account holds the user as JSON, plus id, token, profile visibility, event registration,
 * company code and active id, all as string user data. Every stored read and write looks up the
 * first account of that type, so writes made before addAccount succeeds are dropped and reads
 * return null. Three LiveData fields are seeded from stored data at construction and then updated
 * by postValue from the matching setters and updateUserData.
 */
package com.galvimex.andmaraphon.account

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.bo.user.ASOUser
import com.galvimex.andmaraphon.bo.user.User
import io.reactivex.Completable

class AccountManagerAccountRepositoryImpl(context: Context) : AccountRepository {

    private val context: Context = context.applicationContext
    private val userSerializer = UserSerializer()
    private val accountManager: AccountManager = AccountManager.get(this.context)
    /**
     * Seeded by reading stored data, which needs context and accountManager. Kotlin runs property
     * initializers in declaration order, so those two must stay declared above.
     */
    private val userPublicLiveData: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>().apply { setValue(isAccountPublic()) }
    /**
     * Seeded through the user getter, so it starts as null when there is no account or no stored
     * user.
     */
    override val userLiveData: MutableLiveData<User> =
        MutableLiveData<User>().apply { setValue(user) }
    private val userRegisteredOnEventLiveData: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>().apply { setValue(isRegisteredOnEvent()) }

    override fun getUserPublicLiveData(): MutableLiveData<Boolean> {
        return userPublicLiveData
    }

    override fun getUserRegisteredOnEventLiveData(): MutableLiveData<Boolean> {
        return userRegisteredOnEventLiveData
    }

    override fun addAccount(user: ASOUser, activeId: String, companyCode: String?, isRegisteredOnEvent: Boolean) {
        val bundle = Bundle()

        // Only one account is kept, so a second login returns without touching stored data.
        if (isLoggedId()) {
            Log.i(TAG, "Account is already added")
            return
        }

        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, user.name)
        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, getAccountType())
        bundle.putString("MultipleLogin", "false")
        // The account is named from a string resource, not after the user; the user's name only
        // lands among the account's user data via the bundle.
        val account = Account(accountName, getAccountType())

        // User data is written only when the account was really created, because setAccountData
        // looks the account up again and drops the write if none exists.
        if (accountManager.addAccountExplicitly(account, null, bundle)) {
            updateUserData(user, user.accessToken, isRegisteredOnEvent)
            setCompanyCode(companyCode)
            setTimeToActiveId(activeId)
        }
    }

    /**
     * Same as the overload above, but the active id is left unset.
     */
    override fun addAccount(user: ASOUser, companyCode: String?, isRegisteredOnEvent: Boolean) {
        val bundle = Bundle()

        if (isLoggedId()) {
            Log.i(TAG, "Account is already added")
            return
        }

        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, user.name)
        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, getAccountType())
        bundle.putString("MultipleLogin", "false")
        val account = Account(accountName, getAccountType())

        if (accountManager.addAccountExplicitly(account, null, bundle)) {
            updateUserData(user, user.accessToken, isRegisteredOnEvent)
            setCompanyCode(companyCode)
        }
    }

    /**
     * Reads back the JSON written by updateUserData and is null when there is no account or no
     * stored user.
     */
    override val user: User?
        get() = getAccountData(USER_DATA_USER)?.let { userSerializer.deserialize(it) }

    /**
     * The cast requires the ASOUser to also be a User, otherwise it throws ClassCastException. A
     * null token or flag keeps the stored value. Observers see the new user only after the posted
     * value reaches the main thread.
     */
    override fun updateUserData(user: ASOUser, userToken: String?, isRegisteredOnEvent: Boolean?) {
        setAccountData(USER_DATA_USER, userSerializer.serialize(user as User))
        setUserId(user.id)
        setAccountPublic(user.isProfilePublic)

        if (userToken != null) {
            setUserToken(userToken)
        }

        if (isRegisteredOnEvent != null) {
            setRegisteredOnEvent(isRegisteredOnEvent)
        }

        userLiveData.postValue(user)
    }

    /**
     * The work runs only on subscription. Reading the future's result blocks, which AccountManager
     * rejects on the main thread. With no account it completes without doing anything.
     */
    override fun removeAccount(): Completable {
        return Completable.fromAction {
            val account = currentAccount ?: return@fromAction
            AccountManager.get(context).removeAccount(account, null, null)
                .result
            userLiveData.postValue(null)
        }
    }

    override val userId: String?
        get() = getAccountData(USER_DATA_USER_ID)

    fun setUserId(value: String?) {
        setAccountData(USER_DATA_USER_ID, value)
    }

    /**
     * Returns an empty string, not null, when there is no account or no stored token.
     */
    override fun getUserToken(): String {
        return getAccountData(USER_DATA_TOKEN) ?: ""
    }

    fun setUserToken(value: String) {
        setAccountData(USER_DATA_TOKEN, value)
    }

    /**
     * Booleans are stored as text, so a missing value or any text other than "true" reads as
     * false.
     */
    override fun isAccountPublic(): Boolean {
        return getAccountData(USER_DATA_IS_PROFILE_PUBLIC)?.toBoolean() ?: false
    }

    override fun setAccountPublic(value: Boolean) {
        setAccountData(USER_DATA_IS_PROFILE_PUBLIC, value.toString())
        userPublicLiveData.postValue(value)
    }

    override fun isLoggedId(): Boolean {
        return currentAccount != null
    }

    override fun isRegisteredOnEvent(): Boolean {
        return getAccountData(USER_DATA_IS_REGISTERED_ON_EVENT)?.toBoolean() ?: false
    }

    fun setRegisteredOnEvent(value: Boolean) {
        setAccountData(USER_DATA_IS_REGISTERED_ON_EVENT, value.toString())
        userRegisteredOnEventLiveData.postValue(value)
    }

    override fun getTimeToActiveId(): String? {
        return getAccountData(USER_DATA_ACTIVE_ID)
    }

    fun setTimeToActiveId(value: String?) {
        setAccountData(USER_DATA_ACTIVE_ID, value)
    }

    override fun getCompanyCode(): String? {
        return getAccountData(USER_DATA_COMPANY_CODE)
    }

    fun setCompanyCode(value: String?) {
        setAccountData(USER_DATA_COMPANY_CODE, value)
    }

    private val accountName: String
        get() = context.getString(R.string.app_account_name)

    /**
     * Every account lookup calls this, so an empty resource makes all of them throw
     * IllegalArgumentException.
     */
    private fun getAccountType(): String {
        val string = context.getString(R.string.app_account_type)

        return string.takeIf { it.isNotEmpty() }
            ?: throw IllegalArgumentException("Account type shouldn't be empty.")
    }

    /**
     * Any further accounts of the same type are ignored.
     */
    private val currentAccount: Account?
        get() = accountManager.getAccountsByType(getAccountType())
            .getOrNull(0)

    private fun getAccountData(key: String): String? {
        val account = currentAccount ?: return null
        return accountManager.getUserData(account, key)
    }

    /**
     * With no account the value is silently not stored.
     */
    private fun setAccountData(key: String, value: String?) {
        val account = currentAccount ?: return
        accountManager.setUserData(account, key, value)
    }

    private companion object {

        private const val TAG = "AccountManager"

        const val USER_DATA_USER = "user_data_user"
        const val USER_DATA_USER_ID = "user_data_user_id"
        const val USER_DATA_TOKEN = "user_data_token"
        const val USER_DATA_IS_PROFILE_PUBLIC = "user_data_is_profile_public"
        const val USER_DATA_ACTIVE_ID = "user_data_active_id"
        const val USER_DATA_COMPANY_CODE = "user_data_company_code"
        const val USER_DATA_IS_REGISTERED_ON_EVENT = "user_data_is_registered_on_event"
    }
}
