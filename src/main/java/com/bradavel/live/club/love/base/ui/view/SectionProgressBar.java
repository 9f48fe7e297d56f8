/*
 * Draws a time-based progress bar in which each recorded break point closes a segment. Callers add
 * cumulative millisecond times with addBreakPoint. onDraw holds the same lock and turns those
 * times into one filled rounded bar, with a 2px white tick after each segment. While the state is
 * START, onDraw also grows a live segment from the last break point, using the time between
 * frames, and reports the elapsed milliseconds to the ProgressListener. setTotalTime sets the
 * pixels-per-millisecond scale that both parts use, and onDraw ends by invalidating itself, so the
 * view redraws every frame.
 */
package com.bradavel.live.club.love.base.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bradavel.live.R;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.util.ScreenSize;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * @apiNote 该进度条支持分段显示，并且每个分段可以指定颜色，其中只能添加逐渐增长的片段
 */
public class SectionProgressBar extends LinearLayout {
    //总时间，例如10秒
    private float totalTime = 10 * 1000;
    //每毫秒对应的像素宽度
    private float pixelsPerTime;
    //进度前进速度（像素/毫秒）
    private float pixelsPerTimeUnit;
    //当前进行中片段已前进的宽度
    private float currentProgress;
    private boolean cursorVisible = true;
    private long lastBlinkTime;
    /**
     * Time of the previous onDraw, updated on every frame even while paused, so the first START
     * frame after a pause measures only one frame's gap; zero means no frame yet and gives a zero
     * delta.
     */
    private long lastFrameTime;
    /**
     * Read by onDraw on each frame; volatile makes a state set from another thread visible on the
     * next frame.
     */
    private volatile State currentState = State.PAUSE;
    public enum State{
        START,
        PAUSE
    }
    /**
     * Cumulative times in milliseconds, in the order added; onDraw takes each segment's width from
     * the difference to the previous entry. Guarded by this object's lock in addBreakPoint,
     * removeLastBreakPoint and onDraw.
     */
    private final LinkedList<BreakPoint> breakPoints = new LinkedList<>();
    public static class BreakPoint{
        //时间点
        private long time;
        /**
         * Copy of progressPaint's color at the moment the point was added.
         */
        private int color;

        public BreakPoint() {
        }

        public BreakPoint(final long time, final int color) {
            this.time = time;
            this.color = color;
        }

        public int getColor() {
            return color;
        }

        public long getTime() {
            return time;
        }
    }
    private Paint unusedPaint;
    private Paint progressPaint;
    /**
     * Paints the 2px white separators over the bar.
     */
    private Paint tickPaint;

    public SectionProgressBar(final Context context) {
        super(context);
        initPaints(context);
    }

    public SectionProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public SectionProgressBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }


    private Paint pausePaint;

    /**
     * Also sets the rounded background and a default total of 10 seconds, so the scale exists
     * before the first draw.
     */
    private void initPaints(Context context) {
        unusedPaint = new Paint();
        progressPaint = new Paint();
        pausePaint = new Paint();
        tickPaint = new Paint();
        setBackgroundResource(R.drawable.shape_rect_corners_4_50000000);

        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.parseColor("#5892f7"));
        unusedPaint.setStyle(Paint.Style.FILL);
        unusedPaint.setColor(Color.parseColor("#50ff0000"));
        pausePaint.setStyle(Paint.Style.FILL);
        pausePaint.setColor(Color.parseColor("#50ff0000"));
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setColor(Color.parseColor("#ffffff"));

        setTotalTime(context, 10 * 1000);
    }

    /**
     * Records the time together with progressPaint's current color, so a setBarColor call before
     * this one decides the stored color.
     */
    public synchronized void addBreakPoint(long relativeTime) {
        BreakPoint breakPoint = new BreakPoint(relativeTime, progressPaint.getColor());
        breakPoints.add(breakPoint);
    }


    /**
     * LinkedList.removeLast throws NoSuchElementException on an empty list; the catch turns that
     * into a logged no-op.
     */
    public synchronized void removeLastBreakPoint() {
        try {
            breakPoints.removeLast();

        } catch (Exception e) {
            LoveClubLogger.getInstance().logException(e);
        }
    }

    //获取断点信息
    public LinkedList<BreakPoint> getBreakPointInfoList() {
        // Returns the live list, not a copy, so callers see later additions and removals.
        return breakPoints;
    }


    //获取当前已经视频播放时间
    public float getCurrentTime() {
        // The summed differences telescope to the last break point's time: points at 2000 and 5000
        // give 2000 + 3000 = 5000, and an empty list gives 0. The loop also leaves progressPaint
        // holding the last point's color.
        float lastTime = 0;
        float curTime = 0;
        int color = 0;
        Iterator<BreakPoint> iterator = breakPoints.iterator();
        while (iterator.hasNext()) {
            BreakPoint tempBreakPointInfo = iterator.next();
            color = tempBreakPointInfo.getColor();
            progressPaint.setColor(color);
            long tempTime = tempBreakPointInfo.getTime();
            curTime += tempTime - lastTime;
            lastTime = tempTime;
        }
        return curTime;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One timestamp per frame drives both the live-segment delta and the blink check.
        long currentTime = System.currentTimeMillis();

        // x positions of segment ends, collected under the lock and drawn as ticks after the bars
        // so they sit on top.
        final List<Integer> xSet = new ArrayList<>();
        int finishedX = 0;
        float finishedTime = 0;

        synchronized (this) {
            if (!breakPoints.isEmpty()) {
                //高亮部分
                int index = 0;
                // Saved so the per-point color changes in the loop end with this frame; the whole
                // finished bar is drawn in this restored color.
                int lastColor = progressPaint.getColor();

                float lastTime = 0;
                for (BreakPoint breakPoint : breakPoints) {
                    progressPaint.setColor(breakPoint.getColor());
                    long tempTime = breakPoint.getTime();
                    // At 0.125 px/ms (1250 px over 10 s), points at 2000 and 5000 put a tick at
                    // 250 and move to 252 after the gap, then a tick at 252 + 375 = 627 and an end
                    // of 629.
                    index = (int) (index + (tempTime - lastTime) * pixelsPerTime);
                    xSet.add(index);
                    //断点部分加一个间隙
                    index = (int) (index + 2f);
                    // Clamping keeps the finished bar, and the start of the live segment, inside
                    // the view once the gaps push past the width.
                    if (index > getMeasuredWidth()) {
                        index = getMeasuredWidth();
                    }
                    lastTime = tempTime;
                }
                progressPaint.setColor(lastColor);
                // finishedX and finishedTime hand the end of the recorded part to the live
                // segment; both stay 0 when there are no break points.
                finishedX = index;
                finishedTime = lastTime;
                canvas.drawRoundRect(new RectF(0, 0, index, getMeasuredHeight()), ScreenUtil.dip2px(4f),ScreenUtil.dip2px(4f), progressPaint);
            }
        }
        //如果播放中，动态显示进度条前进
        if (currentState == State.START) {
            //首先确定间隔时间
            float deltaTime = lastFrameTime == 0 ? 0 : currentTime - lastFrameTime;
            //前进距离为deltaTime*pixelsPerTimeUnit
            currentProgress += pixelsPerTimeUnit * deltaTime;
            //限位，不超过总宽度
            if (finishedX + currentProgress + pixelsPerTime <= getMeasuredWidth()) {
                // pixelsPerTimeUnit equals pixelsPerTime, so dividing turns pixels back into ms.
                // At 0.03 px/ms, 30 px reports (30 + 0.03) / 0.03 = 1001 ms past the last break point.
                if (progressListener != null) {
                    progressListener.onProgress(finishedTime + (currentProgress + pixelsPerTime) / pixelsPerTimeUnit);
                }
                RectF rectF=new RectF(finishedX, 0, finishedX + currentProgress + pixelsPerTime, getMeasuredHeight());
                canvas.drawRoundRect(rectF, ScreenUtil.dip2px(4f),ScreenUtil.dip2px(4f), progressPaint);
            } else {
                if (progressListener != null) {
                    // Once the live end would pass the view's width, the bar is pinned to the
                    // right edge and totalTime is reported on every START frame.
                    progressListener.onProgress(totalTime);
                }
                RectF rectF=new RectF(finishedX, 0, getMeasuredWidth(), getMeasuredHeight());
                canvas.drawRoundRect(rectF,ScreenUtil.dip2px(4f), ScreenUtil.dip2px(4f), progressPaint);
            }
        }
        Iterator<Integer> iterator = xSet.iterator();
        while (iterator.hasNext()) {
            int index = iterator.next();
            canvas.drawRect(index, 0, index + 2f, getMeasuredHeight(), tickPaint);
        }
        //游标闪烁效果
        if (lastBlinkTime == 0 || currentTime - lastBlinkTime >= 500) {
            cursorVisible = !cursorVisible;
            lastBlinkTime = System.currentTimeMillis();
        }
        // Recording the frame time here, in either state, keeps the next delta to one frame;
        // invalidate() schedules the next onDraw, so the bar keeps animating.
        lastFrameTime = System.currentTimeMillis();
        invalidate();
    }


    /**
     * Affects the color the next frame draws and the color stored by later addBreakPoint calls.
     */
    public void setBarColor(int color) {
        progressPaint.setColor(color);
    }

    /**
     * Pausing resets currentProgress to one pixelsPerTimeUnit step, so the next START grows a new
     * live segment from the last break point; START leaves it unchanged.
     */
    public void setCurrentState(final State currentState) {
        this.currentState = currentState;
        if (currentState == State.PAUSE) {
            currentProgress = this.pixelsPerTimeUnit;
        }
    }

    public void setFirstPointTime(long time) {
    }

    /**
     * Called from onDraw with the elapsed milliseconds: the last break point's time plus the live
     * segment.
     */
    public interface ProgressListener {
        void onProgress(float progress);
    }

    private ProgressListener progressListener;

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * The scale comes from ScreenSize.width less 30 dp, not from the view's measured width: 1250
     * px over 10000 ms gives 0.125 px/ms. Both rate fields receive the same value.
     */
    public void setTotalTime(final Context context, final long totalTime) {
        this.totalTime = totalTime;
        pixelsPerTime = (ScreenSize.width - ScreenUtil.dip2px(30f)) / (float) this.totalTime;
        pixelsPerTimeUnit = this.pixelsPerTime;
    }
}
