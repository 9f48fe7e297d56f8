/*
 * Measures and places its children as tags in rows: each tag keeps its own width, and a tag starts
 * a new row when it would pass the usable width. onMeasure and onLayout repeat the same walk over
 * x, row and row height. onLayout also hides with GONE every tag past the last allowed row or
 * wider than the row. Style 1 fixes the row count at one and keeps itemPadding above and below
 * that row.
 */
package com.valnezo.sdk.widget.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays keyword tags out in rows, left to right: style 0 wraps into at most maxLines rows, style 1
 * keeps one row. Tags that don't fit are hidden.
 */
public class ActionBar extends ViewGroup {
    private int maxLines = Integer.MAX_VALUE;
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    private int itemPadding = 0;
    private int style = 0;

    public ActionBar(Context context) {
        super(context);
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    public void setHorizontalSpacing(int spacing) {
        this.horizontalSpacing = spacing;
        requestLayout();
    }

    public void setSpacing(int spacing) {
        setHorizontalSpacing(spacing);
    }

    public void setVerticalSpacing(int spacing) {
        this.verticalSpacing = spacing;
        requestLayout();
    }

    /** Space kept above and below the row of a one-row bar. */
    public void setItemPadding(int padding) {
        this.itemPadding = padding;
        requestLayout();
    }

    public void setStyle(int style) {
        this.style = style;
        requestLayout();
    }

    private int lines() {
        // Style 1 ignores maxLines; any other style uses it.
        return style == 1 ? 1 : maxLines;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width never wraps; otherwise the row is the given size less the
        // horizontal padding.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // For a one-row bar of exact height, tags may be at most that height less twice
        // itemPadding: 48 with padding 8 gives 32. Otherwise tags choose their own height.
        int childHeightSpec = style == 1 && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - 2 * itemPadding), MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int line = 0;
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            int w = child.getMeasuredWidth();
            // x already holds the spacing after the previous tag. With width 100, spacing 10 and
            // tags of 40, 40 and 30, the third tag starts at 100, needs 130 and so moves to a new
            // row.
            if (x > 0 && x + w > maxWidth) {
                line++;
                height += lineHeight + verticalSpacing;
                x = 0;
                lineHeight = 0;
            }
            // Measuring stops at the first tag past the last row or wider than the whole row, and
            // later tags add nothing to the size.
            if (line >= lines() || w > maxWidth) {
                break;
            }
            x += w + horizontalSpacing;
            // x minus the trailing spacing is the right edge of the row's last tag.
            width = Math.max(width, x - horizontalSpacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Adds the last row's height, plus itemPadding on both sides for a one-row bar.
        height += lineHeight + (style == 1 ? 2 * itemPadding : 0);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int line = 0;
        int x = 0;
        // Rows start below the top padding and, for style 1, also below itemPadding.
        int y = getPaddingTop() + (style == 1 ? itemPadding : 0);
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > maxWidth) {
                line++;
                y += lineHeight + verticalSpacing;
                x = 0;
                lineHeight = 0;
            }
            // Once the row count is reached, every later tag is hidden too, since line never
            // decreases; a tag wider than the row is hidden and the next tag is still tried.
            if (line >= lines() || w > maxWidth) {
                child.setVisibility(GONE);
                continue;
            }
            // Set back to VISIBLE because an earlier layout may have hidden it.
            child.setVisibility(VISIBLE);
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + child.getMeasuredHeight());
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
