/*
 * Shows feature texts, each taken from its item's content, as a run with a separator after all but
 * the last.
 */
package com.bradavel.live.club.love.my.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavel.live.R;

import java.util.List;

public class FeaturesAdapter extends BaseQuickAdapter<FeaturesAdapter.FeatureItem, BaseViewHolder> {
    public FeaturesAdapter(List<FeatureItem> list) {
        super(R.layout.item_userinfo_features, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FeatureItem item) {
        String content;
        // every entry but the last gets an ideographic comma separator
        if (baseViewHolder.getAdapterPosition() != baseViewHolder.getAdapter().getData().size() - 1) {
            content = item.getContent() + "、";
        } else {
            content = item.getContent();
        }
        baseViewHolder.setText(R.id.item_userinfo_features, content);
    }

    public interface FeatureItem {
        String getContent();
    }
}
