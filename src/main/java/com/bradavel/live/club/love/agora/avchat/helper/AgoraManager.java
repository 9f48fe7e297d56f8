/*
 * Keeps one process-wide holder for the Agora engine wrapper, the beauty-filtered camera pipeline
 * and the state of the current call. startCall or prepareMedia creates the engine on first use and
 * sets the initial audio and video. startCallChannel joins a channel and switches local media by
 * the stored media type, and resetCall tears everything down and tells the callback. The camera
 * manager is built lazily under a lock and is shared by capture, camera switching and the beauty
 * panel, so any of these can create it. The callback is held weakly, and every notification checks
 * that it is still reachable.
 */
package com.bradavel.live.club.love.agora.avchat.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.ViewGroup;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.LoveClubApplication;
import com.bradavel.live.club.love.agora.avchat.rtc.CallCallback;
import com.bradavel.live.club.love.agora.avchat.rtc.listener.RtcEventListener;
import com.bradavel.live.club.love.agora.avchat.beauty.MTSurfaceView;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.cache.AppContext;
import com.elretec.agora.beauty.view.RoomBeautyPopupWindow2;

import ext.beauty.camera.CameraPreprocessor3;
import ext.beauty.camera.api.panel.BeautyConfig;
import ext.beauty.camera.api.panel.BeautyPanelListener;
import ext.beauty.camera.api.panel.DefaultBeautyConfig;
import ext.beauty.camera.api.processor.BeautyProcessor;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.AgoraTextureView;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.mediaio.SurfaceTextureHelper;
import io.agora.rtc.video.VideoCanvas;

import java.lang.ref.WeakReference;

/**
 * 声网多媒体 管理类
 */
public class AgoraManager {

	public enum LIVE_OBSERVERKEY {

	    LIVEFRAGMENT
	}

	public enum CallMediaType {

		NONE, VIDEO, AUDIO
	}

	public enum CallType {

    NONE, P2P, PARTY, PREVIEW
  }

	/**
	 * -1 means no role has been applied yet. setClientRole skips a role equal to this cache, and
	 * resetCall restores -1 so the next call applies its role again.
	 */
	int clientRole = -1;

	/**
	 * Weak, so the manager does not keep a closed screen's callback alive; each use checks get()
	 * for null.
	 */
	WeakReference<CallCallback> listener;

	CallType callType;
	CallMediaType mediaType;

	boolean speakerphoneEnabled;
	boolean localAudioEnabled;

  private static AgoraManager instance;

	private AgoraEngine engine;

	/**
	 * 本地渲染视图
	 */
	private SurfaceView localPreview;
	/**
	 * The helper whose context the current remote view renders with; released when a new remote
	 * view replaces it and when the call is reset.
	 */
	private SurfaceTextureHelper remoteTextureHelper;
	private CameraVideoManager cameraManager;
	private BeautyConfig configProvider;

	/**
	 * The last listener registered by setChannelListener. resetCall hands it to setEngineCallback,
	 * which removes it from the engine.
	 */
	private RtcEventListener engineCallback;

	/**
	 * Forwards beauty-panel edits to the camera preprocessor. Each call goes through
	 * getPreprocessor(), which builds the camera manager on first use, so moving a slider can
	 * create it.
	 */
	private final BeautyPanelListener preprocessorListener = new BeautyPanelListener() {
		@Override
		public void onStyleCleared() {
			getPreprocessor().setStyle(null);
		}

		@Override
		public void onIntensityChanged(String beautyName, float value) {
			getPreprocessor().setIntensity(beautyName, value);
		}

		@Override
		public void onStyleValueChanged(float value, int styleIndex, boolean enable) {
			getPreprocessor().setStyleValue(styleIndex, value, enable);
		}

		@Override
		public void onStyleSelected(String styleName) {
			getPreprocessor().setStyle(styleName);
		}

		@Override
		public void onBeautyReset() {
			getPreprocessor().resetBeauty();
		}

		@Override
		public void onBeautySelected(String beautyName) {
			getPreprocessor().setBeauty(beautyName);
		}

		@Override
		public void onBeautyCleared() {
			getPreprocessor().setBeauty(null);
		}

		@Override
		public void onEffectSelected(String effectName) {
			getPreprocessor().setEffect(effectName);
		}

		@Override
		public void onEffectReset() {
			getPreprocessor().resetEffect();
		}
	};

	private SurfaceView setupLocalVideo(Context context) {
		LoveClubLogger.getInstance().debugWithTag("AgoraManager", "setupLocalVideo");

		// Capture starts before the view exists, and the view is then registered as the camera
		// manager's local preview.
		startCameraCapture();

		localPreview = new MTSurfaceView(context);
		getCameraManager().setLocalPreview(localPreview);

		return localPreview;
	}

	public static SurfaceView createLocalPreview() {
		// Without an engine the role and video flag are left alone, yet a preview view is still
		// built and capture started.
		if (AgoraManager.getInstance().getEngine() != null) {
			AgoraManager.getInstance().setLocalVideoEnabled(true);
			AgoraManager.getInstance().setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
		}
		return AgoraManager.getInstance().setupLocalVideo(AppContext.getContext());
	}

	public static TextureView createRemoteView(int uid) {

		SurfaceTextureHelper textureHelper = SurfaceTextureHelper.create("TexCamThread", null);

		AgoraTextureView mainSurfaceView = new AgoraTextureView(AppContext.getContext());

		// When no texture helper or EGL context can be made, the half-built helper is disposed and
		// the SDK's own texture view is used instead.
		if (textureHelper == null || textureHelper.getEglContext() == null) {
			if (textureHelper != null) {
				textureHelper.dispose();
			}
			return createRemoteViewFallback(uid);
		}
		mainSurfaceView.init(textureHelper.getEglContext());

		// Set buffer type of remote view.
		mainSurfaceView.setBufferType(MediaIO.BufferType.BYTE_ARRAY);

		// Set pixel format of remote view.
		mainSurfaceView.setPixelFormat(MediaIO.PixelFormat.I420);

		// The engine must already exist here. The old helper is released only after the new
		// renderer is bound for this uid, and the new helper is then kept for later release.
		getInstance().getEngineRtc().setRemoteVideoRenderer(uid, mainSurfaceView);
		getInstance().releaseRemoteTextureHelper();
		getInstance().remoteTextureHelper = textureHelper;

		return mainSurfaceView;

	}

	static TextureView createRemoteViewFallback(int uid) {
		TextureView textureView = RtcEngine.CreateTextureView(AppContext.getContext());
		// Hidden render mode fills the view and crops the video.
		VideoCanvas canvas = new VideoCanvas(textureView, VideoCanvas.RENDER_MODE_HIDDEN, uid);
		getInstance().getRtcEngine().setupRemoteVideo(canvas);
		textureView.setKeepScreenOn(true);

		return textureView;
	}

	public static RoomBeautyPopupWindow2 createBeautyPopup(Activity activity) {
		if (activity == null) {
			return null;
		} else {
			// A popup is offered only to a live activity; otherwise null is returned and the
			// caller must handle it.
			if (activity.isDestroyed() || activity.isFinishing()) {
				return null;
			}
		}
		// Popup edits go through preprocessorListener and share the same lazily built config used
		// for the camera's default beauty.
		return new RoomBeautyPopupWindow2(activity, getInstance().preprocessorListener, getInstance().getPreprocessorConfig());
	}

	private AgoraManager() {
		new ArrayMap<>();
		callType = CallType.NONE;
		speakerphoneEnabled = true;
		localAudioEnabled = true;
		engineCallback = null;
	};

	/**
	 * Lazily created with double-checked locking, so all screens share one engine and one camera
	 * state.
	 */
	public static AgoraManager getInstance() {
		if (instance == null) {
			synchronized (AgoraManager.class) {
				if (instance == null) {
					instance = new AgoraManager();
				}
			}
		}

		return instance;
	}

	/**
	 * The returned preprocessor is not used; the call exists to force getCameraManager to build
	 * the camera pipeline.
	 */
	private void initPreprocessor() {
		CameraVideoManager cameraVideoManager = getCameraManager();
		cameraVideoManager.getPreprocessor();
	}

	private void onAudioPrepared() {

	}

	/**
	 * 离开频道
	 */
	public void leaveChannel() {

		LoveClubLogger.getInstance().debugWithTag("handleCustomMessage", "退出频道：");

		if (engine == null || engine.getRtcEngine() == null)
			return;

		engine.getRtcEngine().leaveChannel();
	}

	public void notifyCallType(CallType type) {
		setCallType(type);
		if (listener != null && listener.get() != null) {
			listener.get().onCallTypeChanged(type);
		}
	}

	/**
	 * initPreprocessor runs before the guards, so the camera manager may be built even when no
	 * switch happens. Afterwards the broadcaster role is applied, which setClientRole skips if it
	 * is already set.
	 */
	public void switchCamera() {
		initPreprocessor();
		if (engine == null || engine.getRtcEngine() == null)
			return;
		if (localPreview == null)
			return;

		getCameraManager().switchCamera();
		setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);

	}

	public void setRemoteMuted(boolean muted) {
		if (engine != null) {
			engine.muteRemoteAudio(muted);
		}
	}

	public void setListener(CallCallback listener) {
		this.listener = new WeakReference<>(listener);
	}

	public void releaseCamera() {
		LoveClubLogger.getInstance().debugWithTag("AgoraManager", "releaseCamera:");
		// Clears every child of the preview's parent, not only the preview.
		if (localPreview != null && localPreview.getParent() != null) {
			((ViewGroup) localPreview.getParent()).removeAllViews();
		}

		// Stop failures are only logged. The camera manager is kept for reuse, unlike
		// stopCameraCapture, which drops it on failure.
		try {
			if (cameraManager != null) {
				cameraManager.stopCapture();
			}
			stopPreprocessor(true);

		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}

		onCameraReleased();

		localPreview = null;

	}

	private void releaseRemoteTextureHelper() {
		if (remoteTextureHelper != null) {
			remoteTextureHelper.dispose();
			remoteTextureHelper = null;
		}
	}

	public void onCameraReleased() {

	}

	public void setEngineCallback(RtcEventListener callback) {
		if (engine == null) {
			return;
		}

		engine.removeEventListener(callback);
	}

	public RtcEngine getRtcEngine() {
		return engine == null ? null : engine.getRtcEngine();
	}

	/**
	 * The flag goes straight to AgoraEngine.muteLocalAudio, whose flag means on, so true sends
	 * audio.
	 */
	public void sendLocalAudioStream(boolean enable) {
		if (engine == null)
			return;
		LoveClubLogger.getInstance().debugWithTag("sendLocalAudioStream", "status:" + enable);
		engine.muteLocalAudio(enable);
	}

	public void setLocalVideoEnabled(boolean enable) {
		if (engine != null) {
			engine.enableLocalVideo(enable);
		}
	}

	public void setCallType(CallType type) {
		this.callType = type;
		LoveClubLogger.getInstance().debugWithTag("AgoraManager", "setCallType:" + callType);
	}

	public void setClientRole(int role) {

		LoveClubLogger.getInstance().debugWithTag("AgoraManager", "setClientRole:" + role);
		if (engine == null) {
			return;
		}

		if (role == clientRole) {
			return;
		}

		clientRole = role;
		engine.setClientRole(role);
	}

	public void setLocalAudioEnabled(boolean enabled) {
		if (engine == null || engine.getRtcEngine() == null) {
			return;
		}

		// The flag is recorded only when the engine is ready, so isLocalAudioEnabled can lag
		// behind a call made before the engine exists.
		localAudioEnabled = enabled;
		sendLocalAudioStream(enabled);
	}

	public void applyP2PVideoConfig() {
		LoveClubLogger.getInstance().debugWithTag("AgoraManager", "setP2PVideoConfig");
		// Has no engine check; joinChannel calls it only after confirming the engine exists.
		engine.setVideoConfig(AgoraEngine.VideoPlayType.P2P);
	}

	public void setVideoPlayType(AgoraEngine.VideoPlayType playType) {
		if (engine == null) {
			return;
		}

		engine.setVideoConfig(playType);
	}

	public void setSpeakerphoneEnabled(boolean enabled) {
		if (engine == null || engine.getRtcEngine() == null) {
			return;
		}

		speakerphoneEnabled = enabled;
		engine.getRtcEngine().setEnableSpeakerphone(speakerphoneEnabled);
	}

	public void startCameraCapture() {
		LoveClubLogger.getInstance().debugWithTag("AgoraManager", "startCameraCapture:");

		initPreprocessor();

		// Any failure here is swallowed without a log, so capture may not run and nothing reports
		// it.
		try {
			startPreprocessor(true);
			getCameraManager().startCapture();
		} catch (Throwable t) {

		}
	}

	public void startPreprocessor(boolean enable) {
		if (enable) {
			try {
				initPreprocessor();
				CameraPreprocessor3 cameraPreprocessor = (CameraPreprocessor3) cameraManager.getPreprocessor();
				cameraPreprocessor.start();
			} catch (Throwable t) {
				t.printStackTrace();

				cameraManager = null;

				initPreprocessor();
			}
		}
	}

	public void onMediaReady() {

	}

	public void stopCameraCapture() {
		checkEngineReady();
		// A failed stop drops the camera manager so the next access builds a new one.
		try {
			if (cameraManager != null) {
				cameraManager.stopCapture();
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			cameraManager = null;
		}

		LoveClubLogger.getInstance().debugWithTag("AgoraManager", "stopCameraCapture:");

		// Local video is switched off through both engine calls, so prepareMedia always ends with
		// video off, even for VIDEO.
		if (engine != null) {
			engine.disableLocalVideo();
			setLocalVideoEnabled(false);
		}

	}

	void checkEngineReady() {
		if (engine != null && engine.getRtcEngine() == null) {

		}

	}

	public void setChannelListener(RtcEventListener event) {
		if (engine == null) {
			return;
		}

		// Without an engine, neither this field nor the engine's listener set changes.
		this.engineCallback = event;
		engine.addEventListener(event);
	}

	public void prepareCall(CallType callType, CallMediaType type, CallCallback callback) {
		listener = new WeakReference<>(callback);
		this.mediaType = type;
		// A P2P type is not stored here; it takes effect when startCallChannel or notifyCallType
		// sets it.
		if (callType != CallType.P2P) {
			setCallType(callType);
		}
	}

	/**
	 * Order matters: leave the channel and stop capture first, then mute, unregister the listener,
	 * clear state and release the camera and the remote view's texture helper. The listener is
	 * notified once before it is dropped.
	 */
	public synchronized void resetCall() {
		clientRole = -1;
		leaveChannel();
		stopCameraCapture();
		if (engine != null) {
			setLocalAudioEnabled(false);
			setLocalVideoEnabled(false);
		}
		setEngineCallback(engineCallback);

		speakerphoneEnabled = true;
		// Left false after a reset, unlike the constructor's true.
		localAudioEnabled = false;
		setCallType(CallType.NONE);
		mediaType = CallMediaType.NONE;

		AgoraAVChatManager.getInstance().reset();

		releaseCamera();
		releaseRemoteTextureHelper();

		onCameraReleased();

		if (listener != null && listener.get() != null) {
			listener.get().onHangUp();
		}

		listener = null;
	}

	/**
	 * Like startPreprocessor, this first forces the camera manager to exist, so stopping can build
	 * one; errors are only logged.
	 */
	public void stopPreprocessor(boolean enable) {
		if (enable) {
			try {
				initPreprocessor();
				CameraPreprocessor3 cameraPreprocessor = (CameraPreprocessor3) cameraManager.getPreprocessor();
				cameraPreprocessor.stop();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	public AgoraEngine getEngine() {
		return engine;
	}

	/**
	 * One config instance is shared by the camera defaults and the beauty popup.
	 */
	public BeautyConfig getPreprocessorConfig() {
		if (configProvider == null) {
			configProvider = new DefaultBeautyConfig();
		}
		return configProvider;
	}

	/**
	 * The manager is assigned before the default beauty calls because getPreprocessor re-enters
	 * this method and would otherwise recurse. The lock is reentrant, so the nested call returns
	 * the new instance. Capture is set to 960x720 at 18 fps, and the default intensity is keyed by
	 * the default effect name.
	 */
	public synchronized CameraVideoManager getCameraManager() {
		if (cameraManager == null) {
			CameraPreprocessor3 cameraPreprocessor = new CameraPreprocessor3(AppContext.getContext(), getPreprocessorConfig());
			cameraManager = new CameraVideoManager(AppContext.getContext(), cameraPreprocessor);
			cameraManager.setPictureSize(960, 720);
			cameraManager.setFrameRate(18);
			// 设置默认美颜
			getPreprocessor().setLevels(getPreprocessorConfig().getPrimaryLevel(), getPreprocessorConfig().getSecondaryLevel());

			getPreprocessor().setBeauty(getPreprocessorConfig().getBeauty());
			getPreprocessor().setEffect(getPreprocessorConfig().getEffect());
			getPreprocessor().setIntensity(getPreprocessorConfig().getEffect(), getPreprocessorConfig().getIntensity());
		}
		return cameraManager;
	}

	public RtcEngine getEngineRtc() {
		return engine.getRtcEngine();
	}

	/**
	 * Always goes through getCameraManager, so calling it can create the camera pipeline.
	 */
	public BeautyProcessor getPreprocessor() {
		return (BeautyProcessor) getCameraManager().getPreprocessor();
	}

	public void prepareMedia(CallMediaType type) {

		switch (type) {

			case NONE:
				initEngine(false, false);
				break;
			case VIDEO:
				initEngine(true, true);
				break;
			case AUDIO:
				initEngine(true, false);
				break;
		}
		// Whatever type was chosen, the camera stops and local video is disabled afterwards;
		// capture resumes only through startCameraCapture or a local preview.
		stopCameraCapture();
	}

	/**
	 * Releases the camera first and creates the engine only once. sendLocalAudioStream(audio)
	 * sends audio when audio is true. The final setLocalVideoEnabled(video) applies in all cases;
	 * the earlier one only for video.
	 */
	void initEngine(boolean audio, boolean video) {
		releaseCamera();
		if (engine == null) {
			engine = new AgoraEngine(LoveClubApplication.getInstance(), LoveClubApplication.getInstance().getAuth());
		}

		onEngineCreated(LoveClubApplication.getInstance());
		sendLocalAudioStream(audio);

		if (video) {
			setLocalVideoEnabled(video);
		}

		initPreprocessorAsync();
		setLocalVideoEnabled(video);

		onMediaReady();

		onAudioPrepared();
	}

	public void startCall(CallType type, CallMediaType mediaType, CallCallback callback) {

		prepareMedia(mediaType);

		// add selfview
		switch (type) {
			// Only PREVIEW starts the camera right away; other types leave it stopped after
			// prepareMedia.
			case PREVIEW:
				startCameraCapture();
				break;
		}

		listener = new WeakReference<>(callback);
		this.mediaType = mediaType;
		if (type != CallType.P2P) {
			setCallType(type);
		}
	}

	protected void onEngineCreated(Context context) {

	}

	/**
	 * Builds the camera manager on a new thread. Creation is synchronised with the caller's
	 * thread.
	 */
	public void initPreprocessorAsync() {
		new Thread(() -> {
			initPreprocessor();
		}).start();
	}

	public boolean isLocalAudioEnabled() {
		return localAudioEnabled;
	}

	public boolean isSpeakerphoneEnabled() {
		return speakerphoneEnabled;
	}

	public int joinChannel(String channelId) {
		if (engine != null) {

			// The video profile comes from the stored call type: P2P video calls get the P2P
			// profile and PREVIEW gets the MASTER profile, while NONE and PARTY keep the current
			// one.
			switch (callType) {
				case NONE:
					break;
				case P2P:
					if (mediaType == CallMediaType.VIDEO) {
						applyP2PVideoConfig();
					}
					break;
				case PARTY:
					break;
				case PREVIEW:
					setVideoPlayType(AgoraEngine.VideoPlayType.MASTER);
					break;
			}

			LoveClubLogger.getInstance().debugWithTag("AgoraManager", "加入 joinAgoChannel:" + channelId);
			// switchChannel is tried first with the token from the app config. Any non-zero result
			// falls back to joinChannel with the same token and the logged-in uid, and that result
			// is returned.
			int result = engine.getRtcEngine().switchChannel(ClubConfigManager.getInstance().getAppConfig().getAgro_token(), channelId);
			if (result != 0) {
				result = engine.getRtcEngine().joinChannel(ClubConfigManager.getInstance().getAppConfig().getAgro_token(), channelId, "", UserLoginInfo.getInstance().getUid());
			}

			// The callback hears the call type whether or not the join succeeded.
			if (listener != null && listener.get() != null) {
				listener.get().onCallTypeChanged(callType);
			}

			return result;
		}
		return -1;
	}

	/**
	 * An empty channel does nothing. On a 0 result, local audio and video follow mediaType, with
	 * null treated as NONE. setRemoteMuted's flag reaches AgoraEngine.muteRemoteAudio, where true
	 * means heard, so remote audio is heard for every call type except NONE. A non-zero code goes
	 * to onStateChanged.
	 */
	public void startCallChannel(CallType callType, String channel, RtcEventListener event) {

		if (TextUtils.isEmpty(channel))
			return;
		// The type is stored before joinChannel because joinChannel's profile choice reads it.
		setCallType(callType);
		leaveChannel();

		setChannelListener(event);
		int code = joinChannel(channel);
		if (code == 0) {
			if (listener != null && listener.get() != null) {
				listener.get().onCallConnected();
			}

			if (mediaType == null) {
				mediaType = CallMediaType.NONE;
			}

			switch (mediaType) {

				case NONE:
					setLocalAudioEnabled(false);
					setLocalVideoEnabled(false);
					break;
				case VIDEO:
					setLocalVideoEnabled(true);
					setLocalAudioEnabled(true);
					break;
				case AUDIO:
					setLocalAudioEnabled(true);
					setLocalVideoEnabled(false);
					break;
			}

			if (callType == CallType.NONE) {
				setRemoteMuted(false);
			} else {
				setRemoteMuted(true);
			}

		} else {

			if (listener != null && listener.get() != null) {
				listener.get().onStateChanged(code);
			}
		}
	}

}
