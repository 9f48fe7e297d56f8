/*
 * Color config for DTImageView, installed by StoreManager.init after ThemeColors.init. Each getter
 * reads the tip colors from ThemeColors when called, so the returned values follow whatever
 * ThemeColors holds at that moment.
 */
package com.valnezo.store;

import com.valnezo.sdk.visible.config.ColorConfig;
import com.valnezo.store.packages.ThemeColors;

final class StoreIconSizeConfig implements ColorConfig {
    @Override
    public int getPrimaryColor() {
        return ThemeColors.getInstance().tipBackgroundColor;
    }

    @Override
    public int getTextColor() {
        return ThemeColors.getInstance().tipTextColor1;
    }

    @Override
    public int getAccentColor() {
        return ThemeColors.getInstance().tipTextColor2;
    }
}
