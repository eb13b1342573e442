// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout, not served; the v2 AARs on Maven Central are built on the support library): the handle a header or footer gets at setup.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
