// Stand-in for com.sensetime.stmobile.model.STStickerInputParams of the SenseTime effects SDK: the
// device motion and camera state a sticker is drawn with.
package com.sensetime.stmobile.model;

public class STStickerInputParams {

    public final float[] cameraQuaternion;
    public final boolean isFrontCamera;
    public final int customEvent;

    public STStickerInputParams(float[] cameraQuaternion, boolean isFrontCamera, int customEvent) {
        this.cameraQuaternion = cameraQuaternion;
        this.isFrontCamera = isFrontCamera;
        this.customEvent = customEvent;
    }
}
