/*
 * Chooses speed or pace; fromString maps only "measurementSpeed" to SPEED, everything else to
 * PACE.
 */
package com.galvimex.andmaraphon.utils

enum class SpeedMeasurement {
    SPEED,
    PACE;

    companion object {
        fun fromString(str: String) = when (str) {
            "measurementSpeed" -> SPEED
            else -> PACE
        }
    }
}
