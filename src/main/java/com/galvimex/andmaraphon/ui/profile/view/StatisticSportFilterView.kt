/*
 * Shows running, cycling and swimming toggles with tinted icons. Assigning sports shows only the
 * toggles whose type is listed and activates the first selected entry. Assigning sportFilter
 * activates that sport. A click only reports its sport through onFilterSelected and changes
 * nothing itself, so the caller must set sportFilter to move the highlight.
 */
package com.galvimex.andmaraphon.ui.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.bo.sport.SportType
import com.galvimex.andmaraphon.utils.ThemeUtils
import kotlinx.android.synthetic.main.view_statistics_sport_filter.view.*

class StatisticSportFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.view_statistics_sport_filter, this)

        // The lambdas read onFilterSelected at click time, so a callback assigned after
        // construction is still used.
        statsFilterRunning.setOnClickListener { onFilterSelected?.invoke(SportType.RUNNING)  }
        statsFilterCycling.setOnClickListener { onFilterSelected?.invoke(SportType.CYCLING)  }
        statsFilterSwimming.setOnClickListener { onFilterSelected?.invoke(SportType.SWIMMING)  }

        // The !! throws if the color resource resolves to no state list.
        val tintColor = ContextCompat.getColorStateList(context, R.color.profile_statistics_filter_color)!!

        swimmingIcon.setImageDrawable(ThemeUtils.applyTint(context, R.drawable.ic_sport_filter_swimming, tintColor))
        runningIcon.setImageDrawable(ThemeUtils.applyTint(context, R.drawable.ic_sport_filter_running, tintColor))
        cyclingIcon.setImageDrawable(ThemeUtils.applyTint(context, R.drawable.ic_sport_filter_cycling, tintColor))
    }

    var sportFilter: SportType? = null
        set(value) {
            // Equal values are ignored, and null is stored without clearing the activated toggle.
            if (field != value) {
                field = value

                value?.let { updateUI(it) }
            }
        }

    var sports: List<SportFilter> = emptyList()
        set(value) {
            field = value

            statsFilterRunning.visibility = if (value.any { it.sportType == SportType.RUNNING }) View.VISIBLE else View.GONE
            statsFilterSwimming.visibility = if (value.any { it.sportType == SportType.SWIMMING }) View.VISIBLE else View.GONE
            statsFilterCycling.visibility = if (value.any { it.sportType == SportType.CYCLING }) View.VISIBLE else View.GONE

            // With no selected entry this passes null and deactivates all three. For example,
            // RUNNING unselected plus CYCLING selected shows those two, hides swimming and
            // activates cycling. sportFilter itself is not updated here.
            updateUI(value.firstOrNull { it.isSelected }?.sportType)
        }

    var onFilterSelected: ((SportType) -> Unit)? = null

    private fun updateUI(filter: SportType?) {

        statsFilterRunning.isActivated = filter == SportType.RUNNING
        statsFilterSwimming.isActivated = filter == SportType.SWIMMING
        statsFilterCycling.isActivated = filter == SportType.CYCLING
    }
}
