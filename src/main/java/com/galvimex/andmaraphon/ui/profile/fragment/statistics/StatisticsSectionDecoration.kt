/*
 * Paints one rounded background behind the section cells of a statistics list and lays a drawable
 * over it, clipped to that rounded shape. On each draw it sums the heights of all section cells
 * from their dimension resources. It then places the block's top from the first visible section
 * cell, minus the section cells scrolled off above it, so the block moves with the list. The fill
 * is drawn first, and the drawable goes into a layer that is composited back with SRC_ATOP.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells.SectionCell
import com.galvimex.andmaraphon.utils.getDimensionInPx
import com.galvimex.components.adapter.recycler.BaseBindingAdapter
import com.galvimex.components.adapter.recycler.data.Cell

class StatisticsSectionDecoration(
    private val statsDrawable: Drawable,
    @ColorInt
    private val fillColor: Int,
    private val roundCornerRadii: Float
) : RecyclerView.ItemDecoration() {

    private val fillPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = fillColor
    }
    /**
     * SRC_ATOP on the layer paint shows the drawable only where the rounded fill already has
     * pixels, so the drawable takes its corners.
     */
    private val xFerPaint = Paint().apply {
        isAntiAlias = true
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    }
    private val rect = RectF()

    /**
     * This runs before the item views draw, so the block sits beneath them.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val context = parent.context
        val adapter = parent.adapter as? BaseBindingAdapter<*> ?: return
        // Total height of all section cells, visible or not
        var height = 0
        for (position in 0 until adapter.itemCount) {
            val data = adapter.getItem(position) as Cell<*>
            if (data is SectionCell<*>) {
                height += context.getDimensionInPx(data.height)
            }
        }
        // Top of the first visible section cell, shifted up by the section cells scrolled above it
        var top = Int.MIN_VALUE
        var delta = 0
        parent.children.forEach { view ->
            var position = parent.getChildAdapterPosition(view)

            // Only the first visible child that is a section cell sets top. A child with no
            // adapter position (-1) is skipped.
            if (position >= 0 && adapter.getItem(position) is SectionCell<*> && top == Int.MIN_VALUE) {
                top = view.top
                // This walks back only through section cells directly above. For example, two
                // 100px section cells scrolled off with a view top of 30 give a block top of -170.
                while (--position >= 0) {
                    val data = adapter.getItem(position)
                    if (data is SectionCell<*>) {
                        delta += context.getDimensionInPx(data.height)
                    } else {
                        break
                    }
                }
            }
        }
        rect.left = 0f
        // If no section cell is visible, top stays Int.MIN_VALUE and the block lands far above the
        // view. With no section cells at all, the height is 0.
        rect.top = (top - delta).toFloat()
        rect.right = parent.width.toFloat()
        rect.bottom = rect.top + height
        c.drawRoundRect(rect, roundCornerRadii, roundCornerRadii, fillPaint)
        c.saveLayer(rect, xFerPaint)
        // A drawable with no intrinsic size (-1 for both) is stretched over the whole block.
        if (statsDrawable.intrinsicWidth == -1 && statsDrawable.intrinsicHeight == -1) {
            statsDrawable.setBounds(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt())
        } else {
            val targetWidth = parent.width
            // This keeps the aspect ratio at full width, in integer math: a 1080px width with a
            // 400x300 drawable gives 810. The layer limits what shows.
            val ratio = targetWidth * statsDrawable.intrinsicHeight / statsDrawable.intrinsicWidth
            val targetTop = rect.top.toInt()
            statsDrawable.setBounds(
                0, targetTop,
                targetWidth,
                targetTop + ratio
            )
        }
        statsDrawable.draw(c)
        // Restoring composites the layer onto the fill and pairs with saveLayer above.
        c.restore()
    }
}
