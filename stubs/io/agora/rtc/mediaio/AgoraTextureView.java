// Stand-in for io.agora.rtc.mediaio.AgoraTextureView of the Agora RTC SDK 3.x: the TextureView a
// remote user's frames are rendered into. The stand-in engine sends no frames; the view keeps the
// format it was set up with, and a snapshot of it is a blank frame.
package io.agora.rtc.mediaio;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.TextureView;

public class AgoraTextureView extends TextureView {

    private SurfaceTextureHelper.EglContext eglContext;
    private MediaIO.BufferType bufferType;
    private MediaIO.PixelFormat pixelFormat;

    public AgoraTextureView(Context context) {
        super(context);
    }

    public AgoraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(SurfaceTextureHelper.EglContext eglContext) {
        this.eglContext = eglContext;
    }

    public void setBufferType(MediaIO.BufferType bufferType) {
        this.bufferType = bufferType;
    }

    public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
        this.pixelFormat = pixelFormat;
    }

    /** No frame was rendered: a blank one of that size (Robolectric's TextureView has no surface to copy). */
    @Override
    public Bitmap getBitmap(int width, int height) {
        // A width or height of zero or less gives null, as in Android's TextureView, but otherwise
        // a blank bitmap comes back even with no surface, where Android gives null.
        return width > 0 && height > 0 ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) : null;
    }
}
