// Small working replacement for SmartRefreshLayout 1.1.x's api.RefreshLayout: the type that the
// refresh and load-more listeners receive (the SmartRefreshLayout that called them).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends the pull-to-refresh indicator. */
    void finishRefresh(boolean success);

    /** Ends the load-more state, so that the end of the list can ask for more again. */
    void finishLoadMore(boolean success);
}
