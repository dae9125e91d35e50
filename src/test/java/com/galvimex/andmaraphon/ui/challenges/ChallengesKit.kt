package com.galvimex.andmaraphon.ui.challenges

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.ui.challenges.view.ChallengeInfoView
import com.galvimex.andmaraphon.ui.challenges.view.TrophyRenovationView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Shared steps of the challenge tests: screens as the app opens them, rows, texts. */
object ChallengesKit {

    /** Fresh stand-ins and [email] signed in. */
    fun start(email: String = TestSupport.EMAIL) {
        // The servers start first so the sign-in can reach them.
        TestSupport.startServers()
        TestSupport.signIn(email)
    }

    /** The challenge list as the bottom tab opens it, once its rows are on screen. */
    fun openList(): ChallengesActivity {
        val activity = Robolectric.buildActivity(ChallengesActivity::class.java, ChallengesActivity.getLaunchIntent(
            RuntimeEnvironment.getApplication())).setup().get()
        // rows stays empty until the adapter has bound challenge items, so this wait covers the
        // first load.
        TestSupport.waitUntil { rows(activity).isNotEmpty() }
        return activity
    }

    /** The details screen as a row tap opens it, once the challenge is shown. */
    fun openDetails(intent: Intent): ChallengeDetailsActivity {
        val activity = Robolectric.buildActivity(ChallengeDetailsActivity::class.java, intent).setup().get()
        // The safe call covers the moments before the info view is inflated.
        TestSupport.waitUntil { activity.findViewById<ChallengeInfoView>(R.id.challenge)?.challengeInfo != null }
        return activity
    }

    fun recycler(activity: Activity): RecyclerView = activity.findViewById(R.id.recyclerView)

    /**
     * Only items that contain a ChallengeInfoView count as rows; mapNotNull leaves cards and other
     * items out.
     */
    fun rows(activity: Activity): List<ChallengeInfoView> = children(recycler(activity)).mapNotNull { it.findViewById<ChallengeInfoView>(R.id.challenge) }

    fun cards(activity: Activity): List<TrophyRenovationView> = children(recycler(activity)).mapNotNull { it.findViewById<TrophyRenovationView>(R.id.trophyRenovation) }

    /** The row whose title the user reads as [title]. */
    fun row(activity: Activity, title: String): ChallengeInfoView =
        rows(activity).single { it.findViewById<TextView>(R.id.title).text.toString() == title }

    fun titles(activity: Activity): List<String> = rows(activity).map { it.findViewById<TextView>(R.id.title).text.toString() }

    fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()

    /**
     * A view counts as shown only if it and every ancestor view are VISIBLE; the recursion stops
     * at a parent that is not a View, the view root.
     */
    fun shown(view: View): Boolean = view.visibility == View.VISIBLE && (view.parent !is View || shown(view.parent as View))

    /** Waits until [activity] starts another activity and returns its intent. */
    fun nextStarted(activity: Activity): Intent {
        var next: Intent? = null
        // nextStartedActivity takes the intent off the shadow's queue, so successive calls return
        // successive starts.
        TestSupport.waitUntil { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }

    /** Whether the server has the signed-in runner taking part in the challenge. */
    fun joined(challengeId: String) =
        ProjectApi.asoApiManager.getChallengeDetails(challengeId).blockingGet().isUserParticipating

    /**
     * Only the item views currently attached are listed, which is why the tests run on a very tall
     * screen.
     */
    private fun children(group: ViewGroup): List<View> = (0 until group.childCount).map { group.getChildAt(it) }
}
