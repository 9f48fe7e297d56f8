/*
 * Three colour getters; DTImageView hands an instance to each title badge.
 */
package com.valnezo.sdk.visible.config;

public interface ColorConfig {
    int getPrimaryColor();

    int getTextColor();

    int getAccentColor();
}
