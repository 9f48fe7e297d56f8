/*
 * Wraps one camera push session into a process-wide singleton that sets up the camera, microphone,
 * encoder profile and a beauty renderer, and tears them down again. initStreaming must run first:
 * it creates the GL preview view and the MediaStreamingManager that onStreamDestroy and the
 * picture-mode path dereference. Frames flow from the SDK's surface and preview callbacks into
 * BeautyRenderer, and beauty settings from the Agora manager's preprocessor config are queued onto
 * the preview's GL thread. Stopping goes through stopLive, which notifies the server, stops the
 * push, removes the floating window view and can destroy the session; onStreamStop instead swaps a
 * live feed for a still picture. The flags mIsStarted, mIsStreaming and pictureMode are shared
 * state that these paths read and reset.
 */
package com.bradavel.live.club.love.match.state;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.view.WindowManager;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraManager;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.mission.view.GirlVideoMatchFloatingView;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.cache.AppContext;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting.CAMERA_FACING_ID;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.elretec.agora.beauty.bean.BeautyParamItem;

import ext.beauty.camera.api.panel.BeautyConfig;
import app.media.beauty.render.engine.BeautyRenderer;
import app.net.response.BaseResponse;

import java.util.HashMap;
import java.util.List;

public class LiveStreamManager {
    private static final String TAG = LiveStreamManager.class.toString();
    /**
     * Created lazily by getInstance, so only one manager exists per process.
     */
    private static LiveStreamManager instance;
    private MediaStreamingManager mMediaStreamingManager;
    private StreamingProfile mProfile;
    private boolean mIsReady;
    /**
     * Ordinal of the facing chosen in initStreaming; the preview callback compares it with the
     * front ordinal to tell the renderer how to treat frames.
     */
    private int mCurrentCamFacingIndex;
    /**
     * Gates the SDK stop and pause in stopStreamingIfStarted, which resets it to false on every
     * call.
     */
    private boolean mIsStarted = false;
    private boolean mIsStreaming = false;//直播状态
    /**
     * Flipped by togglePictureStreamingMode only when the SDK reports the switch worked, so it
     * tracks whether the still picture is being pushed.
     */
    private boolean pictureMode = false;


    /**
     * Preview surface created in initStreaming and handed to the SDK; its GL thread also runs the
     * events that queueRenderEvent posts.
     */
    private GLSurfaceView mMicPreview;

    /**
     * When non-null, requestStart and toggleFloatingView take their overlay branch, and
     * releaseFloatingView detaches it.
     */
    private GirlVideoMatchFloatingView mFloatingView;
    /**
     * Both this config and the renderer below are replaced on every initStreaming call.
     */
    private BeautyConfig mBeautyConfig;
    private BeautyRenderer mRenderer;

    private LiveStreamManager() {
    }

    public static LiveStreamManager getInstance() {
        // Double-checked lock: the outer null test skips locking once created, the inner one stops
        // two threads that both saw null from building two managers.
        if (instance == null) {
            synchronized (LiveStreamManager.class) {
                if (instance == null) {
                    instance = new LiveStreamManager();
                }
            }
        }
        return instance;
    }

    public GirlVideoMatchFloatingView getFloatingView() {
        return mFloatingView;
    }

    public GLSurfaceView getPreviewView() {
        return mMicPreview;
    }

    /**
     * Runs onStreamStop before the view leaves the window, so the push is switched to picture mode
     * or stopped first; then it clears the view's children, removes it through the WindowManager
     * and drops the reference so a second call does nothing.
     */
    private void releaseFloatingView() {
        if (mFloatingView != null) {
            onStreamStop();

            WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
            this.onFURelease();
            mFloatingView.clearViews();
            if (windowManager != null) {
                windowManager.removeView(mFloatingView);
            }

            mFloatingView = null;
        }
    }

    /**
     * Requests camera and microphone permission from the current activity under request code 100;
     * with no current activity nothing happens. A grant tears down the floating view only when
     * checkOverLay is true.
     */
    private void checkPermissionAndStart(final boolean checkOverLay) {

        Activity activity = ActivityStack.getCurrentActivity();
        if (activity != null) {
            new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                @Override
                public void onSucceed(int requestCode, List<String> grantedPermissions) {
                    if (checkOverLay) {
                        releaseFloatingView();
                    }
                }

                @Override
                public void onFailed(int requestCode, List<String> deniedPermissions) {
                    com.yanzhenjie.permission.a.b(activity).f();
                }
            }).checkPermission(activity, 100, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * Prefers the front camera, then the third facing, and otherwise falls back to the back camera
     * without checking that it exists.
     */
    private CAMERA_FACING_ID chooseCameraFacing() {
        if (CameraStreamingSetting.hasCameraFacing(CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        }
        if (CameraStreamingSetting.hasCameraFacing(CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return CAMERA_FACING_ID.CAMERA_FACING_3RD;
        }
        return CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }

    public interface StreamCallback {
    }

    public boolean isSupported(String videoSource) {
        return false;
    }

    /**
     * Does nothing unless a stream is live; with a floating view present it stops and also
     * destroys the session, without one it only stops the stream and notifies the server.
     */
    public void toggleFloatingView(boolean isFront) {
        if (!isStreaming()) {
            return;
        }
        if (mFloatingView != null) {
            stopLive(true);
        } else {
            stopLive(false);
        }
    }


    /**
     * Notifies the server and stops the push only while streaming, then always removes the
     * floating view; passing true also tears the session down through onStreamDestroy.
     */
    public void stopLive(boolean toggleFloatingView) {
        if (isStreaming()) {
            //发送停止直播请求
            HashMap<String, String> param = LoveClubUtils.buildAuthHeaders();
            ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.LIVE_STOP),
                    new RequestParams(param),
                    new JsonResponseHandler(BaseResponse.class) {

                        @Override
                        public void onSuccess(BaseResponse response) {
                        }
                    });

            // Runs right after sending, without waiting for the reply, so mIsStreaming is false
            // even if the request later fails.
            stopStreaming();
        }
        // mIsStreaming is now false, so the onStreamStop inside releaseFloatingView takes its stop
        // branch instead of switching to picture mode.
        releaseFloatingView();
        if (toggleFloatingView) {
            stopStreamingIfStarted();
            this.onStreamDestroy();
        }
    }


    /**
     * While live, keeps the connection and pushes the profile's still picture at 10 fps with
     * mirrored encoding instead of the camera; otherwise stops a started push. A second call while
     * still live flips picture mode back off.
     */
    public void onStreamStop() {
        LoveClubLogger.getInstance().debugWithTag(TAG, "onStreamStop");
        if (mIsStreaming) {
            mProfile.setPictureStreamingFps(10.0f);
            mMediaStreamingManager.setEncodingMirror(true);

            togglePictureStreamingMode();
        }
        else {
            stopStreamingIfStarted();
        }
    }



    /**
     * The SDK is stopped and paused only when the manager exists and the flag is set; the flag is
     * cleared regardless, so later calls skip the SDK until it is set again.
     */
    private void stopStreamingIfStarted() {
        if (mMediaStreamingManager != null && mIsStarted) {
            mMediaStreamingManager.stopStreaming();
            mMediaStreamingManager.pause();
        }
        mIsStarted = false;
    }

    /**
     * Failures in the stop steps are only logged; the final destroy sits outside the try and needs
     * initStreaming to have created the manager.
     */
    public void onStreamDestroy() {
        LoveClubLogger.getInstance().debugWithTag(TAG, "onStreamDestroy");
        try {
            stopStreaming();
            stopStreamingIfStarted();
            onFURelease();
        } catch (Exception e) {
            LoveClubLogger.getInstance().logExceptionWithTag(TAG, e);
        }
        mMediaStreamingManager.destroy();
    }

    public void onFURelease() {
        LoveClubLogger.getInstance().debugWithTag(TAG, "onFURelease");
    }

    public void onResumeStream() {

    }

    public void setStateCallback(StreamCallback stateCallback) {
    }

    public void requestStart() {
        // Returns early when Navigator.checkPermission(1) fails; otherwise the permission request
        // tears down the overlay only if one is showing.
        if (!Navigator.checkPermission(1)) {
            return;
        }
        checkPermissionAndStart(!(mFloatingView == null));
    }

    /**
     * 停止直播
     */
    public boolean stopStreaming() {
        // True means there was nothing to stop; false is returned after the push was actually
        // stopped, so the result is not a success flag.
        if (!mIsStreaming) {
            return true;
        }
        mMediaStreamingManager.stopStreaming();
        mIsStreaming = false;
        LoveClubLogger.getInstance().debugWithTag(TAG,"停止直播");
        return false;
    }

    /**
     * 该初始化方法是初始化推流的，不是AGORA。
     */
    public void initStreaming() {
        // A new preview view on each call; the beauty events at the end are queued on its GL
        // thread, so it must exist before they are posted.
        mMicPreview = new GLSurfaceView(AppContext.getContext());

        CAMERA_FACING_ID facingId = chooseCameraFacing();
        mCurrentCamFacingIndex = facingId.ordinal();
        CameraStreamingSetting setting = new CameraStreamingSetting();
        // Continuous picture focus, touch focus reset after 3000 ms, medium 16:9 preview, and the
        // SDK's built-in face beauty off, with BeautyRenderer processing frames instead.
        setting.setCameraFacingId(facingId)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000)
                .setFocusMode(CameraStreamingSetting.FOCUS_MODE_CONTINUOUS_PICTURE)
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setBuiltInFaceBeautyEnabled(false)
                .setPreviewAdaptToEncodingSize(false);//为前置摄像头设置预览是否显示拉伸画面

        MicrophoneStreamingSetting microphoneStreamingSetting = new MicrophoneStreamingSetting();
        microphoneStreamingSetting.setAudioSource(7);
        // Echo cancellation is turned on for the microphone track.
        microphoneStreamingSetting.setAECEnabled(true);

        // Read from the logged-in user's stored preferences; a missing key yields false, which
        // selects the hardware codecs below.
        boolean enableSoftEncode = (boolean) UserLoginInfo.getInstance().getSpUtils().get("live_soft_encode", false);

        // The renderer is built from the Agora manager's preprocessor config, so its beauty,
        // filter and makeup values drive this push as well.
        mBeautyConfig = AgoraManager.getInstance().getPreprocessorConfig();
        mRenderer = new BeautyRenderer(AppContext.getContext(), mBeautyConfig);

        // Software video and audio codecs when the preference is set; otherwise hardware codecs
        // fed with YUV input.
        if (enableSoftEncode) {
            mMediaStreamingManager = new MediaStreamingManager(AppContext.getContext(), mMicPreview,
                    AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
        }
        else {
            mMediaStreamingManager = new MediaStreamingManager(AppContext.getContext(), mMicPreview,
                    AVCodecType.HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC);
        }

        mRenderer.setEnabled(true);

        mProfile = new StreamingProfile();
        // The picture resource set here is the still image that picture mode pushes in
        // onStreamStop.
        mProfile
                .setVideoQuality(11)
                .setAudioQuality(10)
                .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                .setFpsControllerEnable(true)
                .setQuicEnable(false)
                .setYuvFilterMode(StreamingProfile.YuvFilterMode.None)
                .setPictureStreamingResourceId(R.drawable.room_master_leave)
                .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000));

        mProfile.setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Manual);
        // Manual bitrate with a range from 800*0.75*1024 = 614,400 up to 800*1024 = 819,200.
        mProfile.setVideoAdaptiveBitrateRange((int) (800 * 0.75 * 1024), 800 * 1024);

        mMediaStreamingManager.setStreamingStateListener(stateListener);
        mMediaStreamingManager.setStreamingSessionListener(sessionListener);
        // Audio at 44100 Hz with 32*1024 = 32,768 bitrate; video at 18 fps with 1000*1024 =
        // 1,024,000 bitrate and H.264 baseline.
        StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 32 * 1024);
        StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(18, 1000 * 1024, 24, StreamingProfile.H264Profile.BASELINE);
        StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
        mProfile.setAVProfile(avProfile);
        mProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT);
        // Portrait encoding with a preferred size of 368 by 640.
        mProfile.setPreferredVideoEncodingSize(368, 640);
        // Prepares with the camera, microphone and profile settings; the surface and preview
        // callbacks are attached afterwards.
        mMediaStreamingManager.prepare(setting, microphoneStreamingSetting, mProfile);
        mMediaStreamingManager.setSurfaceTextureCallback(new SurfaceTextureCallback() {

            @Override
            public void onSurfaceCreated() {
                LoveClubLogger.getInstance().debugWithTag(TAG, "setSurfaceTextureCallback:onSurfaceCreated");
                // The renderer's GL resources are created and destroyed along with the SDK's
                // texture surface.
                mRenderer.onSurfaceCreated();
            }

            @Override
            public void onSurfaceChanged(int width, int height) {
                LoveClubLogger.getInstance().debugWithTag(TAG, "onSurfaceChanged:" + width + "," + height);
            }

            @Override
            public void onSurfaceDestroyed() {
                LoveClubLogger.getInstance().debugWithTag(TAG, "setSurfaceTextureCallback:onSurfaceDestroyed");
                mRenderer.onSurfaceDestroyed();
            }

            @Override
            public int onDrawFrame(int texId, int width, int height, float[] transformMatrix) {
                LoveClubLogger.getInstance().debug("setSurfaceTextureCallback:onDrawFrame");
                // Returns the texture id the renderer produced, which replaces the camera texture
                // for this frame; the transform matrix is not passed on.
                return mRenderer.onDrawFrame(texId, width, height);
            }
        });
        mMediaStreamingManager.setStreamingPreviewCallback((data, width, height, rotationDegree, fmt, timestamp) -> {
            LoveClubLogger.getInstance().debugWithTag(TAG, "onPreviewFrame : ");

            // Only the exact front ordinal counts as front, so the third facing is treated as not
            // front.
            boolean isFront = (mCurrentCamFacingIndex == CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal());
            //通知SDK切换当前设置
            mRenderer.updateCameraParams(rotationDegree, isFront, false);

            // The renderer's processed result for the raw frame data is returned to the SDK.
            return mRenderer.processPreviewFrame(data);
        });

        List<BeautyParamItem> beautyParamItems = mBeautyConfig.getBeautyParams();
        // Each beauty setting becomes its own GL-thread event, followed by filter and then makeup,
        // so they apply in that order on the render thread.
        for (BeautyParamItem item : beautyParamItems) {
            queueRenderEvent(() -> mRenderer.setBeautyParam(item.getBeauty_type(), item.getValue(), false));
        }

        queueRenderEvent(() -> mRenderer.setFilter(mBeautyConfig.getFilterName()));
        queueRenderEvent(() -> mRenderer.setMakeup(mBeautyConfig.getMakeupType(), mBeautyConfig.getMakeupLevel()));
    }

    private void queueRenderEvent(Runnable runnable) {
        // Drops the event when no preview view exists; GLSurfaceView.queueEvent runs it on the
        // render thread.
        if (mMicPreview != null) {
            mMicPreview.queueEvent(runnable);
        }
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    public boolean isStreaming() {
        return mIsStreaming;
    }

    /**
     * 推流状态监听
     */
    private StreamingStateChangedListener stateListener = new StreamingStateChangedListener() {
        @Override
        public void onStateChanged(StreamingState state, Object extra) {
            // Only READY and SHUTDOWN change state, both setting mIsReady to true; every other
            // state is just logged, with IOERROR and DISCONNECTED at error level.
            switch (state) {
                case PREPARING:
                    LoveClubLogger.getInstance().debugWithTag(TAG, "onStateChanged state:preparing");
                    break;
                case READY:
                    mIsReady = true;
                    LoveClubLogger.getInstance().debugWithTag(TAG, "onStateChanged state:ready");
                    break;
                case CONNECTING:
                    LoveClubLogger.getInstance().debugWithTag(TAG, "onStateChanged state:connecting");
                    break;
                case SHUTDOWN:
                    mIsReady = true;
                    LoveClubLogger.getInstance().debugWithTag(TAG, "onStateChanged state:shutdown");
                    break;
                case UNKNOWN:
                    LoveClubLogger.getInstance().debugWithTag(TAG, "onStateChanged state:unknown");
                    break;
                case SENDING_BUFFER_EMPTY:
                    LoveClubLogger.getInstance().debugWithTag(TAG, "onStateChanged state:sending buffer empty");
                    break;
                case SENDING_BUFFER_FULL:
                    LoveClubLogger.getInstance().debugWithTag(TAG, "onStateChanged state:sending buffer full");
                    break;
                case IOERROR:
                    LoveClubLogger.getInstance().errorWithTag(TAG, "onStateChanged state:io error");
                    break;
                case DISCONNECTED:
                    LoveClubLogger.getInstance().errorWithTag(TAG, "onStateChanged state:disconnected");

                    break;
            }
        }
    };

    //开关图片推流模式
    private void togglePictureStreamingMode() {
        // On a false result pictureMode keeps its old value, so it stays in step with the SDK.
        if (!mMediaStreamingManager.togglePictureStreaming()) {
            LoveClubLogger.getInstance().error("toggle picture streaming failed!");
            return;
        }
        pictureMode = !pictureMode;
    }


    private StreamingSessionListener sessionListener = new StreamingSessionListener() {
        @Override
        public boolean onRecordAudioFailedHandled(int code) {
            // Reports audio recording failures as not handled here.
            return false;
        }

        //自检不正常重新连接
        @Override
        public boolean onRestartStreamingHandled(int code) {
            LoveClubLogger.getInstance().debugWithTag(TAG, "onRestartStreamingHandled, reconnect ...");
            // Reconnects by starting the push again and hands the start result back to the SDK.
            return mMediaStreamingManager.startStreaming();
        }

        //摄像头配置
        @Override
        public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
            // Takes the first size, in list order, whose height is at least 320; for heights 240,
            // 480, 720 it returns the 480 entry, and if none qualifies it returns null.
            for (Camera.Size size : list) {
                if (size.height >= 320) {
                    return size;
                }
            }
            return null;
        }

        @Override
        public int onPreviewFpsSelected(List<int[]> fpsList) {
            // Always asks for 30, whatever ranges are offered.
            return 30;
        }
    };

}
