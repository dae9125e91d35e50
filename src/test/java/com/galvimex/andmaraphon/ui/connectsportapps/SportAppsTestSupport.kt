/*
 * Helpers shared by the sport-app tests fall into three groups. Some start the servers and sign
 * in, some act as the browser and the tracker over plain HTTP against the local server, and some
 * read the screen: web view, snackbar, list names and rows, stored apps. followTrackerPage and
 * webViewReaches go together: the first asks the tracker where it redirects, and the second
 * replays that address through the web view client's callbacks in the order a page load makes
 * them. The screen readers advance the main looper first, so layout and posted work are done
 * before views are read.
 */
package com.galvimex.andmaraphon.ui.connectsportapps

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.abstracts.adapters.BaseBindingArrayAdapter
import com.galvimex.andmaraphon.bo.sportapps.ConnectedSportApp
import com.galvimex.andmaraphon.bo.sportapps.SportApp
import com.galvimex.andmaraphon.db.AppDatabase
import com.galvimex.andmaraphon.db.model.DBConnectedSportApp
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.galvimex.andmaraphon.utils.LastClickTimeSingleton
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The browser's and the tracker's parts of connecting a sport app, and screen helpers. */
object SportAppsTestSupport {

    /** Fresh stand-ins, optionally with the seeded runner signed in, else with nobody signed in. */
    fun start(signIn: Boolean) {
        TestSupport.startServers()
        if (signIn) TestSupport.signIn()
    }

    /** Opens a tracker page as a browser does and returns where the tracker sends it next. */
    fun followTrackerPage(url: String): String? {
        val c = URL(url).openConnection() as HttpURLConnection
        // With redirects off, the first reply's Location header is returned as is, and the target,
        // such as the return-to-app scheme, is never fetched.
        c.instanceFollowRedirects = false
        return try {
            // Reading the header sends the request; the result is null when the reply carries no
            // Location. The connection is closed in finally even when the request throws.
            c.getHeaderField("Location")
        } finally {
            c.disconnect()
        }
    }

    /** The runner withdraws the app's access on the tracker's own site. */
    fun revokeOnTracker(tracker: String, userId: String) {
        val c = URL("http://localhost:${TestSupport.PORT}/trackers/$tracker/deauthorize?user_id=$userId")
            .openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        // check throws IllegalStateException on any status but 200, so a refused deauthorization
        // fails the test here.
        check(c.responseCode == 200)
        c.disconnect()
    }

    fun webView(activity: Activity): WebView = activity.findViewById(com.galvimex.andmaraphon.R.id.webView)

    /** The WebView engine's callbacks when the page it loads sends it to [url]. */
    fun webViewReaches(activity: Activity, url: String) {
        val view = webView(activity)
        val client = shadowOf(view).webViewClient
        // Calls in the order the engine uses on a navigation: override, started, finished. The
        // override's result is ignored; only the client's side effects matter.
        client.shouldOverrideUrlLoading(view, url)
        client.onPageStarted(view, url, null)
        client.onPageFinished(view, url)
        TestSupport.waitUntil { true }
    }

    /** A click on a view that ignores clicks closer than 750 ms to the last one. */
    fun debouncedClick(view: View) {
        // Zeroing the last click time and then advancing the looper by a second puts the click
        // outside the window, whatever click came before.
        LastClickTimeSingleton.lastClickTime = 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    /** Text of the latest snackbar shown over [activity]. */
    fun snackbarText(activity: Activity): String? =
        views(activity.window.decorView).filterIsInstance<TextView>()
            .lastOrNull { it.id == com.google.android.material.R.id.snackbar_text }?.text?.toString()

    /** The connected apps the app keeps (Room refuses the main thread). */
    fun storedApps(): List<DBConnectedSportApp> =
        Single.fromCallable { AppDatabase.instance.userDao().getUserAppsSync() }.subscribeOn(Schedulers.io()).blockingGet()

    /** The app names a list of sport apps holds, in its order. */
    fun names(recycler: RecyclerView): List<String> = (recycler.adapter as BaseBindingArrayAdapter<*>).getItems().map {
        (it as? ConnectedSportApp)?.sportApp?.name ?: (it as SportApp).name
    }

    /** The laid-out rows of a list of sport apps, by the app name they show. */
    fun rows(recycler: RecyclerView): Map<String, View> {
        // Only rows currently attached as children are seen, so rows scrolled out of view are
        // missing, and when two rows show the same name the later one wins.
        frames()
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(com.galvimex.andmaraphon.R.id.sportAppName).text.toString() }
    }

    /** Lets a few frames pass (layout, scrolling). */
    fun frames() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

    /**
     * Lists the view first, then each child's subtree in child order.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
}
