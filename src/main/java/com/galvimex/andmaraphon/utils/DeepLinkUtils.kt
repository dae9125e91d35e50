/*
 * Turns a notification payload into an Intent for the splash screen, and later rebuilds a back
 * stack from that Intent's extras. parsePayload copies the "type" and "id" strings from the JSON
 * into extras of an Intent aimed at SplashActivity. handleDeepLink reads the same two extras back
 * and starts ChallengesActivity as the root, with the screens for the type stacked on top. Both
 * methods use KEY_ID and KEY_TYPE, so the extras written by one are found by the other.
 */
package com.galvimex.andmaraphon.utils

import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.galvimex.andmaraphon.ui.challenges.ChallengeDetailsActivity
import com.galvimex.andmaraphon.ui.challenges.ChallengesActivity
import com.galvimex.andmaraphon.ui.friends.FriendsActivity
import com.galvimex.andmaraphon.ui.onboarding.activity.AddObjectsDialog
import com.galvimex.andmaraphon.ui.profile.ProfileActivity
import com.galvimex.andmaraphon.ui.splash.SplashActivity
import org.json.JSONObject

object DeepLinkUtils {

    private const val KEY_ID = "id"

    private const val KEY_TYPE = "type"

    private const val TYPE_FRIEND_REQUEST = "friend_request"

    private const val TYPE_SPORT_APP_DESYNC = "app_desynchronization"

    private const val TYPE_CHALLENGE_STARTED = "challenge_started"

    private const val TYPE_CHALLENGE_FINISHED = "challenge_finished"

    private const val TYPE_FRIEND_ACCEPTED = "friend_accepted"

    private const val TYPE_BADGE_FINISHED = "badge_finished"

    /**
     * With a null payload both extras are null; when the payload lacks a key, optString gives an
     * empty string rather than null.
     */
    fun parsePayload(context: Context, payload: JSONObject?): Intent {
        val id = payload?.optString(KEY_ID)
        val type = payload?.optString(KEY_TYPE)
        val deepLinkIntent = Intent(context, SplashActivity::class.java)
        deepLinkIntent.putExtra(KEY_TYPE, type)
        deepLinkIntent.putExtra(KEY_ID, id)
        // Together these flags clear any existing task, so the splash screen starts as the only
        // activity of a fresh task.
        deepLinkIntent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        return deepLinkIntent
    }

    fun handleDeepLink(activity: AppCompatActivity, deepLinkIntent: Intent?){
        val id = deepLinkIntent?.getStringExtra(KEY_ID)
        val type = deepLinkIntent?.getStringExtra(KEY_TYPE)
        // ChallengesActivity always sits at the bottom, so Back from any deep-linked screen
        // returns to it; startActivities launches the whole stack at once.
        TaskStackBuilder.create(activity)
            .addNextIntent(ChallengesActivity.getLaunchIntent(activity))
            .apply {
                // A null or unknown type matches no branch, so only ChallengesActivity starts. The
                // id is passed through to the target screens unchecked.
                when(type) {
                    TYPE_CHALLENGE_STARTED -> {
                        addNextIntent(ChallengeDetailsActivity.getLaunchIntent(activity, id))
                    }
                    TYPE_CHALLENGE_FINISHED -> {
                        addNextIntent(ChallengeDetailsActivity.getLaunchIntent(activity, id))
                    }
                    TYPE_FRIEND_REQUEST -> {
                        val intent = Intent(activity, FriendsActivity::class.java)
                            .apply {
                            }
                        addNextIntent(intent)
                    }
                    TYPE_FRIEND_ACCEPTED -> {
                        addNextIntent(FriendsActivity.getLaunchIntent(activity, id))
                    }
                    TYPE_BADGE_FINISHED -> {
                        val intent = Intent(activity, ProfileActivity::class.java)
                            .apply {
                            }
                        addNextIntent(intent)
                    }
                    // The profile screen sits under AddObjectsDialog, so closing the dialog lands
                    // on the profile.
                    TYPE_SPORT_APP_DESYNC -> {
                        val profileIntent = Intent(activity, ProfileActivity::class.java)
                            .apply {
                            }
                        addNextIntent(profileIntent)
                            .addNextIntent(AddObjectsDialog.getLaunchIntent(activity, id))
                    }
                }
            }
            .startActivities()
    }
}
