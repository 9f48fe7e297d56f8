// Stand-in for com.sensetime.stmobile.STMobileHumanActionNative of the SenseTime effects SDK (face
// and body detection):
// the native library does not load here and no licence is activated, so no instance is made and
// every call fails (ST_E_FAIL); frames pass through untouched.
// Detection finds nothing (null).
package com.sensetime.stmobile;

import android.content.res.AssetManager;

import com.sensetime.stmobile.model.STHumanAction;

public class STMobileHumanActionNative {

    public int createInstance(String modelPath, int config) {
        return STBeautifyNative.ST_E_FAIL;
    }

    public int createInstanceFromAssetFile(String assetPath, int config, AssetManager assetManager) {
        return STBeautifyNative.ST_E_FAIL;
    }

    public int addSubModel(String modelPath) {
        return STBeautifyNative.ST_E_FAIL;
    }

    public int addSubModelFromAssetFile(String assetPath, AssetManager assetManager) {
        return STBeautifyNative.ST_E_FAIL;
    }

    public STHumanAction humanActionDetect(byte[] image, int format, long detectConfig, int rotate, int width, int height) {
        return null;
    }

    public void destroyInstance() {
    }
}
