/*
 * A horizontal pager built from three EmojiPageView children: previous, current and next. They are
 * laid side by side and shifted together by scrollOffset. Drags from PagingGestureListener move
 * the offset. On release, dispatchTouchEvent picks a target, swaps the page references at once,
 * rebases the offset and starts a Scroller back toward 0. layoutPages reposts itself each frame
 * until the Scroller finishes, then reports any pending settle to PageListener. setPage fills the
 * three views and the blocked-edge flags. The keyboard's transition flag keeps gestures out while
 * an animation runs.
 */
package com.valnezo.store.keyboard.paging;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.valnezo.store.tab.TabPage;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.valnezo.store.widget.StorePanelController;

public class PagingKeyboardView extends ViewGroup {
    private final DTStoreKeyboard keyboard;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    EmojiPageView previousPage;
    EmojiPageView nextPage;
    EmojiPageView currentPage;
    /**
     * Both edges start blocked, so no swipe moves until setPage supplies neighbours.
     */
    boolean previousBlocked = true;
    boolean nextBlocked = true;
    float flingVelocity = 0.0F;
    float scrollOffset = 0.0F;
    /**
     * Added to the Scroller's current x to give scrollOffset while an animation runs.
     */
    private int scrollBase = 0;
    private boolean pendingPreviousSwap = false;
    private boolean pendingNextSwap = false;
    /**
     * A value of -1 means no settle callback is pending.
     */
    private int pendingPageIndex = -1;
    private int pendingItemIndex = -1;
    private PageListener pageListener;

    public PagingKeyboardView(Activity activity, DTStoreKeyboard keyboard, StorePanelController storePanel) {
        super(activity);
        this.keyboard = keyboard;
        this.previousPage = new EmojiPageView(activity, storePanel);
        this.addView(this.previousPage);
        this.nextPage = new EmojiPageView(activity, storePanel);
        this.addView(this.nextPage);
        this.currentPage = new EmojiPageView(activity, storePanel);
        // The current page is added last, so it draws above the other two and gets touches first.
        this.addView(this.currentPage);
        this.scroller = new Scroller(activity);
        PagingGestureListener gestureListener = new PagingGestureListener(this);
        this.gestureDetector = new GestureDetector(activity, gestureListener);
    }

    final void layoutPages() {
        int width = this.getWidth();
        int height = this.getHeight();
        // computeScrollOffset advances the animation and returns true while it is still running.
        if (this.scroller.computeScrollOffset()) {
            this.scrollOffset = this.scrollBase + this.scroller.getCurrX();
        }

        // Previous covers [offset − width, offset], current covers [offset, offset + width], and
        // next covers the width after that. For example, with width 1080 and offset 300, previous
        // spans −780 to 300.
        this.previousPage.layout(Math.round(this.scrollOffset - width), 0, Math.round(this.scrollOffset), height);
        this.currentPage.layout(Math.round(this.scrollOffset), 0, Math.round(this.scrollOffset + (float) width), height);
        this.nextPage.layout(Math.round(this.scrollOffset + (float) width), 0, Math.round(this.scrollOffset + (float) (width * 2)), height);
        // While the Scroller runs, a pending swap rotates the references and moves the offset by
        // one width, so the pages do not visibly jump. A refresh is then posted to lay out the
        // next frame.
        if (!this.scroller.isFinished()) {
            if (this.scrollOffset > 0.0F) {
                if (this.pendingPreviousSwap) {
                    this.pendingPreviousSwap = false;
                    EmojiPageView temp = this.nextPage;
                    this.nextPage = this.currentPage;
                    this.currentPage = this.previousPage;
                    this.previousPage = temp;
                    this.scrollOffset -= width;
                    this.scrollBase = -width;
                } else if (this.pendingNextSwap) {
                    this.pendingNextSwap = false;
                    EmojiPageView temp = this.previousPage;
                    this.previousPage = this.currentPage;
                    this.currentPage = this.nextPage;
                    this.nextPage = temp;
                    this.scrollOffset += width;
                    this.scrollBase = width;
                }
            }

            this.post(() -> {
                    this.refresh();
            });
        } else {
            if (this.flingVelocity != 0.0F) {
                this.flingVelocity = 0.0F;
            }

            this.scrollBase = 0;
            // The pending indexes are cleared only after a listener has received them.
            if (this.pendingPageIndex >= 0) {
                PageListener listener = this.pageListener;
                if (listener != null) {
                    listener.onPageSettled(this.pendingPageIndex, this.pendingItemIndex);
                    this.pendingItemIndex = -1;
                    this.pendingPageIndex = -1;
                }
            }
        }

    }

    private void refresh() {
        this.layoutPages();
        this.invalidate();
    }

    /**
     * Values of −2 or below leave the previous page's scale unchanged; the same rule applies to
     * current and next.
     */
    public void setPreviousProgress(float factor) {
        if (factor > -2.0F) {
            this.previousPage.setScale(factor);
        }

    }

    public void setProgress(float factor, float factor1, float factor2) {
        this.setPreviousProgress(factor);
        this.setCurrentProgress(factor1);
        this.setNextProgress(factor2);
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    /**
     * previousBlocked and nextBlocked are true when the neighbouring tab is null: that edge is
     * blocked, and onScroll and the fling checks rely on that meaning.
     */
    public void setPage(boolean flag, int previousCategory, int previousIndex, TabPage previousTab, int currentCategory, int currentIndex, TabPage currentTab, int nextCategory, int nextIndex, TabPage nextTab) {
        this.currentPage.setPage(currentCategory, currentIndex, currentTab);
        this.previousPage.setPage(previousCategory, previousIndex, previousTab);
        this.nextPage.setPage(nextCategory, nextIndex, nextTab);
        // When flag is set, the current page is deactivated and then activated again below.
        if(flag) {
            this.currentPage.setActive(false);
        }

        this.currentPage.setActive(true);
        this.previousPage.setActive(false);
        this.nextPage.setActive(false);
        this.previousBlocked = (previousTab == null);
        this.nextBlocked = (nextTab == null);
    }

    public void setCurrentProgress(float factor) {
        if (factor > -2.0F) {
            this.currentPage.setScale(factor);
        }

    }

    public void setNextProgress(float factor) {
        if (factor > -2.0F) {
            this.nextPage.setScale(factor);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        boolean flag = super.dispatchTouchEvent(motionEvent);
        // A new down after the animation ends clears the transition flag. During an animation,
        // children still get the event but the gesture detector does not.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && this.scroller.isFinished()) {
            this.keyboard.setInTransition(false);
        }

        if (!this.keyboard.isInTransition()) {
            flag |= this.gestureDetector.onTouchEvent(motionEvent);
            if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                int width = this.getWidth();
                int round = Math.round(this.scrollOffset);
                // settle target: width, -width, or 0 to snap back
                int target = 0;
                int targetOffset;
                int duration;
                // A fling faster than half the width per second, toward an edge that is not
                // blocked, moves one page. For example, with width 1080, velocity 800 and round
                // 200, the target is 1080. The duration is 1300 × 880 / 800 ≈ 1430 ms.
                if (this.flingVelocity > (float) width / 2.0F && !this.previousBlocked) {
                    target = width;
                    targetOffset = target - round;
                    duration = Math.round(1300.0F * Math.abs(targetOffset) / this.flingVelocity);
                } else if (this.flingVelocity < (float) (-width) / 2.0F && !this.nextBlocked) {
                    target = -width;
                    targetOffset = target - round;
                    duration = Math.round(-1300.0F * Math.abs(targetOffset) / this.flingVelocity);
                } else if (this.scrollOffset <= (float) width / 2.0F && this.scrollOffset > (float) (-width) / 2.0F) {
                    targetOffset = target - round;
                    duration = Math.round(1000.0F * Math.abs(targetOffset) / (float) width);
                } else if (this.scrollOffset <= (float) (-width) / 2.0F) {
                    target = -width;
                    targetOffset = target - round;
                    duration = Math.round(1000.0F * Math.abs(targetOffset) / (float) width);
                } else {
                    target = width;
                    targetOffset = target - round;
                    duration = Math.round(1000.0F * Math.abs(targetOffset) / (float) width);
                }

                // The references are rotated now, and round is shifted by one width so nothing
                // visibly moves. For example, round 700 and width 1080 give round −380 and
                // targetOffset 380, so the animation runs from −380 to 0.
                if (target == width) {
                    EmojiPageView temp = this.nextPage;
                    this.nextPage = this.currentPage;
                    this.currentPage = this.previousPage;
                    this.previousPage = temp;
                    round -= width;
                    this.scrollOffset = round;
                    // The new previous view holds the old next page, so this edge stays blocked
                    // until setPage supplies its content.
                    this.previousBlocked = true;
                    PageListener listener = this.pageListener;
                    if (listener != null) {
                        listener.onMovedToPrevious();
                    }
                } else if (target == -width) {
                    EmojiPageView temp = this.previousPage;
                    this.previousPage = this.currentPage;
                    this.currentPage = this.nextPage;
                    this.nextPage = temp;
                    round += width;
                    this.scrollOffset = round;
                    this.nextBlocked = true;
                    PageListener listener = this.pageListener;
                    if (listener != null) {
                        listener.onMovedToNext();
                    }
                }

                // A targetOffset of 0 means the offset is already at the target. Then no animation
                // starts and the transition flag is left alone.
                if (targetOffset != 0) {
                    // The animation starts at the rebased offset. With scrollBase at 0, getCurrX
                    // maps directly to scrollOffset.
                    this.scroller.startScroll(round, 0, targetOffset, 0, duration);
                    this.layoutPages();
                    this.keyboard.setInTransition(true);
                }
            }
        }

        return flag;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The given bounds are ignored; child positions come only from the width, the height and
        // scrollOffset.
        this.layoutPages();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each page is measured with the pager's own specs, so each page is one pager wide.
        this.previousPage.measure(widthMeasureSpec, heightMeasureSpec);
        this.currentPage.measure(widthMeasureSpec, heightMeasureSpec);
        this.nextPage.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * onMovedToPrevious and onMovedToNext fire at release, once a target page is chosen and before
     * the animation runs. onPageSettled fires after the animation ends, when a pending page index
     * is 0 or more.
     */
    public interface PageListener {
        void onMovedToPrevious();

        void onMovedToNext();

        void onPageSettled(int group, int offset);
    }
}
