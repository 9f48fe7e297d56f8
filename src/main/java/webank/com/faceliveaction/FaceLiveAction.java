/*
 * Thin Java handle for native face-liveness action checks: the constructor and destroy bracket a
 * native object's lifetime, and each check passes per-frame data to native code, returning an int.
 */
package webank.com.faceliveaction;

public class FaceLiveAction {
    private native void NativeConstructor();
    private native void NativeDestructor();
    public FaceLiveAction() {
        NativeConstructor();
    }


    /**
     * Callers must invoke this explicitly, since nothing in the class runs the native destructor
     * otherwise.
     */
    public void destroy() {
        NativeDestructor();
    }

    public native int Reset(String para);
    public native int Blink(boolean status, int[] bbox, float[] prob);
    public native int Mouth(boolean status, int[] bbox, float[] prob);
    public native int Shake(boolean status, float yaw);
    public native int Nod(boolean status, float pitch);

    static public native String getVersion();

}
