/*
 * Binds one pay-screen banner by loading its image and making a tap either open the first-recharge
 * dialog or pass the banner's url and param to Navigator. The click handler looks up the current
 * activity when the tap happens, not when the row is bound.
 */
package com.bradavel.live.club.love.pay.ui;

import android.view.View;
import android.widget.ImageView;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.pay.PayListResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.netease.nim.uikit.popuwindow.FirstRechargeDialog;
import com.zhpan.bannerview.BaseViewHolder;

import app.rpc.records.AppConstants2;

import java.lang.ref.WeakReference;

public class PayBannerViewHolder extends BaseViewHolder<PayListResponse.DataBean.BannerBean> {
    public PayBannerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(PayListResponse.DataBean.BannerBean bannerBean, int i, int i1) {
        ImageView view = findView(R.id.iv_pay_banner);
        ImageLoader.loadImage(view,bannerBean.getImgUrl());
        view.setOnClickListener((v) ->{
            // A banner without room info still shows its image but ignores taps.
            if (bannerBean.getRoominfo()==null){
                return;
            }
            // Only the exact url value firstpay opens the dialog, and any other url, including
            // null, goes to the scheme handler.
            if ("firstpay".equals(bannerBean.getRoominfo().getUrl())){
                StatisticsUtil.logEventWithValue(AppConstants2.STAT_FIRST_PAY_BANNER_CLICK, ""+UserLoginInfo.getInstance().getSex());
                // The dialog gets a fresh FirstRechargeListener, which later routes its results to
                // whichever PayBaseActivity is on top.
                FirstRechargeDialog firstRechargeDialog = new FirstRechargeDialog(ActivityStack.getCurrentActivity());
                firstRechargeDialog.setmResultListener(new FirstRechargeListener());
                firstRechargeDialog.show();
            }else {
                Navigator.handleScheme(new WeakReference<>(ActivityStack.getCurrentActivity()), bannerBean.getRoominfo().getUrl(),bannerBean.getRoominfo().getParam());
            }
        });
    }
}
