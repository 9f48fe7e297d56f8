/*
 * Starts a selection on the emoji grid when an item is long-pressed, after first telling the
 * activity which position is now current.
 */
package com.valnezo.store.activity;

import android.view.View;
import android.widget.AdapterView;

class PackageDetailLongClickListener
    implements AdapterView.OnItemLongClickListener
{

    final DTStorePackageDetailActivity activity;

    PackageDetailLongClickListener(DTStorePackageDetailActivity dtstorepackagedetailactivity)
    {
        activity = dtstorepackagedetailactivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        activity.onPositionChanged(position);
        activity.emojiGrid.beginSelection(position);
        // Returning true marks the long press as consumed by this listener.
        return true;
    }
}
