/*
 * Plays one video from the intent's "path" extra in a KSYTextureView. onCreate wires the close
 * button, looping, start-on-prepared and error handling, then loads the source asynchronously. The
 * lifecycle methods pause, resume and release that same player, and every failure ends in
 * playFailed.
 */
package com.bradavel.live.club.love.videoshow.activity;

import android.os.Bundle;

import com.bradavel.live.R;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.ksyun.media.player.KSYTextureView;

import java.io.IOException;

/**
 * Plays the video at "path" (a file or a URL) full screen, over and over, until closed; a video
 * that cannot be played closes the screen with a message.
 */
public class VideoPlayActivity extends BaseActivity {
    private KSYTextureView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        findViewById(R.id.video_play_close).setOnClickListener(v -> finish());
        videoView = findViewById(R.id.video_play_view);
        videoView.setLooping(true);
        // prepareAsync returns at once, so playback waits for this callback before starting.
        videoView.setOnPreparedListener(mp -> videoView.start());
        videoView.setOnErrorListener((mp, what, extra) -> {
            playFailed();
            // Returning true reports the error as handled here.
            return true;
        });
        // A source that cannot be opened and one that fails later both end in playFailed.
        try {
            videoView.setDataSource(getIntent().getStringExtra("path"));
            videoView.prepareAsync();
        } catch (IOException e) {
            playFailed();
        }
    }

    private void playFailed() {
        LoveClubUtils.showToastRes(R.string.get_video_fail);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
    }
}
