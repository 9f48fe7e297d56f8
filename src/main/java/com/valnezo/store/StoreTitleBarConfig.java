/*
 * Title bar config for the keyboard, installed by StoreManager.init. Colors and sizes are read
 * through ResourceHelper by resource name, with the second argument as the default, and each
 * getter reads again on every call. Sizes are treated as dp and converted to pixels with the
 * context kept at construction.
 */
package com.valnezo.store;

import android.content.Context;

import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.sdk.visible.config.TitleBarConfig;
import com.ixdetec.bqmmsdk.ui.ResourceHelper;

final class StoreTitleBarConfig implements TitleBarConfig {
    final Context context;
    StoreTitleBarConfig(Context context) {
        this.context = context;
    }

    @Override
    public int getBackgroundColor() {
        return ResourceHelper.getColor("bqmm_titlebar_bg", 0xff2e2e2e);
    }

    @Override
    public int getTextColor() {
        return ResourceHelper.getColor("bqmm_titletext_tc", 0xffffffff);
    }

    @Override
    public int getHeight() {
        // The converted dp value is truncated to an int pixel size; the text size below works the
        // same way.
        return (int)DensityUtils.dpToPx(context,
                ResourceHelper.getDimension("bqmm_titlebar_height", 55));
    }

    @Override
    public int getTextSize() {
        return (int)DensityUtils.dpToPx(context,
                ResourceHelper.getDimension("bqmm_title_text_size", 19));
    }
}
