/*
 * A section cell for the stats card with the fixed id Stats. Binding gives the card's stats layout
 * the callback for its info action.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.databinding.ListItemStatisticsStatsCardBinding
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.StatisticsViewState
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder

class StatisticsCell(
    data: StatisticsViewState,
    private val onInfoSelected: () -> Unit
) : SectionCell<StatisticsViewState>(
    "Stats",
    data,
    R.layout.list_item_statistics_stats_card,
    R.dimen.profile_statistic_item_stats_height
) {

    override fun onBind(holder: BindableViewHolder, position: Int) {
        (holder.bindings as ListItemStatisticsStatsCardBinding).statsLayout.onInfoSelected = onInfoSelected
    }
}
