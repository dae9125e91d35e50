/*
 * Robolectric tests of the sign-in screen against the local server. Each test starts from
 * StartSupport.freshStart with a new LoginActivity, and tearDown resets through StartSupport.
 * Forms are filled by typing into their fields and tapping connectionContainer. Errors are
 * compared with the alert text that alertAfter returns. Config edits go through serveConfig and a
 * fresh launch, and success is checked on ProjectApi's account repository and the next started
 * activity.
 */
package com.galvimex.andmaraphon.ui.login

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.TestSupport.EMAIL
import com.galvimex.andmaraphon.TestSupport.PASSWORD
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.ui.challenges.ChallengesActivity
import com.galvimex.andmaraphon.ui.splash.StartSupport
import com.galvimex.andmaraphon.ui.splash.StartSupport.alertAfter
import com.galvimex.andmaraphon.ui.splash.StartSupport.assetConfig
import com.galvimex.andmaraphon.TestSupport.launch
import com.galvimex.andmaraphon.ui.splash.StartSupport.live
import com.galvimex.andmaraphon.ui.splash.StartSupport.nextStarted
import com.galvimex.andmaraphon.ui.splash.StartSupport.serveConfig
import com.galvimex.andmaraphon.ui.splash.StartSupport.string
import com.galvimex.andmaraphon.ui.splash.StartSupport.tap
import com.galvimex.andmaraphon.ui.splash.StartSupport.type
import com.galvimex.andmaraphon.ui.web.WebActivity
import com.galvimex.andmaraphon.utils.AppUtils
import com.galvimex.andmaraphon.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * Replaced by a second launch in runnerLeavesTheLoginScreen.
     */
    private lateinit var login: LoginActivity

    @Before
    fun setUp() {
        StartSupport.freshStart()
        login = launch(LoginActivity.getLaunchIntent(RuntimeEnvironment.getApplication()))
    }

    @After
    fun tearDown() = StartSupport.reset()

    private fun signIn(email: String, password: String) {
        type(login, R.id.inputEmail, email)
        type(login, R.id.inputPassword, password)
        // The form is sent only after all fields are typed.
        tap(login.findViewById(R.id.connectionContainer))
    }

    private fun register(email: String, password: String, confirm: String = password) {
        type(login, R.id.inputFirstName, "Nora")
        type(login, R.id.inputLasstName, "Saleh")
        type(login, R.id.inputEmail, email)
        type(login, R.id.inputPassword, password)
        type(login, R.id.inputConfirmPassword, confirm)
        tap(login.findViewById(R.id.connectionContainer))
    }

    /**
     * The fragment in authentication_frame tells which form, sign-in or register, is shown.
     */
    private fun shown() = login.supportFragmentManager.findFragmentById(R.id.authentication_frame)

    /** A6: the seeded runner signs in and lands on the challenges. */
    @Test
    fun runnerSignsInWithEmailAndPassword() {
        signIn(EMAIL, PASSWORD)

        // The screen finishes only after a successful sign-in, so the wait has to come before the
        // next-activity check.
        TestSupport.waitUntil { login.isFinishing }
        assertEquals(ChallengesActivity::class.java.name, nextStarted(login))
        assertEquals(EMAIL, ProjectApi.accountRepository.user?.email)
    }

    /** A6 errors: wrong password, invalid e-mail (checked before any request), another event's trial, server out of reach. */
    @Test
    fun signInErrorsShowTheirMessages() {
        assertEquals(string(R.string.login_failed_message_wrong_creds), alertAfter { signIn(EMAIL, "wrong-pass") })
        // An address without "@" fails the local check and shows the same alert as invalid
        // registration data.
        assertEquals(string(R.string.register_failed_invalid_data), alertAfter { signIn("runner.example.com", PASSWORD) })
        serveConfig(assetConfig { getAsJsonObject("aso_api").addProperty("sku_trial", "riyadh2023") })
        // A sku_trial in the config that differs from the server's yields the general failure
        // message.
        assertEquals(string(R.string.login_failed_message), alertAfter { signIn(EMAIL, PASSWORD) })
        serveConfig(assetConfig())
        // With the server stopped, the request fails and gives the same general message.
        StandInServer.stop()
        assertEquals(string(R.string.login_failed_message), alertAfter { signIn(EMAIL, PASSWORD) })
        // After all four failures the runner is still signed out and the screen stays open.
        assertFalse(ProjectApi.accountRepository.isLoggedId())
        assertFalse(login.isFinishing)
    }

    /** A6 e-mail check: a letter first, then an "@" and a dot after it. */
    @Test
    fun emailCheck() {
        assertTrue(AppUtils.isValidEmail("runner@example.com"))
        // A leading digit, no dot after "@", no "@" at all and a blank string are each rejected.
        assertFalse(AppUtils.isValidEmail("1runner@example.com"))
        assertFalse(AppUtils.isValidEmail("runner@example"))
        assertFalse(AppUtils.isValidEmail("runner.example.com"))
        assertFalse(AppUtils.isValidEmail(" "))
    }

    /** A7: a new runner registers (private profile) and lands on the challenges. */
    @Test
    fun newRunnerRegisters() {
        tap(login.findViewById(R.id.registerTextView))
        assertTrue(shown() is RegisterFragment)
        // Switching the profile to private here is what makes isAccountPublic false after
        // registering.
        login.findViewById<SwitchCompat>(R.id.profilePrivateSwitch).isChecked = true

        register("nora@example.com", "nora-pass1")

        TestSupport.waitUntil { login.isFinishing }
        assertEquals(ChallengesActivity::class.java.name, nextStarted(login))
        assertEquals("nora@example.com", ProjectApi.accountRepository.user?.email)
        assertFalse(ProjectApi.accountRepository.isAccountPublic())
    }

    /** A7 errors: passwords that differ; an e-mail already in use. */
    @Test
    fun registerErrorsShowTheirMessages() {
        tap(login.findViewById(R.id.registerTextView))

        assertEquals(string(R.string.register_failed_invalid_data), alertAfter { register("nora@example.com", "nora-pass1", "nora-pass2") })
        // The seeded runner's e-mail is already taken on the server.
        assertEquals(string(R.string.register_email_in_use), alertAfter { register(EMAIL, "nora-pass1") })
        assertFalse(ProjectApi.accountRepository.isLoggedId())
    }

    /** A8: "I already have an account" brings the sign-in form back (no web page opens). */
    @Test
    fun registerGoesBackToSignIn() {
        tap(login.findViewById(R.id.registerTextView))
        tap(login.findViewById(R.id.haveAccountTextView))

        assertTrue(shown() is LoginFragment)
        // Null means no activity was started; the form changed inside the same screen.
        assertNull(nextStarted(login))
    }

    /** A9: the forgotten-password page of the app's language opens in the web screen. */
    @Test
    fun forgottenPasswordPageOpens() {
        tap(login.findViewById(R.id.forgotPasswordTextView))

        val web = shadowOf(login).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component?.className)
        assertEquals("http://localhost:8765/pages/forgot_password_en.html", web.getStringExtra("extra_url"))
        PreferenceUtils.saveLang("ar")
        // The URL follows the saved language when it is read, so the same config gives the "_ar"
        // page after the switch.
        assertEquals("http://localhost:8765/pages/forgot_password_ar.html", ProjectApi.config.loginForgetPasswordUrl)
    }

    /** A10: the info button explains public and private profiles, on sign-in and on register. */
    @Test
    fun publicPrivateExplanation() {
        val explanation = string(R.string.login_make_public_message)
        assertEquals(explanation, alertAfter { tap(login.findViewById(R.id.infoButton)) })
        tap(login.findViewById(R.id.registerTextView))
        // The info button shows the same explanation on both forms.
        assertEquals(explanation, alertAfter { tap(login.findViewById(R.id.infoButton)) })
    }

    /** A configuration change rebuilds the sign-in screen with its one form, not a second on top. */
    @Test
    fun recreatedLoginScreenKeepsOneForm() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java,
            LoginActivity.getLaunchIntent(RuntimeEnvironment.getApplication())).setup()
        // recreate destroys and rebuilds the activity; a form added again in onCreate would make
        // the count 2.
        controller.recreate()
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is AuthenticationFragment })
    }

    /** A13: without a live the runner may close the sign-in screen; while a live is shown it has no close button. */
    @Test
    fun runnerLeavesTheLoginScreen() {
        // The default config keeps the close button hidden.
        assertEquals(View.GONE, login.findViewById<View>(R.id.closeButton).visibility)

        serveConfig(assetConfig { live(shown = false, started = false) })
        // The edited config takes effect only on a new launch, so the screen is rebuilt.
        login = launch(LoginActivity.getLaunchIntent(RuntimeEnvironment.getApplication()))
        val close = login.findViewById<View>(R.id.closeButton)
        assertEquals(View.VISIBLE, close.visibility)
        tap(close)

        // Closing finishes the screen without starting another activity.
        assertTrue(login.isFinishing)
        assertNull(nextStarted(login))
    }
}
