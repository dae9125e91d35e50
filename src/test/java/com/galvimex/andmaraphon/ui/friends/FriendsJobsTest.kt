/*
 * Tests the friends screen against the local server on a tall screen, so more list rows are laid
 * out as children and visible to rows(). Each test opens the screen, waits until all three
 * sections of the seeded runner show rows, and then acts through clicks, swipes or
 * pull-to-refresh. It waits for the lists to change and often checks the server side by signing in
 * another account through OtherRunners. The tab contents are read from the FriendsListFragment and
 * FindContactsFragment views.
 */
package com.galvimex.andmaraphon.ui.friends

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.abstracts.LoadingStatus
import com.galvimex.andmaraphon.bo.user.AccountRelation
import com.galvimex.andmaraphon.bo.user.User
import com.galvimex.andmaraphon.ui.challenges.ChallengesActivity
import com.galvimex.andmaraphon.ui.menu.Screen
import com.galvimex.andmaraphon.ui.profile.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class FriendsJobsTest {

    @Before
    fun setUp() = Screen.start()

    /**
     * Returns only once the requests, invitations and friends sections all show rows, so every
     * caller starts from the fully loaded seeded state.
     */
    private fun openFriends(): FriendsActivity {
        val friends = Robolectric.buildActivity(FriendsActivity::class.java,
            FriendsActivity.getLaunchIntent(RuntimeEnvironment.getApplication())).setup().get()
        Screen.waitFor(friends) { loaded(friends) }
        return friends
    }

    /** All three sections of the seeded runner are on screen. */
    private fun loaded(a: FragmentActivity) =
        listOf(R.id.friendsListRecycler, R.id.pendingFriendsListRecycler, R.id.noAcceptedFriendsListRecycler).all { names(a, it).isNotEmpty() }

    /**
     * Each tab is a single fragment instance; single() throws if there are none or more than one.
     */
    private fun listView(a: FragmentActivity) = a.supportFragmentManager.fragments.filterIsInstance<FriendsListFragment>().single().requireView()
    private fun searchView(a: FragmentActivity) = a.supportFragmentManager.fragments.filterIsInstance<FindContactsFragment>().single().requireView()

    /**
     * A hidden list counts as empty, and only rows attached as children are counted.
     */
    private fun rows(list: ViewGroup) = if (list.isShown) (0 until list.childCount).map { list.getChildAt(it) } else emptyList()

    /** Names shown by the list [id] of the friends tab (or of [view]); none when it is hidden. */
    private fun names(a: FragmentActivity, id: Int, view: View = listView(a)) =
        rows(view.findViewById(id)).map { it.findViewById<TextView>(R.id.name).text.toString() }

    /**
     * Throws unless exactly one row in that list shows the name.
     */
    private fun row(a: FragmentActivity, id: Int, name: String, view: View = listView(a)) =
        rows(view.findViewById(id)).single { it.findViewById<TextView>(R.id.name).text == name }

    /**
     * A badge is any text under the row made only of digits.
     */
    private fun badge(row: View) = TestSupport.texts(row).filter { it.all(Char::isDigit) }

    @Test
    fun drawerFriendsItemShowsRequestsInvitationsAndFriendsAndPullToRefreshReloadsThem() {
        val home = Robolectric.buildActivity(ChallengesActivity::class.java).setup().get()
        Screen.openFromDrawer(home, "Friends")
        // The drawer item's started intent is captured from the home screen and then used to build
        // the friends screen.
        val friends = Robolectric.buildActivity(FriendsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        Screen.waitFor(friends) { loaded(friends) }
        assertEquals(listOf("Lina Farouk"), names(friends, R.id.pendingFriendsListRecycler))
        assertEquals(listOf("Yusuf Nasser"), names(friends, R.id.noAcceptedFriendsListRecycler))
        assertEquals(listOf("Omar Khalid"), names(friends, R.id.friendsListRecycler))

        // Another account sends runner 1 an invitation on the server; the open screen shows it
        // only after the pull-down, with the new request listed after the existing one.
        OtherRunners.signIn("maha@example.com").invite("1")
        Gestures.pullDown(listView(friends).findViewById<SwipeRefreshLayout>(R.id.refreshLayout))
        Screen.waitFor(friends) { names(friends, R.id.pendingFriendsListRecycler).size == 2 }
        assertEquals(listOf("Lina Farouk", "Maha Saleh"), names(friends, R.id.pendingFriendsListRecycler))
    }

    @Test
    fun aRunnerWithoutFriendsOrRequestsSeesTheEmptyText() {
        Screen.switchRunner("maha@example.com")
        val friends = Robolectric.buildActivity(FriendsActivity::class.java,
            FriendsActivity.getLaunchIntent(RuntimeEnvironment.getApplication())).setup().get()
        Screen.waitFor(friends) { "You have no friends yet." in TestSupport.texts(listView(friends)) }
        assertEquals(listOf("You have no friends yet."), TestSupport.texts(listView(friends)))
    }

    @Test
    fun acceptingAndRefusingRequestsMovesTheRequesterOrDropsTheRequest() {
        val maha = OtherRunners.signIn("maha@example.com")
        maha.invite("1")
        // The invitation is sent before opening, so it arrives with the first load.
        val friends = openFriends()
        row(friends, R.id.pendingFriendsListRecycler, "Lina Farouk").findViewById<View>(R.id.addFriendButton).performClick()
        // Accepting moves the requester from the requests section to the friends section.
        Screen.waitFor(friends) { names(friends, R.id.friendsListRecycler).size == 2 }
        assertEquals(listOf("Maha Saleh"), names(friends, R.id.pendingFriendsListRecycler))
        assertEquals(listOf("Lina Farouk", "Omar Khalid"), names(friends, R.id.friendsListRecycler))

        row(friends, R.id.pendingFriendsListRecycler, "Maha Saleh").findViewById<View>(R.id.rejectFriendButton).performClick()
        Screen.waitFor(friends) { names(friends, R.id.pendingFriendsListRecycler).isEmpty() }
        // Checks from that account's side that no received requests are left and that the friend
        // ids are exactly the two accepted ones. The refused requester's sent list is empty, so
        // refusing dropped the request on the server too.
        val sara = OtherRunners.signIn("runner@example.com")
        Screen.waitFor { sara.receivedFrom().isEmpty() }
        assertEquals(setOf("2", "3"), sara.friendIds().toSet())
        assertEquals(emptyList<String>(), maha.sentTo())
    }

    @Test
    fun swipingAFriendAwayRemovesTheFriendship() {
        val friends = openFriends()
        val list = listView(friends).findViewById<ViewGroup>(R.id.friendsListRecycler)
        // A left swipe on the row removes the friendship; the server side is then polled without
        // an activity until it agrees.
        Gestures.swipeLeft(list, row(friends, R.id.friendsListRecycler, "Omar Khalid"))
        Screen.waitFor(friends) { names(friends, R.id.friendsListRecycler).isEmpty() }
        val sara = OtherRunners.signIn("runner@example.com")
        Screen.waitFor { sara.friendIds().isEmpty() }
        // the requests and invitations stay on screen
        assertEquals(listOf("Lina Farouk"), names(friends, R.id.pendingFriendsListRecycler))
    }

    @Test
    fun tappingAFriendOrARequesterOpensTheirProfile() {
        val friends = openFriends()
        // open clicks a row and returns the name and relation carried by the profile intent; a
        // requester and an invited runner open as STRANGER, a friend as FRIEND.
        fun open(list: Int, name: String): Pair<String, Any?> {
            row(friends, list, name).performClick()
            val intent = shadowOf(friends).nextStartedActivity
            assertEquals(ProfileActivity::class.java.name, intent.component?.className)
            return (intent.getSerializableExtra("extra_user") as User).name to intent.getSerializableExtra("extra_relation")
        }
        assertEquals("Omar Khalid" to AccountRelation.FRIEND, open(R.id.friendsListRecycler, "Omar Khalid"))
        assertEquals("Lina Farouk" to AccountRelation.STRANGER, open(R.id.pendingFriendsListRecycler, "Lina Farouk"))
        assertEquals("Yusuf Nasser" to AccountRelation.STRANGER, open(R.id.noAcceptedFriendsListRecycler, "Yusuf Nasser"))
    }

    @Test
    fun findingRunnersByNameAndInvitingOne() {
        val friends = openFriends()
        val search = searchView(friends)
        // The search tab first lists three runners; typing "sal" narrows the list to the one name
        // containing it, whatever the case.
        Screen.waitFor(friends) { names(friends, R.id.contactsListRecycler, search).size == 3 }
        assertEquals(listOf("Lina Farouk", "Omar Khalid", "Maha Saleh"), names(friends, R.id.contactsListRecycler, search))

        search.findViewById<TextView>(R.id.inputName).text = "sal"
        Screen.waitFor(friends) { names(friends, R.id.contactsListRecycler, search) == listOf("Maha Saleh") }
        // The clear button shows once the field holds text.
        assertTrue(search.findViewById<View>(R.id.clearInputText).isShown)

        row(friends, R.id.contactsListRecycler, "Maha Saleh", search).findViewById<View>(R.id.addButtonLayout).performClick()
        // An invited runner leaves the results, and the inviting account's sent list on the server
        // then holds id "5".
        Screen.waitFor(friends) { names(friends, R.id.contactsListRecycler, search).isEmpty() }
        val sara = OtherRunners.signIn("runner@example.com")
        Screen.waitFor { "5" in sara.sentTo() }
    }

    @Test
    fun aSearchCutOffByTheNetworkLeavesTheFieldSearching() {
        val friends = openFriends()
        val fragment = friends.supportFragmentManager.fragments.filterIsInstance<FindContactsFragment>().single()
        val search = fragment.requireView()
        Screen.waitFor(friends) { names(friends, R.id.contactsListRecycler, search).size == 3 }
        // With the server stopped, the next search fails, which is read from the search fragment's
        // ViewModel status.
        StandInServer.stop()
        search.findViewById<TextView>(R.id.inputName).text = "sa"
        val status = ViewModelProviders.of(fragment).get(FindContactsViewModel::class.java).loadingStatus
        Screen.waitFor(friends) { status.value == LoadingStatus.FAILURE }
        StandInServer.start(TestSupport.PORT) // afresh: the runner signs in again
        // Signs in again against the fresh server; the same field then searches normally.
        Screen.switchRunner(TestSupport.EMAIL)
        search.findViewById<TextView>(R.id.inputName).text = "sal"
        Screen.waitFor(friends) { names(friends, R.id.contactsListRecycler, search) == listOf("Maha Saleh") }
    }

    @Test
    fun pendingRequestsShowAsBadgesOnMoreAndOnFriendsUntilAnswered() {
        val friends = openFriends()
        // One pending request shows as "1" on the bottom More item and on the drawer's Friends
        // row.
        Screen.waitFor(friends) { badge(Screen.bottomItem(friends, "More")) == listOf("1") }
        assertEquals(listOf("1"), badge(Screen.row(Screen.openDrawer(friends), "Friends")))
        // Clicking More again closes the drawer that openDrawer opened.
        Screen.bottomItem(friends, "More").performClick()
        Screen.waitFor(friends) { !Screen.isDrawerOpen(friends) }

        // Accepting the only request clears both badges; the drawer is reopened to check its row.
        row(friends, R.id.pendingFriendsListRecycler, "Lina Farouk").findViewById<View>(R.id.addFriendButton).performClick()
        Screen.waitFor(friends) { badge(Screen.bottomItem(friends, "More")).isEmpty() }
        val drawer = Screen.openDrawer(friends)
        Screen.waitFor(friends) { badge(Screen.row(drawer, "Friends")).isEmpty() }
    }
}
