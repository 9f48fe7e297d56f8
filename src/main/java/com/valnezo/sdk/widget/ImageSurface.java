/*
 * Only the one-argument constructor exists, so the view is built in code rather than inflated from
 * layout XML.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.view.View;

/**
 * The plain view an image drawable is drawn on, as its background.
 */
public class ImageSurface extends View {
    public ImageSurface(Context context) {
        super(context);
    }
}
