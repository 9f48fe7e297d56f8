/*
 * Holds the frame-rate table that AgoraEngine.buildVideoConfig indexes with a stored rate level: 0
 * is 15 fps, 1 is 24 fps and 2 is 30 fps. The caller clamps levels into 0..2 before indexing.
 */
package com.bradavel.live.club.love.agora.avchat.rtc;

import io.agora.rtc.video.VideoEncoderConfiguration;

public class VideoFrameRates {
  public static final VideoEncoderConfiguration.FRAME_RATE[] frameRates;

  static {
    VideoEncoderConfiguration.VideoDimensions dimensions480x360 = VideoEncoderConfiguration.VD_480x360;
    VideoEncoderConfiguration.VideoDimensions dimensions640x480 = VideoEncoderConfiguration.VD_640x480;
    VideoEncoderConfiguration.VideoDimensions dimensions1280x720 = VideoEncoderConfiguration.VD_1280x720;
    frameRates = new VideoEncoderConfiguration.FRAME_RATE[]{
            VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
            VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
            VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
    };
  }
}
