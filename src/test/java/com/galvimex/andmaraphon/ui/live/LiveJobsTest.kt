/*
 * Robolectric tests of how LiveActivity chooses between the countdown and the live web page. The
 * choice is driven by live_item timestamps that LiveConfig serves before each activity is built.
 * The shadow ConnectivityManager switches the network off and on to exercise the offline dialog.
 * Helpers read the fragment in the container and the WebView's last loaded URL. tearDown serves
 * the bundled config back after each test.
 */
package com.galvimex.andmaraphon.ui.live

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.ui.trainings.TrainingsActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class LiveJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestSupport.startServers()

    @After
    fun tearDown() = LiveConfig.restore()

    private fun open(): ActivityController<LiveActivity> =
        Robolectric.buildActivity(LiveActivity::class.java, LiveActivity.getLaunchIntent(app)).setup()

    /**
     * Null until the activity commits a fragment to its container.
     */
    private fun shown(live: LiveActivity): Fragment? = live.supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    private fun liveUrl(live: LiveActivity) = shadowOf(live.findViewById<WebView>(R.id.webView)).lastLoadedUrl

    /**
     * A null active network stands for offline; a connected Wi-Fi NetworkInfo stands for online.
     */
    private fun network(connected: Boolean) = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        .setActiveNetworkInfo(if (!connected) null else ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))

    @Test
    fun countdownTicksThenTheLivePageShows() {
        val now = LiveConfig.nowSeconds()
        // The start was a minute ago and the end is 3 days and 5 hours ahead. Once any time has
        // passed the hours read 04; right at launch they read 05. That is why the pattern allows
        // both.
        LiveConfig.use(now - 60, now + 3 * 86_400 + 5 * 3_600)
        val live = open().get()
        // Waits for both the fragment type and its view, because the digits are read from that
        // view.
        TestSupport.waitUntil { shown(live) is CountdownFragment && shown(live)!!.view != null }
        assertEquals("The Riyadh Marathon starts in", live.findViewById<TextView>(R.id.description).text)
        val countdown = live.findViewById<CountdownView>(R.id.countdownView)
        fun digits() = TestSupport.texts(countdown).joinToString(" ")
        TestSupport.waitUntil { digits().isNotEmpty() }
        assertTrue(digits(), digits().matches(Regex("3 Days 0[45] Hours \\d\\d Minutes \\d\\d Seconds")))
        val first = digits()
        // Waits for a reading that differs from the first, which shows the countdown ticks.
        TestSupport.waitUntil { digits() != first } // it ticks

        // the runner opens the tab again just before the start: the countdown runs out on screen
        val last = Robolectric.buildActivity(LiveActivity::class.java, LiveActivity.getLaunchIntent(app)).create()
        // The end is now one second away, so any countdown this activity shows expires during the
        // wait below and the live page replaces it.
        LiveConfig.use(now - 60, LiveConfig.nowSeconds() + 1)
        last.start().postCreate(null).resume().visible()
        TestSupport.waitUntil { shown(last.get()) is LiveFragment && shown(last.get())!!.view != null }
        // The live page URL comes from the local server at port 8765.
        assertEquals("http://localhost:8765/live/index.html", liveUrl(last.get()))
    }

    @Test
    fun livePageWithoutNetworkOffersToRetry() {
        // Both the start and the end are in the past, so the live page is chosen, but the network
        // is off before the activity opens.
        LiveConfig.use(LiveConfig.nowSeconds() - 7200, LiveConfig.nowSeconds() - 60)
        network(false)
        val live = open().get()
        TestSupport.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("No internet connection.", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        // Nothing is loaded into the WebView while offline.
        assertEquals(null, liveUrl(live))
        network(true)
        // With the network back, the dialog's positive button retries and the live page loads.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.waitUntil { liveUrl(live) == "http://localhost:8765/live/index.html" }
        // a link followed while offline is held back with the same dialog
        network(false)
        val web = live.findViewById<WebView>(R.id.webView)
        // A true result means the WebView does not follow the link; a new dialog, not the earlier
        // one, must be showing.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "http://localhost:8765/pages/site_en.html"))
        assertTrue(ShadowDialog.getLatestDialog() !== dialog && ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun comingBackAfterTheStartShowsTheLivePage() {
        TrainingsScreens.signedIn()
        val now = LiveConfig.nowSeconds()
        LiveConfig.use(now - 60, now + 3_600)
        val countdown = open().get()
        TestSupport.waitUntil { shown(countdown) is CountdownFragment }
        // tapTab returns the intent the Trainings tab starts, which is built into the next
        // activity.
        val trainings = Robolectric.buildActivity(TrainingsActivity::class.java, TestSupport.tapTab(countdown, "Trainings")).setup().get()
        LiveConfig.use(now - 3_660, now - 60) // the start passes while the runner reads the plans
        // Coming back through the Live tab builds a fresh LiveActivity, which reads the updated
        // config and shows the live page at once.
        val live = Robolectric.buildActivity(LiveActivity::class.java, TestSupport.tapTab(trainings, "Live")).setup().get()
        TestSupport.waitUntil { shown(live) is LiveFragment && shown(live)!!.view != null }
        assertEquals("http://localhost:8765/live/index.html", liveUrl(live))
    }
}
