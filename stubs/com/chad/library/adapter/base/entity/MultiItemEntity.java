// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served in that version:
// an item that tells BaseMultiItemQuickAdapter which of its registered layouts it takes.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
