/*
 * Serializable record of one activity: start and end dates, hours, kilometres, nullable elevation,
 * and the tracker id it came from.
 */
package com.galvimex.andmaraphon.bo.statistic

import java.io.Serializable
import java.util.Date

data class ActivityInfo(
    val id: String,
    val startDate: Date,
    val endDateInMillis: Date,
    val durationHours: Double,
    val distanceKm: Double,
    val elevationMeters: Double?,
    val trackerId: String
) : Serializable
