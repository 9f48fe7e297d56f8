/*
 * Drives the video-call screen: it binds the call layout, renders the remote stream into largeView
 * through a SurfaceTextureHelper, and hosts the local camera view that setSmallView places in
 * smallContainer. A tap on either video area toggles the chat and input panels, while clicks swap
 * which of the two videos fills the screen, toggle or switch the camera, or open the floating
 * window once overlay permission is granted. The flags cameraClosed, remoteCameraClosed and
 * largeViewShown together decide the small cover and the remote-camera toast in
 * updateCoverVisibility. The constructor uses the bound views right after super(root), so they
 * must already be assigned by then, and onCallDisconnected disposes the texture helper that
 * renderRemoteVideo created.
 */
package com.bradavel.live.club.love.agora.avchat.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.agora.avchat.IAgoraAVChatUI;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatState;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraManager;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import io.agora.rtc.mediaio.AgoraTextureView;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.mediaio.SurfaceTextureHelper;

import app.rpc.records.AppConstants2;

import java.util.List;

public class AgoraVideoChatView extends BaseChatViewHolder {

    private ImageView closeCameraButton;
    private ImageView beautyButton;
    private View cameraButton; // 切换摄像头
    private View sendLayout;   // 发送聊天
    private ConstraintLayout imChatLayout;

    // 视频通话
    private boolean cameraClosed = false;
    /**
     * Last camera state reported for the other side; events carrying the local user's own uid
     * never change it.
     */
    private boolean remoteCameraClosed = false;
    /**
     * True while the remote video in largeView fills the screen and the local preview sits in the
     * small box; switchViewLayout flips it.
     */
    private boolean largeViewShown = true;

    /**
     * Set only at the end of a successful renderRemoteVideo, so later calls return at the top and
     * never build a second texture helper or renderer.
     */
    private boolean renderStarted = false;

    // 视频通话layout
    private AgoraTextureView largeView;
    /**
     * Overlay above the remote video, shown on connect or first render when the manager asks for
     * it and hidden again by hideCoverTask.
     */
    private View largeCover;
    private FrameLayout smallContainer;
    /**
     * Shown by updateCoverVisibility when the video currently in the small box comes from a closed
     * camera.
     */
    private View smallCover;
    private Activity activity;
    IAgoraAVChatUI.AgoChatUIType uiType;

    private AvchatVideoPanel avchatVideoPanel;

    /**
     * Created in renderRemoteVideo to give largeView its EGL context; disposed and set to null in
     * onCallDisconnected.
     */
    private SurfaceTextureHelper surfaceTextureHelper;

    /**
     * smallerButton is shown only outside MATCHING mode. Both video areas get the same touch
     * listener, but only smallContainer starts with this as click listener; largeView gets one
     * when switchViewLayout shrinks it.
     */
    public AgoraVideoChatView(Activity activity, IAgoraAVChatUI.AgoChatUIType type, View root) {
        super(root);
        this.uiType = type;
        this.activity = activity;
        avchatVideoPanel = new AvchatVideoPanel(activity, root);
        smallerButton.setVisibility(isSmallVisible() ? View.VISIBLE : View.GONE);
        closeCameraButton.setOnClickListener(this);
        beautyButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        smallContainer.setOnClickListener(this);
        sendLayout.setOnClickListener(this);

        smallContainer.setOnTouchListener(touchListener);
        largeView.setOnTouchListener(touchListener);
    }

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only one panel changes per touch: an open input box is closed first,
                    // restoring the chatting layout and hiding the keyboard; otherwise the chat
                    // layout is toggled, and one that is INVISIBLE is left alone.
                    if (avchatVideoPanel.inputLayout.getVisibility() == View.VISIBLE) {
                        avchatVideoPanel.inputLayout.setVisibility(View.GONE);
                        chattingLayout.setVisibility(View.VISIBLE);
                        LoveClubUtils.toggleSoftInput(false, ActivityStack.getCurrentActivity(), avchatVideoPanel.editTextMessage);
                        StatisticsUtil.onEvent(AppConstants2.TAP_HIDE_INPUT, UserLoginInfo.getInstance().getSex() + "");
                    } else if (imChatLayout.getVisibility() == View.VISIBLE) {
                        imChatLayout.setVisibility(View.GONE);
                        StatisticsUtil.onEvent(AppConstants2.TAP_HIDE_CHAT, UserLoginInfo.getInstance().getSex() + "");
                    } else if (imChatLayout.getVisibility() == View.GONE) {
                        imChatLayout.setVisibility(View.VISIBLE);
                        StatisticsUtil.onEvent(AppConstants2.TAP_SHOW_CHAT, UserLoginInfo.getInstance().getSex() + "");
                        avchatVideoPanel.hideVideoNewsTip();
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs and onClick can swap the layout.
            return false;
        }
    };

    /**
     * sendGiftAnimation and sendGiftButton resolve the same id, the first searched only inside
     * audioLayout. Binding also enables AgoraAVChatManager as a side effect.
     */
    @Override
    protected void bindViews(View rootView) {
        audioLayout = rootView.findViewById(R.id.agora_avchat_video_layout);
        sendGiftAnimation = audioLayout.findViewById(R.id.agora_avchat_video_send_gift);
        AgoraAVChatManager.getInstance().setEnabled(true);
        waitLayout = rootView.findViewById(R.id.agora_avchat_video_wait_layout);
        waitNickname = rootView.findViewById(R.id.agora_avchat_video_wait_nickname);
        waitAvatar = rootView.findViewById(R.id.agora_avchat_video_wait_appface);
        waitTip = rootView.findViewById(R.id.agora_avchat_video_wait_tip);
        chattingLayout = rootView.findViewById(R.id.agora_avchat_video_chatting);

        smallerButton = rootView.findViewById(R.id.agora_chat_video_smaller);
        closeCameraButton = rootView.findViewById(R.id.agora_chat_video_close_camera);
        beautyButton = rootView.findViewById(R.id.agora_chat_video_beauty);
        sendGiftButton = rootView.findViewById(R.id.agora_avchat_video_send_gift);
        hangupButton = rootView.findViewById(R.id.agora_chat_video_hangup);
        cameraButton = rootView.findViewById(R.id.agora_avchat_video_camera);
        largeView = rootView.findViewById(R.id.agora_avchat_video_large_view);
        largeCover = rootView.findViewById(R.id.agora_avchat_video_large_cover);
        smallContainer = rootView.findViewById(R.id.agora_avchat_video_small_container);
        smallCover = rootView.findViewById(R.id.agora_avchat_video_small_cover);
        sendLayout = rootView.findViewById(R.id.agora_chat_video_send_layout);
        imChatLayout = rootView.findViewById(R.id.im_chat_layout);
    }

    // update ui
    @Override
    void onCallConnected() {
        super.onCallConnected();
        // After the base handling, the large cover is shown only if the manager asks; nothing here
        // schedules it to hide.
        if (AgoraAVChatManager.getInstance().shouldShowLargeCover()) {
            largeCover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Detaches the local preview, cancels any pending cover-hide, and disposes the texture helper
     * and sets it to null, so a repeated call skips disposal.
     */
    @Override
    void onCallDisconnected() {
        smallContainer.removeAllViews();
        largeCover.removeCallbacks(hideCoverTask);
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        if (avchatVideoPanel != null) {
            avchatVideoPanel.release();
        }
    }

    /**
     * True for every UI type except MATCHING; updateCoverVisibility uses it to decide whether the
     * remote-camera toast may show.
     */
    boolean isChatting() {
        return uiType != IAgoraAVChatUI.AgoChatUIType.MATCHING;
    }

    /**
     * Same test as isChatting; the constructor uses it to show or hide smallerButton.
     */
    boolean isSmallVisible() {
        return uiType != IAgoraAVChatUI.AgoChatUIType.MATCHING;
    }

    void hideLargeCover() {
        largeCover.setVisibility(View.GONE);
    }

    // 远端关闭摄像头
    void onRemoteCameraState(int uid, boolean close) {
        // Events for the local user's own uid are ignored, so only the other party's state reaches
        // remoteCameraClosed.
        if (uid != UserLoginInfo.getInstance().getUid()) {
            remoteCameraClosed = close;
            updateCoverVisibility();
        }
    }

    /**
     * **************************** 摄像头、视频切换 *******************************
     */

    void setSmallView(View view) {
        // A view still attached elsewhere is detached by clearing its whole former parent, which
        // also drops any siblings it had; the container is then emptied so it holds exactly this
        // one view.
        if(view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeAllViews();
        }
        if (smallContainer.getChildCount() >= 1) {
            smallContainer.removeAllViews();
        }

        smallContainer.setVisibility(View.VISIBLE);
        smallContainer.addView(view);
        // Camera capture starts only after the preview view is in place.
        AgoraManager.getInstance().startCameraCapture();
        smallContainer.bringToFront();
    }

    /**
     * The camera button is revealed even if largeView is missing. A texture helper named
     * TexCamThread supplies the EGL context, and largeView is set to take I420 byte-array frames
     * before being registered as the renderer for uid; with a null engine the view is prepared but
     * not registered.
     */
    void renderRemoteVideo(int uid) {
        if (renderStarted) {
            return;
        }
        cameraButton.setVisibility(View.VISIBLE);
        if(largeView == null) {
            return;
        }
        largeView.setVisibility(View.VISIBLE);
        SurfaceTextureHelper render = SurfaceTextureHelper.create("TexCamThread", null);
        // If helper creation fails, renderStarted stays false so a later call tries again.
        if(render == null)
            return;
        surfaceTextureHelper = render;
        largeView.init(render.getEglContext());
        largeView.setBufferType(MediaIO.BufferType.BYTE_ARRAY);
        largeView.setPixelFormat(MediaIO.PixelFormat.I420);
        if (AgoraManager.getInstance().getEngineRtc() != null) {
            AgoraManager.getInstance().getEngineRtc().setRemoteVideoRenderer(uid, largeView);
        }

        // Hangup reason 3 hides the cover outright; otherwise, when the manager wants a cover, it
        // is shown and hideCoverTask hides it after 3000 ms.
        if (AgoraAVChatManager.getInstance().getHangupReason() == 3) {
            largeCover.setVisibility(View.GONE);
        } else if (AgoraAVChatManager.getInstance().shouldShowLargeCover()) {
            largeCover.postDelayed(hideCoverTask, 3000);
            largeCover.setVisibility(View.VISIBLE);
        }
        // Raised again so the local preview stays drawn over the now visible remote video.
        if (smallContainer != null) {
            smallContainer.bringToFront();
        }

        renderStarted = true;
    }

    /**
     * ****************************** 点击 ********************************
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        if (id == R.id.agora_chat_video_close_camera) { // 关闭摄像头
            // Users whose sex value is 2 only get a toast and the camera state is unchanged; for
            // others the flag toggles and local video is enabled exactly when cameraClosed is
            // false.
            if (UserLoginInfo.getInstance().getSex() == 2) {
                LoveClubUtils.showToastRes(R.string.girl_no_close_camera);
            } else {
                cameraClosed = !cameraClosed;
                AgoraManager.getInstance().setLocalVideoEnabled(!cameraClosed);
                closeCameraButton.setImageResource(cameraClosed ? R.drawable.chating_video_close_camera : R.drawable.chating_video_open_camera);
                updateCoverVisibility();
            }
        } else if (id == R.id.agora_chat_video_beauty) {
            // If the remote video is full screen, the local preview is first swapped to full
            // screen, then the manager's onPause is called.
            if (largeViewShown) {
                switchViewLayout();
            }
            AgoraAVChatManager.getInstance().onPause();
        } else if (id == R.id.agora_avchat_video_camera) { // 切换前后置摄像头
            AgoraManager.getInstance().switchCamera();
        } else if (id == R.id.agora_avchat_video_small_container || id == R.id.agora_avchat_video_large_view) {
            switchViewLayout();
        } else if (id == R.id.agora_chat_video_send_layout) {
            avchatVideoPanel.showInput();
        } else if (id == R.id.agora_chat_video_smaller) {
            // Overlay permission is checked with request code 100. On grant, the panel's messages
            // are handed to the manager before the floating window is requested. On denial, the
            // reminder, explanation and go-to-settings strings are passed to an object from the
            // permission library.
            AndPermissionCheck andPermissionCheck = new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                @Override
                public void onSucceed(int requestCode, List<String> grantedPermissions) {
                    AgoraAVChatManager.getInstance().setPendingMessages(avchatVideoPanel.messages);
                    AgoraAVChatManager.getInstance().showFloatingWindow();
                }

                @Override
                public void onFailed(int requestCode, List<String> deniedPermissions) {
                    com.yanzhenjie.permission.m dialog = com.yanzhenjie.permission.a.b(context);
                    dialog.e(LoveClubUtils.getString3(R.string.friendly_reminder));
                    dialog.b(LoveClubUtils.getString3(R.string.float_window_permission));
                    dialog.d(LoveClubUtils.getString3(R.string.go_to_setting));
                    dialog.f();
                }
            });
            andPermissionCheck.checkSystemAlertWindowPermission(context, 100);
        }
    }

    /**
     * Swaps the two videos: the small one grows to MATCH_PARENT with zero margins, and the
     * full-screen one shrinks to an 82 x 146 dp box pinned top-right with a 16 dp right margin and
     * a 94 dp top margin. Only the small one keeps this as click listener. largeViewShown is
     * flipped and the covers are refreshed afterwards.
     */
    private void switchViewLayout() {
        if (largeViewShown ) {

            if(largeView == null) {
                return;
            }

            // The first child is cast to SurfaceView, so setSmallView must have supplied one; its
            // media-overlay z-order is dropped while it becomes full screen.
            if (smallContainer.getChildCount() > 0) {
                SurfaceView view = (SurfaceView) smallContainer.getChildAt(0);
                view.setZOrderMediaOverlay(false);
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) smallContainer.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.rightMargin = 0;
            layoutParams.topMargin = 0;
            smallContainer.setLayoutParams(layoutParams);
            smallContainer.setOnClickListener(null);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) largeView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.width = ScreenUtil.dip2px(82);
            params.height = ScreenUtil.dip2px(146);
            params.rightMargin = ScreenUtil.dip2px(16);
            params.topMargin = ScreenUtil.dip2px(94);
            largeView.setLayoutParams(params);
            largeView.setOnClickListener(this);
            largeView.bringToFront();
        } else {

            if(largeView == null) {
                return;
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) smallContainer.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.width = ScreenUtil.dip2px(82);
            params.height = ScreenUtil.dip2px(146);
            params.rightMargin = ScreenUtil.dip2px(16);
            params.topMargin = ScreenUtil.dip2px(94);
            smallContainer.setLayoutParams(params);
            smallContainer.setOnClickListener(this);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) largeView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.rightMargin = 0;
            layoutParams.topMargin = 0;
            largeView.setLayoutParams(layoutParams);
            // Relayout of the parent is requested after largeView gets back its full size.
            largeView.getParent().requestLayout();
            largeView.setOnClickListener(null);

            // Media-overlay z-order is restored so the small local surface draws over the
            // full-screen remote video.
            if (smallContainer.getChildCount() > 0) {
                SurfaceView view = (SurfaceView) smallContainer.getChildAt(0);
                view.setZOrderMediaOverlay(true);
            }
            smallContainer.bringToFront();
        }
        largeViewShown = !largeViewShown;
        updateCoverVisibility();
    }

    /**
     * smallCover hides the small box when its video comes from a closed camera: the local one when
     * largeViewShown, the remote one otherwise. Example: cameraClosed true and largeViewShown true
     * give VISIBLE; after a swap (largeViewShown false) with the remote camera on, it becomes
     * GONE.
     */
    private void updateCoverVisibility() {
        smallCover.setVisibility((cameraClosed && largeViewShown) || (remoteCameraClosed && !largeViewShown) ? View.VISIBLE : View.GONE);

        // The remote-camera toast appears only when the remote video is full screen, the call
        // state isn't INVALID and the screen isn't in MATCHING mode.
        if (remoteCameraClosed && largeViewShown) {
            if (AgoraAVChatManager.getInstance().getCallState() != AgoraAVChatState.INVALID && isChatting()) {
                LoveClubUtils.showToastRes(R.string.other_close_camera);
            }
        }
    }

    /**
     * Captures the overlay layout and the current remote frame at the layout's measured size, then
     * merges them. If the overlay capture or the merge yields null, the plain video frame is used;
     * if that is null too, the manager receives nothing.
     */
    void captureSnapshot() {
        Bitmap bbmp = ImageLoader.captureView(audioLayout, 0, 0);
        Bitmap byteBitmap = largeView.getBitmap(audioLayout.getMeasuredWidth(), audioLayout.getMeasuredHeight());
        if (bbmp != null) {
            Bitmap merged = ImageLoader.mergeBitmaps(byteBitmap, bbmp, bbmp.getWidth(), bbmp.getHeight());
            if (merged != null)
                byteBitmap = merged;
        }
        if (byteBitmap == null) {
            return;
        }
        AgoraAVChatManager.getInstance().onBitmapCaptured(byteBitmap);
    }

    /**
     * Posted in renderRemoteVideo and removed in onCallDisconnected, so it doesn't fire after
     * teardown.
     */
    private Runnable hideCoverTask = new Runnable() {
        @Override
        public void run() {
            hideLargeCover();
        }
    };
}
