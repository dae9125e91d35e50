/*
 * Read-only serializable contract for a user's totals, the per-activity list and per-tracker last
 * sync dates.
 */
package com.galvimex.andmaraphon.bo.statistic

import java.io.Serializable

interface Statistic : Serializable {
    val distanceTravelledKm: Float
    /**
     * The millisecond and hour time fields are separate values, and nothing here keeps them
     * consistent.
     */
    val runningTimeMs: Long
    val averageSpeed: Float
    val dPlusM: Float

    val runningTimeH: Float

    val numberOfActivities: Int

    val activities: List<ActivityInfo>
    val trackerLastSyncData: List<TrackerLastSyncedDate>

    val completion: Float
}
