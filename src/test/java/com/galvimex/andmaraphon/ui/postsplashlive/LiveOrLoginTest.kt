/*
 * Checks the screen that lets a logged-out runner either watch the live event or log in, and which
 * screen leads there, by launching activities under Robolectric and reading the next activity each
 * one starts. setUp resets the start state and serves a config whose live is shown and started,
 * and tearDown resets it afterwards, so every test begins from the same live state. The second
 * test serves a new config partway through to show that the route depends on the live state at the
 * moment a screen opens.
 */
package com.galvimex.andmaraphon.ui.postsplashlive

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.ui.challenges.ChallengesActivity
import com.galvimex.andmaraphon.ui.live.LiveActivity
import com.galvimex.andmaraphon.ui.onboarding.activity.OnBoardingActivity
import com.galvimex.andmaraphon.ui.splash.StartSupport
import com.galvimex.andmaraphon.ui.splash.StartSupport.assetConfig
import com.galvimex.andmaraphon.TestSupport.launch
import com.galvimex.andmaraphon.ui.splash.StartSupport.live
import com.galvimex.andmaraphon.ui.splash.StartSupport.nextStarted
import com.galvimex.andmaraphon.ui.splash.StartSupport.serveConfig
import com.galvimex.andmaraphon.ui.splash.StartSupport.tap
import com.galvimex.andmaraphon.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LiveOrLoginTest {

    @Before
    fun setUp() {
        StartSupport.freshStart()
        serveConfig(assetConfig { live(shown = true, started = true) })
    }

    @After
    fun tearDown() = StartSupport.reset()

    /** A3: during the live a logged-out runner chooses between watching it and logging in. */
    @Test
    fun runnerChoosesLiveOrLogin() {
        val context = RuntimeEnvironment.getApplication()
        // The explicit type argument makes choice a LiveOrLoginActivity, so the relaunch below can
        // infer its type without one.
        var choice = launch<LiveOrLoginActivity>(AppUtils.getLoginIntent(context))
        tap(choice.findViewById(R.id.goToLiveContainer))
        assertEquals(LiveActivity::class.java.name, nextStarted(choice))
        // The choice screen finishes once it has started the next screen, so pressing back does
        // not return to it.
        assertTrue(choice.isFinishing)

        choice = launch(AppUtils.getLoginIntent(context))
        tap(choice.findViewById(R.id.goToLoginContainer))
        assertEquals(OnBoardingActivity::class.java.name, nextStarted(choice))
        assertTrue(choice.isFinishing)
    }

    /** A3 entry: a screen that needs an account sends a logged-out runner to the choice while live, else to onboarding. */
    @Test
    fun protectedScreenAsksForLoginByLiveState() {
        val challenges = Robolectric.buildActivity(ChallengesActivity::class.java).setup().get()
        assertEquals(LiveOrLoginActivity::class.java.name, nextStarted(challenges))

        // A live that is shown but not started is enough to change the route: the same protected
        // screen now goes straight to onboarding.
        serveConfig(assetConfig { live(shown = true, started = false) })
        val later = Robolectric.buildActivity(ChallengesActivity::class.java).setup().get()
        assertEquals(OnBoardingActivity::class.java.name, nextStarted(later))
    }
}
