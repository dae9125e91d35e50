/*
 * Reads and writes the app's settings (language, distance unit, speed measurement, tutorial flag,
 * badges, refresh time, cached init config) in the default SharedPreferences of the context given
 * to init. init must run before any other member, because every read goes through the lateinit
 * context. Several getters write a default back when nothing is stored, so later reads find a
 * value. The nested LiveData classes and the *LiveData factories turn one key into an observable
 * value that follows later edits while it has active observers.
 */
package com.galvimex.andmaraphon.utils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.TextUtils
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.init.InitConfig
import com.galvimex.andmaraphon.bo.user.ASOUser
import com.galvimex.andmaraphon.bo.user.User
import java.util.Locale

object PreferenceUtils {
    /**
     * Used only by userLiveData; the init config goes through ProjectApi.GSON instead.
     */
    private val gson by lazy { Gson() }
    /**
     * Set only by init; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * Lazy, so the preferences are bound to whichever context init stored before the first use of
     * initConfig or lastVersionCode.
     */
    private val prefs by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Cached in memory after the first non-null parse; until then each read parses the stored JSON
     * again.
     */
    var initConfig: InitConfig? = null
        get() {
            if (field == null) {
                field = ProjectApi.GSON.fromJson(prefs.getString(PREF_INIT_CONFIG, null), InitConfig::class.java)
            }
            return field
        }
        set(value) {
            field = value
            // apply() writes asynchronously, but the backing field already holds the new value, so
            // the next read returns it without parsing.
            prefs.edit().putString(PREF_INIT_CONFIG, ProjectApi.GSON.toJson(value)).apply()
        }

    var lastVersionCode: Int = 0
        get() {
            // Re-read on every access, so the backing field is only a copy of the stored value; 0
            // when nothing was saved.
            field = prefs.getInt(PREF_LAST_VERSION_CODE, 0)
            return field
        }
        set(value) {
            field = value
            prefs.edit().putInt(PREF_LAST_VERSION_CODE, value).apply()
        }

    /**
     * Must be called before anything else here, since the lazy prefs and getPref() both read this
     * context.
     */
    fun init(context: Context) {
        this.context = context
    }

    /**
     * Same default preferences as getPref(), so these keys share a file with every other setting
     * here.
     */
    fun isNotificationEnabled(key: String, defValue: Boolean): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue)
    }

    fun setNotificationEnabled(key: String, value: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply()
    }

    fun saveLang(locale: String) {
        getPref().edit().putString(CURRENT_LANG, locale).apply()
    }

    fun saveCurrentLang(activity: Activity?, locale: String) {
        // getCurrentLang() may itself store a default first; if the requested locale equals it,
        // nothing changes.
        if (getCurrentLang() == locale) {
            return
        }

        // With a null activity nothing is applied or saved.
        activity?.run {
            // The locale is set on the activity and on the application context before the choice
            // is saved and the activity recreated from the splash screen.
            AppUtils.setLocale(this, locale)
            applicationContext?.let { AppUtils.setLocale(it, locale) }
            saveLang(locale)
            // restart from the splash screen so the new locale is applied everywhere
            AppUtils.startSplashActivity(this)
            finish()
        }
    }

    fun getCurrentLang(): String {
        // An empty stored string counts the same as a missing one.
        var currentLanguage = getPref().getString(CURRENT_LANG, "") ?: ""
        if (TextUtils.isEmpty(currentLanguage)) {
            val locale = Locale.getDefault()
            currentLanguage = locale.language
            // Example: a device language missing from LanguageUtils.appLanguages falls back to
            // "en", which is then saved and returned on later calls.
            if (!LanguageUtils.appLanguages.contains(currentLanguage)) {
                currentLanguage = Locale.ENGLISH.language
            }
            saveLang(currentLanguage)
        }
        return currentLanguage
    }

    fun saveMetric(metric: String) {
        getPref().edit().putString(CURRENT_METRIC, metric).apply()
    }

    fun getCurrentMetric(): Metric {
        var currentMetricString = getPref().getString(CURRENT_METRIC, "") ?: ""
        // When nothing is stored, "km" is saved, so later calls read it instead of defaulting
        // again.
        if (TextUtils.isEmpty(currentMetricString)) {
            currentMetricString = "km"
            saveMetric(currentMetricString)
        }
        return Metric.fromString(currentMetricString)
    }

    fun saveMeasurement(measurement: String) {
        getPref().edit().putString(CURRENT_MEASUREMENT, measurement).apply()
    }

    fun getCurrentMeasurement(): SpeedMeasurement {
        var currentSpeedMeasurement = getPref().getString(CURRENT_MEASUREMENT, "") ?: ""
        // Same default-and-save pattern as the metric, with "measurementSpeed" as the stored
        // default.
        if (TextUtils.isEmpty(currentSpeedMeasurement)) {
            currentSpeedMeasurement = "measurementSpeed"
            saveMeasurement(currentSpeedMeasurement)
        }
        return SpeedMeasurement.fromString(currentSpeedMeasurement)
    }

    fun setMustShowTutorial(show: Boolean) {
        getPref().edit().putBoolean(SHOW_TUTORIAL, show).apply()
    }

    fun addSeenBadge(id: String) {
        // The stored set is copied into a new one because SharedPreferences forbids changing the
        // instance it returns; adding an id already present leaves the set unchanged.
        val badgesSet = mutableSetOf<String>().apply {
            addAll(getPref().getStringSet(OBTAINED_BADGES_SEEN, setOf()))
            add(id)
        }.toSet()
        getPref().edit().putStringSet(OBTAINED_BADGES_SEEN, badgesSet).apply()
    }

    fun setPendingInvitesNumber(number: Int) {
        getPref().edit().putInt(PENDING_INVITATIONS_NUMBER, number).apply()
    }

    fun setForceRefreshSportDataTime(time: Long) {
        getPref().edit().putLong(FORCE_REFRESH_DEVICES_LAST_TIME, time).apply()
    }

    fun getForceRefreshSportDataTime(): Long {
        return getPref().getLong(FORCE_REFRESH_DEVICES_LAST_TIME, 0L)
    }

    /**
     * Defaults to true, so the tutorial shows until setMustShowTutorial(false) is stored.
     */
    fun mustShowTutorial() = getPref().getBoolean(SHOW_TUTORIAL, true)

    fun getSavedYearId() = getPref().getString(SAVED_YEAR_ID, null)
    /**
     * The core-ktx edit block applies asynchronously; a null value removes the key, so
     * getSavedYearId returns null again.
     */
    fun setSavedYearId(value: String?) {
        getPref().edit {
            putString(SAVED_YEAR_ID, value)
        }
    }

    /**
     * Looked up on each call instead of using the lazy prefs; both resolve from the context set by
     * init.
     */
    private fun getPref(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    private const val CURRENT_LANG = "currentLang"
    const val CURRENT_METRIC = "currentMetric"
    const val CURRENT_MEASUREMENT = "currentMeasurement"
    private const val COMPANY_CODE = "company_code"
    private const val TIME_TO_ACTIVE_ID = "time_to_active_id"
    private const val SHOW_TUTORIAL = "user_saw_tutorial"
    private const val SAVED_YEAR_ID = "saved_year_id"
    const val OBTAINED_BADGES_SEEN = "obtained_badges_seen"
    const val PENDING_INVITATIONS_NUMBER = "pendingInvitationsNumber"
    private const val IS_REGISTERED_ON_EVENT = "is_registered_on_event"
    private const val FORCE_REFRESH_DEVICES_LAST_TIME = "forceRefreshLastTime"
    private const val PREF_INIT_CONFIG = "pref_init_config"
    private const val PREF_LAST_VERSION_CODE = "pref_last_version_code"

    /**
     * Emits the stored value for one key while observed: it reads it fresh on activation and
     * updates it on every change to that key.
     */
    abstract class SharedPreferenceLiveData<T>(
            val sharedPrefs: SharedPreferences,
            private val key: String,
            private val defValue: T
    ) : LiveData<T>() {
        /**
         * Kept in a field because SharedPreferences holds listeners only weakly; changes to other
         * keys are ignored.
         */
        private val preferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, s ->
            if (s == key) {
                value = getValueFromPreferences(s, defValue)
            }
        }

        override fun onActive() {
            super.onActive()
            // Reads before registering so a new observer gets the current value even if the key
            // never changes while it is active.
            value = getValueFromPreferences(key, defValue)
            sharedPrefs.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
        }

        override fun onInactive() {
            // Unregistered while inactive, so edits made with no observers are picked up by the
            // fresh read in onActive.
            sharedPrefs.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
            super.onInactive()
        }

        /**
         * Each subclass maps the key to the matching typed getter, returning defValue when the key
         * is absent.
         */
        abstract fun getValueFromPreferences(key: String, defValue: T): T
    }

    class SharedPreferenceIntLiveData(
            sharedPrefs: SharedPreferences,
            key: String,
            defValue: Int
    ) : SharedPreferenceLiveData<Int>(sharedPrefs, key, defValue) {
        override fun getValueFromPreferences(key: String, defValue: Int): Int {
            return sharedPrefs.getInt(key, defValue)
        }
    }

    class SharedPreferenceStringLiveData(
            sharedPrefs: SharedPreferences,
            key: String,
            defValue: String
    ) : SharedPreferenceLiveData<String>(sharedPrefs, key, defValue) {
        override fun getValueFromPreferences(key: String, defValue: String): String {
            // A stored null becomes an empty string, so this never emits null.
            return sharedPrefs.getString(key, defValue) ?: ""
        }
    }

    class SharedPreferenceBooleanLiveData(
            sharedPrefs: SharedPreferences,
            key: String,
            defValue: Boolean
    ) : SharedPreferenceLiveData<Boolean>(sharedPrefs, key, defValue) {
        override fun getValueFromPreferences(key: String, defValue: Boolean): Boolean {
            return sharedPrefs.getBoolean(key, defValue)
        }
    }

    class SharedPreferenceFloatLiveData(
            sharedPrefs: SharedPreferences,
            key: String,
            defValue: Float
    ) : SharedPreferenceLiveData<Float>(sharedPrefs, key, defValue) {
        override fun getValueFromPreferences(key: String, defValue: Float): Float {
            return sharedPrefs.getFloat(key, defValue)
        }
    }

    class SharedPreferenceLongLiveData(
            sharedPrefs: SharedPreferences,
            key: String,
            defValue: Long
    ) : SharedPreferenceLiveData<Long>(sharedPrefs, key, defValue) {
        override fun getValueFromPreferences(key: String, defValue: Long): Long {
            return sharedPrefs.getLong(key, defValue)
        }
    }

    class SharedPreferenceStringSetLiveData(
            sharedPrefs: SharedPreferences,
            key: String,
            defValue: Set<String>
    ) : SharedPreferenceLiveData<Set<String>>(sharedPrefs, key, defValue) {
        override fun getValueFromPreferences(key: String, defValue: Set<String>): Set<String> {
            // A null result becomes an empty set.
            return sharedPrefs.getStringSet(key, defValue) ?: setOf()
        }
    }

    /**
     * Each factory binds the wrapper to the default preferences, so it sees edits made through the
     * setters above.
     */
    fun intLiveData(key: String, defValue: Int): SharedPreferenceLiveData<Int> = SharedPreferenceIntLiveData(getPref(), key, defValue)
    fun floatLiveData(key: String, defValue: Float): SharedPreferenceLiveData<Float> = SharedPreferenceFloatLiveData(getPref(), key, defValue)
    fun longLiveData(key: String, defValue: Long): SharedPreferenceLiveData<Long> = SharedPreferenceLongLiveData(getPref(), key, defValue)
    fun stringLiveData(key: String, defValue: String): SharedPreferenceLiveData<String> = SharedPreferenceStringLiveData(getPref(), key, defValue)
    fun booleanLiveData(key: String, defValue: Boolean): SharedPreferenceLiveData<Boolean> = SharedPreferenceBooleanLiveData(getPref(), key, defValue)
    fun stringSetLiveData(key: String, defValue: Set<String>): SharedPreferenceLiveData<Set<String>> = SharedPreferenceStringSetLiveData(getPref(), key, defValue)

    fun userLiveData(key: String): SharedPreferenceLiveData<User?> {
        // The default value is null and is not used by the parser below.
        return object : SharedPreferenceLiveData<User?>(getPref(), key, null) {
            override fun getValueFromPreferences(key: String, defValue: User?): User? {
                // Parses the stored JSON as ASOUser; a missing key gives a null string and so a
                // null user.
                return gson.fromJson(sharedPrefs.getString(key, null), ASOUser::class.java)
            }

        }
    }
}
