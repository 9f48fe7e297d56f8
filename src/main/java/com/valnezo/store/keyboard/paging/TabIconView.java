/*
 * Draws a single tab icon, either a bitmap asset or an animated GIF, centered in the view over an
 * optional background color. That color comes from a color scheme shared by all instances.
 * loadIcon swaps the drawable, stopping a previous GIF and skipping a reload of the same name.
 * onLayout computes the centering offsets that onDraw applies, and a GIF repaints the view through
 * a callback that holds the view only weakly.
 */
package com.valnezo.store.keyboard.paging;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.sdk.view.GifDrawable;
import com.valnezo.sdk.widget.search.AssetDrawable;

import java.lang.ref.WeakReference;

/**
 * tab 的 view
 *
 */
public class TabIconView extends View {

    private Drawable icon;

    private String iconName;

    private final Paint paint = new Paint();

    /**
     * Icon side in pixels, from 28dp; the drawable is drawn as a square of this size, rounded.
     */
    private final float iconSize;
    private int offsetY = 0;
    private int offsetX = 0;

    /**
     * True when icon came from an asset, false after a GIF load or setIcon; loadIcon reads it to
     * decide how to treat the old icon.
     */
    private boolean isLocal = true;

    public TabIconView(Context context) {
        super(context);

        this.iconSize = DensityUtils.dpToPxFloat(context, 28);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        // Marked as not local so the next loadIcon stops it if it is a GifDrawable; clearing
        // iconName means no name can match it.
        isLocal = false;
        iconName = null;
    }

    public void loadIcon(boolean isLocal, String fileName) {
        if (this.icon != null) {
            if (!this.isLocal) {
                if (this.icon instanceof GifDrawable) {
                    final GifDrawable drawable = (GifDrawable) this.icon;

                    // The same GIF name still running skips the reload; otherwise the old
                    // animation is stopped before it is replaced.
                    if (TextUtils.equals(fileName, this.iconName) && !drawable.isStopped()) {
                        return;
                    }

                    drawable.setRunning(false);
                }
            } else {
                // For a local icon the name check uses iconName, which is written only by remote
                // loads and cleared by setIcon.
                if (TextUtils.equals(fileName, this.iconName)) {
                    return;
                }
            }
        }

        if (isLocal) {
            this.icon = AssetDrawable.fromAsset(getContext(), fileName);
        } else {
            this.iconName = fileName;
            this.icon = GifDrawable.create(fileName, getResources(), true, null, true, null, null);
            // Without a callback the GIF's invalidation requests would reach no view, and the
            // animation would not repaint.
            this.icon.setCallback(new DrawableCallback(this));
        }

        this.isLocal = isLocal;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The scheme is static and shared by every TabIconView; when none is set, no background is
        // drawn and only the icon paints.
        if (colorScheme != null) {
            this.paint.setColor(isSelected() ? colorScheme.getSelectedColor() : colorScheme.getNormalColor());

            canvas.drawRect(0, 0, getWidth(), getHeight(), this.paint);
        }

        final int iconPx = Math.round(this.iconSize);

        canvas.save();
        canvas.translate(this.offsetX, this.offsetY);

        this.icon.setBounds(0, 0, iconPx, iconPx);
        this.icon.draw(canvas);

        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            // e.g. a 50px tall view and a 28px icon give offsetY = round(22 / 2) = 11; the offsets
            // are only recomputed when the bounds change.
            this.offsetY = Math.round(((bottom - top) - this.iconSize) / 2f);
            this.offsetX = Math.round(((right - left) - this.iconSize) / 2f);
        }
    }

    public interface ColorScheme {
        int getNormalColor();

        int getSelectedColor();
    }

    private static ColorScheme colorScheme = null;

    public static void setColorScheme(ColorScheme scheme) {
        colorScheme = scheme;
    }

    private static class DrawableCallback implements Drawable.Callback {
        /**
         * Weak, so the drawable's callback does not keep the view reachable; once the view is
         * collected, invalidations are ignored.
         */
        private final WeakReference<TabIconView> viewRef;

        private DrawableCallback(TabIconView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void invalidateDrawable(Drawable who) {
            final TabIconView view = this.viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
        }
    }
}
