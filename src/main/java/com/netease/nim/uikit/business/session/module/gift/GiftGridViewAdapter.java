/*
 * Binds one page's slice of gifts to grid cells and reuses inflated cells through a Holder kept in
 * each cell's tag. Each cell shows the gift name and an optional tag label whose look is picked
 * from the bg code. IMGift and BackpackGet items also get an image URL plus either a coin price
 * with the energy icon or a "×count" label. GiftPagerAdapter builds one instance per page and
 * passes it a subList of its own list.
 */
package com.netease.nim.uikit.business.session.module.gift;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradavel.keep.bean.GiftModel;
import com.bradavel.keep.bean.http.BackpackGetResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.netease.nim.uikit.bean.IMGiftBean;

import java.util.List;

public class GiftGridViewAdapter extends BaseAdapter {

    private Context context;

    /**
     * The list reference is held as given, with no copy, so getCount and getItem index straight
     * into the caller's slice.
     */
    private List<GiftModel> baseActions;

    public GiftGridViewAdapter(Context context, List<GiftModel> baseActions) {
        this.context = context;
        this.baseActions = baseActions;
    }

    @Override
    public int getCount() {
        return baseActions.size();
    }

    @Override
    public Object getItem(int position) {
        return baseActions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it only stays tied to an item while the slice keeps its
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A fresh cell is inflated and its five child views are looked up once, then cached in the
        // tag. Recycled cells skip the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.nim_gift_item_layout, null);
            holder = new Holder();
            holder.giftImg = convertView.findViewById(R.id.gift_img);
            holder.giftNameText = convertView.findViewById(R.id.gift_name);
            holder.giftEnergyIcon = convertView.findViewById(R.id.gift_energy_icon);
            holder.giftEnergyText = convertView.findViewById(R.id.gift_energy);
            holder.giftTagText = convertView.findViewById(R.id.gift_tag);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        GiftModel giftBean = baseActions.get(position);
        String url = null;
        // The tag shows only when unit_name is non-empty and bg is 1 to 4. For example, bg 2 gives
        // room_gift_tag2 with black text. bg 1 and 4 use white text, and any other bg hides the
        // tag.
        if (!TextUtils.isEmpty(giftBean.getUnit_name())) {
            holder.giftTagText.setVisibility(View.VISIBLE);
            holder.giftTagText.setText(giftBean.getUnit_name());
            if (giftBean.getBg() == 1) {
                holder.giftTagText.setBackgroundResource(R.drawable.room_gift_tag1);
                holder.giftTagText.setTextColor(Color.WHITE);
            } else if (giftBean.getBg() == 2) {
                holder.giftTagText.setBackgroundResource(R.drawable.room_gift_tag2);
                holder.giftTagText.setTextColor(Color.BLACK);
            } else if (giftBean.getBg() == 3) {
                holder.giftTagText.setBackgroundResource(R.drawable.room_gift_tag3);
                holder.giftTagText.setTextColor(Color.BLACK);
            } else if (giftBean.getBg() == 4) {
                holder.giftTagText.setBackgroundResource(R.drawable.room_gift_tag4);
                holder.giftTagText.setTextColor(Color.WHITE);
            } else {
                holder.giftTagText.setVisibility(View.GONE);
            }
        } else {
            holder.giftTagText.setVisibility(View.GONE);
        }

        holder.giftNameText.setText(giftBean.getName());

        // For IM gifts the coin value is shown as plain digits, e.g. coin 520 gives "520", and the
        // energy icon is made visible.
        if (giftBean instanceof IMGiftBean.IMGift) {
            IMGiftBean.IMGift imGift = (IMGiftBean.IMGift) giftBean;
            url = imGift.getGiftUrl();
            holder.giftEnergyIcon.setVisibility(View.VISIBLE);
            holder.giftEnergyText.setText(String.valueOf(imGift.getCoin()));
        } else if (giftBean instanceof BackpackGetResponse.BackpackGet) {
            BackpackGetResponse.BackpackGet backpackGet = (BackpackGetResponse.BackpackGet) giftBean;
            String number = "\u00d7" + backpackGet.getNum();
            url = backpackGet.getPic();
            holder.giftEnergyIcon.setVisibility(View.GONE);
            holder.giftEnergyText.setText(String.valueOf(number));
        }

        // The image is loaded only when one of the two subtype branches above supplied a URL.
        if (url != null)
            LoveClubUtils.loadAvatarByUrl(holder.giftImg, url);
        return convertView;
    }

    /**
     * Holder caches the child views of one inflated cell so that getView can rebind without
     * searching the layout again.
     */
    class Holder {
        SimpleDraweeView giftImg;
        TextView giftNameText;
        View giftEnergyIcon;
        TextView giftEnergyText;
        TextView giftTagText;
    }
}
