/*
 * Shared test helpers. startServers resets process-wide app state and the servers, signIn goes
 * through the real login, and launch, tapTab and texts drive and read screens. waitUntil is the
 * loop that the others use to let queued main-thread work run.
 */
package com.galvimex.andmaraphon

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.repository.LoginRepository
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** Shared by the tests: the stand-in servers, a signed-in runner, waiting for async work. */
object TestSupport {
    const val PORT = 8765
    const val EMAIL = "runner@example.com"
    const val PASSWORD = "secret123"

    /**
     * Starts the stand-in servers with fresh state from their seed, as a fresh app process meets
     * them: the app's singletons outlive a Robolectric test, so the runner an earlier test signed
     * in is signed out, and the view models' shared factory, which keeps the application it was
     * first given (an earlier test's, perhaps switched to another language), is dropped.
     */
    fun startServers() {
        // Runs whatever an earlier test left on the main looper before the state it touches is
        // reset.
        shadowOf(Looper.getMainLooper()).idle()
        // Clears the private static factory by reflection, so the next request for a factory
        // creates one with the current application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        resetAccountLiveData()
        // stop comes before start, so a server left by an earlier test frees the port first.
        StandInServer.stop()
        StandInServer.start(PORT)
        ProjectApi.accountRepository.removeAccount().subscribeOn(Schedulers.io()).blockingAwait()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The account's LiveData outlive a test, but Robolectric clears the main looper after each: a
     * postValue left queued stays pending and swallows every later post. Delivers those (after the
     * looper is idle, so that none runs twice), and drops the observers of earlier tests' screens,
     * which a process would have lost with them.
     */
    @Suppress("UNCHECKED_CAST")
    private fun resetAccountLiveData() {
        fun field(name: String) = LiveData::class.java.getDeclaredField(name).apply { isAccessible = true }
        // LiveData's private marker for no pending value; anything else in mPendingData means a
        // post is queued.
        val notSet = field("NOT_SET").get(null)
        val repository = ProjectApi.accountRepository
        // Every LiveData-typed field of the repository is found by reflection, so new ones are
        // covered without changes here.
        for (f in repository.javaClass.declaredFields.filter { LiveData::class.java.isAssignableFrom(it.type) }) {
            val data = f.apply { isAccessible = true }.get(repository) as LiveData<Any?>
            // Running the post runnable by hand delivers the value and resets mPendingData, so
            // later postValue calls are queued again.
            if (field("mPendingData").get(data) !== notSet) (field("mPostValueRunnable").get(data) as Runnable).run()
            (field("mObservers").get(data) as Iterable<Map.Entry<Observer<Any?>, Any>>)
                .filter { it.value.javaClass.simpleName == "LifecycleBoundObserver" }.map { it.key }
                .forEach { data.removeObserver(it) }
        }
    }

    /** Signs the seeded runner in through the app's own login, which stores the account. */
    fun signIn(email: String = EMAIL, password: String = PASSWORD) {
        LoginRepository().loginAsoUser(email, password, true, null).blockingGet()
        // Throws IllegalStateException if the login did not leave an account stored.
        check(ProjectApi.accountRepository.isLoggedId())
    }

    /** Runs the main looper, with real time passing for network threads, until [done] holds. */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // The looper is idled before checking, so waitUntil { true } drains queued work once
            // and returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // Throws IllegalStateException once timeoutMs of real time has passed, 10 s by
            // default.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** The texts a user sees in [view]: visible, not blank, in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        // Null or blank text adds nothing, e.g. "  " gives an empty list.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        // Depth-first in child order; a hidden group hides its whole subtree.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Starts the activity an [intent] names or resolves to, as Android does when it is started. */
    @Suppress("UNCHECKED_CAST")
    fun <A : Activity> launch(intent: Intent): A {
        // An explicit component is used as it is. Otherwise the package manager resolves the
        // intent, and an intent that matches nothing fails at !!.
        val component = intent.component ?: RuntimeEnvironment.getApplication().packageManager
            .resolveActivity(intent, 0)!!.activityInfo.let { ComponentName(it.packageName, it.name) }
        val controller = Robolectric.buildActivity(Class.forName(component.className) as Class<A>, intent).create()
        // Android goes no further with an activity that finishes in onCreate.
        if (!controller.get().isFinishing) controller.start().postCreate(null).resume().visible()
        waitUntil { true }
        return controller.get()
    }

    /** Taps the bottom-bar tab of [activity] labelled [label]; returns what the app starts. */
    fun tapTab(activity: Activity, label: String): Intent? {
        waitUntil { true }
        val menu = activity.findViewById<RecyclerView>(R.id.fragment_menu)
        (0 until menu.childCount).map { menu.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.text).text == label }.performClick()
        // The started intent is consumed here, so a second call returns the next one or null.
        return shadowOf(activity).nextStartedActivity
    }
}
