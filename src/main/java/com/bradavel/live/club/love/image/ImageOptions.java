/*
 * Plain holder of display options that BaseImageRequest.applyHierarchy reads; it has no logic of
 * its own. The constructor uses -1 as the "not set" marker for numbers, and null for drawables and
 * scale types. applyHierarchy skips any option still at its marker, leaving the view's existing
 * value.
 */
package com.bradavel.live.club.love.image;

import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;

class ImageOptions {

    ImageOptions() {
        this.fadeDuration = -1;
        this.placeholderDrawable = null;
        this.placeholderResId = -1;
        this.failureResId = -1;
        this.retryResId = -1;
        this.progressBarResId = -1;

        this.circle = false;
        this.roundedCorners = false;
        this.cornerRadius = -1;
        this.borderWidth = -1;
        this.borderColor = -1;
    }

    /**
     * When true, setInto replaces the view's hierarchy before applying the other options.
     */
    boolean resetHierarchy = false;
    int fadeDuration;

    Drawable placeholderDrawable;
    ScalingUtils.ScaleType placeholderScaleType;
    int placeholderResId;
    Drawable failureDrawable;
    ScalingUtils.ScaleType failureScaleType;
    int failureResId;
    Drawable retryDrawable;
    ScalingUtils.ScaleType retryScaleType;
    int retryResId;
    Drawable progressBarDrawable;
    ScalingUtils.ScaleType progressBarScaleType;
    int progressBarResId;

    boolean circle;
    boolean roundedCorners;
    float cornerRadius;
    int borderWidth;
    int borderColor;
    ScalingUtils.ScaleType actualImageScaleType;

}
