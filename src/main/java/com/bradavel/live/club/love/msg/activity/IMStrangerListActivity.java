/*
 * Shows the user's conversations with strangers as cards. It reads recent contacts from the NIM
 * message service, drops official accounts and friends, clears their unread counts and sorts them
 * newest first, then pages card data for those uids from the server. The uid-keyed recentContacts
 * map joins each card to its last message, which the adapter renders by message type, with voice
 * playback, a translate toggle and a long-press delete. A ripple animation covers the screen for
 * at least three seconds while the first page loads. Only one clip plays at a time, tracked by
 * mediaPlayer, voiceChronometer and playingPosition.
 */
package com.bradavel.live.club.love.msg.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.tools.DoubleUtils;
import com.bradavel.keep.bean.GreetBean;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.dynamic.Dynamic;
import com.bradavel.keep.bean.http.GreetGirlListResponse;
import com.bradavel.keep.bean.http.TranslateResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.RippleBackground;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.sensitive.SensitiveTextHelper;
import com.bradavel.live.club.love.msg.dialog.ClearListDialog;
import com.bradavel.live.club.love.msg.helper.ChatSessionHelper;
import com.bradavel.live.club.love.msg.session.extension.AVChatCustomAttachment;
import com.bradavel.live.club.love.msg.session.extension.BQMMValneZoAttachment;
import com.bradavel.live.club.love.msg.session.extension.DynamicCommentAttachment;
import com.bradavel.live.club.love.msg.session.extension.DynamicGiftAttachment;
import com.bradavel.live.club.love.msg.session.extension.GiftAttachment;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.bean.IMGiftBean;
import com.netease.nim.uikit.bean.SystemMessageConfig;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.cache.GiftCache;
import com.netease.nim.uikit.popuwindow.RecentConstactsItemLongClickPopuWindow;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.e.j;

import app.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IMStrangerListActivity extends BaseActivity implements View.OnClickListener {

    private View emptyView;
    private View emptyButton;

    /**
     * Cards returned by the server, in arrival order. It is the adapter's own backing list, so
     * every add or removal here has to be followed by an adapter notification.
     */
    private List<GreetBean> greetList = new ArrayList<>();
    private RecyclerView recyclerView;
    private GreetListAdapter adapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Stranger contacts keyed by contact id, filled once by loadRecentContacts and then replaced
     * by a LinkedHashMap ordered newest first. The adapter looks up a card's last message here by
     * its uid.
     */
    private HashMap<String, RecentContact> recentContacts = new HashMap<>();
    /**
     * Translated text per uid, created lazily by translate. It holds one entry per user, so a
     * later message from the same uid reuses the stored translation.
     */
    private HashMap<String, String> translationCache;
    /**
     * Page number sent with the next card request. It is advanced before each further load and
     * stepped back when that load fails.
     */
    private int page = 1;
    /**
     * Set once the first page's request finishes, whether it succeeds or fails; hideRippleTask
     * waits for it before leaving the ripple.
     */
    private boolean loaded = false;

    private ClearListDialog clearListMenu;
    private RecentConstactsItemLongClickPopuWindow longClickPopup;

    /**
     * Layout position of the row whose clip is playing, or -1 when none is; stopAudio resets it.
     */
    private int playingPosition = -1;
    private ViewGroup rippleLayout;
    private RippleBackground rippleView;
    private Handler handler;
    /**
     * elapsedRealtime at the tap that started the current clip, used to resync the timer of a row
     * that is rebound while it plays.
     */
    private long playStartTime;
    private MediaPlayer mediaPlayer;
    /**
     * Timer view of the row that is playing; onPrepared starts it and stopAudio resets and clears
     * it.
     */
    private Chronometer voiceChronometer;
    /**
     * Length of the playing clip in milliseconds, written back to the timer when playback stops.
     */
    private long audioDuration;

    private void checkGreetLimit() {
        if (UserLoginInfo.getInstance().getSex() == 2) {
            return;
        }
        if (recentContacts != null && recentContacts.size() < 10) {
        }
    }

    /**
     * 加载打招呼列表.
     */
    private void loadGreetList() {
        Map params = LoveClubUtils.buildAuthHeaders();
        // Only the first request carries the contact ids as a comma-separated list; later pages
        // send only the page number.
        if (page == 1) {
            params.put("uids", buildUidList());
        }
        params.put("page", "" + page);

        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.GREET_GIRL_LIST), new RequestParams(params), new JsonResponseHandler(GreetGirlListResponse.class) {
            @Override
            public void onSuccess(BaseResponse response) {
                smartRefreshLayout.u();
                GreetGirlListResponse greetResponse = (GreetGirlListResponse) response;
                if (response.getResult() == 1 &&
                        greetResponse.getData() != null &&
                        greetResponse.getData().size() > 0) {
                    greetList.addAll(greetResponse.getData());
                    adapter.notifyDataSetChanged();
                    // Once there are at least as many cards as contacts, the same call is made as
                    // for an empty or failed page. For example, with 20 contacts this happens when
                    // the card count reaches 20.
                    if (greetList.size() >= recentContacts.size()) {
                        smartRefreshLayout.x();
                    }
                } else {
                    smartRefreshLayout.x();
                }

                // The choice between list and empty view is made only for the first page.
                // showState ignores it while the ripple is visible, and hideRippleTask repeats the
                // choice after hiding the ripple.
                if (page == 1) {
                    loaded = true;
                    showState(greetList.size() > 0 ? 1 : 2);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A first-page failure ends loading and shows the empty state. A later failure
                // undoes the increment, so the next load asks for the same page again: page 3
                // fails, page drops back to 2, and the next load sends 3 again.
                if (page == 1) {
                    loaded = true;
                    showState(2);
                } else {
                    smartRefreshLayout.u();
                    page--;
                }
            }
        });
    }

    private String buildUidList() {
        // Joins the keys with commas and cuts off the trailing one, so keys a and b give "a,b,"
        // and then "a,b". With an empty map the substring end is -1 and it throws, so it must only
        // run when contacts exist, which loadRecentContacts checks before the first load. After
        // sortByTime the ids come out newest first.
        StringBuilder sb = new StringBuilder();
        for (String uid : recentContacts.keySet()) {
            sb.append(uid);
            sb.append(",");
        }
        String uidList = sb.substring(0, sb.length() - 1);
        return uidList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_stranger_list);

        // Views are bound before any loading starts, because the load callbacks call showState and
        // touch the adapter.
        initViews();
        loadRecentContacts();
    }

    private void initMediaPlayer() {
        // A player is built only when none exists. stopAudio releases it and sets it to null, so
        // each clip gets a fresh player carrying these listeners.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback and its timer start only once the asynchronous preparation
                    // finishes. The timer base is set to now so it counts up from zero.
                    if (voiceChronometer != null) {
                        voiceChronometer.setBase(SystemClock.elapsedRealtime());
                        voiceChronometer.start();
                    }
                    mediaPlayer.start();
                }
            });
            // Completion and error both end in stopAudio, which releases the player and puts the
            // row timer back to the clip length.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopAudio();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LoveClubUtils.showToastText("播放失败");
                    stopAudio();
                    return false;
                }
            });
        }
    }

    private void loadRecentContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                // On failure or a null list the method returns without showing any state.
                if (code != ResponseCode.RES_SUCCESS || recents == null) {
                    return;
                }

                // 加载最近联系人
                for (RecentContact recent : recents) {
                    String account = recent.getContactId();
                    // Official accounts and friends are skipped, so the map holds strangers only.
                    if (SystemMessageConfig.isOfficialId(account) || UserLoginInfo.getInstance().isFriend(account)) {
                        continue;
                    }
                    // Opening this list clears the unread count of each stranger conversation it
                    // includes.
                    if (recent.getUnreadCount() > 0) {
                        NIMClient.getService(MsgService.class).clearUnreadCount(recent.getFromAccount(),
                                SessionTypeEnum.P2P);
                    }
                    recentContacts.put(account, recent);
                    // The check comes after the put, so the loop stops once the map holds 201
                    // entries.
                    if (recentContacts.size() > 200) {
                        break;
                    }
                }

                if (recentContacts.size() > 0) {
                    // Sorted before the first load so that buildUidList sends the ids newest
                    // first.
                    recentContacts = sortByTime(recentContacts);
                    // The ripple goes up before the request, so the first page's result waits
                    // behind it until hideRippleTask runs.
                    showState(0);
                    loadGreetList();
                } else {
                    showState(2);
                }
            }
        });
    }

    private void playAudio(String url) {
        try {
            initMediaPlayer();
            // setDataSource needs an idle player, which initMediaPlayer supplies once stopAudio
            // has discarded the previous one. prepareAsync returns at once, and playback starts in
            // the onPrepared listener.
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            // Any exception during setup shows its message, is logged, and resets the playback
            // state through stopAudio.
            LoveClubUtils.showToastText("播放错误：" + e.getMessage());
            LoveClubLogger.getInstance().logException(e);
            stopAudio();
        }
    }

    private void showState(int state) {
        // State 0 shows the ripple, 1 shows the card list and 2 shows the empty view.
        switch (state) {
            case 0:
                rippleLayout.setVisibility(View.VISIBLE);
                rippleView.startRippleAnimation();
                // The ripple stays up for at least 3000 ms before hideRippleTask first checks
                // whether it can be hidden.
                handler.postDelayed(hideRippleTask, 3000);
                smartRefreshLayout.setVisibility(View.GONE);
                break;
            case 1:
                // While the ripple is visible, states 1 and 2 do nothing, and hideRippleTask
                // applies the final state after hiding it. The ripple starts out hidden, so a
                // state requested before state 0, such as the no-contacts path in
                // loadRecentContacts, takes effect at once.
                if (rippleLayout.getVisibility() == View.GONE) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    checkGreetLimit();
                }
                break;
            case 2:
                if (rippleLayout.getVisibility() == View.GONE) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                break;
        }
    }

    private Runnable hideRippleTask = new Runnable() {
        @Override
        public void run() {
            // If the first page has not arrived after three seconds, the ripple stays and this
            // task looks again shortly.
            if (loaded) {
                // The visibility check keeps the switch to the list or empty view from running
                // when the ripple is already gone.
                if (rippleLayout.getVisibility() == View.VISIBLE) {
                    rippleView.stopRippleAnimation();
                    rippleLayout.setVisibility(View.GONE);
                    showState(greetList.size() > 0 ? 1 : 2);
                }
            } else {
                // Example: if the first page finishes at 4.2 s, the checks at 3.0, 3.5 and 4.0 s
                // find loaded false, and the one at 4.5 s hides the ripple.
                handler.postDelayed(this, 500);
            }
        }
    };

    private void showLongClickMenu(final int position) {
        // The popup is built once and reused. Its item listener is replaced on every long press so
        // that it captures that press's position.
        if (longClickPopup == null) {
            longClickPopup = new RecentConstactsItemLongClickPopuWindow(this, 100, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        //监听
        longClickPopup.setOnPopuItemclickListener(new RecentConstactsItemLongClickPopuWindow.OnPopuItemclickListener() {
            @Override
            public void click(int index) {
                // Only index 0 is handled; it deletes the conversation stored for the card's uid
                // and removes the card.
                switch (index) {
                    case 0:
                        ChatSessionHelper.deleteConversation(recentContacts.get(greetList.get(position).getUid()));
                        greetList.remove(position);
                        adapter.notifyItemRemoved(position);
                        // The range change makes the rows after the removed one rebind, so the
                        // positions they use for later long presses and playback match their new
                        // places.
                        adapter.notifyItemRangeChanged(position, greetList.size());
                        if (greetList.size() == 0) {
                            showState(2);
                        }
                        longClickPopup.dismiss();
                        // Playback is stopped only when the removed row was the one playing.
                        if (mediaPlayer != null && mediaPlayer.isPlaying() && position == playingPosition) {
                            stopAudio();
                        }
                        break;
                }
            }
        });
        //显示PopupWindow
        View rootView = findViewById(R.id.smart_refresh_layout);
        longClickPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    private HashMap<String, RecentContact> sortByTime(HashMap<String, RecentContact> oldMap) {
        Set<Map.Entry<String, RecentContact>> entries = oldMap.entrySet();
        List<Map.Entry<String, RecentContact>> listEntries = new ArrayList<>(entries);
        //对所有键值对进行排序
        Collections.sort(listEntries, (o1, o2) -> {
            // Uses the sign of the long difference instead of casting it to int, which could flip
            // the sign for large gaps. A larger time sorts first: times 100 and 250 give -150, the
            // comparator returns 1, and 250 comes before 100.
            long result = o1.getValue().getTime() - o2.getValue().getTime();
            if (result == 0) {
                return 0;
            } else if (result > 0) {
                return -1;
            } else {
                return 1;
            }
        });
        //将排好序的键值对数据重新封装为LinkedHashMap
        LinkedHashMap<String, RecentContact> newMap = new LinkedHashMap<>();
        // A LinkedHashMap keeps insertion order, so the sorted order survives later iteration over
        // the map.
        for (Map.Entry<String, RecentContact> entry : listEntries) {
            newMap.put(entry.getKey(), entry.getValue());
        }

        return newMap;
    }

    private void initViews() {
        View topBack = findViewById(R.id.top_back);
        ImageView topRight = findViewById(R.id.top_right_menu);
        topBack.setOnClickListener(this);
        topRight.setOnClickListener(this);

        emptyView = findViewById(R.id.card_list_empty);
        emptyButton = findViewById(R.id.card_list_empty_btn);
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.f(false);
        // The callback registered here advances page before fetching, so loadGreetList always sees
        // the number of the page it is requesting.
        smartRefreshLayout.M(new com.scwang.smartrefresh.layout.f.b() {
            @Override
            public void b(j refreshLayout) {
                page++;
                loadGreetList();
            }
        });
        recyclerView = findViewById(R.id.card_list);
        // The adapter shares the greetList instance, so entries added in loadGreetList appear
        // after notifyDataSetChanged.
        adapter = new GreetListAdapter(R.layout.greet_list_item, greetList);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showLongClickMenu(position);
                // Returning true consumes the long press.
                return true;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        emptyButton.setOnClickListener(this);
        // A Handler created with no arguments uses the current thread's looper, here the main
        // thread, and runs the ripple checks.
        handler = new Handler();
        rippleLayout = findViewById(R.id.card_ripple_layout);
        // The ripple starts hidden, and showState reads its visibility to decide whether to defer
        // a state.
        rippleLayout.setVisibility(View.GONE);
        rippleView = findViewById(R.id.card_ripple_view);
    }

    public static class ViewHolder extends BaseViewHolder {

        /**
         * Whether contentText currently shows a translation. convert resets it because holders are
         * reused for other cards.
         */
        boolean translated;

        SimpleDraweeView avatar;
        TextView nickname;
        TextView titleText;
        TextView introText;
        TextView timeText;

        View onlineIcon;
        View authIcon;
        TextView hiButton;
        ImageView noLikeIcon;

        TextView contentText;
        SimpleDraweeView contentImage;
        ImageView contentGiftIcon;
        TextView contentGiftNum;
        ViewGroup voiceLayout;
        Chronometer voiceTime;
        Button translateButton;


        public ViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.greet_card_item_appface);
            nickname = itemView.findViewById(R.id.greet_card_item_nickname);
            introText = itemView.findViewById(R.id.greet_card_item_intro);
            timeText = itemView.findViewById(R.id.greet_card_item_time);
            onlineIcon = itemView.findViewById(R.id.greet_card_item_online);
            authIcon = itemView.findViewById(R.id.greet_card_item_auth);
            noLikeIcon = itemView.findViewById(R.id.card_no_like);
            hiButton = itemView.findViewById(R.id.greet_card_item_hi);

            contentText = itemView.findViewById(R.id.greet_card_item_content_text);
            contentImage = itemView.findViewById(R.id.greet_card_item_content_img);
            contentGiftIcon = itemView.findViewById(R.id.greet_card_item_content_gift);
            contentGiftNum = itemView.findViewById(R.id.greet_card_item_content_gift_num);
            voiceLayout = itemView.findViewById(R.id.greet_card_item_content_voice);
            voiceTime = itemView.findViewById(R.id.greet_card_item_content_voice_time);
            translateButton = itemView.findViewById(R.id.greet_card_item_translation);
            titleText = itemView.findViewById(R.id.greet_card_item_title);
        }
    }

    private class GreetListAdapter extends BaseQuickAdapter<GreetBean, ViewHolder> {

        public GreetListAdapter(int layoutResID, List<GreetBean> data) {
            super(layoutResID, data);
        }

        @Override
        protected void convert(ViewHolder helper, GreetBean item) {
            ImageLoader.loadImage(helper.avatar, item.getAppface());
            helper.nickname.setText(item.getNickname());
            // The intro is the age followed by the distance and skill when present, joined by "·",
            // for example "25岁·<distance>·<skill>". The distance is left out when formatDistance
            // returns "未知距离".
            String desc = item.getAge() + "岁";
            String distanceShow = LoveClubUtils.formatDistance(item.getDistance(), item.getLocation());
            if (!distanceShow.equals("未知距离")) {
                desc += "·" + distanceShow;
            }
            if (!TextUtils.isEmpty(item.getSkill())) {
                desc += "·" + item.getSkill();
            }
            helper.introText.setText(desc);
            if (item.getOnline_flg() == 1) {
                helper.onlineIcon.setVisibility(View.VISIBLE);
            } else {
                helper.onlineIcon.setVisibility(View.GONE);
            }
            if (item.getIsVerfy() == 1) {
                helper.authIcon.setVisibility(View.VISIBLE);
            } else {
                // An unverified user gets INVISIBLE, which keeps the badge's space in the layout;
                // an offline user's icon is removed entirely with GONE.
                helper.authIcon.setVisibility(View.INVISIBLE);
            }

            View.OnClickListener openUserInfoClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The uid is passed through Integer.valueOf, so it has to be numeric.
                    Navigator.openUserInfo(IMStrangerListActivity.this, Integer.valueOf(item.getUid()), item.getAppface());
                }
            };
            helper.avatar.setOnClickListener(openUserInfoClick);
            helper.nickname.setOnClickListener(openUserInfoClick);

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatSessionHelper.startChatting(IMStrangerListActivity.this, item.getUid(),  null, item.getNickname());
                }
            });
            helper.hiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hi button opens the card message screen with the receiver id and
                    // nickname as extras, sliding in from the bottom.
                    Intent intent = new Intent(IMStrangerListActivity.this, IMStrangerCardMsgActivity.class);
                    intent.putExtra("receiverId", item.getUid());
                    intent.putExtra("nickname", item.getNickname());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }
            });

            // Every optional part is reset before binding, because a recycled holder still shows
            // the previous card's content.
            helper.contentImage.setVisibility(View.GONE);
            helper.contentGiftIcon.setVisibility(View.GONE);
            helper.contentGiftNum.setVisibility(View.GONE);
            helper.voiceLayout.setVisibility(View.GONE);
            helper.translateButton.setVisibility(View.GONE);
            helper.translated = false;

            // A card with no matching contact shows only its header, and its message area stays in
            // the reset state.
            RecentContact recent = recentContacts.get(item.getUid());
            if (recent != null) {

                // Stops a timer that may still be ticking on a reused holder while some clip is
                // playing.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    helper.voiceTime.stop();
                }

                helper.timeText.setText(TimeUtil.getTimeShowString(recent.getTime()));
                if (recent.getMsgType() == MsgTypeEnum.text) {

                    // The content is decoded. Messages from others are also filtered for their
                    // sender, while the user's own messages are not.
                    String decodedStr = SensitiveTextHelper.decode(recent.getContent());
                    if (!UserLoginInfo.getInstance().isSelf(recent.getFromAccount())) {
                        decodedStr = SensitiveTextHelper.filterTextForUser(decodedStr, recent.getFromAccount());
                    }
                    helper.titleText.setText(R.string.send_msg_hello);
                    helper.contentText.setVisibility(View.VISIBLE);
                    helper.translateButton.setVisibility(View.VISIBLE);
                    // The toggle shows the fetched or cached translation when turned on and the
                    // decoded original when turned off.
                    helper.translateButton.setOnClickListener(v -> {
                        helper.translated = !helper.translated;
                        if (helper.translated) {
                            translate(item.getUid(),
                                    SensitiveTextHelper.decode(recent.getContent()),
                                    helper.contentText);
                        } else {
                            helper.contentText.setText(SensitiveTextHelper.decode(recent.getContent()));
                        }
                    });

                    helper.contentText.setText(decodedStr);
                } else if (recent.getMsgType() == MsgTypeEnum.image) {
                    helper.titleText.setText(R.string.send_msg_hello);
                    helper.contentText.setVisibility(View.VISIBLE);
                    helper.contentText.setText(R.string.msg_type_img);
                } else if (recent.getMsgType() == MsgTypeEnum.audio) {
                    helper.titleText.setText(R.string.send_msg_hello);
                    helper.contentText.setVisibility(View.GONE);
                    helper.contentImage.setVisibility(View.GONE);
                    helper.contentGiftIcon.setVisibility(View.GONE);
                    helper.voiceLayout.setVisibility(View.VISIBLE);

                    // The cast relies on getMsgType being audio, as checked above.
                    AudioAttachment audioAttachment = (AudioAttachment) recent.getAttachment();
                    LoveClubLogger.getInstance().debug(audioAttachment.getUrl());
                    if (mediaPlayer != null && mediaPlayer.isPlaying() && helper.getLayoutPosition() == playingPosition) {
                        // The base works out to playStartTime, so a playing row that is rebound
                        // keeps counting from when its clip started. For example, a clip started 7
                        // s ago shows 0:07 and keeps running.
                        helper.voiceTime.setBase(SystemClock.elapsedRealtime() - (SystemClock.elapsedRealtime() - playStartTime));
                        helper.voiceTime.start();
                    } else {
                        // A stopped timer shows the clip length. The base is now minus the
                        // duration in ms, so 4000 shows 0:04.
                        helper.voiceTime.setBase(SystemClock.elapsedRealtime() - audioAttachment.getDuration());
                        helper.voiceLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!DoubleUtils.isFastDoubleClick()) {
                                    boolean playNew = false;
                                    // The decision is made before stopAudio because stopAudio
                                    // resets playingPosition to -1. Tapping the playing row only
                                    // stops it, while tapping another row stops the current clip
                                    // and starts the new one.
                                    if (helper.getLayoutPosition() != playingPosition) {
                                        playNew = true;
                                    }
                                    if (mediaPlayer != null) {
                                        stopAudio();
                                    }
                                    if (playNew) {
                                        // These fields must be set before playAudio, because
                                        // onPrepared starts voiceChronometer and stopAudio
                                        // restores audioDuration to it.
                                        voiceChronometer = helper.voiceTime;
                                        audioDuration = audioAttachment.getDuration();
                                        playingPosition = helper.getLayoutPosition();
                                        playStartTime = SystemClock.elapsedRealtime();
                                        playAudio(audioAttachment.getUrl());
                                    }
                                }
                            }
                        });
                    }

                    LoveClubLogger.getInstance().debug(audioAttachment.getUrl());
                    // Returns early, which skips the resets at the end of the method that would
                    // hide voiceLayout.
                    return;
                } else if (recent.getMsgType() == MsgTypeEnum.custom) {
                    MsgAttachment attach = recent.getAttachment();
                    if (attach instanceof DynamicCommentAttachment) {
                        DynamicCommentAttachment commentAttachment = (DynamicCommentAttachment) attach;
                        Dynamic dy = commentAttachment.getDynamic();
                        helper.translateButton.setVisibility(View.VISIBLE);
                        helper.translateButton.setOnClickListener(v -> {
                            helper.translated = !helper.translated;
                            if (helper.translated) {
                                translate(item.getUid(),
                                        SensitiveTextHelper.decode(commentAttachment.getBQMMContent().getContent()),
                                        helper.contentText);
                            } else {
                                helper.contentText.setText(SensitiveTextHelper.decode(commentAttachment.getBQMMContent().getContent()));
                            }
                        });

                        helper.titleText.setText(R.string.send_msg_comment);
                        helper.contentText.setVisibility(View.VISIBLE);
                        // The comment text is filtered for its sender, and its emoticons are
                        // rendered by MoonUtil.
                        String content = SensitiveTextHelper.filterTextForUser(commentAttachment.getBQMMContent().getContent(), recent.getFromAccount());
                        MoonUtil.identifyFaceExpression(AppContext.getContext(), helper.contentText, content, 0);
                        helper.contentImage.setVisibility(View.VISIBLE);
                        helper.contentGiftIcon.setVisibility(View.GONE);
                        helper.voiceLayout.setVisibility(View.GONE);
                        String imgUrl = null;
                        // Thumbnail: the first picture for a "pic" dynamic that has images,
                        // otherwise the video poster, otherwise null is passed to ImageLoader.
                        if (dy.getType().equals("pic") && dy.getImgs() != null && dy.getImgs().size() > 0) {
                            imgUrl = dy.getImgs().get(0).getUrl();
                        } else if (dy.getVideo() != null) {
                            imgUrl = dy.getVideo().getPost();
                        }
                        ImageLoader.loadImage(helper.contentImage, imgUrl);
                        return;
                    } else if (attach instanceof GiftAttachment) {
                        GiftAttachment giftAttachment = (GiftAttachment) attach;
                        helper.titleText.setText(R.string.send_msg_gift);
                        helper.contentText.setVisibility(View.VISIBLE);
                        helper.contentImage.setVisibility(View.VISIBLE);
                        helper.contentGiftIcon.setVisibility(View.VISIBLE);
                        helper.voiceLayout.setVisibility(View.GONE);
                        // A dynamic gift also shows the dynamic's thumbnail, while a plain gift
                        // hides the image.
                        if (attach instanceof DynamicGiftAttachment) {
                            DynamicGiftAttachment dyAttach = (DynamicGiftAttachment) attach;
                            Dynamic dy = dyAttach.getDynamic();
                            String imgUrl = null;
                            if (dy.getType().equals("pic") && dy.getImgs() != null && dy.getImgs().size() > 0) {
                                imgUrl = dy.getImgs().get(0).getUrl();
                            } else if (dy.getVideo() != null) {
                                imgUrl = dy.getVideo().getPost();
                            }
                            ImageLoader.loadImage(helper.contentImage, imgUrl);
                            helper.contentImage.setVisibility(View.VISIBLE);
                        } else {
                            helper.contentImage.setVisibility(View.GONE);
                        }
                        String giftUrl = null;
                        // The gift icon uses the attachment's own pic when both pic and name are
                        // set. Otherwise the id is searched in the regular, special and off gift
                        // lists in that order, the first match wins, and the URL is built from its
                        // id. With no match the icon is not loaded.
                        if (!TextUtils.isEmpty(giftAttachment.getPic()) &&
                                !TextUtils.isEmpty(giftAttachment.getGiftName())) {
                            giftUrl = giftAttachment.getPic();
                        } else {
                            IMGiftBean.IMGift giftbean = null;
                            for (int n = 0; n < GiftCache.getInstance().getGiftList().size(); n++) {
                                if (giftAttachment.getGiftID().equals(GiftCache.getInstance().getGiftList().get(n).getGiftid())) {
                                    giftbean = GiftCache.getInstance().getGiftList().get(n);
                                    break;
                                }
                            }
                            if (giftbean == null && GiftCache.getInstance().getSpecialGiftList() != null) {
                                for (int n = 0; n < GiftCache.getInstance().getSpecialGiftList().size(); n++) {
                                    if (giftAttachment.getGiftID().equals(GiftCache.getInstance().getSpecialGiftList().get(n).getGiftid())) {
                                        giftbean = GiftCache.getInstance().getSpecialGiftList().get(n);
                                        break;
                                    }
                                }
                            }
                            if (giftbean == null && GiftCache.getInstance().getOffGiftList() != null) {
                                for (int n = 0; n < GiftCache.getInstance().getOffGiftList().size(); n++) {
                                    if (giftAttachment.getGiftID().equals(GiftCache.getInstance().getOffGiftList().get(n).getGiftid())) {
                                        giftbean = GiftCache.getInstance().getOffGiftList().get(n);
                                        break;
                                    }
                                }
                            }
                            if (giftbean != null) {
                                giftUrl = ApiUrls.getGiftImageUrl(giftbean.getGiftid());
                            }
                        }

                        if (!TextUtils.isEmpty(giftUrl)) {
                            ImageLoader.loadImage(helper.contentGiftIcon, giftUrl);
                        }
                        // For example, a gift count of 3 gives "×3".
                        helper.contentText.setText(String.valueOf("×" + giftAttachment.getGiftNum()));
                        return;
                    } else if (attach instanceof BQMMValneZoAttachment) {
                        helper.titleText.setText(R.string.send_msg_hello);
                        helper.contentText.setVisibility(View.VISIBLE);
                        BQMMValneZoAttachment bqMsg = (BQMMValneZoAttachment) attach;
                        // Uses the sticker's push text when it is present, otherwise a generic
                        // sticker label.
                        String notice = bqMsg.getBQMMContent() != null && bqMsg.getBQMMContent().getPushContent() != null ?
                                bqMsg.getBQMMContent().getPushContent() :
                                LoveClubUtils.getString3(R.string.msg_type_bq);

                        helper.contentText.setText(notice);
                    } else if (attach instanceof AVChatCustomAttachment) {
                        helper.titleText.setText(R.string.send_msg_hello);
                        helper.contentText.setVisibility(View.VISIBLE);
                        helper.contentImage.setVisibility(View.GONE);
                        helper.contentGiftIcon.setVisibility(View.GONE);
                        helper.voiceLayout.setVisibility(View.GONE);
                        AVChatCustomAttachment avAttachment = (AVChatCustomAttachment) attach;
                        // Type 3 is labelled as an audio call and type 4 as a video call.
                        if (avAttachment.getType() == 3) {
                            helper.contentText.setText(R.string.msg_type_avchat_audio);
                        } else if (avAttachment.getType() == 4) {
                            helper.contentText.setText(R.string.msg_type_avchat_video);
                        }
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }

                // Only the text, image and sticker branches reach this point; every other branch
                // has already returned.
                helper.contentImage.setVisibility(View.GONE);
                helper.contentGiftIcon.setVisibility(View.GONE);
                helper.voiceLayout.setVisibility(View.GONE);
            }
        }
    }

    private void translate(String uid, String content, TextView contentText) {
        // The progress dialog is shown first and dismissed on each path: cache hit, network
        // failure and success.
        loading();
        if (translationCache == null) {
            translationCache = new HashMap<>();
        }

        // The cache is keyed by uid, not by text, so a stored translation is shown for any message
        // from that user.
        String translation = translationCache.get(uid);
        if (TextUtils.isEmpty(translation)) {
            Map params = LoveClubUtils.buildAuthHeaders();
            params.put("input", content);
            params.put("target_uid", "" + UserLoginInfo.getInstance().getUid());

            ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.TRANSLATE), new RequestParams(params), new JsonResponseHandler(TranslateResponse.class) {
                @Override
                public void onFailure(Throwable throwable) {
                    dismissProgressDialog();
                    LoveClubUtils.showToastRes(R.string.fail_to_net);
                }

                @Override
                public void onSuccess(BaseResponse response) {
                    dismissProgressDialog();
                    TranslateResponse translateResponse = (TranslateResponse) response;
                    // Only a result of 1 with a non-null output updates the view and the cache.
                    // Any other outcome leaves the text unchanged and is not cached, so a later
                    // tap sends the request again.
                    if (translateResponse.getResult() == 1 &&
                            translateResponse.getData() != null &&
                            translateResponse.getData().getOutput() != null) {
                        contentText.setText(translateResponse.getData().getOutput());
                        translationCache.put(uid, translateResponse.getData().getOutput());
                    }
                }
            });
        } else {
            dismissProgressDialog();
            contentText.setText(translation);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is released when the screen stops, so the clip does not keep playing in the
        // background.
        stopAudio();
    }

    private void stopAudio() {
        if (mediaPlayer != null) {
            // Release frees the player. Setting it to null makes initMediaPlayer build a new one
            // and gives callers a null check for "nothing playing".
            mediaPlayer.release();
        }
        mediaPlayer = null;
        if (voiceChronometer != null) {
            voiceChronometer.stop();
            // The stopped timer goes back to the full length, so an audioDuration of 5000 shows
            // 0:05. playingPosition is reset only in this branch, when a timer had been set.
            voiceChronometer.setBase(SystemClock.elapsedRealtime() - audioDuration);
            voiceChronometer = null;
            playingPosition = -1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes a pending ripple check so it does not run after the activity is destroyed.
            handler.removeCallbacks(hideRippleTask);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right_menu:
                // The menu dialog and its listener are built on the first tap and reused on later
                // taps.
                if (clearListMenu == null) {
                    clearListMenu = new ClearListDialog(this, 2);
                    clearListMenu.setButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearListMenu.dismiss();
                            // Any button closes the menu, and only the clear button goes on to ask
                            // for confirmation.
                            if (v.getId() == R.id.dialog_clear_list_btn) {
                                DefaultDialog dlg = new DefaultDialog(IMStrangerListActivity.this);
                                dlg.setMessage("确定清空聊天列表吗？清空后，你与陌生人的聊天记录将不可恢复");
                                dlg.setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dlg.dismiss();
                                        // Deletes every stranger conversation held in the map,
                                        // then shows the empty view.
                                        for (RecentContact contact : recentContacts.values()) {
                                            ChatSessionHelper.deleteConversation(contact);
                                        }
                                        showState(2);
                                    }
                                });
                                dlg.setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dlg.dismiss();
                                    }
                                });
                                dlg.show();
                            }
                        }
                    });
                }
                // Showing the dialog is wrapped so that a failure is logged instead of
                // propagating.
                try {
                    clearListMenu.show();
                } catch (Exception e) {
                    LoveClubLogger.getInstance().logException(e);
                }
                break;
        }
    }
}
