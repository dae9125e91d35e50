/*
 * Shared setup and reading helpers for the profile tests. signedIn starts the servers, empties
 * FileProvider's root cache and signs in. profile opens ProfileActivity, and page waits for a
 * fragment of the wanted type. friend, found and invited fetch User objects the way the app's
 * lists do, ready to pass to profile. rows and views lay out and walk view trees, so tests compare
 * what is shown as text.
 */
package com.galvimex.andmaraphon.ui.profile

import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.bo.user.AccountRelation
import com.galvimex.andmaraphon.bo.user.User
import com.galvimex.andmaraphon.db.AppDatabase
import com.galvimex.andmaraphon.repository.LoginRepository
import com.galvimex.andmaraphon.repository.UsersRepository
import io.reactivex.schedulers.Schedulers
import org.robolectric.RuntimeEnvironment

/** Shared steps of the profile tests: a signed-in runner, the screens as the app opens them, what they show. */
object ProfileScreens {

    /** Stand-in servers and a seeded runner signed in. */
    fun signedIn(email: String = TestSupport.EMAIL) {
        TestSupport.startServers()
        forgetFileProviderRoots()
        TestSupport.signIn(email)
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, which outlives a test inside
     * one JVM while every test gets new app directories: the cache is emptied.
     */
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** A runner who has just registered (no activity, no badge, no friend). */
    fun signedUp() {
        TestSupport.startServers()
        // blockingGet makes registration finish before the test goes on.
        LoginRepository().registerAsoUser("nour@example.com", "Nour", "Ali", "secret123", "secret123", true, null).blockingGet()
    }

    /** A runner's profile as friend rows, contact rows and the bottom bar open it. */
    fun profile(user: User?, relation: AccountRelation): ProfileActivity =
        TestSupport.launch(ProfileActivity.getCallingIntent(RuntimeEnvironment.getApplication(), user, relation))

    inline fun <reified F : Fragment> page(activity: androidx.fragment.app.FragmentActivity): F {
        // Waits until a fragment of type F is attached, then returns the first one. The reified F
        // lets the type be checked at run time.
        TestSupport.waitUntil { activity.supportFragmentManager.fragments.any { it is F } }
        return activity.supportFragmentManager.fragments.filterIsInstance<F>().first()
    }

    /**
     * A getter, so each use builds a new UsersRepository on the current AppDatabase instance
     * instead of keeping one across tests.
     */
    private val users get() = UsersRepository(AppDatabase.instance.userDao())

    /** A friend as the app's friend list has it (the server's list, kept in the local store). */
    fun friend(id: String): User = users.getRemoteFriends().subscribeOn(Schedulers.io()).blockingGet().first { it.userId == id }

    /** A runner as the contact search finds it. */
    fun found(text: String): User = users.searchContactsList(text, 0, 20).blockingGet().first()

    /** A runner the signed-in one has invited (pending), as the invitations list has it. */
    fun invited(id: String): User = users.getUnconfirmedFriends().blockingGet().first { it.userId == id }

    /** Lays a list out on a phone-sized screen and returns the visible texts of each row. */
    fun rows(recycler: RecyclerView): List<String> {
        // An exact 480 × 4000 size gives room for every row of the short lists these tests use,
        // not only the rows that fit a phone's height.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 480, 4000)
        // Each row becomes its texts joined with " | ", for example "Activities | 4" for the end
        // of a statistics row.
        return (0 until recycler.childCount).map { TestSupport.texts(recycler.getChildAt(it)).joinToString(" | ") }
    }

    fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
}
