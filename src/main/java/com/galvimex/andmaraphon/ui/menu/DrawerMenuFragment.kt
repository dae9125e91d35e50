/*
 * Shows the drawer menu as a vertical list and reports taps to the host activity. The view model
 * is created in onAttach, before onViewCreated observes its menu cells, and each emitted list is
 * handed to a CompositeAdapter. A tapped cell's menu id goes to the activity when it implements
 * DrawerMenuListener, and is then passed to the tracker. The view's padding is cleared once the
 * activity's window turns out to lay out fullscreen.
 */
package com.galvimex.andmaraphon.ui.menu

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import androidx.annotation.IdRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.fragments.BaseFragment
import com.galvimex.andmaraphon.ui.menu.cells.DrawerMenuCell
import com.galvimex.andmaraphon.utils.XitiTracker
import com.galvimex.components.adapter.recycler.CompositeAdapter

class DrawerMenuFragment : BaseFragment() {

    private lateinit var viewModel: DrawerMenuViewModel

    /**
     * Resolved on each access, so it is null whenever the host activity does not implement the
     * interface; taps are then only tracked.
     */
    private val drawerMenuListener: DrawerMenuListener?
        get() = activity as? DrawerMenuListener

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Scoped to this fragment; it must be assigned here because onViewCreated reads it.
        viewModel = ViewModelProviders.of(this).get(DrawerMenuViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.fragment_drawer_menu

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val adapter = CompositeAdapter(false)
        // The cast assumes every cell is a DrawerMenuCell, which holds because the view model
        // builds only those.
        adapter.itemClickListener = {
            val data = ((it.item) as DrawerMenuCell).data
            drawerMenuListener?.onDrawerMenuItemClick(data.menuId)
            trackItemClick(data.menuId)
        }
        // Bound to the view lifecycle so the observer goes away with the view; every emission
        // resubmits the whole list.
        viewModel.menuCellsLiveData.observe(viewLifecycleOwner, Observer {
            adapter.submitList(it)
        })

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    interface DrawerMenuListener {
        fun onDrawerMenuItemClick(@IdRes itemId: Int)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val activityFlags = activity?.window?.decorView?.systemUiVisibility

        // Drop the padding when the activity lays out behind the system bars
        if (activityFlags != null && activityFlags and SYSTEM_UI_FLAG_LAYOUT_STABLE != 0 && activityFlags and SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0) {
            view?.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Only these five ids are tracked, some as click hits and some as page hits; any other id,
     * such as friends, sends nothing.
     */
    private fun trackItemClick(menuId: Int) {
        when (menuId) {
            R.id.id_menu_event -> XitiTracker.hitClick("2020::site")
            R.id.id_menu_partners -> XitiTracker.hitPage("2020::partenaires")
            R.id.id_menu_copyright -> XitiTracker.hitPage("2020::cgu")
            R.id.id_menu_rate_app -> XitiTracker.hitClick("2020::notez_lapp")
            R.id.id_menu_share_app -> XitiTracker.hitClick("2020::partagez_lapp")
        }
    }
}
