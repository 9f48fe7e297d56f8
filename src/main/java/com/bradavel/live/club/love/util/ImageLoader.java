package com.bradavel.live.club.love.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bradavel.live.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads pictures into views through Glide. Requests are tied to the application, not to the view's
 * screen, as LoveClubUtils does.
 */
public class ImageLoader {

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext().getApplicationContext()).load(url)
                .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);
    }

    public static void loadImage(ImageView imageView, String url, int placeholder) {
        Glide.with(imageView.getContext().getApplicationContext()).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);
    }

    /**
     * Round, with the default round placeholder until the picture is there.
     */
    public static void loadAvatar(ImageView imageView, String url) {
        Glide.with(imageView.getContext().getApplicationContext()).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.default_circle_bg)
                        .error(R.drawable.default_circle_bg).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);
    }

    /**
     * A picture of the app's own; animated ones play only when animate is true.
     */
    public static void loadResImage(ImageView imageView, int resId, boolean animate) {
        RequestOptions options = new RequestOptions();
        if (!animate) {
            options = options.dontAnimate();
        }
        Glide.with(imageView.getContext().getApplicationContext()).load(resId).apply(options).into(imageView);
    }

    /**
     * Puts the picture behind the view's content, as its background.
     */
    public static void loadImageRes(View view, int resId, int placeholder) {
        Glide.with(view.getContext().getApplicationContext()).load(resId)
                .apply(new RequestOptions().placeholder(placeholder))
                .into(new CustomViewTarget<View, Drawable>(view) {
                    @Override
                    protected void onResourceLoading(Drawable placeholder) {
                        view.setBackground(placeholder);
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        view.setBackground(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                    }

                    @Override
                    protected void onResourceCleared(Drawable placeholder) {
                        view.setBackground(placeholder);
                    }
                });
    }

    /**
     * Draws the view into a new bitmap of the given size, or of its own measured size where a
     * size is 0; null when the view has no size yet.
     */
    public static Bitmap captureView(View view, int width, int height) {
        int w = width > 0 ? width : view.getMeasuredWidth();
        int h = height > 0 ? height : view.getMeasuredHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The background stretched to width x height with the foreground drawn over it; null when
     * there is no background.
     */
    public static Bitmap mergeBitmaps(Bitmap background, Bitmap foreground, int width, int height) {
        if (background == null) {
            return null;
        }
        Bitmap merged = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawBitmap(background, null, new Rect(0, 0, width, height), null);
        canvas.drawBitmap(foreground, 0, 0, null);
        return merged;
    }

    /**
     * False for a screen that is closing or gone, where no picture may be loaded any more.
     */
    public static boolean isContextValid(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    public static void load(ImageView imageView, String url) { loadImage(imageView, url); }

    public static void load(ImageView imageView, String url, int placeholder) { loadImage(imageView, url, placeholder); }

    public static void display(ImageView imageView, String url) { loadImage(imageView, url); }

    public static void display(ImageView imageView, String url, int placeholder) { loadImage(imageView, url, placeholder); }

    public static void loadImageUrl(ImageView imageView, String url) { loadImage(imageView, url); }

    public static void loadPhoto(ImageView imageView, String url) { loadImage(imageView, url); }

    public static void loadWebpImage(ImageView imageView, String url) { loadImage(imageView, url); }

    public static void loadFlagImage(ImageView imageView, String url) { loadImage(imageView, url); }

    public static void loadImageWithPlaceholder(ImageView imageView, String url, int placeholder) { loadImage(imageView, url, placeholder); }

    public static void loadImageWithDefault(ImageView imageView, String url, int placeholder) { loadImage(imageView, url, placeholder); }

    public static void loadAvatarByUrl(ImageView imageView, String url) { loadAvatar(imageView, url); }
}
