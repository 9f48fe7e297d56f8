/*
 * One selectable row of the gift-count list: a background image under a number label. The count
 * comes from XML attributes when the row is inflated from a layout, and setSelect or setSelectNone
 * restyle it. The parent list decides which rows are first or last, so the selected background
 * matches the row's position.
 */
package com.bradavel.live.club.love.room.view.gift;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavel.live.R;

/**
 * @描述： 送礼物---数量列表
 */

public class GiftSelectNumItemLayout extends LinearLayout {
    private ImageView bgImage;
    private TextView numText;
    /**
     * Stays 0 when the view is built in code without attributes, so the label then shows 0.
     */
    private int giftNum;
    private Context context;

    public GiftSelectNumItemLayout(Context context) {
        super(context);
        init(context, null);
    }

    public GiftSelectNumItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GiftSelectNumItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GiftSelectNum);
            // Index 1 of the GiftSelectNum styleable holds the count, which defaults to 1 when the
            // attribute is absent.
            giftNum = a.getInteger(1, 1);
            boolean isFirstEvent = a.getBoolean(3, false);
            boolean isLastEvent = a.getBoolean(0, false);
            // A TypedArray must be recycled once it has been read.
            a.recycle();
        }
        View wrapView = LayoutInflater.from(context).inflate(R.layout.gift_select_num_item_layout, this, true);
        bgImage = wrapView.findViewById(R.id.gift_select_num_item_bg);
        numText = wrapView.findViewById(R.id.gift_select_num_item_num);
        setNumText(giftNum);
    }
    public int getGiftNum() {
        return giftNum;
    }

    public void setBgType(boolean isFirst, boolean isLast) {
    }

    public void setNumText(int num) {
        // Appending an empty string turns the int into its decimal text, e.g. 66 becomes "66".
        numText.setText(num + "");
    }

    /**
     * A selected row gets black text and a yellow background. A row that is both first and last
     * uses the single-row drawable, the first and last rows use their top and bottom variants, and
     * middle rows use the plain color.
     */
    public void setSelect(boolean isFirst, boolean isLast) {
        numText.setTextColor(context.getResources().getColor(R.color.black));
        if (isFirst && isLast) {
            bgImage.setImageResource(R.drawable.shape_rect_corners_5_ffeb45);
        } else if (isFirst) {
            bgImage.setImageResource(R.drawable.shape_rect_corners_5_ffeb45_top);
        } else if (isLast) {
            bgImage.setImageResource(R.drawable.shape_rect_corners_5_ffeb45_bottom);
        } else {
            bgImage.setImageResource(R.color.color_ffeb45);
        }
    }

    /**
     * Reverses setSelect: gray text and a transparent background.
     */
    public void setSelectNone() {
        numText.setTextColor(context.getResources().getColor(R.color.gray_99));
        bgImage.setImageResource(R.color.transparent_background);
    }
}
