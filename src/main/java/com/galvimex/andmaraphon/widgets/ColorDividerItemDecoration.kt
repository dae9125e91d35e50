/*
 * Reserves size pixels above each item after the first in getItemOffsets and paints the line into
 * that gap in onDraw, so both methods must agree on which items get it.
 */
package com.galvimex.andmaraphon.widgets

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a line of the given height (pixels) and colour between the items of a vertical list.
 */
class ColorDividerItemDecoration(private val size: Int, @ColorInt color: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 and rows with no adapter position (-1) get no gap.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = size
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) <= 0) continue
            // The gap ends at the edge of the child's top margin, so the line fills exactly the
            // reserved space, spanning the list width inside its padding.
            val bottom = (child.top - (child.layoutParams as RecyclerView.LayoutParams).topMargin).toFloat()
            c.drawRect(left, bottom - size, right, bottom, paint)
        }
    }
}
