/*
 * Default title bar: opaque ARGB colours, a height of 55 and a text size of 19, in the units
 * TitleBarConfig names.
 */
package com.valnezo.sdk.visible.config;

public class DefaultTitleBarConfig implements TitleBarConfig {
    @Override
    public int getBackgroundColor() {
        return 0xff2e2e2e;
    }

    @Override
    public int getTextColor() {
        return 0xffffffff;
    }

    @Override
    public int getHeight() {
        return 55;
    }

    @Override
    public int getTextSize() {
        return 19;
    }
}
