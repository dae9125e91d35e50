/*
 * Builds a swipe-to-refresh list on the content switcher and supplies fragment_recycler_view as
 * the subclass layout. The overrides of showLoader, showContent and showNoContent check the
 * adapter's item count so that a list that already has rows stays on screen. A reload then shows
 * only the swipe spinner, and a failure keeps the old rows. onRefresh does nothing here, so
 * subclasses override it to reload on swipe.
 */
package com.galvimex.andmaraphon.abstracts.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.widgets.VerticalSpaceItemDecoration

abstract class BaseRecyclerFragment : BaseContentFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Read only once, in onViewCreated.
     */
    protected open val isSwipeEnabled get() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeResources(R.color.swipeRefreshLayoutColor)
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isEnabled = isSwipeEnabled
        setupRecyclerView(requireView().findViewById(R.id.recyclerView))
    }

    override fun onDestroyView() {
        // Detaches the adapter while the view still exists, which is why this runs before
        // super.onDestroyView().
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = null
        super.onDestroyView()
    }

    protected open fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(
            VerticalSpaceItemDecoration(
                context?.resources?.getDimensionPixelSize(R.dimen.recycler_space_decoration) ?: 0
            )
        )
    }

    /**
     * The content child is shown first, then replaced by the empty child if there is nothing to
     * list. For example, SUCCESS with 0 items ends on child 1.
     */
    public override fun showContent() {
        super.showContent()
        hideRefreshLayout()
        if (!hasData()) {
            showNoContent()
        }
    }

    override fun showNoContent() {
        // A failure with rows already loaded keeps the list visible. The spinner stops in both
        // cases.
        if (!hasData()) {
            super.showNoContent()
        }
        hideRefreshLayout()
    }

    /**
     * False when no adapter is set, and true for any item count other than 0.
     */
    private fun hasData(): Boolean {
        return requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.let {
            requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount != 0
        } ?: false
    }

    /**
     * A first load with 0 items shows the full-screen loader (child 0). A pull-to-refresh over 20
     * items keeps the list and shows the swipe spinner instead.
     */
    override fun showLoader() {
        if (!hasData()) {
            super.showLoader()
            hideRefreshLayout()
        } else {
            showRefreshLayout()
        }
    }

    protected fun hideRefreshLayout() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
    }

    protected fun showRefreshLayout() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = true
    }

    override fun getLayoutId() = R.layout.fragment_recycler_view

    override fun onRefresh() {
        // empty implementation
    }

}
