/*
 * The builder owns a single SpannableStringBuilder; setText empties it of text and spans before
 * appending, and build returns that same object rather than a copy, so a later setText changes
 * text already handed out.
 */
package com.bradavel.live.club.love.base.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;

/**
 * Holds one text that spans are set on; build() hands back the same text each time, so spans set
 * on it stay.
 */
public class TextSpanBuilder {

    private final SpannableStringBuilder text = new SpannableStringBuilder();

    public TextSpanBuilder(Context context) {
    }

    public TextSpanBuilder setText(CharSequence value) {
        text.clear();
        text.clearSpans();
        text.append(value);
        return this;
    }

    public SpannableStringBuilder build() {
        return text;
    }
}
