package com.bradavel.live.club.love.msg.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.bradavel.live.club.love.base.ui.view.card.StackCardsView;
import com.bradavel.live.club.love.base.ui.view.card.adapter.CardAdapterBase;
import com.bradavel.live.club.love.common.helper.picture.PictureLauncher;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.navigation.ActivityTransition;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.device.ApiClient;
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
import com.bradavel.live.club.love.util.ScreenSize;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.cache.PrefsStore;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.bean.IMGiftBean;
import com.netease.nim.uikit.bean.SystemMessageConfig;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.cache.GiftCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import app.net.response.BaseResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IMStrangerCardActivity extends BaseActivity implements View.OnClickListener,
        StackCardsView.OnCardListener {

    private TextView countText;
    private View emptyView, emptyButton, tipsView;
    private ImageButton noLikeButton, likeButton;

    private ViewGroup rippleLayout;
    private RippleBackground rippleView;

    private View btnLayout;
    private StackCardsView cardsView;
    private CardAdapter adapter;

    private int currentIndex = 1;
    private HashMap<String, RecentContact> recentContacts = new HashMap<>();

    private ClearListDialog moreDialog;

    private int page = 1;
    private boolean noMoreData = false;
    private boolean loadFailed = false;

    private Handler handler;
    private MediaPlayer player;
    private PrefsStore prefs;
    private Chronometer voiceTimer;
    private long voiceDuration;

    private HashMap<String, String> translationCache;

    // Hides the searching ripple once the first page has been answered
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadFailed && rippleLayout.getVisibility() == View.VISIBLE) {
                rippleView.stopRippleAnimation();
                rippleLayout.setVisibility(View.GONE);
                showState(adapter.getCount() > 0 ? 1 : 2);
            } else if (!loadFailed) {
                handler.postDelayed(this, 500);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imstranger_card);
        this.prefs = PrefsStore.open(AppContext.getContext(), "version_sp");
        initViews();
        loadRecentContacts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        releasePlayer();
    }

    private void initViews() {
        View topBack = findViewById(R.id.top_back);

        ImageView topMenu = findViewById(R.id.top_right_menu);
        ImageView historyMenu = findViewById(R.id.top_right_history);

        topBack.setOnClickListener(this);
        topMenu.setOnClickListener(this);
        historyMenu.setOnClickListener(this);
        countText = findViewById(R.id.card_list_count);

        emptyView = findViewById(R.id.card_list_empty);
        emptyButton = findViewById(R.id.card_list_empty_btn);

        cardsView = findViewById(R.id.card_list);
        cardsView.addCardListener(this);

        adapter = new CardAdapter(this);
        cardsView.setAdapter(adapter);

        int width = Math.min((int) (ScreenSize.width - ScreenUtil.dip2px(18) * 2),
                (int) (ScreenSize.height - ScreenUtil.dip2px(320)));
        int height = ScreenUtil.dip2px(108) + width;

        cardsView.setItemWidth(width);
        cardsView.setItemHeight(height);

        noLikeButton = findViewById(R.id.card_no_like);
        likeButton = findViewById(R.id.card_like);

        noLikeButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        emptyButton.setOnClickListener(this);

        handler = new Handler();

        rippleLayout = findViewById(R.id.card_ripple_layout);
        rippleLayout.setVisibility(View.GONE);

        rippleView = findViewById(R.id.card_ripple_view);
        tipsView = findViewById(R.id.card_tips);

        btnLayout = findViewById(R.id.card_btn_layout);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) btnLayout.getLayoutParams();
        params.height = (int) (ScreenSize.height * 0.86f);
        params.topMargin = (int) (ScreenSize.height * 0.025f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                cardsView.removeTopCard(2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;

            case R.id.top_right_history:
                startActivity(new Intent(this, IMStrangerListActivity.class));
                break;

            case R.id.top_right_menu:
                if (moreDialog == null) {
                    moreDialog = new ClearListDialog(this, 1);
                    moreDialog.setButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            moreDialog.dismiss();
                            if (recentContacts != null && recentContacts.size() > 0) {
                                int id = v.getId();
                                if (id == R.id.dialog_clear_unread_btn) {
                                    Collection<RecentContact> items = recentContacts.values();
                                    for (RecentContact item : items) {
                                        if (!item.getContactId().equals(SystemMessageConfig.getCustomUid())
                                                && !item.getContactId().equals(SystemMessageConfig.getSystemMessageUid())) {
                                            NIMClient.getService(MsgService.class).clearUnreadCount(item.getFromAccount(),
                                                    SessionTypeEnum.P2P);
                                        }
                                    }
                                    showState(2);
                                }
                            }
                        }
                    });
                }
                try {
                    moreDialog.show();
                } catch (Exception e) {
                    LoveClubLogger.getInstance().logException(e);
                }
                break;

            case R.id.card_no_like:
                cardsView.removeTopCard(1);
                break;

            case R.id.card_like:
                if (tipsView.getVisibility() == View.VISIBLE) {
                    prefs.put("greet_card_tips", false);
                    tipsView.setVisibility(View.GONE);
                }
                GreetBean firstItem = adapter.getFirstItem();
                if (firstItem != null) {
                    intent = new Intent(this, IMStrangerCardMsgActivity.class);
                    intent.putExtra("receiverId", firstItem.getUid());
                    intent.putExtra("nickname", firstItem.getNickname());
                    startActivityForResult(intent, 100);
                    ActivityTransition.slideInFromBottom(this);
                }
                break;

            case R.id.card_list_empty_btn:
                Navigator.handleScheme(new WeakReference<Context>(this), "match", null);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCardScrolled(View view, float alpha, int direction) {
        Object tag = view.getTag();
        if (tag instanceof CardViewHolder) {
            CardViewHolder holder = (CardViewHolder) tag;
            if (alpha > 0) {
                if (direction == 1 || direction == 2) {
                    holder.closeIcon.setAlpha(alpha);
                }
            } else {
                holder.closeIcon.setAlpha(0f);
            }
        }
    }

    @Override
    public void onCardDismissed(int operation) {
        releasePlayer();
        adapter.removeAt(0);
        int count = adapter.getCount();
        if (count > 0) {
            currentIndex++;
            countText.setText(String.valueOf(currentIndex + "/" + recentContacts.size()));

            if (!noMoreData && count < 5) {
                page++;
                loadGreetList();
            }
        } else {
            if (tipsView.getVisibility() == View.VISIBLE) {
                tipsView.setVisibility(View.GONE);
            }
            showState(2);
        }
    }

    private void loadRecentContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        if (code != 200 || recents == null) {
                            return;
                        }

                        for (RecentContact contact : recents) {
                            String id = contact.getContactId();
                            if (SystemMessageConfig.isOfficialId(id) || UserLoginInfo.getInstance().isFriend(id)) {
                                continue;
                            }
                            if (contact.getUnreadCount() > 0) {
                                recentContacts.put(id, contact);
                            }
                            if (recentContacts.size() > 200) {
                                break;
                            }
                        }

                        if (recentContacts.size() > 0) {
                            recentContacts = sortByTime(recentContacts);
                            showState(0);
                            loadGreetList();
                        } else {
                            showState(2);
                        }
                    }
                });
    }

    private void loadGreetList() {
        Map<String, String> headers = LoveClubUtils.buildAuthHeaders();
        if (page == 1) {
            headers.put("uids", buildUidList());
        }
        headers.put("page", page + "");

        ApiClient.sendRequestWithoutInterceptor(ApiUrls.url(ApiUrls.GREET_LIST), new RequestParams(headers),
                new JsonResponseHandler(GreetGirlListResponse.class) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        if (page == 1) {
                            loadFailed = true;
                            showState(2);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        GreetGirlListResponse listResponse = (GreetGirlListResponse) response;
                        if (response.getResult() == 1 && listResponse.getData() != null
                                && listResponse.getData().size() > 0) {
                            adapter.setData(listResponse.getData());
                        } else {
                            noMoreData = true;
                        }

                        if (page == 1) {
                            loadFailed = true;
                            showState(adapter.getCount() > 0 ? 1 : 2);
                        }
                    }
                });
    }

    // Newest contact first
    private HashMap<String, RecentContact> sortByTime(HashMap<String, RecentContact> unsortedMap) {
        List<Map.Entry<String, RecentContact>> list = new ArrayList<>(
                unsortedMap.entrySet());

        Collections.sort(list, (o1, o2) -> {
            long ret = o1.getValue().getTime() - o2.getValue().getTime();
            return ret == 0 ? 0 : (ret > 0 ? -1 : 1);
        });

        Map<String, RecentContact> sortedMap = new LinkedHashMap<>();
        for (Map.Entry<String, RecentContact> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return (HashMap<String, RecentContact>) sortedMap;
    }

    // 0: searching ripple, 1: card list, 2: empty view
    private void showState(int state) {
        if (state == 0) {
            rippleLayout.setVisibility(View.VISIBLE);
            rippleView.startRippleAnimation();
            handler.postDelayed(hideRunnable, 3000);
        } else if (state == 1) {
            if (rippleLayout.getVisibility() == View.GONE) {
                emptyView.setVisibility(View.GONE);
                noLikeButton.setVisibility(View.VISIBLE);
                likeButton.setVisibility(View.VISIBLE);
                countText.setVisibility(View.VISIBLE);
                cardsView.setVisibility(View.VISIBLE);
                countText.setText(String.valueOf("1/" + recentContacts.size()));
            }
        } else if (state == 2) {
            if (rippleLayout.getVisibility() == View.GONE) {
                emptyView.setVisibility(View.VISIBLE);
                noLikeButton.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                countText.setVisibility(View.GONE);
                cardsView.setVisibility(View.GONE);
            }
        }
    }

    private String buildUidList() {
        StringBuilder uids = new StringBuilder();
        Set<String> ids = recentContacts.keySet();
        for (String id : ids) {
            uids.append(id).append(",");
        }
        uids = new StringBuilder(uids.substring(0, uids.length() - 1));
        return uids.toString();
    }

    private boolean stopIfPlaying() {
        if (player != null && player.isPlaying()) { // 播放过程中，停止
            releasePlayer();
            return true;
        }
        return false;
    }

    private void initPlayer() {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (voiceTimer != null) {
                        voiceTimer.setBase(SystemClock.elapsedRealtime());
                        voiceTimer.start();
                    }
                    player.start();
                }
            });

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releasePlayer();
                }
            });

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LoveClubUtils.showToastText("播放失败");
                    releasePlayer();
                    return false;
                }
            });
        }
    }

    private void playVoice(String url) {
        if (!stopIfPlaying()) {
            try {
                if (player == null) {
                    initPlayer();
                    player.setDataSource(url);
                    player.prepareAsync();
                }
            } catch (Exception e) {
                LoveClubUtils.showToastText("播放错误：" + e.getMessage());
                LoveClubLogger.getInstance().logException(e);
            }
        }
    }

    public class CardAdapter extends CardAdapterBase {

        private Context context;
        private List<GreetBean> greetList;

        public CardAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return greetList == null ? 0 : greetList.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            CardViewHolder holder = null;

            if (view == null) {
                view = View.inflate(context, R.layout.greet_card_item, null);
                holder = new CardViewHolder();
                holder.itemInfoLayout = view.findViewById(R.id.greet_card_item_info_layout);
                holder.contentLayout = view.findViewById(R.id.greet_card_item_content_layout);
                holder.avatar = view.findViewById(R.id.greet_card_item_appface);
                holder.nicknameText = view.findViewById(R.id.greet_card_item_nickname);
                holder.introText = view.findViewById(R.id.greet_card_item_intro);
                holder.onlineBadge = view.findViewById(R.id.greet_card_item_online);
                holder.authBadge = view.findViewById(R.id.greet_card_item_auth);
                holder.playButton = view.findViewById(R.id.greet_card_item_play);
                holder.closeIcon = view.findViewById(R.id.card_no_like);
                holder.titleText = view.findViewById(R.id.greet_card_item_title);
                holder.contentText = view.findViewById(R.id.greet_card_item_content_text);
                holder.contentImage = view.findViewById(R.id.greet_card_item_content_img);
                holder.giftImage = view.findViewById(R.id.greet_card_item_content_gift);
                holder.voiceLayout = view.findViewById(R.id.greet_card_item_content_voice);
                holder.voiceTimer = view.findViewById(R.id.greet_card_item_content_voice_time);
                holder.flagIcon = view.findViewById(R.id.greet_card_item_flags);
                holder.translateButton = view.findViewById(R.id.greet_card_item_translation);
                view.setTag(holder);
            } else {
                holder = (CardViewHolder) view.getTag();
            }

            final GreetBean greet = greetList.get(position);
            holder.itemInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openUserInfo(IMStrangerCardActivity.this, Integer.valueOf(greet.getUid()), greet.getAppface());
                }
            });

            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatSessionHelper.startChatting(IMStrangerCardActivity.this, greet.getUid(), null, greet.getNickname());
                }
            });

            if (TextUtils.isEmpty(greet.getFlag())) {
                holder.flagIcon.setVisibility(View.GONE);
            } else {
                ImageLoader.load(holder.flagIcon, greet.getFlag());
            }

            ImageLoader.load(holder.avatar, greet.getAppface());
            holder.nicknameText.setText(greet.getNickname());

            if (greet.getOnline_flg() == 1) {
                holder.onlineBadge.setVisibility(View.VISIBLE);
            } else {
                holder.onlineBadge.setVisibility(View.GONE);
            }

            if (greet.getIsVerfy() == 1) {
                holder.authBadge.setVisibility(View.VISIBLE);
            } else {
                holder.authBadge.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(greet.getVerfy_video())) {
                holder.playButton.setVisibility(View.VISIBLE);
                holder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PictureLauncher.startVideoPlay(IMStrangerCardActivity.this, greet.getVerfy_video());
                    }
                });
            } else {
                holder.playButton.setVisibility(View.GONE);
            }

            String introText = IMStrangerCardActivity.this.getString(R.string.how_many_age, greet.getAge());
            holder.introText.setText(introText);

            holder.titleText.setText(R.string.send_msg_hello);
            holder.contentText.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.GONE);
            holder.giftImage.setVisibility(View.GONE);
            holder.voiceLayout.setVisibility(View.GONE);

            RecentContact contact = recentContacts.get(greet.getUid());
            if (contact != null) {
                if (contact.getMsgType() == MsgTypeEnum.text) { // 文本消息
                    holder.titleText.setText(R.string.send_msg_hello);
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.translateButton.setVisibility(View.VISIBLE);
                    CardViewHolder final_holder = holder;
                    holder.translateButton.setOnClickListener(v -> {
                        final_holder.translated = !final_holder.translated;
                        if (final_holder.translated) {
                            translate(greet.getUid(), SensitiveTextHelper.decode(contact.getContent()), final_holder.contentText);
                        } else {
                            final_holder.contentText.setText(SensitiveTextHelper.decode(contact.getContent()));
                        }
                    });
                    String text = SensitiveTextHelper.decode(contact.getContent());
                    if (!UserLoginInfo.getInstance().isSelf(contact.getFromAccount())) {
                        text = SensitiveTextHelper.filterTextForUser(text, contact.getFromAccount());
                    }
                    holder.contentText.setText(text);
                } else if (contact.getMsgType() == MsgTypeEnum.image) {
                    holder.titleText.setText(R.string.send_msg_hello);
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.contentText.setText(R.string.msg_type_img);
                } else if (contact.getMsgType() == MsgTypeEnum.audio) {
                    holder.titleText.setText(R.string.send_msg_hello);
                    holder.contentText.setVisibility(View.GONE);
                    holder.contentImage.setVisibility(View.GONE);
                    holder.giftImage.setVisibility(View.GONE);
                    holder.voiceLayout.setVisibility(View.VISIBLE);
                    AudioAttachment audio = (AudioAttachment) contact.getAttachment();
                    LoveClubLogger.getInstance().error(audio.getUrl());
                    holder.voiceTimer.setBase(SystemClock.elapsedRealtime() - audio.getDuration());
                    CardViewHolder final_holder = holder;
                    holder.voiceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!DoubleUtils.isFastDoubleClick()) { // 播放语音
                                voiceTimer = final_holder.voiceTimer;
                                voiceDuration = audio.getDuration();
                                playVoice(audio.getUrl());
                            }
                        }
                    });
                    LoveClubLogger.getInstance().error(audio.getUrl());
                    return view;
                } else if (contact.getMsgType() == MsgTypeEnum.custom) {
                    final MsgAttachment attachment = contact.getAttachment();
                    if (attachment instanceof DynamicCommentAttachment) { // 动态评论
                        final DynamicCommentAttachment comment = (DynamicCommentAttachment) attachment;
                        final Dynamic dynamic = comment.getDynamic();
                        holder.translateButton.setVisibility(View.VISIBLE);
                        CardViewHolder final_holder = holder;
                        holder.translateButton.setOnClickListener(v -> {
                            final_holder.translated = !final_holder.translated;
                            if (final_holder.translated) {
                                translate(greet.getUid(), SensitiveTextHelper.decode(comment.getBQMMContent().getContent()), final_holder.contentText);
                            } else {
                                final_holder.contentText.setText(SensitiveTextHelper.decode(comment.getBQMMContent().getContent()));
                            }
                        });
                        holder.titleText.setText(R.string.send_msg_comment);
                        holder.contentText.setVisibility(View.VISIBLE);
                        String decodedContent = comment.getBQMMContent().getContent();
                        MoonUtil.identifyFaceExpression(AppContext.getContext(), holder.contentText, decodedContent, 0);
                        holder.contentImage.setVisibility(View.VISIBLE);
                        holder.giftImage.setVisibility(View.GONE);
                        holder.voiceLayout.setVisibility(View.GONE);
                        String imgUrl = null;
                        if (dynamic.getType().equals("pic") && dynamic.getImgs() != null && dynamic.getImgs().size() > 0) {
                            imgUrl = dynamic.getImgs().get(0).getUrl();
                        } else {
                            if (dynamic.getVideo() != null) {
                                imgUrl = dynamic.getVideo().getPost();
                            }
                        }
                        ImageLoader.load(holder.contentImage, imgUrl);
                        return view;
                    } else if (attachment instanceof GiftAttachment) { // 礼物
                        final GiftAttachment gift = (GiftAttachment) attachment;
                        holder.titleText.setText(R.string.send_msg_gift);
                        holder.contentText.setVisibility(View.VISIBLE);
                        holder.contentImage.setVisibility(View.VISIBLE);
                        holder.giftImage.setVisibility(View.VISIBLE);
                        holder.voiceLayout.setVisibility(View.GONE);

                        if (attachment instanceof DynamicGiftAttachment) { // 动态礼物
                            Dynamic dynamic = ((DynamicGiftAttachment) gift).getDynamic();
                            String imgUrl = null;
                            if (dynamic.getType().equals("pic") && dynamic.getImgs() != null && dynamic.getImgs().size() > 0) {
                                imgUrl = dynamic.getImgs().get(0).getUrl();
                            } else {
                                if (dynamic.getVideo() != null) {
                                    imgUrl = dynamic.getVideo().getPost();
                                }
                            }
                            ImageLoader.load(holder.contentImage, imgUrl);
                            holder.contentImage.setVisibility(View.VISIBLE);
                        } else {
                            holder.contentImage.setVisibility(View.GONE);
                        }

                        String pic = null;
                        if (!TextUtils.isEmpty(gift.getPic()) && !TextUtils.isEmpty(gift.getGiftName())) {
                            pic = gift.getPic();
                        } else {
                            IMGiftBean.IMGift giftBean = null;
                            for (int i = 0; i < GiftCache.getInstance().getGiftList().size(); i++) {
                                if (gift.getGiftID().equals(GiftCache.getInstance().getGiftList().get(i).getGiftid())) {
                                    giftBean = GiftCache.getInstance().getGiftList().get(i);
                                    break;
                                }
                            }
                            if (giftBean == null) {
                                if (GiftCache.getInstance().getSpecialGiftList() != null){
                                    for (int i = 0; i < GiftCache.getInstance().getSpecialGiftList().size(); i++) {
                                        if (gift.getGiftID().equals(GiftCache.getInstance().getSpecialGiftList().get(i).getGiftid())) {
                                            giftBean = GiftCache.getInstance().getSpecialGiftList().get(i);
                                            break;
                                        }
                                    }
                                }
                            }
                            if (giftBean == null) {
                                if (GiftCache.getInstance().getOffGiftList() != null){
                                    for (int i = 0; i < GiftCache.getInstance().getOffGiftList().size(); i++) {
                                        if (gift.getGiftID().equals(GiftCache.getInstance().getOffGiftList().get(i).getGiftid())) {
                                            giftBean = GiftCache.getInstance().getOffGiftList().get(i);
                                            break;
                                        }
                                    }
                                }
                            }

                            if (giftBean != null) {
                                pic = ApiUrls.giftUrl(giftBean.getGiftid());
                            }
                        }

                        if (!TextUtils.isEmpty(pic)) {
                            ImageLoader.load(holder.giftImage, pic);
                        }

                        holder.contentText.setText(String.valueOf("×" + gift.getGiftNum()));
                        return view;
                    } else if (attachment instanceof BQMMValneZoAttachment) { // 动图
                        holder.titleText.setText(R.string.send_msg_hello);
                        holder.contentText.setVisibility(View.VISIBLE);
                        BQMMValneZoAttachment bq = (BQMMValneZoAttachment) attachment;
                        String bqText = bq.getBQMMContent() != null && bq.getBQMMContent().getPushContent() != null ?
                                bq.getBQMMContent().getPushContent() : LoveClubUtils.getResString(R.string.msg_type_bq);
                        holder.contentText.setText(bqText);
                        holder.contentImage.setVisibility(View.GONE);
                        holder.giftImage.setVisibility(View.GONE);
                        holder.voiceLayout.setVisibility(View.GONE);
                    } else if (attachment instanceof AVChatCustomAttachment) { // 会话
                        holder.titleText.setText(R.string.send_msg_hello);
                        holder.contentText.setVisibility(View.VISIBLE);
                        holder.contentImage.setVisibility(View.GONE);
                        holder.giftImage.setVisibility(View.GONE);
                        holder.voiceLayout.setVisibility(View.GONE);
                        AVChatCustomAttachment avChat = (AVChatCustomAttachment) attachment;
                        if (avChat.getType() == 3) {
                            holder.contentText.setText(R.string.msg_type_avchat_audio);
                        } else if (avChat.getType() == 4) {
                            holder.contentText.setText(R.string.msg_type_avchat_video);
                        }
                        return view;
                    }
                }
                holder.contentImage.setVisibility(View.GONE);
                holder.giftImage.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
            }

            return view;
        }

        public void setData(List<GreetBean> data) {
            int count = data == null ? 0 : data.size();
            if (count == 0) {
                return;
            }
            if (greetList == null) {
                greetList = new ArrayList<>(count);
            }
            greetList.addAll(data);
            notifyDataSetChanged();
        }

        public GreetBean getFirstItem() {
            if (greetList != null && greetList.size() > 0) {
                return greetList.get(0);
            }
            return null;
        }

        public void removeAt(int position) {
            NIMClient.getService(MsgService.class).clearUnreadCount(greetList.get(position).getUid(), SessionTypeEnum.P2P);
            greetList.remove(position);
            notifyItemRemoved(position);
        }
    }

    private void translate(String uid, String text, TextView textView) {
        loading();
        if (translationCache == null) {
            translationCache = new HashMap<>();
        }
        String result = translationCache.get(uid);
        if (TextUtils.isEmpty(result)) {
            Map<String, String> params = LoveClubUtils.buildAuthHeaders();
            params.put("input", text);
            params.put("target_uid", UserLoginInfo.getInstance().getUid() + "");
            ApiClient.sendRequestWithoutInterceptor(ApiUrls.url(ApiUrls.TRANSLATE), new RequestParams(params),
                    new JsonResponseHandler(TranslateResponse.class) {
                        @Override
                        public void onFailure(Throwable e) {
                            dismissProgressDialog();
                            LoveClubUtils.showToastRes(R.string.fail_to_net);
                        }

                        @Override
                        public void onSuccess(BaseResponse content) {
                            dismissProgressDialog();
                            TranslateResponse response = (TranslateResponse) content;
                            if (response.getResult() == 1 && response.getData() != null
                                    && response.getData().getOutput() != null) {
                                textView.setText(response.getData().getOutput());
                                translationCache.put(uid, response.getData().getOutput());
                            }
                        }
                    });
        } else {
            dismissProgressDialog();
            textView.setText(result);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
        }
        player = null;

        if (voiceTimer != null) {
            voiceTimer.stop();
            voiceTimer.setBase(SystemClock.elapsedRealtime() - voiceDuration);
            voiceTimer = null;
        }
    }

    public static class CardViewHolder {
        View itemInfoLayout, contentLayout;
        SimpleDraweeView avatar;
        View onlineBadge, authBadge, playButton;
        TextView nicknameText, introText, titleText, contentText;
        SimpleDraweeView contentImage;
        ImageView giftImage, flagIcon;
        ViewGroup voiceLayout;
        Chronometer voiceTimer;
        ImageView closeIcon;
        Button translateButton;
        boolean translated;
    }

}
