/*
 * Sizes a RelativeLayout as a square whose side is its resolved width, so children are laid out
 * within that square.
 */
package com.bradavel.live.club.love.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec width (0 when UNSPECIFIED) becomes an EXACTLY spec for both axes: a 320-wide
        // layout measures 320 × 320, and its children see that height.
        final int width = RelativeLayout.getDefaultSize(0, widthMeasureSpec);
        final int height = RelativeLayout.getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        final int childWidthSize = getMeasuredWidth();
        final int childHeightSize = getMeasuredHeight();
        //高度和宽度一样
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
