/*
 * Builds the recharge page and fills it from PayManager's callbacks. onGetPayList sets the
 * balance, banners, first-recharge picture and item grid. setPkgData fills the horizontal package
 * strip, and onGetCoin shows a refreshed balance. initPay in the base activity starts the work
 * with the page type.
 */
package com.bradavel.live.club.love.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bradavel.keep.bean.http.CoinResponse;
import com.bradavel.keep.bean.http.pay.PayListResponse;
import com.bradavel.keep.bean.pay.Pay;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.base.ui.view.decoration.GridItemDecoration;
import com.bradavel.live.club.love.pay.PaySelector;
import com.bradavel.live.club.love.pay.ui.PayBannerAdapter;
import com.bradavel.live.club.love.pay.ui.PayItemAdapter;
import com.bradavel.live.club.love.pay.ui.PayPkgAdapter;
import com.bradavel.live.club.love.settings.activity.PresentDetailActivity;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.netease.nim.uikit.popuwindow.FirstRechargeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值页: the balance, the banners, the gift packages and the recharge items; the top right opens
 * the recharge details, beside them the gifts received.
 */
public class PayActivity extends PayBaseActivity implements View.OnClickListener {
    private TextView coinText;
    private ViewPager2 bannerPager;
    private ImageView firstRechargeImage;
    private RecyclerView pkgRecycler;
    private RecyclerView payRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ((TextView) findViewById(R.id.top_title)).setText(LoveClubUtils.getString3(R.string.pay));
        TextView detailText = findViewById(R.id.top_right_text);
        detailText.setText(LoveClubUtils.getString3(R.string.details));
        detailText.setOnClickListener(this);
        findViewById(R.id.top_right_present).setOnClickListener(this);
        findViewById(R.id.top_back).setOnClickListener(this);
        coinText = findViewById(R.id.pay_my_gold_num);
        bannerPager = findViewById(R.id.pay_banner);
        firstRechargeImage = findViewById(R.id.pay_first_recharge);
        pkgRecycler = findViewById(R.id.pay_pkg_recyclerview);
        // Packages scroll sideways, and setPkgData makes the strip visible only once packages
        // arrive.
        pkgRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        payRecycler = findViewById(R.id.pay_recyclerview);
        // Items sit three to a row, and the decoration takes the same span count so its spacing
        // matches the columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        payRecycler.setLayoutManager(layoutManager);
        payRecycler.addItemDecoration(new GridItemDecoration(layoutManager.getSpanCount(), 15, 10, 10));
        // Runs after every view is found, because the callbacks it leads to write into these
        // fields.
        initPay(PaySelector.TYPE_PAGE);
    }

    @Override
    public void onGetPayList(PayListResponse response) {
        PayListResponse.DataBean data = response.getData();
        // PayManager calls this only when data is non-null. The balance shown here comes from the
        // list answer until onGetCoin replaces it.
        coinText.setText(String.valueOf(data.get_mycoin()));
        // Each answer gets a fresh adapter, and an answer without banners hides the pager rather
        // than keeping old ones.
        if (data.getBanner() != null && !data.getBanner().isEmpty()) {
            PayBannerAdapter bannerAdapter = new PayBannerAdapter();
            bannerAdapter.setData(data.getBanner());
            bannerPager.setAdapter(bannerAdapter);
            bannerPager.setVisibility(View.VISIBLE);
        } else {
            bannerPager.setVisibility(View.GONE);
        }
        // A first-recharge offer shows its picture, which opens the offer.
        if (data.getDialog() != null && !TextUtils.isEmpty(data.getDialog().getImg())) {
            firstRechargeImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(firstRechargeImage, data.getDialog().getImg());
            firstRechargeImage.setOnClickListener(v -> {
                // The dialog opens on whichever activity is current at the tap, and its listener
                // is built on this page.
                FirstRechargeDialog dialog = new FirstRechargeDialog(ActivityStack.getCurrentActivity());
                dialog.setmResultListener(new PayBaseResultListener(this));
                dialog.show();
            });
        } else {
            firstRechargeImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetPayList(List<Pay> payList) {
        // The list is copied into a new ArrayList, and a null list gives an empty grid instead of
        // failing.
        payRecycler.setAdapter(new PayItemAdapter(this, payList == null ? new ArrayList<>() : new ArrayList<>(payList), this, 1));
    }

    @Override
    public void setPkgData() {
        pkgRecycler.setVisibility(View.VISIBLE);
        // payManager comes from the base activity, and its package list is non-empty whenever this
        // is called.
        pkgRecycler.setAdapter(new PayPkgAdapter(this, payManager.getPkgList(), this));
    }

    @Override
    public void onGetCoin(CoinResponse coin) {
        // A balance answer without data leaves the shown balance unchanged.
        if (coin.getData() != null) {
            coinText.setText(String.valueOf(coin.getData().getCoin()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right_text:
                startActivity(new Intent(this, PayDetailActivity.class));
                break;
            case R.id.top_right_present:
                startActivity(new Intent(this, PresentDetailActivity.class));
                break;
            default:
                break;
        }
    }
}
