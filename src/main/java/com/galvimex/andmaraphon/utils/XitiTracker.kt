/*
 * Wraps a single AT Internet Tracker. init builds its configuration from app resources and
 * attaches a custom object of device details. The hit methods then send screen views and touch
 * gestures tagged with a level-2 id read from resources. The constants are the names sent; those
 * with a %s slot go through the two-argument overloads, which fill it with String.format. init
 * must run before any hit, because hits are dropped while tracker is null and the lazily read
 * level2 needs the stored context.
 */
package com.galvimex.andmaraphon.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import com.atinternet.tracker.Tracker
import com.galvimex.andmaraphon.R

/**
 * Sends page and click hits to the AT Internet (Xiti) tracker.
 */
object XitiTracker {

    /**
     * Prefix of every page, click and toggle name below, but not of EVENT_LANGUAGE, which is used
     * here as a key of the custom object.
     */
    private const val XITI_YEAR = 2020

    const val PAGE_SPLASH = "$XITI_YEAR::splashscreen"
    const val PAGE_ONBOARDING_INFO = "$XITI_YEAR::onboarding::presentation"
    const val PAGE_ONBOARDING_CGU = "$XITI_YEAR::onboarding::cgu"
    const val PAGE_CONNECTED_APPS = "$XITI_YEAR::onboarding::objets_connectes"
    const val PAGE_REGISTER = "$XITI_YEAR::onboarding::inscrivez-vous"
    const val PAGE_LOGIN = "$XITI_YEAR::onboarding::connectez_vous"
    const val PAGE_COUNTDOWN = "$XITI_YEAR::live::compte_a_rebours"
    const val PAGE_TRAININGS_LIST = "$XITI_YEAR::liste_des_entrainements"
    /**
     * Templates with <<%s>> are filled by the two-argument hitPage; with param run this yields the
     * prefix followed by ::entrainement::<<run>>.
     */
    const val PAGE_TRAINING_DETAILS = "$XITI_YEAR::entrainement::<<%s>>"
    const val PAGE_CHALLENGES_LIST = "$XITI_YEAR::liste_des_challenges"
    const val PAGE_CHALLENGES_COMPARE_FRIEND = "$XITI_YEAR::challenge::<<%s>>::comparaison::ami"
    const val PAGE_CHALLENGE_DETAILS = "$XITI_YEAR::challenge::<<nom_challenge>>::description"
    const val PAGE_GUIDES_LIST = "$XITI_YEAR::liste_des_guides"
    const val PAGE_GUIDES_DETAILS = "$XITI_YEAR::guide::<<%s>>"
    const val PAGE_PLUS = "$XITI_YEAR::tab_plus"
    const val PAGE_STATS = "$XITI_YEAR::profil::mes_statistiques"
    const val PAGE_MY_BADGES = "$XITI_YEAR::profil::mes_badges"
    const val PAGE_NOT_FRIEND_STATS = "$XITI_YEAR::amis::non_ami::public::statistiques"
    const val PAGE_FRIEND_STATS = "$XITI_YEAR::amis::ami::statistiques"
    const val PAGE_FRIEND_BADGES = "$XITI_YEAR::amis::ami::badge"
    const val PAGE_NOT_FRIEND_BADGES = "$XITI_YEAR::amis::non_ami::public::badge"
    const val PAGE_PARTNERS = "$XITI_YEAR::partenaires"
    const val PAGE_FRIENDS_LIST = "$XITI_YEAR::amis::liste_des_amis"
    const val PAGE_FIND_FRIENDS = "$XITI_YEAR::amis::trouver_des_amis"
    const val PAGE_FACEBOOK = "$XITI_YEAR::social::facebook"
    const val PAGE_TWITTER = "$XITI_YEAR::social::twitter"
    const val PAGE_INSTAGRAM = "$XITI_YEAR::social::instagram"
    const val PAGE_TERMS_OF_SERVICE = "$XITI_YEAR::cgu"

    const val CLICK_SUPRESS_A_FRIEND = "$XITI_YEAR::amis::supprimer"
    const val CLICK_SEND_FRIENDS_REQUEST = "$XITI_YEAR::amis::demande::envoi"
    const val CLICK_ACCEPT_FRIEND_REQUEST = "$XITI_YEAR::amis::demande::acceptation"
    const val CLICK_REFUSE_FRIEND_REQUEST = "$XITI_YEAR::amis::demande::refus"
    const val CLICK_PROFILE_DISCONNECTION = "$XITI_YEAR::profil::deconnexion"
    const val CLICK_ADD_CONNECTED_APP = "$XITI_YEAR::objets_connectes::<<%s>>::ajout"
    const val CLICK_REMOVE_CONNECTED_APP = "$XITI_YEAR::objets_connectes::<<%s>>::suppression"
    const val CLICK_CHALLENGE_A_FRIEND = "$XITI_YEAR::challenge::<<%s>>::defi"
    const val CLICK_CHALLENGE_COMPARE_TO_AGE = "$XITI_YEAR::challenge::<<%s>>::comparaison::age"
    const val CLICK_CHALLENGE_COMPARE_TO_SAS = "$XITI_YEAR::challenge::<<%s>>::comparaison::sas"
    const val CLICK_CHALLENGE_COMPARE_TO_GENDER = "$XITI_YEAR::challenge::<<%s>>::comparaison::sexe"
    const val CLICK_GIFT_CHALLENGE = "$XITI_YEAR::challenge::<<%s>>::lien::dotation"
    const val CLICK_PARTNER_SITE = "$XITI_YEAR::challenge::<<%s>>::lien::partenaire"
    const val CLICK_CHALLENGE_SHARE_FACEBOOK = "$XITI_YEAR::challenge::<<%s>>::partage::fb"
    const val CLICK_CHALLENGE_SHARE_TWITTER = "$XITI_YEAR::challenge::<<%s>>::partage::twitter"
    const val CLICK_CHALLENGE_SHARE_MESSENGER = "$XITI_YEAR::challenge::<<%s>>::partage::messenger"
    const val CLICK_CHALLENGE_SHARE_COPY = "$XITI_YEAR::challenge::<<%s>>::partage::copier"
    const val CLICK_BADGE_SHARE_FACEBOOK = "$XITI_YEAR::challenge::<<%s>>::partage::fb"
    const val CLICK_BADGE_SHARE_TWITTER = "$XITI_YEAR::challenge::<<%s>>::partage::twitter"
    const val CLICK_BADGE_SHARE_MESSENGER = "$XITI_YEAR::challenge::<<%s>>::partage::messenger"
    const val CLICK_CHALLENGE_REGISTRATION = "$XITI_YEAR::challenge::<<%s>>::inscription"
    const val CLICK_CHALLENGE_SUBSCRIPTION = "$XITI_YEAR::liste_des_challenges::<<%s>>::inscription"
    const val CLICK_SHARE_THE_APP = "$XITI_YEAR::partagez_lapp"
    const val CLICK_NOTE_THE_APP = "$XITI_YEAR::notez_lapp"
    const val CLICK_SITE = "$XITI_YEAR::site"
    const val CLICK_STATS_COMPARE_GROUP = "$XITI_YEAR::profil::mes_statistiques::comparaison::group"
    const val CLICK_STATS_COMPARE_SUBGROUP = "$XITI_YEAR::profil::mes_statistiques::comparaison::subgroup"
    const val CLICK_STATS_COMPARE_FRIEND = "$XITI_YEAR::profil::mes_statistiques::comparaison::ami"
    const val CLICK_STATS_COMPARE_AGE = "$XITI_YEAR::profil::mes_statistiques::comparaison::age"
    const val CLICK_STATS_COMPARE_SAS = "$XITI_YEAR::profil::mes_statistiques::comparaison::sas"
    const val CLICK_STATS_COMPARE_GENDER = "$XITI_YEAR::profil::mes_statistiques::comparaison::sexe"
    const val CLICK_STATS_COMPARE_ENTERPRISE_GROUP = "$XITI_YEAR::profil::mes_statistiques::comparaison::enterprise_group"
    const val CLICK_STATS_COMPARE_ENTERPRISE_GROUP_TO_GROUP = "$XITI_YEAR::profil::mes_statistiques::comparaison::enterprise_group_to_group"

    const val EVENT_LANGUAGE = "langue"
    const val TOGGLE_PROFILE_MAKE_PRIVATE = "$XITI_YEAR::profil_privé"
    const val TOGGLE_PROFILE_MAKE_PUBLIC = "$XITI_YEAR::profil_public"

    /**
     * Keys of the custom object attached in init; their values come from Build and the device's
     * ANDROID_ID.
     */
    private const val UUID = "uuid"
    private const val DEVICE_MODEL = "device_model"
    private const val DEVICE_CONSTRUCTOR = "device_constructor"
    private const val OS_VERSION = "os_version"

    /**
     * Read on first use and then cached. It dereferences context, so reading it before init throws
     * UninitializedPropertyAccessException; the hit methods reach it only after checking tracker,
     * which init sets.
     */
    private val level2: Int by lazy {
        context.resources.getInteger(R.integer.xiti_level_2)
    }
    /**
     * Set by init to the application context, which outlives any Activity passed in.
     */
    private lateinit var context: Context

    /**
     * Null until init succeeds; while it is null, the hit methods return without sending or
     * logging.
     */
    var tracker: Tracker? = null

    /**
     * Copies string, bool and integer resources into the map given to the Tracker constructor,
     * then adds device details as a custom object. An empty xiti_site string makes it throw
     * IllegalArgumentException before any tracker is built, so tracker stays null. A second call
     * replaces the tracker, but level2 keeps its first value.
     */
    fun init(context: Context) {
        XitiTracker.context = context.applicationContext

        // The same ANDROID_ID value serves as the tracker's identifier and as the uuid custom
        // field.
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val configuration = HashMap<String, Any?>()
        configuration["log"] = context.getString(R.string.xiti_log)
        configuration["logSSL"] = context.getString(R.string.xiti_log_ssl)
        // run returns the string itself when it is not empty, so the check and the assignment
        // happen in one expression.
        configuration["site"] = context.getString(R.string.xiti_site).run {
            if (isEmpty()) throw IllegalArgumentException("Xiti site attribute isn't set.")
            this
        }
        configuration["identifier"] = androidId
        configuration["domain"] = context.getString(R.string.xiti_domain)
        configuration["pixelPath"] = context.getString(R.string.xiti_pixel_path)
        configuration["secure"] = context.resources.getBoolean(R.bool.xiti_secure)
        configuration["plugins"] = context.getString(R.string.xiti_plugins)
        configuration["enableCrashDetection"] = context.resources.getBoolean(R.bool.xiti_enable_crash_detection)
        configuration["storage"] = context.getString(R.string.xiti_storage)
        configuration["hashUserId"] = context.resources.getBoolean(R.bool.xiti_hash_user_id)
        configuration["persistIdentifiedVisitor"] = context.resources.getBoolean(R.bool.xiti_persist_identified_visitor)
        configuration["campaignLifetime"] = context.resources.getInteger(R.integer.xiti_campaign_lifetime)
        configuration["campaignLastPersistence"] = context.resources.getBoolean(R.bool.xiti_campaign_last_persistence)
        configuration["sessionBackgroundDuration"] = context.resources.getInteger(R.integer.xiti_session_background_duration)

        val extraConfiguration = HashMap<String, String>()
        extraConfiguration[OS_VERSION] = androidVersion
        extraConfiguration[DEVICE_MODEL] = Build.MODEL
        extraConfiguration[DEVICE_CONSTRUCTOR] = Build.MANUFACTURER
        extraConfiguration[UUID] = androidId
        // Language code of the resources' locale at init time; a later locale change does not
        // update it.
        extraConfiguration[EVENT_LANGUAGE] = XitiTracker.context.resources.configuration.locale.language

        // this.context is the stored application context, not the parameter, because it names the
        // object's property.
        tracker = Tracker(this.context, configuration)
        // The ?. chain just stops if CustomObjects returns null.
        tracker?.CustomObjects()?.add(extraConfiguration)
    }

    fun hitPage(name: String) {
        // An empty name is ignored, as is any call made before init.
        if (name.isEmpty() || tracker == null) return

        tracker?.let {
            // Each call adds a new screen with the name and level2 and sends it at once; the log
            // line follows the send attempt.
            it.Screens()?.add(name)?.setLevel2(level2)?.sendView()
        }
        Log.d("XITI", "send analytics: $name")
    }

    /**
     * String.format puts param in place of %s; a template with no format specifier comes back
     * unchanged and is sent as it is.
     */
    fun hitPage(name: String, param: String) {
        hitPage(String.format(name, param))
    }

    fun hitClick(tag: String) {
        if (tag.isEmpty() || tracker == null) return

        tracker?.let {
            // Same flow as hitPage, but built as a gesture and sent with sendTouch.
            it.Gestures()?.add(tag)?.setLevel2(level2)?.sendTouch()
        }
        Log.d("XITI", "click analytics: $tag")
    }

    fun hitClick(tag: String, param: String) {
        hitClick(String.format(tag, param))
    }

    /**
     * Rebuilt on each read; for example SDK level 30 with release 11 gives "Android SDK: 30 (11)".
     */
    private val androidVersion: String
        get() = "Android SDK: " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")"
}
