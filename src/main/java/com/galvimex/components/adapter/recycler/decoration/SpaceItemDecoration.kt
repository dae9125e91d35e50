/*
 * Adds fixed spacing around each item, with separate values for the first item's start and top and
 * the last item's end and bottom. Each first* or last* value defaults to its regular one. The
 * position decides which of three overridable setters fills the rect. Left and right hold start
 * and end, and the base class mirrors them for RTL.
 */
package com.galvimex.components.adapter.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class SpaceItemDecoration(
    protected val top: Int = 0,
    protected val firstTop: Int = top,
    protected val bottom: Int = 0,
    protected val lastBottom: Int = bottom,
    protected val start: Int = 0,
    protected val firstStart: Int = start,
    protected val end: Int = 0,
    protected val lastEnd: Int = end
) : BaseItemDecoration() {

    override fun onGetItemOffsets(outRect: Rect, view: View, parent: RecyclerView, itemPosition: Int, itemsCount: Int) {
        // The 0 branch is checked first, so a single item (count 1) gets the first-item offsets
        // and never lastEnd or lastBottom.
        when (itemPosition) {
            0 -> onFirstItem(outRect, view, parent, itemPosition, itemsCount)
            itemsCount - 1 -> onLastItem(outRect, view, parent, itemPosition, itemsCount)
            else -> onMiddleItem(outRect, view, parent, itemPosition, itemsCount)
        }
    }

    @Suppress("DEPRECATION")
    override fun getItemOffsets(
        outRect: Rect,
        parent: RecyclerView,
        view: View,
        state: RecyclerView.State,
        itemPosition: Int,
        itemsCount: Int
    ) {
        onGetItemOffsets(outRect, view, parent, itemPosition, itemsCount)
    }

    /**
     * Only the leading edges use first* values here; the right and bottom edges keep the regular
     * spacing.
     */
    protected open fun onFirstItem(outRect: Rect, view: View, parent: RecyclerView, itemPosition: Int, itemsCount: Int) {
        outRect.left = firstStart
        outRect.top = firstTop
        outRect.right = end
        outRect.bottom = bottom
    }

    /**
     * With bottom=4 and lastBottom=16, only the final item gets 16 below it, and every other item
     * gets 4.
     */
    protected open fun onLastItem(outRect: Rect, view: View, parent: RecyclerView, itemPosition: Int, itemsCount: Int) {
        outRect.left = start
        outRect.top = top
        outRect.right = lastEnd
        outRect.bottom = lastBottom
    }

    protected open fun onMiddleItem(outRect: Rect, view: View, parent: RecyclerView, itemPosition: Int, itemsCount: Int) {
        outRect.left = start
        outRect.top = top
        outRect.right = end
        outRect.bottom = bottom
    }

}
