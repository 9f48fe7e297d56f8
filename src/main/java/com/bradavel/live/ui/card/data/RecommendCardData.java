/*
 * Card data whose payload is a list of dynamic recommend items, constructed with null card type
 * and payload.
 */
package com.bradavel.live.ui.card.data;

import com.bradavel.keep.bean.http.dynamic.DynamicRecommendResponse;

import java.util.List;

public class RecommendCardData extends BaseCardData<List<DynamicRecommendResponse.DynamicRecommendItem>> {

    protected RecommendCardData() {
        super(null, null);
    }
}
