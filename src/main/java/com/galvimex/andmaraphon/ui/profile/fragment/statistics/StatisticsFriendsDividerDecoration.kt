/*
 * Paints in onDrawOver, after the rows are drawn, so the line covers row content and needs no item
 * offsets; rows keep their size.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics

import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorInt
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells.FriendCell
import com.galvimex.components.adapter.recycler.BaseBindingAdapter

/**
 * Draws a line of dividerSize pixels over the bottom edge of each friend row that is followed by
 * another friend row, so the friends list reads as one separated block.
 */
class StatisticsFriendsDividerDecoration(
    private val dividerSize: Int,
    @ColorInt dividerColor: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        style = Paint.Style.FILL
        color = dividerColor
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Other adapter types get no dividers, since items are read through getItem.
        val adapter = parent.adapter as? BaseBindingAdapter<*> ?: return
        parent.children.forEach { view ->
            val position = parent.getChildAdapterPosition(view)
            // A row with no adapter position (-1) and the last item are skipped. With items
            // Header, Friend, Friend, Friend, only positions 1 and 2 get a line.
            if (position >= 0 && position + 1 < adapter.itemCount &&
                adapter.getItem(position) is FriendCell && adapter.getItem(position + 1) is FriendCell
            ) {
                c.drawRect(
                    view.left.toFloat(), (view.bottom - dividerSize).toFloat(),
                    view.right.toFloat(), view.bottom.toFloat(), paint
                )
            }
        }
    }
}
