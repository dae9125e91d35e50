/*
 * Holds the app's startup configuration, which Gson fills from the JSON keys named in the
 * SerializedName annotations; every section is optional and may be null. The derived properties on
 * InitConfig read these sections and replace missing values with defaults: false for the live
 * flags, an empty string for the live and race-tracking links, and zero for countdown times. Links
 * that depend on language call AppUtils.getAppLang() on every read, so the same instance can
 * return a different link if the app language changes. checkVersion compares this build's version
 * code with the server's current and minimum versions to choose an update status.
 */
package com.galvimex.andmaraphon.bo.init

import com.google.gson.annotations.SerializedName
import com.galvimex.andmaraphon.utils.AppUtils

data class InitConfig(
        @SerializedName("live_item")
        val liveItem: LiveItem? = null,
        @SerializedName("force_update")
        val forceUpdate: ForceUpdate? = null,
        @SerializedName("guides")
        val guides: Guides? = null,
        @SerializedName("trainings")
        val trainings: Trainings? = null,
        @SerializedName("app_urls")
        val appUrls: AppUrls? = null,
        @SerializedName("login")
        val login: Login? = null,
        @SerializedName("aso_api")
        val asoApi: AsoApi? = null,
        @SerializedName("content_availability")
        val contentAvailability: ContentAvailability? = null,
        @SerializedName("tracker_info")
        val trackerInfo: TrackerInfo? = null
) {

    /**
     * Ordered from no action, to an optional prompt, to a required update; checkVersion is the
     * only code here that produces these values.
     */
    enum class UpdateStatus {
        UPTODATE, SOFT, FORCE_UPDATE
    }

    data class TrackerInfo(
        @SerializedName("suunto_client_id")
        val suuntoClientId: String?,
        @SerializedName("garmin_health_client_id")
        val garminClientId: String?,
        @SerializedName("garmin_health_api_secret")
        val garminApiSecret: String?,
        @SerializedName("polar_client_id")
        val polarClientId: String?
    )

    /**
     * Both switches default to true when the constructor is called without them.
     */
    data class ContentAvailability(
            @SerializedName("instagram")
            val instagram: Boolean = true,
            @SerializedName("social_wall")
            val socialWall: Boolean = true
    )

    /**
     * The raw timestamps are private, so callers can only read them as milliseconds through the
     * getters below.
     */
    data class LiveItem(
            @SerializedName("is_shown")
            val isShown: Boolean?,
            @SerializedName("url_android")
            val liveUrl: String?,
            @SerializedName("countdown_start_timestamp")
            private val countdownStartTimestamp: Long?,
            @SerializedName("countdown_end_timestamp")
            private val countdownEndTimestamp: Long?,
            @SerializedName("before_en")
            val before_en: String?,
            @SerializedName("before_fr")
            val before_fr: String?,
            @SerializedName("info_url_ar")
            val infoUrlAr: String?,
            @SerializedName("info_url_en")
            val infoUrlEn: String?,
            @SerializedName("info_url_fr")
            val infoUrlFr: String?
    ) {
        val countdownStartTime: Long
            get() {
                // The server value is in seconds and is multiplied by 1000 so it can be compared
                // with System.currentTimeMillis(); for example 1500 becomes 1500000, and a missing
                // value gives 0.
                return (countdownStartTimestamp ?: 0) * 1000
            }
        val countdownEndTime: Long
            get() {
                return (countdownEndTimestamp ?: 0) * 1000
            }
    }

    /**
     * The server sends one entry per platform, and only the Android entry is read here.
     */
    data class ForceUpdate(
            @SerializedName("android")
            val android: PlatformForceUpdate?
    ) {

        /**
         * The versions are integer build codes compared in checkVersion, where a null is treated
         * as 0.
         */
        data class PlatformForceUpdate(
                @SerializedName("current_version")
                val currentVersion: Int?,
                @SerializedName("min_version")
                val minVersion: Int?,
                @SerializedName("update_url")
                val updateUrl: String?
        )
    }

    data class Guides(
            @SerializedName("url_fr")
            val urlFr: String?,
            @SerializedName("url_en")
            val urlEn: String?,
            @SerializedName("url_ar")
            val urlAr: String?
    )

    data class Trainings(
            @SerializedName("url_fr")
            val urlFr: String?,
            @SerializedName("url_en")
            val urlEn: String?
    )

    /**
     * Sfa, RateTheApp, ShareTheApp and Rtrt each wrap one link under an "android" key, matching
     * the per-platform nesting in the JSON.
     */
    data class Sfa(
            @SerializedName("android")
            val android: String?
    )

    data class RateTheApp(
            @SerializedName("android")
            val android: String?
    )

    data class ShareTheApp(
            @SerializedName("android")
            val android: String?
    )

    data class Rtrt(
            @SerializedName("android")
            val android: String?
    )

    /**
     * Most links come in language variants, and the getters on InitConfig choose among them; rtrt
     * is read by rtrtUrl.
     */
    data class AppUrls(
            @SerializedName("partners_en")
            val partnersEn: String?,
            @SerializedName("partners_fr")
            val partnersFr: String?,
            @SerializedName("partners_ar")
            val partnersAr: String?,
            @SerializedName("site_en")
            val siteEn: String?,
            @SerializedName("site_fr")
            val siteFr: String?,
            @SerializedName("site_ar")
            val siteAr: String?,
            @SerializedName("cgu_en")
            val cguEn: String?,
            @SerializedName("cgu_fr")
            val cguFr: String?,
            @SerializedName("cgu_ar")
            val cguAr: String?,
            @SerializedName("sfa_en")
            val sfaEn: Sfa?,
            @SerializedName("sfa_ar")
            val sfaAr: Sfa?,
            @SerializedName("rate_the_app")
            val rateTheApp: RateTheApp?,
            @SerializedName("share_the_app")
            val shareTheApp: ShareTheApp?,
            @SerializedName("rtrt")
            val rtrt: Rtrt?,
            @SerializedName("trainings_en")
            val trainingsEn: String?,
            @SerializedName("trainings_fr")
            val trainingsFr: String?,
            @SerializedName("officials")
            val officials: String?
    )

    data class Login(
            @SerializedName("forgot_password_url_fr")
            val forgotPasswordUrlFr: String?,
            @SerializedName("forgot_password_url_en")
            val forgotPasswordUrlEn: String?,
            @SerializedName("forgot_password_url_ar")
            val forgotPasswordUrlAr: String?,
            @SerializedName("timeto_event_id")
            val timetoEventId: String?,
            @SerializedName("terms_and_conditions_link")
            val termsAndConditionsLink: String?
    )

    data class AsoApi(
            @SerializedName("year_id")
            val yearId: String = "",
            @SerializedName("sku_trial")
            val skuTrial: String = ""
    )

    val isLiveItemShown: Boolean
        get() {
            // A null liveItem and a null isShown both give false.
            return liveItem?.isShown ?: false
        }

    val isLiveStarted: Boolean
        get() {
            // This is true only when the item is shown and the current time is past the countdown
            // end. If the end time is missing it counts as 0, so the live is treated as started as
            // soon as the item is shown.
            return isLiveItemShown && System.currentTimeMillis() > (liveItem?.countdownEndTime
                    ?: 0)
        }

    val liveUrl: String
        get() = liveItem?.liveUrl ?: ""

    val rtrtUrl: String
        get() = appUrls?.rtrt?.android ?: ""

    // 7 is the version code of this build
    fun checkVersion(): UpdateStatus {
        // Example with current 9 and min 5: 7 >= 9 is false, then 7 >= 5 is true, so the result is
        // SOFT. With min 8 the result is FORCE_UPDATE. If the Android section is missing, both
        // values are 0 and the result is UPTODATE.
        if (7 >= (forceUpdate?.android?.currentVersion ?: 0)) return UpdateStatus.UPTODATE
        return if (7 >= (forceUpdate?.android?.minVersion
                        ?: 0)
        ) UpdateStatus.SOFT else UpdateStatus.FORCE_UPDATE
    }

    /**
     * Every language other than French and English, Arabic included, falls through to the Arabic
     * link.
     */
    val cguUrl: String?
        get() = when (AppUtils.getAppLang()) {
            AppUtils.AppLang.FRENCH -> appUrls?.cguFr
            AppUtils.AppLang.ENGLISH -> appUrls?.cguEn
            else -> appUrls?.cguAr
        }

    val sfaUrl: String?
        get() = when (AppUtils.getAppLang()) {
            // Only Arabic gets the Arabic link; French also gets the English one because there is
            // no French field.
            AppUtils.AppLang.ARABIC -> appUrls?.sfaAr?.android
            else -> appUrls?.sfaEn?.android
        }

    /**
     * Any language other than French, Arabic included, gets the English link because there is no
     * Arabic trainings field.
     */
    val bookTrainingsUrl: String?
        get() = if (AppUtils.getAppLang() == AppUtils.AppLang.FRENCH) appUrls?.trainingsFr
        else appUrls?.trainingsEn

    val siteUrl: String?
        get() = when (AppUtils.getAppLang()) {
            // This uses the same fallback as cguUrl, so any language outside French and English
            // gets the Arabic site.
            AppUtils.AppLang.FRENCH -> appUrls?.siteFr
            AppUtils.AppLang.ENGLISH -> appUrls?.siteEn
            else -> appUrls?.siteAr
        }

    val partnersUrl: String?
        get() = when (AppUtils.getAppLang()) {
            // Partners links use the same three-way choice, with the Arabic link as the default.
            AppUtils.AppLang.FRENCH -> appUrls?.partnersFr
            AppUtils.AppLang.ENGLISH -> appUrls?.partnersEn
            else -> appUrls?.partnersAr
        }

    /**
     * There is a single link that does not depend on the language.
     */
    val officialsUrl: String?
        get() = appUrls?.officials

    val loginForgetPasswordUrl: String?
        get() = when (AppUtils.getAppLang()) {
            // This follows the cguUrl pattern, so the Arabic link is the default for languages
            // other than French and English.
            AppUtils.AppLang.FRENCH -> login?.forgotPasswordUrlFr
            AppUtils.AppLang.ENGLISH -> login?.forgotPasswordUrlEn
            else -> login?.forgotPasswordUrlAr
        }

    /**
     * Only French text and English text exist, so Arabic readers see the English text.
     */
    val liveBeforeStart: String?
        get() = if (AppUtils.getAppLang() == AppUtils.AppLang.FRENCH) liveItem?.before_fr
        else liveItem?.before_en

}
