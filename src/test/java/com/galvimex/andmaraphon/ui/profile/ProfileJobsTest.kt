/*
 * Checks the profile screen: how it is reached, which tabs and controls each relation sees,
 * signing out, and changing the avatar. Profiles are opened through the app's own intents, from
 * the bottom bar, a plain intent, or getCallingIntent via ProfileScreens. The tests assert on the
 * name, tab titles and logout visibility. The avatar test drives the whole chain by hand: it feeds
 * back the chooser result, builds CropActivity from the intent the profile started, feeds back the
 * crop result, then creates and runs the upload service the profile started.
 */
package com.galvimex.andmaraphon.ui.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.gallery3d.filtershow.crop.CropActivity
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.TestSupport.waitUntil
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.user.AccountRelation
import com.galvimex.andmaraphon.db.AppDatabase
import com.galvimex.andmaraphon.services.PostImageService
import com.galvimex.andmaraphon.ui.live.LiveActivity
import com.galvimex.andmaraphon.ui.onboarding.activity.OnBoardingActivity
import com.galvimex.andmaraphon.ui.profile.fragment.ProfilePrivateFragment
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.StatisticFragment
import com.google.android.material.tabs.TabLayout
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {

    @Before
    fun setUp() = ProfileScreens.signedIn()

    /**
     * Returns the tab titles in index order; the tests compare them to tell which pages a relation
     * is shown.
     */
    private fun tabTitles(activity: ProfileActivity): List<String> {
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    private fun name(activity: ProfileActivity) = activity.findViewById<TextView>(R.id.profileName).text.toString()

    /** Friends the app keeps locally (Room, read off the main thread). */
    private fun storedFriends() = Single.fromCallable { AppDatabase.instance.query("SELECT * FROM DBUser", null).use { it.count } }
        .subscribeOn(Schedulers.io()).blockingGet()

    @Test
    fun theBottomBarOpensMyProfile() {
        val live = Robolectric.buildActivity(LiveActivity::class.java).setup().get()
        // The intent from tapTab is launched as the profile. The assertNull below shows that
        // tapTab yields null when a tab starts nothing.
        val profile = TestSupport.launch<ProfileActivity>(TestSupport.tapTab(live, "Profile")!!)
        waitUntil { name(profile) == "Sara Haddad" }
        assertEquals(listOf("Badges", "Statistics", "Settings"), tabTitles(profile))
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.logoutButton).visibility)
        // The profile tab of the profile itself starts nothing.
        assertNull(TestSupport.tapTab(profile, "Profile"))

        // A "badge earned" push stacks a plain intent (DeepLinkUtils): the same profile, on the badges.
        val fromPush = TestSupport.launch<ProfileActivity>(Intent(live, ProfileActivity::class.java))
        waitUntil { name(fromPush) == "Sara Haddad" }
        // A plain intent with no extras opens the runner's own profile with all three tabs, on
        // page 0, the badges.
        assertEquals(listOf("Badges", "Statistics", "Settings") to 0, tabTitles(fromPush) to fromPush.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    @Test
    fun otherRunnersProfilesFollowTheirRelationAndPrivacy() {
        val friend = ProfileScreens.profile(ProfileScreens.friend("2"), AccountRelation.FRIEND)
        assertEquals("Omar Khalid" to listOf("Badges", "Statistics"), name(friend) to tabTitles(friend))
        // A friend sees badges and statistics but no settings tab and no logout button.
        assertEquals(View.GONE, friend.findViewById<View>(R.id.logoutButton).visibility)

        val stranger = ProfileScreens.profile(ProfileScreens.found("maha"), AccountRelation.STRANGER)
        // A public stranger gets only a statistics tab filled with that runner's figures. A
        // private invitee gets the same single tab, showing ProfilePrivateFragment's message
        // instead.
        assertEquals("Maha Saleh" to listOf("Statistics"), name(stranger) to tabTitles(stranger))
        val stats = ProfileScreens.page<StatisticFragment>(stranger).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { ProfileScreens.rows(stats).any { it.startsWith("Distance") } }
        assertTrue(ProfileScreens.rows(stats).any { it.endsWith("Activities | 1") })

        val private = ProfileScreens.profile(ProfileScreens.invited("4"), AccountRelation.STRANGER)
        assertEquals("Yusuf Nasser" to listOf("Statistics"), name(private) to tabTitles(private))
        val page = ProfileScreens.page<ProfilePrivateFragment>(private).requireView()
        assertEquals(listOf("This runner's profile is private."), TestSupport.texts(page))
    }

    @Test
    fun signingOutForgetsTheRunnerAndLeadsToTheStart() {
        ProfileScreens.friend("2")
        // Fetching the friend stores it locally, so exactly one friend is kept before signing out.
        assertEquals(1, storedFriends())
        val profile = ProfileScreens.profile(null, AccountRelation.MY)
        // the runner sees the page (its friends loaded) before signing out
        val stats = ProfileScreens.page<StatisticFragment>(profile).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The friend's row appearing shows the page has loaded, so the empty store checked later
        // comes from signing out.
        waitUntil { ProfileScreens.rows(stats).any { it.startsWith("Omar Khalid") } }
        profile.findViewById<View>(R.id.logoutButton).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        waitUntil { app.nextStartedActivity?.also { next = it } != null }
        assertEquals(OnBoardingActivity::class.java.name, next!!.component?.className)
        // FLAG_ACTIVITY_CLEAR_TASK clears the old task, profile included, when onboarding opens,
        // so back cannot return to the signed-out profile.
        assertTrue(next!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertFalse(ProjectApi.accountRepository.isLoggedId())
        // The friends the app kept are gone too.
        waitUntil { storedFriends() == 0 }
    }

    @Test
    fun aNewPhotoIsPickedCroppedUploadedAndBecomesTheAvatar() {
        val profile = ProfileScreens.profile(null, AccountRelation.MY)
        profile.findViewById<View>(R.id.profileImage).performClick()
        val chooser = shadowOf(profile).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        assertEquals(Intent.ACTION_PICK, chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        // The camera capture is added as an extra chooser option. It writes to a content URI from
        // the crop files provider rather than to a file path.
        @Suppress("DEPRECATION") val camera = chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!![0] as Intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        assertEquals("content://com.aso.marathonRiyad.crop_files/crop_images/tempPhotoFile.jpg",
            camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT).toString())

        // The gallery hands back a landscape photo.
        val photo = File(profile.cacheDir, "holiday.png")
        // A 600 × 400 photo is written. The expected crop of 400 × 400 is the largest centred
        // square, which trims 100 px from each side.
        photo.outputStream().use { Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(profile).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        val cropRequest = shadowOf(profile).nextStartedActivityForResult
        assertEquals(CropActivity::class.java.name, cropRequest.intent.component?.className)
        val crop = Robolectric.buildActivity(CropActivity::class.java, cropRequest.intent).setup().get()
        (ProfileScreens.views(crop.window.decorView).first { it is Button }).performClick()
        assertTrue(crop.isFinishing)
        val cropped = shadowOf(crop).resultIntent
        // The crop is the centred square of the photo at the avatar size.
        val square = crop.contentResolver.openInputStream(cropped.data!!)!!.use { BitmapFactory.decodeStream(it) }
        assertEquals(400 to 400, square.width to square.height)
        shadowOf(profile).receiveResult(cropRequest.intent, shadowOf(crop).resultCode, cropped)

        val upload = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(PostImageService::class.java.name, upload.component?.className)
        // The service is created and given one start command by hand, with no flags and start id
        // 1.
        Robolectric.buildService(PostImageService::class.java, upload).create().startCommand(0, 1)
        // The upload counts as done once the account's image URL points into the server's uploads
        // path.
        waitUntil { ProjectApi.accountRepository.user?.imageUrl?.contains("/uploads/") == true }
        val avatar = ProjectApi.accountRepository.user!!.imageUrl!!
        // The server keeps the photo as a JPEG. (Robolectric's MediaStore hands the uploader a
        // placeholder bitmap, so its size says nothing here.)
        assertTrue(avatar.endsWith(".jpeg") && URL(avatar).openStream().use { ImageIO.read(it) } != null)
    }
}
