/*
 * Binds one personal-centre entry per MyIcon into a row with an icon, a title, optional tips and
 * an unread badge. The icon comes from a local resource when the item carries a positive resource
 * id, and otherwise from its icon URL with a transparent placeholder. A positive unread count
 * shows the badge and clears showArrow, which the final setGone applies to the arrow.
 */
package com.bradavel.live.club.love.home.view.my.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavel.keep.bean.MyIcon;
import com.bradavel.live.R;
import com.bradavel.live.club.love.util.ImageLoader;

import java.util.List;

/**
 * 个人中心按钮
 */
public class MyUserAdapter  extends BaseQuickAdapter<MyIcon, BaseViewHolder> {

    public MyUserAdapter(int layout, List<MyIcon> data) {
        super(layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyIcon item) {
        boolean showArrow = true;
        // A zero or negative id means no local resource, so the URL path is taken.
        if (item.getResId() > 0) {
            ImageLoader.loadResImage(holder.getView(R.id.my_item_icon), item.getResId(), true);
        } else {
            ImageView icon = holder.getView(R.id.my_item_icon);
            ImageLoader.loadImageWithPlaceholder(icon, item.getIcon(),R.color.transparent);
        }
        holder.setText(R.id.my_item_icon_title, item.getTitle());
        if (item.getTips() != null) {
            holder.setText(R.id.my_item_icon_tips, item.getTips());
        } else {
            // Null tips are written as an empty string so a reused row does not keep the previous
            // item's tips.
            holder.setText(R.id.my_item_icon_tips, "");
        }
        TextView icon_unread = holder.getView(R.id.my_item_icon_unread_view);
        if (item.getUnreadNum() > 0) {
            showArrow = false;
            icon_unread.setVisibility(View.VISIBLE);
            icon_unread.setText("" + item.getUnreadNum());
        }else{
            icon_unread.setVisibility(View.GONE);
        }
        // 有未读数时隐藏箭头
        holder.setGone(R.id.iv_go, showArrow);
    }
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
}
