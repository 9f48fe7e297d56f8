/*
 * Click handler that flips the StoreItemView's selected flag and invalidates the view, so it
 * redraws in the new state.
 */
package com.valnezo.store.banner.view;

import android.view.View;

/**
 * A tap ticks or unticks the item.
 */
class ItemClickListener implements View.OnClickListener {
    final StoreItemView view;

    ItemClickListener(StoreItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.selected = !view.selected;
        view.invalidate();
    }
}
