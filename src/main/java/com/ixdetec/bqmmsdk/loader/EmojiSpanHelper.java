/*
 * Changes the passed SpannableString in place and returns nothing; characters outside the emoji
 * ranges keep their normal text rendering. Every drawable, whether from the provider or built
 * here, gets the same square iconSize bounds before its span is set.
 */
package com.ixdetec.bqmmsdk.loader;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.valnezo.store.ValnezoStore;
import com.valnezo.store.visible.ui.DTStoreUnicodeEmojiDrawableProvider;

/**
 * Shows unicode emojis as images of a fixed size: each emoji of a text gets an image span with the
 * app's picture of it (ValnezoStore's unicode emoji provider), else one that draws it as text
 * scaled to the bounds.
 */
public class EmojiSpanHelper {

    public static void applySpans(SpannableString text, int iconSize) {
        String s = text.toString();
        int i = 0;
        // Stepping by charCount keeps surrogate pairs together. U+1F600 takes two chars, so its
        // span covers i to i+2 and the loop then moves on by 2.
        while (i < s.length()) {
            int codePoint = s.codePointAt(i);
            int length = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                // The provider is fetched again for each emoji, so a provider set later is used by
                // the next call.
                DTStoreUnicodeEmojiDrawableProvider provider = ValnezoStore.getUnicodeEmojiDrawableProvider();
                Drawable drawable = provider != null ? provider.getDrawableFromCodePoint(codePoint) : null;
                if (drawable == null) {
                    drawable = getEmojiDrawable(codePoint);
                }
                // Provider drawables are forced to the same square, whatever their own size.
                drawable.setBounds(0, 0, iconSize, iconSize);
                text.setSpan(new ImageSpan(drawable), i, i + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += length;
        }
    }

    static boolean isEmoji(int codePoint) {
        // Everything from U+1F000 upward counts, plus U+2600 through U+27BF; anything below U+2600
        // is always left as text.
        return codePoint >= 0x1F000 || (codePoint >= 0x2600 && codePoint <= 0x27BF);
    }

    public static Drawable getEmojiDrawable(int codePoint) {
        return new CodePointDrawable(new String(Character.toChars(codePoint)));
    }

    /**
     * Draws one character centred in its bounds, as large as they allow.
     */
    static class CodePointDrawable extends Drawable {
        private final String text;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect textBounds = new Rect();

        CodePointDrawable(String text) {
            this.text = text;
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // The text size is 80% of the bounds' height, so a 40 px square draws at 32 px; the
            // width is not considered.
            paint.setTextSize(bounds.height() * 0.8f);
            paint.getTextBounds(text, 0, text.length(), textBounds);
            // Subtracting the glyph's own centre from the centre of the bounds puts the glyph's
            // visual middle, not its baseline, at the middle of the square.
            canvas.drawText(text, bounds.exactCenterX(),
                    bounds.exactCenterY() - textBounds.exactCenterY(), paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because only the glyph is painted and the rest of the bounds
            // stays clear.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
