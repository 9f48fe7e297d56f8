// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served in that version:
// the refresh layout as the listeners under shortened names (f.b, f.d_2) receive it.
package com.scwang.smartrefresh.layout.e;

public interface j {
}
