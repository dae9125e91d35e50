/*
 * Builds the app's bottom tab bar as a grid with one column per tab and routes taps to the hosting
 * activity. When its view is created, it reads the config flag for the live tab, builds the items,
 * highlights the activity's launch tab and starts observing the stored pending-invitations count
 * for the badge. A tap goes to the activity first, and the tab is only highlighted here if the
 * activity does not return true. selectMenuItem, setMenuNotificationsNumber and updateMenu use the
 * lateinit adapter, so they work only after onViewCreated.
 */
package com.galvimex.andmaraphon.ui.menu

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.andmaraphon.BuildConfig
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.fragments.BaseFragment
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.utils.PreferenceUtils

class BottomMenuFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_menu
    private var menuCallBack: MenuCallback? = null
    private lateinit var menuAdapter: BottomMenuAdapter
    private lateinit var recycler: RecyclerView
    private val invitationsNumberLiveData =
        PreferenceUtils.intLiveData("pendingInvitationsNumber", 0)

    private var showLive = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host activity does not implement MenuCallback.
        menuCallBack = activity as MenuCallback
    }

    override fun onDetach() {
        super.onDetach()
        menuCallBack = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showLive = ProjectApi.config.isLiveItemShown
        recycler = view.findViewById(com.aso.marathonRiyad.R.id.recycler)

        val items = getMenuItems(showLive)
        recycler.layoutManager =
            GridLayoutManager(context, items.size)
        recycler.isFocusable = false

        menuAdapter = BottomMenuAdapter().apply {
            data = items
            // A true result means the activity handled the tap and the highlight stays as it is.
            // False, or a null callback, highlights the tapped tab.
            setItemClickListener { _, _, position ->
                if (menuCallBack?.onMenuItemClick(
                        getItem(position).menuId
                    ) != true
                ) selectMenuItem(
                    getItem(position).menuId
                )
            }
        }
        recycler.adapter = menuAdapter

        // With no callback this passes null, and no tab is highlighted.
        menuAdapter.setSelectedItem(menuCallBack?.launchMenuItemId)

        // Tied to the view lifecycle, so updates stop when the view is destroyed; a null count
        // shows as zero.
        invitationsNumberLiveData.observe(
            viewLifecycleOwner,
            Observer { number -> setMenuNotificationsNumber(number ?: 0) }
        )
    }

    /**
     * Rebuilding the list drops the selection and badge count, so the launch item is selected
     * again; the badge waits for the next count update. The grid span is reset to the new item
     * count, so adding or removing the live tab keeps one column per tab.
     */
    fun updateMenu() {
        // recycler and menuAdapter are lateinit, so calling this before onViewCreated throws.
        showLive = ProjectApi.config.isLiveItemShown
        val items = getMenuItems(showLive)
        (recycler.layoutManager as GridLayoutManager).spanCount = items.size
        menuAdapter.data = items
        menuAdapter.setSelectedItem(menuCallBack?.launchMenuItemId)
    }

    fun selectMenuItem(@IdRes itemId: Int) = menuAdapter.setSelectedItem(itemId)

    fun setMenuNotificationsNumber(number: Int) = menuAdapter.setMenuNotification(number)

    /**
     * The list order is the display order: challenges, trainings, optional live, profile, more.
     */
    private fun getMenuItems(showLive: Boolean): List<BottomMenuItem> {
        val items = mutableListOf<BottomMenuItem>()
        items.add(
            BottomMenuItem(
                R.id.action_challenges,
                R.string.tab_bar_challenges,
                R.drawable.ic_tab_bar_challenges
            )
        )
        // The build flag only changes the label between trainings and guides; the id and icon stay
        // the same.
        val trainingIconTextRes =
            if (BuildConfig.HAS_TRAININGS) R.string.tab_bar_trainings else R.string.trainings_tabs_guides
        items.add(
            BottomMenuItem(
                R.id.action_trainings,
                trainingIconTextRes,
                R.drawable.ic_tab_bar_trainings
            )
        )
        // Only the live tab turns off icon tinting.
        if (showLive) items.add(
            BottomMenuItem(
                R.id.action_live,
                R.string.tab_bar_live,
                R.drawable.ic_tab_bar_live,
                shouldTintIcon = false
            )
        )
        items.add(
            BottomMenuItem(
                R.id.action_profile,
                R.string.tab_bar_profile,
                R.drawable.ic_tab_bar_profile
            )
        )
        items.add(
            BottomMenuItem(
                R.id.action_more,
                R.string.tab_bar_more,
                R.drawable.ic_tab_bar_more
            )
        )
        return items
    }

    /**
     * launchMenuItemId is the tab highlighted on creation and after updateMenu. onMenuItemClick
     * returns true when the host wants the current highlight kept.
     */
    interface MenuCallback {
        val launchMenuItemId: Int
        fun onMenuItemClick(@IdRes menuItemId: Int): Boolean
    }
}
