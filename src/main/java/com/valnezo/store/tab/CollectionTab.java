/*
 * Collection tab whose paging can be swapped for one placeholder slot that TabController.pageAt
 * turns into a loading or failed page.
 */
package com.valnezo.store.tab;

import android.content.Context;

import com.valnezo.core.service.model.ad.AdSpace;

public class CollectionTab extends DataTab<CollectionItem> {
    public boolean showAll = true;
    public boolean showRecommended = false;

    CollectionTab(Context context, String name, AdSpace.AdSpaceKey type, int pageSize) {
        super(context, name, type, pageSize);
    }

    @Override
    public void rebuildPages() {
        // showAll wins over showRecommended: showAll gives itemIndex -1 (initializing),
        // showRecommended alone gives -2 (failed), and with both false the item-and-section paging
        // of DataTab applies.
        if (showAll || showRecommended) {
            pages.clear();
            if (showAll) {
                pages.add(new DataSlot(-1));
            } else {
                pages.add(new DataSlot(-2));
            }
        } else {
            super.rebuildPages();
        }
    }
}
