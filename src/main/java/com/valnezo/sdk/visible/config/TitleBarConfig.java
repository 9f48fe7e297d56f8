/*
 * Colours are ARGB ints; implementers must supply all four values, since none has a default.
 */
package com.valnezo.sdk.visible.config;

/**
 * Colours and sizes of the title bar of the SDK's screens (height in dp, text size in sp).
 */
public interface TitleBarConfig {
    int getBackgroundColor();

    int getTextColor();

    int getHeight();

    int getTextSize();
}
