// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout, not served; the v2 AARs on Maven Central are built on the support library): makes the header of a layout that has none.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
