// Small working replacement for SmartRefreshLayout 1.1.x's listener.OnLoadMoreListener (one method,
// so Kotlin callers can pass a lambda).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
