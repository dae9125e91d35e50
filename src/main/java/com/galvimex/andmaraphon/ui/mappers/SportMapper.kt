/*
 * Turns a Sport into the SportFilter used by the profile statistics filter. The sport's type picks
 * a label string and an icon through two separate when blocks. The sport's default flag becomes
 * the filter's initial selection.
 */
package com.galvimex.andmaraphon.ui.mappers

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.bo.sport.Sport
import com.galvimex.andmaraphon.bo.sport.SportType
import com.galvimex.andmaraphon.ui.profile.view.SportFilter

class SportMapper {

    fun mapFrom(sport: Sport): SportFilter {
        return SportFilter(
            sportType = sport.type,
            nameRes = mapName(sport.type),
            icon = mapIcon(sport.type),
            isSelected = sport.isDefault
        )
    }

    @StringRes
    private fun mapName(sportType: SportType): Int {
        // This when is used as an expression with no else branch, so it must cover every
        // SportType. Adding a new type stops compilation until it gets a string here and an icon
        // in mapIcon.
        return when (sportType) {
            SportType.CYCLING -> R.string.profile_statistic_filter_sport_cycling
            SportType.RUNNING -> R.string.profile_statistic_filter_sport_running
            SportType.SWIMMING -> R.string.profile_statistic_filter_sport_swimming
        }
    }

    @DrawableRes
    private fun mapIcon(sportType: SportType): Int {
        return when (sportType) {
            SportType.CYCLING -> R.drawable.ic_sport_filter_cycling
            SportType.RUNNING -> R.drawable.ic_sport_filter_running
            SportType.SWIMMING -> R.drawable.ic_sport_filter_swimming
        }
    }

}
