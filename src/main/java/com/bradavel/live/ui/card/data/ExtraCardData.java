/*
 * Card data typed to a Profile payload, created with null type and payload.
 */
package com.bradavel.live.ui.card.data;

import app.rpc.records.Profile;

public class ExtraCardData extends BaseCardData<Profile> {
    protected ExtraCardData() {
        super(null, null);
    }
}
