// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served:
// the mark drawn under the selected tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/**
 * Takes a view here; the library's takes positions.
 */
public interface IPagerIndicator {
    /** Moves the mark under the given tab view. */
    void onPageSelected(View titleView);
}
