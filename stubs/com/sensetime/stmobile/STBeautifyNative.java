// Stand-in for com.sensetime.stmobile.STBeautifyNative of the SenseTime effects SDK (beautify):
// the native library does not load here and no licence is activated, so no instance is made and
// every call fails (ST_E_FAIL); frames pass through untouched.
package com.sensetime.stmobile;

import com.sensetime.stmobile.model.STHumanAction;

public class STBeautifyNative {

    public static final int ST_E_FAIL = -1;

    public int createInstance() {
        return ST_E_FAIL;
    }

    public int setParam(int type, float value) {
        return ST_E_FAIL;
    }

    public int processTexture(int textureIn, int width, int height, int rotate, STHumanAction humanAction, int textureOut, STHumanAction humanActionOut) {
        return ST_E_FAIL;
    }

    public void destroyBeautify() {
    }
}
