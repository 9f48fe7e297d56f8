/*
 * Hosts the live stream preview in a window the user can drag, and turns a short tap on it into a
 * start request. init attaches the preview from LiveStreamManager and wires the close button to
 * stop the live stream. onTouchEvent records the press, moves the window on each move through
 * updatePosition, and on release compares the last point with the press point to tell a tap from a
 * drag. The view must be added through the WindowManager with WindowManager.LayoutParams, because
 * updatePosition casts its layout params to that type.
 */
package com.bradavel.live.club.love.mission.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.luck.picture.lib.tools.DoubleUtils;
import com.bradavel.live.R;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.match.state.LiveStreamManager;

import java.lang.reflect.Field;

//姐姐悬浮窗
public class GirlVideoMatchFloatingView extends RelativeLayout {

    private Context context;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private int statusBarHeight;

    /**
     * Press position on screen, with the status bar height taken off y; it stays unchanged during
     * the drag so the release can be tested against it.
     */
    private float downRawX;
    private float downRawY;
    private float touchX;
    private float touchY;
    /**
     * Touch point inside the view at press, so the window corner keeps the same distance from the
     * finger while dragging.
     */
    private float offsetX;
    private float offsetY;

    private FrameLayout parentLayout;
    private ImageView closeButton;

    public GirlVideoMatchFloatingView(Context context) {
        super(context);
        init(context);
    }

    public GirlVideoMatchFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GirlVideoMatchFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.girl_video_match_floating_window, this);

        parentLayout = findViewById(R.id.girl_video_match_float_window_parent);
        closeButton = findViewById(R.id.girl_video_match_float_window_close);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveStreamManager.getInstance().stopLive(true);
            }
        });

        try {
            // If the preview cannot be added, for example because it still has another parent, the
            // exception is logged and the window shows no preview.
            parentLayout.addView(LiveStreamManager.getInstance().getPreviewView());
        } catch (Exception e) {
            LoveClubLogger.getInstance().logException(e);
        }
    }

    //更新Window位置
    private void updatePosition() {
        layoutParams = (WindowManager.LayoutParams) getLayoutParams();
        // The window corner is the finger position minus the press offset: a finger at raw x 300,
        // after pressing 40 px into the view, puts the window at x 260.
        layoutParams.x = (int) (touchX - offsetX);
        layoutParams.y = (int) (touchY - offsetY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    //获取状态栏高度
    private int getStatusBarHeight() {
        // Zero means not read yet; a failed lookup leaves it at zero, so the reflection is tried
        // again on the next call and y is not shifted meanwhile.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    public void clearViews(){
        parentLayout.removeAllViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                offsetX = event.getX();
                offsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY() - getStatusBarHeight();

                // Starting the current point at the press point makes a release without any move
                // count as a tap.
                touchX = downRawX;
                touchY = downRawY;
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getRawX();
                touchY = event.getRawY() - getStatusBarHeight();
                updatePosition();
                break;
            case MotionEvent.ACTION_UP:
                if (DoubleUtils.isFastDoubleClick()) {
                    return true;
                }
                // Under 5 px on both axes counts as a tap: a press at (100, 200) and a release at
                // (103, 204) requests a start, while a release at (100, 210) does not.
                if (Math.abs(downRawX - touchX) < 5 && Math.abs(downRawY - touchY) < 5) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            LiveStreamManager.getInstance().requestStart();
                        }
                    });
                }
                break;
        }
        // Returning true for every action keeps this view receiving the move and up events of the
        // same gesture.
        return true;
    }
}
