/*
 * Pairs a manage-button flag with the API collection item a cell shows. The API type shares this
 * class's simple name, so it is written fully qualified.
 */
package com.valnezo.store.tab;

/**
 * A cell of the collection tab: the manage button, or an item of the collection.
 */
public class CollectionItem {
    public final boolean isManageButton;
    public final com.valnezo.store.model.api.collection.CollectionItem item;

    public CollectionItem(boolean isManageButton, com.valnezo.store.model.api.collection.CollectionItem item) {
        this.isManageButton = isManageButton;
        this.item = item;
    }
}
