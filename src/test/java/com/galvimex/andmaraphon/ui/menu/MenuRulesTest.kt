/*
 * Checks which entries the bottom bar and the More drawer show for the build and the served
 * config, where signed-out taps lead, and what technical assistance reports when no mail app
 * exists. Each test calls Screen.start, builds a SocialActivity through page() and reads labels
 * through bottomLabels and drawerLabels. The config test relies on tearDown serving the asset
 * config again.
 */
package com.galvimex.andmaraphon.ui.menu

import androidx.appcompat.app.AlertDialog
import android.widget.TextView
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.ui.live.LiveActivity
import com.galvimex.andmaraphon.ui.login.LoginActivity
import com.galvimex.andmaraphon.ui.social.SocialActivity
import com.galvimex.andmaraphon.ui.splash.StartSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MenuRulesTest {

    /**
     * Serving the asset config again undoes the copy served in menusFollowTheFlavorAndTheConfig,
     * so the next test starts with the full menus.
     */
    @After
    fun tearDown() = StartSupport.serveConfig(StartSupport.assetConfig()) // ProjectApi keeps the config across tests

    /** A screen with the bottom bar that needs no sign-in. */
    private fun page() = Robolectric.buildActivity(SocialActivity::class.java, SocialActivity.getLaunchIntent(RuntimeEnvironment.getApplication())).setup().get()

    /** The labels, without the badge counts. */
    private fun bottomLabels(a: SocialActivity) = TestSupport.texts(a.findViewById(com.galvimex.andmaraphon.R.id.fragment_menu)).filterNot { it.all(Char::isDigit) }

    /**
     * Opens the drawer through Screen.openDrawer and keeps the first text of each row, which is
     * its label.
     */
    private fun drawerLabels(a: SocialActivity) = Screen.openDrawer(a).let { list -> (0 until list.childCount).map { TestSupport.texts(list.getChildAt(it)).first() } }

    @Test
    fun menusFollowTheFlavorAndTheConfig() {
        Screen.start()
        // non-enterprise flavor with trainings: partners, rate and share are there
        val all = page()
        // With the asset config the live item is shown, so Live sits between Trainings and
        // Profile.
        assertEquals(listOf("Challenges", "Trainings", "Live", "Profile", "More"), bottomLabels(all))
        assertEquals(listOf("Friends", "Partners", "Event website", "Terms and privacy", "Sports for All", "Officials",
            "Rate the app", "Share the app", "Technical assistance"), drawerLabels(all))

        // copy keeps every other field of the current config, so only the officials link and the
        // live flag change.
        val config = ProjectApi.config
        StartSupport.serveConfig(config.copy(appUrls = config.appUrls!!.copy(officials = null), liveItem = config.liveItem!!.copy(isShown = false)))
        val fewer = page()
        // The hidden live item drops Live from the bar, and the null officials link drops
        // Officials from the drawer; the other entries keep their order.
        assertEquals(listOf("Challenges", "Trainings", "Profile", "More"), bottomLabels(fewer))
        assertEquals(listOf("Friends", "Partners", "Event website", "Terms and privacy", "Sports for All",
            "Rate the app", "Share the app", "Technical assistance"), drawerLabels(fewer))
    }

    @Test
    fun signedOutRunnersAreSentToSignInForTheirOwnSections() {
        Screen.start(email = null)
        val page = page()
        // Each of these sections needs an account, so its tap starts LoginActivity; the label is
        // the assertion message, so a failure names the entry.
        for (label in listOf("Challenges", "Trainings", "Profile")) {
            Screen.bottomItem(page, label).performClick()
            assertEquals(label, LoginActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
        }
        // Live opens without a signed-in runner, but Friends in the drawer still needs one.
        Screen.bottomItem(page, "Live").performClick()
        assertEquals(LiveActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
        Screen.openFromDrawer(page, "Friends")
        assertEquals(LoginActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
    }

    @Test
    fun withoutAMailAppTechnicalAssistanceSaysSo() {
        Screen.start()
        // With checkActivities(true), Robolectric's startActivity throws when no activity resolves
        // the intent, so the mail intent fails as it would on a device without a mail app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val page = page()
        Screen.openFromDrawer(page, "Technical assistance")
        // The app answers that failure with an alert dialog, and its text is read from the
        // standard android.R.id.message view.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("No email app was found on this device.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
