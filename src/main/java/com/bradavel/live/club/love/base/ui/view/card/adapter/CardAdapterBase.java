/*
 * Base adapter from which StackCardsView reads the card count and views, and which tells its
 * registered observers to rebuild. Each observer is kept once, in registration order, and every
 * notification, a removal included, calls onChanged on all of them.
 */
package com.bradavel.live.club.love.base.ui.view.card.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of a StackCardsView: how many there are and the view of each. The view is told when
 * the data changes or a card goes.
 */
public abstract class CardAdapterBase {

    public interface DataObserver {
        void onChanged();
    }

    private final List<DataObserver> observers = new ArrayList<>();

    public abstract int getCount();

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public void notifyDataSetChanged() {
        // Iterates over a copy so an observer may register or unregister during the call.
        for (DataObserver observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }

    /**
     * The position is not used; any removal rebuilds the whole stack.
     */
    public void notifyItemRemoved(int position) {
        notifyDataSetChanged();
    }

    public void registerDataObserver(DataObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterDataObserver(DataObserver observer) {
        observers.remove(observer);
    }
}
