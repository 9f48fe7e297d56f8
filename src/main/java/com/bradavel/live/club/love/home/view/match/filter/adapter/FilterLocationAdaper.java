/*
 * Binds each location option of a match filter into a row with an image, a name and a price.
 * Selection drives four cues together: the check icon, a bold or normal name, dark or grey text
 * for both name and price, and full or half image opacity. The price block and the hot mark follow
 * their own flags, apart from selection. Each branch writes every view it affects, so reused row
 * holders show no stale state.
 */
package com.bradavel.live.club.love.home.view.match.filter.adapter;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavel.keep.bean.http.MatchFilterOption;
import com.bradavel.live.R;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.LoveClubUtils;

import java.util.List;

/**
 * 位置adapter
 */
public class FilterLocationAdaper extends  BaseQuickAdapter<MatchFilterOption.LocationBean.ListBean, BaseViewHolder> {

    public FilterLocationAdaper(int layoutResId, @Nullable List<MatchFilterOption.LocationBean.ListBean> data) {
        super(R.layout.item_match_area_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MatchFilterOption.LocationBean.ListBean item) {

        ImageView img_area = holder.getView(R.id.iv_area);
        TextView tv_area = holder.getView(R.id.tv_area);
        TextView coin = holder.getView(R.id.coin);
        ImageLoader.loadImage(img_area,item.getImg());
        tv_area.setText(item.getName());
        if(item.getSelect_flg()==1) {  //0 未选中；1 选中
            holder.setVisible(R.id.iv_seleced, true);
            tv_area.setTypeface(null, Typeface.BOLD);
            tv_area.setTextColor(LoveClubUtils.getColor(holder.itemView.getContext(),R.color.black_light_333333));
            coin.setTextColor(LoveClubUtils.getColor(holder.itemView.getContext(),R.color.black_light_333333));
            // Alpha runs from 0 to 255. 255 shows the image fully opaque, while the unselected
            // branch uses 127, about half.
            img_area.setImageAlpha(255);
        }else{
            holder.setVisible(R.id.iv_seleced,false);
            tv_area.setTypeface(null, Typeface.NORMAL);
            tv_area.setTextColor(LoveClubUtils.getColor(holder.itemView.getContext(),R.color.gray_99));
            coin.setTextColor(LoveClubUtils.getColor(holder.itemView.getContext(),R.color.gray_99));
            img_area.setImageAlpha(127);
        }
        // Only a free flag of exactly 1 hides the price block; any other value shows it with the
        // price text.
        if(item.getFree_flg()==1){   //0 不免费；1免费
            holder.setVisible(R.id.bottom_coin_layout,false);
        }else{
            holder.setVisible(R.id.bottom_coin_layout,true);
            coin.setText( item.getPrice_txt()+"");
        }
        if(item.getHot_flg()==1){//热门
            holder.setVisible(R.id.iv_hot, true);
        }else{
            holder.setVisible(R.id.iv_hot, false);
        }
    }
}
