/*
 * Checks the video players reached from challenge pages. A tap on a challenge's media starts
 * either the YouTube player or the Dailymotion player. The YouTube player takes its video id from
 * several link forms, goes full screen on rotation and leaves full screen before finishing on
 * back. Helpers build the activities from their own launch intents, and player() waits until the
 * YouTube view has a player.
 */
package com.galvimex.andmaraphon.ui.players

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.ui.challenges.ChallengeDetailsActivity
import com.galvimex.andmaraphon.ui.trainings.TrainingsScreens
import com.galvimex.andmaraphon.widgets.DMWebVideoView
import com.google.android.youtube.player.YouTubePlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayersJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Every test runs with a signed-in runner, set up by TrainingsScreens.signedIn.
     */
    @Before
    fun setUp() = TrainingsScreens.signedIn()

    /** Opens a challenge's page and taps its media; returns what the app starts. */
    private fun tapChallengeMedia(id: String): Intent {
        val details = Robolectric.buildActivity(ChallengeDetailsActivity::class.java,
            ChallengeDetailsActivity.getLaunchIntent(app, id)).setup().get()
        // The media block appears once the challenge has loaded, so the test waits before tapping
        // it.
        TestSupport.waitUntil { details.findViewById<View>(R.id.media_include)?.isShown == true } // the media block
        details.findViewById<View>(R.id.media_include).performClick()
        return shadowOf(details).nextStartedActivity
    }

    /**
     * Builds a YouTubePlayerActivity from its launch intent for the given link, which may be null.
     */
    private fun youTube(url: String?) = Robolectric.buildActivity(YouTubePlayerActivity::class.java,
        YouTubePlayerActivity.getLaunchIntent(app, url)).setup()

    private fun player(activity: YouTubePlayerActivity): YouTubePlayerView.Player {
        // The view's player is set asynchronously, so the helper waits for it.
        TestSupport.waitUntil { activity.findViewById<YouTubePlayerView>(R.id.youtubePlayerView).player != null }
        return activity.findViewById<YouTubePlayerView>(R.id.youtubePlayerView).player
    }

    @Test
    fun aYouTubeVideoOfAChallenge() {
        // Challenge 102's media is a YouTube video.
        val intent = tapChallengeMedia("102")
        assertEquals(YouTubePlayerActivity::class.java.name, intent.component?.className)
        val controller = Robolectric.buildActivity(YouTubePlayerActivity::class.java, intent).setup()
        val player = player(controller.get())
        assertEquals("riyadh5kRun", player.videoId)
        // Playback starts without a tap.
        assertTrue(player.isPlaying)
        // turning the phone plays full screen; back first leaves full screen, then the player
        controller.configurationChange(Configuration(app.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        assertTrue(player.isFullscreen)
        // The first back only leaves full screen; the second finishes the activity.
        controller.get().onBackPressed()
        assertFalse(player.isFullscreen)
        assertFalse(controller.get().isFinishing)
        controller.get().onBackPressed()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun youTubeVideoIdFromTheLinkForms() {
        // Each link form goes through a fresh activity and returns the id the player got.
        fun idOf(url: String?) = player(youTube(url).get()).videoId
        assertEquals("dQw4w9WgXcQ", idOf("https://youtu.be/dQw4w9WgXcQ"))
        assertEquals("dQw4w9WgXcQ", idOf("https://www.youtube.com/embed/dQw4w9WgXcQ?autoplay=1"))
        assertEquals("dQw4w9WgXcQ", idOf("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=42s"))
        assertEquals("dQw4w9WgXcQ", idOf("http://youtube.com/v/dQw4w9WgXcQ#top"))
        // A candidate id shorter than 11 characters gives an empty id, not null.
        assertEquals("", idOf("https://www.youtube.com/watch?v=short")) // an id is 11 characters
        // A link without a scheme is not taken as a web link, so its id is empty.
        assertEquals("", idOf("www.youtube.com/watch?v=dQw4w9WgXcQ")) // not a web link
        // A null link leaves the id null.
        assertEquals(null, idOf(null)) // nothing to play
    }

    @Test
    fun aDailymotionVideoOfAChallenge() {
        // Challenge 104's media is a Dailymotion video.
        val intent = tapChallengeMedia("104")
        assertEquals(DMPlayerActivity::class.java.name, intent.component?.className)
        val dm = Robolectric.buildActivity(DMPlayerActivity::class.java, intent).setup().get()
        val video = dm.findViewById<DMWebVideoView>(R.id.videoView)
        // the id is the link's last path segment; the embed player starts by itself
        assertEquals("https://www.dailymotion.com/embed/video/xlocal10h?autoplay=1", shadowOf(video).lastLoadedUrl)
        // The embed player needs JavaScript enabled in the web view.
        assertTrue(video.settings.javaScriptEnabled)
    }
}
