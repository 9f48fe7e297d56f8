/*
 * Relative layout that paints its own rounded background: an optional filled shape, then an
 * outline, both through one reused Paint and before its children. The corner radius is a fixed
 * pixel value once set, otherwise half the shorter side. The outline uses the configured colour
 * only when borders are enabled, and a light grey otherwise.
 */
package com.valnezo.sdk.widget.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import com.valnezo.sdk.view.DensityUtils;

public class BorderedRoundLayout extends RelativeLayout {

    private Paint borderPaint = new Paint();

    private RectF bounds = new RectF();

    // 圆角半径，默认为负数表示取边长的一半
    private float cornerRadius = -1;

    private boolean filled = false;
    private int fillColor = 0xFFFFFFFF;

    private boolean bordered = false;
    private int borderColor = 0xFFFFFFFF;
    /**
     * Measured in pixels until setBorderWidthDp converts a dp value.
     */
    private float borderWidth = 1f;

    public BorderedRoundLayout(Context context) {
        super(context);

        // Without this, the layout would never call onDraw and no background would appear.
        setWillNotDraw(false);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtils.dpToPx(context, 1f));
        borderPaint.setColor(0xFFDEDEDE);
    }

    public void setBorderWidthDp(float widthDp) {
        // Zero skips conversion and makes onDraw skip the outline entirely.
        borderWidth = widthDp == 0 ? 0 : DensityUtils.dpToPxFloat(getContext(), widthDp);
    }

    public void setFill(int color, boolean isFill) {
        filled = isFill;
        fillColor = color;
    }

    // 圆角半径，默认为负数表示取边长的一半
    public void setCornerRadiusDp(float radiusDp) {
        cornerRadius = radiusDp == 0 ? 0 : DensityUtils.dpToPxFloat(getContext(), radiusDp);
    }

    // 边线颜色，是否画边线
    public void setBorder(int color, boolean bol) {
        bordered = bol;
        borderColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int width = getWidth();
        int height = getHeight();

        // Inset by half the stroke so the outline stays inside the view; for example, a 2px stroke
        // insets the rectangle 1px on each side.
        float x = borderWidth / 2;
        float y = borderWidth / 2;

        bounds.set(x, y, width - x, height - y);

        float radius = cornerRadius >= 0 ? cornerRadius : Math.min(width, height) / 2f;

        if (filled) {
            borderPaint.setStyle(Paint.Style.FILL);
            borderPaint.setColor(fillColor);
            canvas.drawRoundRect(bounds, radius, radius, borderPaint);
            // Restore the stroke style because the same paint draws the outline next.
            borderPaint.setStyle(Paint.Style.STROKE);
        }

        borderPaint.setColor(bordered ? borderColor : 0xFFDEDEDE);
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawRoundRect(bounds, radius, radius, borderPaint);
        }

        super.onDraw(canvas);
    }
}
