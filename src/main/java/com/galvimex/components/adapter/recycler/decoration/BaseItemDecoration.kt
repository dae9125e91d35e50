/*
 * Base RecyclerView decoration that finds the view's position and the adapter's item count, then
 * passes both to an overridable offset hook. It skips views with no usable position and, in
 * right-to-left layouts, swaps the left and right offsets after the hook runs. The default hook
 * forwards to the deprecated onGetItemOffsets. Protected extensions give the position, RTL checks,
 * and a view-type lookup that falls back to a placeholder layout.
 */
package com.galvimex.components.adapter.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.components.adapter.R

abstract class BaseItemDecoration : RecyclerView.ItemDecoration() {

    @CallSuper
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // getPosition falls back to the holder's oldPosition when adapterPosition is NO_POSITION.
        val itemPosition = view.getPosition(parent)
        if (itemPosition == RecyclerView.NO_POSITION) return
        val itemsCount = parent.getItemsCount()
        // A position at or past the current count, such as a stale oldPosition, gets no offsets.
        if (itemPosition >= itemsCount) return
        getItemOffsets(outRect, parent, view, state, itemPosition, itemsCount)
        // The swap runs after the hook, so subclasses treat left as start: start=8 and end=0
        // become left=0 and right=8 in RTL.
        if (parent.isRTL()) {
            outRect.supportRTL()
        }
    }

    /**
     * Curently just calls relevant method.
     * You can use [state] and [parent] to perform some non standard things ( for example dynamic a sticky header )
     */
    protected open fun getItemOffsets(
        outRect: Rect,
        parent: RecyclerView,
        view: View,
        state: RecyclerView.State,
        itemPosition: Int,
        itemsCount: Int
    ) {
        // Subclasses that override only onGetItemOffsets still get called through this default.
        @Suppress("DEPRECATION")
        onGetItemOffsets(outRect, view, parent, itemPosition, itemsCount)
    }

    @Deprecated(
        message = "Use getItemOffsets(outRect, parent, view, state, itemPosition, itemsCount) instead",
        replaceWith = ReplaceWith("getItemOffsets(outRect, parent, view, state, itemPosition, itemsCount)")
    )
    protected open fun onGetItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            itemPosition: Int,
            itemsCount: Int) {
    }

    @Suppress("WeakerAccess")
    protected fun View.getPosition(recyclerView: RecyclerView): Int {
        val holder = recyclerView.getChildViewHolder(this)
        return if (holder.adapterPosition == RecyclerView.NO_POSITION) holder.oldPosition else holder.adapterPosition
    }

    @Suppress("WeakerAccess")
    protected fun View.isRTL(): Boolean = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    @Suppress("WeakerAccess")
    protected fun Rect.supportRTL() {
        val oldLeft = this.left
        left = right
        right = oldLeft
    }

    @Suppress("WeakerAccess")
    protected fun View.getRTL(value: Int, mirrored: Int): Int = if (isRTL()) mirrored else value

    @LayoutRes
    protected fun RecyclerView.getType(position: Int): Int {
        val itemsCount = getItemsCount()
        // A negative or out-of-range position, or a missing adapter, yields the placeholder layout
        // id instead of throwing.
        if (position < 0 || itemsCount <= position) return R.layout.netco_components_fake_data_view
        return this.adapter?.getItemViewType(position) ?: R.layout.netco_components_fake_data_view
    }

    protected fun RecyclerView.getItemsCount(): Int {
        val itemCount = this.adapter?.itemCount ?: 0
        // With no adapter the count is 0, and any non-positive count is clamped to 0.
        return if (itemCount > 0) itemCount else 0
    }
}
