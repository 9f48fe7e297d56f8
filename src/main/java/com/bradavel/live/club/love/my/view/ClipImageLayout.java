/*
 * Crops a photo to a fixed-proportion box centred in the view. fit recomputes the box from the
 * width, padding and proportion whenever one of them changes or a new bitmap is shown. It also
 * resets the photo's matrix so the photo covers the box. Touch moves shift that same matrix,
 * clamped so the box stays covered. The ImageView child draws through the matrix, dispatchDraw
 * darkens everything outside the box, and clip redraws the shown bitmap through the matrix to cut
 * out the box.
 */
package com.bradavel.live.club.love.my.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Shows a photo under a crop box (the width less the horizontal padding on each side, its height
 * by the proportion set) and cuts the box's part out of it. The photo covers the box; dragging
 * moves it, keeping the box covered; the rotation is given in degrees.
 */
public class ClipImageLayout extends RelativeLayout {
    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final RectF box = new RectF();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int horizontalPadding;
    private int proportionWidth = 1;
    private int proportionHeight = 1;
    private Bitmap source;
    private Bitmap shown;
    private float lastX;
    private float lastY;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        imageView = new ImageView(context);
        // MATRIX scale type makes the ImageView draw through the matrix that fit and the touch
        // handling set; other scale types ignore it.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskPaint.setColor(0xAA000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }

    /** The gap, in dp, between each side of the view and the crop box. */
    public void setHorizontalPadding(int dp) {
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        fit();
    }

    public void setProportion(int width, int height) {
        proportionWidth = width;
        proportionHeight = height;
        fit();
    }

    /** Loads the photo at path, scaled down to about twice the screen's width. */
    public void setImageDrawable(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Doubles the sample while either dimension halved at the current sample still reaches the
        // limit. On a 1080-wide screen the limit is 2160. An 8000x6000 photo gives 4000 at sample
        // 1, so the sample becomes 2. At sample 2, 2000 and 1500 stop the loop, so it decodes at
        // 4000x3000.
        int limit = getResources().getDisplayMetrics().widthPixels * 2;
        int sample = 1;
        while (options.outWidth / (sample * 2) >= limit || options.outHeight / (sample * 2) >= limit) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        source = BitmapFactory.decodeFile(path, options);
        show(source);
    }

    /** Shows the photo turned clockwise by rotation degrees from how it was loaded. */
    public void setRotaingImageView(int rotation) {
        if (source == null) {
            return;
        }
        // Always rotates from source, so repeated calls do not compound. The source is drawn into
        // a bitmap of the rotated size through the rotation matrix.
        RotatedBitmap rotated = new RotatedBitmap(source, rotation);
        Bitmap bitmap = Bitmap.createBitmap(rotated.getRotatedWidth(), rotated.getRotatedHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawBitmap(source, rotated.getRotationMatrix(), null);
        show(bitmap);
    }

    /** The part of the photo inside the crop box, at the size the box has on screen. */
    public Bitmap clip() {
        // Before layout the box is empty, and before loading there is no photo, so both cases
        // return null.
        if (shown == null || box.isEmpty()) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.round(box.width()), Math.round(box.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by the box's top-left maps the box onto the new bitmap's origin. Drawing
        // through the on-screen matrix then copies exactly what the box shows, at screen size.
        canvas.translate(-box.left, -box.top);
        canvas.drawBitmap(shown, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return bitmap;
    }

    private void show(Bitmap bitmap) {
        // Recycles only an earlier rotated copy: never source, which later rotations reuse, and
        // never the bitmap about to be shown.
        if (shown != null && shown != source && shown != bitmap) {
            shown.recycle();
        }
        shown = bitmap;
        imageView.setImageBitmap(bitmap);
        // fit resets scale and position, so any earlier dragging is lost.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Places the crop box in the middle and scales the photo to cover it, centred. */
    private void fit() {
        int width = getWidth() - horizontalPadding * 2;
        // Before layout the width is 0 and nothing is placed; onSizeChanged calls fit again once a
        // size exists.
        if (width <= 0) {
            return;
        }
        // With a 1080-wide view, 40 pixels of padding and a 4:3 proportion, the box is 1000 wide
        // and 750 high, centred vertically.
        float height = width * (float) proportionHeight / proportionWidth;
        float top = (getHeight() - height) / 2;
        box.set(horizontalPadding, top, horizontalPadding + width, top + height);
        if (shown == null) {
            invalidate();
            return;
        }
        // The larger ratio makes both sides reach the box. For a 1000x1000 box and a 2000x1000
        // photo the ratios are 0.5 and 1.0, so the scale is 1.0. The photo is then centred with
        // 500 pixels hanging past each side.
        float scale = Math.max(box.width() / shown.getWidth(), box.height() / shown.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(box.centerX() - shown.getWidth() * scale / 2, box.centerY() - shown.getHeight() * scale / 2);
        imageView.setImageMatrix(matrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (shown == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            RectF image = new RectF(0, 0, shown.getWidth(), shown.getHeight());
            matrix.mapRect(image);
            // The delta is clamped between box.right - image.right (zero or below) and box.left -
            // image.left (zero or above), so no photo edge crosses into the box. For example, if
            // the photo's left edge is 30 left of the box, a 50-pixel drag right is cut to 30.
            float dx = Math.min(Math.max(event.getX() - lastX, box.right - image.right), box.left - image.left);
            float dy = Math.min(Math.max(event.getY() - lastY, box.bottom - image.bottom), box.top - image.top);
            matrix.postTranslate(dx, dy);
            imageView.setImageMatrix(matrix);
        }
        // Taken on every event, including the first touch, so the first move is measured from
        // where the finger went down.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Path mask = new Path();
        // Even-odd filling leaves the box, which lies inside the full-view rectangle, unfilled, so
        // only its surroundings are darkened.
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addRect(box, Path.Direction.CW);
        canvas.drawPath(mask, maskPaint);
        canvas.drawRect(box, borderPaint);
    }
}
