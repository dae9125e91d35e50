/*
 * Plays a YouTube video: the URL comes from the launch intent, onCreate initializes the player
 * view with the API key, and the player returned in onInitializationSuccess loads the id parsed
 * from that URL. The player's callback keeps isFullScreen current, orientation changes switch
 * fullscreen, and Back leaves fullscreen before closing. If initialization fails the activity
 * finishes.
 */
package com.galvimex.andmaraphon.ui.players

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.galvimex.andmaraphon.R
import java.util.regex.Pattern

class YouTubePlayerActivity : YouTubeBaseActivity(),
    YouTubePlayer.OnInitializedListener,
    YouTubePlayer.OnFullscreenListener {

    companion object {

        const val EXTRA_VIDEO_URL = "EXTRA_VIDEO_URL"

        fun getLaunchIntent(context: Context, url: String?) =
            Intent(context, YouTubePlayerActivity::class.java)
                .putExtra(EXTRA_VIDEO_URL, url)
    }

    /**
     * Lazy so the intent is read only on first use after creation; null when no URL was passed.
     */
    private val url by lazy { intent.getStringExtra(EXTRA_VIDEO_URL) }

    /**
     * Stays null until initialization succeeds, so every use goes through a safe call.
     */
    private var youtubePlayer: YouTubePlayer? = null
    /**
     * Mirrors the player's fullscreen state and changes only in onFullscreen.
     */
    private var isFullScreen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.BLACK
        setContentView(R.layout.activity_youtube_player)
        findViewById<YouTubePlayerView>(R.id.youtubePlayerView)
            .initialize(getString(R.string.youtube_api_key), this)
    }

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider,
        player: YouTubePlayer,
        wasRestored: Boolean
    ) {
        youtubePlayer = player
        youtubePlayer?.setOnFullscreenListener(this)
        // With no URL nothing loads; a URL that yields no id still loads, with an empty string.
        if (url != null) {
            youtubePlayer?.loadVideo(getYoutubeVideoId(url))
        }
    }

    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider,
        youTubeInitializationResult: YouTubeInitializationResult
    ) {
        finish()
    }

    override fun onFullscreen(value: Boolean) {
        isFullScreen = value
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any other orientation leaves fullscreen as it is.
        when {
            newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ->
                youtubePlayer?.setFullscreen(false)
            newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ->
                youtubePlayer?.setFullscreen(true)
        }
    }

    override fun onBackPressed() {
        // In fullscreen, Back only exits fullscreen; a second press then closes the activity.
        if (isFullScreen) {
            youtubePlayer?.setFullscreen(false)
        } else {
            super.onBackPressed()
        }
    }

    private fun getYoutubeVideoId(youtubeUrl: String?): String {
        if (youtubeUrl != null && youtubeUrl.trim { it <= ' ' }.isNotEmpty() && youtubeUrl.startsWith(
                "http"
            )
        ) {
            val expression =
                "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*"
            val input: CharSequence = youtubeUrl
            val pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(input)
            if (matcher.matches()) {
                // Group 7 holds the video id, which is 11 characters long
                val groupIndex1 = matcher.group(7)
                if (groupIndex1 != null && groupIndex1.length == 11) return groupIndex1
            }
        }
        return ""
    }
}
