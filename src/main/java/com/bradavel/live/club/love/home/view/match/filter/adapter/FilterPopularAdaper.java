/*
 * Binds each popularity option of a match filter into a row whose icon and label grow when the
 * option is selected. A selected row enlarges the icon to 45x59 dp with the selected image, shows
 * the label at 16 sp in a condensed bold font from assets, and reveals the count and the check
 * mark. An unselected row shrinks the icon to 32x38 dp with the normal image and shows a plain 12
 * sp label. Name, count, coin icon and price are written on every bind, whatever the selection.
 */
package com.bradavel.live.club.love.home.view.match.filter.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavel.keep.bean.http.MatchFilterOption;
import com.bradavel.live.R;
import com.bradavel.live.club.love.util.ImageLoader;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;

/**
 * 流行adapter
 */
public class FilterPopularAdaper  extends BaseQuickAdapter<MatchFilterOption.PopularityBean.ListBeanX, BaseViewHolder> {

    public FilterPopularAdaper(int layoutResId, @Nullable List<MatchFilterOption.PopularityBean.ListBeanX> data) {
        super(R.layout.item_match_popular_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MatchFilterOption.PopularityBean.ListBeanX item) {

        // The font file is read from the app's assets, and createFromAsset throws if that path is
        // not found.
        Typeface typeface = Typeface.createFromAsset(holder.itemView.getContext().getAssets(),"font/din_condensed_bold.ttf");
        TextView tv_type = holder.getView(R.id.tv_type);
        TextView type_num = holder.getView(R.id.type_num);
        TextView coin = holder.getView(R.id.coin);
        ImageView iv_coin = holder.getView(R.id.iv_coin);
        ImageView select_iv = holder.getView(R.id.select_iv);
        ImageView type_select = holder.getView(R.id.type_select);
        ConstraintLayout root_view = holder.getView(R.id.root_view);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root_view.getLayoutParams();
        // The icon's size is changed by editing its existing layout params in place. Both branches
        // must therefore set width and height, or a recycled row keeps the other size.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) select_iv.getLayoutParams();
        if(item.getSelect_flg()==1) { //0 未选中；1 选中
            layoutParams.width = ScreenUtil.dip2px(45);
            layoutParams.height = ScreenUtil.dip2px(59);
            ImageLoader.loadImageWithPlaceholder(select_iv,item.getSel_img(), R.drawable.icon_filtrate_3_sel );
            tv_type.setTextSize(16);
            tv_type.setTypeface(typeface);

            type_num.setVisibility(View.VISIBLE);
            type_select.setVisibility(View.VISIBLE);
        }else{
            layoutParams.width = ScreenUtil.dip2px(32);
            layoutParams.height = ScreenUtil.dip2px(38);
            ImageLoader.loadImageWithPlaceholder(select_iv,item.getNo_img(), R.drawable.icon_filtrate_1_nor );
            tv_type.setTextSize(12);
            // A null family with NORMAL replaces the asset font that the selected branch set.
            tv_type.setTypeface(null,Typeface.NORMAL);

            type_num.setVisibility(View.GONE);
            // INVISIBLE keeps the check mark's space in layout, unlike the count, which is GONE.
            type_select.setVisibility(View.INVISIBLE);
        }

        tv_type.setText(item.getName());
        type_num.setText( "" + item.getNum());

        if(item.getFree_flg()==1){ //0 不免费；1免费
            iv_coin.setVisibility(View.GONE);
        }else {
            iv_coin.setVisibility(View.VISIBLE);
        }
        coin.setText(item.getPrice_txt());

    }

}
