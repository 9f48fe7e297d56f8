/*
 * Draws a button with three looks selected by setState: 0 fills a bordered rounded rectangle in
 * the background color, 1 splits both the fill and the label color at the current progress
 * fraction, and 2 draws a pill-shaped fill with two pulsing dots after the label. setProgress sets
 * targetProgress, and percentAnimator's listener eases the shared progress field toward it and
 * invalidates. In state 2 the looping loadingAnimator drives the dot offsets and alphas that
 * drawText reads. The color setters only store values, which take effect at the next redraw.
 */
package com.ixdetec.bqmmsdk.ui;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.ixdetec.baseframe.utils.DensityUtil;
import com.ixdetec.bqmmsdk.core.LanguageSettings;

public class ProgressButton extends Button {

    private volatile Paint textPaint;
    private Paint fillPaint;
    private Context context;
    private int backgroundColor = Color.WHITE, textColor = 0xFF1AC6DF;
    int dotColor = Color.WHITE;
    private int progressColor = Color.WHITE;   //ProgressBar P1 颜色
    private int gradientColor = 0xFF1AC6DF;    //渐变色，应一般为自定义主题色
    private int borderColor = 0xFFCBCBCB;  //Button Strock Color
    private int textSize;
    private int state;
    private CharSequence text;
    /**
     * Starts at -1, but initPaints resets it to 0; ProgressUpdateListener writes this field
     * directly on each animation frame.
     */
    float progress = -1;
    private int maxProgress;
    private int minProgress;
    private float progressFraction;  //progress fraction
    /**
     * Cached on the first draw and used as the corner radius in state 2, so the ends are fully
     * round.
     */
    private float halfHeight;
    private RectF rect;
    private float borderWidth = 1;  //Button Strock Width
    private LinearGradient backgroundGradient;
    private LinearGradient textGradient;

    private AnimatorSet loadingAnimator;
    private ValueAnimator percentAnimator;

    float targetProgress;  //target progress

    final int cornerRadius = DensityUtil.dpToPx(8);

    float firstDotOffset;
    float secondDotOffset;
    Paint firstDotPaint;
    Paint secondDotPaint;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor nothing is set up, so paints and animators stay null and onDraw
        // skips the custom drawing.
        if (!isInEditMode()) {
            this.context = context;
            // textSize has no initializer, so it is still 0 here and the language choice always
            // applies: 10sp for English, 14sp otherwise.
            if (textSize == 0) {
                if ("English".equals(LanguageSettings.getLanguage())) {
                    textSize = DensityUtil.spToPx(this.context, 10);
                } else {
                    textSize = DensityUtil.spToPx(this.context, 14);
                }
            }
            initPaints();
            initAnimators();
        }
    }

    private void drawContent(Canvas canvas) {
        drawBackground(canvas);
        drawText(canvas);
    }

    private void drawBorder(Canvas canvas, int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    private void initPaints() {
        maxProgress = 100;
        minProgress = 0;
        progress = 0;

        fillPaint = new Paint();
        fillPaint.setAntiAlias(false);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        // On API 11 and above the whole view renders through a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, textPaint);
        }

        firstDotPaint = new Paint();
        firstDotPaint.setAntiAlias(true);
        firstDotPaint.setTextSize(textSize);

        secondDotPaint = new Paint();
        secondDotPaint.setAntiAlias(true);
        secondDotPaint.setTextSize(textSize);

        state = 0;
        invalidate();
    }

    private void drawBackground(Canvas canvas) {
        rect = new RectF();
        // Computed from the first nonzero measured height; a height of 0 leaves it at 0, so the
        // next draw tries again.
        if (halfHeight == 0f) {
            halfHeight = getMeasuredHeight() / 2;
        }
        // The fill is inset one pixel so it does not paint over the 1-pixel border stroke drawn on
        // the view's outer edge.
        rect.left = 0 + 1;
        rect.top = 0 + 1;
        rect.right = getMeasuredWidth() - 1;
        rect.bottom = getMeasuredHeight() - 1;
        int[] color;
        float[] position;

        switch (state) {
            case 0:
                if (fillPaint.getShader() != null) {
                    fillPaint.setShader(null);
                    fillPaint.setColor(backgroundColor);
                } else {
                    fillPaint.setColor(backgroundColor);
                }
                drawBorder(canvas, borderColor);
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
                break;
            case 1:
                // Two stops 0.001 apart make a hard edge: e.g. progress 40 of 100 on a 200-pixel
                // button fills x 0 to 80 with gradientColor and the rest with progressColor,
                // because CLAMP extends each end color.
                progressFraction = progress / (0.0f + maxProgress);
                color = new int[]{gradientColor, progressColor};
                position = new float[]{progressFraction, progressFraction + 0.001f};
                backgroundGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, color, position, Shader.TileMode.CLAMP);
                fillPaint.setColor(gradientColor);
                fillPaint.setShader(backgroundGradient);
                drawBorder(canvas, borderColor);
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
                break;
            case 2:
                // The shader must be cleared, or the state 1 gradient would still paint.
                fillPaint.setShader(null);
                fillPaint.setColor(progressColor);
                canvas.drawRoundRect(rect, halfHeight, halfHeight, fillPaint);
                break;
        }
    }


    private void initAnimators() {

        // The dot offset runs from 0 to 20 in each 1243 ms cycle and repeats forever alongside the
        // alpha animator.
        ValueAnimator dotAnimator = ValueAnimator.ofFloat(0, 20);
        dotAnimator.addUpdateListener(new DotOffsetListener(this));
        dotAnimator.setDuration(1243);
        dotAnimator.setRepeatMode(ValueAnimator.RESTART);
        dotAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // The alpha value counts from 0 to 1243 over 1243 ms, so it equals the milliseconds
        // elapsed in the cycle, which is the scale getFirstDotAlpha and getSecondDotAlpha use.
        final ValueAnimator alphaAnimator = ValueAnimator.ofInt(0, 1243).setDuration(1243);
        alphaAnimator.addUpdateListener(new AlphaUpdateListener(this, alphaAnimator));
        alphaAnimator.addListener(new DotAnimatorListener(this));
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);

        loadingAnimator = new AnimatorSet();
        loadingAnimator.playTogether(alphaAnimator, dotAnimator);

        // Each in-range setProgress restarts this 500 ms ease of progress toward targetProgress.
        percentAnimator = ValueAnimator.ofFloat(0, 1.0f).setDuration(200*2+100);
        percentAnimator.addUpdateListener(new ProgressUpdateListener(this));
    }


    private void drawText(Canvas canvas) {
        // Subtracting half of descent plus ascent centers the text's glyph box vertically on the
        // canvas.
        float baseline = canvas.getHeight()/2 - (textPaint.descent()/2 + textPaint.ascent()/2);

        if (text == null) {
            text = "";
        }
        float textWidth = textPaint.measureText(text.toString());

        switch (state) {
            case 0:
                textPaint.setShader(null);
                textPaint.setColor(textColor);
                canvas.drawText(text.toString(), (getMeasuredWidth() - textWidth) / 2, baseline, textPaint);
                break;
            case 1:
                float progressWidth = progressFraction * getMeasuredWidth();
                float textLeft = getMeasuredWidth() / 2 - textWidth / 2;
                float textRight = getMeasuredWidth() / 2 + textWidth / 2;
                // Fraction of the label width already covered by progress, e.g. width 200, text
                // width 60 and fraction 0.5 give progressWidth 100, text spanning 70 to 130, and
                // textFraction 0.5.
                float textFraction = (progressWidth - getMeasuredWidth() / 2 + textWidth / 2) / textWidth;

                // Before the text the label is all textColor; inside it, a hard-edged gradient
                // over the text span colors the covered part dotColor; past it, the label is all
                // dotColor.
                if (progressWidth <= textLeft) {
                    textPaint.setShader(null);
                    textPaint.setColor(textColor);
                } else if (progressWidth > textLeft && progressWidth <= textRight) {
                    int[] color = new int[]{dotColor, textColor};
                    float[] position = new float[]{textFraction, textFraction + 0.001f};
                    textGradient = new LinearGradient((getMeasuredWidth() - textWidth) / 2, 0, (getMeasuredWidth() + textWidth) / 2, 0, color, position, Shader.TileMode.CLAMP);
                    textPaint.setColor(textColor);
                    textPaint.setShader(textGradient);
                } else {
                    textPaint.setShader(null);
                    textPaint.setColor(dotColor);
                }
                canvas.drawText(text.toString(), (getMeasuredWidth() - textWidth) / 2, baseline, textPaint);
                break;
            case 2:
                textPaint.setColor(dotColor);
                canvas.drawText(text.toString(), (getMeasuredWidth() - textWidth) / 2, baseline, textPaint);
                // Dots of radius 4 sit 4 and 24 pixels past the text's right end plus their
                // animated offsets, centered on the baseline, with the alphas set by
                // AlphaUpdateListener.
                canvas.drawCircle((getMeasuredWidth() + textWidth) / 2 + 4 + firstDotOffset, baseline, 4, firstDotPaint);
                canvas.drawCircle((getMeasuredWidth() + textWidth) / 2 + 24 + secondDotOffset, baseline, 4, secondDotPaint);
                break;
        }
    }

    /**
     * Only stores the color for onDraw; the Button's own background is not changed and no redraw
     * is requested.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /**
     * Only affects this view's own text drawing, from the next redraw on.
     */
    @Override
    public void setTextColor(int color) {
        textColor = color;
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }

    public void setLabel(CharSequence text) {
        this.text = text;
        invalidate();
    }

    /**
     * In range, the label becomes the localized percent string, e.g. 42.7 is cast to 42 and the
     * fallback " %s %%" gives " 42 %", and progress then animates to the target; outside the range
     * progress jumps without animation.
     */
    public void setProgress(String downloadText, float progress) {
        if (progress >= minProgress && progress <= maxProgress) {
            text = ResourceHelper.getString("bqmm_downloaded", " %s %%", (int)progress);
            targetProgress = progress;
            percentAnimator.isRunning();
            percentAnimator.start();
        } else if (progress < minProgress) {
            this.progress = 0; // below the minimum: reset to 0
            targetProgress = 0;
            text = downloadText;
            invalidate();
        } else if (progress > maxProgress){
            this.progress = 100; // above the maximum: show as full
            text = downloadText + ResourceHelper.getString("bqmm_downloaded", " %s %%", (int)progress);
            invalidate();
        }
    }

    public void setGradientColor(int color) {
        gradientColor = color;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    /**
     * Setting the current state again does nothing, so the animators are not restarted; values
     * other than 0, 1 and 2 are stored but draw nothing and leave the animators as they are.
     */
    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
            invalidate();
            if (state == 2) {
                loadingAnimator.start();
            } else if (state == 0 || state == 1) {
                loadingAnimator.cancel();
            }
        }
    }

    public void setDotColor(int color) {
        dotColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInEditMode()) {
            drawContent(canvas);
        }
    }

    /**
     * Fades in over 0 to 83, stays at 255 until 1000, fades out by 1083 and stays 0 to the end of
     * the cycle; e.g. aValue 41 gives 41 * 255 / 83, truncated to 125.
     */
    final int getSecondDotAlpha(int aValue) {
        int alpha = 255;
        if (aValue >= 0 && aValue <= 83) {
            alpha = (int) ((aValue - 0) * (255.0 / (1083 - 1000)));
        } else if (83 < aValue && aValue <= 1000) {
            alpha = 255;
        } else if (1000 < aValue && aValue <= 1083) {
            alpha = (int) ((aValue - 1083) * -(255.0 / (1083 - 1000)));
        } else if (1083 < aValue && aValue <= 1243) {
            alpha = 0;
        }
        return alpha;
    }

    /**
     * Follows the second dot's curve 160 ms later: 0 until 160, fading in by 243, full until 1160,
     * fading out by 1243; e.g. 1200 gives 43 * 255 / 83, truncated to 132.
     */
    final int getFirstDotAlpha(int aValue) {
        int alpha = 255;
        if (aValue >= 0 && aValue <= 160) {
            alpha = 0;
        } else if (160 < aValue && aValue <= 243) {
            alpha = (int) ((aValue - 160) * (255.0 / (243 - 160)));
        } else if (243 < aValue && aValue <= 1160) {
            alpha = 255;
        } else if (1160 < aValue && aValue <= 1243) {
            alpha = (int) ((aValue - 1243) * -(255.0 / (1243 - 1160)));
        }
        return alpha;
    }

    /**
     * Cancels both the loading and the progress animations and removes the listeners that were
     * added with addListener.
     */
    public void stopAnimations() {
        loadingAnimator.cancel();
        loadingAnimator.removeAllListeners();
        percentAnimator.cancel();
        percentAnimator.removeAllListeners();
    }

}
