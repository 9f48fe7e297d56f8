/*
 * Pre-call screen for an outgoing video chat. It requests camera and microphone permission, shows
 * the local camera preview in a small container and offers a beauty popup. The call button runs a
 * server check through RechargeHelper; on success it marks the call started, sets the
 * outgoing-video state, launches the call screen and finishes. Other results open the pay dialog,
 * a price dialog or a toast. avChatStarted decides whether onDestroy resets the preview call, so a
 * call handed to the call screen is not reset here.
 */
package com.bradavel.live.club.love.msg.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.gyf.immersionbar.ImmersionBar;
import com.bradavel.keep.bean.http.ImCheckResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.helper.AVChatLauncher;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatState;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraManager;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.base.ui.view.dialog.DialogFactory;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.netease.nim.uikit.business.session.helper.RechargeHelper;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.elretec.agora.beauty.view.RoomBeautyPopupWindow2;

import app.net.response.BaseResponse;
import app.rpc.records.AppConstants2;

import java.util.List;

public class AVChatBeautySettingsActivity extends BaseActivity {


    /**
     * Created on the first -10008 response and reused after that.
     */
    private DefaultDialog priceDialog;
    /**
     * Always VIDEO; set in onCreate and passed to both the check and the launch.
     */
    private AgoraAVChatType avChatType;

    private View avChatView, beautySettingView;
    private String toUid;
    private String fromType;
    private String priceTips;
    /**
     * Becomes true only after the call screen is launched, and steers cleanup in onStop and
     * onDestroy.
     */
    private boolean avChatStarted;

    private RechargeHelper rechargeHelper;
    private RoomBeautyPopupWindow2 beautyPopup;
    private FrameLayout smallVideoContainer;

    private void showBeautyPopup(View anchorView) {
        // Creation is retried on each tap while the factory returns null; a null result just skips
        // showing.
        if(beautyPopup == null) {
            beautyPopup = AgoraManager.createBeautyPopup(this);
        }
        if(beautyPopup == null) {
            return;
        }
        beautyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // Shown at the bottom of the window that holds the view found by to_beauty_setting.
        beautyPopup.showAtLocation((View) findViewById(R.id.to_beauty_setting), Gravity.BOTTOM, 0, 0);
    }


    protected void stopPreview() {
        AgoraManager.getInstance().stopCameraCapture();
    }


    @Override
    protected void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Light status bar text, with 0.2 passed as the library's alpha argument.
        immersionBar.statusBarDarkFont(false, 0.2f);
        immersionBar.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avchat_beauty_settings_layout);
        AndPermissionCheck permissionCheck = new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {

            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                // 处理授权失败的回调
                try {
                    com.yanzhenjie.permission.a.b(AVChatBeautySettingsActivity.this).f();
                } catch (Exception e) {
                    LoveClubUtils.showToastRes(R.string.permission_open_by_hand);
                    if (AgoraAVChatManager.getInstance().isCallActive()) {
                        StatisticsUtil.onEvent(AppConstants2.EVENT_AVCHAT_CLOSE, "av_permission_deny");
                        AgoraAVChatManager.getInstance().hangUp(true);
                    }
                    AVChatBeautySettingsActivity.this.finish();
                }
            }
        });
        // Request code 100 covers both permissions. The rest of onCreate does not wait for the
        // result, so preview setup runs before the user answers.
        permissionCheck.checkPermission(this, 100, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);


        // Extras may be missing and then stay null; all three are passed straight to the check and
        // the launch.
        toUid = getIntent().getStringExtra("touid");
        fromType = getIntent().getStringExtra("fromType");
        priceTips = getIntent().getStringExtra("priceTips");
        avChatType = AgoraAVChatType.VIDEO;

        smallVideoContainer = findViewById(R.id.agora_avchat_video_small_container);

        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hangs up only a call that is already active, logged as a user close.
                if (AgoraAVChatManager.getInstance().isCallActive()) {
                    StatisticsUtil.onEvent(AppConstants2.EVENT_AVCHAT_CLOSE, "user_close");
                    AgoraAVChatManager.getInstance().hangUp(true);
                }
                AVChatBeautySettingsActivity.this.finish();
            }
        });

        beautySettingView = findViewById(R.id.to_beauty_setting);
        beautySettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBeautyPopup(v);
            }
        });

        avChatView = findViewById(R.id.to_avchat);

        avChatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper is kept across taps, but the listener is set again on every tap
                // before the check starts.
                if (rechargeHelper == null) {
                    rechargeHelper = new RechargeHelper();
                }
                rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
                    @Override
                    public void result(BaseResponse baseResponse) {
                        // A null response gets the network-failure toast.
                        if (baseResponse == null) {
                            LoveClubUtils.showToastRes(R.string.fail_to_net);
                        } else if (baseResponse.getResult() == 1) {
                            // Result 1 is treated as success, and the response is cast to
                            // ImCheckResponse. With null data nothing happens and the screen stays
                            // open.
                            ImCheckResponse imImResponse = (ImCheckResponse) baseResponse;
                            if (imImResponse.getData() != null) {
                                // Setting the flag before finish keeps onDestroy from calling
                                // resetCall again after the call screen takes over.
                                avChatStarted = true;
                                AgoraManager.getInstance().resetCall();
                                AgoraAVChatManager.getInstance().setCallState(AgoraAVChatState.OUTGOING_VIDEO_CALLING);
                                // Sends the callee id, the video type value, the constant 1, the
                                // server data and the source type.
                                AVChatLauncher.startAVChatActivity(toUid, avChatType.getValue(),
                                        1, imImResponse.getData(), fromType);

                                AVChatBeautySettingsActivity.this.finish();
                            }
                        } else if (baseResponse.getResult() == -5) {
                            // -5 opens the pay dialog directly; -10008 first shows the server
                            // message with pay and cancel buttons.
                            Navigator.openPayDialog();
                        } else if (baseResponse.getResult() == -10008) {
                            if (priceDialog == null) {
                                priceDialog = new DefaultDialog(AVChatBeautySettingsActivity.this);
                                priceDialog.setCanceledOnTouchOutside(true);
                            }
                            priceDialog.setMessage(baseResponse.getMsg());
                            // The message and buttons are reset every time, so a reused dialog
                            // shows the latest server text.
                            priceDialog.setPositiveButton(LoveClubUtils.getString3(R.string.pay), v -> {
                                priceDialog.dismiss();
                                Navigator.openPayDialog();
                            });
                            priceDialog.setNegativeButton(LoveClubUtils.getString3(R.string.cancel), v -> priceDialog.dismiss());
                            priceDialog.show();
                        } else {
                            LoveClubUtils.showToastText(baseResponse.getMsg());
                        }
                    }
                });
                // A loading dialog is created per tap and handed to the check along with the call
                // parameters.
                rechargeHelper.avChatCheck(AVChatBeautySettingsActivity.this, DialogFactory.showLoadingDialog(AVChatBeautySettingsActivity.this, "正在请求...", false), toUid, avChatType, priceTips, fromType);
            }
        });

        // Empties the container so only the preview surface added below is left in it.
        smallVideoContainer.removeAllViews();

        // Starts a PREVIEW-type video call in the engine, then stops camera capture, then creates
        // the local preview surface and adds it to the small container.
        AgoraManager.getInstance().startCall(AgoraManager.CallType.PREVIEW, AgoraManager.CallMediaType.VIDEO, null);

        stopPreview();

        SurfaceView  localRender = AgoraManager.createLocalPreview();
        smallVideoContainer.addView(localRender);

    }


    @Override
    protected void onDestroy() {
        // The surface always comes off, but the engine call is reset only when no call was handed
        // off.
        smallVideoContainer.removeAllViews();

        if(!avChatStarted) {
            AgoraManager.getInstance().resetCall();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After a hand-off the local surface is removed as soon as this screen stops being
        // visible.
        if(avChatStarted) {
            smallVideoContainer.removeAllViews();
        }

    }

}
