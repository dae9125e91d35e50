/*
 * Shows all-time, last-month and last-week labels as a time filter. Clicks only report the chosen
 * TimeFilter through onFilterSelected. The caller then sets timeFilter, which activates the
 * matching label and gives it a semi-bold font, while the other two get the light font.
 */
package com.galvimex.andmaraphon.ui.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.TimeFilter
import kotlinx.android.synthetic.main.view_statistics_time_filter.view.*

class StatisticTimeFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.view_statistics_time_filter, this)

        statsFilterAllTimeLabel.setOnClickListener { onFilterSelected?.invoke(TimeFilter.ALL) }
        statsFilterLastMonthLabel.setOnClickListener { onFilterSelected?.invoke(TimeFilter.MONTH) }
        statsFilterLastWeekLabel.setOnClickListener { onFilterSelected?.invoke(TimeFilter.WEEK) }
    }

    var timeFilter: TimeFilter? = null
        set(value) {
            // Repeating the current value does nothing, and null is stored without restyling, so
            // the labels keep their last look. Until a non-null value is set, the labels keep the
            // layout's own styling.
            if (field != value) {
                field = value

                value?.let { updateUI(it) }
            }
        }

    var onFilterSelected: ((TimeFilter) -> Unit)? = null

    private fun updateUI(filter: TimeFilter) {
        updateItem(statsFilterAllTimeLabel, TimeFilter.ALL, filter)
        updateItem(statsFilterLastMonthLabel, TimeFilter.MONTH, filter)
        updateItem(statsFilterLastWeekLabel, TimeFilter.WEEK, filter)
    }

    private fun updateItem(textView: TextView, expectedTimeFilter: TimeFilter, timeFilter: TimeFilter) {
        // For example, with MONTH chosen, only the last-month label is activated and semi-bold.
        textView.isActivated = expectedTimeFilter == timeFilter
        textView.typeface = if (expectedTimeFilter == timeFilter) {
            ResourcesCompat.getFont(textView.context, R.font.font_semi_bold)
        } else {
            ResourcesCompat.getFont(textView.context, R.font.font_light)
        }
    }
}
