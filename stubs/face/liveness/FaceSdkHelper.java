// Stand-in for the app's bridge to the WeBank face SDK, whose tracker, quality and action checks
// run in native libraries that do not exist here. Setting up the tracker needs nothing and
// succeeds; FaceAnalyzer does the analysis on the frames.
package face.liveness;

public class FaceSdkHelper {
    private static final FaceSdkHelper INSTANCE = new FaceSdkHelper();

    public static FaceSdkHelper getInstance() {
        return INSTANCE;
    }

    public boolean initTracker() {
        return true;
    }
}
