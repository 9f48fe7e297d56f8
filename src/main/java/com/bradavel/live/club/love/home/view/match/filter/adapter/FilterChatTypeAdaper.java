/*
 * Binds each chat-preference option of a match filter into a list row, with a selected look and an
 * unselected look. A selected row gets the highlighted background, a bold name, the price block
 * unless the option is free, a hot-count badge when the count is positive, and a check mark. An
 * unselected row clears all of these. Both branches set every view they touch because the library
 * reuses row holders, and a stale selected look would otherwise carry over to another item.
 */
package com.bradavel.live.club.love.home.view.match.filter.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavel.keep.bean.http.MatchFilterOption;
import com.bradavel.live.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;

/**
 * 聊天类型
 */
public class FilterChatTypeAdaper  extends BaseQuickAdapter<MatchFilterOption.ChatpreferencesBean.ListBeanXX, BaseViewHolder> {

    public FilterChatTypeAdaper(int layoutResId, @Nullable List<MatchFilterOption.ChatpreferencesBean.ListBeanXX> data) {
        super(R.layout.item_match_chat_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MatchFilterOption.ChatpreferencesBean.ListBeanXX item) {
        View root_view = holder.getView(R.id.root_view);
        TextView textView = holder.getView(R.id.textView2);
        TextView tv_hot_num = holder.getView(R.id.tv_hot_num);
        holder.setText(R.id.textView2, item.getName());
        if (item.getSelect_flg() == 1) {  //0 未选中；1 选中
            root_view.setBackgroundResource(R.drawable.item_match_chat_shape_bg);
            textView.setTypeface(null, Typeface.BOLD);
            if (item.getFree_flg() == 1) {
                holder.setVisible(R.id.coin_layout, false);
            } else {
                holder.setVisible(R.id.coin_layout, true);
                holder.setText(R.id.coin, item.getPrice_txt() + "");
            }
            if (item.getNum() > 0) {//热门值数量
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
                // Places the badge near the end of the name: the name's start margin plus its
                // measured width, pulled back by 6 dp. For example, a 20 px margin and a 100 px
                // wide name at density 3 (6 dp = 18 px) give a left margin of 102 px.
                int marginStart = layoutParams.getMarginStart() + textView.getMeasuredWidth() - ScreenUtil.dip2px(6);
                RelativeLayout.LayoutParams hotParams = (RelativeLayout.LayoutParams) tv_hot_num.getLayoutParams();
                hotParams.leftMargin = marginStart;
                holder.setVisible(R.id.tv_hot_num, true);
                holder.setText(R.id.tv_hot_num, item.getNum() + "");
            } else {
                // setGone with false removes the badge from layout instead of keeping its space.
                holder.setGone(R.id.tv_hot_num, false);
            }
            holder.setVisible(R.id.chat_select, true);
        } else {
            textView.setTypeface(null, Typeface.NORMAL);
            root_view.setBackgroundResource(0);
            holder.setVisible(R.id.chat_select, false);
            holder.setVisible(R.id.coin_layout, false);
            holder.setGone(R.id.tv_hot_num, false);
        }

    }
}
