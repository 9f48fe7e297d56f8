/*
 * Thin entry point to the image cache's init, which keeps only the first context it is given.
 */
package com.ixdetec.bqmmsdk.core.helper;

import android.content.Context;

import com.ixdetec.bqmmsdk.image.ImageLoader;

public class ImageHelper {

    /**
     * Sets up the image cache; the SDK's image loads need it.
     */
    public static void initImageHelper(Context context) {
        ImageLoader.init(context);
    }
}
