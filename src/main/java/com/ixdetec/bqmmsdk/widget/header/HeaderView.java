/*
 * A centred LinearLayout holding one retry Button, which is public so the screen can set its click
 * action. Both constructors end in the one that builds the button, so the view comes out the same
 * whether made from XML or from code.
 */
package com.ixdetec.bqmmsdk.widget.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bradavel.live.R;

/**
 * Shown on a detail screen whose data could not be loaded, with a button to try again.
 */
public class HeaderView extends LinearLayout {
    public final Button actionButton;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        actionButton = new Button(context);
        actionButton.setText(R.string.bqmm_retry);
        addView(actionButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
