/*
 * Drives the app's account authenticator the way the system's account service does. setUp builds
 * AccountService under Robolectric and binds it with the authenticator intent action. It wraps the
 * returned binder as an IAccountAuthenticator, then calls it with an Answer stub that captures the
 * reply. The test follows the reply's intent to the sign-in activity, launches that activity with
 * the same intent, fills the form and checks who ends up signed in. StartSupport.freshStart before
 * each test and StartSupport.reset after it keep one test's start state from reaching the next.
 */
package com.galvimex.andmaraphon.account

import android.accounts.AccountManager
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.content.Intent
import android.os.Bundle
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.TestSupport.EMAIL
import com.galvimex.andmaraphon.TestSupport.PASSWORD
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.ui.challenges.ChallengesActivity
import com.galvimex.andmaraphon.ui.login.LoginActivity
import com.galvimex.andmaraphon.ui.splash.StartSupport
import com.galvimex.andmaraphon.ui.splash.StartSupport.nextStarted
import com.galvimex.andmaraphon.ui.splash.StartSupport.tap
import com.galvimex.andmaraphon.ui.splash.StartSupport.type
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountServiceTest {

    /**
     * A getter rather than a stored value, so each read uses the application Robolectric created
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The account type is read from the app's resources, so the request always names whatever type
     * the app declares.
     */
    private val type get() = app.getString(R.string.app_account_type)

    /** The app's authenticator as the system's account service binds it (that service holds ACCOUNT_MANAGER). */
    private lateinit var authenticator: IAccountAuthenticator

    /** Collects what the authenticator answers the system. */
    private class Answer : IAccountAuthenticatorResponse.Stub() {
        /**
         * Stays null until onResult is called; the test dereferences it right after addAccount, so
         * it relies on the answer arriving within that call.
         */
        var result: Bundle? = null
        override fun onResult(value: Bundle?) { result = value }
        override fun onRequestContinued() = Unit
        /**
         * An error answer throws with its code and message, failing the test instead of leaving
         * result null.
         */
        override fun onError(errorCode: Int, errorMessage: String?) = error("$errorCode $errorMessage")
    }

    @Before
    fun setUp() {
        StartSupport.freshStart()
        shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER")
        // onBind with the authenticator action returns the binder the system would receive;
        // asInterface below turns it into a callable interface.
        val binder = Robolectric.buildService(AccountService::class.java).create().get()
            .onBind(Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT))
        authenticator = IAccountAuthenticator.Stub.asInterface(binder)
    }

    @After
    fun tearDown() = StartSupport.reset()

    /** A14: Settings > Accounts > add opens the app's sign-in screen; signing in there adds the account. */
    @Test
    fun accountAddedFromAndroidSettings() {
        val answer = Answer()
        // Null feature list and token type with empty options: the plainest add request.
        authenticator.addAccount(answer, type, null, null, Bundle())
        @Suppress("DEPRECATION")
        val intent = answer.result!!.getParcelable<Intent>(AccountManager.KEY_INTENT)!!
        // Resolving through the package manager checks where the system would route the intent,
        // not merely which component name it holds.
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(LoginActivity::class.java.name, target.name)

        // The sign-in screen receives the authenticator's intent, so it sees the same extras a
        // launch from Settings would pass.
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        type(login, R.id.inputEmail, EMAIL)
        type(login, R.id.inputPassword, PASSWORD)
        tap(login.findViewById(R.id.connectionContainer))

        // Sign-in completes asynchronously; the screen finishing marks the moment it has handed
        // over to the next screen.
        TestSupport.waitUntil { login.isFinishing }
        assertEquals(ChallengesActivity::class.java.name, nextStarted(login))
        // The signed-in user in the shared repository shows the account was created with the typed
        // email.
        assertEquals(EMAIL, ProjectApi.accountRepository.user?.email)
    }
}
