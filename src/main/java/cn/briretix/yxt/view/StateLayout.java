package cn.briretix.yxt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.StringRes;

import cn.briretix.yxt.databinding.LayoutEmptyBinding;

/**
 * Shows its content, or in its place the empty view (layout_empty) with a message.
 */
public class StateLayout extends FrameLayout {
    private LayoutEmptyBinding empty;

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showEmpty(@StringRes int message) {
        if (empty == null) {
            empty = LayoutEmptyBinding.inflate(LayoutInflater.from(getContext()), this, true);
            empty.btnRetry.setVisibility(GONE);
        }
        empty.tvDefaultDsc.setText(message);
        show(empty.getRoot());
    }

    public void showContent() {
        show(null);
    }

    /** Shows the empty view when given it, else every child but the empty view. */
    private void show(View emptyView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isEmpty = empty != null && child == empty.getRoot();
            child.setVisibility(isEmpty == (emptyView != null) ? VISIBLE : GONE);
        }
    }
}
