/*
 * Sets up a full-screen layout with two tappable containers. One opens the live screen and the
 * other opens onboarding. Either tap starts the chosen screen and finishes this one, so it is
 * never left behind.
 */
package com.galvimex.andmaraphon.ui.postsplashlive

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.activities.BaseActivity
import com.galvimex.andmaraphon.ui.live.LiveActivity
import com.galvimex.andmaraphon.ui.onboarding.activity.OnBoardingActivity

class LiveOrLoginActivity : BaseActivity() {
    companion object {
        fun getLaunchIntent(context: Context): Intent {
            return Intent(context, LiveOrLoginActivity::class.java)
        }
    }

    override fun isAccountRequired(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The full-screen layout flags go on the window's decor view before the base onCreate and
        // the content view are set.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_splash_live)

        findViewById<FrameLayout>(R.id.goToLiveContainer).setOnClickListener {
            startActivity(LiveActivity.getLaunchIntent(this))
            // Finishing removes this screen from the back stack, so pressing back on the live
            // screen does not return here.
            finish()
        }

        findViewById<FrameLayout>(R.id.goToLoginContainer).setOnClickListener {
            startActivity(OnBoardingActivity.getLaunchIntent(this))
            finish()
        }
    }
}
