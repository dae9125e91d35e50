/*
 * Reserves the drawable's intrinsic height above each item after the first and draws the drawable
 * into that gap, across the list width inside its padding.
 */
package com.galvimex.andmaraphon.widgets

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the divider drawable (at its intrinsic height) between the items of a vertical list.
 */
class VerticalDividerItemDecoration(private val divider: Drawable) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 and rows with no adapter position get no gap, matching the skip in onDraw.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = divider.intrinsicHeight
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) <= 0) continue
            val bottom = child.top - (child.layoutParams as RecyclerView.LayoutParams).topMargin
            // Bounds are reset for every child, since one drawable is drawn many times.
            divider.setBounds(left, bottom - divider.intrinsicHeight, right, bottom)
            divider.draw(c)
        }
    }
}
