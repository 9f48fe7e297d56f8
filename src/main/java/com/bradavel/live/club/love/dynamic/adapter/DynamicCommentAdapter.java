/*
 * Binds each DynamicComment to a comment row, choosing between a gift row (gift icon, highlight
 * colour and "name X count" text) and a plain text row. The choice rests only on the comment's
 * type string.
 */
package com.bradavel.live.club.love.dynamic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavel.keep.bean.dynamic.DynamicComment;
import com.bradavel.live.R;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.LoveClubUtils;

import java.util.List;

public class DynamicCommentAdapter extends BaseQuickAdapter<DynamicComment,BaseViewHolder>{


    public DynamicCommentAdapter(int layoutResId, List<DynamicComment> data) {
        super(R.layout.dynamic_list_comment_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicComment item) {
        TextView contentView=helper.getView(R.id.dynamic_list_item_comment_content);
        ImageView giftIconView=helper.getView(R.id.dynamic_list_item_comment_gift_icon);
        helper.setText(R.id.dynamic_list_item_comment_name,item.getUname()+": ");
        // A null type, or any type not ending in "gift", falls through to the plain-text branch.
        // Each branch sets icon visibility, text colour and text every time because rows are
        // recycled. A row that last showed a gift would otherwise keep its icon and colour.
        if (null!=item.getType()){
            if (item.getType().endsWith("gift")){
                giftIconView.setVisibility(View.VISIBLE);
                contentView.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_ff3473));
                contentView.setText(LoveClubUtils.getString(R.string.give_you)+"“"+item.getGiftname()+"” X"+item.getGiftnum());
                // The gift id string is parsed to an int to build the icon URL. A transparent
                // placeholder shows until the image loads.
                ImageLoader.load(giftIconView,ApiUrls.getGiftIconUrl(Integer.valueOf(item.getGiftid())), R.color.transparent);
            }else{
                giftIconView.setVisibility(View.GONE);
                contentView.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.black));
                contentView.setText(item.getContent());
            }
        }else{
            giftIconView.setVisibility(View.GONE);
            contentView.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.black));
            contentView.setText(item.getContent());
        }

    }
}
