/*
 * Runs each job of the sign-in library end to end against the servers that
 * PassportTestSupport.passport starts: signing in, joining with a waiver, resetting a weak
 * password, refreshing and revoking tokens, logging out, loading the waiver configuration and
 * handing over to Facebook login. UI tests place a library fragment in a PassportHost, type into
 * its fields, click, and wait for the PassportEvent the host records. API tests call
 * ActivePassportApi or a request group with listeners that add results to a list, then wait on the
 * size of that list. The ActivePassport built in setUp is used to read the cached session.
 */
package com.pelvivio.passport

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import com.android.volley.VolleyError
import com.galvimex.andmaraphon.TestSupport.waitUntil
import com.pelvivio.passport.PassportTestSupport.answerWaiver
import com.pelvivio.passport.PassportTestSupport.awaitEvent
import com.pelvivio.passport.PassportTestSupport.click
import com.pelvivio.passport.PassportTestSupport.dialogs
import com.pelvivio.passport.PassportTestSupport.host
import com.pelvivio.passport.PassportTestSupport.type
import com.pelvivio.passport.data.PassportSession
import com.pelvivio.passport.data.Waiver
import com.pelvivio.passport.event.PassportEvent
import com.pelvivio.passport.fragments.AbsSignInFragment
import com.pelvivio.passport.fragments.ActiveJoinFragment
import com.pelvivio.passport.fragments.ActiveResetPwdFragment
import com.pelvivio.passport.fragments.ActiveSignInFragment
import com.pelvivio.passport.groups.ConfigurationRequestGroup
import com.pelvivio.passport.groups.RefreshTokenGroup
import com.pelvivio.passport.groups.RevokeRefreshTokenGroup
import com.pelvivio.passport.network.RevokeRefreshTokenRequest
import com.pelvivio.passport.network.TokenRequest
import com.facebook.FacebookActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** One test per job of the sign-in library, through its own screens and calls. */
@RunWith(RobolectricTestRunner::class)
class PassportJobsTest {

    /**
     * lateinit because a new instance is built in setUp before every test.
     */
    private lateinit var passport: ActivePassport
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        passport = PassportTestSupport.passport()
    }

    @Test
    fun signInTradesTheAuthCodeForATokenAndTheUser() {
        val (host, screen) = host(ActiveSignInFragment.newInstance(), AbsSignInFragment.TAG)
        type(screen, R.id.email_edtxt, "runner@example.com")
        type(screen, R.id.pwd_edtxt, "secret123")
        click(screen, R.id.signin_button)

        // awaitEvent returns the first SignIn event; the cast holds because sign-in events carry
        // the session.
        val event = awaitEvent(host, PassportEvent.Type.SignIn) as PassportEvent.SessionEvent
        assertFalse(event.hasError())
        // A successful sign-in also stores the session, so the cache holds the account the server
        // returns for these credentials.
        val stored = passport.getPassportSessionFromCache(app)!!
        assertEquals("TT-1001", stored.activeEid)
        assertEquals("Sara", stored.mobileUser.firstName)
        // A non-empty refresh token and an unexpired session are what later refresh calls depend
        // on.
        assertTrue(stored.refreshToken.isNotEmpty() && !stored.isTokenExpired)
    }

    @Test
    fun joiningCreatesTheAccountAfterTheWaiverAndSignsIn() {
        val (host, screen) = host(ActiveJoinFragment.newInstance(), ActiveJoinFragment.TAG)
        type(screen, R.id.firstname_edtxt, "Nora")
        type(screen, R.id.lastname_editxt, "Aziz")
        type(screen, R.id.email_editxt_signup, "nora@example.com")
        type(screen, R.id.pwd_editxt_signup, "runner2024")
        type(screen, R.id.confirm_pwd_editxt, "runner2024")
        type(screen, R.id.dob_editxt, "12/25/2000")
        click(screen, R.id.signup_button)

        // Joining first starts the waiver screen for a result; answerWaiver accepts it and returns
        // the texts it showed, which must include the waiver title.
        assertTrue(answerWaiver(host, accept = true).contains("Terms of use"))
        assertFalse(awaitEvent(host, PassportEvent.Type.SignUp).hasError())
        // The SignUp event comes first, then the library signs in with the new account and
        // publishes SignIn.
        val signedIn = awaitEvent(host, PassportEvent.Type.SignIn) as PassportEvent.SessionEvent
        assertFalse(signedIn.hasError())
        assertEquals("Nora", signedIn.session.mobileUser.firstName)
        assertEquals("nora@example.com", passport.getPassportSessionFromCache(app)!!.mobileUser.email)
    }

    @Test
    fun weakPasswordLeadsToResettingIt() {
        val (host, screen) = host(ActiveSignInFragment.newInstance(), AbsSignInFragment.TAG)
        type(screen, R.id.email_edtxt, "lina@example.com")
        type(screen, R.id.pwd_edtxt, "runfast")
        click(screen, R.id.signin_button)
        // The service refuses this password as too weak, and the screen asks in a dialog whether
        // to reset it; the positive button leads to the reset screen.
        waitUntil { dialogs().isNotEmpty() }
        val ask = dialogs().last()
        assertEquals(app.getString(R.string.passport_error_insufficient_pwd_strength_message), PassportTestSupport.dialogMessage())
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The reset fragment arrives through a fragment transaction that may run later, so the
        // test waits until it is resumed and its view exists before typing into it.
        waitUntil { host.supportFragmentManager.findFragmentByTag(ActiveResetPwdFragment.TAG)?.isResumed == true }
        val reset = host.supportFragmentManager.findFragmentByTag(ActiveResetPwdFragment.TAG)!!
        type(reset, R.id.fgetpwd_email_edtxt, "lina@example.com")
        click(reset, R.id.resetPwd_button)
        assertFalse(awaitEvent(host, PassportEvent.Type.ForgotPassword).hasError())
    }

    @Test
    fun tokenIsRefreshedAndRevokedAndTheRunnerLogsOut() {
        // One list serves both listeners. Each step waits for exactly one entry and removes it, so
        // the next step starts from an empty list; if an error arrives, the cast to
        // PassportSession fails the test.
        val results = mutableListOf<Any>()
        val tokenListener = object : TokenRequest.TokenListener {
            override fun onSuccessResponse(session: PassportSession) { results += session }
            override fun onErrorResponse(error: VolleyError) { results += error }
        }
        // Listener callbacks are posted through a Handler on the main looper, the looper the
        // test's waits run on.
        ActivePassportApi(Handler(Looper.getMainLooper())).signIn(app, "runner@example.com", "secret123", false,
            object : ActivePassportApi.SignInListener {
                override fun onSignedIn(type: PassportEvent.Type, passportSession: PassportSession) { results += passportSession }
                override fun onSignInFailed(type: PassportEvent.Type, error: VolleyError) { results += error }
            })
        waitUntil { results.size == 1 }
        val session = results.removeAt(0) as PassportSession
        val firstRefresh = session.refreshToken

        // The group sends its request as soon as it is constructed; nothing else is called on it.
        RefreshTokenGroup(app, tokenListener, session)
        waitUntil { results.size == 1 }
        val refreshed = results.removeAt(0) as PassportSession
        // A refresh must hand out a new refresh token, not return the one from sign-in.
        assertTrue(refreshed.refreshToken != firstRefresh)

        val revokes = mutableListOf<Any>()
        // The error callback stores the error message, so success and failure both land in one
        // list of strings, in the order they arrived.
        val revokeListener = object : RevokeRefreshTokenRequest.RevokeTokenListener {
            override fun onSuccessResponse(info: String) { revokes += info }
            override fun onErrorResponse(error: VolleyError) { revokes += error.message.toString() }
        }
        RevokeRefreshTokenGroup(app, revokeListener, refreshed.refreshToken)
        waitUntil { revokes.size == 1 }
        // Revoking the same token a second time fails because it is already revoked, which gives
        // the second, invalid_token entry checked below.
        RevokeRefreshTokenGroup(app, revokeListener, refreshed.refreshToken)
        waitUntil { revokes.size == 2 }
        assertEquals(listOf("The refresh token has been revoked.", "invalid_token: The refresh token is not valid."), revokes)

        // Logout works from the stored session, so the refreshed session is stored first.
        refreshed.storeSession(app)
        val events = mutableListOf<PassportEvent>()
        passport.logoutFromPassport(app, ActivePassport.PassportEventListener { events += it })
        waitUntil { events.isNotEmpty() }
        assertEquals(PassportEvent.Type.Logout, events.single().type)
        assertFalse(events.single().hasError())
        // After the single Logout event with no error, the cache no longer holds a session.
        assertNull(passport.getPassportSessionFromCache(app))
    }

    @Test
    fun expiredWaiverIsShownFromTheConfigurationAndAcceptedOnSignIn() {
        val waivers = mutableListOf<Waiver>()
        ActivePassportApi(Handler(Looper.getMainLooper())).fetchConfigurations(app, object : ConfigurationRequestGroup.FetchConfigurationListener {
            override fun onFetchConfigSucceed(waiverArrayList: java.util.ArrayList<Waiver>) { waivers += waiverArrayList }
            // Throwing on failure brings a failed fetch up as an exception instead of leaving the
            // list empty.
            override fun onFetchConfigFailed(error: VolleyError) = throw error
        })
        waitUntil { waivers.isNotEmpty() }
        assertEquals("Terms of use", waivers.single().title)

        // Omar accepted an older version of the waivers.
        val (host, screen) = host(ActiveSignInFragment.newInstance(), AbsSignInFragment.TAG)
        type(screen, R.id.email_edtxt, "omar@example.com")
        type(screen, R.id.pwd_edtxt, "secret123")
        click(screen, R.id.signin_button)
        val shown = answerWaiver(host, accept = true)
        // The waiver screen shown during sign-in must show the same title and content the
        // configuration returned; once it is accepted, sign-in continues and succeeds.
        assertTrue(shown.containsAll(listOf(waivers.single().title, waivers.single().content)))

        val event = awaitEvent(host, PassportEvent.Type.SignIn) as PassportEvent.SessionEvent
        assertFalse(event.hasError())
        assertEquals("Omar", event.session.mobileUser.firstName)
    }

    @Test
    fun facebookSignInHandsOverToFacebooksLoginScreen() {
        // The init provider sets up the Facebook SDK, which the Facebook sign-in button needs
        // before it can start a login.
        PassportTestSupport.startFacebookSdk()
        // Optional permissions are added to the ones the library always asks for; the set checked
        // below is public_profile and email plus user_friends.
        passport.setOptionalFacebookPermissions(listOf("user_friends"))
        val (host, screen) = host(ActiveSignInFragment.newInstance(), AbsSignInFragment.TAG)
        click(screen, R.id.facebook_signin_txtvw)

        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, started.intent.component?.className)
        // The login request is an SDK object stored in a bundle inside the started intent, and its
        // permissions are read by calling its getPermissions getter through reflection.
        val request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<android.os.Parcelable>("request")!!
        assertEquals(setOf("public_profile", "email", "user_friends"), ReflectionHelpers.callInstanceMethod<Set<String>>(request, "getPermissions"))
    }
}
