/*
 * Converts run distances between metric and imperial units, turns a speed in km/h into a pace in
 * minutes per km or per mile, and formats a pace as minutes and seconds. The functions keep no
 * state and only read the private multipliers. Because of this they can be chained: kmFromM
 * followed by milesFromKm gives the same result as milesFromM.
 */
package com.galvimex.andmaraphon.utils

import java.math.BigDecimal
import java.math.MathContext
import kotlin.math.roundToInt

object MeasurementUtils {

    private const val M_TO_FOOT_MULT = 3.28084
    private const val KM_TO_MILES_MULT = 0.621371

    private const val M_TO_KM_MULT = 1000.0

    private const val HOUR_IN_MINUTES = 60
    private const val MINUTE_IN_SECONDS = 60
    /**
     * An hour is 3,600,000 milliseconds, built as 1000 × 60 × 60 in Long so that hoursFromMs
     * divides by an exact whole number.
     */
    private const val HOUR_IN_MS = 1000L * MINUTE_IN_SECONDS * HOUR_IN_MINUTES


    const val MEASUREMENT_SPEED = "measurementSpeed"
    const val MEASUREMENT_PACE = "measurementPace"
    const val METRIC_KM = "km"
    const val METRIC_MILE = "mile"

    fun footsFromM(value: Double) = value * M_TO_FOOT_MULT

    /**
     * Pace is 60 divided by speed, so 12 km/h gives 60 / 12 = 5.0 min per km. A speed of zero
     * returns 0.0 instead of dividing by zero.
     */
    fun minPerKmFromKmPerH(value: Double) = if (value == 0.0) 0.0 else HOUR_IN_MINUTES / value

    fun kmFromM(value: Double) = value / M_TO_KM_MULT

    fun milesFromKm(value: Double) = value * KM_TO_MILES_MULT

    fun milesFromM(value: Double) = (value / M_TO_KM_MULT) * KM_TO_MILES_MULT

    /**
     * The speed is converted to mph before it is inverted: 10 km/h is about 6.21 mph, which gives
     * about 9.66 min per mile.
     */
    fun minPerMilesFromKmPerH(value: Double) = if (value == 0.0) 0.0 else HOUR_IN_MINUTES / (value * KM_TO_MILES_MULT)

    /**
     * BigDecimal division rounds half-even at 64-bit decimal precision, so
     * 5,400,000 ms becomes 1.5 hours.
     */
    fun hoursFromMs(value: Long) = value.toBigDecimal().divide(HOUR_IN_MS.toBigDecimal(), MathContext.DECIMAL64).toDouble()

    /**
     * Splits the decimal text of value at the dot. The whole part becomes the minutes, and the
     * fraction times 60, rounded, becomes the seconds, so 5.5 gives 5'30''. Exactly 0.0 returns
     * the plain string 0.
     */
    fun formatMinutesWithSeconds(value: Double): String {
        var minutes = ""
        var seconds = ""

        if (value != 0.0) {
            val secFloat = value.toString().split(".")
            val rawSeconds = ((value - secFloat[0].toDouble()) * MINUTE_IN_SECONDS).roundToInt()
            minutes = if (rawSeconds == MINUTE_IN_SECONDS) (secFloat[0].toLong() + 1).toString() else secFloat[0]
            // Rounding up to a full minute carries into minutes, for example 4.9999 gives 5'00''.
            seconds = (rawSeconds % MINUTE_IN_SECONDS).toString().padStart(2, '0')
        }

        return if (value == 0.0) "0" else "$minutes'$seconds''"
    }

}
