// Stand-in for com.google.android.youtube.player.YouTubePlayerView of the YouTube Android Player API (not
// on Maven Central). No video is rendered: initialize() answers on the main thread, like the library
// once its service is bound, with a player that records what it is asked to play and its fullscreen
// state. An empty developer key fails with DEVELOPER_KEY_INVALID.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    /** The player handed to the listener; its getters tell what it was asked to do. */
    public static final class Player implements YouTubePlayer {
        private String videoId;
        private boolean playing;
        private boolean fullscreen;
        private OnFullscreenListener fullscreenListener;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = true;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen == fullscreen) return;
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        public String getVideoId() {
            return videoId;
        }

        public boolean isPlaying() {
            return playing;
        }

        public boolean isFullscreen() {
            return fullscreen;
        }
    }

    private Player player;

    /**
     * Accepts any context, whereas the library's view throws IllegalStateException unless it is
     * created in a YouTubeBaseActivity.
     */
    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (developerKey == null || developerKey.trim().isEmpty()) {
                    listener.onInitializationFailure(YouTubePlayerView.this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                } else {
                    player = new Player();
                    listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
                }
            }
        });
    }

    /** The player once initialized, else null. */
    public Player getPlayer() {
        return player;
    }
}
