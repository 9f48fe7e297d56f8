/*
 * Resizes the drawables in place for the given text range; the change shows at the next layout or
 * draw, and nothing is returned.
 */
package com.ixdetec.bqmmsdk.loader;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;

/**
 * Sizes the image spans of the given types to the text: each drawable's height becomes the paint's
 * text size times the scale, its width following its aspect.
 */
public class SpanResizer {

    public static void resize(Spannable text, int start, int end, float scale, Paint paint,
                              Class[] spanTypes) {
        if (spanTypes == null) {
            return;
        }
        // Example: text size 40 with scale 1.2 gives height 48, and a 60×30 drawable then becomes
        // 96×48.
        int height = (int) (paint.getTextSize() * scale);
        for (Class<?> type : spanTypes) {
            for (Object span : text.getSpans(start, end, type)) {
                // Spans of the given types that are not DynamicDrawableSpans are skipped, and so
                // are drawables with no height, which would otherwise divide by zero.
                if (!(span instanceof DynamicDrawableSpan)) {
                    continue;
                }
                Drawable drawable = ((DynamicDrawableSpan) span).getDrawable();
                if (drawable == null || drawable.getBounds().height() <= 0) {
                    continue;
                }
                // The multiplication comes before the division to keep precision in integer
                // arithmetic; the result truncates toward zero.
                int width = drawable.getBounds().width() * height / drawable.getBounds().height();
                drawable.setBounds(0, 0, width, height);
            }
        }
    }
}
