// Stand-in for the YouTube Android Player API (not served here; the player is a host app): why initialization failed.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
