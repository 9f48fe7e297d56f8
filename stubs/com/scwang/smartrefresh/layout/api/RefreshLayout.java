// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served in that version:
// the refresh layout as its header/footer creators and initializer see it. h, e, b, a and i
// are options under shortened names that this stand-in keeps but does not act on (it has no
// drag physics); g sets the colour behind the header and footer.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.e.j;

public interface RefreshLayout extends j {
    RefreshLayout a(boolean enabled);

    RefreshLayout b(boolean enabled);

    RefreshLayout e(boolean enabled);

    RefreshLayout h(boolean enabled);

    RefreshLayout i(boolean enabled);

    RefreshLayout g(int... primaryColorIds);
}
