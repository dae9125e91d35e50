/*
 * Shared helpers for the menu, friends, social and push tests that drive a screen as a user would.
 * start and switchRunner set up who is signed in. waitFor advances the main looper in frame-sized
 * steps and nudges the drawer's slide. row, bottomItem, drawerList and openDrawer locate views by
 * the texts they show, so taps follow labels rather than positions.
 */
package com.galvimex.andmaraphon.ui.menu

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.api.ProjectApi
import io.reactivex.schedulers.Schedulers
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the tests of the navigation shell, friends, social and push share: driving the screen as a user. */
object Screen {

    /** Fresh stand-ins, and the runner [email] (none: null) signed in. */
    fun start(email: String? = TestSupport.EMAIL) {
        // Servers are started before sign-in, because signing in talks to them.
        TestSupport.startServers()
        if (email != null) TestSupport.signIn(email)
    }

    /** Another runner signs in on this device, the one signed in signing out first. */
    fun switchRunner(email: String) {
        // Sign-out runs on the io scheduler and blocks until it completes.
        ProjectApi.accountRepository.removeAccount().subscribeOn(Schedulers.io()).blockingAwait()
        // Waits until the signed-out state reaches the live data, so the next sign-in does not
        // overlap the old account.
        TestSupport.waitUntil { ProjectApi.accountRepository.userLiveData.value == null }
        TestSupport.signIn(email)
    }

    /** Lets time pass frame by frame (layout, animations, the drawer's slide) until [done] holds, or for half a second. */
    fun waitFor(activity: Activity? = null, done: (() -> Boolean)? = null) {
        var frames = 0
        TestSupport.waitUntil {
            // Each pass advances the main looper by 16 ms, about one frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            // Robolectric draws no frames; a drawn frame is what moves the drawer's slide on
            // (View.draw calls computeScroll)
            activity?.findViewById<DrawerLayout>(R.id.drawer)?.computeScroll()
            // Without a condition, the wait ends on the 31st pass, when frames becomes 31, so 31 ×
            // 16 = 496 ms, about half a second.
            if (done == null) ++frames > 30 else done()
        }
    }

    /** The row of [list] (a list view group) that shows [text]. */
    fun row(list: View, text: String): View {
        val group = list as ViewGroup
        // Takes the first child whose texts include the given text; first throws
        // NoSuchElementException when no row matches.
        return (0 until group.childCount).map { group.getChildAt(it) }.first { text in TestSupport.texts(it) }
    }

    /** The bottom bar's item [label] (the bar's list takes the id of its fragment tag). */
    fun bottomItem(activity: Activity, label: String) = row(activity.findViewById(R.id.fragment_menu), label)

    /**
     * The drawer's list is the recyclerView inside the drawer's menu fragment, not the screen's
     * own list.
     */
    fun drawerList(activity: Activity): ViewGroup =
        activity.findViewById<View>(R.id.drawer_menu_fragment).findViewById(R.id.recyclerView)

    /**
     * The drawer slides in from the END edge.
     */
    fun isDrawerOpen(activity: Activity) = activity.findViewById<DrawerLayout>(R.id.drawer).isDrawerOpen(android.view.Gravity.END)

    /** Taps More and waits for the drawer to have slid open; returns its list. */
    fun openDrawer(activity: Activity): ViewGroup {
        bottomItem(activity, "More").performClick()
        // Waits for the slide to finish and for the list to be laid out with rows, because rows
        // can only be tapped once they exist.
        waitFor(activity) { isDrawerOpen(activity) && drawerList(activity).childCount > 0 }
        return drawerList(activity)
    }

    /** Opens the drawer and taps its item [label]; returns once the drawer is closed again. */
    fun openFromDrawer(activity: Activity, label: String) {
        // Tapping an item closes the drawer, so the wait lets the close finish before the caller
        // checks what was started.
        row(openDrawer(activity), label).performClick()
        waitFor(activity) { !isDrawerOpen(activity) }
    }
}
