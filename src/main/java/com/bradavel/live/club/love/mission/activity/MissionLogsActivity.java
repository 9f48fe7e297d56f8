/*
 * Lists the user's past mission matches fetched from the server, with an empty-state view that
 * offers a go-match button. onCreate builds the header, the list with its spacing and footer, and
 * the click handlers, then starts in the empty state until fetchLogs answers. A successful
 * response goes through showLogs, which swaps between the list and the empty view. Tapping a row
 * or an avatar opens that user's profile. Each row's button checks whether an audio or video call
 * to that user is available. goMatch launches MissionMatchActivity with a match type derived from
 * chatType, which handIntent sets to VIDEO.
 */
package com.bradavel.live.club.love.mission.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.http.MissionLogsResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.home.view.match.MissionMatchActivity;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.net.response.BaseResponse;

import com.mt.http.net.JsonResponseHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MissionLogsActivity extends BaseActivity {

    private RecyclerView logList;
    /**
     * The list the adapter is built on. The row click handler reads the tapped entry from this
     * field by position.
     */
    private List<MissionLogsResponse.MissionLog> logs = new ArrayList<>();
    private MissionLogAdapter adapter = null;

    private View emptyView;
    private TextView goMatchButton;

    private AgoraAVChatType chatType;

    /**
     * A non-empty result shows the list and replaces the adapter data. A null or empty result
     * shows the empty view and leaves the adapter's data as it was.
     */
    private void showLogs(List<MissionLogsResponse.MissionLog> logs) {
        if (logs != null && logs.size() > 0) {
            emptyView.setVisibility(View.GONE);
            logList.setVisibility(View.VISIBLE);
            adapter.replaceData(logs);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            logList.setVisibility(View.GONE);
        }
    }

    /**
     * Stops without navigating when Navigator.checkPermission(2) fails. Otherwise it opens the
     * match screen and closes this one.
     */
    private synchronized void goMatch() {
        if (!Navigator.checkPermission(2)) {
            return;
        }
        HashMap<String, String> map = LoveClubUtils.buildAuthHeaders();

        String type = "4";
        if (chatType == AgoraAVChatType.VIDEO) {
            type = "4";
        } else {
            type = "3";
        }

        map.put("type", type);


        // VIDEO maps to match type 4 and any other chat type maps to 3.
        int mType = chatType == AgoraAVChatType.VIDEO ? 4 : 3;
        Intent intent = new Intent(ActivityStack.getCurrentActivity(), MissionMatchActivity.class);
        intent.putExtra(ParamKeys.MATCH_TYPE, mType);
        startActivity(intent);
        // This screen finishes so the back button from the match screen does not return to the
        // history list.
        finish();
    }

    /**
     * Requests the logs with the auth headers. Result 1 passes the data to showLogs, any other
     * result toasts the server message, and a transport failure shows the network-failure toast.
     */
    private void fetchLogs() {
        HashMap<String, String> map = LoveClubUtils.buildAuthHeaders();
        RequestParams rp = new RequestParams(map);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.MISSION_LOGS), rp, new JsonResponseHandler(MissionLogsResponse.class) {
            @Override
            public void onSuccess(BaseResponse base) {
                MissionLogsResponse response = (MissionLogsResponse) base;
                if (base.getResult() == 1) {
                    List<MissionLogsResponse.MissionLog> logs = response.getData();
                    showLogs(logs);
                } else {
                    LoveClubUtils.showToastText(base.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }
        });
    }

    @Override
    public void handIntent(Intent intent) {
        super.handIntent(intent);
        chatType = AgoraAVChatType.VIDEO;
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false, 0.2f);
        immersionBar.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_logs);

        RelativeLayout topLayout = findViewById(R.id.top_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        // The header's top margin is set to the status bar height so it sits below the status bar
        // drawn by ImmersionBar.
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this);

        ImageLoader.loadImageRes(findViewById(R.id.root_view), R.drawable.back_chat_voice, R.drawable.back_chat_voice);

        TextView titleText = findViewById(R.id.top_title);
        titleText.setText(LoveClubUtils.getString3(R.string.match_history));

        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        logList = findViewById(R.id.mission_logs_listview);
        logList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MissionLogAdapter(R.layout.mission_logs_item_layout, logs);
        // The first row gets no offset, and every later row gets a 50 dp gap above it.
        logList.addItemDecoration(new RecyclerView.ItemDecoration() {// 添加自定义分割线
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildLayoutPosition(view);
                if (itemPosition == 0) {
                    // 第一个不加偏移量
                } else {
                    outRect.top = ScreenUtil.dip2px(50);
                }
            }
        });

        // The uid is parsed with Integer.valueOf, so a non-numeric uid throws
        // NumberFormatException here.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MissionLogsResponse.MissionLog log = logs.get(position);
                Navigator.openUserInfo(MissionLogsActivity.this, Integer.valueOf(log.getUid()), log.getAppface());
            }
        });
        // The footer is inflated without a parent and is appended below all rows.
        View view = LayoutInflater.from(this).inflate(R.layout.mission_logs_item_bottom, null, false);
        adapter.addFooterView(view);
        logList.setAdapter(adapter);

        emptyView = findViewById(R.id.mission_logs_empty);
        goMatchButton = findViewById(R.id.tv_empty_go_match);
        goMatchButton.setOnClickListener(v -> goMatch());
        // The activity starts in the empty state so that nothing stale shows before fetchLogs
        // returns.
        emptyView.setVisibility(View.VISIBLE);
        logList.setVisibility(View.GONE);

        fetchLogs();
    }

    /**
     * Binds one log entry per row: avatar, nickname, end time, a gender/age badge, an optional
     * flag, and a call button.
     */
    public class MissionLogAdapter extends BaseQuickAdapter<MissionLogsResponse.MissionLog, BaseViewHolder> {

        public MissionLogAdapter(int layoutResId, List<MissionLogsResponse.MissionLog> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MissionLogsResponse.MissionLog item) {
            LoveClubUtils.loadAvatarByUrl(helper.getView(R.id.mission_logs_item_appafce), item.getAppface());
            helper.setText(R.id.mission_logs_item_nickname, item.getNickname());
            helper.setText(R.id.mission_logs_item_time, item.getEtime());
            TextView userAge = helper.getView(R.id.user_age);
            LoveClubUtils.setGenderBadgeLight(userAge, item.getSex(), item.getAge());
            // The area flag is shown only when the entry has a non-empty flag, and it is hidden
            // otherwise so a recycled row does not keep an old flag.
            if (!TextUtils.isEmpty(item.getFlag())) {
                helper.setVisible(R.id.user_area, true);
                ImageLoader.loadFlagImage(helper.getView(R.id.user_area), item.getFlag());
            } else {
                helper.setVisible(R.id.user_area, false);
            }
            ImageView matchingButton = helper.getView(R.id.mission_logs_item_btn);
            // Avatar taps open the profile using the row view's own context rather than the
            // activity reference.
            helper.getView(R.id.mission_logs_item_appafce).setOnClickListener(v -> Navigator.openUserInfo(new WeakReference<>(helper.itemView.getContext()).get(), Integer.valueOf(item.getUid()), item.getAppface()));

            matchingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 3 means an audio call, and any other type means video. For example,
                    // type 4 gives VIDEO. The availability check then decides whether the call can
                    // proceed.
                    AgoraAVChatType chatType = item.getType() == 3 ? AgoraAVChatType.AUDIO : AgoraAVChatType.VIDEO;

                    AgoraAVChatManager.getInstance().checkCallAvailable(MissionLogsActivity.this, item.getUid(), chatType, null);
                }
            });
        }
    }

}
