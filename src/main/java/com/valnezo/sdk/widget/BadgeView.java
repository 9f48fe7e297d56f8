/*
 * Draws a pill-shaped badge holding two 11sp text views side by side over a filled rounded
 * rectangle. applyConfig sets the fill colour and the default text colours. The two setText
 * methods fall back to those defaults when given a null colour, so applyConfig should run first.
 * onDraw paints the background before the children are drawn.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.sdk.visible.config.ColorConfig;

public class BadgeView extends LinearLayout {
    private Paint fillPaint = new Paint();

    private TextView primaryText;
    private TextView secondaryText;

    private RectF bounds = new RectF();

    private int primaryTextColor;
    private int secondaryTextColor;

    public BadgeView(Context context) {
        super(context);

        // Layouts skip onDraw by default; clearing this flag lets the rounded background be
        // painted.
        setWillNotDraw(false);

        int issuePaddingX = DensityUtils.dpToPx(context, 11);
        int issuePaddingTop = DensityUtils.dpToPx(context, 3);
        int issuePaddingBottom = DensityUtils.dpToPx(context, 2);

        setPadding(issuePaddingX, issuePaddingTop, issuePaddingX, issuePaddingBottom);

        fillPaint.setStyle(Paint.Style.FILL);

        primaryText = new TextView(context);
        primaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Right margin keeps a 7dp gap between the primary and secondary text.
        params.rightMargin = DensityUtils.dpToPx(context, 7);
        primaryText.setLayoutParams(params);
        addView(primaryText);

        secondaryText = new TextView(context);
        secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(secondaryText);
    }

    public void applyConfig(ColorConfig config) {
        fillPaint.setColor(config.getPrimaryColor());
        primaryTextColor = config.getTextColor();
        secondaryTextColor = config.getAccentColor();
    }

    public void setPrimaryText(String text, Integer color) {
        primaryText.setText(text);
        // Until applyConfig runs, the default is 0, which as a colour is fully transparent.
        primaryText.setTextColor(color == null ? primaryTextColor : color);
    }

    public void setSecondaryText(String text, Integer color) {
        secondaryText.setText(text);
        secondaryText.setTextColor(color == null ? secondaryTextColor : color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        bounds.set(0, 0, width, height);
        // Half the shorter side gives fully round ends; for example, a 120x24 badge gets radius
        // 12.
        float cornerRadius = Math.min(width, height) / 2.f;
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);

        super.onDraw(canvas);
    }
}
