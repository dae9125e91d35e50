/*
 * Checks the badges tab of the profile: the badge grid with its New labels, the detail dialog,
 * sharing a badge picture, and opening a finished challenge. Each test signs in and opens a
 * ProfileActivity for one relation. badgesPage waits for the outer list and lays it out, and grid
 * then lays out the nested badge grid and pairs each tile with the Trophy its adapter holds.
 * Dialogs are read from ShadowAlertDialog's latest dialog, and started activities are read from
 * Robolectric shadows.
 */
package com.galvimex.andmaraphon.ui.profile

import android.app.AlertDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.TestSupport.waitUntil
import com.galvimex.andmaraphon.abstracts.adapters.BaseBindingArrayAdapter
import com.galvimex.andmaraphon.bo.badges.Trophy
import com.galvimex.andmaraphon.bo.user.AccountRelation
import com.galvimex.andmaraphon.ui.challenges.ChallengeDetailsActivity
import com.galvimex.andmaraphon.ui.profile.fragment.BadgesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class BadgesJobsTest {

    @Before
    fun setUp() = ProfileScreens.signedIn()

    /**
     * Waits until the adapter reports at least one item, then lays the list out so that getChildAt
     * and findViewById can reach its rows. The row texts returned by rows are discarded.
     */
    private fun badgesPage(activity: ProfileActivity): RecyclerView {
        val list = ProfileScreens.page<BadgesFragment>(activity).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        ProfileScreens.rows(list)
        return list
    }

    /** The badge grid: each badge's title (from the list the app bound) with its tile. */
    private fun grid(list: RecyclerView): List<Pair<Trophy, View>> {
        // The grid sits inside a row of the outer list, so it can be found only after that list
        // has been laid out. Laying the grid out in turn creates its tiles.
        val grid = list.findViewById<RecyclerView>(R.id.autoBadgesRecycler)
        ProfileScreens.rows(grid)
        @Suppress("UNCHECKED_CAST") val adapter = grid.adapter as BaseBindingArrayAdapter<Trophy>
        // The Trophy is looked up by each child's adapter position rather than by its child index.
        return (0 until grid.childCount).map { adapter.getItem(grid.getChildAdapterPosition(grid.getChildAt(it))) to grid.getChildAt(it) }
    }

    private fun label(tile: View) = tile.findViewById<TextView>(R.id.title).text.toString()

    @Test
    fun myBadgesShowEarnedOnesAsNewUntilTheirDetailIsOpened() {
        val profile = ProfileScreens.profile(null, AccountRelation.MY)
        val list = badgesPage(profile)
        assertEquals(listOf("My badges", "New | New", "My challenges", "Climb 300 m | 300 m of elevation gain"), ProfileScreens.rows(list))
        val tiles = grid(list)
        assertEquals(listOf("First steps" to "New", "50 km club" to "New", "Ten outings" to ""), tiles.map { it.first.title to label(it.second) })
        // An unearned badge has its image dimmed to alpha 0.3. The new-runner test expects this on
        // all three tiles.
        assertEquals(0.3f, tiles[2].second.findViewById<View>(R.id.badgeImage).alpha)

        tiles[1].second.performClick()
        waitUntil { true }
        val detail = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The date is computed rather than written out, so the assertion holds on any day the test
        // runs. UTC keeps the machine's time zone from shifting the day.
        val earned = LocalDate.now(ZoneOffset.UTC).minusDays(3).format(DateTimeFormatter.ofPattern("dd/MM/yy"))
        assertEquals(listOf("50 km club", "Cover 50 km over all your activities.", "Obtained on $earned", "Share", "OK"),
            TestSupport.texts(detail.window!!.decorView))
        detail.findViewById<View>(R.id.okBtn).performClick()
        waitUntil { !detail.isShowing }
        // Only the opened badge loses its label; the other earned badge stays New.
        assertEquals(listOf("New", "", ""), grid(list).map { label(it.second) })
        // Seen stays seen: the page opened again still shows it without the label.
        assertEquals(listOf("New", "", ""), grid(badgesPage(ProfileScreens.profile(null, AccountRelation.MY))).map { label(it.second) })

        // A badge not earned yet opens nothing.
        tiles[2].second.performClick()
        waitUntil { true }
        assertEquals(detail, ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun aFriendsPageShowsOnlyTheBadgesTheyEarnedWithoutNewLabelsOrSharing() {
        val profile = ProfileScreens.profile(ProfileScreens.friend("2"), AccountRelation.FRIEND)
        val list = badgesPage(profile)
        assertEquals(listOf("Badges", ""), ProfileScreens.rows(list))
        val tiles = grid(list)
        assertEquals(listOf("First steps" to ""), tiles.map { it.first.title to label(it.second) })
        tiles[0].second.performClick()
        waitUntil { true }
        val detail = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(View.GONE, detail.findViewById<View>(R.id.shareBtn).visibility)
        detail.findViewById<View>(R.id.okBtn).performClick()
        // A friend's badge opened is not marked seen on the runner's own page.
        assertEquals(listOf("New", "New", ""), grid(badgesPage(ProfileScreens.profile(null, AccountRelation.MY))).map { label(it.second) })
    }

    @Test
    fun sharingABadgeSendsItsPicture() {
        val list = badgesPage(ProfileScreens.profile(null, AccountRelation.MY))
        grid(list)[0].second.performClick()
        waitUntil { true }
        val detail = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        detail.findViewById<View>(R.id.shareBtn).performClick()
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so the also-block keeps that intent
        // while the application's shadow is polled.
        waitUntil { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        // A chooser carries the send intent in EXTRA_INTENT. When that extra is absent, the
        // started intent is itself treated as the send.
        val send = started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: started!!
        assertEquals(Intent.ACTION_SEND to "image/*", send.action to send.type)
        val picture = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.aso.marathonRiyad.util.share.provider", picture.authority)
        // Decoding the stream through the content resolver shows that the URI serves a real image
        // with non-zero size.
        val bitmap = app.contentResolver.openInputStream(picture).use { BitmapFactory.decodeStream(it) }
        assertTrue(bitmap.width > 0 && bitmap.height > 0)
    }

    @Test
    fun aFinishedChallengeOpensFromTheBadges() {
        val profile = ProfileScreens.profile(null, AccountRelation.MY)
        val list = badgesPage(profile)
        // Index 3 is the row after the "My challenges" header. It holds its own RecyclerView,
        // which must be laid out before its first child can be clicked.
        val challenges = list.getChildAt(3).findViewById<RecyclerView>(R.id.recyclerView)
        ProfileScreens.rows(challenges)
        challenges.getChildAt(0).performClick()
        val next = shadowOf(profile).nextStartedActivity
        assertEquals(ChallengeDetailsActivity::class.java.name to "103", next.component?.className to next.getStringExtra("challenge_details_id"))
    }

    @Test
    fun aNewRunnerSeesTheBadgesToEarnGreyedAndNoChallenges() {
        // signedUp registers a fresh runner on top of setUp's sign-in, so the page that follows
        // shows an account with nothing earned.
        ProfileScreens.signedUp()
        val list = badgesPage(ProfileScreens.profile(null, AccountRelation.MY))
        assertEquals(listOf("My badges", ""), ProfileScreens.rows(list))
        assertEquals(listOf(0.3f, 0.3f, 0.3f), grid(list).map { it.second.findViewById<View>(R.id.badgeImage).alpha })
    }
}
