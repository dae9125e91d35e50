/*
 * Pairs a ranking type with the string resource used as its label and dialog entry.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.rankings

import androidx.annotation.StringRes

class ProfileRankingTypeViewState(
        val type: ProfileRankingType,
        @StringRes val labelResId: Int
)
