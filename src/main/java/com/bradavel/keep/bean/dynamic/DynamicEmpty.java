/*
 * Placeholder list item that always reports view type 0.
 */
package com.bradavel.keep.bean.dynamic;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DynamicEmpty implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 0;
    }
}
