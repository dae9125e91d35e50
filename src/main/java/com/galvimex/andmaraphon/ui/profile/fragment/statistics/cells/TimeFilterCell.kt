/*
 * Holds the selected time filter under a fixed id. Binding gives the filter view the callback that
 * receives the newly chosen filter.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.databinding.ListItemStatisticsTimeFilterBinding
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.TimeFilter
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder

class TimeFilterCell(
    filter: TimeFilter,
    private val onFilterSelected: (TimeFilter) -> Unit
) : Cell<TimeFilter>(
    "TimeFilter",
    filter,
    R.layout.list_item_statistics_time_filter
) {

    override fun onBind(holder: BindableViewHolder, position: Int) {
        (holder.bindings as ListItemStatisticsTimeFilterBinding).filter.onFilterSelected = onFilterSelected
    }
}
