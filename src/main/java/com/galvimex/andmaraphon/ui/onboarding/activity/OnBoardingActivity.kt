/*
 * Hosts a three-page onboarding flow in a ViewPager and drives its shared next, previous, close
 * and live buttons from whichever page is showing. On a next or previous click, the activity first
 * asks the current OnBoardingFragment whether it handles the click itself; otherwise it pages
 * forward or back, and moving past the last page ends onboarding. Button visibility is recomputed
 * when a page is selected, when a scroll settles, and when a fragment calls updateButtonsState
 * through OnBoardingCallback. Leaving the flow opens challenges when logged in, or the live screen
 * when the stored init config allows it, or nothing at all.
 */
package com.galvimex.andmaraphon.ui.onboarding.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.activities.BaseActivity
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.init.InitConfig
import com.galvimex.andmaraphon.ui.challenges.ChallengesActivity
import com.galvimex.andmaraphon.ui.live.LiveActivity
import com.galvimex.andmaraphon.ui.login.AuthenticationFragment
import com.galvimex.andmaraphon.ui.onboarding.OnBoardingCallback
import com.galvimex.andmaraphon.ui.onboarding.OnBoardingFragment
import com.galvimex.andmaraphon.utils.PreferenceUtils
import com.galvimex.andmaraphon.utils.addOnPageSelectedTrackingListener
import com.galvimex.andmaraphon.utils.setClickWithDebounce
import kotlinx.android.synthetic.main.activity_onboarding.*

class OnBoardingActivity : BaseActivity(), AuthenticationFragment.AuthCallback, OnBoardingCallback {

    companion object {

        /**
         * Extra read in onCreate; when true, the pager jumps straight to the login page.
         */
        const val SELECT_LOGIN_EXTRA = "select_login"

        fun getLaunchIntent(context: Context, selectLogin: Boolean = false): Intent =
                Intent(context, OnBoardingActivity::class.java)
                        .putExtra(SELECT_LOGIN_EXTRA, selectLogin)
    }

    // Assigned in setupViewPager during onCreate; currentPage and onLangUpdated read it through a
    // safe call.
    private var adapter: OnBoardingPagerAdapter? = null

    // The login page is an AuthenticationFragment; its buttons come from the login or register
    // form it places in authentication_frame.
    private val currentPage
        get() = (adapter?.currentFragment as? AuthenticationFragment)
                ?.let { supportFragmentManager.findFragmentById(R.id.authentication_frame) } ?: adapter?.currentFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        // The adapter must be attached before setCurrentItem below, because ViewPager ignores a
        // page change while it has no adapter.
        setupViewPager()
        setButtons()
        setupWindowInsets()

        //open the login page when requested
        if (intent.getBooleanExtra(SELECT_LOGIN_EXTRA, false)) {
            viewPager.setCurrentItem(OnBoardingPagerAdapter.LOGIN_POSITION)
        }
    }

    private fun setupViewPager() {
        adapter = OnBoardingPagerAdapter(supportFragmentManager)
        viewPager.adapter = adapter
        indicator.setViewPager(viewPager)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                //update buttons if page is changed
                if (positionOffset == 0f) {
                    updateButtonsState()
                }
            }

            override fun onPageSelected(position: Int) {
                updateButtonsState()
            }
        })

        adapter?.let { viewPager.addOnPageSelectedTrackingListener(it) }
    }

    private fun setButtons() {
        trackingLiveButton.setClickWithDebounce {
            startActivity(LiveActivity.getLaunchIntent(this))
            finish()
        }

        onBoardingCloseButton.setClickWithDebounce { startNextActivity() }

        // A page may consume the click by returning true from onInterceptNextClick; a null
        // fragment or false falls through to paging.
        next.setClickWithDebounce {
            val fragment = currentPage as? OnBoardingFragment
            if (fragment?.onInterceptNextClick() == true) {
                fragment.onNextClick()
            } else {
                showNextPage()
            }
        }

        prev.setClickWithDebounce {
            val fragment = currentPage as? OnBoardingFragment
            if (fragment?.onInterceptPrevClick() == true) {
                fragment.onPrevClick()
            } else {
                showPrevPage()
            }
        }
    }

    private fun setupWindowInsets() {
        // Hands the same insets to every page view, so one page consuming them cannot keep them
        // from its neighbours; the pager then reports them consumed.
        ViewCompat.setOnApplyWindowInsetsListener(viewPager) { v, insets ->
            val pager = v as ViewPager
            (0 until pager.childCount).map { pager.getChildAt(it) }
                    .forEach { ViewCompat.dispatchApplyWindowInsets(it, insets) }
            insets.consumeSystemWindowInsets()
        }
    }

    // Returns false so the activity can be opened without an account, since signing in is one of
    // its own pages.
    override fun isAccountRequired(): Boolean = false

    // Fragment callbacks methods
    override fun onAuthSucceeded() {
        // A successful login advances like Next does, or ends onboarding if the login page is the
        // last one.
        showNextPage()
    }

    private fun showPrevPage() {
        // Keeps the index from going below 0 on the first page.
        if (viewPager.currentItem > 0) {
            viewPager.setCurrentItem(viewPager.currentItem - 1, true)
        }
    }

    private fun showNextPage() {
        // With 3 pages, index 2 equals count minus 1, so Next there leaves onboarding. If the
        // adapter were null, the comparison is false and a page change is attempted instead.
        if (viewPager.currentItem == viewPager.adapter?.count?.minus(1)) {
            startNextActivity()
        } else {
            viewPager.setCurrentItem(viewPager.currentItem + 1)
        }
    }

    private fun getNextPageIntent(config: InitConfig?): Intent? =
            if (ProjectApi.accountRepository.isLoggedId()) {
                ChallengesActivity.getLaunchIntent(this)
            } else if (config?.isLiveItemShown == true) {
                LiveActivity.getLaunchIntent(this)
            } else {
                null
            }

    private fun startNextActivity() {
        getNextPageIntent(PreferenceUtils.initConfig)?.let {
            startActivity(it)
        }
        // Runs whether or not an intent was found, so the onboarding screen never stays behind the
        // next activity.
        finish()
    }

    override fun updateButtonsState() {
        val fragment = currentPage as? OnBoardingFragment
        // A null or non-OnBoardingFragment page hides all four buttons.
        prev.visibility = if (fragment?.shouldShowBackButton() == true) View.VISIBLE else View.GONE
        next.visibility = if (fragment?.shouldShowNextButton() == true) View.VISIBLE else View.GONE
        onBoardingCloseButton.visibility = if (fragment?.shouldShowExitButton() == true) View.VISIBLE else View.GONE
        trackingLiveButton.visibility = if (fragment?.shouldShowLiveButton() == true) View.VISIBLE else View.GONE
    }

    override fun onLangUpdated() {
        // Because the adapter reports every position as POSITION_NONE, this recreates each page so
        // it picks up the new language. The activity's own labels are reset below.
        adapter?.notifyDataSetChanged()
        trackLiveLabel.setText(R.string.onboarding_track_live)
        next.setText(R.string.onboarding_next)
        prev.setText(R.string.onboarding_previous)
    }

}
