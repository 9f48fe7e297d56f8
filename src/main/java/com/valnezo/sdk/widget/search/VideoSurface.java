/*
 * Wraps VideoView so that every start() and pause() call, from any caller, tells the attached
 * VideoController to refresh its play button.
 */
package com.valnezo.sdk.widget.search;

import android.content.Context;
import android.widget.VideoView;

/**
 * The video view of the player; keeps its controller's play button in step with it.
 */
public class VideoSurface extends VideoView {
    private VideoController controller;

    public VideoSurface(Context context) {
        super(context);
    }

    public void setVideoController(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void start() {
        // The controller is told after the state change, so it sees the new playing state.
        super.start();
        // With no controller set, the call only plays.
        if (controller != null) {
            controller.updatePlayPauseButton();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (controller != null) {
            controller.updatePlayPauseButton();
        }
    }
}
