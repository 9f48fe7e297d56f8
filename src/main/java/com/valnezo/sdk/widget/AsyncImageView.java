/*
 * Shows an image loaded from a source string as this view's background, wrapped in a GifDrawable
 * built for each new source. load stops any previous drawable, installs the new one and records
 * the requested size. Attach and detach switch that drawable's running flag on and off. getState
 * reads failure or readiness from the drawable and reports loading otherwise, and onMeasure uses
 * the recorded size when both values are non-negative.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.valnezo.sdk.view.GifDrawable;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.visible.load.Loadable;

/**
 * 异步加载图片并将其作为背景显示的View
 */
public class AsyncImageView extends View implements Loadable {

    private String source;

    /**
     * Starts at Long.MIN_VALUE and is incremented at the top of every load call, including calls
     * that return early, so getVersion changes with each request.
     */
    private long version = Long.MIN_VALUE;

    private GifDrawable loader;

    private boolean hasPlaceholder = false;
    private Drawable placeholder;

    private boolean hasErrorDrawable = false;
    private Drawable errorDrawable;

    /**
     * A value of -1 means no fixed size, so onMeasure defers to the parent's measure spec.
     */
    private int width = -1;
    private int height = -1;

    private boolean attached = false;

    public AsyncImageView(Context context) {
        this(context, null);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlaceholder(Drawable drawable) {
        hasPlaceholder = true;
        placeholder = drawable;
    }

    public void load(String source, int width, int height, int duration, boolean includeVersion, DTOutcomeListener listener) {
        this.version ++;
        // The same source that has not failed reports success at once without reloading, even
        // while its drawable is still loading; a failed source falls through and is rebuilt, which
        // is how a retry of the same address works.
        if (TextUtils.equals(this.source, source) && getState() != LoadState.FAILED) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        // Stop the old drawable before it is replaced so only the current one keeps running.
        if (loader != null) {
            loader.setRunning(false);
        }
        this.source = source;
        // create may return null, in which case the settings below are skipped and a null
        // background is set, which clears it.
        loader = GifDrawable.create(source, getResources(), hasPlaceholder, placeholder,
                hasErrorDrawable, errorDrawable, listener);
        if (loader != null) {
            loader.setDuration(duration);
            loader.setIncludeVersion(includeVersion);
        }
        this.width = width;
        this.height = height;
        setBackgroundDrawable(loader);
    }

    public void load(String uri, int width, int height, DTOutcomeListener listener) {
        load(uri, width, height, 0, false, listener);
    }

    public long getVersion() {
        return version;
    }

    public void setErrorDrawable(Drawable drawable) {
        hasErrorDrawable = true;
        errorDrawable = drawable;
    }

    public boolean isAttached() {
        return attached;
    }

    @Override
    public LoadState getState() {
        if (loader != null) {
            if (loader.isFailed()) {
                return LoadState.FAILED;
            }
            if (loader.isReady()) {
                return LoadState.READY;
            }
        }
        return LoadState.LOADING;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (loader != null) {
            loader.setRunning(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (loader != null) {
            loader.setRunning(false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both values must be set; for example load(uri, -1, -1, …) leaves measurement to the
        // parent's spec.
        if (width >= 0 && height >= 0) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
