/*
 * On construction the page adds a full-size GifSearchLayout to the activity's content frame and
 * passes itself as the layout's host. onDestroy takes the layout out again, so the page and the
 * overlay live and die together.
 */
package com.valnezo.store.keyboard.host;

import android.app.Activity;
import android.view.ViewGroup;

import com.valnezo.sdk.e.popup.GifSearchLayout;
import com.valnezo.sdk.view.association.PanelHost;

/**
 * The GIF search over the activity's content, opened from the keyboard's tab strip; the panel's
 * close unregisters the page, which takes the panel away. The panel moves itself above the soft
 * keyboard, so the page has nothing to do when the keyboard shows or hides.
 */
public class GifSearchPage extends PanelHost {
    private final GifSearchLayout layout;

    public GifSearchPage(Activity activity) {
        super(activity);
        layout = new GifSearchLayout(this);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Being added last, the layout is drawn above the content already in the frame.
        content.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onKeyboardShown() {
    }

    @Override
    public void onKeyboardHidden() {
    }

    /**
     * The layout is removed from whatever parent currently holds it, not from a looked-up content
     * frame.
     */
    @Override
    public void onDestroy() {
        ((ViewGroup) layout.getParent()).removeView(layout);
    }
}
