// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served:
// its helper, under the shortened name, that binds an indicator to a ViewPager.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class e_2 {
    public static void a(final MagicIndicator indicator, ViewPager viewPager) {
        // Only page selection is passed on; scrolls and scroll states are not, unlike the
        // library's helper.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.c(position);
            }
        });
    }
}
