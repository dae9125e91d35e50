/*
 * Bound service that gives the system an authenticator for the app's account type. When an account
 * is added from system settings, it returns an intent for the package's login action instead of
 * creating the account. Credential and token requests all return null, and account removal is
 * always allowed.
 */
package com.galvimex.andmaraphon.account

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

class AccountService : Service() {

    private val mAuthenticator: AccountAuthenticator by lazy { AccountAuthenticator(this) }

    /**
     * The authenticator is created lazily on first bind, once the service has a context.
     */
    override fun onBind(arg0: Intent): IBinder? = mAuthenticator.iBinder

    private class AccountAuthenticator(private val context: Context) :
        AbstractAccountAuthenticator(context) {

        override fun addAccount(
            response: AccountAuthenticatorResponse,
            accountType: String,
            authTokenType: String?,
            requiredFeatures: Array<String>?,
            options: Bundle?
        ): Bundle? {
            // The action is the package name plus ".LOGIN", so an activity must declare that
            // action for the system to launch it. The response travels with the intent so that
            // screen can report its result back to AccountManager.
            val intent = Intent(context.packageName + ".LOGIN")
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)

            return Bundle().apply {
                putParcelable(AccountManager.KEY_INTENT, intent)
            }
        }

        override fun editProperties(
            response: AccountAuthenticatorResponse,
            accountType: String
        ): Bundle? = null

        override fun confirmCredentials(
            response: AccountAuthenticatorResponse,
            account: Account,
            options: Bundle
        ): Bundle? = null

        override fun getAuthToken(
            response: AccountAuthenticatorResponse,
            account: Account,
            authTokenType: String,
            options: Bundle
        ): Bundle? = null

        override fun getAuthTokenLabel(authTokenType: String): String? = null

        override fun updateCredentials(
            response: AccountAuthenticatorResponse,
            account: Account,
            authTokenType: String,
            options: Bundle
        ): Bundle? = null

        override fun hasFeatures(
            response: AccountAuthenticatorResponse,
            account: Account,
            features: Array<String>
        ): Bundle? = null

        /**
         * Always answering true lets AccountManager.removeAccount in the repository delete the
         * account.
         */
        override fun getAccountRemovalAllowed(
            response: AccountAuthenticatorResponse,
            account: Account
        ): Bundle {

            return Bundle().apply {
                putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true)
            }
        }
    }
}
