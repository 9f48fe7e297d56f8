/*
 * Starts the media screens the picture helpers use: an external preview of a media list, a video
 * player screen, a camera capture screen, and a gallery picker for images or a video. The camera
 * and gallery openers first request runtime permissions through AndPermissionCheck. They launch
 * only from its success callback, so nothing opens when permission is refused. The camera screen
 * reports back to the calling activity under request code 189 and the gallery under 188, and
 * PictureResultHelper routes its work by these codes.
 */
package com.bradavel.live.club.love.common.helper.picture;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.R;
import com.bradavel.live.club.love.videoshow.activity.VideoPlayActivity;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import java.util.List;

public class PictureLauncher {

    /**
     * Opens the selector's full-screen preview at position, which is an index into medias.
     */
    public static void previewExternal(Activity context, int position, List<LocalMedia> medias) {
        PictureSelector.create(context)
                .themeStyle(R.style.picture_default_style)
                .openExternalPreview(position, medias);
    }

    public static void startVideoPlay(Context context, String path) {
        // The fast-double-click guard drops a tap that comes right after another, so two quick
        // taps start one player instead of two; the file path travels under the extra key path.
        if (!DoubleUtils.isFastDoubleClick()) {
            Intent intent = new Intent(context, VideoPlayActivity.class);
            intent.putExtra("path", path);
            context.startActivity(intent);
        }
    }

    public static void openCamera(Activity activity) {
        AndPermissionCheck.AndPermissionCheckListener checkListener = new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                // Request code 189 is the one PictureResultHelper handles as a camera result; the
                // capture is written to a fresh temp JPEG path from createTempImagePath.
                PickImageActivity.start(activity, 189,
                        2, createTempImagePath(), false,
                        1, false, true, 720, 720);
            }

            @Override
            public void onFailed(int requestCode, List<String> grantPermissions) {
                // Runs when the camera or storage permission check fails; the camera screen is not
                // started in that case.
                com.yanzhenjie.permission.a.a(activity, requestCode).f();
            }
        };

        AndPermissionCheck check = new AndPermissionCheck(checkListener);
        // Request code 100 is used only by the permission check and is separate from the 188 and
        // 189 activity result codes.
        check.checkPermission(activity, 100, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Shared body of pickImages, pickSingleImage and pickVideo. mediaType chooses images or video,
     * selectionMode and maxSelectNum come from the caller, and selectedMedias is passed to the
     * selector so items already chosen show as selected.
     */
    private static void openGallery2(Activity activity, int mediaType, int selectionMode,
                                     int maxSelectNum, List<LocalMedia> selectedMedias) {
        AndPermissionCheck.AndPermissionCheckListener checkListener = new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                // The picker needs at least one item, hides the in-grid camera entry, leaves
                // cropping off, compresses the results, and returns them to the activity under
                // request code 188.
                PictureSelector.create(activity)
                        .openGallery(mediaType)
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(maxSelectNum)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .sex(UserLoginInfo.getInstance().getSex())
                        .selectionMode(selectionMode)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(false)
                        .isCamera(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .cropCompressQuality(80)
                        .compress(true)
                        .synOrAsy(true)
                        .glideOverride(160, 160)
                        .withAspectRatio(0, 0)
                        .hideBottomControls(false)
                        .isGif(false)
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(false)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .openClickSound(false)
                        .selectionMedia(selectedMedias)
                        .videoMinSecond(5)
                        .minimumCompressSize(1024)
                        .forResult(188);
            }

            @Override
            public void onFailed(int requestCode, List<String> grantPermissions) {
                com.yanzhenjie.permission.a.a(activity, requestCode).f();
            }
        };

        AndPermissionCheck check = new AndPermissionCheck(checkListener);
        // Gallery access asks for read and write storage permission, not camera permission.
        check.checkPermission(activity, 100, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void pickImages(Activity activity, int maxSelectNum, List<LocalMedia> selectedMedias) {
        // Passes selection mode 2 with the caller's limit; pickSingleImage and pickVideo pass mode
        // 1 and a limit of 1.
        openGallery2(activity, PictureMimeType.ofImage(), 2,
                maxSelectNum, selectedMedias);
    }

    public static void pickSingleImage(Activity activity, List<LocalMedia> selectedMedias) {
        openGallery2(activity, PictureMimeType.ofImage(), 1, 1, selectedMedias);
    }

    public static void pickVideo(Activity activity, List<LocalMedia> selectedMedias) {
        openGallery2(activity, PictureMimeType.ofVideo(), 1, 1, selectedMedias);
    }

    private static String createTempImagePath() {
        // Builds a UUID-based name plus .jpg inside the temp storage directory, so each capture
        // gets its own file.
        return StorageUtil.getWritePath(StringUtil.get32UUID() + ".jpg", StorageType.TYPE_TEMP);
    }
}
