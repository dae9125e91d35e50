/*
 * Hosts the login screen on top of BaseNavigationActivity. onCreate makes the drawer and content
 * backgrounds transparent, sets up the close button, records a page hit, hides the toolbar and
 * adds AuthenticationFragment once. The close button finishes the screen and first opens
 * LiveActivity only when the stored init config enables it. As the AuthCallback, the activity
 * starts ChallengesActivity on a successful authentication and finishes itself.
 */
package com.galvimex.andmaraphon.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.drawerlayout.widget.DrawerLayout
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.activities.BaseNavigationActivity
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.ui.challenges.ChallengesActivity
import com.galvimex.andmaraphon.ui.live.LiveActivity
import com.galvimex.andmaraphon.utils.PreferenceUtils
import com.galvimex.andmaraphon.utils.XitiTracker
import com.galvimex.andmaraphon.utils.start

class LoginActivity : BaseNavigationActivity(), AuthenticationFragment.AuthCallback {

    companion object {
        /**
         * CLEAR_TOP removes any activities above an existing LoginActivity in its task, and
         * NEW_TASK lets the intent be started from a context that is not an activity.
         */
        fun getLaunchIntent(context: Context) = Intent(context, LoginActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    override fun getLayoutResId(): Int = R.layout.activity_login
    override fun isAccountRequired(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The safe calls skip any of these three views that the layout lacks.
        findViewById<DrawerLayout>(R.id.drawer)?.setStatusBarBackgroundColor(Color.TRANSPARENT)
        findViewById<FrameLayout>(R.id.content)?.setBackgroundColor(Color.TRANSPARENT)
        findViewById<LinearLayout>(R.id.drawerContent)?.setBackgroundColor(Color.TRANSPARENT)

        // Visibility is set once, at creation. The button is hidden when ProjectApi.config shows
        // the live item and is visible otherwise.
        findViewById<ImageView>(R.id.closeButton).visibility =
            if (ProjectApi.config.isLiveItemShown) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            val initConfig = PreferenceUtils.initConfig

            // The click reads the stored init config instead of ProjectApi.config; live opens
            // only when that value is explicitly true, and a null config just closes the screen.
            if (initConfig?.isLiveItemShown == true) {
                startActivity(LiveActivity.getLaunchIntent(this))
            }
            finish()
        }

        // The hit is sent on every onCreate, including when the activity is recreated.
        XitiTracker.hitPage("2020::onboarding::connectez_vous")
        hideToolbar()

        // Added on the first onCreate only, since recreation restores it, and kept off the back
        // stack so back leaves the activity directly.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(
            R.id.loginFrame,
            AuthenticationFragment.newInstance()
        ).disallowAddToBackStack().commit()
    }

    /**
     * Finishing right after the launch removes the login screen, so back from the challenges
     * screen does not return to it.
     */
    private fun startNextActivity() {
        start<ChallengesActivity>()
        finish()
    }

    /**
     * Success leads straight to the challenges screen, with no other checks here.
     */
    override fun onAuthSucceeded() {
        startNextActivity()
    }
}
