// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served in that version:
// the load-more listener under its shortened name.
package com.scwang.smartrefresh.layout.f;

import com.scwang.smartrefresh.layout.e.j;

public interface b {
    void b(j refreshLayout);
}
