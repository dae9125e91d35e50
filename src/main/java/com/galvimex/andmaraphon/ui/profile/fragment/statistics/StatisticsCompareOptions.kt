/*
 * Holds one compare choice: its comparison type, title, optional group filter and analytics event
 * name.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics

import androidx.annotation.StringRes

class StatisticsCompareOptions(val type: CompareType,
                               @StringRes val titleResId: Int,
                               val filter: String?,
                               val analyticEvent: String)
