package com.bradavel.live.club.love.base.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small rounded label for a user's tag. Built in code, it takes the text and the visibility of
 * the dot that marks the leading tag.
 */
public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context) {
        super(context);
        init();
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagTextView(Context context, String text, int markVisibility) {
        super(context);
        init();
        setText(text);
        // Any other value, INVISIBLE included, adds no dot and keeps no space for it.
        if (markVisibility == View.VISIBLE) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Read after init has run, so the dot takes the text colour set there.
            dot.setColor(getCurrentTextColor());
            int size = dp(4);
            dot.setSize(size, size);
            setCompoundDrawablesWithIntrinsicBounds(dot, null, null, null);
            setCompoundDrawablePadding(dp(3));
        }
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setTextColor(Color.WHITE);
        setPadding(dp(6), dp(2), dp(6), dp(2));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x80000000);
        background.setCornerRadius(dp(10));
        setBackground(background);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 4 dp at density 2.625 is 10.5, plus 0.5 gives 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
