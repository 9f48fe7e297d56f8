/*
 * Holds exactly ten count rows, inflated from one layout and looked up by id into a fixed array in
 * id order. It forwards each row click to the popup's listener with the row's array position. It
 * also highlights the row whose count matches a given value.
 */
package com.bradavel.live.club.love.room.view.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bradavel.live.R;

/**
 * @描述： 送礼物---数量列表
 */

public class GiftSelectNumLayout extends LinearLayout {
    /**
     * The size of 10 must match the ten ids looked up in init; both loops below dereference every
     * entry.
     */
    private GiftSelectNumItemLayout[] items = new GiftSelectNumItemLayout[10];

    public GiftSelectNumLayout(Context context) {
        super(context);
        init(context);
    }

    public GiftSelectNumLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftSelectNumLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View wrapView = LayoutInflater.from(context).inflate(R.layout.gift_select_num_layout, this, true);
        items[0] = wrapView.findViewById(R.id.gift_select_num1);
        items[1] = wrapView.findViewById(R.id.gift_select_num2);
        items[2] = wrapView.findViewById(R.id.gift_select_num3);
        items[3] = wrapView.findViewById(R.id.gift_select_num4);
        items[4] = wrapView.findViewById(R.id.gift_select_num5);
        items[5] = wrapView.findViewById(R.id.gift_select_num6);
        items[6] = wrapView.findViewById(R.id.gift_select_num7);
        items[7] = wrapView.findViewById(R.id.gift_select_num8);
        items[8] = wrapView.findViewById(R.id.gift_select_num9);
        items[9] = wrapView.findViewById(R.id.gift_select_num10);
    }

    public void setGiftOnItemClickListener(GiftSelectNumPopup.OnGiftItemClickListener listener) {
        for (int i = 0; i < items.length; i++) {
            // A fresh copy of i for each iteration, so each click handler reports its own row's
            // position.
            int position = i;
            items[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position, items[position]);
                }
            });
        }
    }

    /**
     * Matches on each row's gift count, not on its array position: setSelectIndex(10) highlights
     * the row whose count is 10. Positions 0 and 9 pass first and last so the background corners
     * match. If no row matches, every row shows unselected.
     */
    public void setSelectIndex(int index) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].getGiftNum() == index) {
                items[i].setSelect(i == 0, i == items.length - 1);
            } else {
                items[i].setSelectNone();
            }
        }
    }
}
