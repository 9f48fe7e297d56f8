/*
 * A skip button that shows a countdown in one of two modes, chosen by the dimmed flag. When not
 * dimmed, onDraw paints a white circle with a cross and a shrinking cyan arc for the time left,
 * and requests another draw each frame so the arc animates. When dimmed, it paints a translucent
 * pill and the text carries the countdown, which a task that holds the view only weakly updates
 * once a second. setDimmed has to be called before startCountdown, because startCountdown reads
 * the flag to pick which path to start.
 */
package com.valnezo.sdk.widget.skip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.TextView;

import com.valnezo.util.PreferenceHolder;
import com.valnezo.sdk.view.DensityUtils;

import java.lang.ref.WeakReference;

public class CountdownSkipView extends TextView {
    /**
     * Pixel value of 2dp, taken off the smaller side so the stroked circle is not cut off at the
     * view edges.
     */
    private final float inset;
    private final Paint paint = new Paint();
    private final RectF bounds = new RectF();
    /**
     * Both timing fields start at -1, so the arc drawing and the ticking task skip all progress
     * until startCountdown receives a positive duration.
     */
    private long startTime = -1;
    private long durationMillis = -1;
    private boolean dimmed = false;
    /**
     * The one task instance reposts itself through this field, so each postDelayed schedules the
     * same runnable.
     */
    private Runnable tickRunnable = new CountdownTask(this);

    public CountdownSkipView(Context context) {
        super(context);
        inset = DensityUtils.dpToPxExact(context, 2.0f);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(4);
    }

    public void startCountdown(long duration) {
        // A positive duration records the start time and begins the mode's progress display. Zero
        // or a negative duration shows the close label in dimmed mode, or only the bare circle and
        // cross otherwise.
        if (duration > 0) {
            startTime = System.currentTimeMillis();
            durationMillis = duration;
            if (dimmed) {
                tickRunnable.run();
            } else {
                setText("");
                postInvalidate();
            }
        } else {
            if (dimmed) {
                setText("关闭");
            } else {
                setText("");
                postInvalidate();
            }
        }
    }

    public void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!dimmed) {
            paint.setColor(0xffffffff);
            paint.setStyle(Paint.Style.STROKE);

            final int w = getWidth();
            final int h = getHeight();
            // Diameter of the circle: in a 100x80 view with a 4px inset, s = (int)(80 - 4 + 0.5) =
            // 76.
            final int s = (int)(Math.min(w, h) - inset + 0.5);

            canvas.drawCircle((float)(w * 0.5), (float)(h * 0.5), (float)(s * 0.5), paint);

            // Offset from the centre to a point on the circle at 45 degrees, so the two lines form
            // an X whose ends touch the circle; s = 76 gives r ≈ 26.87.
            final double r = s * 0.5 / Math.sqrt(2);
            canvas.drawLine((float)(w * 0.5 - r), (float)(h * 0.5 - r), (float)(w * 0.5 + r), (float)(h * 0.5 + r), paint);
            canvas.drawLine((float)(w * 0.5 + r), (float)(h * 0.5 - r), (float)(w * 0.5 - r), (float)(h * 0.5 + r), paint);

            if (startTime > 0 && durationMillis > 0) {
                paint.setColor(0xff03cef0);
                final double left = (w - s) * 0.5;
                final double top = (h - s) * 0.5;
                // 算角度，总长360度，目前已跑的百分比乘360度，注意 -90 是从正12点方向开始画起（canvas 的 0 是表示正3点方向）.
                final double elapsedTime = (System.currentTimeMillis() - startTime);
                // The sweep shrinks from 360 as time passes; halfway through the duration it is
                // 180.
                final double degrees =  360  * (1 - (elapsedTime / durationMillis)) ;

                bounds.set((float)left, (float)top,
                        (float)(left + s),
                        (float)(top + s));
                canvas.drawArc(bounds, -90, (float)degrees, false, paint);
            }
            // Requested on every frame that is not dimmed, so the view keeps redrawing while it is
            // shown.
            postInvalidate();
        } else {
            // Black at alpha 51 of 255, about 20% opacity; a radius of half the height rounds both
            // ends fully.
            paint.setColor(Color.argb(51 ,0, 0, 0));
            bounds.set(0, 0, getWidth(), getHeight());
            float radius = getHeight() * 0.5f;
            canvas.drawRoundRect(bounds, radius, radius, paint);
        }
        // Called after the background so the countdown text is drawn on top of it.
        super.onDraw(canvas);
    }

    /**
     * The task holds the view only through a WeakReference, so a pending post keeps no strong
     * reference to the view; once the view is collected, run does nothing.
     */
    private static class CountdownTask extends PreferenceHolder<WeakReference<CountdownSkipView>> implements Runnable {
        private CountdownTask(CountdownSkipView view) {
            super(new WeakReference<CountdownSkipView>(view));
        }

        @Override
        public void run() {
            CountdownSkipView view = getValue().get();
            if (view != null && view.startTime > 0 && view.durationMillis > 0) {
                // 算还剩多少秒
                final long elapsTime = System.currentTimeMillis() - view.startTime;
                // Remaining milliseconds are rounded to whole seconds: 4400 ms shows 4 and 4600 ms
                // shows 5. Rescheduling stops once the rounded value reaches 0.
                int leftTime = Math.round((view.durationMillis - elapsTime)/1000f);
                view.setText("跳过(" + leftTime +")");
                if (leftTime > 0) {
                    view.postDelayed(view.tickRunnable, 1000);
                }
            }
        }
    }
}
