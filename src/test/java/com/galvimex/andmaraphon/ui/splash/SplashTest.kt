/*
 * Tests of the app's start: routing from the splash, signing out on a new event year, the config
 * fallbacks and the version gate. Each test begins with StartSupport.freshStart and ends with
 * StartSupport.reset, since the app's singletons keep their state across tests. runSplash launches
 * the splash, lets its wait pass on a virtual clock and returns it once it has finished or shows a
 * dialog; nextStarted reads the activity it went on to. update() builds configs whose Android
 * current and minimum versions are compared with this build, which is 7.
 */
package com.galvimex.andmaraphon.ui.splash

import android.app.Instrumentation
import android.content.Intent
import androidx.test.platform.app.InstrumentationRegistry
import androidx.appcompat.app.AlertDialog
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.init.InitConfig.UpdateStatus
import com.galvimex.andmaraphon.ui.challenges.ChallengesActivity
import com.galvimex.andmaraphon.ui.login.LoginActivity
import com.galvimex.andmaraphon.ui.onboarding.activity.OnBoardingActivity
import com.galvimex.andmaraphon.ui.postsplashlive.LiveOrLoginActivity
import com.galvimex.andmaraphon.ui.splash.StartSupport.assetConfig
import com.galvimex.andmaraphon.ui.splash.StartSupport.dialogMessage
import com.galvimex.andmaraphon.ui.splash.StartSupport.live
import com.galvimex.andmaraphon.ui.splash.StartSupport.nextStarted
import com.galvimex.andmaraphon.ui.splash.StartSupport.tapDialogButton
import com.galvimex.andmaraphon.ui.splash.StartSupport.runSplash
import com.galvimex.andmaraphon.ui.splash.StartSupport.serveConfig
import com.galvimex.andmaraphon.ui.splash.StartSupport.string
import com.galvimex.andmaraphon.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    @Before
    fun setUp() = StartSupport.freshStart()

    @After
    fun tearDown() = StartSupport.reset()

    /**
     * Edits the bundled config's Android force_update entry. Against build 7: current 8 with min 7
     * gives SOFT, and min 8 gives FORCE_UPDATE.
     */
    private fun update(current: Int, min: Int) = assetConfig {
        getAsJsonObject("force_update").getAsJsonObject("android").apply {
            addProperty("current_version", current)
            addProperty("min_version", min)
            addProperty("update_url", "http://localhost:8765/pages/app.html")
        }
    }

    /** A1: first start stores the event year; after signing in, the next start opens the challenges. */
    @Test
    fun startLeadsASignedInRunnerToTheChallenges() {
        // On a fresh state, the first start goes to onboarding.
        assertEquals(OnBoardingActivity::class.java.name, nextStarted(runSplash().get()))
        TestSupport.signIn()
        // the app opens it as the root of a task stack, which only an activity monitor sees here
        val challenges = Instrumentation.ActivityMonitor(ChallengesActivity::class.java.name, null, true)
        InstrumentationRegistry.getInstrumentation().addMonitor(challenges)

        val splash = runSplash().get()
        // The monitor is removed right after the splash runs, so no later start is caught by it.
        InstrumentationRegistry.getInstrumentation().removeMonitor(challenges)

        assertTrue(splash.isFinishing)
        // Exactly one start of the challenges screen.
        assertEquals(1, challenges.hits)
        assertTrue(ProjectApi.accountRepository.isLoggedId())
    }

    /** A1 routing: terms accepted -> sign-in screen; a started live -> the live-or-login choice. */
    @Test
    fun routingFollowsTermsAndLive() {
        // With the tutorial already seen, the start goes to sign-in.
        PreferenceUtils.setMustShowTutorial(false)
        assertEquals(LoginActivity::class.java.name, nextStarted(runSplash().get()))

        // serveConfig loads the config before the next splash starts, so that splash routes by a
        // live that is shown and has already started.
        serveConfig(assetConfig { live(shown = true, started = true) })
        assertEquals(LiveOrLoginActivity::class.java.name, nextStarted(runSplash().get()))
    }

    /** A1 gate: a config of a new event year signs the stored runner out. */
    @Test
    fun newEventYearSignsTheRunnerOut() {
        TestSupport.signIn()
        // The stored year id differs from the one in the served config, which signs the runner
        // out.
        PreferenceUtils.setSavedYearId("2023")

        val splash = runSplash().get()

        assertFalse(ProjectApi.accountRepository.isLoggedId())
        // The config's year id replaces the stored one.
        assertEquals("2024", PreferenceUtils.getSavedYearId())
        assertEquals(OnBoardingActivity::class.java.name, nextStarted(splash))
    }

    /** A1 config: download fails -> stored config of this version -> bundled asset; the result is stored. */
    @Test
    fun configFallsBackFromDownloadToStoredToAsset() {
        // A stored config whose year id differs from the asset's, so the assertions show which
        // source was used.
        val stored = assetConfig { getAsJsonObject("aso_api").addProperty("year_id", "2031") }
        fun load() = ProjectApi.initApiManager.getInitConfig(2_000).blockingGet().asoApi?.yearId

        // With the server stopped, every download fails and only the fallbacks remain.
        StandInServer.stop()
        // A stored version code equal to this build (7) makes the stored config the fallback.
        PreferenceUtils.lastVersionCode = 7
        PreferenceUtils.initConfig = stored
        assertEquals("2031", load())

        // A stored version code from another build (5) means the stored config is not used, and
        // the bundled asset's config is used instead.
        PreferenceUtils.lastVersionCode = 5
        PreferenceUtils.initConfig = stored
        assertEquals("2024", load())
        // The asset's config is then written back to preferences and also becomes
        // ProjectApi.config.
        assertEquals("2024", PreferenceUtils.initConfig?.asoApi?.yearId)
        assertEquals("2024", ProjectApi.config.asoApi?.yearId)
    }

    /** A2: a config demanding a newer build blocks the app; Update opens the store page. */
    @Test
    fun forcedUpdateSendsTheRunnerToTheStore() {
        // only served: the launcher's own download brings it
        StandInServer.serveInitConfig(ProjectApi.GSON.toJson(update(current = 9, min = 8)))

        // The splash's own download fetches this config within its wait, and min 8 is above build
        // 7.
        val splash = runSplash().get()
        assertEquals(string(R.string.ns_app_update_mandatory), dialogMessage())
        // BUTTON_POSITIVE is the Update button.
        tapDialogButton(AlertDialog.BUTTON_POSITIVE)

        val store = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("http://localhost:8765/pages/app.html", store.dataString)
        // A forced update leaves the app: the splash finishes after opening the store page.
        assertTrue(splash.isFinishing)
    }

    /** A2 soft update: Later goes on to the next page; Update comes back to it on return. */
    @Test
    fun optionalUpdateCanBePostponed() {
        // Current 9 and min 7: build 7 is allowed but not current, so the update is only offered.
        serveConfig(update(current = 9, min = 7))

        var splash = runSplash().get()
        assertEquals(string(R.string.ns_app_update_available), dialogMessage())
        // BUTTON_NEGATIVE (Later) skips the update and the start goes on to onboarding.
        tapDialogButton(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(OnBoardingActivity::class.java.name, nextStarted(splash))

        // The controller is kept so that a return from the store can be played with pause and
        // resume.
        val controller = runSplash()
        splash = controller.get()
        tapDialogButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals(Intent.ACTION_VIEW, shadowOf(splash).nextStartedActivity.action)
        // Unlike the forced case, the splash stays open while the store is shown.
        assertFalse(splash.isFinishing)
        // Coming back to the splash resumes the start where the update dialog stopped it.
        controller.pause().resume()
        assertEquals(OnBoardingActivity::class.java.name, nextStarted(splash))
    }

    /** A2 version check against build 7. */
    @Test
    fun versionCheckComparesWithThisBuild() {
        // A config with no force_update entry counts as up to date.
        assertEquals(UpdateStatus.UPTODATE, assetConfig { remove("force_update") }.checkVersion())
        // Current equal to this build (7) is up to date.
        assertEquals(UpdateStatus.UPTODATE, update(current = 7, min = 7).checkVersion())
        assertEquals(UpdateStatus.SOFT, update(current = 8, min = 7).checkVersion())
        assertEquals(UpdateStatus.FORCE_UPDATE, update(current = 8, min = 8).checkVersion())
    }
}
