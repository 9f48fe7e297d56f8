package com.valnezo.sdk.view;

import android.graphics.Rect;

public class CenterCropCalculator {
    /**
     * Fits a source of the given size into width x height, centered, keeping its aspect ratio,
     * and writes the resulting bounds into toReturn.
     */
    public static Rect computeCenterCrop(int sourceWidth, int sourceHeight, int width, int height,
                                         Rect toReturn) {
        // Height of the source after scaling it to the full target width. For example, a 100x50
        // source in 200x200 gives 100, so 50 is cut from the top and the bottom.
        final float scaledHeight = (float) width / sourceWidth * sourceHeight;

        if(scaledHeight <= height) {
            final int toCutY = Math.round((height - scaledHeight) / 2.0F);
            toReturn.left = 0;
            toReturn.top = toCutY;
            toReturn.right = width;
            toReturn.bottom = height - toCutY;
        } else {
            // Here the source is scaled to the full height instead, and the sides are trimmed by
            // the same amount.
            final int toCutX = Math.round((width - sourceWidth * ((float) height / sourceHeight)) / 2.0F);
            toReturn.left = toCutX;
            toReturn.top = 0;
            toReturn.right = width - toCutX;
            toReturn.bottom = height;
        }
        return toReturn;
    }
}
