/*
 * Shows a waiting screen while a mission match is pending. It keeps the screen on, loads the
 * user's avatar from the "appface" extra, and loops background music while the activity is in the
 * foreground. A CountDownTimer sized by the "mission_type" extra ends the wait: type 2 shows a
 * busy toast and logs a statistics event, while other types show a match-failed toast, and both
 * then finish the activity. The player is created in onResume and released in onPause. onPause
 * also posts the mission status whenever hasMatched is false.
 */
package com.bradavel.live.club.love.mission.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.R;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.bradavel.live.ui.activitys.base.BaseActivity;

import com.bradavel.live.club.love.AppConstants;
import app.net.response.BaseResponse;

import com.mt.http.net.JsonResponseHandler;

import java.io.IOException;
import java.util.HashMap;

public class MissionApplyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;

    private MediaPlayer player;

    private SimpleDraweeView ballView;
    private View waitingView;
    private View successView;
    private View successContentView;

    private ImageView successPhotoLeft;
    private ImageView successPhotoRight;

    private int missionType;
    private CountDownTimer timer;
    private boolean hasMatched = false;
    /**
     * The wait length in seconds. It is 60 by default and 30 when the mission type is 2.
     */
    private int timeoutSeconds = 60; //默认60秒，类型为2时是30秒

    private void initViews() {
        backButton = findViewById(R.id.mission_back);
        backButton.setOnClickListener(this);
        ballView = findViewById(R.id.mission_ball_view);
        LoveClubUtils.loadAvatarById(ballView, R.drawable.webp_mission_ball);
        waitingView = findViewById(R.id.mission_waiting_view);
        successView = findViewById(R.id.mission_success_view);
        successContentView = findViewById(R.id.mission_success_view_content);
        successPhotoLeft = findViewById(R.id.mission_success_photo_view_left);
        successPhotoRight = findViewById(R.id.mission_success_photo_view_right);
    }

    /**
     * Posts the auth headers to the mission-status endpoint. The response body is ignored.
     */
    private void postMissionStatus() {
        HashMap<String, String> map = LoveClubUtils.buildAuthHeaders();
        RequestParams rp = new RequestParams(map);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.MISSION_STATUS), rp, new JsonResponseHandler(BaseResponse.class) {
            @Override
            public void onSuccess(BaseResponse response) {
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false, 0.2f);
        immersionBar.init();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mission_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_apply);

        // 保持常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initViews();
        //获取任务类型，类型为2时等待30s，默认60s
        missionType = getIntent().getIntExtra("mission_type", 0);
        if (missionType == 2) {
            timeoutSeconds = 30;
        }
        //到达页面，加载头像
        String url = getIntent().getStringExtra("appface");
        // The avatar URL from the intent goes into the left photo, with placeholder resource 0.
        LoveClubUtils.loadPlaceholderImage(AppContext.getContext(), url, 0, successPhotoLeft);

        // Cancels any timer that still exists before a new one replaces it, so two countdowns
        // never run at once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // For type 2 this is 30 × 1000 = 30000 ms, ticking every 1000 ms. onTick does nothing, so
        // only the expiry acts.
        timer = new CountDownTimer(timeoutSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                //等待结束，匹配失败
                if (missionType == 2) {
                    LoveClubUtils.showToastText(LoveClubUtils.getString3(R.string.discover_busy));
                    StatisticsUtil.onEvent(AppConstants.EVENT_MATCH_BUSY, UserLoginInfo.getInstance().getSex() + "");
                } else {
                    LoveClubUtils.showToastRes(R.string.match_fail);
                }
                // The timer is cleared after finishing so that onDestroy has nothing left to
                // cancel.
                finish();
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player created in onResume is released here and nulled. Each foreground period
        // therefore gets its own player, and none keeps playing in the background.
        player.release();
        player = null;
        if (!hasMatched) {
            //如果没有匹配成功
            postMissionStatus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        player = new MediaPlayer();
        // A raw resource is read through its descriptor with a start offset and length because it
        // is stored inside the app package. The descriptor is closed once prepare has read it.
        AssetFileDescriptor filefd = getResources().openRawResourceFd(R.raw.mission_music);
        try {
            player.setDataSource(filefd.getFileDescriptor(), filefd.getStartOffset(), filefd.getLength());
            player.prepare();
            filefd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Looping keeps the music playing for as long as the countdown runs.
        player.setLooping(true);
        player.start();
    }

}
