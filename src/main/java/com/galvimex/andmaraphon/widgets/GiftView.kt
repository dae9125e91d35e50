/*
 * Shows a gift's image and uses its name as the accessibility description; both are set through
 * setGift.
 */
package com.galvimex.andmaraphon.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.galvimex.andmaraphon.bo.challenges.Gift
import com.galvimex.andmaraphon.utils.loadImage

/**
 * Image of a challenge gift (winner or finisher gift) in the challenge info block.
 */
class GiftView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * A null gift clears the image.
     */
    fun setGift(gift: Gift?) {
        // Cleared with the same null, so a reused view keeps no earlier gift's name.
        contentDescription = gift?.name
        loadImage(this, gift?.imageUrl)
    }
}
