/*
 * Connects seek bar events to a VideoController, reading and setting its package-private player,
 * views, handler and dragging flag directly.
 */
package com.ixdetec.bqmmsdk.media;

import android.widget.SeekBar;

/**
 * Seeks the player while the user drags the seek bar.
 * While dragging:
 *  - the controls stay visible and progress updates are paused
 *  - the position view follows the seek progress
 */
class SeekListener implements SeekBar.OnSeekBarChangeListener {

    final VideoController videoController;

    SeekListener(VideoController videoController) {
        this.videoController = videoController;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (videoController.player == null) {
            return;
        }

        if (!fromuser) {
            return;
        }

        // The bar runs from 0 to 1000. For example, progress 250 with a duration of 200000 ms
        // seeks to 50000 ms; the long product keeps long durations from overflowing an int.
        long newposition = (long) videoController.player.getDuration() * progress / 1000L;
        videoController.player.seekTo((int)newposition);
        if (videoController.positionView != null) {
            videoController.positionView.setText(videoController.formatTime((int)newposition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // A one-hour timeout keeps the controls up for the whole drag, and the per-second refresh
        // is stopped so it does not move the bar under the finger.
        videoController.show(3600000);
        videoController.dragging = true;

        videoController.handler.removeMessages(2);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        videoController.dragging = false;
        // dragging must be cleared first, because updateProgress returns early while it is set.
        videoController.updateProgress();
        videoController.updatePlayButton();
        videoController.show(3000);

        videoController.handler.sendEmptyMessage(2);
    }
}
