/*
 * Holds a runner's aggregate totals read from JSON and exposes them through the Statistic
 * interface. Each Statistic property reads one nullable field and falls back to zero when that
 * field is null. The parsed runs_detail and added_devices lists are kept as plain properties and
 * are not routed into the interface's lists.
 */
package com.galvimex.andmaraphon.bo.statistic

import com.google.gson.annotations.SerializedName

data class ASOStatistic(
        @SerializedName("completion")
        val completionNullable: Float?,
        @SerializedName("total_distance")
        val distance: Float?,
        @SerializedName("total_duration")
        val duration: Float?,
        @SerializedName("avg_speed")
        val speed: Float?,
        @SerializedName("total_elevation")
        val climb: Float?,
        @SerializedName("badges_count")
        val badges: Int?,
        @SerializedName("total_run")
        val totalRun: Int?,
        @SerializedName("runs_detail")
        val runDetail: List<ASOActivityDetail>?,
        @SerializedName("added_devices")
        val addedDevices: List<AsoTrackerLastSyncedDate>?
) : Statistic {
    override val runningTimeH get() = duration ?: 0f

    override val distanceTravelledKm get() = distance ?: 0f

    /**
     * Converts the duration from hours to milliseconds by multiplying by 3600_000 and truncating.
     * For example, a duration of 1.5 becomes 5,400,000 ms, and a null duration gives 0.
     */
    override val runningTimeMs: Long get() = ((duration ?: 0f) * 3600_000).toLong()

    override val averageSpeed: Float get() = speed ?: 0f

    override val dPlusM: Float get() = climb ?: 0f

    override val completion: Float get() = completionNullable ?: 0f

    override val numberOfActivities: Int get() = totalRun ?: 0

    /**
     * This returns an empty list whatever runDetail holds, and trackerLastSyncData below likewise
     * ignores addedDevices.
     */
    override val activities: List<ActivityInfo> get() = emptyList()

    override val trackerLastSyncData: List<TrackerLastSyncedDate> get() = emptyList()
}
