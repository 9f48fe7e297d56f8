/*
 * Shows an incoming mission call as a card in a host FrameLayout and reports the user's answer to
 * the server. show fills the card, plays the caller's verification video, queues a ring and starts
 * a countdown that removes the card at timeout. An accept sends an agree request. Only after the
 * server confirms does checkPermissionAndAccept ask for permissions and startAvChat run the chat
 * check before the chat screen opens. show sets missionId and missionUserInfo and dismissView
 * clears them, so an answer must be sent before the card is dismissed.
 */
package com.bradavel.live.club.love.mission.view;

import android.Manifest;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.CfgResourceResponse;
import com.bradavel.keep.bean.http.ImCheckResponse;
import com.bradavel.keep.bean.http.MissionGetResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.AppLifecycleCallbacks;
import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.LoveClubApplication;
import com.bradavel.live.club.love.agora.avchat.helper.AVChatLauncher;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.base.ui.view.dialog.DialogFactory;
import com.mt.http.iface.LoadingDialog;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.home.view.match.filter.MissionFilterManager;
import com.bradavel.live.club.love.match.state.LiveStreamManager;
import com.bradavel.live.club.love.room.constants.SoundPlayer;
import com.bradavel.live.club.love.gift.cache.DelayRunner;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.ScreenSize;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.bradavel.live.task.AvMatchTask;
import com.bradavel.live.task.PrepareForMatchTask;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.business.session.helper.RechargeHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import app.net.response.BaseResponse;
import app.rpc.records.AppConstants2;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class MissionIncomingView extends RelativeLayout {

    private Context context;
    private FrameLayout parentLayout;
    private View contentView;
    private ImageView photoView;
    private TextView nameView;
    private TextView ageView;
    private TextView priceView;
    private TextView hangupView;
    private LinearLayout acceptView;
    private TextView timeView;
    private TextView missionTypeView;

    /**
     * Server id of the shown mission, sent as id with agree and refuse requests; dismissView
     * resets it to 0.
     */
    private int missionId;
    private MissionGetResponse.MissionUserInfo missionUserInfo;
    private CountDownTimer countDownTimer;
    private KSYTextureView videoView;
    /**
     * Last positive size reported by the player; it is kept to skip repeated size callbacks and to
     * compute the scale ratio.
     */
    private int videoWidth;
    private int videoHeight;
    private TextView forbidTipView;
    /**
     * Created on the first -10008 result and reused afterwards, with its message and buttons set
     * again each time.
     */
    private DefaultDialog confirmDialog;
    private RechargeHelper rechargeHelper;
    /**
     * Read again on every show; its interrupt count decides which forbid tip, if any, is
     * displayed.
     */
    private CfgResourceResponse.SyncInitMatchCongifBean matchConfig;

    public MissionIncomingView(Context context) {
        this(context, null);
    }

    public MissionIncomingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MissionIncomingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The card is inflated into this view and this view is added to parentLayout, so the id is
     * found only while the card is attached and filled. The class uses this as its test for a card
     * being shown.
     */
    private boolean hasIncomingLayout() {
        return parentLayout != null && parentLayout.findViewById(R.id.mission_incoming_layout) != null;
    }

    /**
     * Plays the ring once and then removes itself, which also drops any later posting still
     * queued. sendMatchResult and dismissForId remove it, so an answer given within the one-second
     * delay stops the ring.
     */
    Runnable ringRunnable = new Runnable() {
        @Override
        public void run() {
            SoundPlayer.getInstance().playRingerType(SoundPlayer.RingerTypeEnum.VIDEO_PA_RING);
            LoveClubApplication.getInstance().removeFromMainThread(ringRunnable);
        }
    };

    /**
     * Type 4 needs camera and microphone and starts a video chat; type 3 needs the microphone and
     * starts an audio chat. Any other type, or a null user, does nothing. On denial only the call
     * in onFailed runs, and no chat starts.
     */
    private void checkPermissionAndAccept(final MissionGetResponse.MissionUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        if (userInfo.getType() == 4) {
            new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                @Override
                public void onSucceed(int requestCode, List<String> grantPermissions) {
                    MissionIncomingView.this.startAvChat(AgoraAVChatType.VIDEO, userInfo);
                }

                @Override
                public void onFailed(int requestCode, List<String> deniedPermissions) {
                    com.yanzhenjie.permission.a.b(MissionIncomingView.this.context).f();
                }
            }).checkPermission(context, 200, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        } else if (userInfo.getType() == 3) {
            new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                @Override
                public void onSucceed(int requestCode, List<String> grantPermissions) {
                    MissionIncomingView.this.startAvChat(AgoraAVChatType.AUDIO, userInfo);
                }

                @Override
                public void onFailed(int requestCode, List<String> deniedPermissions) {
                    com.yanzhenjie.permission.a.b(MissionIncomingView.this.context).f();
                }
            }).checkPermission(context, 200, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * Stops the player before releasing it, then drops the reference so later calls and the player
     * callbacks find no player.
     */
    private void releaseVideo() {
        if (videoView != null) {
            videoView.stop();
            videoView.release();
            videoView = null;
        }
    }

    /**
     * Detaches the card only if it is present, then cancels the countdown and releases the player.
     * A second call finds nothing left to detach, cancel or release, and only repeats the reset.
     */
    private void dismissView() {
        if (parentLayout != null && hasIncomingLayout()) {
            removeAllViews();
            contentView = null;
            parentLayout.removeView(this);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        releaseVideo();

        missionId = 0;
        missionUserInfo = null;
    }

    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mediaPlayer) {
            // The player may have been released between prepareAsync and this callback, so
            // playback starts only while the view is still held.
            if (videoView != null) {
                LoveClubLogger.getInstance().error("mVideoWidth:" + videoWidth + ",mVideoHeight:" + videoHeight);
                videoView.setVideoScalingMode(2);
                videoView.start();
            }
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            // Zero sizes and a repeat of the stored size are ignored, so the scale is recomputed
            // only for a new positive size.
            if (width > 0 && height > 0) {
                if (width != videoWidth || height != videoHeight) {
                    videoWidth = width;
                    videoHeight = height;
                    updateVideoScale();
                }
            }
        }
    };

    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            LoveClubLogger.getInstance().error("OnErrorListener, Error:" + what + ",extra:" + extra);
            // Only the player view is hidden; the player itself stays until releaseVideo.
            videoView.setVisibility(GONE);
            return false;
        }
    };

    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return false;
        }
    };

    /**
     * Scales the video so its width fills the view: a view measured 1080 px wide showing a 720 px
     * video gives a ratio of 1.5, centred on the view's middle. The ratio is applied 100 ms later
     * on the main thread, using the sizes measured now, and only if the player still exists.
     * Nothing happens before a video width is known.
     */
    private void updateVideoScale() {
        if (videoWidth == 0) {
            return;
        }

        int width = videoView.getMeasuredWidth();
        int height = videoView.getMeasuredHeight();

        final float ratio = (float) width / videoWidth;
        LoveClubLogger.getInstance().error("totalRatio:" + ratio);
        DelayRunner.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.setVideoScaleRatio(ratio, width / 2, height / 2);
                }
            }
        }, 100L);
    }

    /**
     * With no network a toast is shown and no check is sent.
     */
    private void startAvChat(AgoraAVChatType type, MissionGetResponse.MissionUserInfo userInfo) {
        if (!NetworkUtil.isNetAvailable(context)) {
            LoveClubUtils.showToastRes(R.string.fail_to_net);
            return;
        }

        // The helper is created once and reused, but its result listener is replaced on every
        // call, so a result is handled with the type and user of the latest call.
        if (rechargeHelper == null) {
            rechargeHelper = new RechargeHelper();
        }

        rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
            @Override
            public void result(BaseResponse baseResponse) {
                if (baseResponse == null) {
                    LoveClubUtils.showToastRes(R.string.fail_to_net);
                    return;
                }
                // Result 1 with data calls toggleFloatingView(true) and then opens the chat
                // screen. -5 opens the pay dialog. -10008 shows the server message with pay and
                // cancel buttons. Any other result shows the server message as a toast.
                if (baseResponse.getResult() == 1) {
                    ImCheckResponse imCheckResponse = (ImCheckResponse) baseResponse;
                    if (imCheckResponse.getData() != null) {
                        LiveStreamManager.getInstance().toggleFloatingView(true);
                        AVChatLauncher.startAVChatActivity(String.valueOf(userInfo.getUid()), type.getValue(), 1, imCheckResponse.getData(), "yueliao");
                    }
                } else if (baseResponse.getResult() == -5) {
                    Navigator.openPayDialog();
                } else if (baseResponse.getResult() == -10008) {
                    if (confirmDialog == null) {
                        confirmDialog = new DefaultDialog(context);
                        confirmDialog.setCanceledOnTouchOutside(true);
                    }
                    confirmDialog.setMessage(baseResponse.getMsg());
                    confirmDialog.setPositiveButton(LoveClubUtils.getString3(R.string.pay), view -> {
                        confirmDialog.dismiss();
                        Navigator.openPayDialog();
                    });

                    confirmDialog.setNegativeButton(LoveClubUtils.getString3(R.string.cancel), view -> {
                        confirmDialog.dismiss();
                    });
                    confirmDialog.show();
                } else {
                    LoveClubUtils.showToastText(baseResponse.getMsg());
                }
            }
        });

        LoadingDialog loadingDialog = DialogFactory.createLoadingDialog(context, LoveClubUtils.getString3(R.string.loading1), false);
        rechargeHelper.avChatCheck(context, loadingDialog, String.valueOf(userInfo.getUid()), type, null, "yueliao");
    }

    /**
     * isForbid is sent as self only with a refusal: 1 when the user hangs up or taps the forbid
     * tip, 0 when cancelMission refuses. The id is read from missionId at call time, so callers
     * send before dismissView resets it. userInfo is captured from the argument, so the accept
     * path still works after missionUserInfo is cleared.
     */
    public void sendMatchResult(final boolean isAgree, final MissionGetResponse.MissionUserInfo userInfo, int isForbid) {
        // Any answer cancels a ring still waiting out its delay.
        LoveClubApplication.getInstance().removeFromMainThread(ringRunnable);

        String url;
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put("id", "" + missionId);

        StatisticsUtil.onEvent(AppConstants2.MISSION_HANDLE_EVENT + "_" + UserLoginInfo.getInstance().getSex(), "" + isAgree);

        if (isAgree) {
            url = ApiUrls.getUrl(ApiUrls.MISSION_AGREE);
        } else {
            url = ApiUrls.getUrl(ApiUrls.MISSION_REFUSE);
            params.put("self", "" + isForbid);
        }

        ApiClient.sendRequestWithoutInterceptor(url, new RequestParams(params),
                new JsonResponseHandler<BaseResponse>(BaseResponse.class) {
                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        LoveClubUtils.showToastRes(R.string.fail_to_net);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // Only a successful agree moves on to permissions and the chat check; a
                        // successful refusal needs nothing more, and any other result shows the
                        // server message.
                        if (baseResponse.getResult() == 1) {
                            if (isAgree) {
                                checkPermissionAndAccept(userInfo);
                            }
                        } else {
                            LoveClubUtils.showToastText(baseResponse.getMsg());
                        }
                    }
                });
    }

    public void show(FrameLayout parentLayout, final MissionGetResponse.MissionUserInfo userInfo, final int id) {
        this.parentLayout = parentLayout;
        // The ring is queued only when isWithinBackgroundLimit allows it. This happens before the
        // shown-card check, so a repeated call for a card already on screen also queues a ring.
        if (AppLifecycleCallbacks.isWithinBackgroundLimit()) {
            LoveClubApplication.getInstance().postToMainThread(ringRunnable, 1000);
        }
        // A card already on screen keeps its mission; the new id and user are not stored.
        if (hasIncomingLayout()) {
            return;
        }
        parentLayout.addView(this);

        missionId = id;
        missionUserInfo = userInfo;
        matchConfig = ClubConfigManager.getInstance().getSyncInitMatchConfig();

        // dismissView clears contentView and the children, so each new card is inflated afresh.
        // The card is anchored to the bottom at 85% of the screen height, for example 1700 px on a
        // 2000 px screen.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.misson_incoming_layout, this, true);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.height = (int) (ScreenSize.height * 0.85);
            this.setLayoutParams(layoutParams);

            photoView = contentView.findViewById(R.id.mission_incoming_photo);
            priceView = contentView.findViewById(R.id.mission_incoming_price);
            hangupView = contentView.findViewById(R.id.tv_mission_incoming_hangup);
            acceptView = contentView.findViewById(R.id.tv_mission_incoming_accept);
            timeView = contentView.findViewById(R.id.tv_time);
            missionTypeView = contentView.findViewById(R.id.tv_mission_type);
            nameView = contentView.findViewById(R.id.mission_incoming_name);
            ageView = contentView.findViewById(R.id.mission_incoming_age);

            // The video and forbid tip are looked up only when the caller's sex value is 2; for
            // other callers videoView stays null and no video plays.
            if (userInfo.getSex() == 2) {
                videoView = contentView.findViewById(R.id.mission_incoming_texture_view);
                forbidTipView = contentView.findViewById(R.id.tv_un_show);
                if (matchConfig != null) {
                    // A pendingCount equal to Av_Interrupt shows the configured tip, two or more
                    // above it shows the no-reminders text, and one above shows neither. With
                    // Av_Interrupt 3, a count of 3 gives the tip, 4 gives nothing, and 5 or more
                    // gives the no-reminders text.
                    if (AvMatchTask.pendingCount == matchConfig.getAv_Interrupt()) {
                        forbidTipView.setVisibility(VISIBLE);
                        forbidTipView.setText(matchConfig.getAv_Interrupt_tips());
                    } else if (AvMatchTask.pendingCount >= matchConfig.getAv_Interrupt() + 2){
                        forbidTipView.setVisibility(VISIBLE);
                        forbidTipView.setText(LoveClubUtils.getString3(R.string.mission_icon_no_reminders_today));
                    }
                    // Tapping the tip always refuses with self set to 1 and closes the card. At
                    // the threshold it also sets interruptPending; two or more above it, it also
                    // turns mission matching off and records when ignoring started.
                    forbidTipView.setOnClickListener(view -> {
                        if (AvMatchTask.pendingCount == matchConfig.getAv_Interrupt()) {
                            AvMatchTask.interruptPending = true;
                        } else if (AvMatchTask.pendingCount >= matchConfig.getAv_Interrupt() + 2){
                            //设置为不匹配
                            MissionFilterManager.getInstance().setMissionSwitch(false);
                            MissionFilterManager.getInstance().getFilterLiveData().setValue(Boolean.FALSE);
                            //新的忽略任务开始的时间
                            MissionFilterManager.getInstance().setIgnoreStartTimes(System.currentTimeMillis());
                        }

                        sendMatchResult(false, userInfo, 1);
                        dismissView();
                    });
                }
            }

            missionTypeView.setText(LoveClubUtils.getString3(userInfo.getType() == 3 ?
                    R.string.mission_type_audio : R.string.mission_type_video));
        }

        // An empty listener makes the card clickable, so taps on it are consumed instead of
        // reaching the views behind it.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        LoveClubUtils.loadPlaceholderImage(context.getApplicationContext(), userInfo.getAppface(), R.drawable.default_circle_bg, photoView);
        nameView.setText(userInfo.getNickname());
        LoveClubUtils.setGenderBadgeLight(ageView, userInfo.getSex(), userInfo.getAge());

        priceView.setText(userInfo.getPrice_content());

        // A hang up counts toward pendingCount only when the logged-in user's sex value is 1. The
        // refusal is sent before dismissView resets missionId.
        hangupView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserLoginInfo.getInstance().getSex() == 1) {
                    AvMatchTask.pendingCount++;
                }
                sendMatchResult(false, userInfo, 1);
                dismissView();
            }
        });

        // The chat does not start here: it starts from the agree request's success callback, after
        // this card is already gone.
        acceptView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMatchResult(true, userInfo, 0);
                PrepareForMatchTask.recordRunTime();
                dismissView();
            }
        });

        if (userInfo.getSex() == 2 && videoView != null) {
            // An empty video address hides the player; otherwise the video loops at low volume
            // with hardware decoding. Preparing goes ahead even if setting the data source throws,
            // since the exception is only printed.
            if (!TextUtils.isEmpty(userInfo.getVerfy_video())) {
                videoView.setVisibility(View.VISIBLE);
                videoView.setLooping(true);

                videoView.setOnPreparedListener(preparedListener);
                videoView.setOnVideoSizeChangedListener(videoSizeListener);
                videoView.setOnInfoListener(infoListener);
                videoView.setOnErrorListener(errorListener);

                videoView.setScreenOnWhilePlaying(true);
                videoView.setTimeout(5, 30);
                videoView.setBufferTimeMax(6);
                videoView.setBufferSize(15);
                videoView.setVolume(0.1f, 0.1f);
                videoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_HARDWARE);
                try {
                    videoView.setDataSource(userInfo.getVerfy_video());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                videoView.prepareAsync();
            } else {
                videoView.setVisibility(View.GONE);
            }
        }

        // Any running countdown is cancelled first, so only one can dismiss the card. The timeout
        // is in seconds, and each tick shows whole seconds left by integer division, so 9400 ms
        // shows (9s). At the end the card is removed without sending a refusal.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(userInfo.getTimeout() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeView.setText("(" + (millisUntilFinished / 1000) + "s)");
            }

            @Override
            public void onFinish() {
                dismissView();
            }
        };
        countDownTimer.start();
    }

    /**
     * hasIncomingLayout is checked before dismissView detaches the card, so the refusal (which
     * also cancels a pending ring) is sent for a card that is still shown.
     */
    public void cancelMission() {
        // Releasing first stops playback even when no card is shown; the refusal sent here uses
        // self 0, unlike the user's own hang up.
        releaseVideo();
        if (hasIncomingLayout()) {
            sendMatchResult(false, missionUserInfo, 0);
        }
        dismissView();
    }

    /**
     * Pause and resume both forward to the player only while one exists.
     */
    public void pauseVideo() {
        if (videoView != null) {
            videoView.runInBackground(true);
        }
    }

    /**
     * Acts only for the mission currently held; it stops a pending ring and removes the card
     * without reporting to the server.
     */
    public void dismissForId(int mId){
        if(mId != missionId) {
            return;
        }
        LoveClubApplication.getInstance().removeFromMainThread(ringRunnable);
        dismissView();
    }

    public void resumeVideo() {
        if (videoView != null) {
            videoView.runInForeground();
        }
    }
}
