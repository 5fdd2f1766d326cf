/*
 * Full-screen player activity. It reads a video id from the "VIDEO" intent extra and initializes
 * the YouTubePlayerView with itself as the listener. On success it loads that video, and the
 * progress overlay is hidden whether initialization succeeds or fails. Screen views are tracked in
 * onStart.
 */
package com.android.renault.kwid;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.renault.kwid.utills.AnalyticsTracker;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.renault.kwid.R;

public class YoutubeScreen extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener  {
    private YouTubePlayerView playerView;
    private YouTubePlayer player;
    private String videoId="";
    private RelativeLayout progressHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen window flag is added before the content view is set, so the layout is
        // shown without the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_screen);
        progressHolder = (RelativeLayout) findViewById(R.id.progressbarHolder);
        // Null when the extra is missing; the value is passed unchanged to loadVideo.
        videoId=getIntent().getStringExtra("VIDEO");
        playerView = (YouTubePlayerView) findViewById(R.id.player);
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        progressHolder.setVisibility(View.GONE);
        this.player=youTubePlayer;
        this.player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
        // loadVideo starts playback as soon as the video has loaded.
        this.player.loadVideo(videoId);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
        // A failure only removes the spinner; no message or retry follows.
        progressHolder.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        AnalyticsTracker.trackScreen(getClass().getSimpleName());
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
