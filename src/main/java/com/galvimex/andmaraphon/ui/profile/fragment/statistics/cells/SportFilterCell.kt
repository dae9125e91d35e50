/*
 * Holds the list of sport filters under a fixed id. Binding hands the selection callback to the
 * sport filter view, which reports the chosen sport type.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.bo.sport.SportType
import com.galvimex.andmaraphon.databinding.ListItemStatisticsSportFilterBinding
import com.galvimex.andmaraphon.ui.profile.view.SportFilter
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder

class SportFilterCell(
    sportsFilters: List<SportFilter>,
    private val onFilterSelected: (SportType) -> Unit
) : Cell<List<SportFilter>>(
    "SportFilter",
    sportsFilters,
    R.layout.list_item_statistics_sport_filter
) {

    override fun onBind(holder: BindableViewHolder, position: Int) {
        (holder.bindings as ListItemStatisticsSportFilterBinding).sportFilter.onFilterSelected = onFilterSelected
    }
}
