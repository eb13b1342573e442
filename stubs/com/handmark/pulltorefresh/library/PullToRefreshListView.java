// Stand-in for Android-PullToRefresh's PullToRefreshListView (not served): a plain ListView, no
// pull gesture; the Q&A detail screen (qaDetail) only sets its adapter.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
