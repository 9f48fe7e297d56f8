/*
 * loadImage records the ratio, clears the old picture, tags the view with the url and starts the
 * download through the SDK image loader. onMeasure derives the height from whatever width the
 * parent offers. A result is shown only if the tag still equals the url it was requested for, so a
 * later loadImage wins even when an earlier download finishes last.
 */
package com.ixdetec.bqmmsdk.networkview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnezo.sdk.visible.DTOutcomeListener;
import com.ixdetec.bqmmsdk.image.ImageLoader;

/**
 * A promotion picture on a keyboard page, kept at the width to height ratio it was given, with a
 * close label in its corner; the listener, if any, hears whether it could be shown.
 */
public class PromotionLayout extends FrameLayout {
    public final TextView label;
    private final ImageView imageView;
    /**
     * Zero until loadImage is called. While either value is zero or negative, onMeasure passes the
     * parent's height through unchanged.
     */
    private int ratioWidth;
    private int ratioHeight;

    public PromotionLayout(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        label = new TextView(context);
        label.setText("\u00D7");
        label.setTextColor(0xFF9B9B9B);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
    }

    public void loadImage(String url, int width, int height, final DTOutcomeListener listener) {
        ratioWidth = width;
        ratioHeight = height;
        imageView.setImageDrawable(null);
        setTag(url);
        // Requests a new measure so the new ratio takes effect before the picture arrives.
        requestLayout();
        final String requested = url;
        ImageLoader.load(url, 1, null, new ImageLoader.ImageLoadListener() {
            @Override
            public void onLoaded(String path) {
                // A stale result, or a file that does not decode, is reported to the listener as a
                // failure instead of being shown.
                Bitmap bitmap = requested.equals(getTag()) ? BitmapFactory.decodeFile(path) : null;
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else if (listener != null) {
                    listener.onFailure(-1, "promotion image not shown");
                }
            }

            @Override
            public void onFailed() {
                if (listener != null) {
                    listener.onFailure(-1, "promotion image not loaded");
                }
            }
        }, null, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width carries no usable size, so only EXACTLY and AT_MOST widths set the
        // height.
        if (ratioWidth > 0 && ratioHeight > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: a 2:1 ratio and a width of 720 px give an exact height of 360 px, within
            // which the image and label are then measured.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * ratioHeight / ratioWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
