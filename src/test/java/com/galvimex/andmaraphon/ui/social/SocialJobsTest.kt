/*
 * Robolectric tests that drive the social wall on a tall screen: each test opens SocialActivity
 * through its launch intent, finds one SocialFragment's RecyclerView per tab, and reads each
 * post's text from the last text view of each laid-out row. Loads finish asynchronously, so every
 * action is followed by Screen.waitFor before anything is read. The tests cover the tab order,
 * pages of ten posts with the next page asked for at the end, paging after the activity is
 * recreated, and where a tapped post opens: in the network's app if one resolves its link,
 * otherwise in WebActivity.
 */
package com.galvimex.andmaraphon.ui.social

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.abstracts.LoadingStatus
import com.galvimex.andmaraphon.ui.menu.Screen
import com.galvimex.andmaraphon.ui.web.WebActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * posts() reads only the rows the RecyclerView has laid out as children, so the screen height in
 * the qualifier decides how many posts a check can see at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class SocialJobsTest {

    @Before
    fun setUp() = Screen.start(email = null)

    /** The social wall, opened as the drawer's (never listed) social item opens it. */
    private fun open() = Robolectric.buildActivity(SocialActivity::class.java,
        SocialActivity.getLaunchIntent(RuntimeEnvironment.getApplication())).setup().get()

    /**
     * Picks the tab'th SocialFragment in the fragment manager's list, which relies on the
     * fragments being added in tab order; requireView throws if that fragment has no view yet.
     */
    private fun list(a: SocialActivity, tab: Int) =
        a.supportFragmentManager.fragments.filterIsInstance<SocialFragment>()[tab].requireView().findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Only attached children are read, so the result can be shorter than the adapter's itemCount.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    /** The text of each post shown (after its author and date). */
    private fun posts(list: RecyclerView) = rows(list).map { TestSupport.texts(it).last() }

    @Test
    fun theWallShowsEachNetworkNewestFirstAndLoadsOlderPostsAtTheEnd() {
        val social = open()
        val tabs = social.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Twitter", "Facebook", "Instagram"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val twitter = list(social, 0)
        // The Twitter tab loads on its own when the wall opens; nothing is read until its first
        // row is laid out.
        Screen.waitFor(social) { posts(twitter).isNotEmpty() }
        assertEquals(listOf("Bib pick-up opens tomorrow at the expo! #RiyadhMarathon", "Course preview video is out.",
            "Training tip: hydrate early."), posts(twitter).take(3))
        // A row's first two texts are the author and a relative time, before the post text that
        // posts() takes.
        assertEquals(listOf("Riyadh Marathon", "15 minutes ago"), TestSupport.texts(rows(twitter)[0]).take(2))
        // ten a page: the end of the first page asks for the next
        assertEquals(10, twitter.adapter!!.itemCount)
        // Position 9 is the last item of the first page; reaching it makes the list ask for page
        // two, which adds 2 posts for 12 in all.
        twitter.scrollToPosition(9)
        Screen.waitFor(social) { twitter.adapter!!.itemCount == 12 }
        twitter.scrollToPosition(11)
        // A wait with no condition lets the scroll's layout settle, so the last child is the 12th
        // post.
        Screen.waitFor(social)
        assertEquals("Tip 10: Thank the volunteers!", posts(twitter).last())

        (tabs.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        Screen.waitFor(social)
        assertEquals(1, social.findViewById<ViewPager>(R.id.pager).currentItem)
        assertEquals(listOf("Meet the pacers of this year's race.", "Highlights of last year."), posts(list(social, 1)))
        // With page 1 selected, the ViewPager also keeps its neighbour page 2 created, so the
        // Instagram list can be read without selecting its tab.
        assertEquals(listOf("Sunrise long run #RiyadhMarathon", "Finish line is ready"), posts(list(social, 2)))
    }

    @Test
    fun aWallRecreatedWithItsPostsStillLoadsTheNextPageAtTheEnd() {
        // The controller is kept so that the same activity can be recreated below.
        val controller = Robolectric.buildActivity(SocialActivity::class.java,
            SocialActivity.getLaunchIntent(RuntimeEnvironment.getApplication())).setup()
        Screen.waitFor(controller.get()) { posts(list(controller.get(), 0)).isNotEmpty() }
        // a configuration change: the screen is built anew, the posts kept
        controller.recreate()
        val social = controller.get()
        val twitter = list(social, 0)
        // the new screen reloads the first page
        val fragment = social.supportFragmentManager.fragments.filterIsInstance<SocialFragment>()[0]
        val status = ViewModelProviders.of(fragment).get(SocialListViewModel::class.java).loadingStatus
        Screen.waitFor(social) { status.value == LoadingStatus.SUCCESS }
        // Still 10 after the reload: page 0 replaces the kept posts instead of adding to them.
        assertEquals(10, twitter.adapter!!.itemCount)
        twitter.scrollToPosition(9)
        // Page two is still asked for at the end of the recreated list: 10 + 2 = 12.
        Screen.waitFor(social) { twitter.adapter!!.itemCount == 12 }
    }

    @Test
    fun aPostOpensInItsAppOrElseInTheWebView() {
        // a device with none of the networks' apps
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val social = open()
        // Waits for a laid-out row, clicks the first one and returns the intent it started;
        // nextStartedActivity takes that intent off the recorded queue, so each call sees only its
        // own click.
        fun openFirst(tab: Int): Intent {
            val list = list(social, tab)
            Screen.waitFor(social) { list.childCount > 0 }
            list.getChildAt(0).performClick()
            return shadowOf(social).nextStartedActivity
        }
        // Each tab's first post and the web address WebActivity must receive as extra_url.
        for ((tab, url) in listOf(0 to "https://twitter.com/1234567/status/1790000000000000001",
                1 to "http://localhost:8765/pages/pacers.html", 2 to "http://localhost:8765/pages/insta_sunrise.html")) {
            val web = openFirst(tab)
            assertEquals(WebActivity::class.java.name, web.component?.className)
            assertEquals(url, web.getStringExtra("extra_url"))
        }

        // Registers an activity that handles ACTION_VIEW with the twitter scheme, so an app for
        // Twitter links now resolves.
        val twitterApp = ComponentName("com.twitter.android", "com.twitter.android.UrlInterpreterActivity")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).run {
            addActivityIfNotPresent(twitterApp)
            addIntentFilterForActivity(twitterApp, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("twitter") })
        }
        // The same first tweet now opens in the app, with the status id taken from its web link.
        val tweet = openFirst(0)
        assertEquals(Intent.ACTION_VIEW, tweet.action)
        assertEquals("twitter://status?status_id=1790000000000000001", tweet.dataString)
    }
}
