/*
 * Wraps one activity view state as a section cell keyed by its id, with its own layout and height
 * dimension.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.ActivityViewState

class ActivityCell(
    activity: ActivityViewState
) : SectionCell<ActivityViewState>(
    activity.id,
    activity,
    R.layout.list_item_statistics_activity,
    R.dimen.profile_statistic_item_activity_height
)
