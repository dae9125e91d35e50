/*
 * Signs in through TrainingsScreens and opens the details of challenge "101". Tapping the media
 * block must start the image viewer with the challenge image's URL as an extra. That same intent
 * is then built into ImageActivity. The test waits for the image fetched from the local server to
 * appear, then taps the toolbar's back arrow and expects the viewer to finish.
 */
package com.galvimex.andmaraphon.ui.image

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.ui.challenges.ChallengeDetailsActivity
import com.galvimex.andmaraphon.ui.trainings.TrainingsScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageJobsTest {

    @Before
    fun setUp() = TrainingsScreens.signedIn()

    @Test
    fun aChallengeImageFullScreen() {
        val details = Robolectric.buildActivity(ChallengeDetailsActivity::class.java,
            ChallengeDetailsActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), "101")).setup().get()
        // The safe call covers the moment before the media block is inflated; the wait ends only
        // when the block is shown.
        TestSupport.waitUntil { details.findViewById<View>(R.id.media_include)?.isShown == true } // the media block
        details.findViewById<View>(R.id.media_include).performClick()
        // Robolectric records the started intent instead of launching it, so the viewer is built
        // from that intent by hand.
        val intent = shadowOf(details).nextStartedActivity
        assertEquals("http://localhost:8765/images/challenge_101.png", intent.getStringExtra(ImageActivity.EXTRA_IMAGE_URL))

        val viewer = Robolectric.buildActivity(ImageActivity::class.java, intent).setup().get()
        val image = viewer.findViewById<ImageView>(R.id.image)
        TestSupport.waitUntil { image.drawable != null } // fetched from the server
        // A positive intrinsic width shows that a decoded image is set, not just any non-null
        // drawable.
        assertTrue(image.drawable.intrinsicWidth > 0)
        val toolbar = viewer.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick() // the back arrow
        assertTrue(viewer.isFinishing)
    }
}
