/*
 * A lazily made singleton that steps a call through a fixed order. initCall records peer, type and
 * channel info. prepareCall (incoming) or startCall (outgoing) readies the engine and rings.
 * acceptCall asks the server first and only then joins the channel. onUserJoined connects the
 * call, starting the clock and AgoraAVChatControl. hangUp stops it all. callState is the marker
 * every step checks: INVALID means no call, and AUDIO or VIDEO means connected. The current screen
 * is one swappable callbackView, always copied to a local before use.
 */
package com.bradavel.live.club.love.agora.avchat.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Toast;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.ImCheckResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.rtc.listener.RtcEventListener;
import com.bradavel.live.club.love.agora.avchat.view.AgoraAVChatFloatingView;
import com.bradavel.live.club.love.agora.avchat.view.RechargeToast;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.base.ui.view.dialog.DialogFactory;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.gift.cache.DelayRunner;
import com.bradavel.live.club.love.msg.constant.ClubMsgSubTypeEnum;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.avchat.AgoraAVChatActivity;
import com.netease.nim.uikit.business.session.helper.RechargeHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.net.response.BaseResponse;
import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The one call in progress: who the peer is, audio or video, incoming or outgoing, its state and
 * start time. It drives AgoraManager (engine, channel, camera), hears the channel's events, tells
 * the screen showing the call through its AgoraAVChatCallback, and reports accept, reject and the
 * end of the call to the server through RechargeHelper.
 */
public class AgoraAVChatManager implements RtcEventListener {

    /**
     * In-call chat messages from the peer.
     */
    public interface MessageListener {
        /**
         * Receives only this call's chat messages, on the main thread, one batch at a time.
         */
        void onMessages(List<IMMessage> messages);
    }

    /**
     * Values of hangupReason: how the call screen is entered.
     */
    static final int INCOMING = 0;
    /**
     * hangUp sends hangupReason to the server as is with a refusal, so these numbers are seen
     * outside the app.
     */
    static final int OUTGOING = 1;
    /**
     * Set only by release, on the way back from the floating window.
     */
    static final int CONNECTED = 3;

    /**
     * Agora's remote video state for a stopped stream (the peer closed the camera).
     */
    private static final int REMOTE_VIDEO_STATE_STOPPED = 0;

    /**
     * Made on the first getInstance and never cleared, so its message observer stays registered
     * for the whole process.
     */
    private static AgoraAVChatManager instance;

    /**
     * One control serves every call; initCall resets it and onConnected starts it.
     */
    private final AgoraAVChatControl control = new AgoraAVChatControl();
    /**
     * Shared by acceptCall and hangUp, and hangUp clears the listener that acceptCall set before
     * sending its own request.
     */
    private final RechargeHelper rechargeHelper = new RechargeHelper();

    private String peerId;
    /**
     * Stays UNKNOWN until initCall, so between calls isVideoCall and isAudioCall are both false
     * and mediaType gives AUDIO.
     */
    private int callType = AgoraAVChatType.UNKNOWN.getValue();
    /**
     * -1 between calls; otherwise INCOMING, OUTGOING or CONNECTED.
     */
    private int hangupReason = -1;
    private ImCheckResponse.ImCheck callInfo;
    /**
     * This is the chatFrom given to initCall, and it goes with every server request about this
     * call.
     */
    private String callTag;
    private int source;
    /**
     * A new random id from each initCall, and null after reset.
     */
    private String callId;

    /**
     * volatile, so a write is seen at once by reads on any thread. INVALID means no call, which is
     * what isCallActive tests.
     */
    private volatile AgoraAVChatState callState = AgoraAVChatState.INVALID;
    /**
     * 0 until the peer joins, and reportCallDuration subtracts it from the current time.
     */
    private volatile long callStartTime;
    /**
     * Kept so showFloatingWindow can replay onFirstVideoFrame with the peer's uid.
     */
    private int remoteUid;
    /**
     * The local camera preview made in onConnected. It is handed to each new screen and is what
     * getRemoteView returns.
     */
    private SurfaceView localView;

    /**
     * Every use copies this into a local first, so a swap between the null check and the call
     * cannot lead to a call on null.
     */
    private volatile AgoraAVChatCallback callbackView;
    /**
     * Non-null only while the window is added, and removeFloatingView clears it before removing
     * the view.
     */
    private AgoraAVChatFloatingView floatingView;
    /**
     * onBitmapCaptured takes and clears this, so each listener hears exactly one screenshot.
     */
    private BitmapListener bitmapCallback;
    private boolean enabled;

    private MessageListener messageListener;
    /**
     * Holds chat messages while no MessageListener is set, and null means they are dropped.
     * initCall and reset both set it to null, so each call needs setPendingMessages to buffer
     * anything.
     */
    private List<IMMessage> pendingMessages;

    private final Observer<List<IMMessage>> chatObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            List<IMMessage> chat = new ArrayList<>();
            for (IMMessage message : imMessages) {
                // Keeps only messages from the current peer's session with the in-call chat
                // subtype. peerId is null between calls, so nothing passes then.
                if (peerId != null && peerId.equals(message.getSessionId()) && message.getSubtype() == ClubMsgSubTypeEnum.IM_CHART_VIDEO.getValue()) {
                    chat.add(message);
                }
            }
            // A batch with nothing relevant posts nothing to the main thread.
            if (chat.isEmpty()) {
                return;
            }
            // The listener and the buffer are read on the main thread when the messages are
            // delivered, not when the batch arrived.
            DelayRunner.runOnMainThread(() -> {
                if (messageListener != null) {
                    messageListener.onMessages(chat);
                } else if (pendingMessages != null) {
                    pendingMessages.addAll(chat);
                }
            });
        }
    };

    private AgoraAVChatManager() {
        // Registered once with true. Nothing here ever passes false, so the observer lives as long
        // as the singleton.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(chatObserver, true);
    }

    /**
     * Double-checked creation: the lock is taken only while instance is still null.
     */
    public static AgoraAVChatManager getInstance() {
        if (instance == null) {
            synchronized (AgoraAVChatManager.class) {
                if (instance == null) {
                    instance = new AgoraAVChatManager();
                }
            }
        }
        return instance;
    }

    /**
     * Static, so the tip can show even with no call in progress.
     */
    public static void showRechargeTip(String message) {
        RechargeToast.makeRechargeToast(message, Toast.LENGTH_LONG).show();
    }

    /**
     * Sets up a call before its screen opens. type is the AgoraAVChatType value, direction is
     * INCOMING, OUTGOING or CONNECTED, info the server's answer to the call check (it holds the
     * channel, rt_id).
     */
    public void initCall(String userId, int type, int direction, ImCheckResponse.ImCheck info, String chatFrom, boolean record) {
        // the control keeps the last call until now: a charge's answer hangs it up, then opens the pay page
        control.reset();
        this.peerId = userId;
        this.callType = type;
        this.hangupReason = direction;
        this.callInfo = info;
        this.callTag = chatFrom;
        // Each call gets a fresh random id, even with the same peer.
        this.callId = UUID.randomUUID().toString();
        // State goes back to INVALID, and only setCallState or onConnected change it later. Until
        // then isCallActive is false and hangUp does nothing.
        this.callState = AgoraAVChatState.INVALID;
        this.callStartTime = 0;
        // Drops the last call's buffer, so the new screen has to supply its own.
        this.pendingMessages = null;
    }

    /**
     * Asks the server whether userId can be called, then opens the call screen.
     */
    public void checkCallAvailable(Activity activity, String userId, AgoraAVChatType type, String chatFrom) {
        // Only one call at a time: while one is active the check is refused before it reaches the
        // server.
        if (isCallActive()) {
            LoveClubUtils.showToastRes(R.string.not_available_during_call);
            return;
        }
        // Uses its own helper, so the shared rechargeHelper's listener is left alone.
        RechargeHelper helper = new RechargeHelper();
        helper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
            @Override
            public void result(BaseResponse response) {
                // A null response means the request failed.
                if (response == null) {
                    LoveClubUtils.showToastRes(R.string.fail_to_net);
                } else if (response.getResult() == 1) {
                    ImCheckResponse.ImCheck data = ((ImCheckResponse) response).getData();
                    if (data != null) {
                        AVChatLauncher.startAVChatActivity(userId, type.getValue(), OUTGOING, data, chatFrom);
                    }
                } else if (response.getResult() == -5) {
                    Navigator.openPayDialog();
                } else if (response.getResult() == -10008) {
                    DefaultDialog dialog = new DefaultDialog(activity);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setMessage(response.getMsg());
                    dialog.setPositiveButton(LoveClubUtils.getString3(R.string.pay), v -> {
                        dialog.dismiss();
                        Navigator.openPayDialog();
                    });
                    dialog.setNegativeButton(LoveClubUtils.getString3(R.string.cancel), v -> dialog.dismiss());
                    dialog.show();
                } else {
                    // Any other result shows the server's message as a toast.
                    LoveClubUtils.showToastText(response.getMsg());
                }
            }
        });
        // The listener is set first because the answer arrives through it.
        helper.avChatCheck(activity, DialogFactory.createLoadingDialog(activity, LoveClubUtils.getString3(R.string.loading), false), userId, type, null, chatFrom);
    }

    /**
     * Incoming call: the screen rings until acceptCall or hangUp.
     */
    public void prepareCall(AgoraAVChatCallback callback) {
        // The screen is stored before anything else, so that later events reach it.
        callbackView = callback;
        // The engine is prepared but no channel is joined; acceptCall does that.
        AgoraManager.getInstance().prepareCall(AgoraManager.CallType.P2P, mediaType(), null);
        AVChatSoundPlayer.getInstance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
    }

    /**
     * Outgoing call: the engine is made ready and the screen rings until the peer joins.
     */
    public void startCall(AgoraAVChatCallback callback) {
        callbackView = callback;
        // The channel itself is joined separately, through startRtcSession.
        AgoraManager.getInstance().startCall(AgoraManager.CallType.P2P, mediaType(), null);
        AVChatSoundPlayer.getInstance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
    }

    /**
     * Joins the call's channel; the call connects when the peer is in it too.
     */
    public void startRtcSession() {
        // Passes this as the event listener, so the channel's events arrive at the methods at the
        // end of this class. The channel id is null if initCall got no info.
        AgoraManager.getInstance().startCallChannel(AgoraManager.CallType.P2P, getRtcId(), this);
    }

    /**
     * The callee accepts: the server is told, then the channel is joined.
     */
    public void acceptCall() {
        // The ring stops at once, before the server answers.
        AVChatSoundPlayer.getInstance().stop();
        rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
            @Override
            public void result(BaseResponse response) {
                // Only result 1 joins: first the engine starts for the call's media type, then the
                // channel is joined, in that order.
                if (response != null && response.getResult() == 1) {
                    AgoraManager.getInstance().startCall(AgoraManager.CallType.P2P, mediaType(), null);
                    startRtcSession();
                } else {
                    // On failure the reason is shown and the call ends without telling the server.
                    // This does nothing if no state was set yet.
                    LoveClubUtils.showToastText(response == null ? LoveClubUtils.getString3(R.string.fail_to_net) : response.getMsg());
                    hangUp(false);
                }
            }
        });
        // The stored int is turned back into the enum, and the listener above was set first so the
        // answer is not missed.
        rechargeHelper.receiveAVChat(peerId, AgoraAVChatType.typeOfValue(callType), callTag, getRtcId());
    }

    /**
     * Ends the call. With notifyServer, a call not yet connected is refused (or cancelled) and a
     * connected one has its cost settled.
     */
    public void hangUp(boolean notifyServer) {
        // A second hang-up, or one made after the call was cleared, returns here.
        if (!isCallActive()) {
            return;
        }
        LoveClubLogger.getInstance().debugWithTag("AgoraAVChatManager", "hangUp:" + callState);
        AVChatSoundPlayer.getInstance().stop();
        // The server is told only when notifyServer is set and there is a channel id.
        if (notifyServer && !TextUtils.isEmpty(getRtcId())) {
            // This request runs with no listener, so its answer is not handled here.
            rechargeHelper.setRechargeResultListener(null);
            // isConnected is read before the state goes INVALID below, so this branch sees the
            // live state.
            if (isConnected()) {
                rechargeHelper.getSessionCost(peerId, callType, 1, callTag, getRtcId());
            } else {
                // hangupReason goes to the server as is.
                rechargeHelper.refuseFastIM(peerId, AgoraAVChatType.typeOfValue(callType), callTag, hangupReason, getRtcId());
            }
        }
        // over before the screen hears of it: a screen that hangs up in turn finds no call
        callState = AgoraAVChatState.INVALID;
        // Read once, so the same screen hears both calls even if it is swapped meanwhile.
        AgoraAVChatCallback callback = callbackView;
        if (callback != null) {
            // The answer state goes false before the screen is dismissed.
            callback.onAnswerStateChanged(false);
            callback.onDismissView();
        }
        // The floating window, if one is shown, goes too.
        removeFloatingView();
        // peerId, callInfo and callbackView stay set until reset runs from AgoraManager.resetCall.
        AgoraManager.getInstance().resetCall();
    }

    /**
     * Clears the call; AgoraManager.resetCall calls it once the channel is left.
     */
    public void reset() {
        // Puts every per-call field back to its between-calls value. It does not touch
        // floatingView, messageListener, enabled, source or control, and hangUp has already
        // removed the floating view.
        callState = AgoraAVChatState.INVALID;
        callType = AgoraAVChatType.UNKNOWN.getValue();
        hangupReason = -1;
        peerId = null;
        callInfo = null;
        callTag = null;
        callId = null;
        callStartTime = 0;
        remoteUid = 0;
        localView = null;
        callbackView = null;
        bitmapCallback = null;
        pendingMessages = null;
    }

    private AgoraManager.CallMediaType mediaType() {
        // Gives VIDEO only for the video type; UNKNOWN and audio both map to AUDIO.
        return isVideoCall() ? AgoraManager.CallMediaType.VIDEO : AgoraManager.CallMediaType.AUDIO;
    }

    private void updateState(AgoraAVChatState state) {
        // The state is stored before the screen hears of it, so getCallState already agrees inside
        // the callback.
        callState = state;
        AgoraAVChatCallback callback = callbackView;
        if (callback != null) {
            callback.onCallStateChanged(state);
        }
    }

    /**
     * The peer is in the channel: the call starts, with its timer, charge and checks.
     */
    private void onConnected(int uid) {
        // remoteUid is updated on every join, even one that returns early below.
        remoteUid = uid;
        // Only the first join connects, so a later onUserJoined leaves the clock and the control
        // running.
        if (isConnected()) {
            return;
        }
        AVChatSoundPlayer.getInstance().stop();
        // The duration counts from here. For example, a join at 10000 ms and a tick at 70500 ms
        // report 60500.
        callStartTime = System.currentTimeMillis();
        // Setting the state makes isConnected true, which turns later joins away.
        updateState(isVideoCall() ? AgoraAVChatState.VIDEO : AgoraAVChatState.AUDIO);
        AgoraAVChatCallback callback = callbackView;
        if (callback != null) {
            callback.onAnswerStateChanged(true);
        }
        // The control starts after the state is set, so its first beat passes reportCallDuration's
        // isConnected check.
        control.start(this, isVideoCall());
        // A preview is made only for a video call that has a screen; otherwise localView stays
        // null.
        if (isVideoCall() && callback != null) {
            localView = AgoraManager.createLocalPreview();
            callback.showRemoteView(localView);
            // The first frame is reported at once, with size and elapsed 0.
            callback.onFirstVideoFrame(uid, 0, 0, 0);
        }
    }

    /**
     * Called every half second while connected (AgoraAVChatControl's heartbeat).
     */
    public void reportCallDuration() {
        // the heartbeat's last beat may come after the call ended and was cleared
        if (!isConnected()) {
            return;
        }
        // For example, callStartTime 1000 and a current time of 31000 give 30000 ms, which goes to
        // the control first and then to the screen.
        long elapsed = System.currentTimeMillis() - callStartTime;
        control.handleTick(elapsed);
        AgoraAVChatCallback callback = callbackView;
        if (callback != null) {
            callback.updateDuration(elapsed);
        }
    }

    /**
     * The coin balance after a charge or a gift: under one minute's price the recharge tip shows.
     */
    public void onVolumeChanged(int coins) {
        AgoraAVChatCallback callback = callbackView;
        // All of these must hold: a price above 0, coins below it, a screen, and a local sex other
        // than 2. With price 60, coins 59 shows the tip and coins 60 does not; a price of 0 never
        // shows it.
        if (callInfo != null && callInfo.getPrice() > 0 && coins < callInfo.getPrice() && callback != null
                && UserLoginInfo.getInstance().getSex() != 2) {
            callback.showRechargeResult(1, LoveClubUtils.getString3(R.string.avchat_recharge_tips));
        }
    }

    public void showPayPage() {
        Navigator.openPayDialog();
    }

    /**
     * Asks the screen for a screenshot; listener null means it goes to the content check.
     */
    public void setBitmapCallback(BitmapListener listener) {
        // Stored first, because the screen may capture and answer before this call returns.
        bitmapCallback = listener;
        AgoraAVChatCallback callback = callbackView;
        if (callback != null) {
            callback.onPrepare();
        } else {
            // With no screen, the listener (or the control, if listener is null) gets null at
            // once.
            onBitmapCaptured(null);
        }
    }

    public void onBitmapCaptured(Bitmap bitmap) {
        BitmapListener listener = bitmapCallback;
        // Cleared before the hand-off, so each request is answered once and any later capture goes
        // to the control.
        bitmapCallback = null;
        if (listener != null) {
            listener.onBitmap(bitmap);
        } else {
            control.onSnapshotResult(bitmap);
        }
    }

    /**
     * The beauty button: asks the screen for its beauty panel.
     */
    public void onPause() {
        AgoraAVChatCallback callback = callbackView;
        if (callback != null) {
            // onPause leads to onResumeView here, and onResume leads to onPauseView below.
            callback.onResumeView();
        }
    }

    /**
     * The gift button: asks the screen for its gift panel.
     */
    public void onResume() {
        AgoraAVChatCallback callback = callbackView;
        if (callback != null) {
            callback.onPauseView();
        }
    }

    public void onSpeakerChanged(boolean enabled) {
        // Goes straight to the engine; the setting is not kept here.
        AgoraManager.getInstance().setSpeakerphoneEnabled(enabled);
    }

    /**
     * The call goes on in a floating window over other screens; the call screen closes.
     */
    public void showFloatingWindow() {
        // At most one window, and only for a connected call.
        if (floatingView != null || !isConnected()) {
            return;
        }
        Context context = AppContext.getContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Android O and later need TYPE_APPLICATION_OVERLAY for app overlays, and older versions
        // use TYPE_PHONE. Both need the overlay permission.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so keys and text input keep going to whatever is below.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Anchored at the top start corner, with x and y at their default of 0.
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The old screen is saved before the swap so that it can still be told to close.
        AgoraAVChatCallback previous = callbackView;
        floatingView = new AgoraAVChatFloatingView(context);
        floatingView.setLayoutParams(params);
        // addView throws if the overlay is not allowed.
        windowManager.addView(floatingView, params);
        if (previous != null) {
            previous.onRelease();
        }
        // From here on, events go to the floating view.
        callbackView = floatingView.getAgoraAVChatStateListener();
        if (isVideoCall()) {
            // The preview and first frame are replayed, because the floating view never saw
            // onConnected.
            callbackView.showRemoteView(localView);
            callbackView.onFirstVideoFrame(remoteUid, 0, 0, 0);
        }
    }

    public void removeFloatingView() {
        if (floatingView == null) {
            return;
        }
        // The field is cleared before the view is released, so a call made while releasing finds
        // nothing to remove.
        AgoraAVChatFloatingView view = floatingView;
        floatingView = null;
        // callbackView is not changed here; it keeps pointing at this listener until a screen sets
        // another or reset runs.
        view.getAgoraAVChatStateListener().onRelease();
        WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(view);
    }

    /**
     * A tap on the floating window: back to the call screen, which picks the call up as connected.
     */
    public void release() {
        // The window goes first, and if the call ended meanwhile no screen opens.
        removeFloatingView();
        if (!isConnected()) {
            return;
        }
        // Set before the activity starts, so the new screen reads CONNECTED from getHangupReason.
        hangupReason = CONNECTED;
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, AgoraAVChatActivity.class);
        // Starting an activity from the application context needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public AgoraAVChatFloatingView getFloatingView() {
        return floatingView;
    }

    public SurfaceView getRemoteView() {
        return localView;
    }

    public void setCallbackView(AgoraAVChatCallback callback) {
        callbackView = callback;
    }

    public AgoraAVChatCallback getCallbackView() {
        return callbackView;
    }

    public void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    public void clearMessageListener() {
        messageListener = null;
    }

    public void setPendingMessages(List<IMMessage> messages) {
        pendingMessages = messages;
    }

    public List<IMMessage> getPendingMessages() {
        return pendingMessages;
    }

    public void setCallState(AgoraAVChatState state) {
        callState = state;
    }

    public AgoraAVChatState getCallState() {
        return callState;
    }

    public boolean isCallActive() {
        return callState != AgoraAVChatState.INVALID;
    }

    public boolean isConnected() {
        return callState == AgoraAVChatState.AUDIO || callState == AgoraAVChatState.VIDEO;
    }

    public boolean isIncomingAudioCalling() {
        return callState == AgoraAVChatState.INCOMING_AUDIO_CALLING;
    }

    public boolean isVideoCall() {
        return callType == AgoraAVChatType.VIDEO.getValue();
    }

    public boolean isAudioCall() {
        return callType == AgoraAVChatType.AUDIO.getValue();
    }

    public int getCallType() {
        return callType;
    }

    public int getHangupReason() {
        return hangupReason;
    }

    public String getPeerId() {
        return peerId;
    }

    public String getCallTag() {
        return callTag;
    }

    public String getCallId() {
        return callId;
    }

    public long getCallStartTime() {
        return callStartTime;
    }

    public String getRtcId() {
        // The channel id from the call check, or null without it.
        return callInfo == null ? null : callInfo.getRt_id();
    }

    public boolean isCurrentRtcId(String rtId) {
        // A null id never matches, even when no call is set up.
        return rtId != null && rtId.equals(getRtcId());
    }

    public String getPriceText() {
        return callInfo == null ? null : callInfo.getPrice_txt();
    }

    public String getHangupMessage() {
        return callInfo == null ? null : callInfo.get_hangup_msg();
    }

    /**
     * The local user's sex (1 or 2).
     */
    public int getGender() {
        return UserLoginInfo.getInstance().getSex();
    }

    public void setSource(int source) {
        this.source = source;
    }

    public boolean shouldShowLargeCover() {
        return isVideoCall();
    }

    /**
     * Whether in-call chat messages are shown translated.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    // ---- channel events (main thread)

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // result is always 0, and the current state goes with it.
        AgoraAVChatCallback callback = callbackView;
        if (callback != null) {
            callback.onJoinChannel(channel, 0, callState);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        // Any user who joins counts as the peer; the uid is not compared with anything.
        onConnected(uid);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        AgoraAVChatCallback callback = callbackView;
        if (callback != null) {
            // The offline reason goes to the screen as the event.
            callback.onRemoteEvent(reason, uid);
        }
        // after the dispatcher has told every listener: hanging up removes this one from it
        DelayRunner.postMainDelayed(() -> hangUp(false), 0);
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        AgoraAVChatCallback callback = callbackView;
        if (callback != null) {
            // Only the stopped state counts as muted; any other state, whatever its reason, reads
            // as unmuted.
            callback.onRemoteVideoMuted(uid, state == REMOTE_VIDEO_STATE_STOPPED);
        }
    }

    /**
     * Audio state, relay events, volume, statistics and route changes are all ignored.
     */
    @Override
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    @Override
    public void onChannelMediaRelayEvent(int code) {
    }

    @Override
    public void onChannelMediaRelayStateChanged(int state, int code) {
    }

    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speaker, int totalVolume) {
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
    }

    @Override
    public void onAudioRouteChanged(int route) {
    }
}
