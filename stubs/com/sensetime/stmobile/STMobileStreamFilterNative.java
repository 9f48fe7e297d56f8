// Stand-in for com.sensetime.stmobile.STMobileStreamFilterNative of the SenseTime effects SDK
// (style filters):
// the native library does not load here and no licence is activated, so no instance is made and
// every call fails (ST_E_FAIL); frames pass through untouched.
package com.sensetime.stmobile;

public class STMobileStreamFilterNative {

    public int createInstance() {
        return STBeautifyNative.ST_E_FAIL;
    }

    public int setStyle(String path) {
        return STBeautifyNative.ST_E_FAIL;
    }

    public int setParam(int type, float value) {
        return STBeautifyNative.ST_E_FAIL;
    }

    public int processTexture(int textureIn, int width, int height, int textureOut) {
        return STBeautifyNative.ST_E_FAIL;
    }

    public void destroyInstance() {
    }
}
