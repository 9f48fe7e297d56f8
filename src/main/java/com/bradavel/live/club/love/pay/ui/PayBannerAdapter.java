/*
 * Supplies the pay screen's banner pages: each page inflates pay_banner_layout and gets a
 * PayBannerViewHolder, and on bind the banner data and both position values go straight to that
 * holder's bindData.
 */
package com.bradavel.live.club.love.pay.ui;

import android.view.View;

import com.bradavel.keep.bean.http.pay.PayListResponse;
import com.bradavel.live.R;
import com.zhpan.bannerview.BaseBannerAdapter;

public class PayBannerAdapter extends BaseBannerAdapter<PayListResponse.DataBean.BannerBean,PayBannerViewHolder> {

    @Override
    public PayBannerViewHolder createViewHolder(View itemView, int viewType) {
        return  new PayBannerViewHolder(itemView);
    }

    @Override
    protected void onBind(PayBannerViewHolder holder, PayListResponse.DataBean.BannerBean bannerBean, int i, int i1) {
        holder.bindData(bannerBean,i,i1);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.pay_banner_layout;
    }
}
