/*
 * Places the icon above the message in a centred vertical LinearLayout. The icon is the default
 * grey circle at 48 dp square, and the text is the bqmm_network_error string in a fixed grey. The
 * view sets no click listener itself; iconView is public so its owner can attach one.
 */
package com.ixdetec.bqmmsdk.networkview;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavel.live.R;
import com.ixdetec.baseframe.utils.DensityUtil;
import com.ixdetec.bqmmsdk.loader.DefaultIcon;

/**
 * Stands in a keyboard page whose content could not be loaded from the network; a tap on its icon
 * loads it again.
 */
public class NetworkErrorView extends LinearLayout {
    public final ImageView iconView;

    public NetworkErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        iconView.setImageDrawable(DefaultIcon.get());
        int size = DensityUtil.dpToPx(48);
        addView(iconView, new LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setTextColor(0xFF9B9B9B);
        text.setText(R.string.bqmm_network_error);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
