/*
 * Shows a trophy announcement by inflating a data-bound layout into this FrameLayout when the view
 * is constructed. Assigning trophy passes it to the binding and rewrites the title through
 * AppUtils. Assigning the listener wires the OK and share containers so that a click forwards the
 * current trophy to it.
 */
package com.galvimex.andmaraphon.ui.challenges.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.bo.badges.Trophy
import com.galvimex.andmaraphon.databinding.ViewTrophyRenovationBinding
import com.galvimex.andmaraphon.utils.AppUtils

class TrophyRenovationView @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Declared before binding because property initializers run in order and binding needs this
     * inflater.
     */
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * attachToRoot is true, so the inflated layout becomes a child of this view.
     */
    val binding: ViewTrophyRenovationBinding =
            DataBindingUtil.inflate(inflater, R.layout.view_trophy_renovation, this, true)

    var trophy: Trophy? = null
        set(value) {
            field = value
            binding.trophy = field
            setUi()
        }

    var onAnnouncementClickedListener: OnAnnouncementClicked? = null
        set(value) {
            field = value
            setCallbacks()
        }

    private fun setUi() {
        // The title is null when trophy is null, and AppUtils decides how that case is formatted.
        binding.title.text = AppUtils.formatChallengeAnnouncementString(context, trophy?.title)
    }

    private fun setCallbacks() {
       // These lambdas read trophy and the listener when a click happens, not when they are set. A
       // trophy assigned after the listener is still the one forwarded. Until the listener is
       // first assigned, the containers have no click handlers.
       binding.okContainer.setOnClickListener {
            onAnnouncementClickedListener?.onOkClicked(trophy)
        }

        binding.shareContainer.setOnClickListener {
            onAnnouncementClickedListener?.onShareClicked(trophy)
        }
    }

    interface OnAnnouncementClicked {
        fun onOkClicked(trophy: Trophy?)
        fun onShareClicked(trophy: Trophy?)
    }
}
