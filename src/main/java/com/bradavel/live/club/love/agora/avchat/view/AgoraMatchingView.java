/*
 * Drives the matching screen of an Agora audio or video call: startMatching runs a server check
 * through RechargeHelper and, on success, initialises the call through the AgoraAVChatManager
 * singleton and starts it. Call events then arrive at the lazily built AgoraAVChatStateAdapter
 * from getCallInfo. It logs most of them through StatisticsUtil and passes UI work to the
 * inherited chatPresenter through DelayRunner.runOnMainThread. Outcomes reach the owner through
 * AgoraAVChatCallback: onAccept or onReject after a hang-up, and onStateChanged while connected.
 * The chatType field written by startMatching is read later inside the check listener, and release
 * drops the adapter so the next getCallInfo builds a new one.
 */
package com.bradavel.live.club.love.agora.avchat.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bradavel.keep.bean.http.ImCheckResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.IAgoraAVChatUI;
import com.bradavel.live.club.love.agora.avchat.AgoraAVChatCallback;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatState;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatStateAdapter;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.match.state.LiveStreamManager;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.gift.cache.DelayRunner;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.bradavel.live.club.love.AppConstants;
import app.net.response.BaseResponse;
import com.netease.nim.uikit.bean.MatchMissionBean;
import com.netease.nim.uikit.business.session.helper.RechargeHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

public class AgoraMatchingView extends AgoraAVChatBaseView {

    Activity activity;
    ViewGroup container;
    RechargeHelper rechargeHelper;
    AgoraAVChatCallback callback;
    /**
     * Built on the first getCallInfo call and cleared by release; one adapter instance serves
     * every event until then.
     */
    private AgoraAVChatStateAdapter avChatListener;
    /**
     * Created on the first -10008 result and reused afterwards; each later use overwrites its
     * message and button handlers.
     */
    DefaultDialog messageDialog;
    /**
     * Set at the start of startMatching and read only when the check result arrives, where it
     * decides the audio or video code passed to initCall.
     */
    AgoraAVChatType chatType;

    /**
     * Only stores the references; no view is built here, and getRootView hands back this
     * container.
     */
    public AgoraMatchingView(Activity activity, ViewGroup container, AgoraAVChatCallback callback) {
        this.activity = activity;
        this.container = container;
        this.callback = callback;
    }

    @Override
    public void setVideoEnabled(boolean enable) {

    }

    @Override
    public IAgoraAVChatUI.AgoChatUIType getUiType() {
        return IAgoraAVChatUI.AgoChatUIType.MATCHING;
    }

    /**
     * Returns the cached adapter, creating it on first use. Its methods read callback and
     * chatPresenter when each event fires, not when the adapter is built, so later changes to
     * those fields are seen.
     */
    @Override
    protected AgoraAVChatStateAdapter getCallInfo() {
        if (avChatListener == null) {
            avChatListener = new AgoraAVChatStateAdapter() {
                @Override
                public void onRemoteEvent(int event, int uid) {

                }

                @Override
                public void showRemoteView(View remoteView) {
                    StatisticsUtil.logEvent(AppConstants.AV_CHAT_REMOTE_VIEW);
                    // The remote view reaches the presenter inside the posted runnable, not
                    // directly on the thread that delivered the event.
                    DelayRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            chatPresenter.setMatchingCustomView(remoteView);
                        }
                    });
                }

                @Override
                public void onCallStateChanged(AgoraAVChatState state) {
                    // The state is logged twice, once when the event arrives and once when the
                    // posted runnable runs, each time as name and value joined by a colon; a state
                    // named X with value 3 logs "X:3".
                    StatisticsUtil.logEventWithValue(AppConstants.AV_CHAT_STATE_CHANGED, state.name()+":"+state.getValue());
                    DelayRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            StatisticsUtil.logEventWithValue(AppConstants.AV_CHAT_STATE_UI_CHANGED, state.name()+":"+state.getValue());
                            chatPresenter.onCallStateChange(state);
                            // The presenter sees every state, but the owner's callback is told
                            // only if the manager reports a connection at the moment the runnable
                            // runs.
                            if (AgoraAVChatManager.getInstance().isConnected()){
                                // The field is copied to a local before the null check so that the
                                // check and the call use the same reference.
                                AgoraAVChatCallback callback1 = callback;
                                if (callback1 != null)
                                    callback1.onStateChanged(state);
                            }
                        }
                    });
                }

                @Override
                public void onFirstVideoFrame(int uid, int width, int height, int elapsed) {
                    StatisticsUtil.logEvent(AppConstants.AV_CHAT_FIRST_VIDEO_FRAME);
                    DelayRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the uid of the first frame's stream reaches the presenter;
                            // width, height and elapsed are not used.
                            chatPresenter.setMatchingLayoutMode(uid);
                        }
                    });
                }

                @Override
                public void onRemoteVideoMuted(int uid, boolean muted) {
                    DelayRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            chatPresenter.setMatchingLayoutState(uid, muted);
                        }
                    });
                }

                @Override
                public void updateDuration(long chatTime) {
                    DelayRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            chatPresenter.onElapsedTime(chatTime);
                        }
                    });
                }

                @Override
                public void onJoinChannel(final String channel, final int elapsed, final AgoraAVChatState state) {
                    super.onJoinChannel(channel, elapsed, state);
                    DelayRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onPrepare() {
                    StatisticsUtil.logEvent(AppConstants.AV_CHAT_PREPARE);
                    DelayRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            chatPresenter.resetMatchingLayout();
                        }
                    });
                }

                @Override
                public void onAnswerStateChanged(boolean isAnswered) {
                    // Unlike most handlers here this one acts on the calling thread: a refusal
                    // hangs up and reports onReject, while an answer is only logged.
                    StatisticsUtil.logEventWithValue(AppConstants.AV_CHAT_ANSWER_STATE, isAnswered + "");
                    if (!isAnswered) {
                        AgoraAVChatManager.getInstance().hangUp(true);
                        AgoraAVChatCallback callback1 = callback;
                        if (callback1 != null)
                            callback1.onReject();
                    }
                }


                @Override
                public void onCallStarted() {
                    StatisticsUtil.logEvent(AppConstants.AV_CHAT_CALL_STARTED);
                    DelayRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            chatPresenter.refreshMatchingLayout();
                        }
                    });
                }

                @Override
                public void onPauseView() {
                    StatisticsUtil.logEvent(AppConstants.AV_CHAT_PAUSE_VIEW);
                    DelayRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Pausing brings up the gift dialog and resuming brings up the beauty
                            // window; both methods are inherited from the base view.
                            showGiftDialog();
                        }
                    });
                }

                @Override
                public void onResumeView() {
                    showBeautyWindow();
                }

                @Override
                public void showRechargeResult(final int result, final String msg) {
                }

                @Override
                public void onRelease() {
                    // release runs first, which also clears the adapter field, and only then is
                    // the host activity finished.
                    release();
                    getActivity().finish();

                }

                @Override
                public void onDismissView() {
                    // The owner hears of the rejection before release tears the view down; unlike
                    // onRelease, the activity is left open.
                    AgoraAVChatCallback callback1 = callback;
                    if (callback1 != null)
                        callback1.onReject();
                    StatisticsUtil.logEvent(AppConstants.AV_CHAT_DISMISS_VIEW);
                    release();
                }
            };
        }
        return avChatListener;
    }

    /**
     * After the base release the cached adapter is dropped, so a later getCallInfo hands out a
     * fresh one.
     */
    @Override
    public void release() {
        super.release();
        avChatListener = null;
    }

    @Override
    protected ViewGroup getRootView() {
        return container;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * Needs the network: offline it hangs up and reports onAccept without any server call. Online
     * it installs the result listener first and only then starts the check, so the result always
     * has a receiver.
     */
    public void startMatching(final MatchMissionBean bean, AgoraAVChatType type) {
        chatType = type;
        if (NetworkUtil.isNetAvailable(activity)) {
            if (rechargeHelper == null)
                rechargeHelper = new RechargeHelper();
            // Each call replaces the listener on the shared helper, so only the latest matching
            // request handles results.
            rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
                @Override
                public void result(BaseResponse response) {
                    // A missing response is treated like a failed check: hang up and report
                    // onAccept.
                    if (response == null) {
                        AgoraAVChatManager.getInstance().hangUp(true);
                        AgoraAVChatCallback callback1 = callback;
                        if (callback1 != null)
                            callback1.onAccept();
                        return;
                    }
                    if (response.getResult() == 1) {
                        // On result 1 the response must be an ImCheckResponse; any other
                        // BaseResponse subclass would fail this cast.
                        ImCheckResponse response1 = ((ImCheckResponse) response);
                        // Maps the call type to the numeric code passed to initCall: AUDIO gives
                        // 1, and any other type, including null, gives 2.
                        int avChatType = AgoraAVChatType.AUDIO == AgoraMatchingView.this.chatType ? 1 : 2;
                        // If the result is 1 but data is null, nothing further happens: no
                        // hang-up, no callback and no call start.
                        if (response1.getData() != null) {
                            LiveStreamManager.getInstance().toggleFloatingView(true);
                            // source flag: 0 when the call comes from a broadcast receiver, 1 when started internally
                            if (!TextUtils.isEmpty(bean.getRt_id())) {
                                // The request's rt_id is copied onto the server data before that
                                // data goes to initCall.
                                response1.getData().setRt_id(bean.getRt_id());
                                Log.d("agotest", "setRechargeResultListener FROM_BROADCASTRECEIVER:" + avChatType+":"+bean.getAvChatType());
                                AgoraAVChatManager.getInstance().initCall(bean.getUid(), avChatType, 0, response1.getData(), bean.getFrom_type(),true);
                            } else {
                                Log.d("agotest", "setRechargeResultListener FROM_INTERNAL:" + avChatType+":"+bean.getAvChatType());
                                AgoraAVChatManager.getInstance().initCall(bean.getUid(), avChatType, 1,response1.getData(), bean.getFrom_type(),true);
                            }
                            // The call is started only after initCall has received the server
                            // data.
                            AgoraMatchingView.this.startAVChat();
                        }

                    } else if (response.getResult() == -5) {

                        // Result -5: hang up, report onAccept, then open the pay dialog directly.
                        AgoraAVChatManager.getInstance().hangUp(true);
                        AgoraAVChatCallback callback1 = callback;
                        if (callback1 != null)
                            callback1.onAccept();
                        Navigator.openPayDialog();

                    } else if (response.getResult() == -10008) {
                        // Result -10008: hang up, report onAccept, then show the server message in
                        // a dialog whose positive button opens the pay dialog and whose negative
                        // button only closes it; a tap outside also closes it.
                        AgoraAVChatManager.getInstance().hangUp(true);
                        AgoraAVChatCallback callback1 = callback;
                        if (callback1 != null)
                            callback1.onAccept();
                        if (messageDialog == null) {
                            messageDialog = new DefaultDialog(AgoraMatchingView.this.activity);
                            messageDialog.setCanceledOnTouchOutside(true);
                        }
                        messageDialog.setMessage(response.getMsg());
                        messageDialog.setPositiveButton(LoveClubUtils.getResString(R.string.pay), view -> {
                            messageDialog.dismiss();
                            Navigator.openPayDialog();
                        });
                        messageDialog.setNegativeButton(LoveClubUtils.getResString(R.string.cancel), view -> {
                            messageDialog.dismiss();
                        });
                        messageDialog.show();
                    } else {

                        // Any other result code hangs up and reports onReject rather than
                        // onAccept.
                        AgoraAVChatManager.getInstance().hangUp(true);
                        AgoraAVChatCallback callback1 = callback;
                        if (callback1 != null)
                            callback1.onReject();
                    }

                }
            });
            // An empty rt_id means a new outgoing match, checked with the target uid as a string,
            // chatType and the "match" tag; otherwise the rt_id itself is checked as a received
            // call.
            if (TextUtils.isEmpty(bean.getRt_id()))
                rechargeHelper.avChatCheck(activity, null, String.valueOf(bean.getUid()), chatType, null, "match");
            else
                rechargeHelper.agoraAVChatReceiveCheck(null, bean.getRt_id());

        } else {
            AgoraAVChatManager.getInstance().hangUp(true);
            AgoraAVChatCallback callback1 = callback;
            if (callback1 != null)
                callback1.onAccept();
        }
    }

}
