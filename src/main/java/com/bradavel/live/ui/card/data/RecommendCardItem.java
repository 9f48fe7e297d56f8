/*
 * Wraps one dynamic recommend item as a FEED_RECOMMEND_ITEM card, so its item type is that
 * constant's ordinal.
 */
package com.bradavel.live.ui.card.data;

import com.bradavel.keep.bean.http.dynamic.DynamicRecommendResponse;

public class RecommendCardItem extends BaseCardData<DynamicRecommendResponse.DynamicRecommendItem> {
    public RecommendCardItem(DynamicRecommendResponse.DynamicRecommendItem data) {
        super(CardType.FEED_RECOMMEND_ITEM, data);
    }
}
