/*
 * Handles activity results from the picture screens and turns them into images passed to the
 * SendImageHelper callback. Results are routed by request code. Code 188 (gallery) goes to the
 * picker path unless onlyCamera is set. Code 189 (camera) scales the captured file and opens the
 * camera preview screen under 190. Code 190 either sends the previewed image or, on retake,
 * reopens the camera, which starts the 189 step again. The host activity is held weakly and is
 * captured on the first onActivityResult call.
 */
package com.bradavel.live.club.love.common.helper.picture;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.bradavel.live.R;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.netease.nim.uikit.business.session.helper.SendImageHelper;
import com.netease.nim.uikit.common.media.picker.activity.PreviewImageFromCameraActivity;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.media.ImageUtil;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;

public class PictureResultHelper implements Serializable {
    public static final String MIME_JPEG = "image/jpeg";
    private boolean onlyCamera;
    /**
     * Held weakly so that a retained helper does not keep the activity alive; each use calls
     * get(), which returns null once the activity is gone.
     */
    private WeakReference<Activity> activity;

    private SendImageHelper.Callback callback;

    public PictureResultHelper(boolean onlyCamera, SendImageHelper.Callback callback) {
        this.onlyCamera = onlyCamera;
        this.callback = callback;
    }

    /**
     * On success, fills data with OrigImageFilePath (the captured file) and ImageFilePath (a
     * scaled JPEG copy named by MD5) and returns true. A null source returns false with no
     * message. An empty path or a failed scale shows the error toast and returns false.
     */
    private boolean handleImagePath(Intent data, Intent source) {
        if (source == null) {
            return false;
        }
        File file;
        String path = source.getStringExtra("file_path");
        if (!TextUtils.isEmpty(path)) {
            file = new File(path);
            data.putExtra("OrigImageFilePath", path);
            file = ImageUtil.getScaledImageFileWithMD5(file, MIME_JPEG);
            // from_local defaults to true; when the source sets it to false, the unscaled original
            // is deleted after scaling, so only the scaled copy remains.
            boolean local = source.getExtras().getBoolean("from_local", true);
            if (!local) {
                AttachmentStore.delete(path);
            }
            if (file != null) {
                ImageUtil.makeThumbnail(activity.get(), file);
                data.putExtra("ImageFilePath", file.getAbsolutePath());
                return true;
            }
        }
        Toast.makeText(activity.get(), R.string.picker_image_error, Toast.LENGTH_LONG).show();
        return false;
    }

    private void onCameraActivityResult(Intent source) {
        Intent data = new Intent();
        if (!handleImagePath(data, source)) {
            return;
        }
        if (activity != null && activity.get() != null) {
            data.setClass(activity.get(), PreviewImageFromCameraActivity.class);
            // Request code 190 brings the preview screen's answer back into onActivityResult,
            // where onPreviewImageActivityResult reads it.
            activity.get().startActivityForResult(data, 190);
        }
    }

    private void onPickImageActivityResult(Intent data) {
        if (data != null) {
            SendImageHelper.sendImageAfterSelfImagePicker(activity.get(), data, new SendImageHelper.Callback() {
                @Override
                public void sendImage(File file, boolean isOrig) {
                    if (callback != null) callback.sendImage(file, isOrig);
                }
            });
        } else {
            LoveClubUtils.showToastRes(R.string.picker_image_error);
        }
    }

    private void onPreviewImageActivityResult(Intent data) {
        if (data == null) {
            return;
        }
        // Sending takes priority: RESULT_RETAKE is read only when RESULT_SEND is false, and if
        // neither flag is set nothing happens.
        boolean send = data.getBooleanExtra("RESULT_SEND", false);
        if (send) {
            sendImageAfterPreviewResult(data);
        } else {
            boolean retake = data.getBooleanExtra("RESULT_RETAKE", false);
            if (retake) {
                PictureLauncher.openCamera(activity.get());
            }
        }
    }

    private void sendImageAfterPreviewResult(Intent data) {
        SendImageHelper.sendImageAfterPreviewPhotoActivityResult(data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                if (callback != null) callback.sendImage(file, isOrig);
            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent source) {
        // The first non-null activity is kept for the helper's whole life; a later call with a
        // different activity does not replace it. resultCode is not read, so routing depends only
        // on requestCode and the result's extras.
        if (this.activity == null && activity == null)
            throw new RuntimeException("activity is empty");
        if (this.activity == null)
            this.activity = new WeakReference<>(activity);
        switch (requestCode) {
            case 188:
                // With onlyCamera set, gallery results under 188 are ignored.
                if (!onlyCamera) {
                    onPickImageActivityResult(source);
                }
                break;
            case 189:
                onCameraActivityResult(source);
                break;
            case 190:
                onPreviewImageActivityResult(source);
                break;
        }
    }
}
