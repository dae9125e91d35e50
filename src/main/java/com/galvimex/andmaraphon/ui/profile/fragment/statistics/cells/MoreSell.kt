/*
 * A data-less section cell that shares the height dimension of the devices-with-more cell, so both
 * add the same height to the background.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.databinding.ListItemStatisticsMoreBinding
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder

class MoreSell(
    private val onMoreClicked: () -> Unit
) : SectionCell<Unit>(
    "MoreSell",
    Unit,
    R.layout.list_item_statistics_more,
    R.dimen.profile_statistic_item_latest_devices_height_with_more
) {

    override fun onBind(holder: BindableViewHolder, position: Int) {
        (holder.bindings as ListItemStatisticsMoreBinding).more.setOnClickListener {
            onMoreClicked()
        }
    }
}
