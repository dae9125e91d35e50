// Stand-in for com.google.android.youtube.player.YouTubeBaseActivity of the YouTube Android Player API
// (not on Maven Central): the plain Activity a YouTubePlayerView lives in.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Forwards no lifecycle calls to its player views, unlike the library's activity, which does.
 */
public class YouTubeBaseActivity extends Activity {
}
