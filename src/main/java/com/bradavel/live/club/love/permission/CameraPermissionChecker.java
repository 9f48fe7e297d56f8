/*
 * Reports whether the app may use the camera. On Android M and later, except on Meizu devices, it
 * asks the permission system. Otherwise it opens the camera and reads and writes back its
 * parameters, treating a failure as denial unless the app's own live stream or video call may be
 * holding the camera.
 */
package com.bradavel.live.club.love.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.match.state.LiveStreamManager;

public class CameraPermissionChecker {

    public static boolean hasCameraPermission(Context context) {
        if (!isMeizuDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        } else {
            // Meizu devices and pre-M systems: probe the camera directly
            boolean result = true;
            Camera mCamera = null;
            try {
                mCamera = Camera.open();
                Camera.Parameters mParameters = mCamera.getParameters();
                mCamera.setParameters(mParameters);
            } catch (Exception e) {
                //被开启了摄像头权限或是是视频通话，或是摄像头被占用了
                if (!(LiveStreamManager.getInstance().isStarted() || AgoraAVChatManager.getInstance().isVideoCall()))
                    result = false;
            }
            // The probe camera is released whenever it opened, even if a later step failed, so it
            // does not stay locked; stopPreview errors are ignored.
            if (mCamera != null) {
                try {
                    mCamera.stopPreview();
                } catch (Exception e) {

                }
                mCamera.release();
            }
            return result;
        }
    }

    private static boolean isMeizuDevice() {

        // The match is case-sensitive, so a brand reported as "meizu" is not treated as Meizu.
        return Build.BRAND.contains("Meizu");
    }
}
