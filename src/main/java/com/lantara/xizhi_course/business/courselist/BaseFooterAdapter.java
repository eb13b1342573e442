/*
 * A RecyclerView adapter that appends one footer row after the content items, but only when there
 * is content. Subclasses supply the content view holders and binding. The footer's look data and
 * state are stored in fields, applied on each bind, and pushed straight to the most recently
 * created footer view.
 */
package com.lantara.xizhi_course.business.courselist;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantara.xizhi_course.common.views.FooterView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFooterAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Subclass content types from `getContentItemViewType` must never equal this value, or the row
     * would be treated as the footer.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private static final int TYPE_CONTENT = 1;

    private List<T> mData = new ArrayList<>();
    private FooterView mFooterView;
    private FooterView.UiData mFooterUiData;
    private int mFooterState = 0;

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The newest footer view is remembered so that `setFooterState` can update it without
            // a rebind.
            mFooterView = FooterView.newInstance(parent.getContext(), mFooterUiData);
            return new BaseViewHolder(mFooterView);
        } else {
            return onCreateContentViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            FooterView view = (FooterView) holder.itemView;
            if (mFooterUiData != null) {
                view.setUiData(mFooterUiData);
            }
            view.setState(mFooterState);
        } else {
            onBindContentViewHolder(holder, position);
        }
    }

    public abstract BaseViewHolder onCreateContentViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void onBindContentViewHolder(@NonNull BaseViewHolder holder, int position);

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. With 3 items the count is 4 and position 3 is
        // the footer, so content positions 0 to 2 match the list indices.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return getContentItemViewType(position);
        }
    }

    public int getContentItemViewType(int position) {
        return TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        int size = mData.size();
        // An empty list yields 0 rows, so no footer shows.
        if (size > 0) {
            size += 1;
        }
        return size;
    }

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        // Null becomes an empty list. A non-null list is kept by reference, so later caller
        // changes to it affect the adapter.
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setFooterUiData(FooterView.UiData uiData) {
        // No notify is called, so the data takes effect at the next footer create or bind.
        mFooterUiData = uiData;
    }

    public void setFooterState(int footerState) {
        // The live footer is updated immediately, and the stored state covers later rebinds.
        if (mFooterView != null) {
            mFooterView.setState(footerState);
        }
        mFooterState = footerState;
    }
}
