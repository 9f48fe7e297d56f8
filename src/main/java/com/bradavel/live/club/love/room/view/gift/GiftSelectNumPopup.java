/*
 * Popup that wraps the gift-count list. It inflates the content and wires the click listener and
 * initial selection. It then measures the content once, so the window is sized to it and can be
 * placed at the bottom right of a parent or centered above an anchor view.
 */
package com.bradavel.live.club.love.room.view.gift;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.bradavel.live.R;

/**
 * @描述： 送礼物---数量列表
 */

public class GiftSelectNumPopup extends PopupWindow {
    private GiftSelectNumLayout giftSelectLayout;
    private View contentView;
    private int contentWidth;
    private int contentHeight;

    public GiftSelectNumPopup(Context context, OnGiftItemClickListener listener, int selectIndex) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.pw_gift_select_num_layout, null);
        initContent(contentView, listener, selectIndex);
        setContentView(contentView);
        // UNSPECIFIED lets the content report its natural size before it is attached. setWidth,
        // setHeight and showAboveAnchor rely on this size.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        contentWidth = contentView.getMeasuredWidth();
        contentHeight = contentView.getMeasuredHeight();
        setWidth(contentWidth);
        setHeight(contentHeight);
        // Focusable, so the popup takes key and touch focus while open; the transparent background
        // leaves only the content visible.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.GiftNumAnimBottom);
    }

    private void initContent(View contentView, OnGiftItemClickListener listener, int selectIndex) {
        giftSelectLayout = contentView.findViewById(R.id.gift_select_num_layout);
        giftSelectLayout.setGiftOnItemClickListener(listener);
        giftSelectLayout.setSelectIndex(selectIndex);
    }

    public void updateSelectIndex(int selectIndex) {
        // giftSelectLayout is set in the constructor, so this is null only if the inflated content
        // has no view with that id.
        if (giftSelectLayout != null) {
            giftSelectLayout.setSelectIndex(selectIndex);
        }
    }

    public void showAtBottomRight(View parent) {
        // The offsets are measured inward from the right and bottom edges: 20 px from the right
        // and 105 px from the bottom.
        showAtLocation(parent, Gravity.RIGHT | Gravity.BOTTOM, 20, 105);
    }

    public void showAboveAnchor(View parent) {
        int[] parentLocation = new int[2];
        parent.getLocationOnScreen(parentLocation);
        // Example: an anchor at x 300 and width 100 with content width 80 gives x = 300 + 50 − 40
        // = 310. An anchor at y 1000 with content height 400 gives y = 1000 − 400 − 10 = 590,
        // which leaves a 10 px gap above the anchor.
        int xPos = parentLocation[0] + parent.getWidth() / 2 - contentWidth / 2;
        int yPos = parentLocation[1] - contentHeight - 10;
        showAtLocation(parent, Gravity.NO_GRAVITY, xPos, yPos);
    }

    public interface OnGiftItemClickListener {
        void onItemClick(int position, GiftSelectNumItemLayout item);
    }
}
