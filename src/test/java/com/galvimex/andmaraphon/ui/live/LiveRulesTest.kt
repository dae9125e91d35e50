/*
 * Checks the countdown's arithmetic and which page LiveActivity shows for a given live_item.
 * Configs are served through LiveConfig before each openLive, and tearDown serves the bundled
 * config back. CountdownView is also built on its own so its text and ring can be set directly.
 * CountdownViewModel is checked alone for a target that has already passed.
 */
package com.galvimex.andmaraphon.ui.live

import androidx.fragment.app.Fragment
import at.grabner.circleprogress.CircleProgressView
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.ui.trainings.TrainingsScreens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LiveRulesTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestSupport.startServers()

    @After
    fun tearDown() = LiveConfig.restore()

    private fun openLive(): LiveActivity =
        Robolectric.buildActivity(LiveActivity::class.java, LiveActivity.getLaunchIntent(app)).setup().get()

    /**
     * Waits until the container's fragment has a view, so callers can check its type and read its
     * views straight away.
     */
    private fun shown(live: LiveActivity): Fragment? {
        TestSupport.waitUntil { live.supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.view != null }
        return live.supportFragmentManager.findFragmentById(R.id.fragmentContainer)
    }

    @Test
    fun countdownDigitsAndRing() {
        val now = LiveConfig.nowSeconds()
        // The start was an hour ago and the end is an hour ahead, so half the span is left and the
        // ring sits near 50 within a tolerance of 1.
        LiveConfig.use(now - 3_600, now + 3_600)
        val live = openLive()
        assertTrue(shown(live) is CountdownFragment)
        val ring = live.findViewById<CircleProgressView>(R.id.progressView)
        TestSupport.waitUntil { ring.value > 0 }
        assertEquals(50f, ring.value, 1f) // half of the span left
        // the view's arithmetic: whole days, then zero-padded hours, minutes and seconds
        val countdown = CountdownView(live)
        fun digits(): String {
            // Applies pending data-binding changes at once, so the text read next reflects the
            // last setTimeToCount.
            countdown.binding.executePendingBindings()
            return TestSupport.texts(countdown).joinToString(" ")
        }
        // 1 day, 2 hours, 3 minutes and 4.5 seconds ahead reads 04 seconds, or 03 once half a
        // second passes. The fraction 0.25 puts the ring at 25.
        countdown.setTimeToCount(System.currentTimeMillis() + 86_400_000L + 2 * 3_600_000L + 3 * 60_000L + 4_500L, 0.25f)
        assertTrue(digits(), digits().matches(Regex("1 Days 02 Hours 03 Minutes 0[34] Seconds")))
        assertEquals(25f, countdown.findViewById<CircleProgressView>(R.id.progressView).value, 0.01f)
        // 59 minutes 30 seconds ahead reads 30 or 29 seconds, with no days part shown.
        countdown.setTimeToCount(System.currentTimeMillis() + 59 * 60_000L + 30_000L, 0.1f)
        assertTrue(digits(), digits().matches(Regex("00 Hours 59 Minutes (29|30) Seconds"))) // under a day: no days

        // a start at or after the end: no ring, no digits
        LiveConfig.use(now + 7_200, now + 3_600)
        val noSpan = openLive()
        assertTrue(shown(noSpan) is CountdownFragment)
        // Sleeps past one second so a countdown tick would have been due before the ring and
        // digits are read.
        Thread.sleep(1_100)
        TestSupport.waitUntil { true }
        assertEquals(0f, noSpan.findViewById<CircleProgressView>(R.id.progressView).value)
        // Only the unit labels remain; no numbers are shown.
        assertEquals("Hours Minutes Seconds", TestSupport.texts(noSpan.findViewById(R.id.countdownView)).joinToString(" "))
    }

    @Test
    fun whichPageShowsWhen() {
        val now = LiveConfig.nowSeconds()
        LiveConfig.use(now - 60, now + 600) // before the start
        assertTrue(shown(openLive()) is CountdownFragment)
        LiveConfig.use(now - 600, now - 60) // after it
        assertTrue(shown(openLive()) is LiveFragment)
        // With no live item in the config, the live page is the default.
        LiveConfig.use(null, null) // no live item in the config
        assertTrue(shown(openLive()) is LiveFragment)

        val timer = CountdownViewModel()
        // The target is one millisecond in the past, so the timer reports expiry at once and never
        // sets a time left.
        timer.startTimer(System.currentTimeMillis() - 1)
        assertEquals(true, timer.timeExpiredLiveData.value)
        assertEquals(null, timer.timeLeftLiveData.value)
    }
}
