/*
 * Wraps a native face-quality scorer: a static globalInit prepares shared native state,
 * per-instance objects score faces in RGB or YUV frames, and globalRelease tears the shared state
 * down.
 */
package webank.com.facequality;

import android.content.res.AssetManager;

public class FaceQuality {
    private native void NativeConstructor();
    private native void NativeDestructor();
    /**
     * The two overloads differ only in whether models are read through an Android AssetManager or
     * from a path alone.
     */
    public native static  int globalInit(AssetManager mgr, String modelDirPath, String licensePath);
    public native static  int globalInit(String modelDirPath, String licensePath);
    public native static  void globalRelease();
    public FaceQuality() {
        NativeConstructor();
    }

    public void destroy() {
        NativeDestructor();
    }

    /**
     * Takes a face box plus frame size and rotation, and returns a native float score.
     */
    public native float evaluateRGB(int[] bbox, byte[] rgbData, int width, int height, int rotation);
    public native float evaluateYUV(int[] bbox, byte[] yuvData, int width, int height, int rotation);


    static public native String getVersion();

}
