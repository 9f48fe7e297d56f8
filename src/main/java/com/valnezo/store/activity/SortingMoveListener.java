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
     * Moves the dragged item from index j to index k. Dropping an item on its own position clears
     * orderChanged, even if an earlier drop had set it.
     */
    @Override
    public void drop(int j, int k)
    {
        if (j != k)
        {
            activity.orderChanged = true;
            if (activity.adapter != null)
            {
                // The item is read before it is removed, so k is read against the list once the
                // item is gone.
                EmojiPackageModel emojipackagemodel = (EmojiPackageModel)activity.adapter.getItem(j);
                activity.adapter.removeItem(j);
                activity.adapter.addItem(emojipackagemodel, k);
                return;
            }
        } else
        {
            activity.orderChanged = false;
        }
    }
}
