/*
 * Completes a liveness check. The base activity hands over a token through submitVerifyToken, the
 * token goes to an image uploader, and the uploaded URL is posted to the verify-photo endpoint. A
 * successful reply opens AppfaceAuthResultActivity with the response data and closes this screen.
 * An upload error or a rejected reply shows a retry dialog that can restart detection, and a
 * network failure closes the screen with a toast.
 */
package com.bradavel.live.ui.activitys.appfaceauth;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.http.AppfaceAuthResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.avatar.AvatarPickerAdapter;
import com.bradavel.live.club.love.avatar.ImageUploader;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.livedetection.camera.CameraHelper;
import com.mt.http.net.JsonResponseHandler;

import app.net.response.BaseResponse;

import java.util.HashMap;

public class AppfaceActionActivity extends QNLiveDetectionBaseActivity {
    DefaultDialog retryDialog;
    /**
     * Created on first use and then reused, so every retry goes through the same uploader and the
     * same callbacks.
     */
    private ImageUploader uploader;

    @Override
    protected void handleIntent(Intent intent) {

    }

    private void startLiveness(final String verifyId) {
        if (uploader == null) {
            uploader = new ImageUploader(new AvatarPickerAdapter() {
                @Override
                public void onSingleUploaded(String url) {
                    dismissProgressDialog();
                    uploadVerifyPhoto(url);
                }

                @Override
                public void onUploadError(int errorCode) {
                    dismissProgressDialog();
                    showRetryDialog();
                }
            });
        }
        // The token from submitVerifyToken is what is passed here. onSingleUploaded then receives
        // the URL that is fed to uploadVerifyPhoto.
        uploader.uploadFile(verifyId);
    }

    @Override
    protected void submitVerifyToken(String token) {
        startLiveness(token);
    }

    private void uploadVerifyPhoto(String photo) {

        loading();
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        // The photo field holds the URL returned by the uploader, not image bytes.
        params.put("verify_photo", photo);
        params.put("type", "2");
        RequestParams reqParams = new RequestParams(params);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl("/v1-1/user/realpersonverify_photo"), reqParams,
                new JsonResponseHandler(AppfaceAuthResponse.class) {
                    @Override
                    public void onFailure(Throwable t) {
                        LoveClubUtils.showToastText(getString(R.string.fail_to_net));
                        dismissProgressDialog();
                        // On a network failure the user is not offered a retry; the screen closes.
                        finish();
                    }

                    @Override
                    public void onSuccess(BaseResponse msg) {
                        dismissProgressDialog();

                        if (msg.getResult() == 1) {
                            AppfaceAuthResponse response = (AppfaceAuthResponse) msg;
                            Intent intent = new Intent(AppfaceActionActivity.this, AppfaceAuthResultActivity.class);
                            intent.putExtra("data", response.getData());
                            // Marks the result screen's entry as coming from this recording flow;
                            // AppfaceAuthActivity opens the same screen without this extra.
                            intent.putExtra("from", "record");
                            startActivity(intent);
                            finish();
                        } else {
                            // The screen stays for the retry dialog, which can also exit it.
                            LoveClubUtils.showToastText(msg.getMsg());
                            showRetryDialog();
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    void showRetryDialog() {
        // A new dialog is built on every call and replaces the field, so the click handlers below
        // dismiss the latest one.
        retryDialog = new DefaultDialog(this);
        retryDialog.setMessage(LoveClubUtils.getString3(R.string.appface_verify_record_fail_result));
        retryDialog.setNegativeButton(LoveClubUtils.getString3(R.string.appface_verify_record_again), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryDialog.dismiss();
                // The camera state is reset first, then the inherited detector is restarted, and
                // this activity stays open for another attempt.
                CameraHelper.reset();
                detector.restart();
            }
        });
        retryDialog.setPositiveButton(LoveClubUtils.getString3(R.string.exit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryDialog.dismiss();
                AppfaceActionActivity.this.finish();

            }
        });
        retryDialog.show();

    }


}
