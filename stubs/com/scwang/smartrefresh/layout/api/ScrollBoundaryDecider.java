// Stand-in for SmartRefreshLayout's api.ScrollBoundaryDecider (not served here).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface ScrollBoundaryDecider {
    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
