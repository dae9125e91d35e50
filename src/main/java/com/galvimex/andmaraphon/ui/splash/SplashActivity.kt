/*
 * Shows a full-screen animated splash screen while SplashViewModel loads the startup
 * configuration, then sends the user on to the next screen. onCreate hides the system bars, starts
 * the view model's loading and watches finishLiveData. When that value turns true, onFinish checks
 * the app version against the configuration and either shows an update dialog or calls
 * showNextPage directly. The dialog can put off navigation through showNextPageOnResume, which
 * onResume checks when the user comes back from the update link. showNextPage picks exactly one
 * destination and then finishes this activity.
 */
package com.galvimex.andmaraphon.ui.splash

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.activities.BaseActivity
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.init.InitConfig
import com.galvimex.andmaraphon.ui.login.LoginActivity
import com.galvimex.andmaraphon.ui.onboarding.activity.OnBoardingActivity
import com.galvimex.andmaraphon.ui.postsplashlive.LiveOrLoginActivity
import com.galvimex.andmaraphon.utils.DeepLinkUtils
import com.galvimex.andmaraphon.utils.XitiTracker
import com.galvimex.andmaraphon.utils.start

import kotlinx.android.synthetic.main.layout_splash.*

class SplashActivity : BaseActivity() {

    companion object {
        /**
         * The logo fades and grows over 100 + 3700 = 3800 ms, so it ends just before the 4000 ms
         * minimum splash interval.
         */
        private const val ANIMATION_START_DELAY = 100L
        private const val ANIMATION_DURATION = 3700L

        /**
         * This is the minimum time before navigation. SplashViewModel zips a timer of this length
         * with the config request and also passes the value to getInitConfig.
         */
        const val SPLASH_INTERVAL_IN_MILLIS = 4000L
    }

    private lateinit var splashViewModel: SplashViewModel
    // This flag is set when the user opens an optional update link, so that returning to this
    // activity carries on with navigation in onResume.
    private var showNextPageOnResume = false

    override fun isAccountRequired(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hides the status and navigation bars and lets the layout extend behind them.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        super.onCreate(savedInstanceState)
        splashViewModel = ViewModelProviders.of(this).get(SplashViewModel::class.java)
        splashViewModel.init()
        // finishLiveData is only ever set to true, after the config load either succeeds or fails,
        // so onFinish runs in both cases.
        splashViewModel.finishLiveData.observe(this, Observer { if (it == true) onFinish() })
        // The empty observer keeps userLiveData active while this activity is started, so its
        // current value is there when showNextPage reads it.
        splashViewModel.userLiveData.observe(this, object : Observer<Any?> { override fun onChanged(value: Any?) = Unit })

        setContentView(R.layout.layout_splash)
        startAnimation()
        XitiTracker.hitPage("2020::splashscreen")
    }

    private fun onFinish() {
        // Any status other than UPTODATE opens the dialog, but only FORCE_UPDATE makes the update
        // mandatory. If the config has no Android requirements, an empty URL is passed.
        val status = ProjectApi.config.checkVersion()
        if (status != InitConfig.UpdateStatus.UPTODATE) {
            val isForce = status == InitConfig.UpdateStatus.FORCE_UPDATE
            val androidRequirements = ProjectApi.config.forceUpdate?.android
            showForceUpdateDialog(isForce, androidRequirements?.updateUrl ?: "")
        } else {
            showNextPage()
        }
    }

    private fun showNextPage() {
        when {
            // The order of checks matters. A signed-in user goes to deep-link handling even when a
            // live event has started, and the tutorial is shown only when there is no user and no
            // live event.
            splashViewModel.userLiveData.value != null -> DeepLinkUtils.handleDeepLink(this, intent)
            ProjectApi.config.isLiveStarted -> startActivity(LiveOrLoginActivity.getLaunchIntent(this))
            splashViewModel.mustShowTutorial -> start<OnBoardingActivity>()
            else -> startActivity(LoginActivity.getLaunchIntent(this))
        }
        // Removes the splash from the back stack so that Back does not return to it.
        finish()
    }

    private fun showForceUpdateDialog(isForce: Boolean, url: String) {
        AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.ns_app_update_title)
                .setMessage(if (isForce) R.string.ns_app_update_mandatory else R.string.ns_app_update_available)
                .setPositiveButton(R.string.ns_app_update_action) { _, _ ->
                    try {
                        // The dialog cannot be cancelled, so these buttons are the only way out of
                        // it. If no app can open the URL, navigation goes on at once.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                        showNextPage()
                    }
                    // A mandatory update closes this screen. An optional update waits for the user
                    // to come back before moving on.
                    if (isForce) finish() else showNextPageOnResume = true
                }
                .setNegativeButton(R.string.ns_app_update_cancel) { _, _ ->
                    if (isForce) finish() else showNextPage()
                }
                .show()
    }

    override fun onResume() {
        super.onResume()
        // Navigation continues here once the user returns from an optional update link.
        if (showNextPageOnResume)
            showNextPage()
    }

    // The logo starts at half size and invisible. The two bottom views start 100 and 150 px lower
    // and fade in over 2590 ms after the same 100 ms delay, so they finish at 2690 ms.
    private fun startAnimation() {
        logo.scaleX = 0.5f
        logo.scaleY = 0.5f
        logo.alpha = 0f

        logo.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(ANIMATION_DURATION)
                .setStartDelay(ANIMATION_START_DELAY)
                .start()

        bottomView.alpha = 0f
        bottomView.translationY = 100f

        bottomView.animate()
                .translationY(0f)
                .alpha(1f)
                .setDuration(2590L)
                .setStartDelay(ANIMATION_START_DELAY)
                .start()

        bottomView2.alpha = 0f
        bottomView2.translationY = 150f

        bottomView2.animate()
                .translationY(0f)
                .alpha(1f)
                .setDuration(2590L)
                .setStartDelay(ANIMATION_START_DELAY)
                .start()
    }
}
