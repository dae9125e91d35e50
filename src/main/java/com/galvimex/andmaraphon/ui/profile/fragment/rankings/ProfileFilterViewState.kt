/*
 * Pairs a rankings filter with the string resource that titles it in the spinner.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.rankings

import androidx.annotation.StringRes

data class ProfileFilterViewState(
        val filter: ProfileRankingsFilter,
        @StringRes val titleResId: Int
)
