package com.galvimex.andmaraphon.ui.challenges

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import android.widget.ViewAnimator
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.bo.challenges.ChallengeDetails
import com.galvimex.andmaraphon.bo.statistic.StatsComparison
import com.galvimex.andmaraphon.bo.user.AccountRelation
import com.galvimex.andmaraphon.bo.user.User
import com.galvimex.andmaraphon.ui.challenges.ChallengesKit.joined
import com.galvimex.andmaraphon.ui.challenges.ChallengesKit.nextStarted
import com.galvimex.andmaraphon.ui.challenges.ChallengesKit.openDetails
import com.galvimex.andmaraphon.ui.challenges.ChallengesKit.openList
import com.galvimex.andmaraphon.ui.challenges.ChallengesKit.row
import com.galvimex.andmaraphon.ui.challenges.ChallengesKit.shown
import com.galvimex.andmaraphon.ui.challenges.ChallengesKit.text
import com.galvimex.andmaraphon.TestSupport.texts
import com.galvimex.andmaraphon.ui.challenges.fragment.ChallengeDescriptionFragment
import com.galvimex.andmaraphon.ui.challenges.fragment.ChallengeDetailsFragment
import com.galvimex.andmaraphon.ui.challenges.fragment.ChallengeFriendsFragment
import com.galvimex.andmaraphon.ui.challenges.fragment.ChallengeStatisticsFragment
import com.galvimex.andmaraphon.ui.challenges.view.ChallengeInfoView
import com.galvimex.andmaraphon.ui.challenges.viewmodel.ChallengeDetailsViewModel
import com.galvimex.andmaraphon.ui.image.ImageActivity
import com.galvimex.andmaraphon.ui.players.DMPlayerActivity
import com.galvimex.andmaraphon.ui.players.YouTubePlayerActivity
import com.galvimex.andmaraphon.ui.profile.ProfileActivity
import com.galvimex.andmaraphon.ui.profile.ProfileScreens
import com.galvimex.andmaraphon.ui.statistics.StatisticComparisonActivity
import com.galvimex.andmaraphon.ui.statistics.StatisticInfoActivity
import com.galvimex.andmaraphon.ui.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/** B5–B12: a challenge's details, its links, media, sharing, statistics and friends. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h4000dp")
class ChallengeDetailsTest {

    private val base = "http://localhost:${TestSupport.PORT}"

    /**
     * Opens the details from the launch intent other screens would use, skipping the list;
     * openDetails returns the started activity.
     */
    private fun details(id: String): ChallengeDetailsActivity =
        openDetails(ChallengeDetailsActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), id))

    /**
     * The unchecked cast throws when the container is empty or holds another fragment, which fails
     * the test early.
     */
    private fun details(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as ChallengeDetailsFragment

    /** The child screen shown in a container of the details, once the details placed it. */
    private inline fun <reified F : Fragment> part(activity: FragmentActivity, container: Int): F? {
        // The details fragment adds its parts through its child fragment manager; running the
        // pending transactions first lets findFragmentById see parts already committed. The lambda
        // returns true, so the wait ends right after that run.
        TestSupport.waitUntil { details(activity).childFragmentManager.executePendingTransactions(); true }
        // The safe cast turns both an empty container and a fragment of another type into null,
        // which the tests use to assert that a part is absent.
        return details(activity).childFragmentManager.findFragmentById(container) as? F
    }

    private fun info(activity: Activity) = activity.findViewById<ChallengeInfoView>(R.id.challenge)

    /**
     * Fails with a NullPointerException when the friends part is not shown, and waits for at least
     * one laid-out row so callers can read getChildAt(0).
     */
    private fun friendRows(activity: FragmentActivity): RecyclerView {
        val friends = part<ChallengeFriendsFragment>(activity, R.id.friendsFragmentContainer)!!
        val list = friends.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.waitUntil { list.childCount > 0 }
        return list
    }

    /**
     * Goes from the list to the details: the click lands on the parent of the title view that row
     * returns, the row itself, and the intent it asks for is then started as the details screen.
     */
    @Test
    fun tappingARowOpensTheChallengesDetails() {
        ChallengesKit.start()
        val list = openList()
        (row(list, "Run 30 km").parent as View).performClick()
        val screen = openDetails(nextStarted(list))
        // The header, the description with its rewards, the statistics part, the share bar and the
        // first friend are all checked on the one screen reached through the list.
        assertEquals("Run 30 km", text(info(screen), R.id.title))
        val description = part<ChallengeDescriptionFragment>(screen, R.id.detailsFragmentContainer)!!.requireView()
        assertEquals("Add up 30 km of running while the challenge is open.", text(description, R.id.description))
        assertTrue(texts(description).containsAll(listOf("Race jersey", "Finisher medal")))
        assertTrue(part<ChallengeStatisticsFragment>(screen, R.id.statsFragmentContainer) != null)
        assertTrue(shown(screen.findViewById(R.id.shareContainer)))
        assertEquals("Omar Khalid", text(friendRows(screen).getChildAt(0), R.id.name))
    }

    /**
     * Which parts the details place depends on the challenge: 102 is open and not taken part in,
     * 104 has not started, and 103 is finished and was taken part in.
     */
    @Test
    fun detailsShowStatisticsOnlyWhenTakingPartAndNothingMoreBeforeTheStart() {
        ChallengesKit.start()
        // Not taken part in: a description and friends, but no statistics.
        val notJoined = details("102")
        assertTrue(part<ChallengeDescriptionFragment>(notJoined, R.id.detailsFragmentContainer) != null)
        assertEquals(null, part<ChallengeStatisticsFragment>(notJoined, R.id.statsFragmentContainer))
        val friends = part<ChallengeFriendsFragment>(notJoined, R.id.friendsFragmentContainer)!!
        // Waits for the friends list to get its adapter, so the participating title has its
        // settled visibility before it is checked.
        TestSupport.waitUntil { friends.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter != null }
        assertFalse(shown(friends.requireView().findViewById(R.id.titleParticipating))) // no friend in it

        // Not started yet: only the description, with neither statistics nor friends.
        val upcoming = details("104")
        assertTrue(part<ChallengeDescriptionFragment>(upcoming, R.id.detailsFragmentContainer) != null)
        assertEquals(null, part<ChallengeStatisticsFragment>(upcoming, R.id.statsFragmentContainer))
        assertEquals(null, part<ChallengeFriendsFragment>(upcoming, R.id.friendsFragmentContainer))

        // finished, taken part in: the details come from the year's list, still finished
        val finished = details("103")
        assertEquals("Completed", text(info(finished), R.id.status))
        assertTrue(part<ChallengeStatisticsFragment>(finished, R.id.statsFragmentContainer) != null)
        assertTrue(part<ChallengeFriendsFragment>(finished, R.id.friendsFragmentContainer) != null)
    }

    /**
     * Joining from the details when the runner has a connected tracker: the button hides, the
     * runner's info shows, no dialog appears, and the server records the runner in challenge 105,
     * the "Swim 3 km" row.
     */
    @Test
    fun takingPartFromTheDetailsJoinsTheChallenge() {
        ChallengesKit.start()
        val list = openList() // syncs the runner's connected tracker, which the details read
        (row(list, "Swim 3 km").parent as View).performClick()
        val screen = openDetails(nextStarted(list))
        // ViewModelProviders.of on the details fragment gives the view model scoped to that
        // fragment; waiting for hasAppsConnected keeps the click from running before that state is
        // loaded.
        val model = ViewModelProviders.of(details(screen)).get(ChallengeDetailsViewModel::class.java)
        TestSupport.waitUntil { model.hasAppsConnected() }
        val button = info(screen).findViewById<View>(R.id.buttonParticipateContainer)
        button.performClick()
        assertFalse(shown(button))
        assertTrue(shown(info(screen).findViewById(R.id.userInfo)))
        assertEquals(null, ShadowDialog.getLatestDialog())
        // The join reaches the server after the click, so this waits instead of checking once.
        TestSupport.waitUntil { joined("105") }
    }

    /**
     * A runner with no sport app connected: the participate tap shows a dialog, and its negative
     * button ends the details with RESULT_OK, after which the list opens the profile on its
     * preferences. Nothing is joined.
     */
    @Test
    fun withoutASportAppTheDetailsSendTheRunnerToThePreferencesThroughTheList() {
        ChallengesKit.start("maha@example.com")
        val list = openList()
        (row(list, "Swim 3 km").parent as View).performClick()
        val request = nextStarted(list)
        val screen = openDetails(request)
        info(screen).findViewById<View>(R.id.buttonParticipateContainer).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        TestSupport.waitUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Robolectric does not hand an activity result back to the caller by itself, so the list
        // receives it by hand for the same request intent; only then does it start the profile
        // screen.
        shadowOf(list).receiveResult(request, Activity.RESULT_OK, null)
        val next = nextStarted(list)
        assertEquals(ProfileActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("extra_show_preferences", false))
        assertFalse(joined("105"))
    }

    /**
     * The winner gift and the partner icon in the header, and the finisher gift's sponsor image in
     * the description, each open a server page in WebActivity.
     */
    @Test
    fun giftAndPartnerLinksOpenTheirPages() {
        ChallengesKit.start()
        val screen = details("101")
        info(screen).findViewById<View>(R.id.winnerGift).performClick()
        assertEquals("$base/pages/gifts.html", page(nextStarted(screen)))
        info(screen).findViewById<View>(R.id.icon).performClick()
        assertEquals("$base/pages/partners_en.html", page(nextStarted(screen)))
        val description = part<ChallengeDescriptionFragment>(screen, R.id.detailsFragmentContainer)!!.requireView()
        description.findViewById<View>(R.id.finisherGift).findViewById<View>(R.id.sponsorItemImage).performClick()
        assertEquals("$base/pages/gifts.html", page(nextStarted(screen)))
    }

    /**
     * Checks that the intent targets WebActivity and returns its extra_url; the !! fails the test
     * when the URL extra is missing.
     */
    private fun page(intent: Intent): String {
        assertEquals(WebActivity::class.java.name, intent.component?.className)
        return intent.getStringExtra("extra_url")!!
    }

    /**
     * Challenge 101 has an image: there is no play badge, and tapping the media block opens
     * ImageActivity with the server's image URL for that challenge.
     */
    @Test
    fun tappingTheImageOpensItFullScreen() {
        ChallengesKit.start()
        val screen = details("101")
        val media = part<ChallengeDescriptionFragment>(screen, R.id.detailsFragmentContainer)!!.requireView()
        assertFalse(shown(media.findViewById(R.id.play)))
        media.findViewById<View>(R.id.media_include).performClick() // the media block: the include's id
        val next = nextStarted(screen)
        assertEquals(ImageActivity::class.java.name, next.component?.className)
        assertEquals("$base/images/challenge_101.png", next.getStringExtra(ImageActivity.EXTRA_IMAGE_URL))
    }

    /**
     * Challenges 102 and 104 carry videos, and each must open its own player activity with the
     * video URL under that player's extra key.
     */
    @Test
    fun videosOpenInThePlayerOfTheirSite() {
        ChallengesKit.start()
        // Each entry is a List<String>, destructured through List.component1 to component3 into
        // the challenge id, the expected player class name and the extra key.
        for ((id, player, extra) in listOf(
            listOf("102", YouTubePlayerActivity::class.java.name, YouTubePlayerActivity.EXTRA_VIDEO_URL),
            listOf("104", DMPlayerActivity::class.java.name, DMPlayerActivity.EXTRA_URL))) {
            val screen = details(id)
            val media = part<ChallengeDescriptionFragment>(screen, R.id.detailsFragmentContainer)!!.requireView()
            assertTrue(shown(media.findViewById(R.id.play)))
            media.findViewById<View>(R.id.media_include).performClick()
            val next = nextStarted(screen)
            assertEquals(player, next.component?.className)
            // The expected URL is the mediaUrl of the ChallengeDetails the header shows, so the
            // player must receive it unchanged.
            assertEquals((info(screen).challengeInfo as ChallengeDetails).mediaUrl, next.getStringExtra(extra))
        }
    }

    /**
     * Copy sharing sends an image through ACTION_SEND, and the stream must be a content Uri under
     * the app's share provider authority checked below.
     */
    @Test
    fun copyShareSendsTheChallengesBadgeImage() {
        ChallengesKit.start()
        val screen = details("101")
        screen.findViewById<View>(R.id.shareCopy).performClick()
        val share = nextStarted(screen)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("image/*", share.type)
        assertEquals("com.aso.marathonRiyad.util.share.provider", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
    }

    /**
     * A share target whose package is installed gets an ACTION_SEND aimed at that package; a
     * target that is not installed gets an ACTION_VIEW of its store page instead.
     */
    @Test
    fun sharingToAnAppGoesToItOrToItsStorePage() {
        ChallengesKit.start()
        // Registers a package with one activity in Robolectric's package manager, so the app sees
        // it as installed; the second target's package is never registered.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "com.facebook.katana"
            activities = arrayOf(ActivityInfo().apply { packageName = "com.facebook.katana"; name = "com.facebook.katana.Share" })
        })
        val screen = details("101")
        screen.findViewById<View>(R.id.shareFacebook).performClick()
        val facebook = nextStarted(screen)
        assertEquals(Intent.ACTION_SEND, facebook.action)
        assertEquals("com.facebook.katana", facebook.`package`)
        screen.findViewById<View>(R.id.shareTwitter).performClick()
        val twitter = nextStarted(screen)
        assertEquals(Intent.ACTION_VIEW, twitter.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.twitter.android", twitter.dataString)
    }

    /**
     * Challenge 101's statistics read as label and value pairs in this order; the speed agrees
     * with the other values, since 20.6 km over 2 hours gives 10.3 km/h. The info button opens
     * StatisticInfoActivity.
     */
    @Test
    fun statisticsShowWhatTheRunnerDidInTheChallenge() {
        ChallengesKit.start()
        val screen = details("101")
        val stats = part<ChallengeStatisticsFragment>(screen, R.id.statsFragmentContainer)!!.requireView()
        assertEquals(listOf("Distance (km)", "20.6", "Duration", "2h00", "Speed (km/h)", "10.3", "Elevation gain (m)", "100", "Activities", "2"),
            texts(stats))
        stats.findViewById<View>(R.id.info).performClick()
        assertEquals(StatisticInfoActivity::class.java.name, nextStarted(screen).component?.className)
    }

    /**
     * The first friend row shows that friend's share of the goal: 15.0 of 30.0 km, as in the
     * comparison test below, gives 50.0%. Tapping the row opens ProfileActivity with user "2" as a
     * friend.
     */
    @Test
    fun aFriendInTheChallengeShowsTheirProgressAndOpensTheirProfile() {
        ChallengesKit.start()
        val screen = details("101")
        val omar = friendRows(screen).getChildAt(0)
        assertEquals("Completed: 50.0%", text(omar, R.id.progress))
        omar.performClick()
        val next = nextStarted(screen)
        assertEquals(ProfileActivity::class.java.name, next.component?.className)
        assertEquals("2", (next.getSerializableExtra("extra_user") as User).userId)
        assertEquals(AccountRelation.FRIEND, next.getSerializableExtra("extra_relation"))
    }

    /**
     * Compare builds a StatsComparison of the runner, the friend and the challenge; the comparison
     * screen it launches then shows each runner's distance against the 30 km goal.
     */
    @Test
    fun compareOpensTheComparisonOfBothRunnersInTheChallenge() {
        ChallengesKit.start()
        val screen = details("101")
        friendRows(screen).getChildAt(0).findViewById<View>(R.id.compareButton).performClick()
        val next = nextStarted(screen)
        assertEquals(StatisticComparisonActivity::class.java.name, next.component?.className)
        val comparison = next.getSerializableExtra("extra_stats_comparison") as StatsComparison
        // Float distances are compared within 0.01.
        assertEquals(20.6f, comparison.myStatsHolder!!.stats!!.distanceTravelledKm, 0.01f)
        assertEquals("Omar Khalid", comparison.otherStatsHolder!!.name)
        assertEquals(101L, (next.getSerializableExtra("extra_challenge_details") as ChallengeDetails).id)
        // The progress row: each runner's own distance against the goal.
        val list = TestSupport.launch<StatisticComparisonActivity>(next).findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Rows are read as " | "-joined texts, and the progress row is the one containing " / 30".
        // Its percentages are cut down, not rounded: 20.6 / 30.0 is 68.67%, shown as "(68%)", and
        // 15.0 / 30.0 gives "(50%)".
        assertEquals(listOf("(68%)", "20.6 / 30.0 km", "(50%)", "15.0 / 30.0 km"),
            ProfileScreens.rows(list).single { it.contains(" / 30") }.split(" | "))
    }

    /**
     * Stopping the server before the screen is built makes its first load fail, so the switcher
     * shows the empty state as child 1. After the server is started again, retry shows the content
     * as child 2.
     */
    @Test
    fun aFailedLoadShowsTheEmptyStateAndRetryLoadsAgain() {
        ChallengesKit.start()
        StandInServer.stop()
        // setup() takes the activity through create, start and resume, so its load starts against
        // the stopped server.
        val screen = Robolectric.buildActivity(ChallengeDetailsActivity::class.java,
            ChallengeDetailsActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), "101")).setup().get()
        val switcher = screen.findViewById<ViewAnimator>(R.id.contentSwitcher)
        TestSupport.waitUntil { switcher.displayedChild == 1 }
        assertEquals("No data available.", text(screen.window.decorView, R.id.empty))
        ChallengesKit.start() // back up (a restarted stand-in has forgotten the session: signed in anew)
        screen.findViewById<View>(R.id.btnRetry).performClick()
        TestSupport.waitUntil { info(screen).challengeInfo != null && switcher.displayedChild == 2 }
        assertEquals("Run 30 km", text(info(screen), R.id.title))

        // without a challenge id there is nothing to show
        val none = Robolectric.buildActivity(ChallengeDetailsActivity::class.java).setup().get()
        assertTrue(none.isFinishing)
    }
}
