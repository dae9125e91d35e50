/*
 * Shows summary statistics as labelled StatisticView rows plus a run count, converting distance,
 * speed or pace, and elevation gain into the chosen unit system. setData stores the Statistic and
 * refreshes every row. Assigning metric or measurement calls setData again with the stored value,
 * so the display follows unit changes without the caller resending data. Each row helper picks a
 * label and a conversion from the units, applies the conversion to the raw kilometre or metre
 * value, and writes the result into its child view.
 */
package com.galvimex.andmaraphon.ui.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.bo.statistic.Statistic
import com.galvimex.andmaraphon.utils.MeasurementUtils
import com.galvimex.andmaraphon.utils.Metric
import com.galvimex.andmaraphon.utils.SpeedMeasurement
import com.galvimex.andmaraphon.utils.getStringHourAndMinute
import com.galvimex.andmaraphon.utils.toAppFormat
import kotlin.math.roundToInt

class StatisticsViewLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Invoked when the info icon is tapped; while it is null, taps do nothing.
     */
    var onInfoSelected: (() -> Unit)? = null
    val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    init {
        inflater.inflate(R.layout.view_statistic_layout, this, true)
        setWillNotDraw(false)
        // The listener reads onInfoSelected at tap time, so a callback assigned after construction
        // still takes effect.
        findViewById<ImageView>(R.id.info).setOnClickListener {
            onInfoSelected?.invoke()
        }
    }

    /**
     * The last data passed to setData, kept so the unit setters can redraw; null makes every row
     * show zero.
     */
    var stats: Statistic? = null

    /**
     * Assigning this redraws at once from stats, which shows zeros if no data has been set yet.
     */
    var metric: Metric = Metric.METERS
        set(metric) {
            field = metric
            setData(stats)
        }

    /**
     * Chooses whether the speed row shows speed or pace; assigning it redraws in the same way as
     * metric.
     */
    var measurement: SpeedMeasurement = SpeedMeasurement.SPEED
        set(value) {
            field = value
            setData(stats)
        }


    fun setData(stats: Statistic?) {
        this.stats = stats
        setDistanceItem(metric, stats?.distanceTravelledKm)
        // Running time in milliseconds is formatted as hours and minutes; null stats count as 0
        // ms.
        setDurationItem(context.getStringHourAndMinute(stats?.runningTimeMs ?: 0L))
        setSpeedItem(metric, measurement, stats?.averageSpeed)
        setDPlusItem(metric, stats?.dPlusM)
        findViewById<TextView>(R.id.numberOfRuns).text = (stats?.numberOfActivities ?: 0).toString()
    }

    private fun setDistanceItem(metric: Metric, userKm: Float?) {
        val key: String
        // The identity for kilometres, or the km-to-miles conversion for miles, applied to the
        // stored kilometre value below.
        val tranformationFunction: (Double) -> Double
        when (metric) {
            Metric.METERS -> {
                key = context.getString(R.string.profile_statistic_distance_format, getString(R.string.kilometre_short))
                tranformationFunction = { it }
            }
            Metric.MILES -> {
                key = context.getString(R.string.profile_statistic_distance_format, getString(R.string.miles_short))
                tranformationFunction = MeasurementUtils::milesFromKm
            }
        }
        // A null distance counts as 0.0; for example, 10 km is shown as 10 in METERS mode and as
        // milesFromKm(10.0) in MILES mode.
        val value = tranformationFunction(userKm?.toDouble() ?: 0.0)
        findViewById<StatisticView>(R.id.distance).setData(key, value.toAppFormat())
    }

    private fun setDurationItem(userValue: String) {
        val key = getString(R.string.profile_statistic_duration)
        findViewById<StatisticView>(R.id.duration).setData(key, userValue)
    }


    /**
     * There are four cases from metric and measurement: speed keeps km/h or converts it to mph,
     * and pace converts km/h into minutes per km or per mile.
     */
    private fun setSpeedItem(metric: Metric, measurement: SpeedMeasurement, userKmPH: Float?) {
        val key: String
        val tranformationFunction: (Double) -> Double
        when (metric) {
            Metric.METERS -> when (measurement) {
                SpeedMeasurement.SPEED -> {
                    key = getString(R.string.profile_statistic_speed_format, getString(R.string.kilometre_per_h_short))
                    tranformationFunction = { it }
                }
                SpeedMeasurement.PACE -> {
                    key = getString(R.string.profile_statistic_pace_format, getString(R.string.min_per_km_short))
                    tranformationFunction = MeasurementUtils::minPerKmFromKmPerH
                }
            }
            Metric.MILES -> when (measurement) {
                SpeedMeasurement.SPEED -> {
                    key = getString(R.string.profile_statistic_speed_format, getString(R.string.miles_per_h_short))
                    // km/h to mph uses the same linear factor as km to miles, so the distance
                    // conversion serves here.
                    tranformationFunction = MeasurementUtils::milesFromKm
                }
                SpeedMeasurement.PACE -> {
                    key = getString(R.string.profile_statistic_pace_format, getString(R.string.min_per_mile_short))
                    tranformationFunction = MeasurementUtils::minPerMilesFromKmPerH
                }
            }
        }
        val value = tranformationFunction(userKmPH?.toDouble() ?: 0.0)
        // Pace is a minutes value shown as minutes and seconds, while speed uses the app's number
        // format.
        if (measurement == SpeedMeasurement.PACE)
            findViewById<StatisticView>(R.id.speed).setData(key, MeasurementUtils.formatMinutesWithSeconds(value))
        else
            findViewById<StatisticView>(R.id.speed).setData(key, value.toAppFormat())
    }

    private fun setDPlusItem(metric: Metric, userM: Float?) {
        val key: String
        val tranformationFunction: (Double) -> Double
        when (metric) {
            Metric.METERS -> {
                key = getString(R.string.profile_statistic_dplus_format, getString(R.string.metre_short))
                tranformationFunction = { it }
            }
            Metric.MILES -> {
                key = getString(R.string.profile_statistic_dplus_format, getString(R.string.foot_short))
                tranformationFunction = MeasurementUtils::footsFromM
            }
        }
        // The gain is rounded to a whole number after any conversion to feet; for example, 12.6 m
        // shows as 13.
        val value = tranformationFunction(userM?.toDouble() ?: 0.0).roundToInt().toString()
        findViewById<StatisticView>(R.id.dPlus).setData(key, value)
    }

    /**
     * These are shorthands for context.getString that keep the label code short.
     */
    private fun getString(@StringRes res: Int) = context.getString(res)

    private fun getString(@StringRes res: Int, arg: Any) = context.getString(res, arg)

}
