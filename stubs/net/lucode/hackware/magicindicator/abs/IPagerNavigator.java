// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served:
// what a MagicIndicator hands the pager's page changes to.
package net.lucode.hackware.magicindicator.abs;

import android.view.View;

public interface IPagerNavigator {
    /**
     * getView is not in the library's interface, which has scroll callbacks instead.
     */
    View getView();

    void onPageSelected(int position);
}
