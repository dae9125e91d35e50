/*
 * Checks how the library screens validate input before calling the service, and how refusals from
 * the service become PassportError codes and dialog messages. Screens are hosted through
 * PassportTestSupport, and dialogMessage reads the last alert shown, so each assertion comes right
 * after the action that raised it. Form errors appear as a list of field labels and messages, each
 * line starting with a newline, and publish no event. Refusals from the service arrive as an event
 * whose error holds the service's code. Later tests cover the age rule behind
 * ActivePassportApi.join, the Facebook result paths and the older screens that report through
 * listeners.
 */
package com.pelvivio.passport

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import com.android.volley.VolleyError
import com.galvimex.andmaraphon.TestSupport.waitUntil
import com.pelvivio.passport.PassportTestSupport.answerWaiver
import com.pelvivio.passport.PassportTestSupport.awaitEvent
import com.pelvivio.passport.PassportTestSupport.click
import com.pelvivio.passport.PassportTestSupport.dialogMessage
import com.pelvivio.passport.PassportTestSupport.dialogs
import com.pelvivio.passport.PassportTestSupport.host
import com.pelvivio.passport.PassportTestSupport.type
import com.pelvivio.passport.data.PassportSession
import com.pelvivio.passport.event.PassportEvent
import com.pelvivio.passport.fragments.AbsForgotPwdFragment
import com.pelvivio.passport.fragments.AbsSignInFragment
import com.pelvivio.passport.fragments.ActiveForgotPwdFragment
import com.pelvivio.passport.fragments.ActiveJoinFragment
import com.pelvivio.passport.fragments.ActiveSignInFragment
import com.pelvivio.passport.fragments.ForgotPasswordFragment
import com.pelvivio.passport.fragments.SignInFragment
import com.pelvivio.passport.fragments.SignUpFragment
import com.pelvivio.passport.server.PassportError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The checks of the sign-in screens and how server errors reach the runner. */
@RunWith(RobolectricTestRunner::class)
class PassportScreenRulesTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Reads the library's string resources, so assertions follow the resource text instead of
     * keeping their own copy.
     */
    private fun text(id: Int) = app.getString(id)

    @Before
    fun setUp() {
        PassportTestSupport.passport()
    }

    @Test
    fun signInChecksTheFormThenShowsTheServersRefusal() {
        val (host, screen) = host(ActiveSignInFragment.newInstance(), AbsSignInFragment.TAG)
        click(screen, R.id.signin_button)
        // With both fields empty the screen shows one combined message.
        assertEquals("\n" + text(R.string.dialog_missing_username_password), dialogMessage())
        type(screen, R.id.email_edtxt, "runner@example")
        type(screen, R.id.pwd_edtxt, "secret123")
        click(screen, R.id.signin_button)
        // An address with no domain suffix is refused on the screen, so no request is made.
        assertEquals("\nEmail " + text(R.string.dialog_novalid_txt), dialogMessage())
        // No event after either refusal shows that neither invalid form reached the service.
        assertTrue(host.events.isEmpty())

        type(screen, R.id.email_edtxt, "runner@example.com")
        type(screen, R.id.pwd_edtxt, "secret1234")
        click(screen, R.id.signin_button)
        // This password does not match the account, so the service answers FAILURE and the screen
        // shows the service's own message.
        val refused = awaitEvent(host, PassportEvent.Type.SignIn)
        assertEquals("FAILURE", (refused.error as PassportError).errorCode)
        assertEquals("The email or password you entered is incorrect.", dialogMessage())
        // After a refusal the sign-in button is enabled again, so the runner can retry.
        assertTrue(screen.requireView().findViewById<android.view.View>(R.id.signin_button).isEnabled)
    }

    @Test
    fun joinChecksFieldsAgeAndPasswordStrength() {
        val (host, screen) = host(ActiveJoinFragment.newInstance(), ActiveJoinFragment.TAG)
        // Fills every field and submits; every call overwrites all six fields, so one case never
        // leaks into the next.
        fun join(first: String, last: String, email: String, pwd: String, confirm: String, dob: String) {
            type(screen, R.id.firstname_edtxt, first)
            type(screen, R.id.lastname_editxt, last)
            type(screen, R.id.email_editxt_signup, email)
            type(screen, R.id.pwd_editxt_signup, pwd)
            type(screen, R.id.confirm_pwd_editxt, confirm)
            type(screen, R.id.dob_editxt, dob)
            click(screen, R.id.signup_button)
        }
        val blank = text(R.string.dialog_blank_txt)
        join("", "", "", "", "", "")
        // With everything blank, every field is listed in form order, each with the blank message.
        assertEquals("\nFirst name $blank\nLast name $blank\nEmail $blank\nPassword $blank\nPassword Confirm $blank" +
                "\nDate of birth $blank", dialogMessage())
        join("Nora", "Aziz", "nora@example.com", "runner2024", "runner2025", "12/25/2000")
        assertEquals("\nPassword Confirm " + text(R.string.dialog_pwdnotmatch_txt), dialogMessage())
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // Born on 1 January of the year twelve years back, the runner is at most twelve today, so
        // the screen refuses the date.
        join("Nora", "Aziz", "nora@example.com", "runner2024", "runner2024", "01/01/${year - 12}")
        assertEquals("\nDate of birth " + text(R.string.signup_overage_txt), dialogMessage())
        // thirteen only tomorrow
        val birthday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1); add(Calendar.YEAR, -13) }
        val shown = dialogs().size
        join("Nora", "Aziz", "nora@example.com", "runner2024", "runner2024", SimpleDateFormat("MM/dd/yyyy", Locale.US).format(birthday.time))
        // Counting dialogs proves this case opened a new dialog, rather than the previous case's
        // dialog still being read.
        assertEquals(shown + 1, dialogs().size)
        assertEquals("\nDate of birth " + text(R.string.signup_overage_txt), dialogMessage())
        // No started activity and no event: the age check stops the join before the waiver screen
        // and before any request.
        assertTrue(shadowOf(host).peekNextStartedActivityForResult() == null && host.events.isEmpty())

        // The service asks for 8 characters with a digit, and one account per address.
        join("Nora", "Aziz", "nora@example.com", "runfast", "runfast", "12/25/2000")
        // This form passes the screen's checks, so the waiver is shown and accepted, and only then
        // does the service refuse the password.
        answerWaiver(host, accept = true)
        assertEquals("PSW_NOT_QUALFIED", (awaitEvent(host, PassportEvent.Type.SignUp).error as PassportError).errorCode)
        assertEquals(text(R.string.signup_insufficient_pwd_strength), dialogMessage())
        // awaitEvent returns the first event of a type, so the old SignUp event is cleared to let
        // the next wait find the new one.
        host.events.clear()
        join("Sara", "Haddad", "runner@example.com", "secret123", "secret123", "04/12/1990")
        answerWaiver(host, accept = true)
        awaitEvent(host, PassportEvent.Type.SignUp)
        // For an address that already has an account, the dialog shows the message the service
        // sent.
        assertEquals("An account already uses this email address.", dialogMessage())
    }

    @Test
    fun serviceKeepsTooYoungRunnersPending() {
        val failures = mutableListOf<VolleyError>()
        // The call goes straight to ActivePassportApi, past the screen's age check, so only the
        // service's answer decides this case.
        val fiveYearsAgo = Calendar.getInstance().apply { add(Calendar.YEAR, -5) }.time
        ActivePassportApi(Handler(Looper.getMainLooper())).join("sami@example.com", "runner2024", "Sami", "Aziz",
            SimpleDateFormat("dd/MM/yyyy", Locale.US).format(fiveYearsAgo), object : ActivePassportApi.SignUpListener {
                override fun onSignedUp(passportSession: PassportSession) = Unit
                override fun onSignUpFailed(error: VolleyError) { failures += error }
            })
        waitUntil { failures.isNotEmpty() }
        val error = failures.single() as PassportError
        // The service creates the account but leaves it pending, and the library reports that as
        // DATE_IS_INVALID with its too-young message.
        assertEquals("DATE_IS_INVALID", error.errorCode)
        assertEquals(text(R.string.passport_error_too_young), error.getErrorDescription(app))
    }

    @Test
    fun forgotPasswordNeedsAnAddressTheServiceKnows() {
        val (host, screen) = host(ActiveForgotPwdFragment.newInstance(null), AbsForgotPwdFragment.TAG)
        click(screen, R.id.resetPwd_button)
        // An empty address is refused on the screen before any request.
        assertEquals("\nEmail " + text(R.string.dialog_blank_txt), dialogMessage())
        type(screen, R.id.fgetpwd_email_edtxt, "nobody@example.com")
        click(screen, R.id.resetPwd_button)
        // An unknown address comes back from the service as EMAIL_ADDRESS_NOT_FOUND, and the
        // dialog shows the library's own text for it.
        assertEquals("EMAIL_ADDRESS_NOT_FOUND", (awaitEvent(host, PassportEvent.Type.ForgotPassword).error as PassportError).errorCode)
        assertEquals(text(R.string.passport_error_email_address_not_found), dialogMessage())

        // Cleared so the next awaitEvent finds the new ForgotPassword event rather than the failed
        // one.
        host.events.clear()
        type(screen, R.id.fgetpwd_email_edtxt, "omar@example.com")
        click(screen, R.id.resetPwd_button)
        // For a known address the ForgotPassword event carries no error.
        assertNull(awaitEvent(host, PassportEvent.Type.ForgotPassword).error)
    }

    @Test
    fun facebookCancelEndsQuietlyAndItsErrorsAreShown() {
        PassportTestSupport.startFacebookSdk()
        val (host, screen) = host(ActiveSignInFragment.newInstance(), AbsSignInFragment.TAG)
        click(screen, R.id.facebook_signin_txtvw)
        val cancelled = shadowOf(host).nextStartedActivityForResult.intent
        // The login screen is finished by hand with RESULT_CANCELED, as if the runner backed out.
        shadowOf(host).receiveResult(cancelled, Activity.RESULT_CANCELED, null)
        waitUntil { true }
        // A cancel publishes no event and shows no dialog.
        assertTrue(host.events.isEmpty() && dialogs().isEmpty())

        click(screen, R.id.facebook_signin_txtvw)
        // RESULT_OK with no data holds no login result, so the login fails, the library publishes
        // FbSignIn with an error, and it shows its cannot-login message.
        shadowOf(host).receiveResult(shadowOf(host).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        val failed = awaitEvent(host, PassportEvent.Type.FbSignIn)
        assertTrue(failed.hasError())
        assertEquals(text(R.string.passport_error_facebook_cannot_login), dialogMessage())
    }

    @Test
    fun listenerScreensSignInJoinAndSendThePassword() {
        // These older fragments report through ActivePassport.PassportListener callbacks, so they
        // are hosted in PassportListenerHost and checked through its lists.
        val (signInHost, signIn) = host(PassportListenerHost::class.java, SignInFragment.newInstance(true), "signin")
        type(signIn, R.id.email_edtxt, "runner@example.com")
        type(signIn, R.id.pwd_edtxt, "secret123")
        click(signIn, R.id.signin_button)
        waitUntil { signInHost.sessions.isNotEmpty() }
        assertEquals("TT-1001", signInHost.sessions.single().activeEid)

        val (joinHost, join) = host(PassportListenerHost::class.java, SignUpFragment.newInstance(true), "join")
        type(join, R.id.firstname_edtxt, "Hala")
        type(join, R.id.lastname_editxt, "Nasser")
        type(join, R.id.email_editxt_signup, "hala@example.com")
        type(join, R.id.pwd_editxt_signup, "runner2024")
        type(join, R.id.confirm_pwd_editxt, "runner2024")
        click(join, R.id.dob_editxt)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Months in DatePickerDialog count from zero, so 11 is December; the date is set through
        // the picker instead of being typed.
        picker.updateDate(1995, 11, 25)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waiting until the picker has closed makes sure the chosen date is in the field before
        // the form is submitted.
        waitUntil { !picker.isShowing }
        click(join, R.id.signup_button)
        // Waits for either outcome, and comparing the error messages with an empty list makes a
        // failure show what the service said.
        waitUntil { joinHost.sessions.isNotEmpty() || joinHost.errors.isNotEmpty() }
        assertEquals(emptyList<String>(), joinHost.errors.map { it.message })
        // The new account gets an ID with the same prefix the sign-in account has.
        assertTrue(joinHost.sessions.single().activeEid.startsWith("TT-"))

        val (forgotHost, forgot) = host(PassportListenerHost::class.java, ForgotPasswordFragment.newInstance(true), "forgot")
        type(forgot, R.id.fgetpwd_email_edtxt, "hala@example.com")
        click(forgot, R.id.resetPwd_button)
        // passwordSent is set only by onForgotPasswordCompleted, so reaching it means the reset
        // request succeeded.
        waitUntil { forgotHost.passwordSent }
    }
}
