// Stand-in for SmartRefreshLayout's api.RefreshLayout (not served here): the members the app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Its methods return void, while SmartRefreshLayout's return the RefreshLayout for chaining.
 */
public interface RefreshLayout {
    void setEnableOverScrollBounce(boolean enabled);

    void setEnableNestedScroll(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setScrollBoundaryDecider(ScrollBoundaryDecider decider);

    void finishRefresh(boolean success);

    void finishLoadMore(boolean success);
}
