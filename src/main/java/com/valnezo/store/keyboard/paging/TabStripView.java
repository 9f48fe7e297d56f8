/*
 * Horizontally scrolling strip of tab items that recycles BannerIndicatorLayer objects as they
 * leave the view. Each position maps to a package index by packageIndex = position - 1 -
 * headerCount, and positions without a tab hold null placeholders. offset is the x of the first
 * visible slot and firstPosition is that slot's position. Gestures, the Scroller and selectTab
 * change these two fields; refreshLayout then clamps them, adds and drops items, and places the
 * rest. Nothing is laid out until setViewSize gives positive dimensions.
 */
package com.valnezo.store.keyboard.paging;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.store.model.emoji.EmojiPackageModel;
import com.valnezo.store.banner.data.BannerIndicatorLayer;
import com.valnezo.store.tab.EmojiSizeConfig;
import com.valnezo.store.widget.DTStoreKeyboard;

import java.util.LinkedList;
import java.util.List;

public class TabStripView extends ViewGroup {
    final DTStoreKeyboard keyboard;
    final Scroller scroller;
    private final GestureDetector gestureDetector;

    /**
     * Adds the recommend tab as a third header, shifting every later position by one.
     */
    boolean recommendEnabled;

    List<EmojiPackageModel> packages;

    private final int dividerSize;

    /**
     * Items for consecutive positions starting at firstPosition; null entries hold slots for
     * positions that have no tab.
     */
    public final LinkedList<BannerIndicatorLayer> visibleItems = new LinkedList<BannerIndicatorLayer>();

    /**
     * Pool that createItem draws from before building a new item.
     */
    protected final LinkedList<BannerIndicatorLayer> recycledItems = new LinkedList<BannerIndicatorLayer>();

    protected int firstPosition = 0;

    private int selectedIndex = 0;

    private int viewWidth = -1;
    private int viewHeight = -1;

    /**
     * After refreshLayout this stays between -itemStep and 0.
     */
    float offset = 0;
    /**
     * The Scroller x already applied to offset, so each refresh adds only the new movement.
     */
    int lastScrollX;

    public TabStripView(Context context, DTStoreKeyboard keyboard) {
        super(context);

        this.keyboard = keyboard;

        scroller = new Scroller(context);

        this.gestureDetector = new GestureDetector(context, new TabStripGestureListener(this));

        dividerSize = DensityUtils.dpToPx(context, 1);

        // Placeholder for position 0, which never holds a tab.
        this.visibleItems.add(null);
    }

    final int getHeaderCount() {
        return this.recommendEnabled ? 3 : 2;
    }

    protected void refreshLayout() {
        if (this.viewWidth <= 0 || this.viewHeight <= 0) {
            return;
        }

        // 滚动
        if (this.scroller.computeScrollOffset()) {
            final int x = this.scroller.getCurrX();
            // Equivalent to offset += x - lastScrollX, so a positive fling velocity moves the tabs
            // right.
            this.offset -= (this.lastScrollX - x);
            this.lastScrollX = x;
        }

        final int itemCount = getItemCount();

        final float itemSize = getItemSize();
        final float itemStep = itemSize + this.dividerSize;

        final float firstItemPosition = this.firstPosition * itemStep;
        // Width from the first visible slot to the end of all items; if the view reaches past it,
        // offset is raised so the last item ends at the right edge.
        final float lastItemPosition = itemStep * (itemCount - this.firstPosition);

        boolean scrollFinished = false;

        if (this.viewWidth - this.offset > lastItemPosition) {
            final float d = this.viewWidth - this.offset - lastItemPosition;

            this.offset += d;
            scrollFinished = true;
        }

        // firstItemPosition is the distance from position 0 to firstPosition, so this stops
        // position 0 starting right of x 0; it runs after the right clamp, so it wins when all
        // items fit in the view.
        if (firstItemPosition < this.offset) {
            final float d = this.offset - firstItemPosition;

            this.offset += -d;
            scrollFinished = true;
        }

        // Reaching either edge ends any fling or selection scroll.
        if (scrollFinished) {
            this.scroller.forceFinished(true);
        }

        // Prepends earlier positions until the first slot starts at or left of 0; createItem
        // returns null for positions without a tab.
        while (this.offset > 0) {
            final int position = this.firstPosition - 1;
            final BannerIndicatorLayer item = createItem(position);

            this.offset -= itemStep;

            this.visibleItems.add(0, item);
            this.firstPosition = position;
        }

        // Appends positions until the slots reach the right edge.
        while (this.offset + this.visibleItems.size() * itemStep < this.viewWidth) {
            final int position = this.firstPosition + this.visibleItems.size();
            final BannerIndicatorLayer item = createItem(position);

            this.visibleItems.add(item);
        }

        // Drops slots lying fully left of the view, advancing firstPosition to match.
        while (this.offset < -itemStep) {
            if (!this.visibleItems.isEmpty()) {
                final BannerIndicatorLayer item = this.visibleItems.remove(0);
                if (item != null) {
                    item.recycle();
                    this.recycledItems.add(item);
                }
            }
            this.firstPosition++;
            this.offset += itemStep;
        }

        // Keeps at most one slot beyond the right edge.
        while (this.offset + this.visibleItems.size() * itemStep > this.viewWidth + itemStep) {
            if (!this.visibleItems.isEmpty()) {
                final BannerIndicatorLayer item = this.visibleItems.removeLast();
                if (item != null) {
                    item.recycle();
                    this.recycledItems.add(item);
                }
            }
        }

        for (int i = 0; i < this.visibleItems.size(); i++) {
            final BannerIndicatorLayer item = this.visibleItems.get(i);
            if (item != null) {
                float start = this.offset + i * itemStep;
                if (!item.isVisible()) {
                    item.show();
                }
                // Passes the item's left edge and that edge plus itemSize; the divider is the part
                // of itemStep beyond itemSize.
                item.setLeft(start);
                item.setTop(start + itemSize);

                item.refresh();
            }
        }

        invalidate();

        // While the Scroller runs, another pass is posted, which animates flings and selection
        // scrolls one frame at a time.
        if (!this.scroller.isFinished()) {
            post(this::refreshLayout);
        }
    }

    public void selectTab(int index) {
        if (this.selectedIndex == index) {
            return;
        }

        // Stored before the size check so that createItem marks the right item once the strip can
        // lay out.
        this.selectedIndex = index;

        if (this.viewWidth <= 0 || this.viewHeight <= 0) {
            return;
        }

        // e.g. package 0 with 3 headers is position 4; with firstPosition 2 it is visible slot 2.
        final int selectedPosition = index + 1 + getHeaderCount();

        int selectedViewIndex = selectedPosition - this.firstPosition;

        for (int i = 0; i < this.visibleItems.size(); i++) {
            final BannerIndicatorLayer itemView = this.visibleItems.get(i);
            if (itemView != null) {
                itemView.imageView.setSelected(i == selectedViewIndex);
                itemView.imageView.invalidate();
            }
        }

        final float itemSize = getItemSize();
        final float itemStep = this.dividerSize + itemSize;

        final float itemOffset = this.offset + selectedViewIndex * itemStep;

        {
            // Keeps the selected tab at least one step from the left edge and two from the right;
            // e.g. itemStep 101 and itemOffset 50 start a scroll of 51. Inside that band no scroll
            // starts.
            final float lastOffset = this.viewWidth - 2 * itemStep;

            if (itemOffset < itemStep) {
                this.lastScrollX = 0;
                this.scroller.startScroll(0, 0, Math.round(itemStep - itemOffset), 0);
            } else if (itemOffset > lastOffset) {
                this.lastScrollX = 0;
                this.scroller.startScroll(0, 0, Math.round(lastOffset - itemOffset), 0);
            } else {
                return;
            }
        }

        refreshLayout();
    }

    public void setViewSize(int w, int h) {
        this.viewWidth = w;
        this.viewHeight = h;
    }

    public void setData(boolean recommendEnabled, List<EmojiPackageModel> packages) {
        // Returns every current item to the pool before the package list is replaced.
        for (BannerIndicatorLayer item : this.visibleItems) {
            if (item != null) {
                item.recycle();
                this.recycledItems.add(item);
            }
        }

        this.visibleItems.clear();

        this.recommendEnabled = recommendEnabled;
        this.packages = packages;

        refreshLayout();
    }


    @Override
    public void addView(View child) {
        // addViewInLayout adds the child without the requestLayout call that addView would make.
        addViewInLayout(child, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    protected int getItemCount() {
        final int itemCount;
        if (this.packages == null) {
            itemCount = getHeaderCount();
        } else {
            itemCount = getHeaderCount() + this.packages.size();
        }
        // One empty slot before the headers and one after the last package.
        return itemCount + 2;
    }

    protected BannerIndicatorLayer createItem(int position) {
        final int packageIndex = position - 1 - getHeaderCount();

        // Returns null for any packageIndex with no tab: -3 without recommend, anything below -3,
        // or an index past the package list.
        if (!this.recommendEnabled || packageIndex != -3) {
            if (!(packageIndex == -2 || packageIndex == -1)) {
                if (this.packages == null || packageIndex < 0 || packageIndex >= this.packages.size()) {
                    return null;
                }
            }
        }

        BannerIndicatorLayer item = this.recycledItems.poll();
        if (item == null) {
            item = new BannerIndicatorLayer(this);
        }
        if(packageIndex==-3){
            item.setItem(new EmojiSizeConfig(true,false,false));
        }else  {
            if(packageIndex==-2){
                item.setItem(new EmojiSizeConfig(false,true,false));
            }else{
                if(packageIndex==-1){
                    item.setItem(new EmojiSizeConfig(false,false,true));
                }else{
                      item.setItem(new EmojiSizeConfig(this.packages.get(packageIndex)));
                }
            }
        }
        item.setTop(0);
        item.setRow(this.viewHeight);
        // Compares package indexes, the same values selectTab stores.
        if (packageIndex == selectedIndex) {
            item.imageView.setSelected(true);
        } else {
            item.imageView.setSelected(false);
        }
        return item;
    }

    protected float getItemSize() {
        // Items are 50/34 of the strip height wide, e.g. a 68px strip gives 100px items.
        return this.viewHeight/(float)34*50;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first, and the gesture detector always sees it too; the event
        // counts as handled if either uses it.
        boolean r = super.dispatchTouchEvent(ev);

        r |= this.gestureDetector.onTouchEvent(ev);

        return r;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Ignores the given bounds; the sizes come from setViewSize.
        refreshLayout();
    }
}
