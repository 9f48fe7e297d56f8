/*
 * Shows an image that is either a cycle of drawable resources, a single resource, or a URL loaded
 * with Glide. While the view is attached to a window, ResIdCycler's task swaps to the next frame
 * and reposts itself every 150 ms. Attaching starts the task and detaching removes it. Until
 * setResIds is called, the task keeps rescheduling without changing the image, and once frames are
 * set, each tick overwrites any image from setSrcImg.
 */
package com.bradavel.live.club.love.live.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bradavel.live.R;

public class GiftImageView extends ImageView {
    private Context context;

    private int[] resIds;

    private ResIdCycler cycler;

    private class ResIdCycler {
        private int index = 0;

        /**
         * Shows resIds[index], then advances with wrap-around; for three ids the frames go 0, 1,
         * 2, 0, and so on. It reposts itself even when resIds is null, so the loop keeps running
         * until detach removes it.
         */
        private Runnable cycleTask = new Runnable() {
            @Override
            public void run() {
                if (resIds != null) {
                    setImageDrawable(context.getResources().getDrawable(resIds[index]));
                    ++index;
                    if (index >= resIds.length) {
                        index = 0;
                    }
                }
                getOwner().postDelayed(cycleTask, 150L);
            }
        };

        final GiftImageView getOwner() {
            return GiftImageView.this;
        }
    }

    public GiftImageView(Context context) {
        this(context, null, 0);
    }

    public GiftImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cycler = new ResIdCycler();
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(cycler.cycleTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(cycler.cycleTask);
    }

    public void setResIds(int[] resIds) {
        this.resIds = resIds;
    }

    public void setSrcImg(int resId) {
        setImageDrawable(context.getResources().getDrawable(resId));
    }

    /**
     * Loading through the application context ties the request to the app's lifetime rather than
     * to a screen. The placeholder shows until the image arrives, with no fade, and Glide keeps
     * both the source and the decoded image on disk.
     */
    public void setSrcImg(String giftIY) {
        RequestBuilder<Drawable> transition = Glide.with(context.getApplicationContext())
                .load(giftIY);
        transition.apply(new RequestOptions()
                .placeholder(R.drawable.default_im_gift_icon)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        );
        transition.into(this);
    }
}
