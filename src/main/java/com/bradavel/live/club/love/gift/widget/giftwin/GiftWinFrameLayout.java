/*
 * Shows one gift-win banner. bindGift stores a GiftWinInfo and sets its rich text.
 * createEnterAnimator slides the banner and the gift icon in and loads the avatar and gift image;
 * when the icon slide ends it starts the light effect and posts a hide task for 2500 ms later.
 * That task calls the listener's dismiss with this frame's index, and GiftWinManager, as the
 * listener, then runs createExitAnimator and finally setReady(true). The ready flag and
 * currentShowStatus are shared with that listener: entering sets ready false and status true, and
 * the manager clears them again. Child views exist only after onFinishInflate, so the frame must
 * come from an XML layout before any binding or animation.
 */
package com.bradavel.live.club.love.gift.widget.giftwin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bradavel.keep.bean.RichMessage;
import com.bradavel.keep.bean.RichTextParse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.gift.widget.GiftAnimations;
import com.bradavel.live.club.love.util.LoveClubUtils;

import java.io.IOException;
import java.util.List;
import java.util.Timer;

/**
 * Package: com.bradavel.live.club.love.gift.widget.giftwin
 */

public class GiftWinFrameLayout extends FrameLayout implements Handler.Callback {
    private Timer timer;
    /**
     * The Handler is built with this view as its Callback, on the constructing thread's looper.
     * releaseHandler nulls it, and after that scheduleHide posts nothing.
     */
    private Handler handler = new Handler(this);
    /**
     * Set by bindGift. getSendGiftTime, setGiftCount and setSendGiftTime dereference it, so they
     * need a successful bindGift first.
     */
    private GiftWinInfo gift;
    /*在整个GiftFrameLayout队列中的位置*/
    private int index = 1;
    /**
     * Receives dismiss(index) when the hide task fires. If it is null, the banner stays on screen.
     */
    private GiftAnimationListener animationListener;
    /**
     * True from the start of the enter animation until the listener resets it. GiftWinManager
     * reads it together with ready to decide whether this frame can take a new gift.
     */
    private boolean currentShowStatus = false;
    private LayoutInflater inflater;
    RelativeLayout giftWinLayout;
    SimpleDraweeView animGift;
    ImageView light;
    TextView content;
    ImageView photo;
    private Runnable hideTask;
    private Context context;
    /**
     * Avatar request options: circle crop, the default circle placeholder, no fade, and disk
     * caching of both source and transformed images.
     */
    private RequestOptions glideOptions;
    /*判断是否可以显示gift动画，false动画或者退场中，true 状态空闲可以作为动画执行者*/
    private boolean ready = true;

    public GiftWinFrameLayout(Context context) {
        this(context, null);
    }

    public GiftWinFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        this.context = context;
        glideOptions = new RequestOptions()
                .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                .placeholder(R.drawable.default_circle_bg)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * Clears any pending hide before reporting, so the same display cannot trigger a second
     * dismiss.
     */
    private void dismissGift() {
        cancelHideTask();
        if (animationListener != null)
            animationListener.dismiss(index);
    }

    private void inflateViews() {
        // The layout is inflated without a parent, so its root layout params from XML are not
        // applied. It is then added to this FrameLayout with default params.
        View child = inflater.inflate(R.layout.view_item_gift_win, null);
        giftWinLayout = child.findViewById(R.id.gift_win_layout);
        animGift = child.findViewById(R.id.gift_win_ico);
        light = child.findViewById(R.id.gift_win_light);
        photo = child.findViewById(R.id.gift_win_photo);
        content = child.findViewById(R.id.gift_win_content);
        addView(child);
    }

    /**
     * Stops the timer and removes the posted hide task, then forgets it so a repeated call does
     * nothing.
     */
    private void cancelHideTask() {
        cancelTimer();
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
            hideTask = null;
        }
    }

    /**
     * GiftWinManager sets this back to true when the exit animation ends, which makes the frame
     * eligible again in showNext.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public ImageView getAnimGift() {
        return animGift;
    }

    /**
     * Returns null before any gift has been bound.
     */
    public String getCurrentGiftId() {
        if (gift != null)
            return gift.getGiftId();
        else
            return null;
    }

    public String getCurrentSendUserId() {
        if (gift != null) {
            return gift.getSendUserId();
        } else {
            return null;
        }
    }

    public GiftWinInfo getGift() {
        return gift;
    }

    public int getIndex() {
        Log.i("GiftFrameLayout", "index : " + index);
        return index;
    }

    /**
     * Throws NullPointerException before bindGift, and also when the stored sendTime is null,
     * because the Long is unboxed to long.
     */
    public long getSendGiftTime() {
        return gift.getSendTime();
    }

    /**
     * Drops every pending message and callback, then nulls the handler. scheduleHide checks for
     * null afterwards, so no later hide gets posted.
     */
    public void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Returns true for every message, so the Handler's own handleMessage never runs.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1002) {
            scheduleHide();
            cancelHideTask();
        }
        return true;
    }

    /**
     * Stores a new HideTask and posts it with a 2500 ms delay. The reference is kept even when the
     * handler is null, so cancelHideTask can still clear it.
     */
    public void scheduleHide() {
        hideTask = new HideTask();
        if (handler != null) {
            handler.postDelayed(hideTask, 2500l);
        }
    }

    /**
     * Plays two translate animators in sequence. The first (0 to -100, 500) makes the view
     * INVISIBLE when it ends; the second (100 to 0, 0) then runs on the hidden view. The set
     * starts before it is returned, and a listener added afterwards, as in
     * GiftWinManager.hideFrame, still gets onAnimationEnd.
     */
    public AnimatorSet createExitAnimator() {
        ObjectAnimator animator =
                GiftAnimations.createTranslateAnimator(this, 0f, -100f,
                        500, 0);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(INVISIBLE);
            }
        });

        ObjectAnimator secondary =
                GiftAnimations.createTranslateAnimator(this, 100f, 0f,
                        0, 0);

        AnimatorSet exitSet = new AnimatorSet();
        exitSet.playSequentially(animator, secondary);
        exitSet.start();
        return exitSet;
    }

    /**
     * A zero-duration alpha animation from 1 to 0. It leaves the frame fully transparent until
     * createEnterAnimator sets alpha back to 1.
     */
    public void resetAlpha() {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0f));
        animator.setStartDelay(0);
        animator.setDuration(0);
        animator.start();
    }

    /**
     * Keeps the icon and light hidden until the icon's own slide-in starts; the icon becomes
     * VISIBLE in that animator's onAnimationStart.
     */
    public void hideViews() {
        animGift.setVisibility(INVISIBLE);
        light.setVisibility(INVISIBLE);
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views are built here, not in the constructor, so every view field is null until
        // XML inflation finishes.
        inflateViews();
    }

    public boolean isCurrentShowStatus() {
        return currentShowStatus;
    }

    /**
     * Returns false only for null. Otherwise it stores the info and, when rich messages are
     * present, replaces the text; with null messages the previous gift's text stays.
     */
    public boolean bindGift(GiftWinInfo gift) {
        if (gift == null)
            return false;
        this.gift = gift;
        if (gift.getRichMessages() != null) {
            List<RichMessage> messages = gift.getRichMessages();
            SpannableStringBuilder spannableStringBuilder = RichTextParse.parse(context, messages);
            content.setText(spannableStringBuilder);
        }
        return true;
    }

    /**
     * Needs a bound gift, which is read both right away (image URL, gift id) and later in the
     * start listener (avatar). GiftWinManager.showNext ignores the returned set.
     */
    public AnimatorSet createEnterAnimator() {
        hideViews();
        // The start value is -getWidth(), which is 0 if the frame has not been laid out yet.
        ObjectAnimator origin = GiftAnimations.createSlideInAnimator(giftWinLayout,
                -getWidth(), 0, 400,
                new OvershootInterpolator());

        origin.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Undoes resetAlpha and the exit's INVISIBLE, and marks the frame busy so showNext
                // will not bind another gift to it.
                setVisibility(VISIBLE);
                setAlpha(1.0f);
                currentShowStatus = true;
                ready = false;

                RequestBuilder<Drawable> builder;
                // A null or empty avatar URL loads the default circle drawable instead, still
                // through glideOptions, so it is circle-cropped too.
                if (TextUtils.isEmpty(gift.getAvatarUrl())) {
                    // The application context ties the request to the app's lifecycle rather than
                    // to one activity.
                    builder = Glide.with(context.getApplicationContext())
                            .load(R.drawable.default_circle_bg);
                } else {
                    builder = Glide.with(context.getApplicationContext())
                            .load(gift.getAvatarUrl());
                }
                builder.apply(glideOptions)
                        .into(photo);
            }
        });

        // With an image URL the icon is loaded remotely; otherwise the gift id is used as a file
        // name in the app's assets.
        if (!TextUtils.isEmpty(gift.getImageUrl())) {
            LoveClubUtils.loadAvatarByUrl(animGift, gift.getImageUrl());
        } else {
            Bitmap decodeStream = null;
            try {
                // If the asset cannot be opened, the IOException is printed and decodeStream stays
                // null, which gives a BitmapDrawable with no bitmap.
                decodeStream = BitmapFactory.decodeStream(
                        getContext().
                                getAssets().
                                open(gift.getGiftId()));
            } catch (IOException e) {
                e.printStackTrace();
            }

            Drawable draw = new BitmapDrawable(decodeStream);
            animGift.setImageDrawable(draw);
        }

        ObjectAnimator animator = GiftAnimations.createSlideInAnimator(animGift,
                -getWidth(), 0, 400,
                new DecelerateInterpolator());

        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // The light effect and the 2500 ms hide countdown start only once the icon has
                // slid in, so display time is counted from the end of the entrance.
                GiftAnimations.startLightAnimation(light);
                scheduleHide();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animGift.setVisibility(VISIBLE);
            }
        });

        return GiftAnimations.playTogether(origin, animator);
    }

    public void setCurrentShowStatus(boolean currentShowStatus) {
        this.currentShowStatus = currentShowStatus;
    }

    public void setGiftAnimationListener(GiftAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * Type 1 selects the local-room background and type 2 the other-room one. Any other type, or a
     * call before inflation, leaves the background unchanged.
     */
    public void setGiftBg(int type) {
        if (giftWinLayout == null)
            return;
        int bgResource;
        if (type == 1) {//本房间
            bgResource = R.drawable.gift_win_local_room_bg;
        } else if (type == 2) {//他房间
            bgResource = R.drawable.gift_win_other_room_bg;
        } else {
            return;
        }
        giftWinLayout.setBackgroundResource(bgResource);
    }

    /**
     * Only updates the bound info object; the content text is set only in bindGift.
     */
    public void setGiftCount(String giftCount) {
        gift.setGiftCount(giftCount);
    }

    /**
     * GiftWinManager.dismiss maps 0 to the left frame and 1 to the right; any other value makes
     * dismiss ignore this frame.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setSendGiftTime(long sendGiftTime) {
        gift.setSendTime(sendGiftTime);
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Runs on the handler's thread once the 2500 ms delay has passed.
     */
    private class HideTask implements Runnable {
        @Override
        public void run() {
            dismissGift();
        }
    }

    /**
     * Implemented by GiftWinManager, which uses the index to pick the frame that exits.
     */
    public interface GiftAnimationListener {
        void dismiss(int index);
    }
}
