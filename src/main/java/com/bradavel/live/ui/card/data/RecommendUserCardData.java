package com.bradavel.live.ui.card.data;

import com.bradavel.keep.bean.RecommendUser;

public class RecommendUserCardData extends BaseCardData<RecommendUser> {
    String remark;

    public String getRemark() {
        return remark;
    }

    /**
     * Starts with null card type and data; getItemType needs a non-null card type.
     */
    protected RecommendUserCardData() {
        super(null, null);
    }
}
