/*
 * Presents recharge options in a full-width window pinned to the bottom of the screen, which
 * closes on an outside touch. onCreate sets up the window, a three-column grid of pay items and a
 * package banner, then creates a PayManager that requests the pay list. The manager reports back
 * through the PayView and PayResultListener methods here, which fill the grid, the package banner
 * and the first-recharge banner. Package cards and the first-recharge dialog both end in
 * onPayResult, which passes the item to payManager.startPay. Activity results go to the manager
 * first.
 */
package com.bradavel.live.club.love.pay.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.CoinResponse;
import com.bradavel.keep.bean.http.pay.PayListResponse;
import com.bradavel.keep.bean.pay.Pay;
import com.bradavel.keep.bean.pay.PayBase;
import com.bradavel.keep.bean.pay.PayPkg;
import com.bradavel.keep.bean.pay.PayPkgDetail;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.base.ui.view.FontTextView;
import com.bradavel.live.club.love.base.ui.view.banner.BannerView;
import com.bradavel.live.club.love.base.ui.view.decoration.GridItemDecoration;
import com.bradavel.live.club.love.navigation.ActivityTransition;
import com.bradavel.live.club.love.pay.PayManager;
import com.bradavel.live.club.love.pay.PaySelector;
import com.bradavel.live.club.love.pay.PayResultListener;
import com.bradavel.live.club.love.pay.PayView;
import com.bradavel.live.club.love.pay.dialog.PayConfirmDialog;
import com.bradavel.live.club.love.pay.ui.PayItemAdapter;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.ScreenSize;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.popuwindow.FirstRechargeDialog;

import app.rpc.records.AppConstants2;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值界面
 */
public class PayDialogActivity extends BaseActivity implements View.OnClickListener, PayView, PayResultListener {

    /**
     * Must be set together with giftLayout and giftImage for the first-recharge banner to appear.
     * showFirstRechargeBanner returns early while any of the three is null.
     */
    protected TextView countdownText;

    /**
     * Created once the banner image has loaded; it counts down the offer's regtime in 1-second
     * steps.
     */
    protected CountDownTimer countDownTimer;
    private TextView coinText;

    // 礼包banner
    private BannerView banner;

    // 充值相关实例
    PayManager payManager;
    PayItemAdapter payAdapter;
    RecyclerView payRecycler;
    ConstraintLayout giftLayout;
    ImageView giftImage;
    /**
     * The value returned by isShowGiftPack. It starts true and turns false only when the pay-list
     * response carries a banner with a non-empty image.
     */
    boolean giftPackShown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Layout and pay setup run only when a window exists. The content is set on the window
        // itself: full width, wrapped height, pinned to the bottom.
        if (null != window) {
            window.setContentView(R.layout.dialog_pay_layout);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);
            // A touch outside the content closes the activity through finish(), so the slide-out
            // transition still runs.
            setFinishOnTouchOutside(true);

            initViews();
            initPaySelector();
        }
    }

    @Override
    protected boolean isPortrait() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so every close path (close button, outside touch,
        // delayRefresh) leaves through the same exit transition.
        ActivityTransition.slideOutToBottom(this);
    }

    private void initViews() {
        findViewById(R.id.dialog_pay_close).setOnClickListener(this);

        coinText = findViewById(R.id.my_coin);
        payRecycler = findViewById(R.id.dialog_pay_recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        payRecycler.setLayoutManager(layoutManager);
        // The span count is read back from the manager, so the decoration always matches the
        // column count.
        payRecycler.addItemDecoration(
                new GridItemDecoration(layoutManager.getSpanCount(), 0, 10, 10));

        banner = findViewById(R.id.dialog_pay_pkg_banner);
        float adWidth = ScreenSize.width;
        // Banner pages span the full screen width and are 213dp tall, converted to pixels.
        banner.setViewPagerLayoutParams((int)adWidth, ScreenUtil.dip2px(213));
        banner.setViewFactory(new PayPkgViewFactory());
    }

    @Override
    public boolean isIntercept() {
        return false;
    }

    @Override
    public void onGetCoin(CoinResponse coin) {
    }

    @Override
    public void onGetPayList(PayListResponse response) {
        // Only the banner part of the response is used here; getData() is dereferenced without a
        // null check.
        showFirstRechargeBanner(response.getData().getDialog());
    }

    @Override
    public void onGetPayList(List<Pay> payList) {
        // The list passed in is ignored; the adapter is rebuilt from payManager.getPayList()
        // instead.
        setupPayAdapter();
    }

    @Override
    public void onPaySucess() {

    }

    @Override
    public void onPayFailed(String errorMsg) {

    }

    @Override
    public void delayRefresh() {
        // Reacts to the manager's delayed refresh by dropping the progress dialog and closing the
        // window.
        dismissProgressDialog();
        finish();
    }

    @Override
    public boolean isShowGiftPack() {
        return giftPackShown;
    }

    @Override
    public void setPkgData() {
        banner.setVisibility(View.VISIBLE);
        // The data comes from the manager's package list, not from an argument, so the manager
        // must have loaded that list before calling here.
        banner.setDataList(payManager.getPkgList());
        banner.startPlay();
    }

    @Override
    public void onPayResult(PayBase payData) {
        // Single entry point for starting a payment: the package cards and the first-recharge
        // listener both route through here.
        payManager.startPay(payData);
    }

    @Override
    public void initEngineSucess() {

    }

    @Override
    public void initEngineFailed(String error) {

    }

    @Override
    public void loading() {
        loading(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The manager gets the first claim on every result; only results it does not handle reach
        // the base class.
        if (!payManager.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_pay_close:
                finish();
                break;
        }
    }

    protected void showFirstRechargeBanner(PayListResponse.BannerDialog bannerDialog) {
        // Missing banner data or views keep the gift pack shown and skip the banner.
        if (bannerDialog == null || giftLayout == null || giftImage == null || countdownText == null) {
            giftPackShown = true;
            return;
        }
        if (!TextUtils.isEmpty(bannerDialog.getImg())) {
            // The flag turns false as soon as loading starts. If the image never arrives,
            // giftLayout is left as it was while the flag stays false.
            giftPackShown = false;
            RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(bannerDialog.getImg());
            // RESOURCE keeps the decoded image in the disk cache, so later openings can skip the
            // download.
            requestBuilder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            requestBuilder.into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    giftLayout.setVisibility(View.VISIBLE);
                    giftImage.setBackground(resource);
                    // regtime is the countdown length in milliseconds; the text is refreshed about
                    // once a second until it runs out.
                    countDownTimer = new CountDownTimer(bannerDialog.getRegtime(), 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            countdownText.setText(TimeUtil.getCountDownTime(millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            // When time runs out, the countdown text keeps the value from the last
                            // tick.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer.cancel();
                            }
                        }
                    };
                    countDownTimer.start();

                    // A tap on the banner opens the first-recharge dialog on top of the current
                    // activity in the stack. Its result listener starts payment for the first pay
                    // item.
                    giftImage.setOnClickListener(view -> {
                        StatisticsUtil.onEvent(AppConstants2.STAT_FIRST_PAY_BANNER_CLICK, UserLoginInfo.getInstance().getSex() + "");
                        FirstRechargeDialog firstRechargeDialog = new FirstRechargeDialog(ActivityStack.getCurrentActivity());
                        firstRechargeDialog.setmResultListener(new PayDialogResultListener(PayDialogActivity.this));
                        firstRechargeDialog.show();
                    });
                }
            });
        } else {
            // A banner without an image hides the gift layout and leaves giftPackShown unchanged.
            giftLayout.setVisibility(View.GONE);
        }

    }

    void initPaySelector() {
        // This activity serves as both the PayView and the PayResultListener, so the manager's
        // callbacks arrive in the methods above.
        payManager = PaySelector.create(this, PaySelector.TYPE_DIALOG, this);
        //拉取充值商品列表
        payManager.requestPayList();
    }

    void setupPayAdapter() {
        // Each adapter gets a fresh copy of the manager's list, so a null list gives an empty
        // grid. The adapter is replaced each time rather than notified.
        List<Pay> mDatas = new ArrayList<>();
        if (payManager.getPayList() != null) {
            mDatas.addAll(payManager.getPayList());
        }
        payAdapter = new PayItemAdapter(this, mDatas, this, 0);
        payRecycler.setAdapter(payAdapter);
    }

    /**
     * Builds one banner page per PayPkg: a title with a coloured or default top background, the
     * price, up to four detail cells and the tap handlers.
     */
    private class PayPkgViewFactory implements BannerView.BannerViewFactory<PayPkg> {
        @Override
        public View create(PayPkg data, int position, ViewGroup parent) {
            // Inflated without a parent, so the root's layout_* attributes are not applied.
            View payPkgItem = LayoutInflater.from(PayDialogActivity.this).inflate(R.layout.dialog_pay_gift_pkg_item_layout, null);
            TextView title = payPkgItem.findViewById(R.id.dialog_pay_gift_pkg_item_title);
            FontTextView price = payPkgItem.findViewById(R.id.dialog_pay_gift_pkg_item_price);

            View tips = payPkgItem.findViewById(R.id.dialog_pay_gift_pkg_item_tips);
            View cell1 = payPkgItem.findViewById(R.id.dialog_pay_gift_pkg_item_cell1);
            ImageView cell1Icon = payPkgItem.findViewById(R.id.dialog_pay_gift_pkg_item_cell1_icon);
            TextView cell1Energy = payPkgItem.findViewById(R.id.dialog_pay_gift_pkg_item_cell1_energy);
            View cell2 = payPkgItem.findViewById(R.id.dialog_pay_gift_pkg_item_cell2);
            ImageView cell2Icon = payPkgItem.findViewById(R.id.dialog_pay_gift_pkg_item_cell2_icon);
            TextView cell2Energy = payPkgItem.findViewById(R.id.dialog_pay_gift_pkg_item_cell2_energy);
            View cell3 = payPkgItem.findViewById(R.id.dialog_pay_gift_pkg_item_cell3);
            ImageView cell3Icon = payPkgItem.findViewById(R.id.dialog_pay_gift_pkg_item_cell3_icon);
            TextView cell3Energy = payPkgItem.findViewById(R.id.dialog_pay_gift_pkg_item_cell3_energy);
            View cell4 = payPkgItem.findViewById(R.id.dialog_pay_gift_pkg_item_cell4);
            ImageView cell4Icon = payPkgItem.findViewById(R.id.dialog_pay_gift_pkg_item_cell4_icon);
            TextView cell4Energy = payPkgItem.findViewById(R.id.dialog_pay_gift_pkg_item_cell4_energy);

            title.setText(data.getTitle());
            if (!TextUtils.isEmpty(data.getBgcolor())) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                float corner = ScreenUtil.dip2px(10);
                // Radii come in pairs for top-left, top-right, bottom-right and bottom-left, so
                // only the two top corners are rounded, by 10dp.
                gradientDrawable.setCornerRadii(new float[]{corner, corner, corner, corner, 0, 0, 0, 0});
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // such as one without a leading '#'.
                gradientDrawable.setColor(Color.parseColor(data.getBgcolor()));
                title.setBackground(gradientDrawable);
            } else {
                title.setBackgroundResource(R.drawable.shape_rect_corners_15_main_top);
            }
            price.setText(data.getPrice());
            // All four cells start hidden, and one is shown per detail entry, in order. For
            // example, three details show cell1 to cell3 and leave cell4 hidden; entries past the
            // fourth are never shown.
            cell1.setVisibility(View.GONE);
            cell2.setVisibility(View.GONE);
            cell3.setVisibility(View.GONE);
            cell4.setVisibility(View.GONE);
            List<PayPkgDetail> details = data.getDetail();
            if (details != null && details.size() > 0) {
                int size = details.size();

                cell1.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(cell1Icon, details.get(0).getPic(), R.drawable.default_im_gift_icon);
                cell1Energy.setText(details.get(0).getInfo());
                if (size > 1) {
                    cell2.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(cell2Icon, details.get(1).getPic(), R.drawable.default_im_gift_icon);
                    cell2Energy.setText(details.get(1).getInfo());
                }
                if (size > 2) {
                    cell3.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(cell3Icon, details.get(2).getPic(), R.drawable.default_im_gift_icon);
                    cell3Energy.setText(details.get(2).getInfo());
                }
                if (size > 3) {
                    cell4.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(cell4Icon, details.get(3).getPic(), R.drawable.default_im_gift_icon);
                    cell4Energy.setText(details.get(3).getInfo());
                }
            }

            // The tips area opens a confirmation dialog for this package instead of paying
            // straight away.
            tips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new PayConfirmDialog(PayDialogActivity.this, data, PayDialogActivity.this).show();
                }
            });
            payPkgItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap anywhere else on the card starts payment for this package directly.
                    onPayResult(data);
                }
            });

            return payPkgItem;
        }
    }
}
