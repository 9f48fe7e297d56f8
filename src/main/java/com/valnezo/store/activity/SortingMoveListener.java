package com.valnezo.store.activity;

import com.valnezo.store.model.emoji.EmojiPackageModel;
import com.ixdetec.bqmmsdk.widget.sort.SortListView;

class SortingMoveListener
    implements SortListView.DropListener
{

    final DTStorePackageSortingActivity activity;

    SortingMoveListener(DTStorePackageSortingActivity dtstorepackagesortingactivity)
    {
        activity = dtstorepackagesortingactivity;
    }

    /**
     * Moves the dragged item from index {@code from} to index {@code to}. Dropping an item on its own position leaves
     * orderChanged as an earlier drop set it.
     */
    @Override
    public void drop(int from, int to)
    {
        if (from != to)
        {
            activity.orderChanged = true;
            if (activity.adapter != null)
            {
                // The item is read before it is removed, so the to index is read against the list once the
                // item is gone.
                EmojiPackageModel item = (EmojiPackageModel)activity.adapter.getItem(from);
                activity.adapter.removeItem(from);
                activity.adapter.addItem(item, to);
                return;
            }
        }
    }
}
