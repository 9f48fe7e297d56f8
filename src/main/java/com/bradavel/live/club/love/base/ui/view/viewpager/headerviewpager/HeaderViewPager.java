/*
 * A LinearLayout whose first child is a header that collapses as the whole layout scrolls up,
 * before the current page's scrollable view takes over. onMeasure makes the layout taller by the
 * collapsible range maxScrollY (header height minus topOffset), and scrollTo and scrollBy keep the
 * scroll position within [minScrollY, maxScrollY]. dispatchTouchEvent decides for each gesture
 * whether a vertical drag moves the header or goes on to the child, asking ScrollableViewHelper
 * whether the child is at its top. While the header is being dragged it stops a trailing
 * MainViewPager from intercepting. On release it starts a Scroller fling that computeScroll moves
 * forward frame by frame, handing the rest of a collapsing fling to the child once the header is
 * fully collapsed.
 */
package com.bradavel.live.club.love.base.ui.view.viewpager.headerviewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import app.ids.Styleables;

import com.bradavel.live.club.love.base.ui.view.viewpager.MainViewPager;

public class HeaderViewPager extends LinearLayout {
    /**
     * Holds the last clamped y given to scrollTo. It is compared with minScrollY and maxScrollY to
     * tell whether the header is expanded or collapsed.
     */
    private int currentScrollY;
    private float downX;
    private float downY;
    private View headerView;
    private int headerHeight;
    private boolean horizontalDirection;
    private boolean ignoreTouch;
    /**
     * Holds the y of the previous event, so each move gives a delta instead of a distance from the
     * down point.
     */
    private float lastMoveY;
    /**
     * Holds the Scroller's y at the previous frame, used by expanding flings to apply only the
     * change per frame.
     */
    private int lastFlingY;

    private int maxFlingVelocity;
    private MainViewPager mainViewPager;
    /**
     * This is 1 for a fling toward collapse (finger moving up, or zero velocity) and 2 for a fling
     * toward expansion.
     */
    private int scrollState;

    private OnScrollListener scrollListener;

    private Scroller scroller;

    private ScrollableViewHelper scrollableHelper;

    /**
     * The height in pixels of header that stays visible when collapsed. It is read from the first
     * attribute in the styled array, with 0 as the default.
     */
    private int topOffset ;
    private int touchSlop;
    private VelocityTracker velocityTracker;
    private boolean verticalDirection;
    /**
     * This is set when the finger drags down while the header is fully expanded and the child is
     * at its top. Later moves are then left alone while the child's spinner offset is positive.
     */
    private boolean waitingForChild;
    private int maxScrollY;
    private int minScrollY;
    private boolean scrolling;
    private boolean directionDecided = false;
    /**
     * This is true when the down point lies within the header's visible area, meaning downY plus
     * scrollY is at most headerHeight. For example, with a header of 300, a scroll of 100 and a
     * touch at 150, 250 <= 300 gives true.
     */
    private boolean atTop;
    private int sdkVersion;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        topOffset = 0;
        maxScrollY = 0;
        minScrollY = 0;
        verticalDirection = false;
        scrolling = false;
        horizontalDirection = false;
        waitingForChild = false;
        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.HeaderViewPager);
        topOffset = array.getDimensionPixelSize(array.getIndex(0), topOffset);
        array.recycle();
        this.scroller = new Scroller(context);
        this.scrollableHelper = new ScrollableViewHelper();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
        configuration.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        sdkVersion = Build.VERSION.SDK_INT;
    }

    private int subtract(int left, int right) {
        return left - right;
    }

    private void updateAtTop(int downY2, int headerHeightTmp, int scrollHeight) {
        this.atTop = downY2 + scrollHeight <= headerHeightTmp;
    }

    @SuppressLint({"NewApi"})
    private int getFlingVelocity(int distance, int duration) {
        if (this.scroller == null) {
            return 0;
        }
        if (this.sdkVersion >= 14) {
            return (int) this.scroller.getCurrVelocity();
        }
        return distance / duration;
    }

    private void trackVelocity(MotionEvent event) {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        VelocityTracker velocityTracker2 = this.velocityTracker;
        if (velocityTracker2 != null) {
            velocityTracker2.recycle();
            this.velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        // This runs each frame while the release fling is active. The invalidate call below keeps
        // the frames coming until the Scroller finishes or is aborted.
        if (this.scroller.computeScrollOffset()) {
            int currY = this.scroller.getCurrY();
            // A collapsing fling follows the Scroller's absolute y until the header is fully
            // collapsed.
            if (this.scrollState == 1) {
                if (isHeaderCollapsed()) {
                    // header fully collapsed: hand the remaining fling over to the scrollable child
                    int diffY = subtract(this.scroller.getFinalY(), currY);
                    int remaining = subtract(this.scroller.getDuration(), this.scroller.timePassed());
                    // diffY is the distance the Scroller still had to cover, and remaining is the
                    // time left in ms. For example, a final y of 900, a current y of 400, a
                    // duration of 1000 and 300 ms passed give 500 px over 700 ms for the child.
                    this.scrollableHelper.fling(getFlingVelocity(diffY, remaining), diffY, remaining);
                    this.scroller.abortAnimation();
                    return;
                }
                scrollTo(0, currY);
            } else if (this.scrollableHelper.isScrolledToTop() || this.atTop) {
                scrollTo(0, getScrollY() + (currY - this.lastFlingY));
                // The fling stops once the header is fully expanded.
                if (this.currentScrollY <= this.minScrollY) {
                    this.scroller.abortAnimation();
                    return;
                }
            }
            invalidate();
            this.lastFlingY = currY;
        }
    }

    public boolean isHeaderCollapsed() {
        // This exact comparison works because scrollTo always clamps currentScrollY to maxScrollY.
        return this.currentScrollY == this.maxScrollY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float ox = Math.abs(x - this.downX);
        float oy = Math.abs(y - this.downY);
        trackVelocity(event);
        int action = event.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    if (action == 3) {
                        if (this.mainViewPager != null) {
                            this.mainViewPager.setInterceptForbidden(false);
                        }
                        recycleVelocityTracker();
                    }
                } else if (!this.ignoreTouch) {
                    float dy = this.lastMoveY - y;
                    this.lastMoveY = y;
                    // This is skipped once the gesture has been judged horizontal, and also while
                    // waitingForChild is set and the child reports a positive spinner offset.
                    if (!this.horizontalDirection && !(this.waitingForChild && this.scrollableHelper.getSpinnerOffset() > 0)) {
                        this.waitingForChild = false;
                        if (!this.directionDecided) {
                            // The direction is decided once per gesture, by the first axis whose
                            // distance from the down point passes touchSlop and is larger than the
                            // other axis.
                            if (ox > ((float) this.touchSlop) && ox > oy) {
                                this.directionDecided = true;
                                this.verticalDirection = false;
                                this.horizontalDirection = true;
                            } else if (oy > ((float) this.touchSlop) && oy > ox) {
                                this.directionDecided = true;
                                this.verticalDirection = true;
                                this.horizontalDirection = false;
                            }
                        }
                        if (this.verticalDirection) {
                            // dy < 0 means the finger moves down. With the header fully expanded
                            // and the helper reporting top, later moves are left to the child.
                            if (!this.scrolling && this.currentScrollY == this.minScrollY && dy < 0.0f && this.scrollableHelper.isScrolledToTop()) {
                                this.waitingForChild = true;
                            } else if ((!isHeaderCollapsed() || !(dy > 0.0f))
                                    && (!isHeaderCollapsed() || this.scrollableHelper.isScrolledToTop() || this.atTop)) {
                                if (this.mainViewPager != null) {
                                    this.mainViewPager.setInterceptForbidden(true);
                                }
                                this.scrolling = true;
                                // Adding 0.5 before truncating turns dy 3.6 into 4 and dy -3.6
                                // into -3. scrollBy then clamps the result.
                                scrollBy(0, (int) (dy + 0.5d));
                                invalidate();
                                return true;
                            }
                        }
                    }
                }
            } else {
                // On release the pager may intercept again.
                if (this.mainViewPager != null) {
                    this.mainViewPager.setInterceptForbidden(false);
                }
                if (this.scrolling) {
                    // A unit of 1000 gives pixels per second, capped at the system maximum fling
                    // velocity.
                    this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                    float velocity = this.velocityTracker.getYVelocity();
                    this.scrollState = velocity > 0.0f ? 2 : 1;
                    // The velocity is negated because the Scroller works in scroll coordinates, so
                    // a finger moving up raises scrollY and collapses the header. The bounds are
                    // effectively unlimited, since scrollTo does the clamping.
                    this.scroller.fling(0, getScrollY(), 0, -((int) velocity), 0, 0, -2147483647, Integer.MAX_VALUE);
                    this.lastFlingY = getScrollY();
                    invalidate();
                    int action2 = event.getAction();
                    // Children receive ACTION_CANCEL instead of ACTION_UP, so a drag that moved
                    // the header does not finish as a click on a child. The real action is
                    // restored afterwards.
                    event.setAction(3);
                    boolean result = super.dispatchTouchEvent(event);
                    event.setAction(action2);
                    return result;
                }
                recycleVelocityTracker();
            }
        } else {
            // On down, all per-gesture flags are reset and the start position is recorded. Any
            // running fling is stopped, so a touch catches the header where it is.
            this.ignoreTouch = false;
            this.verticalDirection = false;
            this.scrolling = false;
            this.horizontalDirection = false;
            this.directionDecided = false;
            this.waitingForChild = false;
            this.downX = x;
            this.downY = y;
            this.lastMoveY = y;
            updateAtTop((int) y, this.headerHeight, getScrollY());
            this.scroller.abortAnimation();
        }
        super.dispatchTouchEvent(event);
        return true;
    }

    public int getMaxY() {
        return this.maxScrollY;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View view = this.headerView;
        if (view != null && !view.isClickable()) {
            this.headerView.setClickable(true);
        }
        // The pager is used only if it is the last child and a MainViewPager.
        View last = getChildAt(getChildCount() - 1);
        if (last instanceof MainViewPager) {
            this.mainViewPager = (MainViewPager) last;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.headerView == null) {
            // The header defaults to the first child. It is measured alone first to get its
            // height.
            this.headerView = getChildAt(0);
        }
        measureChildWithMargins(this.headerView, widthMeasureSpec, 0, 0, 0);
        this.headerHeight = this.headerView.getMeasuredHeight();
        this.maxScrollY = this.headerHeight - this.topOffset;
        // The layout is measured EXACTLY (1073741824) at the parent's height plus maxScrollY, so
        // the content below still fills the space once the header scrolls away. For example, a
        // height of 1920, a header of 600 and a topOffset of 150 give 2370.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + this.maxScrollY, 1073741824));
    }

    @Override
    public void scrollBy(int x, int y) {
        int scrollEndY;
        // The target is clamped to [minScrollY, maxScrollY] and only the clamped delta is passed
        // on. For example, with scrollY 550, a max of 600 and y 80, the target 630 becomes 600, so
        // super gets 50.
        int y2 = getScrollY() + y;
        int i = this.maxScrollY;
        if (y2 >= i) {
            scrollEndY = i;
        } else {
            scrollEndY = this.minScrollY;
            if (y2 <= scrollEndY) {
                scrollEndY = this.minScrollY;
            } else {
                scrollEndY = y2;
            }
        }
        super.scrollBy(x, scrollEndY - getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamping happens here again because the Scroller and View.scrollBy both reach this
        // method. currentScrollY is recorded and the listener is notified before the view moves.
        int dstY = this.maxScrollY;
        if (y >= dstY) {
            y = dstY;
        } else {
            int i = this.minScrollY;
            if (y <= i) {
                y = i;
            }
        }
        this.currentScrollY = y;
        OnScrollListener onScrollListener = this.scrollListener;
        if (onScrollListener != null) {
            onScrollListener.onScroll(this.currentScrollY, this.maxScrollY);
        }
        super.scrollTo(x, y);
    }

    /**
     * All at-top checks and fling handoffs use the view of the container set here.
     */
    public void setCurrentScrollableContainer(ScrollableViewHelper.ScrollableContainer scrollableContainer) {
        this.scrollableHelper.setScrollableView(scrollableContainer);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    /**
     * This takes effect at the next measure pass, when onMeasure recomputes maxScrollY.
     */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public interface OnScrollListener {
        /**
         * currentY is the clamped scroll position and maxY is the collapsible range, so currentY
         * equal to maxY means fully collapsed.
         */
        void onScroll(int currentY, int maxY);
    }
}
