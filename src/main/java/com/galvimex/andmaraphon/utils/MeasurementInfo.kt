/*
 * Pairs a unit conversion with a short unit name and a formatted title, so distance and elevation
 * figures can be given in metric or imperial units. The companion picks the bundle from a Metric
 * value. The conversion function takes kilometres or metres and returns the value in the chosen
 * unit.
 */
package com.galvimex.andmaraphon.utils

import android.content.Context
import com.galvimex.andmaraphon.R

data class MeasurementInfo(
    val conversionFunc: (Double) -> Double,
    val metricName: String,
    val metricTitle: String
) {
    companion object {
        /**
         * For METERS the input is already in kilometres, so the conversion is the identity; for
         * MILES the value goes through MeasurementUtils.milesFromKm.
         */
        fun getDistanceInfoFromKm(context: Context, metric: Metric) = when (metric) {
            Metric.MILES -> MeasurementInfo(
                MeasurementUtils::milesFromKm,
                context.getString(R.string.miles_short),
                context.getString(R.string.profile_statistic_distance_format, context.getString(R.string.miles_short))
            )
            Metric.METERS -> MeasurementInfo(
                { it },
                context.getString(R.string.kilometre_short),
                context.getString(R.string.profile_statistic_distance_format, context.getString(R.string.kilometre_short))
            )
        }

        /**
         * Elevation gain follows the same pattern: the input is in metres, METERS keeps it
         * unchanged, and MILES converts it to feet.
         */
        fun getDPlusInfoFromM(context: Context, metric: Metric) = when (metric) {
            Metric.MILES -> MeasurementInfo(
                MeasurementUtils::footsFromM,
                context.getString(R.string.foot_short),
                context.getString(R.string.profile_statistic_dplus_format, context.getString(R.string.foot_short))
            )
            Metric.METERS -> MeasurementInfo(
                { it },
                context.getString(R.string.metre_short),
                context.getString(R.string.profile_statistic_dplus_format, context.getString(R.string.metre_short))
            )
        }
    }
}
