// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout, not served; the v2 AARs on Maven Central are built on the support library): state changes, told to the header and footer.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface OnStateChangedListener {
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
