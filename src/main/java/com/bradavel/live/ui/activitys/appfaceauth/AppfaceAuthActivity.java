/*
 * Entry screen for face verification. The start button either fetches an existing verification
 * result or, once camera, audio and storage permissions are granted, opens AppfaceActionActivity
 * to record one. Which path it takes depends on the realpersoncomplete extra read in onCreate. The
 * edit extra decides whether the screen shows a cancel button with a confirm dialog or a button
 * that opens the avatar picker. A finished avatar update also starts verification, and both
 * successful paths close this screen.
 */
package com.bradavel.live.ui.activitys.appfaceauth;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.http.AppfaceAuthResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.avatar.AvatarPicker;
import com.bradavel.live.club.love.avatar.AvatarPickerAdapter;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import app.net.response.BaseResponse;

import java.util.HashMap;
import java.util.List;

public class AppfaceAuthActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate. onActivityResult forwards picker results to it, and its onAvatarUpdated
     * callback calls startVerification again.
     */
    private AvatarPicker appfaceVerifier;

    private boolean editMode;

    /**
     * Read once from the intent and never changed here, so every startVerification call on this
     * screen takes the same branch. A missing extra counts as 0.
     */
    private int realPersonComplete = 0;


    private void loadAuthResult() {
        loading(false);

        HashMap<String, String> headParams = LoveClubUtils.buildAuthHeaders();
        headParams.put("type", "1");

        RequestParams params = new RequestParams(headParams);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.PATH_APPFACE_AUTH), params,
                new JsonResponseHandler(AppfaceAuthResponse.class) {
                    @Override
                    public void onFailure(Throwable t) {
                        dismissProgressDialog();
                        LoveClubUtils.showToastRes(R.string.fail_to_net);
                    }

                    @Override
                    public void onSuccess(BaseResponse msg) {
                        dismissProgressDialog();
                        if (msg.getResult() == 1) {
                            AppfaceAuthResponse response = (AppfaceAuthResponse) msg;
                            // A successful reply with no data only dismisses the progress dialog
                            // and leaves this screen open with no message.
                            if (response.getData() != null) {
                                Intent intent = new Intent(AppfaceAuthActivity.this, AppfaceAuthResultActivity.class);
                                intent.putExtra("data", response.getData());
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            LoveClubUtils.showToastText(msg.getMsg());
                        }
                    }
                });

    }


    private void startVerification() {
        if (realPersonComplete == 1) {//已上传照片，则调用验证结果接口
            loadAuthResult();
        } else {
            new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                @Override
                public void onSucceed(int requestCode, List<String> grantedPermissions) {
                    // Runs only after the library reports the three requested permissions as
                    // granted, and adds a second check through Navigator. If that check fails, the
                    // callback returns silently and the screen stays.
                    if (!Navigator.checkPermission(4)) {
                        return;
                    }
                    Intent intent = new Intent(AppfaceAuthActivity.this, AppfaceActionActivity.class);
                    startActivity(intent);
                    // Finishing here means that backing out of the recording screen does not
                    // return to this one.
                    finish();
                }

                @Override
                public void onFailed(int requestCode, List<String> deniedPermissions) {
                    try {
                        // If this call throws, the fallback is the permission_open_by_hand toast.
                        com.yanzhenjie.permission.a.a(AppfaceAuthActivity.this, requestCode).f();
                    } catch (Exception e) {
                        LoveClubUtils.showToastRes(R.string.permission_open_by_hand);
                    }
                }
            }).checkPermission(this, 100, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are not forwarded, so the picker sees only RESULT_OK
        // results; the request code is passed through unchanged.
        if (resultCode == RESULT_OK) {
            appfaceVerifier.onActivityResult(requestCode, data);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.activity_appface_auth_btn:
                startVerification();
                break;
            case R.id.top_back:
                finish();
                break;
            case R.id.activity_appface_auth_update_appface_btn:
                // Picking a new avatar leads to onAvatarUpdated, which calls startVerification
                // again.
                appfaceVerifier.openPictureSelector();
                break;
            case R.id.activity_appface_auth_cancel_btn: {
                final DefaultDialog dialog = new DefaultDialog(this);
                // Touching outside closes the dialog without running either button's action.
                dialog.setCanceledOnTouchOutside(true);
                dialog.setMessage(LoveClubUtils.getString3(R.string.appface_verify_tips));
                dialog.setNegativeButton(LoveClubUtils.getString3(R.string.to_verify), v1 -> {
                    dialog.dismiss();

                    startVerification();
                });
                // The cancel button leaves the whole screen, not only the dialog.
                dialog.setPositiveButton(LoveClubUtils.getString3(R.string.cancel), v12 -> {
                    dialog.dismiss();
                    finish();
                });
                dialog.show();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appface_auth);

        appfaceVerifier = new AvatarPicker(this, new AvatarPickerAdapter() {
            @Override
            public void onAvatarUpdated() {
                startVerification();
            }
        });

        // Defaults to 0, so a caller that leaves out the extra gets the permission and recording
        // path.
        realPersonComplete = getIntent().getIntExtra("realpersoncomplete", 0);

        editMode = getIntent().getBooleanExtra("edit", false);
        // Runs after both extras are read, because initViews uses editMode to choose which button
        // is visible.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initViews() {
        TextView topTitle = findViewById(R.id.top_title);
        RelativeLayout top_back = findViewById(R.id.top_back);
        top_back.setOnClickListener(this);
        topTitle.setText(LoveClubUtils.getString3(R.string.appface_verify));

        View startButton = findViewById(R.id.activity_appface_auth_btn);
        View updateAppfaceButton = findViewById(R.id.activity_appface_auth_update_appface_btn);
        View cancelButton = findViewById(R.id.activity_appface_auth_cancel_btn);

        startButton.setOnClickListener(this);
        // Only the visible button gets this activity as its click listener, so the hidden one
        // never reaches onClick.
        if (editMode) {
            cancelButton.setVisibility(View.VISIBLE);
            updateAppfaceButton.setVisibility(View.GONE);
            cancelButton.setOnClickListener(this);
        } else {
            cancelButton.setVisibility(View.GONE);
            updateAppfaceButton.setVisibility(View.VISIBLE);
            updateAppfaceButton.setOnClickListener(this);
        }


    }

}
