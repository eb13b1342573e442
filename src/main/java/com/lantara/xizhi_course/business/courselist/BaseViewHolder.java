/*
 * A plain ViewHolder; adapters cast `itemView` back to their concrete view type.
 */
package com.lantara.xizhi_course.business.courselist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
