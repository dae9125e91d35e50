/*
 * Chooses between a countdown screen and the live web page each time the activity is created or
 * gets a new intent, based on the configured countdown end time. Each path first recolors the
 * content frame, the drawer panel and the status bar, then swaps its fragment into
 * fragmentContainer. When CountdownFragment reports through its callback interface that the timer
 * has finished, the activity switches to the live page. The companion builds the launch intent,
 * and the overrides tell the base navigation activity that no account is needed, which layout to
 * inflate and which navigation item to select.
 */
package com.galvimex.andmaraphon.ui.live

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.drawerlayout.widget.DrawerLayout

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.activities.BaseNavigationActivity
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.utils.XitiTracker
import com.galvimex.andmaraphon.utils.getAttrColor
import com.galvimex.andmaraphon.utils.getCompatColor

class LiveActivity : BaseNavigationActivity(), CountdownFragment.OnTimerFinishedCallback {

    /**
     * Re-running the choice here means an existing instance that receives a new intent after the
     * countdown has ended shows the live page instead of a stale countdown.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        setUi()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setUi()
    }

    private fun setUi() {
        // show countdown or live url
        val countdownEndTime = ProjectApi.config.liveItem?.countdownEndTime ?: 0L

        if (countdownEndTime > System.currentTimeMillis()) {
            showCountdown()
            // A page hit is recorded only for the countdown branch.
            XitiTracker.hitPage("2020::live::compte_a_rebours")
        } else {
            showLiveWebView()
        }
    }

    override fun onTimerFinished() {
        showLiveWebView()
    }

    private fun showLiveWebView(){
        findViewById<FrameLayout>(R.id.content)?.setBackgroundColor(Color.WHITE)
        val toolbarColor = getAttrColor(R.attr.toolbarColor)
        findViewById<LinearLayout>(R.id.drawerContent)?.setBackgroundColor(toolbarColor)
        findViewById<DrawerLayout>(R.id.drawer)?.setStatusBarBackgroundColor(toolbarColor)

        // Replace rather than add keeps a single fragment in the container, so repeated setUi or
        // onTimerFinished calls swap the screen instead of stacking fragments.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, LiveFragment())
                .commit()
    }

    private fun showCountdown(){
        findViewById<DrawerLayout>(R.id.drawer)?.setStatusBarBackgroundColor(getCompatColor(R.color.liveCountdownStatusColor))
        findViewById<FrameLayout>(R.id.content)?.setBackgroundColor(getCompatColor(R.color.liveCountdownContentColor))
        findViewById<LinearLayout>(R.id.drawerContent)?.setBackgroundColor(getCompatColor(R.color.liveCountdownDrawerColor))

        supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, CountdownFragment())
                .commit()
    }

    companion object {
        fun getLaunchIntent(context: Context) = Intent(context, LiveActivity::class.java)
    }

    override fun isAccountRequired() = false

    override fun getLayoutResId() = R.layout.activity_live

    override fun getSelectedItemId() = R.id.action_live

}
