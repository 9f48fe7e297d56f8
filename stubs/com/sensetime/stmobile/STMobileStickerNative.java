// Stand-in for com.sensetime.stmobile.STMobileStickerNative of the SenseTime effects SDK (stickers):
// the native library does not load here and no licence is activated, so no instance is made and
// every call fails (ST_E_FAIL); frames pass through untouched.
package com.sensetime.stmobile;

import android.content.Context;
import android.content.res.AssetManager;

import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.model.STStickerInputParams;

public class STMobileStickerNative {

    public int createInstance(Context context) {
        return STBeautifyNative.ST_E_FAIL;
    }

    public int changeSticker(String path) {
        return STBeautifyNative.ST_E_FAIL;
    }

    public int changeStickerFromAssetsFile(String path, AssetManager assetManager) {
        return STBeautifyNative.ST_E_FAIL;
    }

    /** No sticker is loaded, so it needs no input and asks for no detection. */
    public int getNeededInputParams() {
        return 0;
    }

    public long getTriggerAction() {
        return 0;
    }

    public int processTexture(int textureIn, STHumanAction humanAction, int rotate, int frontRotate, int width, int height, boolean needsMirroring, STStickerInputParams inputParams, int textureOut) {
        return STBeautifyNative.ST_E_FAIL;
    }

    public void destroyInstance() {
    }
}
