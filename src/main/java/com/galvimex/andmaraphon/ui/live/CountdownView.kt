/*
 * Renders a days/hours/minutes/seconds countdown and a circular progress through data binding. The
 * fragment calls setTimeToCount on each tick. Each call recomputes the remaining period from the
 * current clock, so the two stored fields only hold the last values passed in.
 */
package com.galvimex.andmaraphon.ui.live

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil

import at.grabner.circleprogress.CircleProgressView

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.databinding.ViewCountdownBinding

import org.joda.time.Period
import org.joda.time.PeriodType

class CountdownView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val binding = DataBindingUtil.inflate<ViewCountdownBinding>(inflater, R.layout.view_countdown, this, true)

    private var timeToCountTo: Long? = null
    private var progress: Float? = null

    fun setTimeToCount(timeTo: Long, progress: Float) {
        this.timeToCountTo = timeTo
        this.progress = progress
        // Scales the caller's fraction to 0–100, so 0.25 sets the circle to 25.
        binding.root.findViewById<CircleProgressView>(R.id.progressView).setValue(progress * 100)
        timeToCountTo?.let {
            val timeConverted = parseTimeDifference(System.currentTimeMillis(), it)
            binding.day = timeConverted.days.toString()
            binding.hour = timeConverted.hours.format()
            binding.minute = timeConverted.minutes.format()
            binding.second = timeConverted.seconds.format()
            // Days are hidden once less than a full day remains.
            binding.showDays = timeConverted.days > 0
        }
    }

    // Pads to two digits, so 5 becomes "05".
    private fun Int.format() = String.format("%02d", this)

    private fun parseTimeDifference(timeNow: Long, timeFinish: Long): Result {
        // The dayTime type has no years, months or weeks, so 40 days stays 40 days.
        val period = Period(timeNow, timeFinish, PeriodType.dayTime())
        return Result(
            period.days,
            period.hours,
            period.minutes,
            period.seconds
        )
    }

    data class Result(
        val days: Int,
        val hours: Int,
        val minutes: Int,
        val seconds: Int
    )
}
