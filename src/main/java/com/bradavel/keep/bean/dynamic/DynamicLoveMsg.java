/*
 * Dynamic post that always reports view type 1, whatever its images.
 */
package com.bradavel.keep.bean.dynamic;

public class DynamicLoveMsg extends Dynamic {
    @Override
    public int getItemType() {
        return 1;
    }
}
