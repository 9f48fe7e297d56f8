/*
 * Shows one dynamic as the first list item and lets the viewer send it gifts or comments. The
 * Dynamic from the intent is shown at once, then replaced by the copy from DYNAMIC_DETAIL.
 * Comments go through DynamicCommentActivity with request code 101 and come back in
 * onActivityResult. Gifts go from GiftDialog to sendGift2, which appends a gift entry to the list.
 * Animation URLs from the adapter are queued and played one after another in giftSvgaView, and the
 * queue is cleared on pause and stop. Back returns the position and the current item 0 to the
 * caller.
 */
package com.bradavel.live.club.love.dynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.dynamic.Dynamic;
import com.bradavel.keep.bean.dynamic.DynamicComment;
import com.bradavel.keep.bean.http.CoinResponse;
import com.bradavel.keep.bean.http.dynamic.DynamicDetailResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.dynamic.adapter.DynamicListAdapter;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.navigation.ActivityTransition;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.msg.helper.ChatSessionHelper;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.netease.nim.uikit.bean.IMSendGiftNewBean;
import com.netease.nim.uikit.bean.IMSendGiftNewResponse;
import com.netease.nim.uikit.popuwindow.GiftDialog;
import com.mt.http.net.JsonResponseHandler;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.rpc.records.AppConstants2;
import app.net.response.BaseResponse;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

//动态详情页
public class DynamicDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from the intent (default 0) and only echoed back in finishWithResult.
     */
    private int position;
    /**
     * Set from the intent and then replaced by the server copy. After a load it is the same object
     * as item 0 in items.
     */
    private Dynamic dynamic;
    /**
     * Used for the request only when no Dynamic object was passed in.
     */
    private String dynamicId;
    /**
     * Set to "1" only when the incoming dynamic has a non-null from. It is sent as "source" and
     * set again on the server copy.
     */
    private String sourceType;
    private DynamicListAdapter adapter;
    /**
     * The adapter's backing list, with the dynamic as item 0.
     */
    private List<MultiItemEntity> items = new ArrayList<>();

    private GiftDialog giftDialog;//礼物弹窗
    private SmartRefreshLayout refreshLayout;
    private SVGAImageView giftSvgaView;
    /**
     * URLs waiting to play. It is set to null in onDestroy, and isPendingQueueEmpty treats null as
     * empty.
     */
    private Queue<String> pendingSvgaUrls = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_page);

        if (getIntent().getSerializableExtra(AppConstants2.KEY_DYNAMIC) instanceof Dynamic) {
            dynamic = (Dynamic) getIntent().getSerializableExtra(AppConstants2.KEY_DYNAMIC);
        }
        position = getIntent().getIntExtra("position", 0);
        dynamicId = getIntent().getStringExtra("dynamic_id");

        // Missing extras give 0, so nothing opens on its own.
        int openType = getIntent().getIntExtra("type", 0);//0普通进入 1送礼物 2进入评论

        // initViews runs first because the load callback uses adapter and items.
        initViews();
        loadDynamicDetail();

        // Only a Dynamic passed in the intent, owned by someone else, can auto-open the gift
        // dialog or the comment page. Entry with only dynamic_id opens neither.
        if (dynamic != null && !UserLoginInfo.getInstance().isSelf(dynamic.getUid())) {
            if (openType == 1) {
                showGiftDialog();
            } else if (openType == 2) {
                openCommentPage();
            }
        }
    }

    /**
     * The Dynamic's id takes precedence over the dynamic_id extra. With neither, no request is
     * made.
     */
    private void loadDynamicDetail() {
        HashMap<String, String> map = LoveClubUtils.buildAuthHeaders();
        if (dynamic != null) {
            map.put("dynamic_id", dynamic.getDynamic_id());
            if (dynamic.getFrom() != null) {
                sourceType = "1";
                map.put("source", sourceType);
            }
        } else if (!TextUtils.isEmpty(dynamicId)){
            map.put("dynamic_id", dynamicId);
        } else {
            return;
        }

        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.DYNAMIC_DETAIL), new RequestParams(map), new JsonResponseHandler(DynamicDetailResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                // On failure the list keeps whatever came from the intent.
                LoveClubUtils.showToastText(getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                DynamicDetailResponse response = (DynamicDetailResponse) baseResponse;
                Dynamic dynamic = response.getData();
                // A null data field leaves the list unchanged.
                if (dynamic != null) {
                    DynamicDetailActivity.this.dynamic = dynamic;
                    if ("1".equals(sourceType)){
                        DynamicDetailActivity.this.dynamic.setFrom(sourceType);
                    }
                    // The list is rebuilt with only the dynamic, so replaceData drops any entries
                    // appended earlier.
                    items.clear();
                    items.add(DynamicDetailActivity.this.dynamic);
                    adapter.replaceData(items);
                }
            }
        });
    }

    private void initViews() {
        View topBack = findViewById(R.id.top_back);
        TextView topTitle = findViewById(R.id.top_title);
        topTitle.setText(LoveClubUtils.getString3(R.string.moment_details));
        topBack.setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Seeds item 0 from the intent so the list has content before the network reply.
        if (dynamic != null) {
            items.add(dynamic);
        }

        giftSvgaView = findViewById(R.id.feed_gift_svga_image);
        giftSvgaView.setClearsAfterStop(true);
        // The callback's a() method chains to the next queued URL, so queued animations play one
        // after another.
        giftSvgaView.setCallback(new com.opensource.svgaplayer.SVGACallback() {
            @Override
            public void a() {
                playNextGiftAnimation();
            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void c() {

            }
        });

        adapter = new DynamicListAdapter(this, items, DynamicListAdapter.DynamicSourceType.Detail, false);
        adapter.setGiftType(103);
        recyclerView.setAdapter(adapter);

        adapter.setSvgaListener(new DynamicListAdapter.OnSvgaUrlListener() {
            @Override
            public void onSvgaUrl(final String url) {
                pendingSvgaUrls.offer(url);
                if (giftSvgaView == null || !giftSvgaView.b()) {
                    playNextGiftAnimation();
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Clicks do nothing until a dynamic is known.
                if (dynamic == null) {
                    return;
                }
                int stringRes;
                // On the user's own dynamic, tapping the gift or message area shows a toast. On
                // another user's dynamic, the gift tap returns here and the message tap opens the
                // comment page. Any other child view is ignored.
                if (view.getId() == R.id.dynamic_list_item_gift_parent) {
                    if (UserLoginInfo.getInstance().isSelf(dynamic.getUid())) {
                        stringRes = R.string.do_not_support_gifting_to_yourself;
                    } else {
                        return;
                    }
                } else if (view.getId() == R.id.dynamic_list_item_msg_parent) {
                    if (UserLoginInfo.getInstance().isSelf(dynamic.getUid())) {
                        stringRes = R.string.do_not_support_commenting_to_yourself;
                    } else {
                        openCommentPage();
                        return;
                    }
                } else {
                    return;
                }
                LoveClubUtils.showToastRes(stringRes);
            }
        });
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.f(false);
        refreshLayout.K(false);
    }

    private void openCommentPage() {
        // The dynamic's owner is the comment receiver. Passing "type" "1" carries the source over,
        // where it becomes sourceType.
        Intent intent = new Intent(this, DynamicCommentActivity.class);
        intent.putExtra("receiverId", dynamic.getUid());
        intent.putExtra(AppConstants2.KEY_DYNAMIC, dynamic);
        if (dynamic.getFrom() != null) {
            intent.putExtra("type", "1");
        }
        // 101 must match the request code checked in onActivityResult.
        startActivityForResult(intent, 101);
        ActivityTransition.slideInFromBottom(this);
    }

    //动态页面打赏，赠送礼物接口
    private void sendGift2(final Dynamic dynamic, final String giftId, final int giftNum, final String giftName, final boolean b) {
        // The auth headers map also carries the gift parameters. from=bag is added only when b is
        // true.
        Map map = LoveClubUtils.buildAuthHeaders();
        map.put("dynamic_id", dynamic.getDynamic_id());
        map.put("giftid", giftId);
        map.put("giftnum", "" + giftNum);
        if (b) {
            map.put("from", "bag");
        }
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.SEND_GIFT), new RequestParams(map), new JsonResponseHandler(IMSendGiftNewResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                LoveClubUtils.showToastText(LoveClubUtils.getString3(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Only result 1 updates the list; -5 opens the pay dialog, and anything else shows
                // the server message.
                if (baseResponse.getResult() == 1) {
                    LoveClubUtils.showToastRes(R.string.gift_posted);
                    IMSendGiftNewResponse response = (IMSendGiftNewResponse) baseResponse;

                    StatisticsUtil.reportCount(5);

                    //修改礼物次数
                    Dynamic dynamic = (Dynamic) adapter.getItem(0);
                    // Both counts go up by one for each successful request, whatever giftNum is.
                    // For example, sending 10 of a gift adds 1 to giftnum.
                    if (dynamic != null) {
                        dynamic.setGiftnum(dynamic.getGiftnum() + 1);
                        dynamic.setCommentnum(dynamic.getCommentnum() + 1);
                        adapter.notifyItemChanged(0);
                    }
                    // A gift entry is built on the device and appended to the end of the adapter's
                    // data.
                    DynamicComment dynamicComment = new DynamicComment();
                    dynamicComment.setType("gift");
                    dynamicComment.setAppface(UserLoginInfo.getInstance().getAppface());
                    dynamicComment.setUid(UserLoginInfo.getInstance().getUid() + "");
                    dynamicComment.setUname(UserLoginInfo.getInstance().getNickname());
                    dynamicComment.setGiftid(response.getData().getGiftID());
                    dynamicComment.setGiftname(giftName);
                    dynamicComment.setGiftnum("" + giftNum);
                    dynamicComment.setCtime(LoveClubUtils.getString3(R.string.just_now));
                    dynamicComment.setSex(UserLoginInfo.getInstance().getSex());
                    int sex = UserLoginInfo.getInstance().getSex();
                    IMSendGiftNewBean data = response.getData();
                    // The same level rule as comments: sex 1 uses the wealth level, any other
                    // value uses the charm level.
                    dynamicComment.setLevel(sex == 1 ? data.getWealthLevel() : data.getCharmLevel());
                    adapter.addData(dynamicComment);
                } else if (baseResponse.getResult() == -5) {
                    Navigator.openPayDialog();
                } else {
                    LoveClubUtils.showToastText(baseResponse.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back) {
            finishWithResult();
        }
    }

    /**
     * Always returns RESULT_OK with type 0 and the position. The dynamic is added only when item 0
     * is a Dynamic, so it carries any updated counts.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("type", 0);
        intent.putExtra("position", position);
        if (adapter.getItem(0) instanceof Dynamic) {
            intent.putExtra(AppConstants2.KEY_DYNAMIC, (Dynamic)adapter.getItem(0));
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same result path as the top back button.
        finishWithResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the comment page (101) with data are handled.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 101) {
            Dynamic tempDynamic = (Dynamic) data.getSerializableExtra(AppConstants2.KEY_DYNAMIC);

            DynamicComment dynamicComment = null;
            if (data.getSerializableExtra("dynamicComment") instanceof DynamicComment) {
                dynamicComment = (DynamicComment) data.getSerializableExtra("dynamicComment");
            }
            // The returned dynamic only gates the update. The count and the comment are applied to
            // the adapter's item 0, not to the returned object.
            if (tempDynamic != null) {
                Dynamic dynamic = null;
                if (adapter.getItem(0) instanceof Dynamic) {
                    dynamic = (Dynamic) adapter.getItem(0);
                }
                if (dynamic != null) {
                    dynamic.setCommentnum(dynamic.getCommentnum() + 1);
                    dynamic.getComments().add(dynamicComment);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When b() returns true, h(true) is called. The queue is also cleared, so animations
        // waiting to play are dropped.
        if (giftSvgaView != null && giftSvgaView.b()) {
            giftSvgaView.h(true);
        }
        pendingSvgaUrls.clear();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (giftSvgaView != null && giftSvgaView.b()) {
            giftSvgaView.h(true);
        }
        pendingSvgaUrls.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set to null so that any late a() callback finds the queue empty and returns.
        pendingSvgaUrls = null;
    }

    // 播放队列中的下一个礼物动画
    private void playNextGiftAnimation() {
        if (isPendingQueueEmpty()) {
            return;
        }

        // A null or empty URL is taken off the queue without playing anything. The rest then waits
        // for the next call.
        String svgaUrl = pendingSvgaUrls.poll();
        if (!TextUtils.isEmpty(svgaUrl)) {
            try {
                SVGAParser parser = new SVGAParser(AppContext.getContext());
                // The parse runs asynchronously. onError does nothing, so the chain stops until
                // another URL arrives.
                parser.parse(new URL(svgaUrl), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        // The parsed animation is shown on giftSvgaView, e() is called on it, and
                        // an event is reported with the user's sex.
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        giftSvgaView.setImageDrawable(drawable);
                        giftSvgaView.e();
                        StatisticsUtil.reportEvent(AppConstants2.EVENT_GIFT_ANIMATION, UserLoginInfo.getInstance().getSex() + "");
                    }
                });
            } catch (MalformedURLException e) {
                // A malformed URL is logged and skipped.
                LoveClubLogger.getInstance().logException(e);
            }
        }
    }

    public boolean isPendingQueueEmpty() {
        return pendingSvgaUrls == null || pendingSvgaUrls.size() == 0;
    }

    private void showGiftDialog() {
        if (dynamic == null) {
            return;
        }
        // The dialog is created once and reused. Its listener is set again on each call so it
        // captures the current dynamic.
        if (giftDialog == null) {
            giftDialog = new GiftDialog(this, true);
        }
        giftDialog.setListener(new GiftDialog.GiftItemClickListener() {
            @Override
            public void sendAVChatVideo() {
                ChatSessionHelper.startChattingWithType(DynamicDetailActivity.this, dynamic.getUid(), null, null, AgoraAVChatType.VIDEO);
            }

            @Override
            public void sendGift(String giftId, int giftNum, int giftType, String giftName, boolean b) {
                if (giftDialog != null) {
                    // The dialog is closed before the gift request goes out.
                    giftDialog.dismiss();
                }
                sendGift2(dynamic, giftId, giftNum, giftName, b);
            }
        });
        giftDialog.showTop(dynamic.getUid(), dynamic.getAppface());
        giftDialog.show();

        // The balance is fetched after the dialog is shown. The coin and gold figures update only
        // when the result is 1 and the data is non-null.
        HashMap<String, String> map = LoveClubUtils.buildAuthHeaders();
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.COIN_INFO), new RequestParams(map), new JsonResponseHandler(CoinResponse.class) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.getResult() == 1) {
                    CoinResponse response = (CoinResponse) baseResponse;
                    if (response.getData() != null) {
                        if (giftDialog != null) {
                            giftDialog.updateCoin(response.getData().getCoin(),response.getData().getGold());
                        }
                    }
                }
            }
        });
    }
}
