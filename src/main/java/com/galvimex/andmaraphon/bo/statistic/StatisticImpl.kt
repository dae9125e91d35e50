/*
 * Immutable Statistic holding only caller-supplied values; nothing is derived or validated.
 */
package com.galvimex.andmaraphon.bo.statistic

/**
 * Completion is the first parameter here, unlike its place in the interface, so positional calls
 * must follow this order.
 */
class StatisticImpl(
        override val completion: Float,
        override val distanceTravelledKm: Float,
        override val runningTimeMs: Long,
        override val averageSpeed: Float,
        override val dPlusM: Float,
        override val runningTimeH: Float,
        override val numberOfActivities: Int,
        override val activities: List<ActivityInfo>,
        override val trackerLastSyncData: List<TrackerLastSyncedDate>
) : Statistic
