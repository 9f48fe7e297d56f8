/*
 * Paints a corner label in a square view: a filled shape in one corner and a line of text rotated
 * along the diagonal. mode picks the corner and the shape. Modes 0 to 3 fill a right triangle at
 * the top-left, top-right, bottom-left or bottom-right corner; modes 4 to 7 draw a band ribbonSize
 * wide along the diagonal at the same corners. onDraw first draws the path built by
 * drawBackground. drawText then asks computeTextPositions for the text origin, pivot and angle,
 * and rotates the canvas before drawing. Attributes are read once in the constructors, and the
 * setters repaint through postInvalidate.
 */
package com.bradavel.live.club.love.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import app.ids.Styleables;

public class SlantedTextView extends View {
    private Paint backgroundPaint;
    private TextPaint textPaint;

    private int backgroundColor = Color.WHITE;
    private float textSize = 14f;
    private int textColor = Color.BLACK;
    private float textOffsetY = 0f;
    private String text = "";
    /**
     * Fixed at 45 degrees; computeTextPositions flips its sign per mode.
     */
    private int angle = 45;
    /**
     * Any value outside 0–7 draws no shape and leaves the text unrotated at the top-left origin.
     */
    private int mode = 0;
    /**
     * Band width for modes 4–7; half of it also shifts the text box in every mode.
     */
    private float ribbonSize = 40f;

    public SlantedTextView(Context context) {
        super(context);
        initAttributes(null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public SlantedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Returns {x, y, pivotX, pivotY, angle}. Every mode centers the text in a box of the given
     * size: x = left + (width - textWidth) / 2, and the baseline y = top + (height - textHeight) /
     * 2 - ascent.
     */
    private float[] computeTextPositions(int viewWidth, int viewHeight) {
        float x, y, offsetX, offsetY, angle;
        Rect rect;
        RectF rectFTxt;
        float[] res = new float[5];
        //掐头减尾
        int translation = (int) (ribbonSize / 2f);

        switch (mode) {
            case 0:

                rect = new Rect(0, 0, viewWidth, viewHeight);
                rectFTxt = new RectF(rect);

                rectFTxt.right = textPaint.measureText(text, 0, text.length());
                rectFTxt.bottom = textPaint.descent() - textPaint.ascent();
                rectFTxt.left += (rect.width() - rectFTxt.right) / 2.0f;
                rectFTxt.top += (rect.height() - rectFTxt.bottom) / 2.0f;

                x = rectFTxt.left;
                y = rectFTxt.top - textPaint.ascent();
                offsetX = viewWidth / 2;
                offsetY = viewHeight / 2;
                // A negative angle lays the text along the rising diagonal for the top-left and
                // bottom-right corners; the other corners use the positive angle.
                angle = -this.angle;
                break;
            case 1:
                rect = new Rect(translation, 0, viewWidth + translation, viewHeight);
                rectFTxt = new RectF(rect);

                rectFTxt.right = textPaint.measureText(text, 0, text.length());
                rectFTxt.bottom = textPaint.descent() - textPaint.ascent();
                rectFTxt.left += (rect.width() - rectFTxt.right) / 2.0f;
                rectFTxt.top += (rect.height() - rectFTxt.bottom) / 2.0f;

                x = rectFTxt.left;
                y = rectFTxt.top - textPaint.ascent();
                offsetX = viewWidth / 2 + translation;
                offsetY = viewHeight / 2;
                angle = this.angle;
                break;
            case 2:
                rect = new Rect(0, translation, viewWidth, viewHeight + translation);
                rectFTxt = new RectF(rect);

                rectFTxt.right = textPaint.measureText(text, 0, text.length());
                rectFTxt.bottom = textPaint.descent() - textPaint.ascent();
                rectFTxt.left += (rect.width() - rectFTxt.right) / 2.0f;
                rectFTxt.top += (rect.height() - rectFTxt.bottom) / 2.0f;

                x = rectFTxt.left;
                y = rectFTxt.top - textPaint.ascent();
                offsetX = viewWidth / 2;
                offsetY = viewHeight / 2 + translation;
                angle = this.angle;
                break;
            case 3:
                rect = new Rect(translation, translation, viewWidth + translation, viewHeight + translation);
                rectFTxt = new RectF(rect);

                rectFTxt.right = textPaint.measureText(text, 0, text.length());
                rectFTxt.bottom = textPaint.descent() - textPaint.ascent();
                rectFTxt.left += (rect.width() - rectFTxt.right) / 2.0f;
                rectFTxt.top += (rect.height() - rectFTxt.bottom) / 2.0f;

                x = rectFTxt.left;
                y = rectFTxt.top - textPaint.ascent();
                offsetX = viewWidth / 2 + translation;
                offsetY = viewHeight / 2 + translation;
                angle = -this.angle;
                break;
            case 4:
                // Mode 4 places the text exactly as mode 0 does, and likewise 5 as 1, 6 as 2 and 7
                // as 3; only the background shape differs.
                rect = new Rect(0, 0, viewWidth, viewHeight);
                rectFTxt = new RectF(rect);

                rectFTxt.right = textPaint.measureText(text, 0, text.length());
                rectFTxt.bottom = textPaint.descent() - textPaint.ascent();
                rectFTxt.left += (rect.width() - rectFTxt.right) / 2.0f;
                rectFTxt.top += (rect.height() - rectFTxt.bottom) / 2.0f;

                x = rectFTxt.left;
                y = rectFTxt.top - textPaint.ascent();
                offsetX = viewWidth / 2;
                offsetY = viewHeight / 2;
                angle = -this.angle;
                break;
            case 5:
                rect = new Rect(translation, 0, viewWidth + translation, viewHeight);
                rectFTxt = new RectF(rect);

                rectFTxt.right = textPaint.measureText(text, 0, text.length());
                rectFTxt.bottom = textPaint.descent() - textPaint.ascent();
                rectFTxt.left += (rect.width() - rectFTxt.right) / 2.0f;
                rectFTxt.top += (rect.height() - rectFTxt.bottom) / 2.0f;

                x = rectFTxt.left;
                y = rectFTxt.top - textPaint.ascent();
                offsetX = viewWidth / 2 + translation;
                offsetY = viewHeight / 2;
                angle = this.angle;
                break;
            case 6:
                rect = new Rect(0, translation, viewWidth, viewHeight + translation);
                rectFTxt = new RectF(rect);

                rectFTxt.right = textPaint.measureText(text, 0, text.length());
                rectFTxt.bottom = textPaint.descent() - textPaint.ascent();
                rectFTxt.left += (rect.width() - rectFTxt.right) / 2.0f;
                rectFTxt.top += (rect.height() - rectFTxt.bottom) / 2.0f;

                x = rectFTxt.left;
                y = rectFTxt.top - textPaint.ascent();
                offsetX = viewWidth / 2;
                offsetY = viewHeight / 2 + translation;
                angle = this.angle;
                break;
            case 7:
                rect = new Rect(translation, translation, viewWidth + translation, viewHeight + translation);
                rectFTxt = new RectF(rect);

                rectFTxt.right = textPaint.measureText(text, 0, text.length());
                rectFTxt.bottom = textPaint.descent() - textPaint.ascent();
                rectFTxt.left += (rect.width() - rectFTxt.right) / 2.0f;
                rectFTxt.top += (rect.height() - rectFTxt.bottom) / 2.0f;

                x = rectFTxt.left;
                y = rectFTxt.top - textPaint.ascent();
                offsetX = viewWidth / 2 + translation;
                offsetY = viewHeight / 2 + translation;
                angle = -this.angle;
                break;
            default:
                return res;
        }
        res[0] = x;
        res[1] = y;
        res[2] = offsetX;
        res[3] = offsetY;
        res[4] = angle;
        return res;
    }

    private void drawBackground(Canvas canvas) {
        Path path = new Path();
        int width = getWidth();
        int height = getHeight();

        // Every draw throws IllegalStateException unless width equals height.
        if (width != height) {
            throw new IllegalStateException("设置的布局高和宽度必须一致");
        }

        // Without a moveTo, a path starts at (0, 0), so modes 0, 1, 2, 5 and 6 begin at the
        // top-left corner.
        switch (mode) {
            case 0:
                path.lineTo(0, height);
                path.lineTo(width, 0);
                break;
            case 1:
                path.lineTo(width, 0);
                path.lineTo(width, height);
                break;
            case 2:
                path.lineTo(width, height);
                path.lineTo(0, height);
                break;
            case 3:
                path.moveTo(0, height);
                path.lineTo(width, height);
                path.lineTo(width, 0);
                break;
            case 4:
                // Band between the anti-diagonal from (width, 0) to (0, height) and a parallel
                // edge ribbonSize nearer the top-left corner.
                path.moveTo(width, 0);
                path.lineTo(0, height);
                path.lineTo(0, height - ribbonSize);
                path.lineTo(width - ribbonSize, 0);
                break;
            case 5:
                // Band along the main diagonal on its top-right side.
                path.lineTo(width, height);
                path.lineTo(width, height - ribbonSize);
                path.lineTo(ribbonSize, 0);
                break;
            case 6:
                // Band along the main diagonal on its bottom-left side.
                path.lineTo(width, height);
                path.lineTo(width - ribbonSize, height);
                path.lineTo(0, ribbonSize);
                break;
            case 7:
                // Band along the anti-diagonal on its bottom-right side.
                path.moveTo(0, height);
                path.lineTo(ribbonSize, height);
                path.lineTo(width, ribbonSize);
                path.lineTo(width, 0);
                break;
        }
        // close() joins the last point back to the first, which finishes the triangle or band.
        path.close();
        canvas.drawPath(path, backgroundPaint);
        canvas.save();
    }

    private void drawText(Canvas canvas) {
        // The box is the canvas less half the ribbon width on each axis; computeTextPositions
        // moves it by that half again for the right and bottom corners.
        float[] res = computeTextPositions(
                (int) (canvas.getWidth() - ribbonSize / 2f)
                , (int) (canvas.getHeight() - ribbonSize / 2f));
        float x = res[0], y = res[1], offsetX = res[2], offsetY = res[3];
        // Rotating about the pivot turns the centered text onto the diagonal; textOffsetY then
        // moves it along the rotated vertical.
        canvas.rotate(res[4], offsetX, offsetY);
        canvas.drawText(text, x, y + textOffsetY, textPaint);
    }

    private void initAttributes(AttributeSet attrs) {
        // Styleable attributes are read by their index.
        TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.SlantedTextView);
        // Each read falls back to the field's initializer; getDimension returns pixels, so the 14
        // and 40 defaults are pixel values.
        backgroundColor = a.getColor(0, backgroundColor);
        textSize = a.getDimension(5, textSize);
        textColor = a.getColor(4, textColor);
        textOffsetY = a.getDimension(1, textOffsetY);
        ribbonSize = a.getDimension(2, ribbonSize);
        // mode and text keep their defaults unless the attribute is present, so a missing text
        // stays the empty string.
        if (a.hasValue(6)) {
            mode = a.getInt(6, 0);
        }
        if (a.hasValue(3)) {
            text = a.getString(3);
        }
        a.recycle();

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        // SRC_OVER is ordinary alpha blending, painting the shape over what lies beneath it.
        backgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
    }

    /**
     * Changes the shape's fill. The method returns this so calls can be chained, and
     * postInvalidate lets it be called off the UI thread.
     */
    public SlantedTextView setSlantColor(int slantColor) {
        this.backgroundColor = slantColor;
        backgroundPaint.setColor(slantColor);
        postInvalidate();
        return this;
    }

    /**
     * Replaces the label and schedules a redraw, with the same chaining.
     */
    public SlantedTextView setText(String text) {
        this.text = text;
        postInvalidate();
        return this;
    }

    public int getMode() {
        return mode;
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shape is drawn first, then the text on the rotated canvas.
        drawBackground(canvas);
        drawText(canvas);
    }

}
