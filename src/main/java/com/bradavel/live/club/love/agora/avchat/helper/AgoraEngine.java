/*
 * Wraps one Agora RtcEngine. The constructor creates it with an RtcEventDispatcher as its handler
 * and sets it up for live-broadcast video, with volume reports every 3000 ms. The other methods
 * mute local or remote audio, toggle local video, set the client role and register dispatcher
 * listeners. setVideoConfig builds an encoder configuration for a play type and attaches a fresh
 * camera source. If creation throws, the exception is only printed and rtcEngine stays null, so
 * the methods that check for null do nothing.
 */
package com.bradavel.live.club.love.agora.avchat.helper;

import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.LoveClubApplication;
import com.bradavel.live.club.love.agora.avchat.rtc.RtcEventDispatcher;
import com.bradavel.live.club.love.agora.avchat.rtc.VideoFrameRates;
import com.bradavel.live.club.love.agora.avchat.rtc.listener.RtcEventListener;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.util.LogFiles;

import framework.video.capture.CameraVideoSource;

import io.agora.capture.video.camera.VideoModule;
import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class AgoraEngine {

    private static final String TAG = "AgoraEngine";
    VideoEncoderConfiguration encoderConfig;
    CameraVideoSource videoSource;
    boolean localVideoEnabled = false;
    private final RtcEventDispatcher eventDispatcher = new RtcEventDispatcher();
    private RtcEngine rtcEngine;

    public AgoraEngine(LoveClubApplication application, String key) {
        try {
            rtcEngine = RtcEngine.create(application, key, eventDispatcher);
            rtcEngine.enableVideo();
            rtcEngine.enableLocalVideo(true);
            localVideoEnabled = true;
            rtcEngine.setLogFilter(Constants.LOG_FILTER_DEBUG);
            rtcEngine.enableAudioVolumeIndication(3000, 3, false);
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.enableWebSdkInteroperability(true);
            rtcEngine.enableDualStreamMode(false);
            rtcEngine.setLogFile(LogFiles.logFile(application));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * P2P gets a fixed 640x480 at 15 fps. LIVEROOM reads width, height and a frame-rate level from
     * file settings (defaults 480, 360 and 0). Every other type, such as MASTER, uses 480x360 at
     * level 0. The level is then clamped into the VideoFrameRates table: a stored 5 becomes 2 (30
     * fps) and -1 becomes 0 (15 fps).
     */
    VideoEncoderConfiguration buildVideoConfig(VideoPlayType type) {
        int width;
        int heightPx;
        int rate;
        switch (type) {
            case P2P:
                LoveClubLogger.getInstance().debugWithTag("AgoraEngine", "setVideoConfig p2p");
                return new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x480, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
            case LIVEROOM:
                width = 640;
                rate = ClubConfigManager.getInstance().getFileSettings().getInt("live_room_rate_level", 0);
                int widthPx = ClubConfigManager.getInstance().getFileSettings().getInt("live_room_px_width", 480);
                heightPx = ClubConfigManager.getInstance().getFileSettings().getInt("live_room_px_height", 360);
                // Height is clamped to 240..480 and width to 240..640, so a stored 200x1080
                // becomes width 240 and height 480.
                if (heightPx <= 240) {
                    heightPx = 240;
                }
                if (heightPx >= 480) {
                    heightPx = 480;
                }

                if (widthPx <= 240) {
                    widthPx = 240;
                }
                if (widthPx >= 640) {
                    widthPx = 640;
                }
                width = widthPx;
                break;
            default:
                heightPx = 360;
                rate = 0;
                width = 480;
        }

        if (rate >= VideoFrameRates.frameRates.length) {
            rate = VideoFrameRates.frameRates.length - 1;
        }

        if (rate < 0) {
            rate = 0;
        }
        LoveClubLogger.getInstance().debugWithTag(TAG, "setVideoConfig :" + width + " height:" + heightPx + " FRAME_RATES:" + rate + " type :" + type.name());
        return new VideoEncoderConfiguration(new VideoEncoderConfiguration.VideoDimensions(width, heightPx), VideoFrameRates.frameRates[rate], 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
    }

    /**
     * isOn true lets remote audio play; the engine call takes a mute flag, hence the negation.
     */
    public void muteRemoteAudio(boolean isOn) {
        if (this.rtcEngine != null) {
            this.rtcEngine.muteAllRemoteAudioStreams(!isOn);
        }
    }

    /**
     * The dispatcher's addListener drops any earlier listener, so only the latest registration
     * receives events.
     */
    public void addEventListener(RtcEventListener listener) {
        if (this.eventDispatcher != null) {
            this.eventDispatcher.addListener(listener);
        }
    }

    public void removeEventListener(RtcEventListener listener) {
        if (this.eventDispatcher != null) {
            this.eventDispatcher.removeListener(listener);
        }
    }

    /**
     * Returns null if creation failed in the constructor.
     */
    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    /**
     * isOn true sends local audio; the engine takes a mute flag, so the value is negated.
     */
    public void muteLocalAudio(boolean isOn) {
        if (rtcEngine != null) {
            rtcEngine.muteLocalAudioStream(!isOn);
        }
    }

    /**
     * Changes are tracked in localVideoEnabled, so repeated calls with the same value do nothing.
     * The constructor sets the flag to true when it enables local video, so a first call with
     * false takes effect.
     */
    public void enableLocalVideo(boolean enable) {
        // The flag changes only when the engine exists. Besides starting or stopping capture, the
        // call also starts or stops publishing the local stream through muteLocalVideoStream.
        if (enable != localVideoEnabled) {
            if (rtcEngine != null) {
                localVideoEnabled = enable;
                rtcEngine.enableLocalVideo(enable);
                LoveClubLogger.getInstance().debugWithTag("sendLocalVideoStream", "status:" + enable);
                rtcEngine.muteLocalVideoStream(!enable);
            }
        }
    }

    public void setClientRole(int clientRole) {
        LoveClubLogger.getInstance().debugWithTag("setClientRole", "" + clientRole);
        rtcEngine.setClientRole(clientRole);
    }

    /**
     * The previous camera source is disconnected from channel 0 before a new one is created on
     * VideoModule and handed to the engine, and the built configuration is kept in encoderConfig.
     * Any Throwable, including one from a null engine, is printed and swallowed.
     */
    public void setVideoConfig(AgoraEngine.VideoPlayType type) {
        LoveClubLogger.getInstance().debugWithTag(TAG, "setVideoConfig");
        try {
            rtcEngine.enableVideo();
            encoderConfig = buildVideoConfig(type);
            if (videoSource != null) {
                videoSource.disconnectChannel(0);
            }
            videoSource = new CameraVideoSource(VideoModule.instance(), 0);
            rtcEngine.setVideoSource(videoSource);
            rtcEngine.setVideoEncoderConfiguration(encoderConfig);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void disableLocalVideo() {
        enableLocalVideo(false);
    }

    /**
     * buildVideoConfig gives P2P and LIVEROOM their own sizes; MASTER uses the default 480x360.
     */
    public enum VideoPlayType {
        P2P,
        MASTER,
        LIVEROOM
    }


}
