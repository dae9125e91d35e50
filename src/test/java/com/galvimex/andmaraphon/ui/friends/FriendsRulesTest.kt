/*
 * Robolectric tests of the friends screen. Each test seeds friendships on the local server through
 * OtherRunners, then launches FriendsActivity in a fixed 360 by 1000 dp window. It waits through
 * Screen.waitFor until the expected rows are laid out before comparing names. The polling test
 * drives AsoApiManager's request poll on a TestScheduler instead of the UI. It swaps RxJava
 * scheduler handlers and resets each one in a finally block, so later tests get the default
 * schedulers back.
 */
package com.galvimex.andmaraphon.ui.friends

import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.api.aso.AsoApiManager
import com.galvimex.andmaraphon.ui.menu.Screen
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class FriendsRulesTest {

    @Before
    fun setUp() = Screen.start()

    private fun launch() = Robolectric.buildActivity(FriendsActivity::class.java,
        FriendsActivity.getLaunchIntent(RuntimeEnvironment.getApplication())).setup().get()

    /**
     * Reads the name TextView of every current child in child order, so it sees only rows the list
     * has laid out; a child without R.id.name makes this throw.
     */
    private fun names(list: ViewGroup) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() }

    /**
     * single() fails unless exactly one FriendsListFragment is attached; the result is the names
     * in that fragment's list with the given id.
     */
    private fun section(a: FragmentActivity, id: Int) =
        names(a.supportFragmentManager.fragments.filterIsInstance<FriendsListFragment>().single().requireView().findViewById(id))

    @Test
    fun sectionsAreSortedByLastNameAndTheBadgeCountsTheReceivedRequestsOnly() {
        // Signs in as the same account the app shows. The assertions below place requests sent to
        // "1" among this account's received ones.
        val sara = OtherRunners.signIn("runner@example.com")
        OtherRunners.register("Amal", "Zahrani").invite("1")
        OtherRunners.register("Badr", "Abbas").invite("1")
        OtherRunners.register("Carl", "Young").id.let(sara::invite)
        OtherRunners.register("Dana", "Baker").id.let(sara::invite)
        // Eve's request is accepted as soon as it arrives, so she ends up among the friends and
        // not among the received requests.
        OtherRunners.register("Eve", "Adams").let { it.invite("1"); sara.accept(it.id) }

        val friends = launch()
        // The sections load asynchronously, so the test waits for 2 friends and 3 received
        // requests before reading any section.
        Screen.waitFor(friends) { section(friends, R.id.friendsListRecycler).size == 2 && section(friends, R.id.pendingFriendsListRecycler).size == 3 }
        // Every section is sorted by last name, and the server's seeded runner falls in among the
        // new ones, for example Abbas, then Farouk, then Zahrani.
        assertEquals(listOf("Badr Abbas", "Lina Farouk", "Amal Zahrani"), section(friends, R.id.pendingFriendsListRecycler))
        assertEquals(listOf("Dana Baker", "Yusuf Nasser", "Carl Young"), section(friends, R.id.noAcceptedFriendsListRecycler))
        assertEquals(listOf("Eve Adams", "Omar Khalid"), section(friends, R.id.friendsListRecycler))
        // The badge must read 3, the number of received requests; counting the 3 sent ones as well
        // would make it 6.
        Screen.waitFor(friends) { "3" in TestSupport.texts(Screen.bottomItem(friends, "More")) }
    }

    @Test
    fun aPollRefusedWhileSignedOutLeavesTheRequestsPollGoing() {
        val polls = TestScheduler()
        // The handler is installed only while the manager is built, so the timer it creates runs
        // on the TestScheduler and advances only when the test moves it; finally resets the
        // handler even if the constructor throws.
        RxJavaPlugins.setComputationSchedulerHandler { polls }
        val manager = try { AsoApiManager(RuntimeEnvironment.getApplication(), ProjectApi.config.asoApi) }
            finally { RxJavaPlugins.setComputationSchedulerHandler(null) }
        // Runs on the real io scheduler, because the trampoline handler is installed only after
        // this line.
        ProjectApi.accountRepository.removeAccount().subscribeOn(Schedulers.io()).blockingAwait()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() } // each poll answered before the next step
        try {
            val counts = manager.pendingInvitesReplay.map { it.size }.test()
            // Runs the poll that is due at time zero, while no account is signed in.
            polls.triggerActions()
            TestSupport.signIn()
            // Two minutes of TestScheduler time fire the later polls, which now run signed in.
            polls.advanceTimeBy(2, TimeUnit.MINUTES)
            // Exactly one value means the refused poll emitted nothing and neither errored nor
            // completed the replay; a later poll then delivered the one received request.
            counts.assertValues(1).assertNoErrors().assertNotComplete() // Lina's request
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
    }

    @Test
    fun searchPagesByTwentyRestartsOnNewTextAndStopsAtAnEmptyPage() {
        // Zero-padded numbers keep name order equal to number order, so "Runner02" sorts before
        // "Runner10".
        repeat(20) { OtherRunners.register("Runner%02d".format(it + 1), "Pager") }
        val friends = launch()
        val search = friends.supportFragmentManager.fragments.filterIsInstance<FindContactsFragment>().single().requireView()
        val list = search.findViewById<RecyclerView>(R.id.contactsListRecycler)
        // Scrolls to the last adapter position, lets the screen settle, and returns the name on
        // the last laid-out row, which is the row at the end of the list.
        fun scrollToEnd(): String {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            Screen.waitFor(friends)
            return names(list).last()
        }
        Screen.waitFor(friends) { list.adapter!!.itemCount == 20 }
        Screen.waitFor(friends)
        // the server sorts by last name: Farouk, Khalid, 18 of the 20 Pagers; the next page has the rest
        assertEquals("Runner18 Pager", scrollToEnd())
        // 23 = the first page of 20 plus the 3 left over, that is 2 Pagers and one seeded runner.
        Screen.waitFor(friends) { list.adapter!!.itemCount == 23 }
        assertEquals("Maha Saleh", scrollToEnd())

        // New search text restarts paging, so the list is replaced by a fresh first page of 20
        // matches instead of being appended to.
        search.findViewById<TextView>(R.id.inputName).text = "pager"
        Screen.waitFor(friends) { list.adapter!!.itemCount == 20 }
        // a full first page asks for a second one, which is empty: the list stays as it was
        assertEquals("Runner20 Pager", scrollToEnd())
        Screen.waitFor(friends)
        // The second page for "pager" is empty, so the count stays at 20 and no further page is
        // requested.
        assertEquals(20, list.adapter!!.itemCount)
        assertEquals("Runner20 Pager", names(list).last())
    }
}
