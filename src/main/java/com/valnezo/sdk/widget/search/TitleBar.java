/*
 * Builds a title bar row from a TitleBarConfig. The config sets the background colour and the dp
 * height. A back icon sits at the left edge, a single-line title is centred, and an empty frame is
 * pinned to the right edge. The icon container and title are public fields, so callers can attach
 * click handling and set the text after construction.
 */
package com.valnezo.sdk.widget.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.sdk.resource.ProgressResourceIds;
import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.sdk.visible.config.TitleBarConfig;

public class TitleBar extends RelativeLayout {

    public final LinearLayout iconContainer;
    public final TextView titleText;


    public TitleBar(Context context, TitleBarConfig config) {
        super(context);

        setBackgroundColor(config.getBackgroundColor());
        // The config height is in dp and is converted to pixels here; the width always fills the
        // parent.
        LayoutParams viewParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, config.getHeight()));
        setLayoutParams(viewParams);

        iconContainer = new LinearLayout(context);

        // A 40x30 dp box at the left edge. With the 10 dp left padding set below, the icon inside
        // gets 30x30 dp because its params are MATCH_PARENT.
        LayoutParams leftBrackets = new LayoutParams(DensityUtils.dpToPx(context, 40), DensityUtils.dpToPx(context, 30));
        leftBrackets.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftBrackets.addRule(RelativeLayout.CENTER_VERTICAL);

        iconContainer.setPadding(DensityUtils.dpToPx(context, 10), 0, 0, 0);
        iconContainer.setLayoutParams(leftBrackets);

        ImageView reFreshIV = new ImageView(context);
        reFreshIV.setBackgroundResource(ProgressResourceIds.getInstance().backDrawable);
        reFreshIV.setScaleType(ImageView.ScaleType.FIT_XY);

        LinearLayout.LayoutParams reFreshIVParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        reFreshIVParams.gravity = Gravity.CENTER_VERTICAL;

        reFreshIV.setLayoutParams(reFreshIVParams);
        iconContainer.addView(reFreshIV);
        addView(iconContainer);

        //Title
        titleText = new TextView(context);

        // WRAP_CONTENT width with both centre rules keeps the title centred over the whole bar
        // rather than over the space beside the icon.
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_VERTICAL);
        titleParams.addRule(CENTER_HORIZONTAL);

        // Title style
        titleText.setTextColor(config.getTextColor());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTextSize());
        titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Android animates a MARQUEE ellipsis only on a focused or selected TextView, so the title
        // is made focusable to let long text scroll instead of staying cut.
        titleText.setFocusable(true);
        titleText.setFocusableInTouchMode(true);
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine();

        titleText.setLayoutParams(titleParams);
        addView(titleText);

        FrameLayout deleteBlock = new FrameLayout(context);
        // The frame wraps its content and gets no children here, so it takes no space until
        // something is added; the 15 dp right margin keeps it off the edge.
        LayoutParams rightBrackets = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightBrackets.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightBrackets.addRule(RelativeLayout.CENTER_VERTICAL);
        rightBrackets.setMargins(0, 0, DensityUtils.dpToPx(getContext(), 15), 0);
        deleteBlock.setLayoutParams(rightBrackets);
        addView(deleteBlock);
    }
}
