/*
 * Applies one colour to the hint text, the selection highlight and the background tint of an
 * EditText.
 */
package com.valnezo.sdk.view;

import android.content.res.ColorStateList;
import android.widget.EditText;

/**
 * Tints an input's hint and highlight.
 */
public class ViewStyler {
    public static void applyColor(EditText editText, int color) {
        editText.setHintTextColor(color);
        editText.setHighlightColor(color);
        editText.setBackgroundTintList(ColorStateList.valueOf(color));
    }
}
