/*
 * Two rules of the social wall: the tabs follow the served config's content availability, and
 * SocialListViewModel's paging, checked on the view model directly without a screen. tearDown
 * serves the bundled asset config again after each test. Paging goes 10 posts for page 0, 12 after
 * page 1, still 12 after an empty page 2, then back to 10 when page 0 is loaded again. A load with
 * no network name fetches nothing.
 */
package com.galvimex.andmaraphon.ui.social

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.init.InitConfig
import com.galvimex.andmaraphon.bo.social.SocialFeed
import com.galvimex.andmaraphon.bo.social.SocialTwitterItem
import com.galvimex.andmaraphon.ui.menu.Screen
import com.galvimex.andmaraphon.ui.splash.StartSupport
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SocialRulesTest {

    @Before
    fun setUp() = Screen.start(email = null)

    @After
    fun tearDown() = StartSupport.serveConfig(StartSupport.assetConfig()) // ProjectApi keeps the config across tests

    @Test
    fun instagramIsLeftOutWhenTheConfigSaysSo() {
        // The config is a copy of the one currently loaded, with Instagram off, and it is served
        // before the activity is built, so the tabs are chosen from it.
        StartSupport.serveConfig(ProjectApi.config.copy(contentAvailability = InitConfig.ContentAvailability(instagram = false)))
        val social = Robolectric.buildActivity(SocialActivity::class.java, SocialActivity.getLaunchIntent(RuntimeEnvironment.getApplication())).setup().get()
        val tabs = social.findViewById<TabLayout>(R.id.tabs)
        // Only two tabs are built, in the same order as with all three.
        assertEquals(listOf("Twitter", "Facebook"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun anEmptyPageKeepsTheListAndTheFirstPageReplacesIt() {
        // With no lifecycle owner, observeForever receives every value, and list always holds the
        // latest one.
        val model = SocialListViewModel()
        var list: List<SocialFeed>? = null
        model.twitterSocialList.observeForever { list = it }
        // Waits for the expected size and for the status to leave LOADING; size alone would also
        // match the list left by the previous page.
        fun load(page: Int, expected: Int) {
            model.loadSocial("twitter", page)
            TestSupport.waitUntil { list?.size == expected && model.loadingStatus.value != com.galvimex.andmaraphon.abstracts.LoadingStatus.LOADING }
        }
        load(0, 10)
        load(1, 12)
        // Page 2 is empty: 12 before, 12 after, so an empty page keeps the list rather than
        // clearing it.
        load(2, 12)
        // The last item is still the twelfth tweet, so the empty page added nothing and dropped
        // nothing.
        assertEquals("1790000000000000012", (list!!.last() as SocialTwitterItem).twitterId)
        // Page 0 again gives 10 rather than 22: the first page replaces the list.
        load(0, 10)
        // without a network, nothing is fetched nor kept
        model.loadSocial(null, 0)
        TestSupport.waitUntil { model.loadingStatus.value != com.galvimex.andmaraphon.abstracts.LoadingStatus.LOADING }
        // The other networks' lists were never set, so they stay null.
        assertNull(model.fbSocialList.value)
        assertNull(model.instaSocialList.value)
    }
}
