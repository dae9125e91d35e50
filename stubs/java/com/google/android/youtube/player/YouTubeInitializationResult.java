// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult of the YouTube Android
// Player API (not on Maven Central).
package com.google.android.youtube.player;

/**
 * Lacks the library enum's isUserRecoverableError and getErrorDialog methods.
 */
public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR,
    UNKNOWN_ERROR,
    SERVICE_MISSING,
    SERVICE_VERSION_UPDATE_REQUIRED,
    SERVICE_DISABLED,
    SERVICE_INVALID,
    ERROR_CONNECTING_TO_SERVICE,
    CLIENT_LIBRARY_UPDATE_REQUIRED,
    NETWORK_ERROR,
    DEVELOPER_KEY_INVALID,
    INVALID_APPLICATION_SIGNATURE
}
