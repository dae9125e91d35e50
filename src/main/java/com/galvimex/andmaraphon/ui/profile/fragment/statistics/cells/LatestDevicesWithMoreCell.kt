/*
 * A section cell whose data may be null. With null data the id falls back to more_cell; otherwise
 * lastSyncedText is the id. Its height dimension differs from the plain devices cell.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.databinding.ListItemStatisticsLatestDevicesWithMoreBinding
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.TrackerLastSyncedDateViewState
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder

class LatestDevicesWithMoreCell(
    data: TrackerLastSyncedDateViewState?,
    private val onMoreClicked: () -> Unit
) : SectionCell<TrackerLastSyncedDateViewState?>(
    data?.lastSyncedText ?: "more_cell",
    data,
    R.layout.list_item_statistics_latest_devices_with_more,
    R.dimen.profile_statistic_item_latest_devices_height_with_more
) {

    override fun onBind(holder: BindableViewHolder, position: Int) {
        (holder.bindings as? ListItemStatisticsLatestDevicesWithMoreBinding)?.more?.setOnClickListener {
            onMoreClicked()
        }
    }
}
