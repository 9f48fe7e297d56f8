/*
 * Binds one VideoModule channel id to an RTC IVideoSource, with a connected flag that starts true.
 */
package framework.video.capture;

import io.agora.capture.video.camera.VideoModule;

import io.agora.rtc.mediaio.IVideoSource;

/**
 * The camera frames of one VideoModule channel, given to the RTC engine as its video source.
 */
public class CameraVideoSource implements IVideoSource {

    private final VideoModule videoModule;
    private final int channelId;
    /**
     * Only disconnectChannel changes this flag, and only ever to false.
     */
    private boolean connected = true;

    public CameraVideoSource(VideoModule videoModule, int channelId) {
        this.videoModule = videoModule;
        this.channelId = channelId;
    }

    /**
     * Stops feeding the engine from that channel; a disconnected source is not connected again.
     */
    public void disconnectChannel(int channelId) {
        // Any other id is ignored, so callers may pass a channel id without first checking it
        // belongs to this source.
        if (channelId == this.channelId) {
            connected = false;
        }
    }
}
