/*
 * Card data with a SimpleText payload, constructed with null card type and payload.
 */
package com.bradavel.live.ui.card.data;

import com.netease.nim.uikit.bean.SweetDataResponse;

public class SimpleTextCardData extends BaseCardData<SweetDataResponse.SimpleText> {

    protected SimpleTextCardData() {
        super(null, null);
    }
}
