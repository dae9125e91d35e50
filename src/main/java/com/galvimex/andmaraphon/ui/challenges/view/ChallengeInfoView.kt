/*
 * Custom card view that inflates a data-bound challenge layout and fills it in from a
 * ChallengeInfo: status text, gift column width, participation button, the user's progress and
 * sport icons. Setting challengeInfo stores it in the binding, takes the user's participation flag
 * from it and calls setUi. setUi runs getItemStatus, handleGiftVisibility, setUserUi (which ends
 * in setUserProgress) and handleSport, in that order. The hideUserInfo and shownInList setters
 * rerun setUi with the current challenge, so these flags work whether they are set before or after
 * the challenge. The owner supplies the click callbacks, and the participate callback's Boolean
 * result decides whether the view switches itself into the participant state.
 */
package com.galvimex.andmaraphon.ui.challenges.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.bo.challenges.ChallengeCategory
import com.galvimex.andmaraphon.bo.challenges.ChallengeInfo
import com.galvimex.andmaraphon.bo.challenges.ChallengeStatus
import com.galvimex.andmaraphon.bo.challenges.ChallengeUnavailabilityReasonsType
import com.galvimex.andmaraphon.bo.challenges.Gift
import com.galvimex.andmaraphon.bo.sport.SportType
import com.galvimex.andmaraphon.databinding.ViewChallengeInfoBinding
import com.galvimex.andmaraphon.utils.AppUtils
import com.galvimex.andmaraphon.utils.MeasurementUtils
import com.galvimex.andmaraphon.utils.Metric
import com.galvimex.andmaraphon.utils.getMinutes
import com.galvimex.andmaraphon.utils.getValue
import com.galvimex.andmaraphon.utils.toAppFormat

import java.util.ArrayList

import org.joda.time.Period
import org.joda.time.PeriodType

class ChallengeInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Must return true when the participation request is accepted; only then does the button
     * handler mark the user as participating and redraw.
     */
    var onParticipateButtonClicked: ((ChallengeInfo) -> Boolean)? = null
    /**
     * The setter wires both gift views. Each click reads challengeInfo when it happens, so the
     * listeners stay correct after the challenge is replaced. A click does nothing when no
     * challenge is set or that gift is null.
     */
    var onGiftClicked: ((ChallengeInfo, Gift) -> Unit)? = null
        set(value) {
            field = value
            binding.challengeInfo.winnerGift.setOnClickListener {
                challengeInfo?.run {
                    winnerGift?.let {
                        value?.invoke(this, it)
                    }
                }
            }
            binding.challengeInfo.finisherGift.setOnClickListener {
                challengeInfo?.run {
                    finisherGift?.let {
                        value?.invoke(this, it)
                    }
                }
            }
        }
    /**
     * icon is nullable in the binding, so no partner listener is attached when the layout has no
     * such view; the click also does nothing without a challenge.
     */
    var onPartnerClicked: ((ChallengeInfo) -> Unit)? = null
        set(value) {
            field = value
            binding.challengeInfo.icon?.setOnClickListener {
                challengeInfo?.run {
                    value?.invoke(this)
                }
            }
        }

    /**
     * Has no setter, so changing it only affects the distance and elevation text on the next setUi
     * run, e.g. after challengeInfo is set again.
     */
    var metric: Metric = Metric.METERS

    var hideUserInfo = false
        set(value) {
            field = value
            setUi(challengeInfo)
        }
    /**
     * binding.item is updated before the participation flag is reset from isUserParticipating.
     * Assigning a challenge therefore discards a participation that was only accepted locally.
     * With null, only the sport views are hidden and a layout is requested; the other views keep
     * their previous content.
     */
    var challengeInfo: ChallengeInfo? = null
        set(value) {
            field = value
            binding.item = value
            userStartedChallenge = challengeInfo?.isUserParticipating == true
            setUi(value)
        }
    /**
     * Becomes true after an accepted participate click even though challengeInfo itself is
     * unchanged; it drives the user info, button visibility and small button text.
     */
    private var userStartedChallenge = false

    var shownInList = false
        set(value) {
            field = value
            setUi(challengeInfo)
        }

    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Attaches the inflated layout directly to this FrameLayout; the property setters above use
     * it, so they work only once construction has finished.
     */
    val binding: ViewChallengeInfoBinding = DataBindingUtil.inflate(inflater, R.layout.view_challenge_info, this, true)

    private fun setUi(challenge: ChallengeInfo?) {
        binding.challengeInfo.let { bnd ->
            challenge?.let {
                bnd.status.text = getItemStatus(it)
                // The time view is visible only for UPCOMING challenges, whose status text is the
                // countdown to the start.
                bnd.time.visibility = if (it.status != ChallengeStatus.UPCOMING) View.GONE else View.VISIBLE
            }
        }
        handleGiftVisibility(challenge)
        setUserUi(challenge)
        handleSport(challenge)
    }

    /**
     * Sport controls appear only when the challenge has a sport and the
     * sport_config_show_sport_controls resource is true. In a list the header row is shown and the
     * standalone icon hidden; otherwise it is the reverse. Both images get the same drawable.
     */
    private fun handleSport(challenge: ChallengeInfo?) {
        val show = challenge?.sport != null && resources.getBoolean(R.bool.sport_config_show_sport_controls)
        if (show) {
            val sportIconRes = sportToIcon(challenge?.sport!!)
            findViewById<ImageView>(R.id.sportIcon).visibility = if (shownInList) View.GONE else View.VISIBLE
            findViewById<LinearLayout>(R.id.sportHeader).visibility = if (shownInList) View.VISIBLE else View.GONE
            findViewById<ImageView>(R.id.sportHeaderIcon).setImageResource(sportIconRes)
            findViewById<ImageView>(R.id.sportIcon).setImageResource(sportIconRes)
        } else {
            findViewById<LinearLayout>(R.id.sportHeader).visibility = View.GONE
            findViewById<ImageView>(R.id.sportIcon).visibility = View.GONE
        }
    }

    private fun sportToIcon(sportType: SportType): Int {
        return when (sportType) {
            SportType.CYCLING -> R.drawable.ic_sport_cycling_small
            SportType.SWIMMING -> R.drawable.ic_sport_swimming_small
            SportType.RUNNING -> R.drawable.ic_sport_running_small
        }
    }

    /**
     * Does nothing for a null challenge. Otherwise it sets up the user info block, the participate
     * button and the small status button, then updates progress.
     */
    private fun setUserUi(challenge: ChallengeInfo?) {
        challenge?.let { data ->
            binding.run {
                challengeInfo.run {
                    val finishedByUser = data.isFinishedByUser

                    // User info appears only while the challenge is ONGOING, the user participates
                    // and hideUserInfo is false.
                    userInfo.root.visibility =
                        if (challenge.status == ChallengeStatus.ONGOING && userStartedChallenge && !hideUserInfo) {
                            View.VISIBLE
                        } else View.GONE

                    buttonParticipateContainer.run {
                        // The button is enabled only when the challenge lists no unavailability
                        // reasons.
                        isEnabled = challenge.challengeUnavailabilityReasons.isEmpty()
                        if (isEnabled) {
                            isClickable = true
                            // An enabled button is shown only for an ONGOING challenge the user
                            // hasn't joined yet.
                            visibility = if (challenge.status == ChallengeStatus.ONGOING && !userStartedChallenge)
                                View.VISIBLE
                            else View.GONE
                            buttonParticipateTitle.setText(R.string.challenges_participate)
                            setOnClickListener {
                                // Only switch to the participant state when the callback accepted the request
                                if (onParticipateButtonClicked?.invoke(data) == true) {
                                    userStartedChallenge = true
                                    setUi(challenge)
                                }
                            }
                        } else {
                            // A disabled button stays visible unless the challenge is FINISHED and
                            // shows one line per reason, e.g. AGE and SEX give two lines of text.
                            visibility = if (challenge.status == ChallengeStatus.FINISHED) View.GONE
                            else View.VISIBLE
                            isClickable = false
                            binding.buttonParticipateTitle.run {
                                isClickable = false
                                isAllCaps = false
                                text = challenge.challengeUnavailabilityReasons.joinToString("\n") {
                                    when (it) {
                                        ChallengeUnavailabilityReasonsType.AGE -> {
                                            resources.getString(R.string.challenges_unvailability_reason_age)
                                        }
                                        ChallengeUnavailabilityReasonsType.SEX -> {
                                            resources.getString(R.string.challenges_unvailability_reason_sex)
                                        }
                                        ChallengeUnavailabilityReasonsType.SAS -> {
                                            resources.getString(R.string.challenges_unvailability_reason_sas)
                                        }
                                        ChallengeUnavailabilityReasonsType.TRIAL_REGISTERED -> {
                                            resources.getString(R.string.challenges_unvailability_reason_trialreistered)
                                        }
                                    }
                                }

                            }
                        }
                    }
                    // Priority order: an upcoming challenge shown in a list, then finished by the
                    // user, then participating, then ongoing, else null, which hides the button.
                    // With 12 finishers and 40 participants the text is "12/40 " plus the finisher
                    // label. In Arabic the order is "40/12", with a trailing space. If either
                    // count is missing, the participant label is used.
                    val smallButtonText = if (challenge.status == ChallengeStatus.UPCOMING && shownInList) {
                        getString(R.string.challenges_discover_challenge)
                    } else if (finishedByUser) {
                        getString(R.string.challenges_finisher)
                    } else if (userStartedChallenge == true) {
                        val finishers = challenge.finishers
                        val participants = challenge.participants
                        if (finishers != null && participants != null) {
                            val finishers =
                                if (AppUtils.getAppLang() == AppUtils.AppLang.ARABIC) "$participants/$finishers ${getString(
                                    R.string.challenges_finisher
                                )} "
                                else "$finishers/$participants ${getString(R.string.challenges_finisher)}"
                            finishers
                        } else {
                            getString(R.string.challenges_participant)
                        }
                    } else if (challenge.status == ChallengeStatus.ONGOING) {
                        getString(R.string.challenges_open)
                    } else null
                    smallButton.visibility = if (smallButtonText == null) View.GONE else View.VISIBLE
                    // The cup drawable is shown only for a user who finished; 0 removes any
                    // earlier left drawable.
                    smallButton.setCompoundDrawablesWithIntrinsicBounds(
                        if (finishedByUser) R.drawable.ic_onboarding_cup else 0, 0, 0, 0
                    )
                    // The text is left unchanged when null, but the button is hidden in that case.
                    smallButtonText?.let { smallButton.text = it }
                }
                setUserProgress(challenge, data.isFinishedByUser)
            }
        }
    }

    /**
     * completion is taken as a percentage and capped at 1: 45 gives 0.45, 250 gives 1.0, and
     * missing statistics give 0.
     */
    private fun setUserProgress(challenge: ChallengeInfo, userFinishedChallenge: Boolean) {
        binding.userInfo.also { userInfo ->
            val progress = Math.min((challenge.statistic?.completion ?: 0f) / 100, 1f)
            val achievedValue = when (challenge.challengeCategory) {
                ChallengeCategory.DISTANCE -> {
                    val userRunResult = when (metric) {
                        // Meters run are converted to kilometres or miles and formatted with
                        // toAppFormat(1).
                        Metric.METERS -> MeasurementUtils.kmFromM(challenge.metersRunByUser.toDouble()).toAppFormat(1)
                        Metric.MILES -> MeasurementUtils.milesFromM(challenge.metersRunByUser.toDouble()).toAppFormat(1)
                    }
                    val units = when (metric) {
                        Metric.METERS -> context.getString(R.string.kilometre_short)
                        Metric.MILES -> context.getString(R.string.miles_short)
                    }
                    "$userRunResult $units"
                }
                ChallengeCategory.TIME -> context.getMinutes(challenge.msRunByUser)
                ChallengeCategory.ELEVATION -> {
                    // Elevation comes from statistic.dPlusM (0 when absent) and is converted to
                    // feet when the metric is MILES.
                    val dplusData = (challenge.statistic?.dPlusM ?: 0f).toDouble()
                    val elevationResult = when (metric) {
                        Metric.METERS -> dplusData.toAppFormat(1)
                        Metric.MILES -> MeasurementUtils.footsFromM(dplusData).toAppFormat(1)
                    }
                    val units = when (metric) {
                        Metric.METERS -> context.getString(R.string.metre_short)
                        Metric.MILES -> context.getString(R.string.foot_short)
                    }
                    "$elevationResult $units"
                }
                // DEFAULT yields an empty value, so the label falls back to the percentage alone.
                ChallengeCategory.DEFAULT -> ""
            }
            // The background width is only known after layout, so the bar is sized in a posted runnable
            userInfo.progressBg?.post {
                userInfo.progressFg.run {
                    val pr = progress
                    layoutParams.run {
                        // Foreground width = background width × progress, e.g. 300 px × 0.45 = 135
                        // px.
                        width = (userInfo.progressBg!!.width * pr).toInt()
                    }
                    // Reassigning the same params object makes the view apply the new width.
                    layoutParams = layoutParams
                }
            }
            // The value is prefixed only while the user hasn't finished and the challenge is
            // cumulated, e.g. "12.3 km (41%)". toInt truncates, so 0.419 shows 41%.
            userInfo.progress?.text =
                if (!userFinishedChallenge && challenge.cumulated && achievedValue.isNotEmpty()) "$achievedValue (${(progress * 100).toInt()}%)"
                else "${(progress * 100).toInt()}%"
        }
    }

    /**
     * Without any gift the guideline moves to 100% so the info column spans the full width.
     * Otherwise the position comes from the challenge_view_guideline dimen. requestLayout runs
     * even for a null challenge.
     */
    private fun handleGiftVisibility(challenge: ChallengeInfo?) {
        binding.challengeInfo.run {
            challenge?.let {
                val giftsEmpty = challenge.winnerGift == null && challenge.finisherGift == null
                // Without gifts the info column takes the whole width
                verticalGuideline.layoutParams.apply {
                    (this as ConstraintLayout.LayoutParams).guidePercent =
                        if (giftsEmpty) 1f else context.getValue(R.dimen.challenge_view_guideline)
                    verticalGuideline.layoutParams = this
                }
            }
        }
        requestLayout()
    }

    /**
     * Each status maps to one string: UPCOMING is a countdown to dateStart, ONGOING is the time
     * left until dateFinish, FINISHED is a fixed label.
     */
    private fun getItemStatus(item: ChallengeInfo): String {
        return when (item.status) {
            ChallengeStatus.UPCOMING -> getStatusForComing(item.dateStart, System.currentTimeMillis())
            ChallengeStatus.ONGOING -> getStatusForOnGoing(item.dateFinish, System.currentTimeMillis())
            ChallengeStatus.FINISHED -> context.getString(R.string.challenges_status_completed)
        }
    }

    /**
     * Shows only the largest non-zero unit among months, days and hours, falling back to minutes.
     * For example, 2 days 5 hours gives 2 and the day_plural string, followed by the "remaining"
     * string. The plural form is used for values above 1. In Arabic, "remaining" comes first with
     * a leading space.
     */
    private fun getStatusForOnGoing(timeFinish: Long, timeNow: Long): String {
        val period = Period(timeNow, timeFinish, PeriodType.yearMonthDayTime())
        val remaining = context?.getString(R.string.challenges_remaining)
        val unitsToShow = when {
            period.months > 0 -> "${period.months} ${
            context?.getString(if (period.months > 1) R.string.month_plural else R.string.month_single)
            }"
            period.days > 0 -> "${period.days} ${
            context?.getString(if (period.days > 1) R.string.day_plural else R.string.day_single)
            }"
            period.hours > 0 -> "${period.hours} ${
            context?.getString(if (period.hours > 1) R.string.hour_plural else R.string.hour_single)
            }"
            else -> "${period.minutes} ${
            context?.getString(if (period.minutes > 1) R.string.minute_plural else R.string.minute_single)
            }"
        }
        return if (AppUtils.getAppLang() == AppUtils.AppLang.ARABIC) " $remaining $unitsToShow" else "$unitsToShow $remaining"
    }

    private fun getStatusForComing(timeStart: Long, timeNow: Long): String {
        // dayTime keeps the whole span in days instead of moving it into months or weeks. Zero
        // parts are skipped, e.g. 3 days 0 hours 15 minutes gives two parts joined by a space.
        // When the start has passed or is under a minute away, the result is empty.
        val period = Period(timeNow, timeStart, PeriodType.dayTime())
        return ArrayList<String>().apply {
            if (period.days > 0) add("${period.days}${context?.getString(R.string.day_short)}")
            if (period.hours > 0) add("${period.hours}${context?.getString(R.string.hour_short)}")
            if (period.minutes > 0) add("${period.minutes}${context?.getString(R.string.minute_short)}")
        }.joinToString(" ")
    }

    /**
     * Shortcut for context.getString, used by the small button text.
     */
    private fun getString(@StringRes id: Int): String {
        return context.getString(id)
    }
}
