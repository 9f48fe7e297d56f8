// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served:
// a tab strip that shows its navigator and passes it the selected page.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

public class MagicIndicator extends FrameLayout {
    private IPagerNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(IPagerNavigator navigator) {
        this.navigator = navigator;
        // A null navigator throws here, and no navigator is told of detach or attach; the library
        // skips adding a view for null and tells both.
        removeAllViews();
        addView(navigator.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public IPagerNavigator getNavigator() {
        return navigator;
    }

    /** Selects the page at position (the shortened name of onPageSelected). */
    public void c(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }
}
