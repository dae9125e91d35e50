package com.galvimex.andmaraphon.bo.statistic

import com.google.gson.annotations.SerializedName

/**
 * Statistic view over nullable Gson fields; every getter substitutes zero for a missing value, so
 * callers never see null.
 */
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
    override fun getRunningTimeH() = duration ?: 0f

    override fun getDistanceTravelledKm() = distance ?: 0f

    /**
     * Duration is in hours, so it is multiplied by 3,600,000 to get milliseconds; 1.5 hours gives
     * 5,400,000 ms.
     */
    override fun getRunningTimeMs(): Long = ((duration ?: 0f) * 3600_000).toLong()

    override fun getAverageSpeed(): Float = speed ?: 0f

    override fun getDPlusM(): Float = climb ?: 0f

    override fun getCompletion(): Float = completionNullable ?: 0f

    override fun getNumberOfActivities(): Int = totalRun ?: 0

    /**
     * Always empty, even when runDetail or addedDevices were parsed.
     */
    override fun getActivities(): List<ActivityInfo> = emptyList()

    override fun getTrackerLastSyncData(): List<TrackerLastSyncedDate> = emptyList()
}
