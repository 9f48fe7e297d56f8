/*
 * Two groups of six values, one for the search box and one for the hot keyword tags; each group
 * gives text colour, typeface, background, border colour, border width and border radius.
 */
package com.valnezo.sdk.visible.config;

import android.graphics.Typeface;

/**
 * Look of the GIF keyboard's search box and hot keywords (widths and radii in dp).
 */
public interface DTGifKeyboardConfigProvider {
    /**
     * Colours are ARGB ints, as the default provider returns them.
     */
    int searchTextColor();

    Typeface searchTextTypeface();

    int searchTextBackgroundColor();

    int searchTextBorderColor();

    float searchTextBorderWidthDp();

    float searchTextBorderRadiusDp();

    int hotKeywordColor();

    Typeface hotKeywordTypeface();

    int hotKeywordBackgroundColor();

    int hotKeywordBorderColor();

    float hotKeywordBorderWidthDp();

    float hotKeywordBorderRadiusDp();
}
