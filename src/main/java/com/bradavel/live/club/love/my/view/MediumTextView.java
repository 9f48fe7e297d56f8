/*
 * Gives text a medium weight by stroking the glyph outlines as well as filling them.
 */
package com.bradavel.live.club.love.my.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A title in medium weight: the glyphs are filled and lightly stroked, between regular and bold.
 */
public class MediumTextView extends AppCompatTextView {

    public MediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        // The stroke width is a fixed number of pixels, so the extra thickness does not grow with
        // the text size.
        getPaint().setStrokeWidth(0.6f);
    }
}
