// Stand-in for hongyang's TagFlowLayout (com.zhy:flowlayout-lib, not served): the adapter's tags in rows; a tap toggles a tag's selection (shown as the view's selected state), reports the selected positions, then the tap.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Builds one view per adapter item and marks the ones the adapter starts selected. A tap flips
 * that position in the shared set and the view's selected state. It then hands a copy of the set
 * to the select listener and calls the tap listener.
 */
public class TagFlowLayout extends FlowLayout {
    private final Set<Integer> mSelectedView = new HashSet<>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        mSelectedView.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            T item = adapter.getItem(i);
            View tag = adapter.getView(this, i, item);
            if (adapter.setSelected(i, item)) {
                mSelectedView.add(i);
                tag.setSelected(true);
            }
            final int position = i;
            tag.setOnClickListener(v -> {
                if (!mSelectedView.remove(position)) {
                    mSelectedView.add(position);
                }
                v.setSelected(mSelectedView.contains(position));
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
                }
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(v, position, this);
                }
            });
            addView(tag);
        }
    }
}
