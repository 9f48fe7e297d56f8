/*
 * An image span that can be hidden, and that centers its drawable vertically in the line while
 * sizing the line's font metrics around the drawable's height.
 */
package com.ixdetec.bqmmsdk.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class HideableImageSpan extends ImageSpan {
    
    // when true, the span draws nothing
    private boolean hidden = false;
    
    public HideableImageSpan(Drawable drawable) {
        super(drawable);
    }
    
    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }
    
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // A hidden span still reserves its width through getSize; only the drawing is skipped.
        if (hidden) {
            return;
        }
        Drawable b = getDrawable();
        // Vertically centers the drawable in the line box, e.g. top 0, bottom 60 and drawable
        // bottom 40 give a 10-pixel offset.
        int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
    
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            
            // Ascent and descent are split so they total the drawable's height: a drawable of 40
            // with font height 20 gives ascent -25 and descent 15.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;
            
            fm.ascent = -(bottom);
            fm.top = fm.ascent;
            fm.descent = top;
            fm.bottom = top;
        }
        
        return rect.right;
    }
    
}
