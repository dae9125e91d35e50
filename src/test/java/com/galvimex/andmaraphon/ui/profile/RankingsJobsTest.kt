/*
 * Checks the rankings fragment, hosted alone in a plain AppCompatActivity. open adds it with
 * commitNow so its view exists at once, and list looks the RecyclerView up on every use.
 * chooseType picks a ranking type through the dialog that the type label opens. Spinner selections
 * change the metric, and compare buttons are checked by the activity they start.
 */
package com.galvimex.andmaraphon.ui.profile

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport.waitUntil
import com.galvimex.andmaraphon.ui.profile.fragment.rankings.ProfileRankingsFragment
import com.galvimex.andmaraphon.ui.statistics.StatisticComparisonActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The rankings page: a profile tab of enterprise builds only, so it is opened here on its own. */
@RunWith(RobolectricTestRunner::class)
class RankingsJobsTest {

    @Before
    fun setUp() = ProfileScreens.signedIn()

    private lateinit var host: AppCompatActivity
    private lateinit var page: View
    private val list get() = page.findViewById<RecyclerView>(R.id.recyclerView)

    private fun open() {
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow runs the transaction synchronously, so fragments.first() below already has its
        // view.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ProfileRankingsFragment()).commitNow()
        page = host.supportFragmentManager.fragments.first().requireView()
    }

    private fun rowsBecome(expected: List<String>) {
        // Polls until the laid-out rows equal expected exactly, since a change of type or metric
        // reaches the list after the click returns.
        waitUntil { ProfileScreens.rows(list) == expected }
    }

    private fun chooseType(label: String) {
        page.findViewById<TextView>(R.id.rankingType).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Picks the index of the dialog item whose text matches label and clicks it. first throws
        // when no item matches.
        val at = (0 until dialog.listView.count).first { dialog.listView.adapter.getItem(it) == label }
        dialog.listView.performItemClick(null, at, at.toLong())
        waitUntil { page.findViewById<TextView>(R.id.rankingType).text == label }
    }

    private fun compareFromRow(position: Int) =
        list.getChildAt(position).findViewById<View>(R.id.compareButton).performClick().let { shadowOf(host).nextStartedActivity }

    @Test
    fun myGroupAndTheGroupsRankByChallengesAndOpenComparisons() {
        open()
        assertEquals("My group", page.findViewById<TextView>(R.id.rankingType).text)
        // The runner's own row has nothing to compare.
        rowsBecome(listOf("1. | Sara | 2", "2. | Omar | 2 | Compare with"))
        val withOmar = compareFromRow(1)
        assertEquals(StatisticComparisonActivity::class.java.name to "2", withOmar.component?.className to withOmar.getStringExtra("extra_user_id"))

        chooseType("Groups")
        rowsBecome(listOf("1. | Riyadh Runners Club | 4", "2. | Desert Striders | 1 | Compare with"))
        val withGroup = compareFromRow(1)
        // A group row's comparison carries extra_group_id instead of extra_user_id.
        assertEquals("g2", withGroup.getStringExtra("extra_group_id"))
    }

    @Test
    fun theMetricChosenReordersTheRunners() {
        open()
        chooseType("Runners")
        val spinner = page.findViewById<Spinner>(R.id.contentFilter)
        // Ties keep the order the server gave (farthest first).
        rowsBecome(listOf("1. | Sara | 2", "2. | Omar | 2 | Compare with", "3. | Lina | 1 | Compare with",
            "4. | Karim | 0 | Compare with", "5. | Yusuf | 0 | Compare with", "6. | Maha | 0 | Compare with"))
        // Each selection changes the metric. The rows are renumbered from 1 in the new order, and
        // the runner's own row still has no compare button.
        spinner.setSelection(1)
        rowsBecome(listOf("1. | Karim | 3 | Compare with", "2. | Sara | 3", "3. | Yusuf | 1 | Compare with",
            "4. | Omar | 1 | Compare with", "5. | Lina | 1 | Compare with", "6. | Maha | 1 | Compare with"))
        spinner.setSelection(3)
        rowsBecome(listOf("1. | Karim | 120.0 | Compare with", "2. | Sara | 67.8", "3. | Yusuf | 40.0 | Compare with",
            "4. | Omar | 24.0 | Compare with", "5. | Lina | 7.5 | Compare with", "6. | Maha | 5.0 | Compare with"))
    }
}
