/*
 * Every colour is an ARGB int with alpha 0xff, so all are fully opaque. Both the search box and
 * the keyword tags use the default typeface and 1 dp borders, with corner radii of 16 dp and 14
 * dp.
 */
package com.valnezo.sdk.visible.config;

import android.graphics.Typeface;

public class DTDefaultGifKeyboardConfigProvider implements DTGifKeyboardConfigProvider {
    @Override
    public int searchTextColor() {
        // Colours are written as ARGB hex, alpha first.
        return 0xff333333;
    }

    @Override
    public Typeface searchTextTypeface() {
        return Typeface.DEFAULT;
    }

    @Override
    public int searchTextBackgroundColor() {
        return 0xfff2f2f2;
    }

    @Override
    public int searchTextBorderColor() {
        // The search box and the keyword tags share this border colour.
        return 0xffdddddd;
    }

    @Override
    public float searchTextBorderWidthDp() {
        return 1;
    }

    @Override
    public float searchTextBorderRadiusDp() {
        // This radius is 2 dp larger than the keyword tags' 14.
        return 16;
    }

    @Override
    public int hotKeywordColor() {
        return 0xff666666;
    }

    @Override
    public Typeface hotKeywordTypeface() {
        return Typeface.DEFAULT;
    }

    @Override
    public int hotKeywordBackgroundColor() {
        return 0xffffffff;
    }

    @Override
    public int hotKeywordBorderColor() {
        return 0xffdddddd;
    }

    @Override
    public float hotKeywordBorderWidthDp() {
        return 1;
    }

    @Override
    public float hotKeywordBorderRadiusDp() {
        return 14;
    }
}
