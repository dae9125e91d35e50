/*
 * Holds one challenge as read from JSON through Gson's SerializedName keys, and presents it to the
 * app through the ChallengeDetails interface. The raw payload values (date strings, media type
 * string, rule list, completion block, unavailability reason codes and sport name) stay private,
 * and getters convert them on every read into epoch milliseconds, enums, meters and milliseconds.
 * Goal values come only from the first Rule in the list. User progress comes from the nested
 * Completion, which also serves as the Statistic. status is the only writable state, and it starts
 * as FINISHED.
 */
package com.galvimex.andmaraphon.bo.challenges

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.galvimex.andmaraphon.bo.LocalizedMap
import com.galvimex.andmaraphon.bo.sport.SportType
import com.galvimex.andmaraphon.bo.statistic.ActivityInfo
import com.galvimex.andmaraphon.bo.statistic.Statistic
import com.galvimex.andmaraphon.bo.statistic.TrackerLastSyncedDate
import com.galvimex.andmaraphon.utils.AppUtils

import kotlinx.android.parcel.Parcelize

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Parameters without defaults (winnerGift, finisherGift, finishers, participants, sportName) must
 * be passed explicitly when the class is built in Kotlin.
 */
class ASOChallengeInfo(
        @SerializedName("id")
        override val id: Long = 0,
        @SerializedName("start_date")
        private val startDateStr: String? = null,
        @SerializedName("end_date")
        private val endDateStr: String? = null,
        @SerializedName("name")
        override val title: String = "",
        @SerializedName("short_description")
        override val subtitle: String = "",
        @SerializedName("description")
        override val description: String = "",
        @SerializedName("media_type")
        private val mediaTypeString: String? = null,
        @SerializedName("media_url")
        override val mediaUrl: String? = null,
        @SerializedName("badge_url")
        private val badgeUrl: String? = null,
        @SerializedName("partner_url")
        override val partnerUrl: String? = null,
        @SerializedName("partner_logo")
        private val partnerLogo: String? = null,
        @SerializedName("winners_gift")
        override val winnerGift: AsoGift?,
        @SerializedName("finishers_gift")
        override val finisherGift: AsoGift?,
        @SerializedName("is_participating")
        override val isUserParticipating: Boolean = false,
        @SerializedName("completion")
        private val completion: Completion? = null,
        @SerializedName("unavailability_reasons")
        private val unavailabilityReasons: List<String>? = null,
        @SerializedName("has_badge")
        private val hasBadge: Boolean? = null,
        @SerializedName("rule")
        private val rules: List<Rule>? = null,
        @SerializedName("hashtag")
        override val hashTag: String? = null,
        @SerializedName("finishers")
        override val finishers: Int?,
        @SerializedName("participants")
        override val participants: Int?,
        @SerializedName("sport")
        private val sportName: String?
) : ChallengeDetails {
    // Nothing in this class changes the value, so it stays FINISHED unless a holder of the object
    // assigns it.
    override var status: ChallengeStatus = ChallengeStatus.FINISHED
    // Unknown reasons are kept as null entries
    override val challengeUnavailabilityReasons: List<ChallengeUnavailabilityReasonsType>
        get() = unavailabilityReasons.orEmpty().map {
            when (it) {
                // Matching is exact and case-sensitive against the companion constants, so "Age"
                // falls to the null branch.
                UNVAL_TYPE_REASON_AGE -> ChallengeUnavailabilityReasonsType.AGE
                UNVAL_TYPE_REASON_SEX -> ChallengeUnavailabilityReasonsType.SEX
                UNVAL_TYPE_REASON_SAS -> ChallengeUnavailabilityReasonsType.SAS
                UNVAL_TYPE_REASON_TRIAL_REGISTERED -> ChallengeUnavailabilityReasonsType.TRIAL_REGISTERED
                else -> null
            }
        } as List<ChallengeUnavailabilityReasonsType>

    companion object {
        const val MEDIA_TYPE_YOUTUBE = "youtube"
        const val MEDIA_TYPE_IMAGE = "image"
        const val MEDIA_TYPE_DAILYMOTION = "dailymotion"
        const val UNVAL_TYPE_REASON_AGE = "age"
        const val UNVAL_TYPE_REASON_SEX = "sex"
        const val UNVAL_TYPE_REASON_SAS = "sas"
        const val UNVAL_TYPE_REASON_TRIAL_REGISTERED = "trial_registered"

        // The pattern needs milliseconds and a literal trailing Z. Setting the zone to UTC makes
        // that Z read as UTC rather than the device zone. One formatter instance is shared by
        // every challenge.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }

    private val lang: AppUtils.AppLang
        get() = AppUtils.getAppLang()

    override val dateStart: Long
        get() = try {
            // A null string or one that does not match the pattern throws, and the catch turns
            // either case into 0L.
            dateFormat.parse(startDateStr).time
        } catch (e: Exception) {
            0L
        }

    override val dateFinish: Long
        get() = try {
            dateFormat.parse(endDateStr).time
        } catch (e: Exception) {
            0L
        }

    override val iconUrl: String?
        get() = badgeUrl

    override val challengeCategory: ChallengeCategory
        get() = rules?.firstOrNull()?.challengeCategory ?: ChallengeCategory.DEFAULT

    override val challengeType: ChallengeType
        get() = ChallengeType.CHALLENGE

    override val distanceToGoM: Int
        get() = (rules?.firstOrNull()?.distance?.toFloat() ?: 0f).times(1000).toInt()

    override val timeToGoMs: Long
        get() = (rules?.firstOrNull()?.time?.toDouble() ?: 0.0).times(1000L * 60L * 60L).toLong()

    override val elevationToGoM: Float
        get() = rules?.firstOrNull()?.elevation ?: 0f

    override val statistic: Statistic?
        get() = completion

    override val mediaType: MediaType
        get() = when (mediaTypeString) {
            MEDIA_TYPE_YOUTUBE -> MediaType.YOUTUBE
            MEDIA_TYPE_IMAGE -> MediaType.IMAGE
            MEDIA_TYPE_DAILYMOTION -> MediaType.DAILYMOTION
            else -> MediaType.NONE
        }

    override val isFinishedByUser: Boolean
        get() = hasBadge == true

    override val metersRunByUser: Long
        get() = (completion?.totalDistance ?: 0.0).times(1000L).toLong()

    override val msRunByUser: Long
        get() = (completion?.totalDuration ?: 0.0).times(60L * 60L * 1000L).toLong()

    override val cumulated: Boolean
        get() = rules?.firstOrNull()?.cumulated == true

    override val sport: SportType?
        get() = when (sportName?.toLowerCase()) {
            "running" -> SportType.RUNNING
            "cycling" -> SportType.CYCLING
            "swimming" -> SportType.SWIMMING
            else -> null
        }

    // No obtention date comes from this payload, so the value is always 0.
    override val obtentionDate: Long
        get() = 0L

    data class Rule(@SerializedName("time") val time: String?, @SerializedName("distance") val distance: String?,
                    @SerializedName("elevation") val elevation: Float?,
                    @SerializedName("cumulated") val cumulated: Boolean?,
                    @SerializedName("start_time") val startTimeStr: String?,
                    @SerializedName("end_time") val endTimeStr: String?, @SerializedName("id") val id: Long = 0,
                    @SerializedName("challenge_id") val challengeId: Long = 0) : Serializable {

        /**
         * The checks run in order, so distance wins over time and time wins over elevation. A rule
         * carrying both distance and time is therefore DISTANCE.
         */
        val challengeCategory: ChallengeCategory
            get() = when {
                distance != null -> ChallengeCategory.DISTANCE
                time != null -> ChallengeCategory.TIME
                elevation != null -> ChallengeCategory.ELEVATION
                else -> ChallengeCategory.DEFAULT
            }
    }

    // Maps the server's completion block onto Statistic. Distance is in kilometers, duration is in
    // hours and totalRun is a count stored as a double.
    data class Completion(
            @SerializedName("completion")
            val completionPercent: Double = 0.0,
            @SerializedName("total_distance")
            val totalDistance: Double = 0.0,
            @SerializedName("total_duration")
            val totalDuration: Double = 0.0, // in h
            @SerializedName("total_elevation")
            val totalElevation: Double = 0.0,
            @SerializedName("total_run")
            val totalRun: Double = 0.0,
            @SerializedName("avg_speed")
            private val speed: Float? = null
    ) : Serializable, Statistic {
        /**
         * No per-activity data exists in this block, so the list is always empty.
         */
        override val activities: List<ActivityInfo>
            get() = listOf()
        override val distanceTravelledKm: Float
            get() = totalDistance.toFloat()
        /**
         * Converts hours to milliseconds, for example 2.0 h gives 7,200,000 ms.
         */
        override val runningTimeMs: Long
            get() = (totalDuration * 1000L * 60 * 60).toLong()
        /**
         * A missing avg_speed reads as 0.
         */
        override val averageSpeed: Float
            get() = speed ?: 0f
        override val dPlusM: Float
            get() = totalElevation.toFloat()
        override val runningTimeH: Float
            get() = totalDuration.toFloat()
        override val completion: Float
            get() = completionPercent.toFloat()
        /**
         * toInt truncates toward zero, so 2.9 runs report 2.
         */
        override val numberOfActivities: Int
            get() = totalRun.toInt()
        /**
         * Like activities, the tracker sync list is always empty because this block has no such
         * data.
         */
        override val trackerLastSyncData: List<TrackerLastSyncedDate>
            get() = emptyList()
    }

    // The gift name arrives as a LocalizedMap and is resolved on each read. When the map is null,
    // the name is an empty string.
    data class AsoGift(
            @SerializedName("name")
            private val localizedName: LocalizedMap?,
            @SerializedName("image")
            val image: String?,
            @SerializedName("url")
            override val url: String?,
            @SerializedName("amount_winners")
            override val winners: String?) : Gift {
        override val imageUrl: String?
            get() = image
        override val name: String
            get() = localizedName?.getLocalized() ?: ""
    }

    // This is the only nested type here that uses Parcelable through @Parcelize; Rule and
    // Completion use Serializable instead.
    @Parcelize
    data class AsoGiftImage(
            @SerializedName("preview")
            val preview: String?
    ) : Parcelable
}
