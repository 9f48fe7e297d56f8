// Stand-in for com.opensource.svgaplayer.SVGAImageView of SVGAPlayer, under the names the app
// calls: e() starts the movie of its SVGADrawable, b() tells whether it is playing, h(clear) stops
// it. The stand-in draws no frame but plays on the main thread's clock: the callback gets onStep for
// each frame, then a() at the end (the movie is cleared first when clearsAfterStop); h() gives c().
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private SVGACallback callback;
    private boolean clearsAfterStop = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SVGAVideoEntity movie;
    private int frame;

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
        return movie != null;
    }

    public void e() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof SVGADrawable)) {
            return;
        }
        stop();
        movie = ((SVGADrawable) drawable).getVideoItem();
        frame = 0;
        // The movie plays once and then ends, while SVGAPlayer's view repeats by its loop count,
        // and by default without end.
        handler.post(tick);
    }

    /** Shows one frame, then the next after a frame's time, and ends after the last. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            SVGAVideoEntity playing = movie;
            if (playing == null) {
                return;
            }
            int frames = playing.getFrames();
            if (frame < frames) {
                if (callback != null) {
                    callback.onStep(frame, (frame + 1) / (double) frames);
                }
                frame++;
                handler.postDelayed(this, 1000L / playing.getFPS());
                return;
            }
            movie = null;
            if (clearsAfterStop) {
                setImageDrawable(null);
            }
            if (callback != null) {
                callback.a();
            }
        }
    };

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
        if (movie == null) {
            return false;
        }
        movie = null;
        handler.removeCallbacks(tick);
        return true;
    }
}
