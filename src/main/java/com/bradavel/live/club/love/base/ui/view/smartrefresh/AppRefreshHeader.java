/*
 * Pull-to-refresh header that turns an icon with the drag and spins it while refreshing. Drag
 * progress sets the angle directly through onMoving. Entering a refreshing state starts
 * rotateTask, which adds 4 degrees and reposts itself until onFinish sets finished and removes it.
 * finished and rotation are shared by these paths, and returning to None or PullDownToRefresh
 * resets both for the next pull.
 */
package com.bradavel.live.club.love.base.ui.view.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavel.live.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/***
 * 刷新控件头部
 */
public class AppRefreshHeader extends InternalAbstract implements RefreshHeader {

    protected String pullDownText = "";
    protected String refreshingText;
    protected String releaseText;
    protected String doneText;
    protected String failText;
    /**
     * Set by onFinish and cleared on the next None or PullDownToRefresh. It stops both the drag
     * rotation and the spin loop.
     */
    protected boolean finished;
    private TextView textView;
    private ImageView iconView;
    /**
     * Current icon angle in degrees. It keeps growing while spinning and is reset to 0 on a new
     * pull.
     */
    private float rotation;
    /**
     * Created with the view, so the spin loop runs on the thread that builds the header.
     */
    private WeakHandler handler = new WeakHandler();

    public AppRefreshHeader(Context context) {
        this(context, null);
    }

    protected AppRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected AppRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.recyclerview_refresh_loveclub_header,this);

        pullDownText = context.getString(R.string.refresh_pull_down_text);
        refreshingText = context.getString(R.string.refresh_load_more_ongoing_text);
        context.getString(R.string.refresh_load_more_ongoing_text);
        releaseText = context.getString(R.string.refresh_pull_down_release_text);
        doneText = context.getString(R.string.refresh_refresh_done);
        failText = context.getString(R.string.refresh_refresh_fail);

        iconView = findViewById(R.id.lrecyclerview_refresh_icon);
        textView = findViewById(R.id.lrecyclerview_refresh_text);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                finished = false;
                textView.setText(pullDownText);
                rotation = 0;
                iconView.setRotation(rotation);
                break;
            case Refreshing:
            case RefreshReleased:
                // The first spin step waits 50 ms; each later step reposts with no delay.
                handler.postDelayed(rotateTask, 50);
                textView.setText(refreshingText);
                break;
            case ReleaseToRefresh:
                textView.setText(releaseText);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        finished = true;
        textView.setText(success ? doneText : failText);
        handler.removeCallbacks(rotateTask);
        // Asks the layout to keep the done or fail text on screen for 500 ms before closing.
        return 500;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Example: at percent 0.5 the icon sits at 50 degrees, at 1.0 at 100. After onFinish the
        // angle is left alone while the header retracts.
        if (isDragging && !finished) {
            rotation = 100 * percent;
            iconView.setRotation(rotation);
        }
    }

    /**
     * 定时动画
     */
    private Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            // Once finished is true, the task neither rotates nor reposts, so the loop ends even
            // if a step was already queued.
            if (!finished) {
                iconView.setRotation(rotation += 4);
                handler.post(this);
            }
        }
    };

}
