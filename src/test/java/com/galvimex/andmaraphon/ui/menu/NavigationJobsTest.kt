/*
 * Drives the navigation shell from the challenges screen as a signed-in runner. It checks which
 * activity each bottom-bar entry and drawer entry starts, with what extras, and what the More tab
 * and the toolbar do. Taps go through Screen's helpers. Results are read from Robolectric's record
 * of started activities, where nextStartedActivity consumes one intent per call.
 */
package com.galvimex.andmaraphon.ui.menu

import android.content.Intent
import android.content.IntentFilter
import android.content.ComponentName
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.bo.user.AccountRelation
import com.galvimex.andmaraphon.ui.challenges.ChallengesActivity
import com.galvimex.andmaraphon.ui.live.LiveActivity
import com.galvimex.andmaraphon.ui.profile.ProfileActivity
import com.galvimex.andmaraphon.ui.trainings.TrainingsActivity
import com.galvimex.andmaraphon.ui.web.WebActivity
import com.galvimex.andmaraphon.utils.XitiTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationJobsTest {

    @Before
    fun setUp() = Screen.start()

    /**
     * The challenges activity is the home section, so tapping Challenges again should start
     * nothing.
     */
    private fun home() = Robolectric.buildActivity(ChallengesActivity::class.java).setup().get()

    @Test
    fun bottomBarSwitchesBetweenTheSections() {
        val home = home()
        // Returns the intent the tap started, or null when the tap started no activity.
        fun tap(label: String): Intent? {
            Screen.bottomItem(home, label).performClick()
            return shadowOf(home).nextStartedActivity
        }
        assertEquals(TrainingsActivity::class.java.name, tap("Trainings")?.component?.className)
        assertEquals(LiveActivity::class.java.name, tap("Live")?.component?.className)
        val profile = tap("Profile")!!
        assertEquals(ProfileActivity::class.java.name, profile.component?.className)
        // Profile is opened for the runner's own account, passed as the extra_relation
        // serializable extra.
        assertEquals(AccountRelation.MY, profile.getSerializableExtra("extra_relation"))
        // the section already on screen
        assertNull(tap("Challenges"))
    }

    @Test
    fun moreOpensAndClosesTheDrawer() {
        val home = home()
        Screen.openDrawer(home)
        assertTrue(Screen.isDrawerOpen(home))
        // Opening the drawer sends a tracker hit, and the last hit's "p" field carries the More
        // tab's page name.
        assertEquals("2020::tab_plus", XitiTracker.tracker!!.sentHits.last()["p"])
        // Tapping More while the drawer is open closes it again and starts no activity.
        Screen.bottomItem(home, "More").performClick()
        Screen.waitFor(home) { !Screen.isDrawerOpen(home) }
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun drawerItemsOpenTheirPages() {
        val home = home()
        fun open(label: String): Intent {
            Screen.openFromDrawer(home, label)
            return shadowOf(home).nextStartedActivity
        }
        // Root of the pages served to the tests; each drawer link is this root, the page name and
        // ".html".
        val base = "http://localhost:8765/pages/"
        // Each of these labels opens WebActivity, and its extra_url is the root plus the page
        // name, for example partners_en for Partners.
        for ((label, page) in listOf("Partners" to "partners_en", "Event website" to "site_en", "Terms and privacy" to "cgu_en",
                "Officials" to "officials", "Rate the app" to "app")) {
            val intent = open(label)
            assertEquals(label, WebActivity::class.java.name, intent.component?.className)
            assertEquals(label, "$base$page.html", intent.getStringExtra("extra_url"))
        }
        // Sports for All leaves the app: it is an ACTION_VIEW intent with the page as its data,
        // not a WebActivity start.
        val sfa = open("Sports for All")
        assertEquals(Intent.ACTION_VIEW, sfa.action)
        assertEquals("${base}sfa_en.html", sfa.dataString)
    }

    @Test
    fun technicalAssistanceWritesAMailWithTheRunnerAndTheVersion() {
        // Registers an activity that accepts ACTION_SENDTO on mailto, so the mail intent resolves
        // and the chooser is started instead of the no-mail-app dialog.
        val mailApp = ComponentName("com.example.mail", "com.example.mail.Compose")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).run {
            addActivityIfNotPresent(mailApp)
            addIntentFilterForActivity(mailApp, IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto") })
        }
        val home = home()
        Screen.openFromDrawer(home, "Technical assistance")
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Send an email with", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        // The chooser wraps the mail intent in EXTRA_INTENT.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertEquals("support@localhost", mail.data!!.schemeSpecificPart)
        // The subject ends with the signed-in runner's name.
        assertEquals("Riyadh Marathon - Support - Sara Haddad", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // The body leaves three blank lines for the runner's text, then gives the user id and the
        // app version name and code.
        assertEquals("\n\n\nUser id: 1\nApp version: 1.0.1 (7)", mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun toolbarLogoTakesTheChallengesBackToTheTop() {
        val home = home()
        val list = home.findViewById<RecyclerView>(R.id.recyclerView)
        // The list is filled asynchronously, so the test waits for more than three items to make
        // scrolling meaningful.
        Screen.waitFor(home) { (list.adapter?.itemCount ?: 0) > 3 }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        Screen.waitFor(home)
        val layout = list.layoutManager as LinearLayoutManager
        // After the scroll, the first visible row is past the top.
        assertTrue(layout.findFirstVisibleItemPosition() > 0)
        home.findViewById<Toolbar>(R.id.toolbar).performClick()
        // A toolbar tap scrolls the list back until row 0 is fully visible, without closing the
        // screen.
        Screen.waitFor(home) { layout.findFirstCompletelyVisibleItemPosition() == 0 }
        assertFalse(home.isFinishing)
    }
}
