/*
 * A section cell for one tracker sync view state, keyed by its lastSyncedText, so two entries with
 * equal text share an id.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.TrackerLastSyncedDateViewState

class LatestDevicesCell(
    data: TrackerLastSyncedDateViewState
) : SectionCell<TrackerLastSyncedDateViewState>(
    data.lastSyncedText,
    data,
    R.layout.list_item_statistics_latest_devices,
    R.dimen.profile_statistic_item_latest_devices_height
)
