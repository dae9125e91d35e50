/*
 * Six statistics for the rankings; the spinner selection assigns one to the view model's filter.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.rankings

enum class ProfileRankingsFilter {
    TOTAL_CHALLENGES,

    TOTAL_BADGES,

    TOTAL_ACTIVITIES,

    TOTAL_DISTANCE,

    TOTAL_ELEVATION,

    AVERAGE_SPEED
}
