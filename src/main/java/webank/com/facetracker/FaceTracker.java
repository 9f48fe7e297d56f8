/*
 * Wraps a native face tracker configured by Options and backed by static globalInit/globalRelease
 * state. detect methods accept Options per call, while track methods omit them, and both return
 * TrackedFace arrays built natively. Image travels alongside the raw frame bytes in every detect
 * and track call.
 */
package webank.com.facetracker;

import android.content.res.AssetManager;

public class FaceTracker {
    /**
     * Public, unlike the other classes' native constructors, so callers could invoke it directly
     * besides through the constructor.
     */
    public native void NativeConstructor(Options options);
    public native void NativeDestructor();
    public native  void setOptions(Options options);
    public native  Options getOptions();
    public native  TrackedFace[] detectRGB(byte[] rgbData,int width, int height, int rotation, Image image, Options options);
    public native  TrackedFace[] detectYUV(byte[] yuvData, int width, int height, int rotation, Image image,Options options);
    /**
     * Unlike detectRGB and detectYUV, these take no Options argument, so configuration comes from
     * the constructor or setOptions.
     */
    public native  TrackedFace[] trackRGB(byte[] rgbData, int width, int height, int rotation,Image image);
    public native  TrackedFace[] trackYUV( byte[] yuvData, int width, int height,int rotation,Image image);
    public native static  int globalInit(AssetManager mgr, String modelDirPath, String licensePath);
    public native static  int globalInit(String modelDirPath, String licensePath);
    public native static  void globalRelease();

    /**
     * The Options given here go straight to the native constructor, and setOptions can replace
     * them later.
     */
    public FaceTracker(Options options) {
        NativeConstructor(options);
    }

    public void destroy() {
        NativeDestructor();
    }

    static public native String getVersion();


    /**
     * Instances reach Java only inside arrays returned by the native detect and track methods, so
     * native code fills these public fields.
     */
    static public class TrackedFace {
        public int[] bbox;
        public int faceHeight;
        public int faceWidth;
        public float[] xy5Points;
        public int frameId;
        public float[] xyAllPoints;
        public float[] xyAllPointsVis;
        public int yaw, roll, pitch;
        public int traceId;
    }
    /**
     * Used in three places: the constructor, setOptions and both detect methods; getOptions
     * returns one from native code.
     */
    static public class Options {
        public int detectInterval;
        public int minFaceSize;
        public int maxFaceSize;
        public boolean needPoseEstimate;
        public boolean needDenseKeyPoints;
        public boolean biggerFaceMode;
    }
    /**
     * Passed with the raw frame to every detect and track call, holding its own RGB buffer and
     * dimensions.
     */
    static public class Image {
        public byte[] rgbData;
        public int width;
        public int height;
    }


}
