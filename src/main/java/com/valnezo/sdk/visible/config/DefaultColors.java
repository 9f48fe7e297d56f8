/*
 * Returns fixed colour ints on every call; DTImageView uses this class until setColorConfig
 * replaces it.
 */
package com.valnezo.sdk.visible.config;

public class DefaultColors implements ColorConfig {
    @Override
    public int getPrimaryColor() {
        return 0xFFCBCBCB;
    }

    @Override
    public int getTextColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public int getAccentColor() {
        return 0xFFFF0066;
    }
}
