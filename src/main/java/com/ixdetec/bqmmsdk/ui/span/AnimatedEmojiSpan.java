/*
 * Puts an EmojiDrawableSource into a text span aligned to the bottom of the line, reusing whatever
 * drawable the source cached. startAnimation links the drawable to the host view through
 * ViewCallback, so frame changes repaint it and are timed on the view's thread. stopAnimation only
 * halts the frames. Both methods do nothing when the source returned a still image.
 */
package com.ixdetec.bqmmsdk.ui.span;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.text.style.DynamicDrawableSpan;

/**
 * An emoji image in text that plays its frames while its view shows it.
 */
public class AnimatedEmojiSpan extends DynamicDrawableSpan {
    private final EmojiDrawableSource source;
    private final ViewCallback callback;

    public AnimatedEmojiSpan(EmojiDrawableSource source, ViewCallback callback) {
        super(ALIGN_BOTTOM);
        this.source = source;
        this.callback = callback;
    }

    @Override
    public Drawable getDrawable() {
        return source.getDrawable();
    }

    public void startAnimation() {
        Drawable drawable = source.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            // Without a callback the drawable has nobody to schedule its next frame or repaint it,
            // so this has to be set before start.
            drawable.setCallback(callback);
            ((AnimationDrawable) drawable).start();
        }
    }

    public void stopAnimation() {
        Drawable drawable = source.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    /**
     * Redraws the text view for each frame and runs the frame changes on its thread.
     */
    public static class ViewCallback implements Drawable.Callback {
        private final View view;

        public ViewCallback(View view) {
            this.view = view;
        }

        @Override
        public void invalidateDrawable(Drawable who) {
            view.invalidate();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // Converts the absolute uptime deadline that the drawable gives into the relative
            // delay that postDelayed expects.
            view.postDelayed(what, when - SystemClock.uptimeMillis());
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            view.removeCallbacks(what);
        }
    }
}
