/*
 * Holds one Measurable item with its row, column, span and left and top position, which
 * FlowLayoutManager sets and moves. Subclasses define how the item is shown, refreshed, recycled
 * and checked for visibility.
 */
package com.valnezo.sdk.e.flow;

import com.valnezo.service.common.Measurable;

public abstract class FlowItem<T extends Measurable> {

    protected int row;
    protected int column;
    protected int span;
    protected float left;
    protected float top;
    private T item;

    public abstract void recycle();

    public abstract void show();

    public abstract void refresh();

    public abstract boolean isVisible();

    public T getItem() {
        return this.item;
    }

    public void setItem(T item) {
        this.item = item;
    }

    public int getSpan() {
        return this.span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    /**
     * FlowLayoutManager.scrollBy calls this and shiftTop with the same scroll delta for each
     * visible item.
     */
    void shiftLeft(float dx) {
        this.left += dx;
    }

    public float getLeft() {
        return this.left;
    }

    public void setTop(float top) {
        this.top = top;
    }

    void shiftTop(float dy) {
        this.top += dy;
    }

    public float getTop() {
        return this.top;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setColumn(int column) {
        this.column = column;
    }
}
