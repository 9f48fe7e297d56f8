/*
 * Draws a row of equal-width text segments with one selected, and selects a segment on tap.
 * setTexts stores the labels, allocates one Rect per label and requests layout. onMeasure sizes
 * items from the widest and tallest label plus padding, then splits the final width evenly and
 * gives the remainder to the last Rect. onDraw paints dividers, the selected item's fill and
 * centered labels from those Rects. onTouchEvent maps the press position to an index through the
 * itemWidth that onMeasure set, so a measure pass must run before taps select anything.
 */
package com.bradavel.live.club.love.base.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.ids.Styleables;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>An Android widget, usually displays multiple items and support item selection.</p>
 */
public class SegmentedView extends View {
    private int selectedColor;
    private int unselectedTextColor;
    private int selectedTextColor;
    private int backgroundColor;
    private float textSize;
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor;
    private int horizontalPadding;
    private int verticalPadding;

    /**
     * Eight values for GradientDrawable.setCornerRadii, as x/y pairs for top-left, top-right,
     * bottom-right and bottom-left; the left set rounds only the first item's left corners, and
     * the right set only the last item's right corners.
     */
    float[] leftCornerRadii;
    float[] rightCornerRadii;

    /**
     * Starts empty so onMeasure and onDraw work before any labels exist; setTexts replaces it
     * together with itemRects, one Rect per label.
     */
    String[] texts = new String[0];
    Rect[] itemRects;
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One drawable shared by every draw and reshaped for whichever end item is selected.
     */
    GradientDrawable selectedDrawable = new GradientDrawable();
    /**
     * Scratch Rect that onMeasure reuses for each label's bounds.
     */
    Rect textBounds = new Rect();

    /**
     * Set by onMeasure to the measured width divided by the item count; onTouchEvent divides by it
     * to find the tapped item and ignores taps while it is 0.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Squared so the move check can compare dx² + dy² without a square root.
     */
    private int touchSlopSquared;

    /**
     * True from ACTION_DOWN until the finger moves past the touch slop; only a still press
     * selects.
     */
    private boolean pressValid;
    /**
     * Raw screen coordinates, compared on release with getLocationOnScreen.
     */
    private float downX;
    private float downY;

    private OnItemSelectedListener itemSelectedListener;
    private int currentIndex;

    public SegmentedView(Context context) {
        this(context, null);
    }

    public SegmentedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        int scaledTouchSlop = configuration.getScaledTouchSlop();
        touchSlopSquared = scaledTouchSlop * scaledTouchSlop;

        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // Styleable attributes are read by their index.
        TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.SegmentedView);

        textSize = a.getDimension(0, 14 * metrics.scaledDensity);
        selectedColor = a.getColor(3, 0);
        selectedTextColor = a.getColor(4, selectedColor);
        backgroundColor = a.getColor(7, Color.WHITE);
        unselectedTextColor = a.getColor(8, Color.WHITE);
        cornerRadius = a.getDimensionPixelSize(1, -1);
        strokeWidth = a.getDimensionPixelSize(6, (int) (2 * metrics.density));
        strokeColor = a.getColor(5, selectedColor);
        horizontalPadding = a.getDimensionPixelSize(2, (int) (5 * metrics.density));
        verticalPadding = a.getDimensionPixelSize(10, (int) (0 * metrics.density));
        // Segments come as one string split on '|': "Day|Week|Month" gives three items, and
        // setTexts drops blank pieces.
        String segments = a.getString(9);

        a.recycle();

        if (!TextUtils.isEmpty(segments)) {
            setTexts(segments.split("\\|"));
        }

        // onDraw replaces this color for each item, so only the size and centering set here
        // persist.
        textPaint.setColor(backgroundColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        // strokePaint keeps Paint's default FILL style, so drawRect fills a selected middle item
        // in selectedColor.
        strokePaint.setColor(selectedColor);
        strokePaint.setStrokeWidth(strokeWidth);

        // dividerPaint's width sets the thickness of the lines between items.
        dividerPaint.setColor(strokeColor);
        dividerPaint.setStrokeWidth(strokeWidth);

        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setCornerRadius(cornerRadius);
        backgroundDrawable.setColor(backgroundColor);
        backgroundDrawable.setStroke(strokeWidth, strokeColor);
        // Rounded, stroked background for the whole view; onDraw paints only dividers, the
        // selection and the text over it.
        setBackground(backgroundDrawable);

        selectedDrawable.setCornerRadius(cornerRadius);
        selectedDrawable.setColor(selectedColor);
        selectedDrawable.setStroke(strokeWidth, strokeColor);

        leftCornerRadii = new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
        rightCornerRadii = new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0};
    }

    /**
     * Resolves a spec against the content size. EXACTLY takes the spec size, AT_MOST caps the
     * content (spec 600 with content 720 gives 600), and UNSPECIFIED takes the content size.
     */
    int measureDimension(int measureSpec, int defaultSize) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;

            case MeasureSpec.AT_MOST:
                result = Math.min(specSize, defaultSize);
                break;

            case MeasureSpec.UNSPECIFIED:
            default:
                result = defaultSize;
                break;
        }

        return result;
    }

    /**
     * Get current item index.
     *
     * @return ZERO-based item index.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // itemRects is null until setTexts runs, so with no labels only the background shows.
        if (texts == null || texts.length == 0) {
            return;
        }

        final int itemCount = texts.length;

        for (int i = 0; i < itemCount; i++) {
            Rect rect = itemRects[i];
            boolean isSelected = currentIndex == i;

            // Each item after the first gets a full-height divider on its left edge.
            if (i > 0) {
                canvas.drawLine(rect.left, 0, rect.left, rect.height(), dividerPaint);
            }

            if (isSelected) {
                // End items use the drawable so the selection follows the view's rounded outer
                // corners; a middle item gets a plain filled rect.
                if (i == 0 || i == itemCount - 1) {
                    selectedDrawable.setBounds(rect);
                    if (itemCount == 1) {
                        // A single item is both ends, so all corners are rounded; setCornerRadius
                        // clears any per-corner radii left on the shared drawable by an earlier
                        // layout.
                        selectedDrawable.setCornerRadius(cornerRadius);
                    } else {
                        selectedDrawable.setCornerRadii(i == 0 ? leftCornerRadii : rightCornerRadii);
                    }

                    selectedDrawable.draw(canvas);
                } else {
                    canvas.drawRect(rect, strokePaint);
                }
            }

            textPaint.setColor(isSelected ? selectedTextColor : unselectedTextColor);
            if (texts[i] != null) {
                // The baseline is the rect's center shifted by half of ascent plus descent: with
                // ascent -30 and descent 8 it sits 11 px below center, which centers the glyph box
                // vertically.
                canvas.drawText(texts[i], rect.exactCenterX(), rect.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Its result is replaced by setMeasuredDimension at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int measuredWidth;
        final int measuredHeight;

        if (texts != null && texts.length != 0) {
            int itemCount = texts.length;

            itemWidth = 0;
            itemHeight = 0;

            // Every item gets the widest label's width and the tallest label's height plus
            // padding, so items stay equal; a null label reuses the bounds left by the previous
            // label.
            for (int i = 0; i < itemCount; i++) {
                String text = texts[i];
                if (text != null) {
                    textPaint.getTextBounds(text, 0, text.length(), textBounds);
                }

                int measuredItemWidth = textBounds.width() + horizontalPadding * 2;
                int measuredItemHeight = textBounds.height() + verticalPadding * 2;

                if (itemWidth < measuredItemWidth) {
                    itemWidth = measuredItemWidth;
                }
                if (itemHeight < measuredItemHeight) {
                    itemHeight = measuredItemHeight;
                }
            }

            // The content size is item size times count; the resolved width then decides
            // itemWidth, which can be narrower or wider than any label needs.
            measuredWidth = measureDimension(widthMeasureSpec, itemWidth * itemCount);
            measuredHeight = measureDimension(heightMeasureSpec, itemHeight);
            itemWidth = measuredWidth / itemCount;
            itemHeight = measuredHeight;

            // Trim width.
            int lessenWidth = measuredWidth % itemCount;

            // Set item rect.
            for (int i = 0; i < itemCount; i++) {
                // Items tile from left to right at multiples of itemWidth.
                Rect rect = itemRects[i];
                rect.set(0, 0, itemWidth, itemHeight);
                rect.offsetTo(itemWidth * i, 0);
            }

            // Integer division drops the remainder, and the last item absorbs it: a width of 100
            // over 3 items gives 33-px items and a last item from 66 to 100.
            itemRects[itemCount - 1].right += lessenWidth;
        } else {
            // With no labels the content size is 0, so only an EXACTLY spec gives a nonzero size.
            measuredWidth = measureDimension(widthMeasureSpec, 0);
            measuredHeight = measureDimension(heightMeasureSpec, 0);
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer-index bits; secondary-pointer actions match no case and are
        // ignored.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pressValid = true;
                downX = event.getRawX();
                downY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                int moveDistance = (int) (event.getRawX() - downX);
                int moveDistanceY = (int) (event.getRawY() - downY);
                // Once the press drifts beyond the slop it stays invalid until the next
                // ACTION_DOWN, so a drag never selects.
                if (moveDistance * moveDistance + moveDistanceY * moveDistanceY > touchSlopSquared) {
                    pressValid = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                // The item comes from where the press began, not where it ended; itemWidth > 0
                // shows that a measure has run.
                if (pressValid && texts.length != 0 && itemWidth > 0) {
                    int[] location = new int[2];
                    getLocationOnScreen(location);

                    // The last item also covers the leftover width, so clamp to it.
                    currentIndex = Math.min((int) (downX - location[0]) / itemWidth, texts.length - 1);

                    if (itemSelectedListener != null) {
                        // Fires on every valid tap, including a tap on the item that is already
                        // selected.
                        itemSelectedListener.onItemSelected(currentIndex, texts[currentIndex]);
                    }

                    invalidate();
                }
                break;
        }

        // Returning true for every event keeps this view receiving the whole gesture, ACTION_UP
        // included.
        return true;
    }

    /**
     * Set current selected item index.
     */

    public void setCurrentIndex(int currentIndex) {
        // Stores the index as given; it appears on the next draw, and either setTexts overload
        // resets it to 0.
        this.currentIndex = currentIndex;
    }

    /**
     * Set callback which is invoked after the items is selected by user interaction.
     */

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.itemSelectedListener = onItemSelectedListener;
    }

    /**
     * @see #setTexts(String...)
     */

    public void setTexts(List<String> texts) {
        // A null list becomes empty and clears all items; unlike the array overload, entries are
        // kept as given, blank or null.
        if (texts == null) {
            texts = new ArrayList<>();
        }

        this.texts = new String[texts.size()];
        texts.toArray(this.texts);

        itemRects = new Rect[this.texts.length];

        for (int i = 0, length = itemRects.length; i < length; i++) {
            itemRects[i] = new Rect();
        }

        // Selection returns to the first item, and requestLayout leads to onMeasure sizing the new
        // rects.
        currentIndex = 0;

        requestLayout();
    }

    /**
     * Set texts from an array, skipping blank entries.
     */

    public void setTexts(String... texts) {
        // A null or empty array leaves the current labels untouched.
        if (texts == null || texts.length == 0) {
            return;
        }

        List<String> validTexts = new ArrayList<>();

        for (String text : texts) {
            // Only space characters are stripped for the blank test, so "  " is dropped while a
            // tab-only label is kept.
            if (!TextUtils.isEmpty(text.replaceAll("[ ]*", ""))) {
                validTexts.add(text);
            }
        }

        this.texts = new String[validTexts.size()];
        validTexts.toArray(this.texts);

        itemRects = new Rect[this.texts.length];

        for (int i = 0, length = itemRects.length; i < length; i++) {
            itemRects[i] = new Rect();
        }

        currentIndex = 0;

        requestLayout();
    }

    /**
     * A callback which is used to send the selected index to the container view, like {@link
     * android.widget.RadioGroup.OnCheckedChangeListener}.
     */
    public interface OnItemSelectedListener {
        /**
         * Receives the zero-based index and its label on ACTION_UP after a valid tap.
         */
        void onItemSelected(int index, String text);
    }
}
