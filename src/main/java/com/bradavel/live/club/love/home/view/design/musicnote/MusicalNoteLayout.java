/*
 * A FrameLayout that holds one circular cover filling it, spun by an endless linear rotation, and
 * runs a note loop through a handler. Attaching starts the spin and schedules the first note. Each
 * MSG_NOTE message adds one animated note and schedules the next. Detaching cancels the spin and
 * drops the pending message, which ends the loop. Each note view removes itself when its animation
 * ends, so the children do not pile up.
 */
package com.bradavel.live.club.love.home.view.design.musicnote;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.home.view.design.musicnote.handler.WeakHandler;
import com.bradavel.live.club.love.util.ImageLoader;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

/**
 * A spinning round cover with notes floating up from it while it is attached to a window.
 */
public class MusicalNoteLayout extends FrameLayout implements WeakHandler.MessageListener {
    private static final int MSG_NOTE = 1;
    /**
     * Notes are added every 1.5 s and each one animates for twice that (3 s), so about two notes
     * are in flight at once.
     */
    private static final long NOTE_INTERVAL = 1500;

    private final WeakHandler handler = new WeakHandler(this);
    private CircleImageView coverView;
    private ObjectAnimator rotation;

    public MusicalNoteLayout(Context context) {
        this(context, null);
    }

    public MusicalNoteLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicalNoteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Notes travel above the layout's own bounds, so its children must not be clipped to it.
        setClipChildren(false);
        coverView = new CircleImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // One full turn takes 6000 ms and repeats forever; the linear interpolator keeps the speed
        // even across the 360-to-0 wrap.
        rotation = ObjectAnimator.ofFloat(coverView, "rotation", 0f, 360f);
        rotation.setDuration(6000);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
    }

    /**
     * This only sets the cover image; the spin and the notes run whether or not an image has been
     * loaded.
     */
    public void setImggeUrl(String url) {
        ImageLoader.load(coverView, url);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        rotation.start();
        handler.sendEmptyMessageDelayed(MSG_NOTE, NOTE_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        rotation.cancel();
        // Removing the pending message is what stops handleMessage from rescheduling itself after
        // the view is gone.
        handler.removeMessages(MSG_NOTE);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what != MSG_NOTE) {
            return;
        }
        addNote();
        handler.sendEmptyMessageDelayed(MSG_NOTE, NOTE_INTERVAL);
    }

    private void addNote() {
        final ImageView note = new ImageView(getContext());
        note.setImageResource(R.drawable.home_music_note);
        // The note is a third of the width, e.g. 30 px for a 90 px cover; the max keeps it at
        // least 1 px while the width is still 0.
        int size = Math.max(getWidth() / 3, 1);
        addView(note, new LayoutParams(size, size, Gravity.CENTER));
        // Each note starts centred, then rises by 1.5 times the height and drifts left by half the
        // width while fading out, e.g. 135 px up and 45 px left for a 90 px square.
        float rise = -getHeight() * 1.5f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(note, "translationY", 0f, rise),
                ObjectAnimator.ofFloat(note, "translationX", 0f, -getWidth() / 2f),
                ObjectAnimator.ofFloat(note, "alpha", 1f, 0f));
        set.setDuration(NOTE_INTERVAL * 2);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(note);
            }
        });
        set.start();
    }
}
