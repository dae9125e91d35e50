/*
 * Tests the runner's own statistics page and the screens it leads to: the summary card and
 * activity rows follow the chosen period and sport, the info screen and its up button, the full
 * activity list with its own filters and its paging of twenty, a retry after a failed page, pace
 * formatting, and the two ways into a comparison. statsList finds the StatisticFragment's list and
 * waits until its rows satisfy a condition, and card and activities read the summary row and the
 * per-activity rows out of it. Started activities are taken from the profile's shadow and launched
 * through TestSupport.launch.
 */
package com.galvimex.andmaraphon.ui.statistics

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.TestSupport.waitUntil
import com.galvimex.andmaraphon.abstracts.LoadingStatus
import com.galvimex.andmaraphon.bo.sport.SportType
import com.galvimex.andmaraphon.bo.user.AccountRelation
import com.galvimex.andmaraphon.bo.user.User
import com.galvimex.andmaraphon.ui.profile.ProfileActivity
import com.galvimex.andmaraphon.ui.menu.Screen
import com.galvimex.andmaraphon.ui.profile.ActivityListViewModel
import com.galvimex.andmaraphon.ui.profile.ProfileScreens
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.ActivityListActivity
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.ActivityListFragment
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.StatisticFragment
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.TimeFilter
import com.galvimex.andmaraphon.utils.MeasurementUtils
import com.galvimex.andmaraphon.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class StatisticsJobsTest {

    @Before
    fun setUp() {
        // Signs in the default runner, whose friend appears at the end of the statistics list.
        ProfileScreens.signedIn()
        // The runner counts in kilometres and km/h (Settings).
        PreferenceUtils.saveMetric("km")
        PreferenceUtils.saveMeasurement("measurementSpeed")
    }

    /**
     * The default condition waits for the friend's row, which appears once the list has loaded.
     */
    private fun statsList(activity: ProfileActivity, done: (List<String>) -> Boolean = { rows -> rows.any { it.contains("Omar") } }): RecyclerView {
        val list = ProfileScreens.page<StatisticFragment>(activity).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { done(ProfileScreens.rows(list)) }
        return list
    }

    /**
     * The summary card is the only row that starts with "Distance (", whatever the unit.
     */
    private fun card(list: RecyclerView) = ProfileScreens.rows(list).first { it.startsWith("Distance (") }

    /** Distance, climb and duration of each activity row (their date follows the device's time zone). */
    private fun activities(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
        .filter { it.findViewById<View>(R.id.elevation) != null }
        .map { TestSupport.texts(it).takeLast(3).joinToString(" | ") }

    /**
     * The card's text only changes once the filtered data has loaded, so until is checked against
     * the card and not against the click.
     */
    private fun tap(list: RecyclerView, id: Int, until: (String) -> Boolean) {
        list.findViewById<View>(id).performClick()
        waitUntil { until(card(list)) }
    }

    @Test
    fun myStatisticsFollowThePeriodAndSportChosen() {
        val list = statsList(ProfileScreens.profile(null, AccountRelation.MY))
        assertEquals("Distance (km) | 41.6 | Duration | 4h06 | Speed (km/h) | 10.1 | Elevation gain (m) | 430 | Activities | 4", card(list))
        // Each activity row shows distance, climb in metres and duration.
        assertEquals(listOf("8.5 | 40 | 0h48", "12.1 | 60 | 1h12", "10.0 | 180 | 1h00", "11.0 | 150 | 1h06"), activities(list))
        assertEquals(listOf("More", "Compare with", "Omar Khalid | 1 badges | Compare with"), ProfileScreens.rows(list).takeLast(3))

        // The period and sport filters combine: the week filter keeps running, and the sport
        // filter next keeps the week.
        tap(list, R.id.statsFilterLastWeekLabel) { it.endsWith("Activities | 2") }
        assertEquals("Distance (km) | 20.6 | Duration | 2h00 | Speed (km/h) | 10.3 | Elevation gain (m) | 100 | Activities | 2", card(list))
        tap(list, R.id.statsFilterSwimming) { it.endsWith("Activities | 1") }
        assertEquals(listOf("1.2 | 0 | 0h30"), activities(list))
        // No ride this week: zeros and no activity section.
        tap(list, R.id.statsFilterCycling) { it.endsWith("Activities | 0") }
        assertEquals(emptyList<String>(), activities(list))
        // Moving from the week to the month keeps cycling: one ride of 25.0 km.
        tap(list, R.id.statsFilterLastMonthLabel) { it.startsWith("Distance (km) | 25.0") }
        assertEquals(listOf("25.0 | 120 | 1h00"), activities(list))
    }

    @Test
    fun theInfoIconExplainsTheStatistics() {
        val profile = ProfileScreens.profile(null, AccountRelation.MY)
        statsList(profile).findViewById<View>(R.id.info).performClick()
        // The click only records the intent, so the info screen is launched from it here.
        val info = TestSupport.launch<StatisticInfoActivity>(shadowOf(profile).nextStartedActivity)
        val text = info.findViewById<TextView>(R.id.infoTitle).text.toString()
        // The title must start with the heading and the explanation, with its HTML tags rendered
        // rather than shown as text.
        assertTrue(text, text.startsWith("Statistics\nYour statistics add up the activities") && !text.contains("<b>"))
        // The toolbar's ImageButton is its navigation button, and a click on it finishes the info
        // screen.
        ProfileScreens.views(info.findViewById<Toolbar>(R.id.toolbar)).first { it is ImageButton }.performClick()
        assertTrue(info.isFinishing)
    }

    @Test
    fun moreOpensAllMyActivitiesWithTheirOwnFilters() {
        val profile = ProfileScreens.profile(null, AccountRelation.MY)
        // More opens the full list, with filters of its own that start from all periods and
        // running.
        statsList(profile).findViewById<View>(R.id.more).performClick()
        val all = TestSupport.launch<ActivityListActivity>(shadowOf(profile).nextStartedActivity)
        val list = all.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { activities(list.also { ProfileScreens.rows(it) }).size == 4 }
        all.findViewById<View>(R.id.statsFilterLastWeekLabel).performClick()
        waitUntil { activities(list.also { ProfileScreens.rows(it) }).size == 2 }
        all.findViewById<View>(R.id.statsFilterSwimming).performClick()
        // Swimming within the last week leaves one activity.
        waitUntil { activities(list.also { ProfileScreens.rows(it) }) == listOf("1.2 | 0 | 0h30") }
        all.findViewById<View>(R.id.statsFilterCycling).performClick()
        // Child 1 of the content switcher is the empty state, shown when no ride matches.
        waitUntil { all.findViewById<ViewAnimator>(R.id.contentSwitcher).displayedChild == 1 }
        assertEquals("No data available.", all.findViewById<TextView>(R.id.empty).text.toString())
    }

    /** Karim's whole activity list, opened from his statistics, its first page laid out on a phone screen. */
    private fun karimsActivityList(): ActivityListActivity {
        // Another runner, with enough activities for several pages.
        ProfileScreens.signedIn("karim@example.com")
        val profile = ProfileScreens.profile(null, AccountRelation.MY)
        // The wait is only for the More row, because this runner's list need not contain the
        // default friend's row.
        statsList(profile) { rows -> rows.contains("More") }.findViewById<View>(R.id.more).performClick()
        val all = TestSupport.launch<ActivityListActivity>(shadowOf(profile).nextStartedActivity)
        val list = all.findViewById<RecyclerView>(R.id.recyclerView)
        // First page: 20 activities and the loader row.
        waitUntil { list.adapter?.itemCount == 21 }
        // The list gets a fixed 480 × 800 size and a layout, so scrollBy can move it to its end.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return all
    }

    @Test
    fun activitiesComeTwentyAPageAsTheListScrolls() {
        val list = karimsActivityList().findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolling far past the end reaches the loader and asks for the next page.
        list.scrollBy(0, 10_000)
        // The last page (4) has fewer than 20: no loader any more, and scrolling asks for no more.
        waitUntil { list.adapter?.itemCount == 24 }
        // A further scroll at the end must not ask for another page, so the count stays 24.
        list.scrollBy(0, 10_000)
        waitUntil { true }
        assertEquals(24, list.adapter?.itemCount)
        // The last row laid out is the last activity of the final page.
        assertEquals("5.0 | 15 | 0h30", TestSupport.texts(list.getChildAt(list.childCount - 1)).takeLast(3).joinToString(" | "))
    }

    @Test
    fun aPageThatFailedToLoadIsAskedForAgain() {
        val all = karimsActivityList()
        val list = all.findViewById<RecyclerView>(R.id.recyclerView)
        // The status of the single ActivityListFragment's view model shows how the page request
        // ended.
        val status = ViewModelProviders.of(all.supportFragmentManager.fragments.filterIsInstance<ActivityListFragment>().single())
            .get(ActivityListViewModel::class.java).loadingStatus
        StandInServer.stop()
        // With the server stopped, the request for the second page fails.
        list.scrollBy(0, 10_000)
        waitUntil { status.value == LoadingStatus.FAILURE }
        StandInServer.start(TestSupport.PORT) // afresh: the runner signs in again
        Screen.switchRunner("karim@example.com")
        // Scrolling away and back to the end asks for the failed page again.
        list.scrollBy(0, -10_000)
        list.scrollBy(0, 10_000)
        // The count reaches 24 only if the failed page was loaded this time.
        waitUntil { list.adapter?.itemCount == 24 }
    }

    /** A pace shows its seconds with two digits; seconds that round to a whole minute carry into it. */
    @Test
    fun paceSecondsHaveTwoDigitsAndCarryIntoTheMinute() {
        // 0.05 min is 3 s, shown with two digits as 03.
        assertEquals("5'03''", MeasurementUtils.formatMinutesWithSeconds(5.05))
        // 0.9999 min is 59.994 s, which rounds to 60 and carries into the minute: 5'00'' rather
        // than 4'60''.
        assertEquals("5'00''", MeasurementUtils.formatMinutesWithSeconds(4.9999))
    }

    @Test
    fun compareWithOpensTheCategoriesAndAChoiceTheComparison() {
        val profile = ProfileScreens.profile(null, AccountRelation.MY)
        val list = statsList(profile)
        (0 until list.childCount).map { list.getChildAt(it) }.first { TestSupport.texts(it) == listOf("Compare with") }.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("Runners of my start area", "Runners of my gender", "Runners of my age group"), (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() })
        // Item 1 is the gender category, which is passed to the comparison as extra_filter.
        shadowOf(dialog.listView).performItemClick(1)
        val compare = shadowOf(profile).nextStartedActivity
        assertEquals(StatisticComparisonActivity::class.java.name to "gender", compare.component?.className to compare.getStringExtra("extra_filter"))
    }

    @Test
    fun aFriendRowOpensTheirProfileAndItsButtonTheComparison() {
        val profile = ProfileScreens.profile(null, AccountRelation.MY)
        val list = statsList(profile)
        // The month is chosen first, so the comparison carries MONTH as its period.
        list.findViewById<View>(R.id.statsFilterLastMonthLabel).performClick()
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { TestSupport.texts(it).contains("Omar Khalid") }
        // The row's own compare button opens the comparison with this friend, the chosen period
        // and running.
        row.findViewById<View>(R.id.compareButton).performClick()
        val compare = shadowOf(profile).nextStartedActivity
        assertEquals(StatisticComparisonActivity::class.java.name, compare.component?.className)
        assertEquals(listOf("2", TimeFilter.MONTH, SportType.RUNNING),
            listOf(compare.getStringExtra("extra_user_id"), compare.getSerializableExtra("extra_time_filter"), compare.getSerializableExtra("extra_sport_filter")))
        // A click on the rest of the row opens the friend's profile, with the User and the FRIEND
        // relation as extras.
        row.performClick()
        val friend = shadowOf(profile).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, friend.component?.className)
        assertEquals("Omar Khalid" to AccountRelation.FRIEND,
            (friend.getSerializableExtra("extra_user") as User).name to friend.getSerializableExtra("extra_relation"))
    }
}
