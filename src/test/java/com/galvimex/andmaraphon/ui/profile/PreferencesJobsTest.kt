/*
 * Checks the settings page of the runner's own profile: units, notification switches, notification
 * consent, profile privacy and language. settings opens ProfileActivity with the flag that selects
 * the settings tab, confirms the pager is on it, and returns the activity along with the
 * PreferencesFragment view. Each test then reads where a choice lands: the statistics list, the
 * OneSignal tags, the consents store, the server's runner record, the account LiveData, or the app
 * locale.
 */
package com.galvimex.andmaraphon.ui.profile

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galvimex.andmaraphon.Consents
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.TestSupport.waitUntil
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.user.AccountRelation
import com.galvimex.andmaraphon.ui.profile.fragment.PreferencesFragment
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.StatisticFragment
import com.galvimex.andmaraphon.ui.splash.SplashActivity
import com.galvimex.andmaraphon.utils.NotificationUtils
import com.galvimex.andmaraphon.utils.PreferenceUtils
import com.onesignal.OneSignal
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PreferencesJobsTest {

    @Before
    fun setUp() = ProfileScreens.signedIn()

    /** My profile opened on its settings, as the app's "preferences" navigation does. */
    private fun settings(): Pair<ProfileActivity, View> {
        val profile = TestSupport.launch<ProfileActivity>(
            ProfileActivity.getCallingIntent(RuntimeEnvironment.getApplication(), null, AccountRelation.MY, true))
        // Page 2 is the settings tab, the third of badges, statistics and settings.
        assertEquals(2, profile.findViewById<ViewPager>(R.id.viewPager).currentItem)
        return profile to ProfileScreens.page<PreferencesFragment>(profile).requireView()
    }

    /**
     * A unit button counts as chosen when its text colour equals colorTextPreferencesSelected. The
     * result keeps the order km, miles, speed, pace.
     */
    private fun highlighted(prefs: View) = listOf(R.id.kmBtn, R.id.milesBtn, R.id.speedBtn, R.id.paceBtn).filter {
        prefs.findViewById<TextView>(it).currentTextColor == ContextCompat.getColor(prefs.context, R.color.colorTextPreferencesSelected)
    }

    private fun tags(): JSONObject {
        var out = JSONObject()
        // out is read right after getTags returns. If the callback has not run by then, the helper
        // returns an empty JSONObject.
        OneSignal.getTags { out = it }
        return out
    }

    /** The runner's profile type as the server keeps it. */
    private fun serverProfileType(): String {
        // The runner is read straight from the server with the app's stored token, so the check
        // sees what the server saved rather than the app's own copy.
        val c = URL("http://localhost:8765/api/runners/me").openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer " + ProjectApi.accountRepository.getUserToken())
        return c.inputStream.use { JSONObject(it.reader().readText()).getString("profile_type") }
    }

    @Test
    fun unitsChosenInSettingsApplyToTheStatisticsAtOnce() {
        val (profile, prefs) = settings()
        // A new install counts in km and km/h: those buttons are the highlighted ones.
        assertEquals(listOf(R.id.kmBtn, R.id.speedBtn), highlighted(prefs))
        val stats = ProfileScreens.page<StatisticFragment>(profile).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The km row is awaited before the units change, so the switch is seen on a list that has
        // already been filled.
        waitUntil { ProfileScreens.rows(stats).any { it.startsWith("Distance (km) | 41.6") } }
        prefs.findViewById<View>(R.id.milesBtn).performClick()
        prefs.findViewById<View>(R.id.paceBtn).performClick()
        // the list's differ works off the main thread
        waitUntil { ProfileScreens.rows(stats).any { "Pace (min/mi)" in it } }
        // Worked through: 41.6 km / 1.609344 ≈ 25.85 mi, shown as 25.8. 4h06 is 246 min, and 246 /
        // 25.85 ≈ 9.52 min per mile, shown as 9'31''.
        assertEquals("Distance (mi) | 25.8 | Duration | 4h06 | Pace (min/mi) | 9'31'' | Elevation gain (ft) | 1411 | Activities | 4",
            ProfileScreens.rows(stats).first { it.startsWith("Distance (") })
        assertEquals(listOf(R.id.milesBtn, R.id.paceBtn), highlighted(prefs))
    }

    @Test
    fun notificationSwitchesTurnTheirPushTopicsOnAndOff() {
        val (_, prefs) = settings()
        val challenges = prefs.findViewById<SwitchCompat>(R.id.switchNotificationChallenge)
        val friends = prefs.findViewById<SwitchCompat>(R.id.switchNotificationFriends)
        assertTrue(challenges.isChecked && friends.isChecked)
        // One click turns off both the flag that NotificationUtils.isEnabled reads and the
        // challenges tag, while the friends tag stays "true".
        challenges.performClick()
        assertFalse(NotificationUtils.isEnabled(NotificationUtils.KEY_CHALLENGES))
        assertEquals("false" to "true", tags().optString("tag_challenges") to tags().optString("tag_friends"))
        friends.performClick()
        // Friends off, then challenges back on, leaves the tags swapped, which shows that each
        // switch drives only its own tag.
        challenges.performClick()
        assertEquals("true" to "false", tags().optString("tag_challenges") to tags().optString("tag_friends"))
        // The choice is kept: settings opened again show it.
        val (_, again) = settings()
        assertEquals(true to false, again.findViewById<SwitchCompat>(R.id.switchNotificationChallenge).isChecked to
            again.findViewById<SwitchCompat>(R.id.switchNotificationFriends).isChecked)
    }

    @Test
    fun challengeNotificationsOffWithdrawTheirConsent() {
        // Consents.start is called before the settings open, so the consent the page gives on
        // opening is among those Consents.held reports.
        Consents.start()
        val (_, prefs) = settings()
        // the settings give the notifications they show on as consented
        waitUntil { Consents.held()["Challenge_notification_riyadh"] == "ACTIVE" }
        prefs.findViewById<SwitchCompat>(R.id.switchNotificationChallenge).performClick()
        waitUntil { Consents.held()["Challenge_notification_riyadh"] == "WITHDRAWN" }
    }

    @Test
    fun theProfileIsMadePrivateAndPublicOnTheServer() {
        val (_, prefs) = settings()
        val private = prefs.findViewById<SwitchCompat>(R.id.switchPrivate)
        waitUntil { true }
        assertFalse(private.isChecked)
        private.performClick()
        // Each click is checked on the server first and then in the account LiveData, so both the
        // request and the app's account copy follow the switch.
        waitUntil { serverProfileType() == "private" }
        // The account the app keeps follows (and the switch with it).
        waitUntil { ProjectApi.accountRepository.getUserPublicLiveData().value == false }
        private.performClick()
        waitUntil { serverProfileType() == "public" }
        waitUntil { ProjectApi.accountRepository.getUserPublicLiveData().value == true }
        assertFalse(private.isChecked)
    }

    @Test
    fun choosingAnotherLanguageRestartsTheAppInIt() {
        val (profile, prefs) = settings()
        prefs.findViewById<View>(R.id.enLanguageBtn).performClick()
        // Tapping this language button leaves the profile open: no restart happens.
        assertFalse(profile.isFinishing)
        prefs.findViewById<View>(R.id.frLanguageBtn).performClick()
        // The other language finishes the profile, stores "ar", starts SplashActivity and switches
        // the application's resource locale.
        assertTrue(profile.isFinishing)
        assertEquals("ar", PreferenceUtils.getCurrentLang())
        val next = shadowOf(profile).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component?.className)
        assertEquals("ar", RuntimeEnvironment.getApplication().resources.configuration.locales[0].language)
    }
}
