/*
 * Builds a white vertical screen with a title bar at the top. Below it, a frame fills the rest of
 * the height and holds a relative layout with 14dp side padding, which centres an AsyncImageView.
 * The header and the image view are exposed as public final fields, so callers can configure them
 * after construction.
 */
package com.valnezo.sdk.widget.search;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.sdk.widget.AsyncImageView;

public class SearchContainer extends LinearLayout {

    public final TitleBar header;

    public final AsyncImageView preview;

    public SearchContainer(Activity context, String localImage, String base64Image) {
        super(context);

        setBackgroundColor(0xFFFFFFFF);

        setOrientation(VERTICAL);

        // The title bar takes its settings from the core config provider.
        header = new TitleBar(context, ValnezoCore.getConfigProvider());
        addView(header);

        FrameLayout frameLayout = new FrameLayout(context);


        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(params2);

        RelativeLayout containerLayout = new RelativeLayout(context);
        containerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only horizontal padding is applied; the top and bottom edges stay flush.
        containerLayout.setPadding(DensityUtils.dpToPx(context, 14), 0, DensityUtils.dpToPx(context, 14), 0);

        RelativeLayout imageContainerLayout = new RelativeLayout(context);
        imageContainerLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        preview = new AsyncImageView(context);
        // Wrap-content plus centring means the preview's size comes from its own onMeasure, which
        // is the size passed to load, or the parent's spec when none was given.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        preview.setLayoutParams(params1);
        imageContainerLayout.addView(preview);

        containerLayout.addView(imageContainerLayout);

        frameLayout.addView(containerLayout);

        addView(frameLayout);
    }
}
