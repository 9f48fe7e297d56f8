/*
 * Small pill-shaped tip holding two text labels side by side. One is a 10 sp primary label with a
 * 7 dp right margin, the other an 11 sp secondary label. Each label is colored from a resource
 * color unless the caller passes one. The rounded background is painted in onDraw at the canvas
 * size.
 */
package com.ixdetec.bqmmsdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtil;

public class MessageTipView extends LinearLayout {
    
    private Paint backgroundPaint             = new Paint();
    private TextView primaryView;
    private final int primaryColor;
    private TextView secondaryView;
    private final int secondaryColor;
    private RectF bounds                      = new RectF();
    
    public MessageTipView(Context context) {
        this(context, null);
    }
    
    public MessageTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; clearing this flag lets the background painting
        // run.
        setWillNotDraw(false);
        int cornerRadius = DensityUtil.dpToPx(11);
        int bottomPadding = DensityUtil.dpToPx(2);
        int verticalPadding = DensityUtil.dpToPx(3);
        // Horizontal padding uses the 11 dp corner value, while the bottom padding of 2 dp is one
        // less than the 3 dp top.
        setPadding(cornerRadius, verticalPadding, cornerRadius, bottomPadding);
        backgroundPaint.setColor(ResourceHelper.getDefaultColor("bqmm_message_tip_background_color"));
        backgroundPaint.setStyle(Paint.Style.FILL);
        primaryView = new TextView(context);
        primaryColor = ResourceHelper.getDefaultColor("bqmm_message_tip_text_color_1");
        primaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        LinearLayout.LayoutParams primaryParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        primaryParams.rightMargin = DensityUtil.dpToPx(7);
        primaryView.setLayoutParams(primaryParams);
        this.addView(primaryView);
        secondaryView = new TextView(context);
        secondaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        secondaryColor = ResourceHelper.getDefaultColor("bqmm_message_tip_text_color_2");
        this.addView(secondaryView);
    }
    
    /**
     * Sets the text and color of the primary text label; a null color uses
     * the default one
     */
    public void setPrimaryText(String primaryText, Integer primaryTextColor) {
        primaryView.setText(primaryText);
        primaryView.setTextColor(primaryTextColor == null ? primaryColor : primaryTextColor);
    }
    
    /**
     * Sets the text and color of the secondary text label; a null color uses
     * the default one
     */
    public void setSecondaryText(String secondaryText, Integer secondaryTextColor) {
        secondaryView.setText(secondaryText);
        secondaryView.setTextColor(secondaryTextColor == null ? secondaryColor : secondaryTextColor);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        bounds.set(0, 0, width, height);
        // Half the shorter side makes both ends full semicircles; for example, a 120x24 px canvas
        // gives a radius of 12.
        float radius = Math.min(width, height) / (float)2;
        // Painted before super.onDraw, so the child labels, which are drawn afterwards, sit on top
        // of it.
        canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
        super.onDraw(canvas);
    }

}
