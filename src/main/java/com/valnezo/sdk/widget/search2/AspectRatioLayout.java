/*
 * A FrameLayout whose height is computed from its measured width and a width:height ratio. Any
 * child added with addView(View) is stretched to fill that box.
 */
package com.valnezo.sdk.widget.search2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class AspectRatioLayout extends FrameLayout {

    private int ratioWidth = 1;
    private int ratioHeight = 1;

    public AspectRatioLayout(Context context) {
        super(context);
    }


    public void setAspectRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }


    @Override
    public void addView(View child) {
        super.addView(child, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a width of 300 px with ratio 16:9 gives 300 / 16 * 9 = 168.75, which becomes an
        // exact height of 168 px. If either side of the ratio is zero or negative, the parent's
        // height spec is used unchanged.
        if (ratioWidth > 0 && ratioHeight > 0) {
            double size = (double) MeasureSpec.getSize(widthMeasureSpec);
            int newHeight = (int) (size / ratioWidth * ratioHeight);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
