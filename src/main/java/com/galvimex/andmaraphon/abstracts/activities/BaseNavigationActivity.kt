/*
 * Base activity that wraps each screen in shared navigation chrome: a drawer that opens from the
 * end side, a bottom menu fragment and a toolbar, with subclasses supplying the content layout and
 * the bottom-menu id of their screen. Bottom-menu taps either toggle the drawer or start one of
 * the main screens. Login-gated destinations are swapped for the login screen when the view model
 * reports no logged-in user. A drawer item tap is only stored, and it runs once the drawer has
 * finished closing, right after the bottom-menu selection is restored.
 */
package com.galvimex.andmaraphon.abstracts.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProviders
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.PreferenceInterface
import com.galvimex.andmaraphon.abstracts.viewmodel.BaseNavigationViewModel
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.user.AccountRelation
import com.galvimex.andmaraphon.ui.challenges.ChallengesActivity
import com.galvimex.andmaraphon.ui.dev.DevInfoActivity
import com.galvimex.andmaraphon.ui.friends.FriendsActivity
import com.galvimex.andmaraphon.ui.live.LiveActivity
import com.galvimex.andmaraphon.ui.login.LoginActivity
import com.galvimex.andmaraphon.ui.menu.BottomMenuFragment
import com.galvimex.andmaraphon.ui.menu.DrawerMenuFragment
import com.galvimex.andmaraphon.ui.profile.ProfileActivity
import com.galvimex.andmaraphon.ui.social.SocialActivity
import com.galvimex.andmaraphon.ui.trainings.TrainingsActivity
import com.galvimex.andmaraphon.ui.web.WebActivity
import com.galvimex.andmaraphon.utils.AppUtils
import com.galvimex.andmaraphon.utils.Image
import com.galvimex.andmaraphon.utils.ShareData
import com.galvimex.andmaraphon.utils.XitiTracker
import com.galvimex.andmaraphon.utils.createIntent
import com.galvimex.andmaraphon.utils.shareContent
import com.galvimex.andmaraphon.utils.getStoreLink

abstract class BaseNavigationActivity : BaseActivity(), DrawerMenuFragment.DrawerMenuListener,
        BottomMenuFragment.MenuCallback, PreferenceInterface {

    /**
     * Drawer item id waiting for the drawer to close. onDrawerClosed consumes and clears it, so
     * each close runs at most one action, and a second tap before the close replaces the first.
     */
    private var pendingMenuItem: Int? = null

    /**
     * Subclasses return the bottom-menu id of their own screen. onResume and onDrawerClosed push
     * it to the bottom menu, and onMenuItemClick compares against it so that tapping the current
     * tab does not relaunch this screen.
     */
    protected open fun getSelectedItemId(): Int = 0

    private lateinit var viewModel: BaseNavigationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // viewModel is lateinit, so it is assigned first, before any lifecycle callback or menu
        // handler can read it.
        viewModel = ViewModelProviders.of(this).get(BaseNavigationViewModel::class.java)
        // Lets the layout extend behind the system bars while keeping insets stable.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation)
        // The subclass layout is inflated into the content frame of the shared navigation layout,
        // so getLayoutResId() must be usable before onCreate runs.
        layoutInflater.inflate(getLayoutResId(), this.findViewById<FrameLayout>(R.id.content), true)
        // Drawer setup has to come after the navigation layout is set, because it looks up the
        // drawer view by id.
        configureDrawer()
        findViewById<Toolbar>(R.id.toolbar)?.setOnClickListener { onToolbarLogoClick() }
        viewModel.loadPendingFriends()
    }

    /**
     * A reused activity receiving a new intent refreshes the bottom menu and repeats the drawer
     * setup.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        updateBottomMenu()
        configureDrawer()
    }

    /**
     * Opens the user's own profile, passing true as the extra flag, or the login screen if no user
     * is logged in.
     */
    override fun onPreferenceNavigation() {
        val profileIntent = ProfileActivity.getCallingIntent(this, null, AccountRelation.MY, true)
                .loginIfNotLoggedIn()
        startActivityWithAnimations(profileIntent)
    }

    /**
     * Back first closes an open drawer and only otherwise leaves the screen.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawer).isDrawerOpen(GravityCompat.END)) {
            findViewById<DrawerLayout>(R.id.drawer).closeDrawer(GravityCompat.END)
        } else {
            super.onBackPressed()
        }
    }

    protected fun updateBottomMenu() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_menu) as? BottomMenuFragment
        fragment?.updateMenu()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onViewPaused()
    }

    protected fun hideBottomMenu() {
        val bottomMenu = findViewById<FrameLayout>(R.id.bottomMenu)
        bottomMenu.visibility = View.GONE
    }

    protected open fun hideToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.visibility = View.GONE
    }

    @LayoutRes
    protected abstract fun getLayoutResId(): Int

    protected open fun onToolbarLogoClick() {}

    /**
     * Locking the drawer closed blocks swipe gestures, while openDrawer in toggleDrawer can still
     * open it. The layout listener removes itself on its first call, so it runs once, after
     * measuring. It then widens the menu fragment to the drawer's full measured width, so a drawer
     * measured at 1080 px gets a 1080 px menu.
     */
    private fun configureDrawer() {
        findViewById<DrawerLayout>(R.id.drawer).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        findViewById<DrawerLayout>(R.id.drawer).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<DrawerLayout>(R.id.drawer).viewTreeObserver.removeOnGlobalLayoutListener(this)
                findViewById<DrawerLayout>(R.id.drawer).let {
                    val menu = it.findViewById<View>(R.id.drawer_menu_fragment)
                    val layoutParams = menu.layoutParams
                    layoutParams.width = findViewById<DrawerLayout>(R.id.drawer).measuredWidth
                    menu.layoutParams = layoutParams
                }
            }
        })
        findViewById<DrawerLayout>(R.id.drawer).addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {

            // The bottom-menu highlight is restored before the pending action runs, and the
            // pending id is cleared afterwards so that later closes do nothing.
            override fun onDrawerClosed(drawerView: View) {
                setCurrentSelectedItemId()
                pendingMenuItem?.let { handleDrawerItem(it) }
                pendingMenuItem = null
            }

            // region dummy methods
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) = Unit

            override fun onDrawerOpened(drawerView: View) = Unit
            // endregion
        })
    }

    /**
     * Most ids only build an intent, and a missing config URL becomes an empty string. Technical
     * assistance and sharing act right away and leave intent null, so nothing further starts. An
     * unmatched id also leaves intent null.
     */
    private fun handleDrawerItem(optionId: Int) {
        fun openWebUrl(url: String): Intent {
            return WebActivity.getLaunchIntent(this, url)
        }

        var intent: Intent? = null
        when (optionId) {
            R.id.id_menu_officials -> intent = openWebUrl(ProjectApi.config.officialsUrl ?: "")
            R.id.id_menu_sfa -> intent = Intent(Intent.ACTION_VIEW, Uri.parse(ProjectApi.config.sfaUrl ?: ""))
            R.id.id_menu_dev_info -> intent = Intent(this, DevInfoActivity::class.java)
            R.id.id_menu_event -> intent = openWebUrl(ProjectApi.config.siteUrl ?: "")
            R.id.id_menu_rate_app -> intent = openWebUrl(ProjectApi.config.appUrls?.rateTheApp?.android ?: "")
            R.id.id_menu_partners -> intent = openWebUrl(ProjectApi.config.partnersUrl ?: "")
            R.id.id_menu_copyright -> intent = openWebUrl(ProjectApi.config.cguUrl ?: "")
            R.id.id_menu_technical_assistance -> AppUtils.startMailToTechnicalAssistanceIntent(this)
            R.id.id_menu_book_trainings -> intent = openWebUrl(ProjectApi.config.bookTrainingsUrl ?: "")
            R.id.id_menu_share_app -> shareContent(this, ShareData(text = getStoreLink(), image = Image(resId = R.mipmap.ic_launcher)))
            R.id.id_menu_friends -> intent = FriendsActivity.getLaunchIntent(this).loginIfNotLoggedIn()
            R.id.id_menu_social_wall -> intent = SocialActivity.getLaunchIntent(this)
        }
        // If nothing on the device can handle the intent, for example an ACTION_VIEW of an empty
        // or unsupported sfa URL, the failure is logged and no screen opens.
        intent?.let {
            try {
                startActivityWithAnimations(it)
            } catch (e: ActivityNotFoundException) {
                Log.e("BaseNavigationActivity", "No Activity found to handle Intent")
            }
        }
    }

    /**
     * The action is deferred until the drawer is fully closed, so that the next screen does not
     * start mid-animation.
     */
    override fun onDrawerMenuItemClick(itemId: Int) {
        pendingMenuItem = itemId
        closeDrawer()
    }

    fun closeDrawer() {
        findViewById<DrawerLayout>(R.id.drawer).closeDrawer(GravityCompat.END)
    }

    private fun setCurrentSelectedItemId() {
        (supportFragmentManager.findFragmentById(R.id.fragment_menu) as? BottomMenuFragment)?.selectMenuItem(getSelectedItemId())
    }

    /**
     * Every item except action_more first closes the drawer. It then returns true without
     * navigating when the tap is on the current screen, for example tapping action_trainings while
     * getSelectedItemId() already returns action_trainings.
     */
    override fun onMenuItemClick(menuItemId: Int): Boolean {
        if (menuItemId != R.id.action_more) {
            findViewById<DrawerLayout>(R.id.drawer).closeDrawer(GravityCompat.END)
            if (menuItemId == getSelectedItemId()) return true
        }
        val resultIntent: Intent
        when (menuItemId) {
            // "More" only toggles the drawer and records a tracker page hit, and it never starts
            // an activity.
            R.id.action_more -> {
                toggleDrawer()
                XitiTracker.hitPage("2020::tab_plus")
                return true
            }
            R.id.action_profile -> {
                val profileIntent = ProfileActivity.getCallingIntent(this, null, AccountRelation.MY)
                resultIntent = profileIntent.loginIfNotLoggedIn()
            }
            R.id.action_challenges -> {
                val challengesIntent = createIntent<ChallengesActivity>()
                resultIntent = challengesIntent.loginIfNotLoggedIn()
            }
            // Live is the only destination here that is not gated by login.
            R.id.action_live -> {
                val liveIntent = createIntent<LiveActivity>()
                resultIntent = liveIntent
            }
            R.id.action_trainings -> {
                val trainingIntent = createIntent<TrainingsActivity>()
                resultIntent = trainingIntent.loginIfNotLoggedIn()
            }
            else -> return false
        }
        startActivityWithAnimations(resultIntent)
        return true
    }

    /**
     * Gives the bottom menu the id of the screen it was launched from.
     */
    override val launchMenuItemId: Int
        get() = getSelectedItemId()

    /**
     * When no user is logged in, the returned login intent replaces the receiver, so the original
     * destination is not part of the result.
     */
    private fun Intent.loginIfNotLoggedIn(): Intent {
        if (!viewModel.isLoggedIn()) return LoginActivity.getLaunchIntent(this@BaseNavigationActivity)
        return this
    }

    private fun toggleDrawer() {
        if (findViewById<DrawerLayout>(R.id.drawer).isDrawerOpen(GravityCompat.END)) {
            findViewById<DrawerLayout>(R.id.drawer).closeDrawer(GravityCompat.END)
        } else {
            findViewById<DrawerLayout>(R.id.drawer).openDrawer(GravityCompat.END)
        }
    }

    /**
     * Reapplies this screen's selection when returning, since the bottom menu may still show the
     * tab tapped on another screen.
     */
    override fun onResume() {
        super.onResume()
        setCurrentSelectedItemId()
    }

    interface OnToolbarLogoClickListener {
        fun onToolbarLogoClick()
    }
}
