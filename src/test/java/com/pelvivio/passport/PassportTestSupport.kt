/*
 * Shared helpers for the passport tests: hosts that record what the library screens report, a
 * factory for the library set up against the local servers, and helpers that type, click, read
 * dialogs and answer the waiver screen. A test calls passport() first, then host() to show a
 * fragment, drives it with type and click, and reads results through awaitEvent, dialogs and
 * dialogMessage. answerWaiver plays the system's part by building the waiver activity from the
 * intent the host started and giving its result code back to the host.
 */
package com.pelvivio.passport

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.android.volley.toolbox.Volley
import com.galvimex.andmaraphon.TestSupport
import com.pelvivio.passport.data.PassportSession
import com.pelvivio.passport.event.PassportEvent
import com.pelvivio.passport.server.PassportError
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** An app screen hosting the passport screens; it keeps the events they publish. */
class PassportHost : AppCompatActivity(), ActivePassport.PassportEventListener {
    /**
     * Keeps events in arrival order and never removes any itself; awaitEvent reads the first
     * match, so tests clear the list between cases.
     */
    val events = mutableListOf<PassportEvent>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the library views inflate with the app theme,
        // since AppCompatActivity needs an AppCompat theme.
        setTheme(com.galvimex.andmaraphon.R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }

    override fun onPassportEvent(event: PassportEvent) {
        events += event
    }
}

/** A caller screen of the older screens, which report through ActivePassport.PassportListener. */
class PassportListenerHost : AppCompatActivity(), ActivePassport.PassportListener {
    /**
     * Each callback adds to one of these fields, and tests wait on them.
     */
    val sessions = mutableListOf<PassportSession>()
    val errors = mutableListOf<Exception>()
    var passwordSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.galvimex.andmaraphon.R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }

    override fun onGotSession(session: PassportSession) { sessions += session }
    override fun onForgotPasswordCompleted() { passwordSent = true }
    override fun onErrorResponse(exception: Exception) { errors += exception }
    override fun onVerifyEmail(email: String) = true
    override fun getEmail(): String? = null
    override fun onFinishRevokeRefreshToken() = Unit
    override fun onFinishedLogout() = Unit
    override fun onFragmentChanged(f: Fragment?) = Unit
    override fun consumePassportError(): PassportError? = null
    override fun reportError(error: PassportError?, code: String?) = Unit
}

object PassportTestSupport {

    /** The library as a caller sets it up, against the sign-in stand-in (ENV.QA). */
    fun passport(): ActivePassport {
        // The servers are started before the library is built, so its first request finds them.
        TestSupport.startServers()
        val app = RuntimeEnvironment.getApplication()
        // Builds a new request queue on every call; the client id, secret and redirect URI are the
        // values the request tests expect in their URLs.
        return ActivePassport(Volley.newRequestQueue(app), ActivePassport.ENV.QA, "local-dev-passport-app-id",
            "local-dev-passport-client-secret", "http://localhost:8765/passport/callback", "RiyadhMarathonAndroid")
    }

    /** Shows [screen] in a host screen, as a caller of the library does. */
    fun <F : Fragment> host(screen: F, tag: String): Pair<PassportHost, F> = host(PassportHost::class.java, screen, tag)

    fun <H : AppCompatActivity, F : Fragment> host(kind: Class<H>, screen: F, tag: String): Pair<H, F> {
        // setup() takes the activity through create, start and resume, so the fragment is added to
        // a live screen.
        val host = Robolectric.buildActivity(kind).setup().get()
        // commitNow adds the fragment synchronously into the activity's content frame, so its view
        // exists when this returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen, tag).commitNow()
        return host to screen
    }

    /**
     * setText replaces whatever the field held, so typing again overwrites the earlier value.
     */
    fun type(screen: Fragment, id: Int, text: String) = screen.requireView().findViewById<EditText>(id).setText(text)

    fun click(screen: Fragment, id: Int) = screen.requireView().findViewById<View>(id).performClick()

    /** Waits for the host's first event of [type]. */
    fun awaitEvent(host: PassportHost, type: PassportEvent.Type): PassportEvent {
        TestSupport.waitUntil { host.events.any { it.type == type } }
        // If an event of this type came earlier, that older event is what is returned.
        return host.events.first { it.type == type }
    }

    /** The dialogs shown so far that are not progress dialogs. */
    fun dialogs(): List<AlertDialog> =
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().filter { it !is ProgressDialog }

    /**
     * Null when no dialog has been shown or when the last one has no message view.
     */
    fun dialogMessage(): String? = dialogs().lastOrNull()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Android creates the providers an app declares when its process starts; here the test does it. */
    fun startFacebookSdk() {
        // Creating the provider starts the Facebook SDK, as it would when the app process starts.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider::class.java, "com.aso.marathonRiyad.FacebookInitProvider")
    }

    /** Starts the waiver screen the host was asked to start, accepts or declines it, and hands the result back. */
    fun answerWaiver(host: Activity, accept: Boolean): List<String> {
        TestSupport.waitUntil { shadowOf(host).peekNextStartedActivityForResult() != null }
        val request: Intent = shadowOf(host).nextStartedActivityForResult.intent
        // Built from the very intent the host started, so the waiver screen gets exactly what the
        // library passed to it.
        val waiver = Robolectric.buildActivity(com.pelvivio.passport.activity.WaiverActivity::class.java, request).setup().get()
        // Texts are collected before the click, which may finish the waiver activity.
        val texts = texts(waiver.window.decorView)
        val label = waiver.getString(if (accept) R.string.passport_waiver_accept else R.string.passport_waiver_decline)
        // The button is found by its label, so the resource string and the shown text must match
        // exactly.
        allViews(waiver.window.decorView).first { it is TextView && it.text == label }.performClick()
        // The waiver's result code goes back to the host with no data, which finishes the
        // start-for-result the library made.
        shadowOf(host).receiveResult(request, shadowOf(waiver).resultCode, null)
        return texts
    }

    private fun texts(v: View): List<String> = allViews(v).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Depth-first walk listing each view before its children, covering the whole tree.
     */
    private fun allViews(v: View): List<View> =
        listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else emptyList()
}
