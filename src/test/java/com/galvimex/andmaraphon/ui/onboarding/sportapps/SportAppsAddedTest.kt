/*
 * Tests the list of connected sport apps on the tutorial's connect page: what is listed for a
 * runner, removal after a confirmation, and the add button's rules. Connection state lives on a
 * tracker server, in the local database and in notification tags, and the tests check all three.
 * They use SportAppsTestSupport helpers to start the servers, click through the debounce, advance
 * frames and act on tracker pages. openConnectPage rebuilds the activity each time, so every call
 * reads fresh state.
 */
package com.galvimex.andmaraphon.ui.onboarding.sportapps

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.TestSupport.waitUntil
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.db.AppDatabase
import com.galvimex.andmaraphon.repository.SportsAppAddedRepository
import com.galvimex.andmaraphon.ui.connectsportapps.SportAppsTestSupport.debouncedClick
import com.galvimex.andmaraphon.ui.connectsportapps.SportAppsTestSupport.followTrackerPage
import com.galvimex.andmaraphon.ui.connectsportapps.SportAppsTestSupport.frames
import com.galvimex.andmaraphon.ui.connectsportapps.SportAppsTestSupport.revokeOnTracker
import com.galvimex.andmaraphon.ui.connectsportapps.SportAppsTestSupport.names
import com.galvimex.andmaraphon.ui.connectsportapps.SportAppsTestSupport.rows
import com.galvimex.andmaraphon.ui.connectsportapps.SportAppsTestSupport.storedApps
import com.galvimex.andmaraphon.ui.connectsportapps.SportAppsTestSupport.start
import com.galvimex.andmaraphon.ui.onboarding.activity.AddObjectsDialog
import com.galvimex.andmaraphon.ui.onboarding.activity.OnBoardingActivity
import com.galvimex.andmaraphon.utils.ConnectSportAppsProvider
import com.galvimex.andmaraphon.utils.NotificationUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The connected apps on the tutorial's last page (the list the preferences tab shows too). */
@RunWith(RobolectricTestRunner::class)
class SportAppsAddedTest {

    /**
     * Replaced by every openConnectPage call; addButton reads the latest one.
     */
    private lateinit var page: OnBoardingActivity

    /** The tutorial opened on its sign-in page, moved on with its "next" button to the connect page. */
    private fun openConnectPage(): RecyclerView {
        // true opens the tutorial on its login page, one Next away from the connect page.
        val intent = OnBoardingActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), true)
        page = Robolectric.buildActivity(OnBoardingActivity::class.java, intent).setup().get()
        debouncedClick(page.findViewById(R.id.next))
        // Lets the pager settle on the connect page before its list is looked up.
        frames()
        return page.findViewById(R.id.sportAppsRecycler)
    }

    @After
    fun tearDown() = waitUntil { true }

    private val addButton get() = page.findViewById<View>(R.id.addObjectsButton)

    @Test
    fun connectPageListsTheRunnersConnectedApps() {
        start(signIn = true)
        val list = openConnectPage()
        waitUntil { names(list).isNotEmpty() }
        assertEquals(listOf("Strava"), names(list))
        // The connected app is also stored locally, with the id 901 given for strava.
        assertEquals(901L, storedApps().single { it.type == "strava" }.id)
        // A connected app turns on its notification tag.
        assertTrue(NotificationUtils.isEnabled("tag_strava"))
        assertTrue(addButton.visibility == View.VISIBLE)

        debouncedClick(addButton)
        // Add opens the AddObjectsDialog activity when a runner is signed in and some app is still
        // unconnected.
        assertEquals(AddObjectsDialog::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
    }

    @Test
    fun removingAnAppAsksFirstThenDisconnectsIt() {
        start(signIn = true)
        val list = openConnectPage()
        waitUntil { names(list).isNotEmpty() }
        // Tapping a row does not disconnect it at once; it asks first.
        rows(list).getValue("Strava").performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(page.getString(R.string.delete_device_alert),
            confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Confirming empties both the shown list and the stored apps.
        waitUntil { names(list).isEmpty() && storedApps().isEmpty() }
        // The server side for user "1" is emptied as well, and the notification tag is turned off.
        waitUntil { ProjectApi.asoApiManager.getConnectedSportApps("1").blockingGet().isEmpty() }
        assertFalse(NotificationUtils.isEnabled("tag_strava"))
    }

    @Test
    fun addNeedsARunnerAndGoesOnceEveryAppIsConnected() {
        start(signIn = false)
        val loggedOut = openConnectPage()
        // With no runner, Add asks for a sign-in instead of opening anything.
        debouncedClick(addButton)
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(page.getString(R.string.onboarding_connected_objects_login_first),
            ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertTrue(shadowOf(page).nextStartedActivity == null && names(loggedOut).isEmpty())

        // Runner 1 has Strava; the others get connected on the trackers' pages, and Strava's
        // access is withdrawn then given again.
        TestSupport.signIn()
        val apps = SportsAppAddedRepository(page, AppDatabase.instance.userDao()).sportApps
        // Builds an app's authentication link for user "1" and follows it on the tracker, as a
        // runner granting access would.
        fun connectOnTracker(id: String) =
            followTrackerPage(ConnectSportAppsProvider.getAuthenticationUrl(page, apps.single { it.id == id }, "1").blockingGet())
        listOf("fitbit", "polar", "runkeeper", "suunto").forEach { connectOnTracker(it) }
        // Withdraws Strava's access on the tracker, so the app's record is out of sync.
        revokeOnTracker("strava", "1")
        val list = openConnectPage()
        // Four apps are listed: the four new ones, without the revoked Strava.
        waitUntil { names(list).size == 4 }
        // A desynchronised app is not shown as connected; the list is sorted by app id.
        assertEquals(listOf("Fitbit", "Polar", "Runkeeper", "Suunto"), names(list))
        // Add stays visible while some app is still unconnected.
        assertTrue(addButton.visibility == View.VISIBLE)

        connectOnTracker("strava")
        // Connecting Strava again and Garmin brings the count to six.
        connectOnTracker("garmin_health")
        val all = openConnectPage()
        waitUntil { names(all).size == 6 }
        assertEquals(listOf("Fitbit", "Garmin", "Polar", "Runkeeper", "Strava", "Suunto"), names(all))
        // With every app connected, Add is GONE.
        assertTrue(addButton.visibility == View.GONE)
    }
}
