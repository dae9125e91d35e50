/*
 * Builds the player URL from the stored video id and autoplay flag and loads it in this WebView.
 * The view is set up at construction with JavaScript, DOM storage and a WebChromeClient.
 */
package com.galvimex.andmaraphon.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Plays a Dailymotion video through the Dailymotion embed player in a WebView.
 * Set the video id (and autoplay) first, then call load().
 */
@SuppressLint("SetJavaScriptEnabled")
class DMWebVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : WebView(context, attrs) {

    private var videoId: String = ""
    private var autoPlay = false

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Lets the player start without a tap when autoplay is asked for.
        settings.mediaPlaybackRequiresUserGesture = false
        webChromeClient = WebChromeClient()
    }

    fun setVideoId(videoId: String) {
        this.videoId = videoId
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    fun load() {
        // The setters take effect only here; for example, id x1 with autoplay on requests the
        // embed path followed by x1?autoplay=1.
        loadUrl("$EMBED_URL$videoId?autoplay=${if (autoPlay) 1 else 0}")
    }

    companion object {
        private const val EMBED_URL = "https://www.dailymotion.com/embed/video/"
    }
}
