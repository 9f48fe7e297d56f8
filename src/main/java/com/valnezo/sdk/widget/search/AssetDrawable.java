/*
 * A BitmapDrawable whose bitmap is decoded from an asset stream before the superclass is built.
 * fromAsset turns a read failure into an empty drawable instead of an exception.
 */
package com.valnezo.sdk.widget.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * A picture from the app's assets.
 */
public class AssetDrawable extends BitmapDrawable {
    public AssetDrawable(Resources resources, String assetName) throws IOException {
        // decode runs before super, and its IOException passes straight to the caller.
        super(resources, decode(resources, assetName));
    }

    private AssetDrawable(Resources resources) {
        super(resources, (android.graphics.Bitmap) null);
    }

    private static android.graphics.Bitmap decode(Resources resources, String assetName) throws IOException {
        InputStream in = resources.getAssets().open(assetName);
        try {
            // BitmapFactory returns null for data it can't decode, which leaves the drawable
            // without a bitmap but throws nothing.
            return BitmapFactory.decodeStream(in);
        } finally {
            // The stream is closed whether or not decoding succeeds.
            in.close();
        }
    }

    /** The asset's picture, or an empty drawable when the asset can't be read. */
    public static AssetDrawable fromAsset(Context context, String assetName) {
        try {
            return new AssetDrawable(context.getResources(), assetName);
        } catch (IOException e) {
            e.printStackTrace();
            // The failure is only printed; callers get a drawable with no bitmap.
            return new AssetDrawable(context.getResources());
        }
    }

    public static AssetDrawable fromAssets(Context context, String assetName) {
        return fromAsset(context, assetName);
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
