// Stand-in for io.agora.capture.video.camera.VideoModule of Agora's video capture kit: the one
// module a camera video source is connected to. No camera runs here.
package io.agora.capture.video.camera;

public class VideoModule {

    private static final VideoModule instance = new VideoModule();

    private VideoModule() {
    }

    public static VideoModule instance() {
        return instance;
    }
}
