package com.galvimex.andmaraphon.ui.challenges

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.abstracts.adapters.BindableViewHolder
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.ui.challenges.ChallengesKit.cards
import com.galvimex.andmaraphon.ui.challenges.ChallengesKit.joined
import com.galvimex.andmaraphon.ui.challenges.ChallengesKit.nextStarted
import com.galvimex.andmaraphon.ui.challenges.ChallengesKit.openList
import com.galvimex.andmaraphon.ui.challenges.ChallengesKit.recycler
import com.galvimex.andmaraphon.ui.challenges.ChallengesKit.row
import com.galvimex.andmaraphon.ui.challenges.ChallengesKit.shown
import com.galvimex.andmaraphon.ui.challenges.ChallengesKit.text
import com.galvimex.andmaraphon.TestSupport.texts
import com.galvimex.andmaraphon.ui.challenges.ChallengesKit.titles
import com.galvimex.andmaraphon.ui.challenges.fragment.ChallengesListFragment
import com.galvimex.andmaraphon.ui.challenges.viewmodel.ChallengesListViewModel
import com.galvimex.andmaraphon.ui.profile.ProfileActivity
import com.galvimex.andmaraphon.utils.PreferenceUtils
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/** B1–B4: the challenge list, its announcements and joining from it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h4000dp")
class ChallengesListTest {

    /**
     * The list fragment is declared in the activity's layout; the cast fails if another activity
     * is passed.
     */
    private fun fragment(activity: Activity) =
        (activity as ChallengesActivity).supportFragmentManager.findFragmentById(R.id.challenges_list_fragment) as ChallengesListFragment

    @Test
    fun listShowsTheYearsChallengesAndPullToRefreshReloadsThem() {
        ChallengesKit.start()
        val list = openList()
        // The titles run in list order across all three sections.
        assertEquals(listOf("Run 30 km", "Women's 5 km", "Swim 3 km", "Ride 10 hours", "Climb 300 m"), titles(list))
        // A joinable, unjoined row ends with its status label and the take-part button.
        assertEquals(listOf("Open", "Take part"), texts(row(list, "Swim 3 km")).takeLast(2))

        // joined elsewhere (another device): the list shows it after a pull to refresh
        ProjectApi.asoApiManager.sendParticipateInChallenge("1", 105).blockingGet()
        (fragment(list) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        TestSupport.waitUntil { shown(row(list, "Swim 3 km").findViewById(R.id.userInfo)) }
        assertEquals("1.2 km (40%)", text(row(list, "Swim 3 km"), R.id.progress))
        // The spinner is off again once the reload has landed.
        assertFalse(list.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing)
    }

    @Test
    fun listIsSplitIntoOngoingUpcomingAndFinishedSections() {
        ChallengesKit.start()
        val list = openList()
        @Suppress("UNCHECKED_CAST")
        val adapter = recycler(list).adapter as StickyRecyclerHeadersAdapter<BindableViewHolder<*>>
        // One header holder is created and rebound for every position.
        val header = adapter.onCreateHeaderViewHolder(recycler(list))
        // A negative header id marks an item outside any section ("card"); other positions give
        // the header's name and count, which repeats for each row of a section.
        val sections = (0 until adapter.itemCount).map { position ->
            if (adapter.getHeaderId(position) < 0) "card"
            else {
                adapter.onBindHeaderViewHolder(header, position)
                text(header.itemView, R.id.name) + " " + text(header.itemView, R.id.numberRight)
            }
        }
        // the obtained-badge cards come first, outside any section
        assertEquals(listOf("card", "card", "card",
            "Ongoing challenges 3", "Ongoing challenges 3", "Ongoing challenges 3",
            "Upcoming challenges 1", "Finished challenges 1"), sections)
        // what each section's row says about its time: left, countdown, completed
        assertEquals("9 days left", text(row(list, "Run 30 km"), R.id.status))
        // The countdown is measured from the moment of the run, so hours and minutes may or may
        // not follow the days.
        assertTrue(Regex("9d( \\d+h)?( \\d+min)?").matches(text(row(list, "Ride 10 hours"), R.id.status)))
        // Upcoming rows show the time block and a Discover button; finished rows hide the time.
        assertTrue(shown(row(list, "Ride 10 hours").findViewById(R.id.time)))
        assertEquals("Discover", text(row(list, "Ride 10 hours"), R.id.smallButton))
        assertEquals("Completed", text(row(list, "Climb 300 m"), R.id.status))
        assertFalse(shown(row(list, "Climb 300 m").findViewById(R.id.time)))
    }

    @Test
    fun okOnABadgeAnnouncementRemovesItForGood() {
        ChallengesKit.start()
        var list = openList()
        // Three announcement cards are shown at first.
        assertEquals(3, cards(list).size)
        val climb = cards(list).single { text(it, R.id.title) == "Announcement «Climb 300 m»" }
        climb.findViewById<View>(R.id.okContainer).performClick()
        // The card disappears only once the dismissal has been processed, hence the wait.
        TestSupport.waitUntil { cards(list).size == 2 }
        assertTrue(cards(list).none { text(it, R.id.title).contains("Climb 300 m") })

        // Finishing and reopening the list shows the dismissal was stored, not only hidden on this
        // screen.
        list.finish()
        list = openList()
        TestSupport.waitUntil { cards(list).size == 2 }
        assertTrue(cards(list).none { text(it, R.id.title).contains("Climb 300 m") })
    }

    @Test
    fun shareOnABadgeAnnouncementSharesTheBadgeImage() {
        ChallengesKit.start()
        val list = openList()
        cards(list).single { text(it, R.id.title) == "Announcement «Climb 300 m»" }
            .findViewById<View>(R.id.shareContainer).performClick()
        val share = nextStarted(list)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("image/*", share.type)
        // The badge image arrives as a content URI of the app's file provider.
        val image = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.aso.marathonRiyad.util.share.provider", image.authority)
        // (not closed: closing a provider's stream needs JDK internals Robolectric can't reach here)
        val bitmap = BitmapFactory.decodeStream(list.contentResolver.openInputStream(image))
        assertTrue(bitmap.width > 0 && bitmap.height > 0)
    }

    @Test
    fun takingPartFromTheListJoinsTheChallenge() {
        ChallengesKit.start()
        val list = openList()
        // The view model comes from the list fragment's scope, the same instance the row's tap
        // consults.
        val model = ViewModelProviders.of(fragment(list)).get(ChallengesListViewModel::class.java)
        TestSupport.waitUntil { model.hasAppsConnected() } // the runner's tracker, synced on opening
        val swim = row(list, "Swim 3 km")
        // Right after the tap the row switches to its progress block and hides the button, with no
        // dialog.
        swim.findViewById<View>(R.id.buttonParticipateContainer).performClick()
        assertTrue(shown(swim.findViewById(R.id.userInfo)))
        assertFalse(shown(swim.findViewById(R.id.buttonParticipateContainer)))
        assertNull(ShadowDialog.getLatestDialog())
        // the list the click reloads shows the joined row
        TestSupport.waitUntil { text(row(list, "Swim 3 km"), R.id.smallButton) == "0/2 Finisher" } // Lina and her
        assertEquals("1.2 km (40%)", text(row(list, "Swim 3 km"), R.id.progress))
        // The server records the runner as taking part.
        assertTrue(joined("105"))
    }

    @Test
    fun withoutAConnectedSportAppTakingPartLeadsToThePreferences() {
        // This runner has no connected sport app.
        ChallengesKit.start("maha@example.com")
        val list = openList()
        row(list, "Swim 3 km").findViewById<View>(R.id.buttonParticipateContainer).performClick()
        // The tap raises a dialog instead of joining.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Connect a sports app or watch to take part in challenges.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The negative button opens the profile with its preferences shown.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        val next = nextStarted(list)
        assertEquals(ProfileActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("extra_show_preferences", false))
        assertFalse(joined("105"))
        // Nothing was joined, so the row keeps its take-part button.
        assertTrue(shown(row(list, "Swim 3 km").findViewById(R.id.buttonParticipateContainer)))
    }

    @Test
    fun unavailabilityReasonsAreShownAndJoiningIsRefused() {
        // This runner fails some challenges' conditions, so their buttons show reasons instead.
        ChallengesKit.start("yusuf@example.com")
        val list = openList()
        val women = row(list, "Women's 5 km")
        // When several reasons apply, the button title lists them one per line.
        assertEquals("Not open to your gender\nOnly for registered race runners", text(women, R.id.buttonParticipateTitle))
        // A tap on a refused challenge shows no dialog and joins nothing.
        women.findViewById<View>(R.id.buttonParticipateContainer).performClick()
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(joined("102"))
        // upcoming: the reasons show before it starts; finished: no button at all
        assertEquals("Not open to your start area", text(row(list, "Ride 10 hours"), R.id.buttonParticipateTitle))
        assertTrue(shown(row(list, "Ride 10 hours").findViewById(R.id.buttonParticipateContainer)))
        assertFalse(shown(row(list, "Climb 300 m").findViewById(R.id.buttonParticipateContainer)))
        // open to anyone: joinable
        assertEquals("Take part", text(row(list, "Swim 3 km"), R.id.buttonParticipateTitle))
        // Only the joinable row's button is enabled.
        assertTrue(row(list, "Swim 3 km").findViewById<View>(R.id.buttonParticipateContainer).isEnabled)
        assertFalse(women.findViewById<View>(R.id.buttonParticipateContainer).isEnabled)
    }

    @Test
    fun progressShowsTheValueReachedUnlessFinishedInTheChosenUnit() {
        ChallengesKit.start()
        var list = openList()
        // A joined row shows the value reached, followed by the percentage of the goal.
        assertEquals("Completed:", text(row(list, "Run 30 km"), R.id.textView))
        assertEquals("20.6 km (68%)", text(row(list, "Run 30 km"), R.id.progress))
        // The small button shows a count of finishers.
        assertEquals("0/2 Finisher", text(row(list, "Run 30 km"), R.id.smallButton))
        // a single 8.5 km run already meets the one-run 5 km goal: finished, percentage only
        ProjectApi.asoApiManager.sendParticipateInChallenge("1", 102).blockingGet()
        // Miles are chosen before reopening, so the rows are written in that unit: 20.6 km reads
        // 12.8 mi, with the percentage unchanged.
        PreferenceUtils.saveMetric("miles")
        list.finish()
        list = openList()
        assertEquals("12.8 mi (68%)", text(row(list, "Run 30 km"), R.id.progress))
        assertEquals("100%", text(row(list, "Women's 5 km"), R.id.progress))
        assertEquals("Finisher", text(row(list, "Women's 5 km"), R.id.smallButton))
        // finished challenges show no progress row
        assertFalse(shown(row(list, "Climb 300 m").findViewById(R.id.userInfo)))
    }

    @Test
    fun aFailedLoadKeepsTheRowsOrShowsTheEmptyState() {
        ChallengesKit.start()
        val list = openList()
        // The server stops after the list has loaded, so only the refresh fails.
        StandInServer.stop()
        (fragment(list) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        val spinner = list.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        assertTrue(spinner.isRefreshing) // rows on screen: loading shows as the pull spinner only
        TestSupport.waitUntil { !spinner.isRefreshing }
        // The five rows from the first load remain after the failed refresh.
        assertEquals(5, titles(list).size)

        // A list opened while the server is down never gets rows, so its switcher moves to the
        // empty child.
        val empty = Robolectric.buildActivity(ChallengesActivity::class.java).setup().get()
        val switcher = empty.findViewById<ViewAnimator>(R.id.contentSwitcher)
        TestSupport.waitUntil { switcher.displayedChild == 1 }
        assertEquals("No data available.", text(empty.window.decorView, R.id.empty))
        assertFalse(shown(empty.findViewById(R.id.btnRetry))) // the list offers pull to refresh only
    }
}
