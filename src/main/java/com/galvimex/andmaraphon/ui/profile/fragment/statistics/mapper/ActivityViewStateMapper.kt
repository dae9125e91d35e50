/*
 * Turns one ActivityInfo into the display strings of an activity row: start day, short month,
 * start time, distance, elevation and duration, plus a tracker icon chosen by
 * TrackerIdToImageMapper. The three date formatters are built once per mapper, and every map call
 * reuses them.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics.mapper

import com.galvimex.andmaraphon.bo.statistic.ActivityInfo
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.ActivityViewState
import com.galvimex.andmaraphon.utils.PreferenceUtils
import java.text.SimpleDateFormat
import java.util.Locale

class ActivityViewStateMapper(
    private val trackerImageMapper: TrackerIdToImageMapper
) {

    /**
     * The language is read only when the mapper is constructed, so a mapper built before a
     * language change keeps using the old locale.
     */
    private val locale = Locale(PreferenceUtils.getCurrentLang())
    private val dayFormat = SimpleDateFormat("dd", locale)
    private val monthDateFormat = SimpleDateFormat("MMM", locale)
    /**
     * The 'h' is a quoted literal, so 14:05 prints as "14h05".
     */
    private val timeFormat = SimpleDateFormat("HH'h'mm", locale)

    fun map(activityInfo: ActivityInfo): ActivityViewState {
        val day = dayFormat.format(activityInfo.startDate)
        val month = monthDateFormat.format(activityInfo.startDate)
        val time = timeFormat.format(activityInfo.startDate)

        // A missing elevation prints as "0", and 152.6 prints as "153"; like the other
        // String.format calls here, this uses the device default locale rather than the locale
        // field.
        val elevation = if (activityInfo.elevationMeters != null) {
            String.format("%.0f", activityInfo.elevationMeters)
        } else {
            String.format("%.0f", 0f)
        }

        val hours = activityInfo.durationHours.toInt()
        // The fractional hour becomes whole minutes, truncated once it is in whole seconds: 1.75
        // hours gives 1 and 45, shown as "1h45".
        val minutes = (Math.round((activityInfo.durationHours - hours) * 3600) / 60).toInt()

        // Minutes are padded to two digits, so 1 hour 5 minutes reads "1h05".
        val duration = String.format("%dh%02d", hours, minutes)

        // Distance keeps one decimal, so 12.34 km becomes "12.3"; the id is passed through
        // unchanged.
        return ActivityViewState(
            id = activityInfo.id,
            day = day,
            month = month,
            time = time,
            distance = String.format("%.1f", activityInfo.distanceKm),
            elevation = elevation,
            duration = duration,
            trackerImageResId = trackerImageMapper.map(activityInfo.trackerId)
        )
    }
}
