/*
 * Card data typed to an ItemDetails payload, created with null type and payload.
 */
package com.bradavel.live.ui.card.data;

import app.rpc.records.ItemDetails;

public class ExtraItemCardData extends BaseCardData<ItemDetails> {
    protected ExtraItemCardData() {
        super(null, null);
    }
}
