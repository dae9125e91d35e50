/*
 * Shared steps for the start, sign-in and onboarding tests. reset puts the app's singletons back
 * to no runner signed in with the bundled config, and serveConfig gives the StandInServer a config
 * and runs the app's own download so the app holds it before returning. runSplash swaps RxJava's
 * computation scheduler for a TestScheduler, waits for the splash's download, then advances the
 * clock by the splash interval, and always restores the scheduler afterwards. The dialog helpers
 * find the newest dialog through ShadowDialog and compare it by identity with the one that was
 * shown before. tap waits out the app's click guard on the main looper before it clicks.
 */
package com.galvimex.andmaraphon.ui.splash

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.init.InitConfig
import com.galvimex.andmaraphon.utils.LastClickTimeSingleton
import com.galvimex.andmaraphon.utils.PreferenceUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Shared steps of the start / sign-in / onboarding tests. */
object StartSupport {

    /**
     * A fresh start against the stand-ins: no runner signed in and the config they serve, the
     * bundled asset's (the app's singletons outlive a Robolectric test).
     */
    fun freshStart() {
        // The servers start before reset, because reset serves and downloads a config.
        TestSupport.startServers()
        reset()
    }

    /** No runner signed in and the asset config; also what these tests leave to later ones. */
    fun reset() {
        // blockingAwait returns only when the account removal has completed.
        ProjectApi.accountRepository.removeAccount().blockingAwait()
        // Dropped so that runSplash never destroys a splash left over from an earlier test.
        lastSplash = null
        // Clears the stored version code and config, so the stored-config fallback cannot use
        // values left by another test.
        PreferenceUtils.lastVersionCode = 0
        PreferenceUtils.initConfig = null
        serveConfig(assetConfig())
        // The user LiveData may change after the removal completes, so the wait goes on until it
        // shows no user.
        TestSupport.waitUntil { ProjectApi.accountRepository.userLiveData.value == null }
    }

    /** The bundled config as JSON, changed by [change]. */
    fun assetConfig(change: JsonObject.() -> Unit = {}): InitConfig {
        // The asset is read and parsed again on every call, so change always edits a fresh tree
        // and never one returned earlier.
        val json = RuntimeEnvironment.getApplication().assets.open("init_config.json").reader().use {
            JsonParser.parseReader(it).asJsonObject
        }
        return ProjectApi.GSON.fromJson(json.apply(change), InitConfig::class.java)
    }

    /** The config the stand-ins serve from now on, loaded as the app does it. */
    fun serveConfig(config: InitConfig) {
        StandInServer.serveInitConfig(ProjectApi.GSON.toJson(config))
        // The app's own download, run to completion with a 2_000 limit, leaves ProjectApi holding
        // the config just served.
        ProjectApi.initApiManager.getInitConfig(2_000).blockingGet()
    }

    /** A live that has started (countdown over) or not. */
    fun JsonObject.live(shown: Boolean, started: Boolean) {
        // The countdown end is in epoch seconds: one hour in the past for a live that has started,
        // one hour ahead for one that has not.
        val end = System.currentTimeMillis() / 1000 + if (started) -3600 else 3600
        getAsJsonObject("live_item").addProperty("is_shown", shown)
        getAsJsonObject("live_item").addProperty("countdown_end_timestamp", end)
    }

    /**
     * The controller of the last splash run, destroyed before the next run if it has finished.
     */
    private var lastSplash: ActivityController<SplashActivity>? = null

    /**
     * Launches the splash as the launcher does and lets its 4 s pass on a virtual clock while it
     * downloads the init config. Returns it once it has finished or shows a dialog.
     */
    fun runSplash(): ActivityController<SplashActivity> {
        val clock = TestScheduler()
        // While this handler is set, the splash's timed wait only moves when the TestScheduler is
        // advanced; the finally block removes the handler again, even when a wait throws.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            // Kept so that only a dialog shown by this run counts as new.
            val before = ShadowDialog.getLatestDialog()
            // Android destroys the splash a start finished before it creates the next one
            lastSplash?.takeIf { it.get().isFinishing }?.destroy()
            // The stored config before this run, compared by identity; reset leaves it null, and
            // the download stores a new object.
            val config = PreferenceUtils.initConfig
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
            lastSplash = splash
            // the download answers within the 4 s a splash shows; a jump of the clock before its
            // answer would time it out
            TestSupport.waitUntil { PreferenceUtils.initConfig !== config }
            // Only after the download has answered does the clock jump over the splash interval;
            // jumping earlier would let the download time out.
            clock.advanceTimeBy(SplashActivity.SPLASH_INTERVAL_IN_MILLIS, TimeUnit.MILLISECONDS)
            // The run ends in one of two ways: the splash moves on and finishes, or it stops on a
            // dialog.
            TestSupport.waitUntil { splash.get().isFinishing || ShadowDialog.getLatestDialog() !== before }
            return splash
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }

    /** The class of the next activity [activity] started, or null. */
    fun nextStarted(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    /** Taps a button of the dialog shown last. */
    fun tapDialogButton(which: Int) {
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(which).performClick()
        // Runs the work the click posted to the main looper before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A user's tap: outside the app's 750 ms double-tap guard, then the looper runs. */
    fun tap(view: View) {
        // Time left before the guard allows another click. Example: a click at 10 000 ms and now
        // 10 300 ms leaves 500, and the looper still idles the 800 minimum.
        val wait = LastClickTimeSingleton.lastClickTime + 800 - SystemClock.elapsedRealtime()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(maxOf(800, wait)))
        // Throws IllegalStateException for a view that is hidden or disabled, because a user could
        // not tap it.
        check(view.isShown && view.isEnabled) { "not on screen: $view" }
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Sets the text directly, with no key events.
     */
    fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    /** Runs [action] and returns the message of the alert it leads to (after network, if any). */
    fun alertAfter(action: () -> Unit): String {
        // The previous dialog, compared by identity, so an alert left over from earlier does not
        // count.
        val before = ShadowDialog.getLatestDialog()
        action()
        // Network calls may come first, so the wait ends only when a new AlertDialog is showing.
        TestSupport.waitUntil {
            ShadowDialog.getLatestDialog().let { it !== before && it is androidx.appcompat.app.AlertDialog && it.isShowing }
        }
        // The alert is dismissed after its message is read, so it does not stay on screen for the
        // next step; the !! throws if the dialog has no message view.
        return dialogMessage()!!.also { ShadowDialog.getLatestDialog().dismiss() }
    }

    /** Message of the dialog shown last, if it is showing. */
    fun dialogMessage(): String? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Reads the string from the application's resources, so it matches the text the app shows.
     */
    fun string(id: Int): String = RuntimeEnvironment.getApplication().getString(id)
}
