/*
 * Runs the match-waiting screen: it asks the server for a match, and while it waits it shows a
 * rotating circle with avatars popping into six slots and a random online count. onCreate builds
 * the views, creates the shared handler in initCircleViews, and then calls requestMatch, which
 * retries on failure and schedules itself again through timeoutTask. When the server reports a
 * match, startMatching runs, but its two steps act only when isMatchEnabled returns true.
 * Callbacks then drive the rest: showMission stores the candidate and opens the matching view,
 * onStateChanged shows the success card and then the chat container, and onReject or onStopMatch
 * resets the screen and asks again after 2 s. The matching and requesting flags and the handler,
 * which onDestroy sets to null, are the state these paths share.
 */
package com.bradavel.live.club.love.home.view.match;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.GirlVideoMatchStartResponse;
import com.bradavel.keep.bean.http.MissionResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.agora.avchat.AgoraAVChatCallback;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatState;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.bradavel.live.club.love.agora.avchat.view.AgoraMatchingView;
import com.bradavel.live.club.love.base.ui.view.bubbleview.BubbleTextView;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.match.state.LiveStreamManager;
import com.bradavel.live.club.love.mission.activity.MissionLogsActivity;
import com.bradavel.live.club.love.mission.view.GirlVideoStartForbiddenDialog;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.netease.nim.uikit.bean.MatchMissionBean;

import app.rpc.records.AppConstants2;
import app.ui.binding.MissionMatchBinding;
import app.net.response.BaseResponse;

import com.mt.http.net.JsonResponseHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * The implemented callback interfaces let the streaming and chat components drive this screen
 * through showMission, onStartMatch, onStateChanged, onAccept, onReject, onStopMatch, isCalling
 * and getChatType.
 */
public class MissionMatchActivity extends BaseActivity implements View.OnClickListener, LiveStreamManager.StreamCallback, MatchActions, AgoraAVChatCallback {
    private View waitingView;
    private View successView;
    private View matchingView;
    private ImageView successPhotoLeft;
    private ImageView successPhotoRight;
    /**
     * Weak self-reference, used as the Intent context when opening the logs screen.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Filled in initImmersionBar and used as the top margin in initViews, so it stays 0 unless
     * initImmersionBar has run first.
     */
    private int statusBarHeight;

    private ImageView backButton;
    private ConstraintLayout topLayout;

    /**
     * Created in initCircleViews and set to null in onDestroy; the network callbacks check it for
     * null before posting, so they do nothing after the screen is destroyed.
     */
    private Handler handler;
    // 拟态view 开始
    private RotateAnimation rotateAnimation;
    private View circleView;
    private TextView circleNumText;
    /**
     * Faces cycle in order through girlIndex, while the slot each one lands in is chosen at
     * random.
     */
    private List<MissionResponse.MissionGirlFace> girlFaces;        // 女性头像
    /**
     * Expected as exactly two values, minimum and maximum; updatePlayCount ignores any other
     * length.
     */
    private int[] onlineCounts;                     // 在线用户范围
    private int girlIndex;                          // 选中女性头像位置
    // 六个区域
    private View[] circleParents = new View[6];
    private ImageView[] circleAvatars = new ImageView[6];
    private TextView[] circleLocations = new TextView[6];
    private BubbleTextView[] circleBubbles = new BubbleTextView[6];
    /**
     * Indexes 0 to 5 of the slots that are free now: a slot is removed when it is shown and added
     * back 3500 ms later.
     */
    private List<Integer> availableSlots = new ArrayList<>();
    /**
     * Set by onStop and cleared by onResume; while it is set, showGirlTask returns without
     * rescheduling, so the avatar loop ends until fetchMission starts it again.
     */
    private boolean paused;                  // 页面处于停止状态
    // 拟态view 结束

    // 视频语音视图 开始
    private AgoraAVChatType chatType = AgoraAVChatType.VIDEO;
    GLSurfaceView glSurfaceView;
    /**
     * True while a candidate is being shown or a chat is running; it blocks requestMatch and any
     * duplicate showMission.
     */
    boolean matching = false;
    boolean connecting;
    /**
     * Guards against a second request while one is still in flight.
     */
    private boolean requesting = false;
    /**
     * Counts failed match requests in a row; a result of 1 resets it, and at 5 the screen gives
     * up.
     */
    int failCount = 0;
    /**
     * Runs requestMatch again: 80 s after each request, or 2 s after onStartMatch.
     * removeCallbacks(this) clears any other pending copy first.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);
            requestMatch();
        }
    };
    MatchMissionBean matchBean;

    MissionMatchBinding binding;
    // 视频语音视图 结束
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            updatePlayCount();
            if (handler != null) {
                handler.postDelayed(this, 5000);
            }
        }
    };

    /**
     * Every 1.8 s it puts the next face into a random free slot, or, if none is free, just
     * reschedules itself.
     */
    private Runnable showGirlTask = new Runnable() {
        @Override
        public void run() {
            if (paused) {
                return;
            }
            if (availableSlots.size() > 0) {
                // Picks a position in the free list, not a slot number: with availableSlots [0, 2,
                // 5] and Math.random() at 0.7, slotPos is 2 and slot is 5.
                int slotPos = (int) (Math.random() * availableSlots.size());
                int slot = availableSlots.get(slotPos);
                showGirl(slot);
                // remove(int) removes by position, which matches slotPos; removing the Integer
                // slot would remove by value instead.
                availableSlots.remove(slotPos);
                girlIndex++;
                // Wraps the face index, so with 3 faces it runs 0, 1, 2, 0 and so on.
                if (girlIndex >= girlFaces.size()) {
                    girlIndex = 0;
                }
            }
            handler.postDelayed(this, 1800);
        }
    };
    ViewGroup chatContainer;
    AgoraMatchingView avChatView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Does nothing while a match is active or a request is pending. Otherwise it sends one match
     * request and restarts the 80 s timeout.
     */
    private void requestMatch() {
        if (matching) {
            return;
        }
        if (requesting) {
            return;
        }
        // After 5 failures in a row it stops retrying, shows the network error and closes the
        // screen.
        if (failCount >= 5) {
            LoveClubUtils.showToastRes(R.string.fail_to_net);
            finish();
            return;
        }
        requesting = true;
        HashMap<String, String> param = LoveClubUtils.buildAuthHeaders();
        // Request type 4 means video and 3 means audio, the same codes handIntent reads.
        param.put("type", chatType == AgoraAVChatType.VIDEO ? "4" : "3");
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.MATCH),
                new RequestParams(param),
                new JsonResponseHandler(BaseResponse.class) {
                    @Override
                    public void onFailure(Throwable error) {
                        requesting = false;
                        failCount++;
                        updateMatchUi(false);
                        super.onFailure(error);
                        // Retries at once on network failure, and counts toward the limit of 5
                        // that ends the recursion.
                        requestMatch();
                    }

                    @Override
                    public void onSuccess(BaseResponse base) {
                        requesting = false;
                        // A result of 1 starts matching, -10008 opens the payment dialog and
                        // closes the screen, and any other result only updates the UI, so the
                        // timeout is what triggers the next attempt.
                        if (base.getResult() == 1) {
                            failCount = 0;
                            startMatching();
                        } else if (base.getResult() == -10008) {
                            updateMatchUi(false);
                            Navigator.openPayDialog();
                            finish();
                        } else {
                            updateMatchUi(false);
                        }
                    }
                }
        );
        // This point is reached only after the guards passed. Each request replaces the pending
        // timeout, so if no callback arrives within 80 s, requestMatch runs again.
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 80000L);
    }

    /**
     * Loads the avatar faces and online range on every onResume. Binding them restarts the avatar
     * loop.
     */
    private void fetchMission() {
        HashMap<String, String> param = LoveClubUtils.buildAuthHeaders();
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.MISSION_INFO),
                new RequestParams(param),
                new JsonResponseHandler(MissionResponse.class) {
                    @Override
                    public void onFailure(Throwable error) {
                        LoveClubUtils.showToastText(LoveClubUtils.getString3(R.string.fail_to_net));
                    }

                    @Override
                    public void onSuccess(BaseResponse base) {
                        if (base.getResult() == 1) {
                            MissionResponse result = (MissionResponse) base;
                            if (result.getData() != null) {
                                bindMissionData(result.getData());
                            }
                        } else if (base.getResult() == -3) {
                            // Result -3 shows the server message in a dialog on the current top
                            // activity; if building or showing it throws, the message falls back
                            // to a toast.
                            try {
                                DefaultDialog dialog = new DefaultDialog(ActivityStack.getCurrentActivity());
                                dialog.setMessage(base.getMsg());
                                dialog.setPositiveButton(LoveClubUtils.getString3(R.string.understood), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } catch (Exception e) {
                                LoveClubUtils.showToastText(base.getMsg());
                            }
                        } else {
                            LoveClubUtils.showToastText(base.getMsg());
                        }

                    }
                }
        );
    }

    /**
     * Creates the shared handler, so it must run before requestMatch for the timeout to be
     * scheduled. The rotation turns one full counter-clockwise circle about the centre every 10 s,
     * forever, with a linear speed.
     */
    private void initCircleViews() {
        handler = new Handler();
        rotateAnimation = new RotateAnimation(0, -360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(10000);//设置动画持续周期
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);//设置重复次数
        rotateAnimation.setFillAfter(false);//动画执行完后是否停留在执行完的状态
        circleNumText = findViewById(R.id.mission_circle_num);
        circleView = findViewById(R.id.mission_circle_view);
        circleParents[0] = findViewById(R.id.mission_circle_appface_parent1);
        circleParents[1] = findViewById(R.id.mission_circle_appface_parent2);
        circleParents[2] = findViewById(R.id.mission_circle_appface_parent3);
        circleParents[3] = findViewById(R.id.mission_circle_appface_parent4);
        circleParents[4] = findViewById(R.id.mission_circle_appface_parent5);
        circleParents[5] = findViewById(R.id.mission_circle_appface_parent6);
        circleLocations[0] = findViewById(R.id.mission_circle_location1);
        circleLocations[1] = findViewById(R.id.mission_circle_location2);
        circleLocations[2] = findViewById(R.id.mission_circle_location3);
        circleLocations[3] = findViewById(R.id.mission_circle_location4);
        circleLocations[4] = findViewById(R.id.mission_circle_location5);
        circleLocations[5] = findViewById(R.id.mission_circle_location6);
        circleAvatars[0] = findViewById(R.id.mission_circle_appface1);
        circleAvatars[1] = findViewById(R.id.mission_circle_appface2);
        circleAvatars[2] = findViewById(R.id.mission_circle_appface3);
        circleAvatars[3] = findViewById(R.id.mission_circle_appface4);
        circleAvatars[4] = findViewById(R.id.mission_circle_appface5);
        circleAvatars[5] = findViewById(R.id.mission_circle_appface6);
        circleBubbles[0] = findViewById(R.id.mission_circle_bubble1);
        circleBubbles[1] = findViewById(R.id.mission_circle_bubble2);
        circleBubbles[2] = findViewById(R.id.mission_circle_bubble3);
        circleBubbles[3] = findViewById(R.id.mission_circle_bubble4);
        circleBubbles[4] = findViewById(R.id.mission_circle_bubble5);
        circleBubbles[5] = findViewById(R.id.mission_circle_bubble6);
        // Every slot starts hidden and is listed as free; tapping a slot's avatar reveals its
        // intro bubble.
        for (int i = 0; i < circleAvatars.length; i++) {
            circleParents[i].setVisibility(View.GONE);
            circleBubbles[i].setVisibility(View.GONE);
            availableSlots.add(i);
            // Final copy of i so each click listener refers to its own slot.
            final int slot = i;
            circleAvatars[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    circleBubbles[slot].setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Sent on every onPause; the response is not read.
     */
    private void stopMission() {
        HashMap<String, String> param = LoveClubUtils.buildAuthHeaders();
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.MISSION_STOP),
                new RequestParams(param),
                new JsonResponseHandler(BaseResponse.class) {
                    @Override
                    public void onSuccess(BaseResponse base) {

                    }
                }
        );

    }

    /**
     * Replaces the face list and restarts from its first entry, then starts the avatar loop.
     */
    private void bindMissionData(MissionResponse.MissionData data) {
        this.girlFaces = data.getGirl_face();
        this.girlIndex = 0;
        data.getAppface();
        this.onlineCounts = data.getOnline();
        // 开始动画
        startCircleAnimation();
    }

    /**
     * Shows a random count in [min, max): for [100, 200], nextInt(100) + 100 gives 100 to 199. It
     * needs max greater than min, because Random.nextInt rejects a bound of zero or less.
     */
    private void updatePlayCount() {
        if (onlineCounts == null || onlineCounts.length != 2) {
            return;
        }
        circleNumText.setVisibility(View.VISIBLE);
        Random random = new Random();
        int count = random.nextInt(onlineCounts[1] - onlineCounts[0]) + onlineCounts[0];
        circleNumText.setText(String.format(LoveClubUtils.getString3(R.string.play_num), count));
    }

    /**
     * index is the slot; the face shown comes from girlIndex. With a 3500 ms lifetime and a 1800
     * ms tick, a slot shown at 0 s is freed at 3.5 s, just before the tick at 3.6 s, so at most
     * two slots show at once.
     */
    private void showGirl(final int index) {
        MissionResponse.MissionGirlFace mission = girlFaces.get(girlIndex);
        LoveClubUtils.loadPlaceholderImage(this, mission.getAppface(), 0, circleAvatars[index]);
        if (mission.getCity() != null) {
            circleLocations[index].setText(mission.getCity());
        } else {
            circleLocations[index].setText("");
        }
        if (mission.getIntro() != null) {
            circleBubbles[index].setText(mission.getIntro());
        } else {
            circleBubbles[index].setText("");
        }
        // The bubble from the slot's last use is hidden again; only a tap shows it.
        circleBubbles[index].setVisibility(View.GONE);
        circleParents[index].setVisibility(View.VISIBLE);
        PropertyValuesHolder propertyX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        PropertyValuesHolder propertyY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
        // Grows the slot from nothing to full size over 1.5 s.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(circleParents[index], propertyX, propertyY).setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

        // Hides the slot and returns it to the free list 3.5 s after it appeared.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                circleBubbles[index].setVisibility(View.GONE);
                circleParents[index].setVisibility(View.GONE);
                availableSlots.add(index);
            }
        }, 3500);
    }

    /**
     * Does nothing without faces or a handler. Removing first means repeated calls from each
     * onResume keep a single loop running.
     */
    private void startCircleAnimation() {
        if (girlFaces == null || girlFaces.size() == 0 || handler == null) {
            return;
        }
        // Without this removal, each resume would add another loop and the avatars would appear
        // faster.
        handler.removeCallbacks(showGirlTask);
        handler.post(showGirlTask);
    }

    /**
     * Wires the views from the binding. The cancel button hangs up only while a match is active.
     */
    private void initViews() {
        resetBackgroundAnimation();
        binding.cancelMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (matching) {
                    AgoraAVChatManager.getInstance().hangUp(true);
                }
            }
        });
        chatContainer = binding.getRoot().findViewById(R.id.rl_chat_container);
        ImageLoader.loadImageUrl(binding.ivHeader, UserLoginInfo.getInstance().getAppface());

        binding.matchResult.setVisibility(View.GONE);
        topLayout = findViewById(R.id.cl_top_layout);
        // The cast requires topLayout's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topLayout
                .getLayoutParams();
        layoutParams.topMargin = statusBarHeight;

        backButton = findViewById(R.id.mission_back);
        backButton.setOnClickListener(this);
        binding.getRoot().findViewById(R.id.mission_logs_btn).setOnClickListener(this);

        if (chatType == AgoraAVChatType.VIDEO) {
            binding.matchTopTitleLayout.setText(LoveClubUtils.getString3(R.string.home_match_video));
        } else {
            binding.matchTopTitleLayout.setText(LoveClubUtils.getString3(R.string.home_match_audio));

        }
        waitingView = binding.getRoot().findViewById(R.id.mission_waiting_view);

        successView = findViewById(R.id.mission_success_view);
        matchingView = binding.matchContentAnimation;
        successPhotoLeft = findViewById(R.id.mission_success_photo_view_left);
        successPhotoRight = findViewById(R.id.mission_success_photo_view_right);
    }

    /**
     * Starts streaming and attaches its preview surface to the video parent.
     */
    void initPlayer() {
        LiveStreamManager.getInstance().initStreaming();
        glSurfaceView = LiveStreamManager.getInstance().getPreviewView();
        attachVideoView();
    }

    void startIfEnabled() {
        if (isMatchEnabled()) initPlayer();
    }

    public boolean isMatchEnabled() {
        return false;
    }

    /**
     * Plays the background animation in an endless loop (-1) at twice its size. onReject calls it
     * again to restore the waiting look.
     */
    void resetBackgroundAnimation() {
        binding.lottieMatching.setVisibility(View.VISIBLE);
        binding.lottieMatching.setImageAssetsFolder("match");
        binding.lottieMatching.setAnimation(R.raw.match_bg_change);
        binding.lottieMatching.playAnimation();
        binding.lottieMatching.setRepeatCount(-1);
        binding.lottieMatching.setScaleX(2);
        binding.lottieMatching.setScaleY(2);

    }

    /**
     * State 1 registers this screen as the stream callback and checks the RTMP address; state 0
     * shows the forbidden dialog with the server data.
     */
    public void startVideoMatch() {
        if (!isMatchEnabled()) return;
        HashMap<String, String> param = LoveClubUtils.buildAuthHeaders();
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.GIRL_VIDEO_MATCH_START),
                new RequestParams(param),
                new JsonResponseHandler(GirlVideoMatchStartResponse.class) {
                    @Override
                    public void onFailure(Throwable error) {
                        dismissProgressDialog();
                        connecting = false;
                        updateMatchUi(false);
                        LoveClubUtils.showToastRes(R.string.fail_to_net);
                    }

                    @Override
                    public void onSuccess(BaseResponse base) {
                        GirlVideoMatchStartResponse result = (GirlVideoMatchStartResponse) base;
                        if (result.getResult() != 1 || result.getData() == null) {
                            dismissProgressDialog();
                            LoveClubUtils.showToastText(base.getMsg());
                            return;
                        }
                        if (result.getData().getState() == 1) {
                            LiveStreamManager.getInstance().setStateCallback(MissionMatchActivity.this);
                            LiveStreamManager.getInstance().isSupported(result.getData().getRtmp());
                        } else if (result.getData().getState() == 0) {
                            dismissProgressDialog();
                            new GirlVideoStartForbiddenDialog(MissionMatchActivity.this, result.getData()).show();
                        }
                    }
                }
        );
    }

    void updateMatchUi(boolean isMatching) {
    }

    /**
     * Vibrates for 500 ms, swaps the waiting animation for the candidate card, and shows up to two
     * tags. A null tag list becomes empty, so the tag row hides.
     */
    void showMatchSuccess(MatchMissionBean matchMissionBean) {
        try {
            LoveClubUtils.vibrate(AppContext.getContext(), 500L);
        } catch (Exception e) {
            LoveClubLogger.getInstance().logException(e);
        }
        binding.lottieMatching.clearAnimation();
        binding.lottieMatching.setVisibility(View.GONE);
        binding.matchResult.setVisibility(View.VISIBLE);
        binding.matchContentAnimation.setVisibility(View.VISIBLE);
        chatContainer.setVisibility(View.GONE);
        ImageLoader.loadImageRes(binding.matchResult, R.drawable.back_chat_voice, R.drawable.back_chat_voice);
        LoveClubUtils.setGenderBadgeLight(binding.tvAge, matchMissionBean.getSex(), matchMissionBean.getAge());
        binding.matchNickname.setText("" + matchMissionBean.getNickname());
        binding.tvUserDesc.setText("" + matchMissionBean.getContent());
        if (matchMissionBean.getTags() == null) {
            matchMissionBean.setTags(new ArrayList<String>());
        }
        if (matchMissionBean.getTags() != null && matchMissionBean.getTags().size() > 0) {
            binding.lvTag.setVisibility(View.VISIBLE);
            binding.tvTagFirst.setVisibility(View.VISIBLE);
            binding.tvTagFirst.setText(matchMissionBean.getTags().get(0));
            if (matchMissionBean.getTags().size() > 1) {
                binding.tvTagSecond.setVisibility(View.VISIBLE);
                binding.tvTagSecond.setText(matchMissionBean.getTags().get(1));
            } else {
                binding.tvTagSecond.setVisibility(View.GONE);
            }
        } else {
            binding.lvTag.setVisibility(View.GONE);
        }
        ImageLoader.loadImageUrl(successPhotoLeft, UserLoginInfo.getInstance().getAppface());
        // The connecting animation and the candidate photos are loaded only when a photo URL is
        // present.
        if (!TextUtils.isEmpty(matchMissionBean.getTappface())) {
            binding.lottieTuser.clearAnimation();
            binding.lottieTuser.setImageAssetsFolder("match");
            binding.lottieTuser.setAnimation(R.raw.match_connecting);
            binding.lottieTuser.playAnimation();
            binding.lottieTuser.setRepeatCount(0);
            LoveClubUtils.loadCircleImage(this, matchMissionBean.getTappface(), 0, successPhotoRight);
            ImageLoader.loadImageUrl(binding.missionSuccessPhotoViewRight, matchMissionBean.getTappface());
        }
        if (!TextUtils.isEmpty(matchMissionBean.getFlag())) {
            ImageLoader.loadFlagImage(binding.ivFlag, matchMissionBean.getFlag());
        }

        successView.setVisibility(View.VISIBLE);
        // 心跳动画
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1.1f, 0.7f);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1.1f, 0.7f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.ivHeart, holderX, holderY).setDuration(600);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.start();

        // matchingView
        PropertyValuesHolder holderX2 = PropertyValuesHolder.ofFloat("alpha", 0.4f, 1.0f);
        PropertyValuesHolder holderY2 = PropertyValuesHolder.ofFloat("scaleX", 0.1f, 1.0f);
        PropertyValuesHolder holderXY2 = PropertyValuesHolder.ofFloat("scaleY", 0.1f, 1.0f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(matchingView, holderY2, holderXY2, holderX2).setDuration(600);
        objectAnimator2.setInterpolator(new LinearInterpolator());
        objectAnimator2.start();
    }

    /**
     * Shows the success card whatever the state is, using the candidate stored by showMission, so
     * showMission must run first. Two seconds later it switches to the chat view.
     */
    @Override
    public void onStateChanged(AgoraAVChatState state) {
        showMatchSuccess(matchBean);
        if (handler == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showChatView();
            }
        }, 2000);
    }

    /**
     * Hides the match card behind the chat container and keeps matching true, so no new request
     * can start.
     */
    void showChatView() {
        setMatching(true);
        binding.matchContentAnimation.setVisibility(View.GONE);
        chatContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Both steps act only when isMatchEnabled returns true.
     */
    public void startMatching() {
        startIfEnabled();
        startVideoMatch();
    }

    /**
     * Ends the screen after freeing the matching view.
     */
    @Override
    public void onAccept() {
        setMatching(false);
        if (avChatView != null) {
            avChatView.release();
        }
        finish();
    }


    /**
     * Adds the surface only when it has no parent, because adding a view that already has a parent
     * throws IllegalStateException.
     */
    public void attachVideoView() {
        if (glSurfaceView == null) return;
        if (glSurfaceView != null && glSurfaceView.getParent() == null) {
            binding.fvParent.addView(glSurfaceView);
        }
        if (isMatchEnabled())
            LiveStreamManager.getInstance().onResumeStream();
    }

    void setMatching(boolean value) {
        this.matching = value;
    }

    /**
     * Clears matching first so that requestMatch's guard lets the new attempt through. It restores
     * the waiting view and asks again after 2 s.
     */
    @Override
    public void onReject() {
        setMatching(false);
        if (avChatView != null) {
            avChatView.release();
        }
        binding.matchResult.setVisibility(View.GONE);
        binding.matchContentAnimation.setVisibility(View.VISIBLE);
        chatContainer.setVisibility(View.GONE);
        resetBackgroundAnimation();
        if (handler == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestMatch();
            }
        }, 2000);

    }

    @Override
    public void onStopMatch() {
        onReject();
    }

    @Override
    public AgoraAVChatType getChatType() {
        return this.chatType;
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void handIntent(Intent intent) {
        super.handIntent(intent);
        // The default is 4 when the extra is missing; any value other than 4 selects audio.
        int type = intent.getIntExtra(ParamKeys.MATCH_TYPE, 4);
        // type=4视频，3语音
        chatType = type == 4 ? AgoraAVChatType.VIDEO : AgoraAVChatType.AUDIO;
    }

    /**
     * Light status-bar text, and records the bar height used by initViews.
     */
    @Override
    protected void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false, 0.2f);
        immersionBar.init();

        // 状态栏高度
        statusBarHeight = ImmersionBar.getStatusBarHeight(this);
    }

    /**
     * The binding must exist before initViews, and initCircleViews must create the handler before
     * requestMatch schedules its timeout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MissionMatchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        activityRef = new WeakReference<>(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();
        initCircleViews();
        requestMatch();
    }

    /**
     * Nulling the handler makes network callbacks that arrive late skip their posts. Errors while
     * releasing the chat view are ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.lottieMatching.clearAnimation();
        try {
            if (avChatView != null) {
                avChatView.release();
            }
        } catch (Exception e) {
        }
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
            handler.removeCallbacks(showGirlTask);
            handler = null;
        }
    }

    /**
     * Stops the rotation and the count polling and tells the server the mission stopped. paused is
     * set only in onStop, so the avatar loop keeps going until then.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopMission();

        if (circleView != null) {
            circleView.clearAnimation();
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(pollTask);
        }
    }

    /**
     * Restarts the rotation from the beginning and reloads the mission, which restarts the avatar
     * loop. It restarts polling once, with an immediate first update.
     */
    @Override
    protected void onResume() {
        super.onResume();

        paused = false;
        if (rotateAnimation != null && circleView != null) {
            circleView.clearAnimation();
            circleView.startAnimation(rotateAnimation);
        }
        fetchMission();
        if (handler != null) {
            handler.removeCallbacks(pollTask);
            handler.post(pollTask);
        }
    }

    /**
     * Sets paused so showGirlTask stops rescheduling itself, and stops the rotation and polling.
     */
    @Override
    protected void onStop() {
        super.onStop();
        paused = true;

        if (circleView != null) {
            circleView.clearAnimation();
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(pollTask);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mission_back:
                finish();
                break;
            // Passes the same 3 and 4 type codes, as a string, to the logs screen, and reports the
            // event with the user's sex.
            case R.id.mission_logs_btn:
                Intent intent = new Intent(activityRef.get(), MissionLogsActivity.class);
                intent.putExtra("type", chatType == AgoraAVChatType.AUDIO ? "3" : "4");
                startActivity(intent);
                StatisticsUtil.reportEvent(AppConstants2.EVENT_MISSION_LOGS, "" + UserLoginInfo.getInstance().getSex());
                break;
            default:
                break;
        }
    }


    /**
     * Restarts the rotation only if it had already started, so the circle does not start turning
     * before onResume.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (rotateAnimation != null && circleView != null && rotateAnimation.hasStarted()) {
            circleView.clearAnimation();
            circleView.startAnimation(rotateAnimation);
        }
    }

    /**
     * Moves the next requestMatch to 2 s from now, replacing the 80 s timeout.
     */
    @Override
    public void onStartMatch() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 2000);
    }

    @Override
    public boolean isCalling() {
        return matching;
    }

    /**
     * Synchronized and ignored while a match is active. The matching view is created once and
     * reused for every later candidate.
     */
    @Override
    public synchronized void showMission(MatchMissionBean matchMissionBean) {
        if (matching) {
            return;
        }
        this.matchBean = matchMissionBean;
        setMatching(true);

        if (avChatView == null) {
            avChatView = new AgoraMatchingView(this, chatContainer, this);
        }
        avChatView.startMatching(matchMissionBean, chatType);
    }
}
