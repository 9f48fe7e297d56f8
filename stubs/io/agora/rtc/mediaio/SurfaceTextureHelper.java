// Stand-in for io.agora.rtc.mediaio.SurfaceTextureHelper of the Agora RTC SDK 3.x: hands out the
// rendering context a custom remote view is set up with. No GL runs here: the context is a token.
package io.agora.rtc.mediaio;

public class SurfaceTextureHelper {

    public static final class EglContext {
        final String threadName;

        EglContext(String threadName) {
            this.threadName = threadName;
        }
    }

    private final EglContext eglContext;

    private SurfaceTextureHelper(String threadName) {
        eglContext = new EglContext(threadName);
    }

    public static SurfaceTextureHelper create(String threadName, EglContext sharedContext) {
        // sharedContext is ignored here, while the SDK shares it with the context it creates.
        return new SurfaceTextureHelper(threadName);
    }

    public EglContext getEglContext() {
        return eglContext;
    }

    /** Nothing to release here: the stand-in starts no thread and makes no GL context. */
    public void dispose() {
    }
}
