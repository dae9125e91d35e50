/*
 * Builds a tracker's last-sync label by formatting the sync moment as a date and a time, placing
 * both into a localized string resource, and pairing the text with the tracker's icon. Both
 * formatters are created once, in the app's chosen language.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics.mapper

import android.content.Context
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.bo.statistic.TrackerLastSyncedDate
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.TrackerLastSyncedDateViewState
import com.galvimex.andmaraphon.utils.PreferenceUtils
import java.text.SimpleDateFormat
import java.util.Locale

class TrackerLastSyncDateUiMapper(
    private val context: Context,
    private val trackerImageMapper: TrackerIdToImageMapper
) {

    private val locale = Locale(PreferenceUtils.getCurrentLang())
    /**
     * Two-digit day and year around the abbreviated month name.
     */
    private val dateFormat = SimpleDateFormat("dd-MMM-yy", locale)
    private val timeFormat = SimpleDateFormat("HH'h'mm", locale)

    fun map(data: TrackerLastSyncedDate): TrackerLastSyncedDateViewState {
        val trackerImageResId = trackerImageMapper.map(data.trackerId)
        val date = dateFormat.format(data.date)
        val time = timeFormat.format(data.date)
        // The resource gets the date and then the time as format arguments, so its placeholders
        // must take them in that order.
        val lastSyncedTrackerText = context.getString(R.string.profile_statistic_activity_last_sync_time, date, time)
        return TrackerLastSyncedDateViewState(
            lastSyncedTrackerText,
            trackerImageResId
        )
    }
}
