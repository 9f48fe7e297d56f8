// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served:
// a rounded line drawn under the selected tab; in MODE_EXACTLY it has the set width, centred.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * No MODE_WRAP_CONTENT (1) here, which the library has.
     */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private int mode = MODE_MATCH_EDGE;
    /**
     * Height and width are zero until set, so nothing shows; the library starts them at 3dp and
     * 10dp.
     */
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private View selectedTitle;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /** The line moves at once here, so the interpolators are not used. */
    public void setStartInterpolator(Interpolator interpolator) {
    }

    public void setEndInterpolator(Interpolator interpolator) {
    }

    public void setColors(Integer... colors) {
        if (colors.length > 0) {
            // Only the first colour is used, while the library blends between the listed colours
            // as pages scroll.
            paint.setColor(colors[0]);
        }
    }

    @Override
    public void onPageSelected(View titleView) {
        selectedTitle = titleView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selectedTitle == null) {
            return;
        }
        float left = selectedTitle.getLeft();
        float right = selectedTitle.getRight();
        if (mode == MODE_EXACTLY) {
            float center = (left + right) / 2;
            left = center - lineWidth / 2;
            right = center + lineWidth / 2;
        }
        line.set(left, getHeight() - lineHeight, right, getHeight());
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
