/*
 * Loads the face tracker's native libraries, omp first, then WeBankFaceTracker, and initializes
 * the tracker; checkSupported always returns true.
 */
package face.viewmodel;

import androidx.lifecycle.ViewModel;

import face.liveness.FaceSdkHelper;

public class LivenessViewModel extends ViewModel {

    public boolean checkSupported() {
        return true;
    }

    public boolean initialize() {
        System.loadLibrary("omp");
        System.loadLibrary("WeBankFaceTracker");
        if (!FaceSdkHelper.getInstance().initTracker()) return false;
        return true;
    }

}
