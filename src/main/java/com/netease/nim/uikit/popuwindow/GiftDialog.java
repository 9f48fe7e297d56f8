/*
 * Bottom-sheet dialog for choosing a gift and a count, then handing the choice to the caller. The
 * constructor inflates the layout, wires the count picker and the coin and score buttons, builds
 * the gift panel once from the GiftCache lists, refreshes the backpack and requests the user's
 * coin balance. Tapping a catalog gift or a backpack item reports its id, the chosen count, its
 * cost and its name to the GiftItemClickListener. The exception is backpack items flagged isim:
 * these first need camera and microphone permission and a successful video-call check. Closing the
 * dialog calls clear on GiftCache.
 */
package com.netease.nim.uikit.popuwindow;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.GiftModel;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.BackpackGetResponse;
import com.bradavel.keep.bean.http.CoinResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.bradavel.live.club.love.base.ui.view.dialog.DialogFactory;
import com.mt.http.iface.LoadingDialog;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.pay.activity.PayActivity;
import com.bradavel.live.club.love.room.view.gift.GiftSelectNumItemLayout;
import com.bradavel.live.club.love.room.view.gift.GiftSelectNumPopup;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.bean.IMGiftBean;
import com.netease.nim.uikit.business.session.helper.RechargeHelper;
import com.netease.nim.uikit.business.session.module.gift.GiftGridViewAdapter;
import com.netease.nim.uikit.business.session.module.gift.GiftPanel;
import com.netease.nim.uikit.impl.cache.GiftCache;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import app.rpc.records.AppConstants2;
import app.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 礼物选择弹层
 */

public class GiftDialog extends Dialog {

    /**
     * In sendGift, isMy is true for backpack items and false for catalog gifts. sendAVChatVideo
     * fires only after a video-call check made from a backpack item returns result 1.
     */
    public interface GiftItemClickListener {
        void sendGift(String giftid, int giftnum, int glod, String giftName, boolean isMy);

        void sendAVChatVideo();
    }

    /**
     * 礼物Item点击监听
     */
    private GiftItemClickListener listener;
    private View mTopView;
    private ImageView mTopImg;
    private View mTopLine;
    /**
     * Null until showTop is called; this id is passed as the callee to the video-call check.
     */
    private String receiverId; //接收者ID

    protected View bottomGiftLayout;
    private TextView giftNumText;
    private View giftCoinLayout;
    private TextView giftCoinText;
    private View giftScoreLayout;
    private TextView giftScoreText;
    private GiftSelectNumPopup giftSelectNumPopupWindow;
    private ImageView ivBanner;
    private Context mContext;

    private GiftPanel mGiftPanel;
    /**
     * Guards initGiftPanelLayout so the panel is built from the cache at most once per dialog.
     */
    private boolean giftPanelBottomLayoutHasSetup = false;

    /**
     * With isRoom set, the receiver's avatar bar is shown and the window keeps its default dim.
     * Otherwise the bar is hidden and dimming is turned off.
     */
    public GiftDialog(Context context, boolean isRoom) {
        super(context, R.style.DialogStyleBottom);
        mContext = context;
        Window window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_gift_layout);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);

            mTopView = findViewById(R.id.im_gift_top_layout);
            mTopImg = (ImageView) findViewById(R.id.im_gift_top_appface);
            mTopLine = findViewById(R.id.im_gift_top_line);
            bottomGiftLayout = findViewById(R.id.im_gift_bottom_layout);
            giftNumText = (TextView) findViewById(R.id.im_gift_bottom_num);
            giftCoinLayout = findViewById(R.id.im_gift_bottom_coin_layout);
            giftCoinText = (TextView) findViewById(R.id.im_gift_bottom_coin);
            giftScoreLayout = findViewById(R.id.im_gift_bottom_score_layout);
            giftScoreText = (TextView) findViewById(R.id.im_gift_bottom_score);
            ivBanner = findViewById(R.id.iv_gift_dialog_image);

            giftNumText.setOnClickListener(clickListener);
            giftCoinLayout.setOnClickListener(clickListener);
            giftScoreLayout.setOnClickListener(clickListener);

            if (isRoom) {
                mTopView.setVisibility(View.VISIBLE);
                mTopLine.setVisibility(View.VISIBLE);
            } else {
                // A dim amount of 0 leaves the content behind the sheet undarkened.
                window.setDimAmount(0);
                mTopView.setVisibility(View.GONE);
                mTopLine.setVisibility(View.GONE);
            }

            //空白處可點 關閉dialog
            findViewById(R.id.im_gift_empty_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            addGiftPanelLayout();
            // The balance request is asynchronous; its reply is applied only if the dialog is
            // still showing when it arrives.
            getCoin();
        }
    }

    /**
     * Builds the panel on the first call only, and refreshes the backpack on every call.
     */
    private void addGiftPanelLayout() {
        if (!giftPanelBottomLayoutHasSetup) {
            initGiftPanelLayout();
        }
        if (mGiftPanel != null) {
            mGiftPanel.updateBackpack();
        }
    }

    /**
     * Requests the coin and gold balance with auth headers. On result 1 with data, and only while
     * the dialog is showing, it updates both counters. A non-empty image URL is loaded as a
     * clickable banner that opens the first-recharge dialog; an empty URL hides the banner.
     * Replies that come back after the dialog is hidden change nothing.
     */
    private void getCoin() {
        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.USER_COIN), new RequestParams(headers),
                new JsonResponseHandler(CoinResponse.class) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response.getResult() == 1) {
                            CoinResponse coinR = (CoinResponse) response;
                            if (coinR.getData() != null) {
                                if (isShowing()) {
                                    updateCoin(coinR.getData().getCoin(), coinR.getData().getGold());
                                    if (!TextUtils.isEmpty(coinR.getData().getImgUrl())) {
                                        RequestBuilder<Drawable> builder = Glide.with(mContext).load(coinR.getData().getImgUrl());
                                        // RESOURCE disk caching stores the decoded image rather
                                        // than the downloaded source data.
                                        builder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                                        builder.into(new SimpleTarget<Drawable>() {

                                            @Override
                                            public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                                                // The image is set as the view's background, so it
                                                // is stretched to the banner's bounds.
                                                ivBanner.setBackground(resource);
                                                ivBanner.setVisibility(View.VISIBLE);

                                                ivBanner.setOnClickListener(v -> {
                                                    StatisticsUtil.onEventValue(AppConstants2.EVENT_GIFT_BANNER_CLICK, "" + UserLoginInfo.getInstance().getSex());

                                                    // The offer dialog opens on top, and this gift
                                                    // dialog stays open underneath it.
                                                    new FirstRechargeDialog(mContext).show();
                                                });
                                            }
                                        });
                                    } else {
                                        ivBanner.setVisibility(View.GONE);
                                    }

                                }

                            }
                        }
                    }
                });
    }

    public void setListener(GiftItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        GiftCache.getInstance().clear();
    }

    /**
     * Shared by the count text and the two balance layouts; the clicked view is identified by
     * reference.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == giftNumText) {
                // The popup is created once, seeded with the count at that moment; later opens
                // reuse it, and the highlighted count is moved with updateSelectIndex.
                if (giftSelectNumPopupWindow == null) {
                    giftSelectNumPopupWindow = new GiftSelectNumPopup(mContext, new GiftSelectNumPopup.OnGiftItemClickListener() {
                        @Override
                        public void onItemClick(int position, GiftSelectNumItemLayout item) {
                            giftSelectNumPopupWindow.updateSelectIndex(item.getGiftNum());
                            setGiftSelectNum(item.getGiftNum());
                            giftSelectNumPopupWindow.dismiss();
                        }
                    }, gift_num);
                }
                giftSelectNumPopupWindow.showAtBottomRight(giftNumText);
            } else if (v == giftCoinLayout || v == giftScoreLayout) {
                dismiss();
                Intent intent = new Intent(mContext, PayActivity.class);
                mContext.startActivity(intent);
            }
        }
    };

    private GiftPanel.OnItemClickListener giftOnItemListener = new GiftPanel.OnItemClickListener() {
        @Override
        public void onBackPackItemClick(AdapterView<?> parent, View view, int position) {
            GiftGridViewAdapter adapter = (GiftGridViewAdapter) parent.getAdapter();
            BackpackGetResponse.BackpackGet item = (BackpackGetResponse.BackpackGet) adapter.getItem(position);
            if (item != null) {
                // isim equal to 1 marks a backpack item that starts a video call instead of being
                // sent as a gift.
                if (item.getIsim() == 1) {
                    new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantedPermissions) {
                            RechargeHelper mHelper = new RechargeHelper();
                            mHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
                                @Override
                                public void result(BaseResponse baseResponse) {
                                    // A null response from the check is reported as a network
                                    // failure.
                                    if (baseResponse == null) {
                                        LoveClubUtils.showToastRes(R.string.fail_to_net);
                                        return;
                                    }
                                    if (baseResponse.getResult() == 1) {
                                        listener.sendAVChatVideo();

                                    } else {
                                        LoveClubUtils.showToastText(baseResponse.getMsg());
                                    }
                                }
                            });

                            LoadingDialog loadingDialog = DialogFactory.createLoadingDialog(mContext, "正在请求...", false);
                            // The check uses the video call type and the receiver from showTop.
                            // This dialog is dismissed right away, and the outcome arrives later
                            // through the listener above.
                            mHelper.avChatCheck(mContext, loadingDialog, receiverId, AgoraAVChatType.VIDEO, null, null);
                            dismiss();
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {

                        }
                    }).checkPermission(mContext, 100, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                } else {
                    // Backpack items are sent with the current count and isMy true; the item id is
                    // converted to a string.
                    listener.sendGift(String.valueOf(item.getId()), gift_num, item.getCoin(), item.getName(), true);
                }
            }
        }

        @Override
        public void onGiftItemClick(AdapterView<?> parent, View view, int position) {
            GiftGridViewAdapter adapter = (GiftGridViewAdapter) parent.getAdapter();
            IMGiftBean.IMGift item = (IMGiftBean.IMGift) adapter.getItem(position);
            if (item != null) {
                // Catalog gifts are sent with the current count and isMy false.
                listener.sendGift(item.getGiftid(), gift_num, item.getCoin(), item.getName(), false);
            }
        }
    };


    /**
     * Copies the cache lists into new lists, so a null cache list becomes an empty list and later
     * changes to the cache lists do not reach the panel. For example, with no special gifts
     * cached, the panel gets an empty special list.
     */
    private void initGiftPanelLayout() {
        if (giftPanelBottomLayoutHasSetup) {
            return;
        }
        List<GiftModel> giftList = new ArrayList<>();
        if (GiftCache.getInstance().getGiftList() != null) {
            giftList.addAll(GiftCache.getInstance().getGiftList());
        }

        List<GiftModel> specialGiftList = new ArrayList<>();
        if (GiftCache.getInstance().getSpecialGiftList() != null) {
            specialGiftList.addAll(GiftCache.getInstance().getSpecialGiftList());
        }
        if (mGiftPanel == null) {
            mGiftPanel = new GiftPanel();
        }
        mGiftPanel.init(mContext, bottomGiftLayout, giftList, specialGiftList, giftOnItemListener);
        giftPanelBottomLayoutHasSetup = true;
    }


    /**
     * The chosen count applies to every later send until it is changed again; it starts at 1.
     */
    private void setGiftSelectNum(int num) {
        this.gift_num = num;
        giftNumText.setText(gift_num + "");
    }

    private int gift_num = 1;

    /**
     * Sets the receiver used by video-call checks and loads their avatar as a circle, with the
     * default circle drawable passed as the fallback image.
     */
    public void showTop(String accId, String sourceRes) {
        this.receiverId = accId;
        LoveClubUtils.loadCircleImage(AppContext.getContext(), sourceRes, R.drawable.default_circle_bg, this.mTopImg);
    }

    /**
     * Passes a count change for backpack item id on to the panel; it is ignored if the panel was
     * never built.
     */
    public void updateBackpack(int id, int num) {
        if (mGiftPanel != null) {
            mGiftPanel.updateBackpack(id, num);
        }
    }

    /**
     * Only the coin counter is updated; the gold counter keeps its last value.
     */
    public void updateCoin(int coin) {
        LoveClubUtils.setCompactCount(giftCoinText, coin);
    }

    public void updateCoin(int coin, int gold) {
        LoveClubUtils.setCompactCount(giftCoinText, coin);
        LoveClubUtils.setCompactCount(giftScoreText, gold);
    }

}
