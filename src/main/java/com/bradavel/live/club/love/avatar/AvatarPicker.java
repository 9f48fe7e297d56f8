/*
 * Drives a profile photo change. The host opens the picker and passes its activity results back
 * through onActivityResult. The first chosen image goes to PhotoClipActivity, and the path that
 * page returns is uploaded through ImageUploader. The returned URL is then saved as the user's
 * photo with a second request. Both results arrive through onActivityResult, so the host must
 * forward every one. The progress dialog shows once the upload starts and closes on upload error,
 * request failure or any request response.
 */
package com.bradavel.live.club.love.avatar;

import android.content.Intent;

import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.bradavel.keep.bean.http.my.UserPhotoResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.common.helper.picture.PictureLauncher;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.my.activity.PhotoClipActivity;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;

import java.util.HashMap;
import java.util.List;

public class AvatarPicker {

    /**
     * Built in the constructor around an inner adapter, so its callbacks pass through this class
     * before they reach the caller's callback.
     */
    private ImageUploader uploader;

    private AvatarPickerAdapter callback;
    private BaseActivity activity;

    public AvatarPicker(final BaseActivity activity, final AvatarPickerAdapter callback) {
        this.activity = activity;
        this.callback = callback;
        // Only success and error are overridden. On success the URL goes to the caller first and
        // is then saved. On error only the progress dialog closes, and the caller's callback is
        // not told.
        this.uploader = new ImageUploader(new AvatarPickerAdapter() {
            @Override
            public void onSingleUploaded(String url) {
                if (AvatarPicker.this.callback != null) {
                    AvatarPicker.this.callback.onSingleUploaded(url);
                }
                uploadAvatar(url);
            }

            @Override
            public void onUploadError(int result) {
                activity.dismissProgressDialog();
            }
        });
    }

    private void uploadImage(String path) {
        uploader.uploadFile(path);
        activity.loading();
    }

    private void openClipPage(String sourcePath) {

        Intent intent = new Intent(activity, PhotoClipActivity.class);
        intent.putExtra("path", sourcePath);
        // 191 is the code onActivityResult checks to read the "path" extra this page returns.
        activity.startActivityForResult(intent, 191);
    }

    private void uploadAvatar(String url) {

        // The uploaded file's URL is sent as "key" along with the auth headers. Result 1 means the
        // photo was saved; any other result shows the server's message instead.
        HashMap<String, String> map = LoveClubUtils.buildAuthHeaders();
        map.put("key", url);

        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.UPDATE_USER_PHOTO), new RequestParams(map), new JsonResponseHandler(UserPhotoResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                activity.dismissProgressDialog();
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(app.net.response.BaseResponse response) {
                activity.dismissProgressDialog();
                if (response.getResult() == 1) {
                    LoveClubUtils.showToastRes(R.string.appface_update_success);
                    if (callback != null) {
                        callback.onAvatarUpdated();
                    }
                } else {
                    LoveClubUtils.showToastText(response.getMsg());
                }
            }
        });
    }

    public void onActivityResult(int requestCode, Intent data) {
        // 188 is the code this class expects for the picker's result. Only the first picked item
        // is used, and an empty result does nothing.
        if (requestCode == 188) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result.size() > 0) {
                openClipPage(result.get(0).getPath());
            }
        } else if (requestCode == 191) {
            // A null data, such as when the clip page closes without a result, skips the upload.
            if (data != null) {
                uploadImage(data.getStringExtra("path"));
            }
        }
    }

    /**
     * The choice comes back later through the host's onActivityResult, not through a callback
     * here.
     */
    public void openPictureSelector() {
        PictureLauncher.pickSingleImage(activity, null);
    }
}
