/*
 * Loads an image through ImageDiskCache and, once its frame info arrives, decodes one frame file
 * at a time into a single shared ARGB bitmap that draw() scales into the bounds. Frames advance
 * through Drawable scheduling: scheduleNext posts this Runnable after the shown frame's delay, and
 * run() shows the next frame, wrapping past the last, and posts again. setPlaying stops or resumes
 * that chain. Until the shared bitmap exists draw() shows the placeholder, or the error drawable
 * once failed is set. Loading starts in the constructor, so the listener may hear success or
 * failure soon after construction.
 */
package com.valnezo.sdk.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.valnezo.core.thread.Threading;
import com.valnezo.sdk.codec.gif.GraphicControl;
import com.valnezo.sdk.resource.GifFrameInfo;
import com.valnezo.sdk.resource.ImageDiskCache;
import com.valnezo.sdk.visible.DTOutcomeListener;

import java.io.File;

/**
 * An image loaded from a URL through the disk cache. A GIF is played from its frames, composed
 * on one bitmap; until it is loaded the placeholder shows, and the error drawable if it fails.
 */
public class GifDrawable extends Drawable implements Runnable {
    private final String url;
    private final Resources resources;
    private final Drawable placeholder;
    private final Drawable errorDrawable;
    private final DTOutcomeListener listener;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect frameRect = new Rect();
    /**
     * Null until the load succeeds; run() and scheduleNext do nothing while it is null.
     */
    private GifFrameInfo info;
    /**
     * The composed picture; every frame is drawn onto it through frameCanvas, which always wraps
     * this same bitmap.
     */
    private Bitmap canvasBitmap;
    private Canvas frameCanvas;
    /**
     * Index of the last frame drawn onto canvasBitmap; -1 means none yet.
     */
    private int frameIndex = -1;
    private boolean failed = false;
    private boolean playing;
    private int padding = 0;
    private boolean keepRatio = false;

    public GifDrawable(String url, Drawable placeholder, Resources resources, boolean playing, DTOutcomeListener listener) {
        // No error drawable here, so a failed load draws nothing: once failed, draw() picks the
        // error drawable, not the placeholder.
        this(url, resources, placeholder, null, playing, listener);
    }

    private GifDrawable(String url, Resources resources, Drawable placeholder, Drawable errorDrawable, boolean playing,
                        DTOutcomeListener listener) {
        this.url = url;
        this.resources = resources;
        this.placeholder = placeholder;
        this.errorDrawable = errorDrawable;
        this.playing = playing;
        this.listener = listener;
        if (url != null) {
            // Both callbacks are requested on CallbackThread.UI, and their results go to onLoaded
            // and onLoadFailed.
            ImageDiskCache.load(url, null, new ImageDiskCache.DownloadCallback(Threading.CallbackThread.UI) {
                @Override
                protected void onSuccess(GifFrameInfo frameInfo) {
                    onLoaded(frameInfo);
                }

                @Override
                public void onFailure(int code, String message) {
                    onLoadFailed(code, message);
                }
            });
        } else {
            // With no url no request is made and the listener is never called; the drawable just
            // stays failed.
            failed = true;
        }
    }

    /** A playing drawable for url, or null when there is no url. */
    public static GifDrawable create(String url, Resources resources, boolean hasPlaceholder, Drawable placeholder,
                                     boolean hasErrorDrawable, Drawable errorDrawable, DTOutcomeListener listener) {
        // A missing url is reported as 404 to the listener, and no drawable is built.
        if (url == null) {
            if (listener != null) {
                listener.onFailure(404, "No image url.");
            }
            return null;
        }
        return new GifDrawable(url, resources, hasPlaceholder ? placeholder : null,
                hasErrorDrawable ? errorDrawable : null, true, listener);
    }

    private void onLoaded(GifFrameInfo frameInfo) {
        info = frameInfo;
        // Frame 0 is drawn before the listener hears success; if it can't be decoded, canvasBitmap
        // stays null and the placeholder keeps showing.
        showFrame(0);
        if (listener != null) {
            listener.onSuccess();
        }
        if (playing) {
            scheduleNext();
        }
    }

    private void onLoadFailed(int code, String message) {
        // invalidateSelf lets draw() switch from the placeholder to the error drawable.
        failed = true;
        invalidateSelf();
        if (listener != null) {
            listener.onFailure(code, message);
        }
    }

    private void showFrame(int index) {
        File file = info.getFrame(index);
        Bitmap frame = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
        // A missing or undecodable frame leaves the canvas and frameIndex as they were, so the
        // next run() tries the same index again.
        if (frame == null) {
            return;
        }
        // The size comes from the frame info when it is positive, else from the frame itself: info
        // of 0x0 with a 120x80 frame gives a 120x80 canvas.
        int width = info.getWidth() > 0 ? info.getWidth() : frame.getWidth();
        int height = info.getHeight() > 0 ? info.getHeight() : frame.getHeight();
        // The bitmap is only reallocated when that size changes, so later frames are composed over
        // earlier ones.
        if (canvasBitmap == null || canvasBitmap.getWidth() != width || canvasBitmap.getHeight() != height) {
            canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frameCanvas = new Canvas(canvasBitmap);
        }
        // The whole canvas is wiped at the start of each loop, and when the frame just shown asked
        // to be restored to background; otherwise the new frame is drawn over the old picture.
        if (index == 0 || (frameIndex >= 0 && info.getDisposal(frameIndex) == GraphicControl.DisposalMethod.RESTORE_TO_BACKGROUND_COLOR)) {
            frameCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        int[] offset = info.getFrameOffset(index);
        // With no offset the frame is drawn at the top-left corner.
        frameCanvas.drawBitmap(frame, offset == null ? 0 : offset[0], offset == null ? 0 : offset[1], null);
        // The decoded frame's pixels are now in canvasBitmap, so it is released right away.
        frame.recycle();
        frameIndex = index;
        invalidateSelf();
    }

    private void scheduleNext() {
        // A single-frame image is never rescheduled.
        if (info != null && info.getFrameCount() > 1) {
            // Uses the delay of the frame now shown, with a floor of 20 ms: a delay of 0 waits 20
            // ms, and a delay of 100 waits 100 ms.
            int delay = Math.max(info.getDelay(frameIndex), 20);
            // scheduleSelf goes through the drawable's callback; with none attached, nothing is
            // posted.
            scheduleSelf(this, SystemClock.uptimeMillis() + delay);
        }
    }

    @Override
    public void run() {
        // A run posted before setPlaying(false) does nothing once playing is false.
        if (playing && info != null) {
            // Wraps around: with 3 frames, index 2 is followed by 0, which also clears the canvas.
            showFrame((frameIndex + 1) % info.getFrameCount());
            scheduleNext();
        }
    }

    public void setPlaying(boolean playing) {
        // Returning when nothing changes keeps a second chain of runs from being posted.
        if (this.playing == playing) {
            return;
        }
        this.playing = playing;
        if (playing) {
            scheduleNext();
        } else {
            // Drops the pending run; the frame already shown stays on screen.
            unscheduleSelf(this);
        }
    }

    public void setRunning(boolean running) {
        setPlaying(running);
    }

    public boolean isStopped() {
        return !playing;
    }

    public boolean isReady() {
        // False after a load whose first frame failed to decode, since canvasBitmap is still null.
        return info != null && canvasBitmap != null;
    }

    public boolean isFailed() {
        return failed;
    }

    /** Space in pixels left free around the image. */
    public void setDuration(int padding) {
        this.padding = padding;
        invalidateSelf();
    }

    /** Whether the image keeps its aspect ratio inside the bounds instead of filling them. */
    public void setIncludeVersion(boolean keepRatio) {
        this.keepRatio = keepRatio;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 until the first frame is composed, then the canvas width.
        return canvasBitmap != null ? canvasBitmap.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return canvasBitmap != null ? canvasBitmap.getHeight() : -1;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Once failed, the placeholder is no longer used, even when errorDrawable is null.
        Drawable other = failed ? errorDrawable : placeholder;
        if (canvasBitmap == null) {
            if (other != null) {
                other.setBounds(bounds);
                other.draw(canvas);
            }
            return;
        }
        // Padding is taken off each side: bounds of 200x100 with padding 10 leave 180x80, and
        // nothing is drawn if either side reaches 0.
        int width = bounds.width() - 2 * padding;
        int height = bounds.height() - 2 * padding;
        if (width <= 0 || height <= 0) {
            return;
        }
        if (keepRatio) {
            // The rect is written in the padded area's own coordinates, since it is shifted into
            // place below.
            CenterCropCalculator.computeCenterCrop(canvasBitmap.getWidth(), canvasBitmap.getHeight(), width, height, frameRect);
        } else {
            frameRect.set(0, 0, width, height);
        }
        frameRect.offset(bounds.left + padding, bounds.top + padding);
        // A null source rect draws the whole composed bitmap, scaled with the paint's bitmap
        // filtering.
        canvas.drawBitmap(canvasBitmap, null, frameRect, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter only reach paint, so the placeholder and error drawables aren't
        // affected.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Frames can leave transparent pixels and the canvas is cleared to transparent, so the
        // drawable never reports itself opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
