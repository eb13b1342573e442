// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout, not served; the v2 AARs on Maven Central are built on the support library): the layout's states.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, Refreshing, Loading
}
