// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout, not served; the v2 AARs on Maven Central are built on the support library):
// the content with a header shown while refreshing and a footer while loading more, driven by the
// calls the tree makes (no drag gestures).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout, RefreshKernel {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the default creators give a header and footer here; a header or footer placed as a
        // child in XML stays plain content, whereas the library adopts such children.
        if (sHeaderCreator != null) {
            mHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
            attach(mHeader, Gravity.TOP);
        }
        if (sFooterCreator != null) {
            mFooter = sFooterCreator.createRefreshFooter(getContext(), this);
            attach(mFooter, Gravity.BOTTOM);
        }
    }

    private void attach(RefreshInternal component, int gravity) {
        View view = component.getView();
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        component.onInitialized(this, 0, 0);
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = true;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    /** Starts a refresh unless one is running; false when it could not start. */
    public boolean autoRefresh() {
        if (mState != RefreshState.None) {
            return false;
        }
        if (mHeader != null) {
            mHeader.getView().setVisibility(VISIBLE);
        }
        setState(RefreshState.Refreshing);
        if (mRefreshListener != null) {
            // onRefresh runs inside this call, where the library first animates the header open
            // and calls the listener later.
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    /** Ends the refresh; a refresh also clears the no-more-data state. */
    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            if (mHeader != null) {
                mHeader.onFinish(this, true);
                // The header is just hidden at once, where the library scrolls it back with an
                // animation.
                mHeader.getView().setVisibility(GONE);
            }
            setState(RefreshState.None);
        }
        setNoMoreData(false);
        return this;
    }

    /** Starts loading more while that is enabled and there is more data. */
    public boolean autoLoadMore() {
        if (mState != RefreshState.None || !mEnableLoadMore || mNoMoreData) {
            return false;
        }
        if (mFooter != null) {
            mFooter.getView().setVisibility(VISIBLE);
        }
        setState(RefreshState.Loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        return true;
    }

    /** Ends loading more after delayed ms; with noMoreData the footer stays, saying so. */
    public RefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(() -> {
            if (mState != RefreshState.Loading) {
                return;
            }
            if (mFooter != null) {
                mFooter.onFinish(this, success);
            }
            setState(RefreshState.None);
            setNoMoreData(noMoreData);
        }, delayed);
        return this;
    }

    private void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
            mFooter.getView().setVisibility(noMoreData ? VISIBLE : GONE);
        }
    }
}
