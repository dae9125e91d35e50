/*
 * Drives the sport-app connection flow end to end under Robolectric, against the local servers
 * started before each test. The add-apps dialog picks an app, and the sign-up page opens either in
 * the app's web view or in a browser tab. The tracker's redirect is replayed into the web view,
 * and the resulting return-to-app intent is handed back to the same dialog through newIntent. Each
 * connection is then checked in three places: the Room table read by storedApps, the snackbar over
 * the dialog, and the server's list of connected apps. Other tests cover the reconnect push, how
 * the return scheme and the web view's JavaScript bridge are read, and how sign-up addresses are
 * built.
 */
package com.galvimex.andmaraphon.ui.connectsportapps

import android.app.Activity
import android.content.ComponentName
import android.content.IntentFilter
import android.os.Bundle
import android.os.UserHandle
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsSessionToken
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport.launch
import com.galvimex.andmaraphon.TestSupport.waitUntil
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.db.AppDatabase
import com.galvimex.andmaraphon.repository.SportsAppAddedRepository
import com.galvimex.andmaraphon.utils.ConnectSportAppsProvider
import com.galvimex.andmaraphon.ui.challenges.ChallengesActivity
import com.galvimex.andmaraphon.ui.connectsportapps.SportAppsTestSupport.followTrackerPage
import com.galvimex.andmaraphon.ui.connectsportapps.SportAppsTestSupport.names
import com.galvimex.andmaraphon.ui.connectsportapps.SportAppsTestSupport.rows
import com.galvimex.andmaraphon.ui.connectsportapps.SportAppsTestSupport.storedApps
import com.galvimex.andmaraphon.ui.connectsportapps.SportAppsTestSupport.snackbarText
import com.galvimex.andmaraphon.ui.connectsportapps.SportAppsTestSupport.webView
import com.galvimex.andmaraphon.ui.connectsportapps.SportAppsTestSupport.webViewReaches
import com.galvimex.andmaraphon.ui.onboarding.activity.AddObjectsDialog
import com.galvimex.andmaraphon.ui.profile.ProfileActivity
import com.galvimex.andmaraphon.ui.splash.SplashActivity
import com.galvimex.andmaraphon.utils.DeepLinkUtils
import com.onesignal.OSNotificationPayload
import com.onesignal.OneSignal
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConnectSportAppTest {

    /**
     * A getter, not a stored value, so every use asks AppDatabase.instance afresh instead of
     * keeping the DAO of whichever database existed when the test object was built.
     */
    private val dao get() = AppDatabase.instance.userDao()

    @Before
    fun setUp() = SportAppsTestSupport.start(signIn = true)

    @After
    fun tearDown() = waitUntil { true }

    @Test
    fun connectingFitbitGoesThroughItsSignUpPageAndBackToTheApp() {
        val controller = Robolectric.buildActivity(AddObjectsDialog::class.java).setup()
        val dialog = controller.get()
        val apps = dialog.findViewById<RecyclerView>(R.id.appsRecycler)
        // The dialog fills its list asynchronously, so the test waits for any names before
        // asserting the full order of the six offered apps.
        waitUntil { names(apps).isNotEmpty() }
        assertEquals(listOf("Fitbit", "Garmin", "Polar", "Strava", "Runkeeper", "Suunto"), names(apps))

        // The add button starts the sign-up for a result, and not necessarily at once, so the
        // start is awaited rather than read straight after the click.
        rows(apps).getValue("Fitbit").findViewById<android.view.View>(R.id.addButton).performClick()
        waitUntil { shadowOf(dialog).peekNextStartedActivityForResult() != null }
        // No browser here offers Custom Tabs: the sign-up page opens in the app's web view.
        val web = launch<Activity>(shadowOf(dialog).nextStartedActivityForResult.intent)
        // lastLoadedUrl is the address the web view was told to load: client id, the return-to-app
        // scheme as redirect_uri, and runner 1 as user_id.
        val page = shadowOf(webView(web)).lastLoadedUrl
        assertEquals("http://localhost:8765/trackers/fitbit/auth?client_id=local-dev-fitbit-client-id" +
                "&redirect_uri=marathonriyad://login_success&user_id=1", page)

        // followTrackerPage returns the tracker's Location header without following it; that is
        // the return-to-app address, and its id query parameter is read below.
        val back = followTrackerPage(page)!!
        // Feeding the address to the web view's client makes the web view screen start a second
        // activity for it. Launching that one makes it forward an intent, which reaches the
        // already running dialog through newIntent.
        webViewReaches(web, back)
        val cct = launch<Activity>(shadowOf(web).nextStartedActivity)
        controller.newIntent(shadowOf(cct).nextStartedActivity)

        // The id the tracker put in the return address must be the one the app stores and the one
        // the server lists.
        val id = Uri.parse(back).getQueryParameter("id")!!.toLong()
        waitUntil { storedApps().any { it.type == "fitbit" } }
        assertEquals(id, storedApps().single { it.type == "fitbit" }.id)
        assertEquals(dialog.getString(R.string.sport_apps_succeed_to_connect_app), snackbarText(dialog))
        // Both intermediate screens finish, so back navigation does not land on them again.
        assertTrue(web.isFinishing && cct.isFinishing)
        // Once connected, the app leaves the list of apps still to add.
        waitUntil { "Fitbit" !in names(apps) }
        assertTrue(ProjectApi.asoApiManager.getConnectedSportApps("1").blockingGet().any { it.id == id && it.type == "fitbit" })
    }

    @Test
    fun desynchronisationPushLeadsToReconnectingTheApp() {
        // Withdraws runner 1's access on the tracker's side before the push arrives, as the runner
        // would on the tracker's site.
        SportAppsTestSupport.revokeOnTracker("strava", "1")
        // Opening a push of type app_desynchronization for that app makes the app start the splash
        // screen with it.
        OneSignal.handleNotificationOpened(OSNotificationPayload().apply {
            additionalData = JSONObject("""{"type":"app_desynchronization","id":"strava"}""")
        })
        val splashIntent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splashIntent.component?.className)
        // What the splash does with it for a signed-in runner once its animation is over.
        val recorder = Robolectric.buildActivity(StackRecorder::class.java).create().get()
        DeepLinkUtils.handleDeepLink(recorder, splashIntent)
        val stack = recorder.started
        // The deep link builds the back stack home, then profile, then the add-apps dialog, in
        // that order.
        assertEquals(listOf(ChallengesActivity::class.java.name, ProfileActivity::class.java.name, AddObjectsDialog::class.java.name),
            stack.map { it.component?.className })

        val controller = Robolectric.buildActivity(AddObjectsDialog::class.java, stack.last()).setup()
        val dialog = controller.get()
        // There is no click here: opened from the stack's last intent, the dialog starts the
        // sign-up for that app by itself.
        waitUntil { shadowOf(dialog).peekNextStartedActivityForResult() != null }
        val web = launch<Activity>(shadowOf(dialog).nextStartedActivityForResult.intent)
        assertTrue(shadowOf(webView(web)).lastLoadedUrl.startsWith("http://localhost:8765/trackers/strava/auth?"))
        webViewReaches(web, followTrackerPage(shadowOf(webView(web)).lastLoadedUrl)!!)
        // Same hand-off as in the first test, in one line: web view screen, then the return
        // activity, then newIntent to the dialog.
        controller.newIntent(shadowOf(launch<Activity>(shadowOf(web).nextStartedActivity)).nextStartedActivity)

        waitUntil { storedApps().any { it.type == "strava" } }
        // single() also proves the reconnect left exactly one stored app and no duplicate row.
        assertEquals(901L, storedApps().single().id)
        assertEquals(dialog.getString(R.string.sport_apps_succeed_to_connect_app), snackbarText(dialog))
        // After the reconnect, the server's record of the app reads synchronized.
        assertTrue(ProjectApi.asoApiManager.getConnectedSportApps("1").blockingGet().single().synchronized == true)
    }

    @Test
    fun signUpPageOpensInACustomTabWhenTheBrowserOffersOne() {
        // Registers in the shadow package manager a browser activity that views http addresses,
        // plus a service answering the Custom Tabs connection action. The app therefore finds a
        // browser that offers Custom Tabs.
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val browser = ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main")
        pm.addActivityIfNotPresent(browser)
        pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http")
        })
        val tabs = ComponentName("com.android.chrome", "org.chromium.chrome.browser.customtabs.CustomTabsConnectionService")
        pm.addServiceIfNotPresent(tabs)
        pm.addIntentFilterForService(tabs, IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION))
        val service = BrowserTabs()
        // Binding to that service component hands back BrowserTabs' binder, so the app's Custom
        // Tabs connection talks to it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(tabs, service.onBind(Intent()))

        val dialog = Robolectric.buildActivity(AddObjectsDialog::class.java).setup().get()
        val apps = dialog.findViewById<RecyclerView>(R.id.appsRecycler)
        waitUntil { names(apps).isNotEmpty() }
        rows(apps).getValue("Strava").findViewById<android.view.View>(R.id.addButton).performClick()
        // With Custom Tabs available, the tab is started with a plain startActivity rather than
        // for a result, hence the other peek.
        waitUntil { shadowOf(dialog).peekNextStartedActivity() != null }
        val tab = shadowOf(dialog).nextStartedActivity
        // The tab opens in the default browser, out of the app's back stack.
        assertEquals(Intent.ACTION_VIEW to Intent.FLAG_ACTIVITY_NO_HISTORY, tab.action to tab.flags)
        assertEquals("http://localhost:8765/trackers/strava/auth?client_id=local-dev-strava-client-id" +
                "&redirect_uri=marathonriyad://login_success&user_id=1", tab.dataString)
        // The session extra shows the intent was built from a Custom Tabs session, and warmedUp
        // shows the app warmed the browser up first.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION) && service.warmedUp)
    }

    /** The browser's Custom Tabs service. */
    class BrowserTabs : CustomTabsService() {
        /**
         * Set only by warmup; the test reads it after the tab has opened.
         */
        var warmedUp = false
        override fun warmup(flags: Long) = true.also { warmedUp = true }
        /**
         * The other callbacks accept sessions and prefetch hints and refuse or ignore the rest;
         * only warmup is observed.
         */
        override fun newSession(sessionToken: CustomTabsSessionToken) = true
        override fun mayLaunchUrl(sessionToken: CustomTabsSessionToken, url: Uri?, extras: Bundle?, otherLikelyBundles: List<Bundle>?) = true
        override fun extraCommand(commandName: String, args: Bundle?): Bundle? = null
        override fun updateVisuals(sessionToken: CustomTabsSessionToken, bundle: Bundle?) = false
        override fun requestPostMessageChannel(sessionToken: CustomTabsSessionToken, postMessageOrigin: Uri) = false
        override fun postMessage(sessionToken: CustomTabsSessionToken, message: String, extras: Bundle?) = 0
        override fun validateRelationship(sessionToken: CustomTabsSessionToken, relation: Int, origin: Uri, extras: Bundle?) = false
    }

    @Test
    fun returnToTheAppSchemeIsReadAsSuccessOrFailure() {
        // returnTo launches the return-to-app activity with a raw address and checks that it
        // finishes at once. It then forwards that activity's intent to the dialog and returns the
        // snackbar text now shown.
        val controller = Robolectric.buildActivity(AddObjectsDialog::class.java).setup()
        val dialog = controller.get()
        fun returnTo(url: String): String? {
            val cct = launch<Activity>(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            assertTrue(cct.isFinishing)
            controller.newIntent(shadowOf(cct).nextStartedActivity)
            waitUntil { true }
            return snackbarText(dialog)
        }
        val ok = dialog.getString(R.string.sport_apps_succeed_to_connect_app)
        val failed = dialog.getString(R.string.sport_apps_failed_to_connect_app)
        val alreadyAdded = dialog.getString(R.string.onboarding_connected_objects_cant_add_app)

        // A success with both type and id stores the app; storage is asynchronous, so it is
        // awaited.
        assertEquals(ok, returnTo("marathonriyad://login_success?type=polar&id=42"))
        waitUntil { storedApps().any { it.type == "polar" && it.id == 42L } }
        // errorCode 409 reads as already added, while any other code, or no code at all, reads as
        // a plain failure.
        assertEquals(alreadyAdded, returnTo("marathonriyad://login_failure?errorCode=409"))
        assertEquals(failed, returnTo("marathonriyad://login_failure?errorCode=403"))
        assertEquals(failed, returnTo("marathonriyad://login_failure"))
        // A success without a connection id is no connection.
        assertEquals(failed, returnTo("marathonriyad://login_success?type=suunto"))
        // Of the five returns, only the one complete success left a stored app.
        assertEquals(listOf("polar"), storedApps().map { it.type })
    }

    @Test
    fun trackerReplyInTheWebViewIsReadByItsBridge() {
        // reply opens the web view screen directly with a sign-up address and a redirect address,
        // then reports pageUrl as started. Next it calls the bridge's showHTML with the given
        // HTML, as the page's script would, through reflection with access forced, because the
        // bridge is only known as an object here.
        fun reply(pageUrl: String, html: String): Activity {
            val web = launch<Activity>(Intent().setClassName(RuntimeEnvironment.getApplication(), "com.galvimex.andmaraphon.ui.connectsportapps.ConnectSportAppActivity")
                .putExtra("extra_url", "http://localhost:8765/trackers/polar/auth")
                .putExtra("extra_redirect_url", "https://platform.example/sport-apps/callback"))
            shadowOf(webView(web)).webViewClient.onPageStarted(webView(web), pageUrl, null)
            val bridge = shadowOf(webView(web)).getJavascriptInterface("HtmlViewer")
            bridge.javaClass.getMethod("showHTML", String::class.java).apply { isAccessible = true }.invoke(bridge, html)
            return web
        }
        // Begins with the extra_redirect_url given to the screen, which is what makes a page count
        // as the tracker's reply.
        val callback = "https://platform.example/sport-apps/callback?code=abc"

        // JSON in the body with an id and synchronized true ends the screen with RESULT_OK and
        // that id in extra_res_id.
        val connected = reply(callback, """<html><head></head><body>{"id":77,"synchronized":true}</body></html>""")
        assertTrue(connected.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(connected).resultCode)
        assertEquals(77L, shadowOf(connected).resultIntent.getLongExtra("extra_res_id", -1))

        // An error status code ends it with RESULT_CANCELED and that code in extra_error_id.
        val conflict = reply(callback, """<body>{"error":{"statusCode":409}}</body>""")
        assertEquals(Activity.RESULT_CANCELED, shadowOf(conflict).resultCode)
        assertEquals(409, shadowOf(conflict).resultIntent.getIntExtra("extra_error_id", 0))

        // synchronized false is a failure with error -1, the same as a body that is not JSON at
        // all.
        val unsynchronised = reply(callback, """<body>{"id":78,"synchronized":false}</body>""")
        assertEquals(-1, shadowOf(unsynchronised).resultIntent.getIntExtra("extra_error_id", 0))

        val garbage = reply(callback, "<body>Service unavailable</body>")
        assertEquals(-1, shadowOf(garbage).resultIntent.getIntExtra("extra_error_id", 0))

        // The tracker's own pages on the way are not the reply.
        val signUpPage = reply("https://tracker.example/login", """<body>{"id":1,"synchronized":true}</body>""")
        // Because the page does not start with the redirect address, its JSON is ignored and the
        // screen stays open.
        assertTrue(!signUpPage.isFinishing)
    }

    @Test
    fun signUpPageAddressesCarryClientRedirectAndRunner() {
        val context = RuntimeEnvironment.getApplication()
        // The repository's sportApps are the offered apps; url() looks one up by id and builds its
        // sign-up address for runner 1.
        val apps = SportsAppAddedRepository(context, dao).sportApps
        fun url(id: String) = ConnectSportAppsProvider.getAuthenticationUrl(context, apps.single { it.id == id }, "1").blockingGet()

        assertEquals("http://localhost:8765/trackers/strava/auth?client_id=local-dev-strava-client-id" +
                "&redirect_uri=marathonriyad://login_success&user_id=1", url("strava"))
        // Garmin signs an OAuth 1.0a request-token call first; its page takes that token back.
        val garmin = Uri.parse(url("garmin_health"))
        // For that app the return scheme travels as oauth_callback instead of redirect_uri, with
        // the runner still as user_id.
        assertEquals("marathonriyad://login_success", garmin.getQueryParameter("oauth_callback"))
        assertEquals("1", garmin.getQueryParameter("user_id"))
        assertEquals("", ConnectSportAppsProvider.getAuthenticationUrl(context,
            com.galvimex.andmaraphon.bo.sportapps.SportApp("coros", "Coros", "c", "", ""), "1").blockingGet())
    }
}

/** A screen that keeps the activity stack it is asked to start (Robolectric's task manager drops it). */
class StackRecorder : AppCompatActivity() {
    /**
     * Holds the intents of the latest startActivitiesAsUser call, replaced on each call rather
     * than appended; it stays empty until then.
     */
    var started: List<Intent> = emptyList()

    /**
     * Records the whole stack in one go; since super is never called, nothing is actually
     * launched.
     */
    override fun startActivitiesAsUser(intents: Array<Intent>, options: Bundle?, userHandle: UserHandle): Int {
        started = intents.toList()
        return 0
    }
}
