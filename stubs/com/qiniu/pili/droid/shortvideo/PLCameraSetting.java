// Stand-in for com.qiniu.pili.droid.shortvideo.PLCameraSetting of the Qiniu short video SDK: the
// camera settings of a recording. The facing is checked against the device's cameras; size and
// ratio only matter to a camera, which the stand-in recorder does not open.
package com.qiniu.pili.droid.shortvideo;

import com.qiniu.pili.droid.streaming.CameraStreamingSetting;

public class PLCameraSetting {

    public enum CAMERA_FACING_ID {
        CAMERA_FACING_BACK,
        CAMERA_FACING_FRONT,
        CAMERA_FACING_3RD
    }

    public enum CAMERA_PREVIEW_SIZE_RATIO {
        RATIO_4_3
    }

    public enum CAMERA_PREVIEW_SIZE_LEVEL {
        PREVIEW_SIZE_LEVEL_1200P
    }

    public static boolean hasCameraFacing(CAMERA_FACING_ID id) {
        return CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.valueOf(id.name()));
    }

    public PLCameraSetting setCameraId(CAMERA_FACING_ID id) {
        return this;
    }

    public PLCameraSetting setCameraPreviewSizeRatio(CAMERA_PREVIEW_SIZE_RATIO ratio) {
        return this;
    }

    public PLCameraSetting setCameraPreviewSizeLevel(CAMERA_PREVIEW_SIZE_LEVEL level) {
        return this;
    }
}
