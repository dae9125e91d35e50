/*
 * Bundles a value of any type with the time and sport filters it goes with; either filter may be
 * null.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics

import com.galvimex.andmaraphon.bo.sport.SportType
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.TimeFilter

data class CompareWithFiltersData<T>(
        val data: T,
        val timeFilter: TimeFilter?,
        val sportFilter: SportType?
)
