/*
 * Callback for the GIF search panel: closing, searching a term, item clicks, and paging through
 * hasMore and loadMore.
 */
package com.valnezo.sdk.listener;

import com.valnezo.core.service.model.frame.FrameData;
import com.valnezo.sdk.model.action.ActionModel;

/**
 * Told what the user does in the GIF search panel.
 */
public interface SearchListener {
    void onClose();

    void onSearch(String term);

    void onItemClick(String pageId, ActionModel actionModel, FrameData item);

    boolean hasMore();

    void loadMore();
}
