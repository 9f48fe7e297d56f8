// Stand-in for com.sensetime.stmobile.STMobileMakeupNative of the SenseTime effects SDK (makeup):
// the native library does not load here and no licence is activated, so no instance is made and
// every call fails (ST_E_FAIL); frames pass through untouched.
package com.sensetime.stmobile;

import android.content.res.AssetManager;

import com.sensetime.stmobile.model.STHumanAction;

public class STMobileMakeupNative {

    public int createInstance() {
        return STBeautifyNative.ST_E_FAIL;
    }

    public int setMakeupForType(int type, String path) {
        return STBeautifyNative.ST_E_FAIL;
    }

    public int setMakeupForTypeFromAssetsFile(int type, String path, AssetManager assetManager) {
        return STBeautifyNative.ST_E_FAIL;
    }

    public void setStrengthForType(int type, float strength) {
    }

    /** No makeup is loaded, so it asks for no detection. */
    public long getTriggerAction() {
        return 0;
    }

    public int processTexture(int textureIn, STHumanAction humanAction, int rotate, int width, int height, int textureOut) {
        return STBeautifyNative.ST_E_FAIL;
    }

    public void destroyInstance() {
    }
}
