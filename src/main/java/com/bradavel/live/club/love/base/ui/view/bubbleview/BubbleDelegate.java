/*
 * The delegate keeps two paddings: the one callers set, stored in the padding fields, and the one
 * given to the view through setSuperPadding, which adds border width, fill padding and, on the
 * arrow's side, the arrow height. Setters that change that extra room go through applyPadding and
 * the others only refresh, but both end in updateDrawable, which builds a rounded body path,
 * unions a triangle for the arrow and sets the result as the background. init must run first:
 * until then view is null and every setter only stores its value.
 */
package com.bradavel.live.club.love.base.ui.view.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Keeps a bubble view's shape (corners, arrow, fill and border) and its padding. The padding the
 * view's users set is kept here; the view itself gets it plus room for the arrow and the border,
 * so the content stays inside the bubble. The shape is drawn as the view's background.
 */
public class BubbleDelegate {
    /**
     * Set once by init; while null nothing is applied.
     */
    private View view;
    private SuperPaddingAccess paddingAccess;

    private BubbleStyle.ArrowDirection arrowDirection = BubbleStyle.ArrowDirection.Down;
    private float arrowHeight;
    private float arrowWidth;
    private float arrowOffset;
    private View arrowTo;
    /**
     * An id looked up lazily from the view's root by getArrowTo when no view reference is held.
     */
    private int arrowToId = View.NO_ID;
    private float cornerTopLeftRadius;
    private float cornerTopRightRadius;
    private float cornerBottomRightRadius;
    private float cornerBottomLeftRadius;
    private int fillColor = 0xCC000000;
    private float fillPadding;
    private int borderColor = 0xFFFFFFFF;
    private float borderWidth;
    /**
     * The padding callers asked for, without the room for arrow and border.
     */
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    public <T extends View & SuperPaddingAccess> void init(T view, Context context, AttributeSet attrs) {
        this.view = view;
        this.paddingAccess = view;
        float density = context.getResources().getDisplayMetrics().density;
        arrowHeight = 6 * density;
        arrowWidth = 12 * density;
        setCornerRadius(4 * density);
        // The view's current padding becomes the caller's padding, then applyPadding adds the
        // bubble room on top of it.
        paddingLeft = view.getSuperPaddingLeft();
        paddingTop = view.getSuperPaddingTop();
        paddingRight = view.getSuperPaddingRight();
        paddingBottom = view.getSuperPaddingBottom();
        applyPadding();
    }

    public BubbleStyle.ArrowDirection getArrowDirection() { return arrowDirection; }

    public float getArrowHeight() { return arrowHeight; }

    public float getArrowOffset() { return arrowOffset; }

    public float getArrowWidth() { return arrowWidth; }

    public int getBorderColor() { return borderColor; }

    public float getBorderWidth() { return borderWidth; }

    public float getCornerTopLeftRadius() { return cornerTopLeftRadius; }

    public float getCornerTopRightRadius() { return cornerTopRightRadius; }

    public float getCornerBottomRightRadius() { return cornerBottomRightRadius; }

    public float getCornerBottomLeftRadius() { return cornerBottomLeftRadius; }

    public int getFillColor() { return fillColor; }

    public float getFillPadding() { return fillPadding; }

    public int getPaddingLeft() { return paddingLeft; }

    public int getPaddingTop() { return paddingTop; }

    public int getPaddingRight() { return paddingRight; }

    public int getPaddingBottom() { return paddingBottom; }

    public View getArrowTo() {
        // Found once and cached; setArrowTo clears the cache. The search starts at the root view,
        // so the target may be anywhere under that root.
        if (arrowTo == null && arrowToId != View.NO_ID && view != null) {
            arrowTo = view.getRootView().findViewById(arrowToId);
        }
        return arrowTo;
    }

    public void setArrowDirection(BubbleStyle.ArrowDirection arrowDirection) {
        this.arrowDirection = arrowDirection;
        // Direction moves the arrow's room to another side, so the padding is recomputed, not only
        // the drawable.
        applyPadding();
    }

    public void setArrowHeight(float arrowHeight) {
        this.arrowHeight = arrowHeight;
        applyPadding();
    }

    public void setArrowWidth(float arrowWidth) {
        this.arrowWidth = arrowWidth;
        refresh();
    }

    public void setArrowOffset(float arrowOffset) {
        this.arrowOffset = arrowOffset;
        refresh();
    }

    public void setArrowTo(int id) {
        arrowToId = id;
        arrowTo = null;
        refresh();
    }

    public void setArrowTo(View arrowTo) {
        this.arrowTo = arrowTo;
        arrowToId = arrowTo == null ? View.NO_ID : arrowTo.getId();
        refresh();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        refresh();
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        applyPadding();
    }

    public void setCornerRadius(float radius) {
        setCornerRadius(radius, radius, radius, radius);
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        cornerTopLeftRadius = topLeft;
        cornerTopRightRadius = topRight;
        cornerBottomRightRadius = bottomRight;
        cornerBottomLeftRadius = bottomLeft;
        refresh();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        refresh();
    }

    public void setFillPadding(float fillPadding) {
        this.fillPadding = fillPadding;
        applyPadding();
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        // Stored as the caller's padding; the view receives these plus the bubble room.
        applyPadding();
    }

    /**
     * Rebuilds the background for a view of the given size.
     */
    public void updateDrawable(int width, int height, boolean drawImmediately) {
        // A view not yet laid out has size 0, so nothing is built until a later call with a real
        // size.
        if (view == null || width <= 0 || height <= 0) {
            return;
        }
        // Border and fill padding inset the body on every side; the arrow's side is inset further
        // so the triangle fits inside the view.
        float edge = borderWidth + fillPadding;
        RectF body = new RectF(edge, edge, width - edge, height - edge);
        // For a 200 by 100 view with border 2, fill padding 0, arrow height 12 and direction Down,
        // the body runs from 2,2 to 198,86 and the arrow tip lands at 100,98.
        switch (arrowDirection) {
            case Left: body.left += arrowHeight; break;
            case Up: body.top += arrowHeight; break;
            case Right: body.right -= arrowHeight; break;
            case Down: body.bottom -= arrowHeight; break;
            default: break;
        }
        Path path = new Path();
        // Radii come in x,y pairs clockwise from the top left, so each corner is circular.
        path.addRoundRect(body, new float[]{cornerTopLeftRadius, cornerTopLeftRadius, cornerTopRightRadius, cornerTopRightRadius,
                cornerBottomRightRadius, cornerBottomRightRadius, cornerBottomLeftRadius, cornerBottomLeftRadius}, Path.Direction.CW);
        addArrow(path, body);
        view.setBackground(new BubbleDrawable(path, fillColor, borderColor, borderWidth));
        if (drawImmediately) {
            view.invalidate();
        }
    }

    private void addArrow(Path path, RectF body) {
        // None, or an arrow of zero size, leaves the plain rounded body.
        if (arrowDirection == BubbleStyle.ArrowDirection.None || arrowHeight <= 0 || arrowWidth <= 0) {
            return;
        }
        boolean vertical = arrowDirection == BubbleStyle.ArrowDirection.Up || arrowDirection == BubbleStyle.ArrowDirection.Down;
        // Without a target the arrow sits at the middle of its side, moved by arrowOffset;
        // positive offsets move it right or down.
        float center = vertical ? body.centerX() + arrowOffset : body.centerY() + arrowOffset;
        View target = getArrowTo();
        if (target != null) {
            int[] own = new int[2];
            int[] other = new int[2];
            view.getLocationInWindow(own);
            target.getLocationInWindow(other);
            // The target's centre in this view's coordinates: this view at x 40 and a 60 wide
            // target at x 100 give 100 - 40 + 30 = 90. arrowOffset is not applied in this case.
            center = vertical ? other[0] - own[0] + target.getWidth() / 2f : other[1] - own[1] + target.getHeight() / 2f;
        }
        // The base is arrowWidth long, centred on center and lying on the body edge; the tip is
        // arrowHeight out from it.
        float half = arrowWidth / 2;
        Path arrow = new Path();
        switch (arrowDirection) {
            case Left:
                arrow.moveTo(body.left, center - half);
                arrow.lineTo(body.left - arrowHeight, center);
                arrow.lineTo(body.left, center + half);
                break;
            case Up:
                arrow.moveTo(center - half, body.top);
                arrow.lineTo(center, body.top - arrowHeight);
                arrow.lineTo(center + half, body.top);
                break;
            case Right:
                arrow.moveTo(body.right, center - half);
                arrow.lineTo(body.right + arrowHeight, center);
                arrow.lineTo(body.right, center + half);
                break;
            default:
                arrow.moveTo(center - half, body.bottom);
                arrow.lineTo(center, body.bottom + arrowHeight);
                arrow.lineTo(center + half, body.bottom);
                break;
        }
        arrow.close();
        // The union merges triangle and body into one outline, so the border runs around the arrow
        // with no line across its base.
        path.op(arrow, Path.Op.UNION);
    }

    private void applyPadding() {
        if (paddingAccess == null) {
            return;
        }
        // Truncated to whole pixels: border 1.5 with fill padding 0 adds 1 per side.
        int edge = (int) (borderWidth + fillPadding);
        int arrow = (int) arrowHeight;
        // With caller padding 8 on each side, edge 2, arrow 12 and direction Down, the view gets
        // 10, 10, 10 and 22.
        paddingAccess.setSuperPadding(
                paddingLeft + edge + (arrowDirection == BubbleStyle.ArrowDirection.Left ? arrow : 0),
                paddingTop + edge + (arrowDirection == BubbleStyle.ArrowDirection.Up ? arrow : 0),
                paddingRight + edge + (arrowDirection == BubbleStyle.ArrowDirection.Right ? arrow : 0),
                paddingBottom + edge + (arrowDirection == BubbleStyle.ArrowDirection.Down ? arrow : 0));
        refresh();
    }

    private void refresh() {
        if (view != null) {
            updateDrawable(view.getWidth(), view.getHeight(), true);
        }
    }

    /**
     * Draws one precomputed path in view pixels, so the drawable's bounds are not used.
     */
    private static class BubbleDrawable extends Drawable {
        private final Path path;
        private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

        BubbleDrawable(Path path, int fillColor, int borderColor, float borderWidth) {
            this.path = path;
            fill.setColor(fillColor);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(borderColor);
            border.setStrokeWidth(borderWidth);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(path, fill);
            // A stroke width of zero would still draw a hairline, so the border is drawn only when
            // it is wider than zero.
            if (border.getStrokeWidth() > 0) {
                canvas.drawPath(path, border);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            fill.setAlpha(alpha);
            border.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            fill.setColorFilter(colorFilter);
            border.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported translucent because the fill colour and the area outside the path can show
            // what lies beneath.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
