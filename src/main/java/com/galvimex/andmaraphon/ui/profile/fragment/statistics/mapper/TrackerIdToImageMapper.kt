/*
 * Picks a monochrome drawable resource for a tracker id string; both the activity-row mapper and
 * the last-sync mapper use it.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics.mapper

import com.galvimex.andmaraphon.R

class TrackerIdToImageMapper {

    /**
     * Matching is exact and case-sensitive, and any id not listed gets the generic empty-tracker
     * icon.
     */
    fun map(type: String) = when (type) {
        "fitbit" -> R.drawable.ic_tracker_mono_fitbit
        "strava" -> R.drawable.ic_tracker_mono_strava
        "suunto" -> R.drawable.ic_tracker_mono_suunto
        "runkeeper" -> R.drawable.ic_tracker_mono_runkeeper
        "garmin_health" -> R.drawable.ic_tracker_mono_garmin
        "polar" -> R.drawable.ic_tracker_mono_polar
        else -> R.drawable.ic_tracker_mono_empty
    }
}
