// Stand-in for com.king.view.giftsurfaceview.GiftSurfaceView of the gift surface view library: draws
// a gift picture at each point of a figure (e.g. the digits of a count) for a run time, then tells
// its listener, d_2.a(). The picture is drawn when the surface can be locked (not on a test host).
package com.king.view.giftsurfaceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class GiftSurfaceView extends SurfaceView {

    public interface d_2 {
        void a();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private d_2 listener;
    private Bitmap bitmap;
    private float bitmapScale = 1f;
    private float pointScale = 1f;
    private int offsetX;
    private int offsetY;
    private int runTime = 3000;
    private List<Point> points = new ArrayList<>();

    private final Runnable end = () -> {
        draw(false);
        if (listener != null) {
            listener.a();
        }
    };

    public GiftSurfaceView(Context context) {
        super(context);
        init();
    }

    public GiftSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setZOrderOnTop(true);
        getHolder().setFormat(android.graphics.PixelFormat.TRANSLUCENT);
    }

    public void setListener(d_2 listener) {
        this.listener = listener;
    }

    public void setImageBitmap(Bitmap bitmap, float scale) {
        this.bitmap = bitmap;
        bitmapScale = scale;
    }

    public void setRunTime(int runTimeMs) {
        runTime = runTimeMs;
    }

    public void setPointScale(float scale, int offsetX, int offsetY) {
        pointScale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setListPoint(List<Point> points) {
        this.points = points == null ? new ArrayList<>() : points;
    }

    public void setListPoint(List<Point> points, boolean option) {
        setListPoint(points);
    }

    /** Starts the figure; a figure already running starts over. */
    public void z() {
        main.removeCallbacks(end);
        draw(true);
        main.postDelayed(end, runTime);
    }

    private void draw(boolean show) {
        SurfaceHolder holder = getHolder();
        Canvas canvas = holder.getSurface() == null ? null : holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (show && bitmap != null) {
            Matrix matrix = new Matrix();
            for (Point point : points) {
                matrix.setScale(bitmapScale, bitmapScale);
                matrix.postTranslate(point.x * pointScale + offsetX, point.y * pointScale + offsetY);
                canvas.drawBitmap(bitmap, matrix, null);
            }
        }
        holder.unlockCanvasAndPost(canvas);
    }
}
