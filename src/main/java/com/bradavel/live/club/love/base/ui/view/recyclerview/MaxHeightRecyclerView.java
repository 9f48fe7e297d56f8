/*
 * Caps the RecyclerView's measured height at a size read from layout attributes. With no positive
 * cap, it measures exactly like a plain RecyclerView.
 */
package com.bradavel.live.club.love.base.ui.view.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.Styleables;

public class MaxHeightRecyclerView extends RecyclerView {
    /**
     * Cap in pixels. It stays 0, meaning no cap, when the view is built from code or the attribute
     * is absent.
     */
    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs){
        super(context, attrs);

        initAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context,AttributeSet attrs){
        TypedArray array = context.obtainStyledAttributes(attrs,Styleables.MaxHeightRecyclerView);
        // Reads the styleable's first attribute, keeping the current 0 as fallback. match_parent
        // and wrap_content come back as negative values, so they also mean no cap.
        maxHeight = array.getLayoutDimension(0,maxHeight);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Limits the height to maxHeight when one is set
        int newHeight = maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightSpec;
        // The AT_MOST spec replaces the parent's spec outright. With maxHeight 300, the view can
        // measure up to 300 px even if the parent offered EXACTLY 500, and less when its items
        // need less.
        super.onMeasure(widthSpec, newHeight);
    }
}
