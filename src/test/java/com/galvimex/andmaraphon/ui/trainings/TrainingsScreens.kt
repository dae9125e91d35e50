package com.galvimex.andmaraphon.ui.trainings

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.db.AppDatabase
import com.galvimex.andmaraphon.db.model.trainings.TrainingInfoAndSessions
import com.galvimex.andmaraphon.ui.live.LiveActivity
import com.galvimex.andmaraphon.ui.profile.ProfileScreens
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric

/** Shared steps of the trainings tests: the screens as a runner reaches them, their rows, the store. */
object TrainingsScreens {

    /** Stand-in servers and the seeded runner signed in. */
    fun signedIn() {
        TestSupport.startServers()
        TestSupport.signIn()
    }

    /** Taps the bottom bar's Trainings tab (here from the live screen) and opens what it starts. */
    fun openFromBottomBar(): TrainingsActivity {
        val live = Robolectric.buildActivity(LiveActivity::class.java).setup().get()
        return Robolectric.buildActivity(TrainingsActivity::class.java, TestSupport.tapTab(live, "Trainings")).setup().get()
    }

    inline fun <reified F : Fragment> page(activity: TrainingsActivity): F =
        activity.supportFragmentManager.fragments.filterIsInstance<F>().first()

    /** The rows a list shows, waiting until [done] holds for their texts. */
    fun rows(list: View, done: (List<String>) -> Boolean): List<View> {
        val recycler = list.findViewById<RecyclerView>(R.id.recyclerView)
        var seen = emptyList<String>()
        try { TestSupport.waitUntil { done(ProfileScreens.rows(recycler).also { seen = it }) } } catch (e: IllegalStateException) { throw AssertionError("rows: $seen") }
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    /** What the app stored for a plan (read off the main thread, as Room requires). */
    fun stored(trainingId: String): TrainingInfoAndSessions? =
        AppDatabase.instance.trainingDao().getTrainings().map { all -> all.filter { it.trainingInfo.trainingId == trainingId } }
            .firstOrError().subscribeOn(Schedulers.io()).blockingGet().firstOrNull()
}
