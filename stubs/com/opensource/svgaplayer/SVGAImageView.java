// Stand-in for com.opensource.svgaplayer.SVGAImageView of SVGAPlayer, under the names the app
// calls: e() starts the movie of its SVGADrawable, b() tells whether it is playing, h(clear) stops
// it. The stand-in draws no frame but plays on the clock: the callback gets onStep for each frame,
// then a() at the end (the movie is cleared first when clearsAfterStop); h() gives c().
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private SVGACallback callback;
    private boolean clearsAfterStop = true;
    private ValueAnimator animator;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public boolean b() {
        return animator != null;
    }

    public void e() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof SVGADrawable)) {
            return;
        }
        stop();
        SVGAVideoEntity movie = ((SVGADrawable) drawable).getVideoItem();
        int frames = movie.getFrames();
        ValueAnimator playing = ValueAnimator.ofInt(0, frames - 1);
        playing.setDuration(frames * 1000L / movie.getFPS());
        playing.setInterpolator(new LinearInterpolator());
        playing.addUpdateListener(a -> {
            int frame = (int) a.getAnimatedValue();
            if (callback != null && animator == a) {
                callback.onStep(frame, (frame + 1) / (double) frames);
            }
        });
        playing.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (animator != a) {
                    return;
                }
                animator = null;
                if (clearsAfterStop) {
                    setImageDrawable(null);
                }
                if (callback != null) {
                    callback.a();
                }
            }
        });
        animator = playing;
        playing.start();
    }

    public void h(boolean clear) {
        if (stop()) {
            if (clear) {
                setImageDrawable(null);
            }
            if (callback != null) {
                callback.c();
            }
        }
    }

    private boolean stop() {
        ValueAnimator playing = animator;
        if (playing == null) {
            return false;
        }
        animator = null;
        playing.cancel();
        return true;
    }
}
