/*
 * Describes one GIF request, where a null query means trending; the random UUID key tells
 * responses of different requests apart.
 */
package com.valnezo.sdk.model.action;

import java.util.UUID;

/**
 * One GIF request (trending or a search query, and its page); key tells the responses of
 * different requests apart.
 */
public class ActionModel {
    public final String key = UUID.randomUUID().toString();
    public final boolean endReached;
    public final String query;
    public final String keyword;
    public final int page;
    /**
     * loaded, id and position are the only mutable fields and are set after construction.
     */
    public boolean loaded;
    public String id;
    public int position;

    public ActionModel(boolean endReached, String query, int page) {
        this.endReached = endReached;
        this.query = query;
        // keyword and query are both final, so they always hold the same value.
        this.keyword = query;
        this.page = page;
    }
}
