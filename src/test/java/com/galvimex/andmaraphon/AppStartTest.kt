/*
 * Robolectric test of a first start. With the servers reset, the splash activity runs until it
 * finishes, and the activity it started next must be the onboarding screen.
 */
package com.galvimex.andmaraphon

import com.galvimex.andmaraphon.ui.onboarding.activity.OnBoardingActivity
import com.galvimex.andmaraphon.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Before
    fun setUp() = TestSupport.startServers()

    @Test
    fun launcherLeadsANewRunnerToTheTutorial() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash finishes only after queued work, so the main looper is driven until it does.
        TestSupport.waitUntil { splash.isFinishing }
        assertEquals(OnBoardingActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }
}
