/*
 * A data-less section cell with a fixed id, and the legend's own layout and height dimension.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells

import com.galvimex.andmaraphon.R

class ActivityLegendCell : SectionCell<Unit>(
    "ActivityLegend",
    Unit,
    R.layout.list_item_statistics_activity_legend,
    R.dimen.profile_statistic_item_activity_legend_height
)
