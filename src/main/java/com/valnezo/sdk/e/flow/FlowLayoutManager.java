/*
 * Virtualises a list of Measurable items laid out one after another along the scroll axis, keeping
 * FlowItem holders only for items near the viewport. measureItem gives each item's extent.
 * scrollBy clamps the scroll, then moves the head window (headIndex, spanning headSlack to
 * headEdge) and the tail window (tailIndex, spanning scrollPosition to tailSlack) forward or back.
 * Holders that leave are recycled and holders that enter are obtained, so activeItems stays
 * ordered from head to tail. Indexes -1 and the item count act as end markers one itemSpacing
 * long. Items, viewport and insets are set before scrolling; setTotalSpan and clearAll reset
 * everything.
 */
package com.valnezo.sdk.e.flow;

import com.valnezo.service.common.Measurable;

import java.util.LinkedList;
import java.util.List;

public abstract class FlowLayoutManager<I extends Measurable, E extends FlowItem<I>> {

    protected float headSlack;
    protected float headEdge;
    protected float tailSlack;
    /**
     * Total scroll applied so far; scrollBy keeps it between 0 and (viewportSize - offsetX) -
     * contentExtent.
     */
    private float scrollRemainder;
    protected float scrollPosition;
    protected float contentExtent;

    protected int visibleCount;
    /**
     * -1 is the head's start marker, and a tailIndex equal to the item count is the tail's end
     * marker.
     */
    protected int headIndex = -1;
    protected int tailIndex = 0;

    private List<I> items;

    private int viewportSize = 0;
    private int itemSpacing = 0;
    private int totalSpan = 1;
    private int leftInset = 0;
    private int rightInset = 0;
    private int offsetX = 0;

    /**
     * Example: totalSpan 1080 with insets of 16 and 16 leaves 1048, the width measureItem scales
     * items to.
     */
    private int availableSpan() {
        return this.totalSpan - this.leftInset - this.rightInset;
    }

    /**
     * scrollBy runs this each time tailIndex steps onto the end marker, that is, once the tail has
     * moved past the last item.
     */
    private Runnable endCallback;

    public final LinkedList<E> activeItems = new LinkedList<E>();
    protected final LinkedList<E> recycledItems = new LinkedList<E>();

    protected abstract E newItem();

    /**
     * Takes a queued recycled holder if there is one, or a new one from newItem, then binds
     * items.get(index) at rounded coordinates with offsetX added to left.
     */
    protected E obtainItem(int index, float left, float top) {
        E item = recycledItems.poll();
        if (item == null) {
            item = newItem();
        }
        item.setItem(items.get(index));
        item.setLeft(Math.round(left) + offsetX);
        item.setTop(Math.round(top));
        item.setColumn(leftInset);
        item.setRow(leftInset + availableSpan());
        item.setSpan(-this.itemSpacing);

        return item;
    }

    /**
     * Recycles and drops every active holder and moves both windows back to their start markers.
     * The head marker spans 0 to itemSpacing and the tail starts after it, so a following
     * scrollBy(0) lays items out from the top.
     */
    public void resetScroll() {
        this.scrollRemainder = 0;

        this.headEdge = this.itemSpacing;
        this.scrollPosition = 0;
        this.headSlack = 0;
        this.tailSlack = itemSpacing;
        this.headIndex = -1;
        this.tailIndex = -1;

        for (E item : activeItems) {
            item.recycle();
        }
        activeItems.clear();
    }

    /**
     * Item extents depend on availableSpan, so changing the span clears all layout state.
     */
    public void setTotalSpan(int totalSpan) {
        this.totalSpan = totalSpan;

        clearAll();
    }

    /**
     * Before the new spacing is stored, any end marker in use is resized: a tail on the end marker
     * moves tailSlack to scrollPosition plus the new spacing, and a head on -1 moves headSlack to
     * headEdge minus it.
     */
    public void setViewport(int viewportSize, int itemSpacing) {
        if (this.tailIndex == getItemCount()) {
            this.tailSlack = this.scrollPosition + itemSpacing;
        }
        if (this.headIndex == -1) {
            this.headSlack = this.headEdge - itemSpacing;
        }
        this.viewportSize = viewportSize;
        this.itemSpacing = itemSpacing;
    }

    public void setInsets(int leftInset, int rightInset, int offsetX) {
        this.leftInset = leftInset;
        this.rightInset = rightInset;
        this.offsetX = offsetX;
    }

    public void setEndCallback(Runnable endCallback) {
        this.endCallback = endCallback;
    }

    public void setItems(List<I> items) {
        this.items = items;
    }

    public boolean scrollBy(float dy) {
        // Tail bound: holders are kept until the tail reaches two spacings past the visible
        // length; the head bound is 0.
        int boundaryLow = this.viewportSize - this.offsetX + 2 * this.itemSpacing;
        int boundaryHigh = 0;
        boolean atEdge = false;
        if (this.viewportSize - this.offsetX > this.contentExtent) {
            dy = -this.scrollRemainder;  // 取消累积的值
        } else {
            // Example with a visible length of 1000 and contentExtent 1500, so the allowed range
            // is -500 to 0. A remainder of -450 with dy -100 gives -550, so dy becomes -100 +
            // (1000 + 550 - 1500) = -50, the remainder stops at -500 and atEdge is true. A
            // remainder of -20 with dy 50 gives 30, so dy becomes 20 and the remainder stops at 0.
            float newRemainder = this.scrollRemainder + dy;
            if (Math.round(newRemainder) > boundaryHigh) {
                dy -= newRemainder;
                atEdge = true;
            } else if (Math.round(newRemainder) < Math.round((this.viewportSize - this.offsetX) - contentExtent)) {
                dy += (this.viewportSize - this.offsetX) - newRemainder - contentExtent;
                atEdge = true;
            }
        }
        this.scrollRemainder += dy;
        this.headEdge += dy;
        this.headSlack += dy;
        this.scrollPosition += dy;
        this.tailSlack += dy;
        final int itemCount = getItemCount();

        // The head item's end has passed above 0: recycle its holder and advance, so the next item
        // starts at the old end.
        while (Math.round(this.headEdge) < boundaryHigh && headIndex + 1 < itemCount) {
            if (this.headIndex > -1 && !this.activeItems.isEmpty()) {
                E item = this.activeItems.removeFirst();
                item.recycle();
                recycledItems.offer(item);
            }
            this.headIndex += 1;
            this.headSlack = this.headEdge;
            this.headEdge += measureItem(this.headIndex);
        }

        // The head item's start lies below 0: step back and add the earlier item in front;
        // stepping onto -1 adds nothing.
        while (Math.round(this.headSlack) > boundaryHigh && this.headIndex > -1) {
            this.headIndex -= 1;
            this.headEdge = this.headSlack;
            headSlack -= measureItem(this.headIndex);
            if (this.headIndex > -1) {
                E item = obtainItem(this.headIndex,
                        this.headSlack, this.headEdge);
                this.activeItems.addFirst(item);
            }
        }

        // The tail item's start lies past the tail bound: recycle its holder and step back.
        while (Math.round(this.scrollPosition) > Math.round(boundaryLow) && this.tailIndex > -1) {
            if (this.tailIndex < itemCount && !this.activeItems.isEmpty()) {
                E item = this.activeItems.removeLast();
                item.recycle();
                recycledItems.offer(item);
            }
            this.tailIndex -= 1;
            this.tailSlack = this.scrollPosition;
            this.scrollPosition -= measureItem(this.tailIndex);
        }

        // The tail end falls short of the tail bound: step forward and append; stepping onto the
        // end marker runs endCallback instead.
        while (Math.round(this.tailSlack) < Math.round(boundaryLow)
                && this.tailIndex < itemCount) {
            this.tailIndex += 1;
            this.scrollPosition = this.tailSlack;
            this.tailSlack += measureItem(this.tailIndex);
            if (this.tailIndex < itemCount) {
                E item = obtainItem(this.tailIndex,
                        this.scrollPosition, this.tailSlack);
                this.activeItems.addLast(item);
            } else {
                if (endCallback != null) {
                    endCallback.run();
                }
            }
        }

        // Active items move by dy on both axes; those not shown yet are shown.
        for (E item : this.activeItems) {
            if (item.isVisible()) {
                item.shiftLeft(dy);
                item.shiftTop(dy);
            } else {
                item.show();
            }
        }
        return atEdge;
    }

    /**
     * Scales the item's measured pair to availableSpan. With availableSpan 300 and a measure of
     * {200, 100}, the extent is 300 / 100 * 200 = 600, plus offsetX. A zero second value or a
     * negative result gives 0.
     */
    protected float measureItem(int index) {
        final int itemCount = getItemCount();
        final List<? extends Measurable> items = getItems();
        if (index >= 0 && index < itemCount) {
            Measurable i = items.get(index);
            int[] buffer = new int[2];
            i.measure(buffer);
            if (buffer[1] == 0) {
                return 0;
            }
            float height = ((float) availableSpan()) / buffer[1] * buffer[0] + offsetX;
            return (height < 0) ? 0 : height;
        }
        // End markers take itemSpacing; any other out-of-range index takes 0.
        if (index == -1 || index == itemCount) {
            return this.itemSpacing;
        }
        return 0;
    }

    public void clearAll() {
        resetScroll();
        this.visibleCount = 0;
        this.contentExtent = 0;
    }

    public List<? extends Measurable> getItems() {
        return this.items;
    }

    /**
     * A null list counts as empty, so nothing is laid out until items are set.
     */
    protected int getItemCount() {
        final List<? extends Measurable> items = getItems();
        return (items == null) ? 0 : items.size();
    }

    public float getContentExtent() {
        return this.contentExtent;
    }
}
