/*
 * Card data holding one dynamic recommend item; its constructor sets the card type and payload to
 * null.
 */
package com.bradavel.live.ui.card.data;

import com.bradavel.keep.bean.http.dynamic.DynamicRecommendResponse;

public class DynamicRecommendCardData extends BaseCardData<DynamicRecommendResponse.DynamicRecommendItem> {
    protected DynamicRecommendCardData() {
        super(null, null);
    }
}
