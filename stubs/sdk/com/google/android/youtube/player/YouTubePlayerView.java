// Stand-in for the YouTube Android Player API (not served here; the player is a host app): initialize() reports success on
// the main thread with a player that records what it is asked to do; the view keeps the video id.
// Stand-in only, not in the real library: standInVideoId(), standInFullscreenControlFlags().
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private String videoId;
    private int fullscreenControlFlags;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        if (TextUtils.isEmpty(developerKey)) {
            throw new IllegalArgumentException("Developer key cannot be null or empty");
        }
        if (listener == null) {
            throw new NullPointerException("listener cannot be null");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    /** Stand-in only: the id last passed to the player's loadVideo, or null. */
    public String standInVideoId() {
        return videoId;
    }

    /** Stand-in only: the flags last passed to the player's setFullscreenControlFlags. */
    public int standInFullscreenControlFlags() {
        return fullscreenControlFlags;
    }

    private final class Player implements YouTubePlayer {
        @Override
        public void setFullscreenControlFlags(int controlFlags) {
            fullscreenControlFlags = controlFlags;
        }

        @Override
        public void loadVideo(String id) {
            videoId = id;
            setContentDescription(id);
        }
    }
}
