/*
 * Makes a Fresco SimpleDraweeView square, with its resolved width as the side, by passing that
 * width as an EXACTLY spec for both axes to the parent's onMeasure.
 */
package com.bradavel.live.club.love.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

public class SquareDraweeView extends SimpleDraweeView {
    public SquareDraweeView(Context context) {
        super(context);
    }

    public SquareDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 gives the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED;
        // the height found here goes no further.
        final int width = ImageView.getDefaultSize(0, widthMeasureSpec);
        final int height = ImageView.getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        final int childWidthSize = getMeasuredWidth();
        final int childHeightSize = getMeasuredHeight();
        //高度和宽度一样
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                MeasureSpec.EXACTLY);
        // A width of 300 gives 300 × 300, whatever the height spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
