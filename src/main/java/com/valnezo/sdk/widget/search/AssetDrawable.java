package com.valnezo.sdk.widget.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * A picture from the app's assets; an asset that is missing gives an empty drawable.
 */
public class AssetDrawable extends BitmapDrawable {
    public AssetDrawable(Resources resources, String assetName) {
        super(resources, open(resources, assetName));
    }

    private static InputStream open(Resources resources, String assetName) {
        try {
            return resources.getAssets().open(assetName);
        } catch (IOException e) {
            return null;
        }
    }

    public static AssetDrawable fromAsset(Context context, String assetName) {
        return new AssetDrawable(context.getResources(), assetName);
    }

    public static AssetDrawable fromAssets(Context context, String assetName) {
        return fromAsset(context, assetName);
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
