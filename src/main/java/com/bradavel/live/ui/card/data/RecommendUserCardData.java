/*
 * Card data for a RecommendUser payload, plus remark and tab type strings read through getters. It
 * is constructed with null card type and payload.
 */
package com.bradavel.live.ui.card.data;

import com.bradavel.keep.bean.RecommendUser;

public class RecommendUserCardData extends BaseCardData<RecommendUser> {
    String remark;
    String tabType;

    public String getRemark() {
        return remark;
    }

    public String getTabType() {
        return tabType;
    }

    protected RecommendUserCardData() {
        super(null, null);
    }
}
