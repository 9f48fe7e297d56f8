/*
 * Two static pass-throughs into the sticker SDK that keep no state of their own. init needs a
 * Context and sets up the SDK's image cache, so it has to run before the SDK loads any picture.
 */
package com.bradavel.keep.bqmm;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ixdetec.bqmmsdk.core.helper.ImageHelper;
import com.ixdetec.bqmmsdk.loader.EmojiSpanHelper;

/**
 * The app's way into the sticker SDK's image loading: init sets up its image cache, and
 * DrawableManager gives the picture of a unicode emoji for the store's keyboard.
 */
public class ImageLoaderBQMM {

    public static void init(Context context) {
        ImageHelper.initImageHelper(context);
    }

    public static class DrawableManager {

        /**
         * codePoint is a full Unicode code point, not a char, and the SDK's Drawable is returned
         * as is.
         */
        public static Drawable getEmojiDrawable(int codePoint) {
            return EmojiSpanHelper.getEmojiDrawable(codePoint);
        }
    }
}
