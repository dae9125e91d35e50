/*
 * Exercises the app's sharing under Robolectric. Fake share targets are registered with the shadow
 * package manager, sharing is started from the drawer entry or through shareContent, and the
 * intents that result are read back from the shadow activity. setUp runs Screen.start with a null
 * email before each test. The first test checks the chooser, the intent it holds for each app, and
 * the image served through the content provider. The second checks a direct target, the store-page
 * fallback for an app that is not installed, and a provider path that points outside its folder.
 */
package com.galvimex.andmaraphon.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.LabeledIntent
import android.graphics.BitmapFactory
import android.net.Uri
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.ui.menu.Screen
import com.galvimex.andmaraphon.ui.social.SocialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.FileNotFoundException

@RunWith(RobolectricTestRunner::class)
class ShareTest {

    /**
     * A getter rather than a stored value, so every use reads the application of the test that is
     * running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = Screen.start(email = null)

    /** An app installed on the device that takes what is shared with it. */
    private fun installShareTarget(pkg: String) {
        // The component is named after the package, so each call registers one distinct share
        // activity for each package it is given.
        val activity = ComponentName(pkg, "$pkg.Share")
        shadowOf(app.packageManager).run {
            addActivityIfNotPresent(activity)
            // The filter accepts ACTION_SEND with text/plain, which lets package-manager queries
            // for share handlers find this activity; addActivityIfNotPresent keeps a repeated call
            // from adding the activity twice.
            addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_SEND).apply { addDataType("text/plain") })
        }
    }

    @Test
    fun shareTheAppOffersEachAppWithTheStoreLinkAndTheAppIcon() {
        installShareTarget("com.example.chat")
        installShareTarget("com.example.notes")
        val page = Robolectric.buildActivity(SocialActivity::class.java, SocialActivity.getLaunchIntent(app)).setup().get()
        Screen.openFromDrawer(page, "Share the app")
        var chooser: Intent? = null
        // The chooser may be started after the click returns, so the test polls for it.
        // nextStartedActivity removes the intent from the queue, which is why the intent is
        // captured inside the condition instead of being read again afterwards.
        TestSupport.waitUntil { shadowOf(page).nextStartedActivity?.also { chooser = it } != null }

        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        assertEquals("Riyadh Marathon", chooser!!.getCharSequenceExtra(Intent.EXTRA_TITLE))
        // The chooser holds one target in EXTRA_INTENT and the others in EXTRA_INITIAL_INTENTS.
        // Joining the two gives one intent per installed target, so two here.
        val targets = listOf(chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!) +
            chooser!!.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.map { it as Intent }
        // Each target is a LabeledIntent whose sourcePackage names the app it goes to; comparing
        // sets ignores the order of the targets.
        assertEquals(setOf("com.example.chat", "com.example.notes"), targets.map { (it as LabeledIntent).sourcePackage }.toSet())
        for (target in targets) {
            // Each target is pinned by both its component and its package, and the two must name
            // the same app.
            assertEquals(target.component!!.packageName, target.`package`)
            assertEquals("http://localhost:8765/pages/app.html", target.getStringExtra(Intent.EXTRA_TEXT))
        }
        // the icon, saved to the share cache and served to the other app by CacheFileProvider
        val image = targets[0].getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Only the scheme and the authority are compared, so the file's path inside the provider
        // can change without breaking the test.
        assertEquals("content://com.aso.marathonRiyad.util.share.provider", "${image.scheme}://${image.authority}")
        // Reading through the content resolver goes through the registered provider; a bitmap that
        // decodes with a positive size shows that a real image file was written.
        val icon = app.contentResolver.openInputStream(image)!!.use { BitmapFactory.decodeStream(it) }
        assertTrue(icon.width > 0 && icon.height > 0)
        assertEquals("image/jpeg", app.contentResolver.getType(image))
    }

    @Test
    fun sharingToOneAppTargetsItOrItsStorePageAndTheProviderServesOnlyItsFolder() {
        // Only this one target is installed, so the FACEBOOK share further down has no app to
        // receive it.
        installShareTarget(PACKAGE_NAME_TWITTER)
        // a screen of the app shares (a badge, a challenge)
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val started = shadowOf(screen)
        shareContent(screen, ShareData(title = "Run 30 km", text = "Done!", shareRecipient = ShareRecipient.TWITTER))
        // peek leaves the intent queued, so the next line can still take it.
        TestSupport.waitUntil { started.peekNextStartedActivity() != null }
        val twitter = started.nextStartedActivity
        assertEquals(Intent.ACTION_SEND, twitter.action)
        assertEquals(PACKAGE_NAME_TWITTER, twitter.`package`)
        assertEquals("Done!", twitter.getStringExtra(Intent.EXTRA_TEXT))

        shareContent(screen, ShareData(title = "Run 30 km", text = "Done!", shareRecipient = ShareRecipient.FACEBOOK))
        TestSupport.waitUntil { started.peekNextStartedActivity() != null }
        val store = started.nextStartedActivity
        // When the chosen recipient is not installed, the share opens that app's store page with
        // ACTION_VIEW instead of sending to it.
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.facebook.katana", store.dataString)

        val outside = CacheFileProvider.createImageUri("../../shared_prefs/secret")
        // The name climbs out of the share folder with parent-directory steps, and opening it must
        // fail with FileNotFoundException. runCatching turns that failure into a value so its type
        // can be checked; a stream returned without error makes the assertion fail.
        assertTrue(runCatching { app.contentResolver.openInputStream(outside) }.exceptionOrNull() is FileNotFoundException)
    }
}
