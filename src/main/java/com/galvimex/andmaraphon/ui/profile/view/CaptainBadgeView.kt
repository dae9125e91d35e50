/*
 * An ImageView whose background is an oval filled with a color read from its styled attributes, so
 * the image sits on a colored circle.
 */
package com.galvimex.andmaraphon.ui.profile.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.widget.ImageView
import com.galvimex.andmaraphon.R

class CaptainBadgeView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = R.attr.captainBadgeViewStyle) :
        ImageView(context, attrs, defStyleAttr) {

    init {
        // defStyleAttr defaults to a theme attribute, so a theme can supply the color. Index 0 is
        // the styleable's first attribute, and white is used when nothing sets it.
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CaptainBadgeView, defStyleAttr, 0)
        val color = styledAttributes.getColor(0, Color.WHITE)
        val shapeDrawable = ShapeDrawable( OvalShape())
        shapeDrawable.paint.color = color
        background = shapeDrawable

        // Recycling returns the TypedArray for reuse, so it must come after the last read.
        styledAttributes.recycle()
    }
}
