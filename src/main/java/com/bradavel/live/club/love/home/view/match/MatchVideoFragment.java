/*
 * Video match tab that keeps a local camera preview running behind the start controls. Once
 * onActivityCreated has camera and microphone permission, startPreview starts an AgoraManager
 * preview call and creates a surface. refreshSurface then attaches that surface to fvParent and
 * starts capture. This happens either when the call connects or 500 ms after the tab becomes
 * visible. Leaving the tab releases the camera unless a chat is connected, and onDestroy stops
 * capture. Starting a match goes through BaseMatchFragment when lvTouch is touched.
 */
package com.bradavel.live.club.love.home.view.match;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.beauty.MTSurfaceView;
import com.bradavel.live.club.love.agora.avchat.rtc.CallCallback;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraManager;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.elretec.agora.beauty.view.RoomBeautyPopupWindow2;

import app.ui.binding.MatchVideoBinding;
import app.rpc.records.AppConstants2;

import java.util.List;

public class MatchVideoFragment extends BaseMatchFragment {
    MatchVideoBinding binding;

    MTSurfaceView surfaceView;

    RoomBeautyPopupWindow2 beautyPopup;

    public static MatchVideoFragment newInstance() {
        return new MatchVideoFragment();
    }

    private void showBeautyPopup(View v) {
        // Built lazily on first use from the host activity. If creation yields null, nothing is
        // shown.
        if (beautyPopup == null) {
            beautyPopup = AgoraManager.createBeautyPopup((Activity) getContext());
        }
        if (beautyPopup == null) return;
        beautyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // The anchor view only supplies the window, and the popup sits at the bottom edge with no
        // offset.
        beautyPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onInvisible() {
        // Leaving the tab shows the start controls again and frees the camera when no chat holds
        // it.
        stopPreview();
    }

    @Override
    public void onVisible() {
        scheduleRefresh();
    }

    @Override
    public void onChildShown(Fragment childFragment) {
        super.onChildShown(childFragment);
    }

    @Override
    AgoraAVChatType getChatType() {
        return AgoraAVChatType.VIDEO;
    }

    @Override
    void setHidden(boolean hidden) {
        super.setHidden(hidden);
        binding.tvStartTips.setVisibility(this.hidden ? View.GONE : View.VISIBLE);
        binding.lvTouch.setVisibility(this.hidden ? View.GONE : View.VISIBLE);
    }

    void bindListeners() {
        binding.ivShowBeautiful.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBeautyPopup(v);
            }
        });

        binding.lvTouch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                checkPermissionAndStart();
                return true;
            }
        });
    }

    /**
     * Registered with AgoraManager by removeCallListener. Only onCallConnected acts: it attaches
     * the preview once the preview call is up.
     */
    CallCallback callListener = new CallCallback() {
        @Override
        public void onCallTypeChanged(AgoraManager.CallType callType) {

        }

        @Override
        public void onCallConnected() {
            refreshSurface();
        }

        @Override
        public void onHangUp() {

        }

        @Override
        public void onStateChanged(int state) {

        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MatchVideoViewModel mViewModel = new ViewModelProvider(this).get(MatchVideoViewModel.class);
        // Permission and preview are set up each time the activity is created, before the beauty
        // and touch listeners are bound.
        requestPermissionAndPreview();
        bindListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MatchVideoBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops capture whatever the connection state; stopPreview, by contrast, checks for a
        // connected chat.
        AgoraManager.getInstance().stopCameraCapture();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Bound to the main looper so the delayed refresh runs on the UI thread, where fvParent may be
     * changed.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshSurface();
        }
    };

    void refreshSurface() {
        // Cancels any pending delayed refresh, so a connect callback and a scheduled refresh do
        // not both run.
        handler.removeCallbacks(refreshRunnable);
        // Nothing can be shown until startPreview has created a surface.
        if (surfaceView == null) return;
        removeCallListener();
        // The preview is attached and capture started only while the fragment is visible.
        if (isVisible()) {
            // A surface that is no longer valid is replaced with a fresh local preview.
            if (!surfaceView.isValid()) {
                surfaceView = (MTSurfaceView) AgoraManager.createLocalPreview();
            }
            // Skipped when the surface already has a parent, so repeated refreshes do not add it
            // twice. Otherwise fvParent's old children are cleared first.
            if (surfaceView != null && surfaceView.getParent() == null) {
                binding.fvParent.removeAllViews();
                binding.fvParent.addView(surfaceView);
            }

            AgoraManager.getInstance().startCameraCapture();
        }
    }

    void requestPermissionAndPreview() {
        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                // Clears any earlier preview view before a new surface is made.
                binding.fvParent.removeAllViews();
                startPreview();
            }

            @Override
            public void onFailed(int errorCode, List<String> deniedPermissions) {
                // The catch block runs only if the call above throws. It then tells the user to
                // grant permission by hand and, if a call is active, logs the denial and hangs up.
                try {
                    com.yanzhenjie.permission.a.b(getActivity()).f();
                } catch (Exception e){
                    LoveClubUtils.showToastRes(R.string.permission_open_by_hand);
                    if(AgoraAVChatManager.getInstance().isCallActive()){
                        StatisticsUtil.onEvent(AppConstants2.AV_PERMISSION, "av_permission_deny");
                        AgoraAVChatManager.getInstance().hangUp(true);
                    }
                }
            }
        }).checkPermission(getContext(), 100, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    void startPreview() {
        // Starts a PREVIEW-type video call with a null third argument, registers callListener and
        // creates the surface. The surface is attached later, by refreshSurface.
        AgoraManager.getInstance().startCall(AgoraManager.CallType.PREVIEW, AgoraManager.CallMediaType.VIDEO, null);
        removeCallListener();
        surfaceView = (MTSurfaceView) AgoraManager.createLocalPreview();
    }

    void removeCallListener() {
        AgoraManager.getInstance().setListener(callListener);
    }

    public void scheduleRefresh() {
        if (surfaceView == null) return;
        // Waits 500 ms before refreshing, and does nothing while no preview surface exists yet.
        handler.postDelayed(refreshRunnable, 500);
    }

    public void stopPreview() {
        setHidden(false);
        if (surfaceView == null) return;
        // A connected chat keeps the camera, so the camera is released only when no connection is
        // up.
        if (!AgoraAVChatManager.getInstance().isConnected()) {
            AgoraManager.getInstance().releaseCamera();
            AgoraManager.getInstance().stopCameraCapture();
        }
    }
}
