/*
 * Shows `HomeworkCourse` items as `CourseListItemView` rows with the base footer. Each row is also
 * told whether the host reports an unfinished course.
 */
package com.lantara.xizhi_course.business.courselist;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lantara.xizhi_course.bean.courselist.HomeworkCourse;

public class CourseListAdapter extends BaseFooterAdapter<HomeworkCourse> {
    private Host mHost = null;

    @Override
    public BaseViewHolder onCreateContentViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(new CourseListItemView(parent.getContext()));
    }

    @Override
    public void onBindContentViewHolder(@NonNull BaseViewHolder holder, int position) {
        CourseListItemView view = (CourseListItemView) holder.itemView;
        // `setHost` must be called before binding; the host is queried again on every bind.
        view.setHasUnfinishedCourse(mHost.hasUnfinishedCourse());
        // The position indexes the data directly, because the footer is always the last row.
        view.setData(getData().get(position));
    }

    public void setHost(Host host) {
        mHost = host;
    }

    interface Host {
        boolean hasUnfinishedCourse();
    }

}
