/*
 * Draws a download button as a rounded rectangle with a centered label. During a download it also
 * draws a fill that grows from the left, and the label takes the background color where the fill
 * covers it. All drawing goes through offscreen bitmaps: each measure posts buildBackground to
 * stamp the rounded shape, onDraw repaints the content onto that buffer and copies it to the
 * screen, and setDownloading posts the creation of a second buffer for the fill. setNormal and
 * setDownloading switch the state and take their colors from a static Style provider that every
 * instance shares.
 */
package com.valnezo.store.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Pair;
import android.view.View;

import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.view.DensityUtils;
import com.ixdetec.baseframe.utils.DensityUtil;
import com.ixdetec.bqmmsdk.resourceutil.ResourceIds;
import com.ixdetec.bqmmsdk.ui.ResourceHelper;

public class DownloadProgressView extends View {

    /**
     * Decides which colors apply and whether the progress layer is drawn; only setNormal and
     * setDownloading change it.
     */
    public enum State {
        NORMAL, DOWNLOADING
    }

    /**
     * Supplies the colors for each state; they are read only when the view switches state, so a
     * changed provider recolors a view only at its next transition.
     */
    public interface Style {
        int getNormalBackgroundColor();

        int getNormalStrokeColor();

        int getNormalTextColor();

        int getDownloadBackgroundColor();

        int getDownloadStrokeColor();

        int getProgressColor();

        int getDownloadTextColor();
    }

    /**
     * The background fill and the outline share this radius, so SRC_ATOP drawing stays inside the
     * same rounded shape.
     */
    final int cornerRadius = DensityUtil.dpToPx(8f);

    /**
     * Reused by the stroke and background passes so they do not allocate a rectangle on every
     * frame.
     */
    private final RectF bounds = new RectF();

	private int backgroundColor = 0xffffffff;
    private int textColor = 0xff1ac6df;
    private int progressColor = 0xff1ac6df;

    private State state = State.NORMAL;
    private String text = ResourceIds.Strings.downloadText;
    private float progress = 0;
    private Pair<Bitmap, Canvas> backgroundLayer;
    private Pair<Bitmap, Canvas> progressLayer;

    private final Paint fillPaint = new Paint();
    private final float textSize;

    public DownloadProgressView(Context context) {
        super(context);

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // SRC_ATOP lets this paint cover only pixels the buffer already has, which keeps fills,
        // text and the outline clipped to the rounded shape from buildBackground.
        strokePaint = new Paint();
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        strokePaint.setAntiAlias(true);

        textSize = DensityUtils.spToPx(context, 14f);
    }

    private final Paint strokePaint;

    /**
     * Has no initializer, so it is 0 and the outline is transparent until a style provider
     * supplies a color at a transition.
     */
    private int strokeColor;

    private void drawStroke(int w, int h, Canvas canvas) {
        // The 1px stroke is centered on its path, so a half-pixel inset keeps it fully inside the
        // bitmap.
        bounds.set(0.5f, 0.5f, w - 0.5f, h - 0.5f);

        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint);
    }

    /**
     * Repaints the whole background buffer on every frame: a full-bounds fill in backgroundColor,
     * then the centered label, then, while downloading with progress above zero, the progress
     * layer on top.
     */
    private void drawContent(int w, int h, Canvas canvas, boolean downloading) {
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(backgroundColor);

        bounds.set(0, 0, w, h);
        canvas.drawRect(bounds, strokePaint);

        strokePaint.setTextSize(textSize);

        float x = -1, y = -1;
        if (this.text != null) {
            float textWidth = strokePaint.measureText(this.text);
            x = (w - textWidth) * 0.5f;
            // ascent is negative, so this puts the baseline where the glyph box is vertically
            // centered; for example h 40, ascent -13 and descent 3 give y = (40 - 3 + 13) / 2 =
            // 25.
            y = (h - strokePaint.descent() - strokePaint.ascent()) * 0.5f;

            strokePaint.setColor(textColor);
            canvas.drawText(this.text, x, y, strokePaint);
        }

        // Read once into a local so the null check and the later uses see the same buffer even if
        // setNormal clears the field.
        Pair<Bitmap, Canvas> progressLayer = this.progressLayer;
        if (downloading && progress > 0 && progressLayer != null) {
            fillPaint.setColor(progressColor);

            // Covers the left w * progress pixels, e.g. 70 of 200 at 0.35; fillPaint has no
            // transfer mode, so it paints whatever is already in the buffer.
            progressLayer.second.drawRect(new RectF(0, 0, w * progress, h), fillPaint);
            if (this.text != null) {
                // With SRC_ATOP the label redrawn in backgroundColor lands only on the filled
                // part, so the text looks inverted where the bar has passed.
                strokePaint.setColor(backgroundColor);
                progressLayer.second.drawText(this.text, x, y, strokePaint);
            }

            canvas.drawBitmap(progressLayer.first, 0, 0, strokePaint);
        }
    }

    /**
     * Static, so one provider styles every instance.
     */
    private static Style styleProvider;

    public static void setStyleProvider(Style styleProvider) {
        DownloadProgressView.styleProvider = styleProvider;
    }

    /**
     * Allocates a new buffer at the measured size and stamps the rounded shape with fillPaint;
     * later SRC_ATOP drawing is limited to this shape's alpha. Skipped while the view has no size.
     */
    private void buildBackground() {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        if (w <= 0 || h <= 0) {
            return;
        }

        Bitmap backgroundBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas backgroundCanvas = new Canvas(backgroundBuffer);

        RectF floatBounds = new RectF(0, 0, w, h);
        backgroundCanvas.drawRoundRect(floatBounds, cornerRadius, cornerRadius, fillPaint);

        backgroundLayer = new Pair<Bitmap, Canvas>(backgroundBuffer, backgroundCanvas);

        // onDraw returns early until this layer exists, so a redraw is requested once it does.
        postInvalidate();
    }

    /**
     * Keeps the current buffer unless it is missing or the measured size has changed, and does
     * nothing while the view is unmeasured.
     */
    private void ensureProgressBuffer() {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        if (w > 0 && h > 0) {
            Pair<Bitmap, Canvas> progressLayer = this.progressLayer;
            if (progressLayer == null || progressLayer.first.getWidth() != w
                    || progressLayer.first.getHeight() != h) {
                Bitmap progressBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas progressCanvas = new Canvas(progressBuffer);
                this.progressLayer = new Pair<Bitmap, Canvas>(progressBuffer, progressCanvas);
            }
        }
    }

    /**
     * Does nothing when the view is already NORMAL, which includes its initial state, so a first
     * call does not apply the provider's normal colors.
     */
    public void setNormal() {
        if (this.state != State.NORMAL) {
            state = State.NORMAL;
            // Dropping the buffer makes the next download start from an empty layer, because
            // ensureProgressBuffer recreates it when it is null.
            progressLayer = null;
            setEnabled(true);
            text = ResourceIds.Strings.downloadText;
            progress = 0;

            Style style = DownloadProgressView.styleProvider;
            if (style != null) {
                backgroundColor = style.getNormalBackgroundColor();
                strokeColor = style.getNormalStrokeColor();
                textColor = style.getNormalTextColor();
            }

            invalidate();
        }
    }

    /**
     * Colors and the enabled flag change only on the first call of a download, while every call
     * updates the label and the fill; progress works as a fraction, so 0.427 draws a fill 0.427 *
     * w wide and the label shows (int)(42.7) = 42.
     */
    public void setDownloading(float progress) {
        if (this.state != State.DOWNLOADING) {
            state = State.DOWNLOADING;
            setEnabled(false);

            Style style = DownloadProgressView.styleProvider;
            if (style != null) {
                backgroundColor = style.getDownloadBackgroundColor();
                strokeColor = style.getDownloadStrokeColor();
                progressColor = style.getProgressColor();
                textColor = style.getDownloadTextColor();
            }

            invalidate();
        }

        text = ResourceHelper.getString("bqmm_downloaded", " %s %%",((int) (progress * 100)));
        this.progress = progress;
        // Until this posted task runs, or while the view is unmeasured, drawContent skips the
        // progress layer.
        ExecutorUtils.mainHandler.post(this::ensureProgressBuffer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until buildBackground has run after a measure.
        Pair<Bitmap, Canvas> backgroundLayer = this.backgroundLayer;
        if (backgroundLayer == null) {
            return;
        }

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        switch (state) {
            case NORMAL:
                // 正常状态
                drawContent(w, h, backgroundLayer.second, false);
                break;
            case DOWNLOADING:
                // 下载状态
                drawContent(w, h, backgroundLayer.second, true);
                // Requesting another frame keeps the view redrawing for as long as it stays
                // DOWNLOADING.
                invalidate();
                break;
        }

        // The outline is drawn after the content so the fill does not cover it.
        drawStroke(w, h, backgroundLayer.second);

        canvas.drawBitmap(backgroundLayer.first, 0, 0, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each measure pass schedules a rebuild of the background buffer at the new size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ExecutorUtils.mainHandler.post(this::buildBackground);
    }
}
