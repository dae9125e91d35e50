/*
 * Tests the statistic comparison screen with the runner signed in through ProfileScreens and with
 * kilometres and km/h chosen in setUp. open launches the screen with a user, category or group
 * plus a period, always for running, and waits until the adapter has items. values keeps only the
 * rows of the form "name | mine | theirs" whose two values are numbers or durations. The tests
 * cover a friend, a category average, a group average, other units, and a comparison the server
 * refuses.
 */
package com.galvimex.andmaraphon.ui.statistics

import android.view.View
import android.widget.ViewAnimator
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.TestSupport.waitUntil
import com.galvimex.andmaraphon.bo.sport.SportType
import com.galvimex.andmaraphon.ui.profile.ProfileScreens
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.TimeFilter
import com.galvimex.andmaraphon.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ComparisonJobsTest {

    @Before
    fun setUp() {
        // The units are saved before any screen opens, so the rows are formatted in km and km/h.
        ProfileScreens.signedIn()
        PreferenceUtils.saveMetric("km")
        PreferenceUtils.saveMeasurement("measurementSpeed")
    }

    /**
     * The period defaults to ALL; a null period is passed as it stands, and the sport is always
     * running.
     */
    private fun open(userId: String? = null, filter: String? = null, groupId: String? = null, time: TimeFilter? = TimeFilter.ALL): RecyclerView {
        val activity = TestSupport.launch<StatisticComparisonActivity>(StatisticComparisonActivity.getLaunchIntent(
            RuntimeEnvironment.getApplication(), userId = userId, filter = filter, groupId = groupId, timeFilter = time, sportFilter = SportType.RUNNING))
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Rows only exist once the comparison has loaded; an adapter that is not set yet counts as
        // 0.
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        ProfileScreens.rows(list)
        return list
    }

    /** The rows "name | mine | theirs" below the pictures. */
    private fun values(list: RecyclerView) = ProfileScreens.rows(list).filter { Regex("[^|]+ \\| [\\d.,'h]+ \\| [\\d.,'h]+").matches(it) }

    @Test
    fun comparingWithAFriendFollowsTheFiltersChosenThere() {
        // User "2" is a friend; the first row pairs each runner's name with a badge count.
        val list = open(userId = "2")
        assertEquals("Sara Haddad | 3 badges | Omar Khalid | 1 badge", ProfileScreens.rows(list)[0])
        assertEquals(listOf("Distance (km) | 41.6 | 24.0", "Duration | 4h06 | 2h18", "Speed (km/h) | 10.1 | 10.4",
            "Elevation gain (m) | 430 | 190", "Activities | 4 | 2"), values(list))
        // The period row inside the list switches to the last week and reloads both columns.
        list.findViewById<View>(R.id.statsFilterLastWeekLabel).performClick()
        // The Activities row is the last value row, so it is the one that shows the reload is
        // done: 2 against 1.
        waitUntil { values(list).last() == "Activities | 2 | 1" }
        assertEquals("Distance (km) | 20.6 | 15.0", values(list)[0])
    }

    @Test
    fun comparingWithACategoryOrAGroupShowsTheirAverages() {
        // The women (Lina, Maha): their mean, with no name of its own.
        val women = open(filter = "gender")
        assertEquals("Sara Haddad | 3 badges | 1 badge", ProfileScreens.rows(women)[0])
        assertEquals(listOf("Distance (km) | 41.6 | 5.5", "Activities | 4 | 1"), values(women).let { listOf(it.first(), it.last()) })

        // Another group, as the rankings open it (no period): my group's mean against theirs.
        val groups = open(groupId = "g2", time = null)
        assertEquals(listOf("Riyadh Runners Club", "2 badges", "Desert Striders", "1 badge"), TestSupport.texts(groups.getChildAt(0)).map { it.trim() })
        // With no period given, the list shows no period filter row.
        assertFalse(ProfileScreens.rows(groups).contains("All | Month | Week"))
        assertEquals(listOf("Distance (km) | 32.8 | 3.0", "Activities | 3 | 1"), values(groups).let { listOf(it.first(), it.last()) })
    }

    @Test
    fun distancesAndSpeedsFollowTheUnitsChosen() {
        // Example: 41.6 km / 1.609344 ≈ 25.85, shown as 25.8 mi; 430 m × 3.28084 ≈ 1410.8, shown
        // as 1411 ft; 246 min over 25.85 mi ≈ 9.52 min/mi, shown as 9'31''.
        PreferenceUtils.saveMetric("mile")
        PreferenceUtils.saveMeasurement("measurementPace")
        val list = open(userId = "2")
        assertEquals(listOf("Distance (mi) | 25.8 | 14.9", "Duration | 4h06 | 2h18", "Pace (min/mi) | 9'31'' | 9'15''",
            "Elevation gain (ft) | 1411 | 623", "Activities | 4 | 2"), values(list))
    }

    @Test
    fun aComparisonTheServerRefusesShowsNothingToCompare() {
        // Yusuf's profile is private and he is no friend.
        val activity = TestSupport.launch<StatisticComparisonActivity>(StatisticComparisonActivity.getLaunchIntent(
            RuntimeEnvironment.getApplication(), userId = "4", timeFilter = TimeFilter.ALL, sportFilter = SportType.RUNNING))
        // Displayed child 1 is the state with nothing to compare, and the list stays empty.
        waitUntil { activity.findViewById<ViewAnimator>(R.id.contentSwitcher).displayedChild == 1 }
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount)
    }
}
