/*
 * Immutable result of a promotion lookup: the type, link and image id exactly as passed to the
 * constructor, with no checks.
 */
package com.valnezo.core.model.promotion;

import com.valnezo.core.entity.promotion.ItemLink;

/**
 * The promotion of a sticker code: type 1 a link with titles and an action, type 3 an image id
 * to report; any other type means none.
 */
public class PromotionResult {
    public final int type;
    public final ItemLink itemLink;
    public final String imageId;

    public PromotionResult(int type, ItemLink itemLink, String imageId) {
        this.type = type;
        this.itemLink = itemLink;
        this.imageId = imageId;
    }
}
