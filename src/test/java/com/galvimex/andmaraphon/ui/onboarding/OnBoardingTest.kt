/*
 * Covers the onboarding tutorial: terms acceptance gating Next, sign-in on the login page, the
 * sport apps page, language choice with a restart, and the close and track-live buttons driven by
 * the config. Each test starts from StartSupport.freshStart and is undone by StartSupport.reset.
 * open() launches OnBoardingActivity into the onboarding field that the page, button and shows
 * helpers read. Taps, typing and started activities go through StartSupport's helpers.
 */
package com.galvimex.andmaraphon.ui.onboarding

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.viewpager.widget.ViewPager
import com.galvimex.andmaraphon.Consents
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.TestSupport.EMAIL
import com.galvimex.andmaraphon.TestSupport.PASSWORD
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.ui.challenges.ChallengesActivity
import com.galvimex.andmaraphon.ui.live.LiveActivity
import com.galvimex.andmaraphon.ui.onboarding.activity.OnBoardingActivity
import com.galvimex.andmaraphon.ui.onboarding.fragment.OnBoardingConnectFragment
import com.galvimex.andmaraphon.ui.onboarding.fragment.SportAppsAddedFragment
import com.galvimex.andmaraphon.ui.splash.SplashActivity
import com.galvimex.andmaraphon.ui.splash.StartSupport
import com.galvimex.andmaraphon.ui.splash.StartSupport.assetConfig
import com.galvimex.andmaraphon.TestSupport.launch
import com.galvimex.andmaraphon.ui.splash.StartSupport.live
import com.galvimex.andmaraphon.ui.splash.StartSupport.nextStarted
import com.galvimex.andmaraphon.ui.splash.StartSupport.runSplash
import com.galvimex.andmaraphon.ui.splash.StartSupport.serveConfig
import com.galvimex.andmaraphon.ui.splash.StartSupport.string
import com.galvimex.andmaraphon.ui.splash.StartSupport.tap
import com.galvimex.andmaraphon.ui.splash.StartSupport.type
import com.galvimex.andmaraphon.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OnBoardingTest {

    /**
     * Set by open(), and again by restartedAppShowsArabicTexts after the splash relaunches the
     * tutorial.
     */
    private lateinit var onboarding: OnBoardingActivity

    @Before
    fun setUp() = StartSupport.freshStart()

    @After
    fun tearDown() = StartSupport.reset()

    /**
     * When selectLogin is true, the tutorial opens directly on its login page (index 1).
     */
    private fun open(selectLogin: Boolean = false) {
        onboarding = launch(OnBoardingActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), selectLogin))
    }

    /**
     * The pager's index: 0 is the terms page, 1 the login page, 2 the connect page.
     */
    private val page get() = onboarding.findViewById<ViewPager>(R.id.viewPager).currentItem
    private fun button(id: Int) = onboarding.findViewById<View>(id)
    private fun shows(id: Int) = button(id).visibility == View.VISIBLE
    /**
     * Ticking the terms checkbox is what unlocks Next and, per nextIsBlockedUntilTermsAreAccepted,
     * ends the tutorial flag.
     */
    private fun acceptTerms() = tap(onboarding.findViewById<AppCompatCheckBox>(R.id.acceptConditionsCheckbox))

    /** A11 with A4, A6 and A12: terms, sign in on the login page, the sport apps page, then the challenges. */
    @Test
    fun runnerGoesThroughOnboardingToTheChallenges() {
        open()
        acceptTerms()
        tap(button(R.id.next))
        assertEquals(1, page)
        // On the login page Next stays hidden until a runner is signed in; Back is offered.
        assertFalse(shows(R.id.next))
        assertTrue(shows(R.id.prev))

        type(onboarding, R.id.inputEmail, EMAIL)
        type(onboarding, R.id.inputPassword, PASSWORD)
        tap(button(R.id.connectionContainer))
        // A successful sign-in moves the pager to page 2 by itself, asynchronously, so the test
        // waits.
        TestSupport.waitUntil { page == 2 }

        // single() fails if the connect fragment is missing or duplicated.
        val connect = onboarding.supportFragmentManager.fragments.filterIsInstance<OnBoardingConnectFragment>().single()
        assertTrue(connect.childFragmentManager.findFragmentById(R.id.fragmentContainer) is SportAppsAddedFragment)
        // Page 2 offers no Back, so the runner cannot return to the login page after signing in.
        assertFalse(shows(R.id.prev))
        tap(button(R.id.next))

        // Next on the last page starts the challenges and finishes the tutorial.
        assertEquals(ChallengesActivity::class.java.name, nextStarted(onboarding))
        assertTrue(onboarding.isFinishing)
        assertTrue(ProjectApi.accountRepository.isLoggedId())
    }

    /** A4: Next is held back (scroll, then a hint) until the terms are accepted; accepting stops the tutorial. */
    @Test
    fun nextIsBlockedUntilTermsAreAccepted() {
        open()
        tap(button(R.id.next))
        tap(button(R.id.next))
        // Two taps without accepted terms leave the pager on page 0.
        assertEquals(0, page)
        assertEquals(string(R.string.onboarding_tutorial_accept_conditions_hint_message), ShadowToast.getTextOfLatestToast())
        // The tutorial flag stays set while the terms are not accepted.
        assertTrue(PreferenceUtils.mustShowTutorial())

        acceptTerms()
        assertFalse(PreferenceUtils.mustShowTutorial())
        tap(button(R.id.next))
        assertEquals(1, page)
    }

    /** A4: the accepted terms are the device's consent (CGU) on the consent server. */
    @Test
    fun acceptedTermsAreTheDevicesConsent() {
        // Starts the consent server that Consents.held reads.
        Consents.start()
        open()
        acceptTerms()
        // Acceptance is sent asynchronously, so the test waits until the CGU_riyadh consent is
        // ACTIVE.
        TestSupport.waitUntil { Consents.held()["CGU_riyadh"] == "ACTIVE" }
    }

    /** A5: picking Arabic saves it and restarts the app from the splash; the current language changes nothing. */
    @Test
    fun runnerPicksTheLanguage() {
        open()
        assertTrue(shows(R.id.languageViews))
        tap(button(R.id.enLanguageBtn))
        // Tapping the language already in use does not restart anything.
        assertFalse(onboarding.isFinishing)

        // The frLanguageBtn button is the one that picks Arabic here.
        tap(button(R.id.frLanguageBtn))

        assertEquals("ar", PreferenceUtils.getCurrentLang())
        // The choice is both saved in preferences and applied to the application's configuration.
        assertEquals("ar", RuntimeEnvironment.getApplication().resources.configuration.locales[0].language)
        val restart = shadowOf(onboarding).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component?.className)
        // The splash is started with FLAG_ACTIVITY_CLEAR_TASK, so the restart drops the old task.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(onboarding.isFinishing)
    }

    /** A5 with C16: once Arabic is picked, the restarted app shows its own texts in Arabic, right to left. */
    @Test
    fun restartedAppShowsArabicTexts() {
        open()
        tap(button(R.id.frLanguageBtn))
        // Runs the splash and launches the activity it starts, which is the tutorial again.
        onboarding = launch(shadowOf(runSplash().get()).nextStartedActivity)

        val shown = TestSupport.texts(onboarding.window.decorView)
        // The texts are passed as the failure message, so a miss shows what was on screen.
        assertTrue(shown.toString(), shown.containsAll(listOf("التالي", "الشروط والخصوصية", "العربية", "English")))
        assertEquals(View.LAYOUT_DIRECTION_RTL, onboarding.window.decorView.layoutDirection)
        acceptTerms()
        tap(button(R.id.next))
        // The login page's labels are in Arabic as well.
        assertTrue(TestSupport.texts(onboarding.window.decorView).containsAll(listOf("تسجيل الدخول", "ملف شخصي خاص", "السابق")))
    }

    /** A11 buttons: the login page (opened directly) shows Next only when signed in; Back; a logged-out close leads to the live. */
    @Test
    fun buttonsFollowPageAndLogin() {
        open(selectLogin = true)
        assertEquals(1, page)
        assertTrue(shows(R.id.prev))
        assertFalse(shows(R.id.next))
        tap(button(R.id.prev))
        assertEquals(0, page)

        // Jumps to page 2 without signing in, to reach the close button while logged out.
        onboarding.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        // The close button appears after the page change settles.
        TestSupport.waitUntil { shows(R.id.onBoardingCloseButton) }
        assertTrue(shows(R.id.prev))
        tap(button(R.id.onBoardingCloseButton))
        // Closing while logged out leads to the live and ends the tutorial.
        assertEquals(LiveActivity::class.java.name, nextStarted(onboarding))
        assertTrue(onboarding.isFinishing)
    }

    /** A11 close and track live: without a live, closing just ends the tutorial; a started live can be followed. */
    @Test
    fun closeAndTrackLiveFollowTheConfig() {
        // With a live that is neither shown nor started, the close button is not offered.
        serveConfig(assetConfig { live(shown = false, started = false) })
        open()
        assertFalse(shows(R.id.onBoardingCloseButton))
        acceptTerms()
        // Closing with no live finishes the tutorial without starting another screen.
        tap(button(R.id.onBoardingCloseButton))
        assertTrue(onboarding.isFinishing)
        assertNull(nextStarted(onboarding))

        // With the live shown and started, the track-live button opens LiveActivity.
        serveConfig(assetConfig { live(shown = true, started = true) })
        open()
        tap(button(R.id.trackingLiveButton))
        assertEquals(LiveActivity::class.java.name, nextStarted(onboarding))
    }
}
