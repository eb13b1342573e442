/*
 * Feeds the error-reason tags to a flow layout. Each tag is a TextView from the shared tag layout
 * showing its name. setSelected preselects every tag whose id is among the ids passed in at
 * construction.
 */
package com.lantara.xizhi_homework.business.markerror;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lantara.xizhi_homework.R;
import com.lantara.xizhi_homework.bean.MarkErrorData;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.Arrays;
import java.util.List;

/** The error-reason tags; those the step's note already names start selected. */
class MarkErrorTagsTFLAdapter extends TagAdapter<MarkErrorData> {
    private final Context context;
    private final List<String> originErrorIds;

    MarkErrorTagsTFLAdapter(Context context, List<MarkErrorData> tags, String[] originErrorIds) {
        super(tags);
        this.context = context;
        // Arrays.asList wraps the array, so a null array throws here; an empty one preselects
        // nothing.
        this.originErrorIds = Arrays.asList(originErrorIds);
    }

    @Override
    public View getView(FlowLayout parent, int position, MarkErrorData tag) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.xizhi_hw_item_tag, parent, false);
        view.setText(tag.getName());
        return view;
    }

    @Override
    public boolean setSelected(int position, MarkErrorData tag) {
        // A linear lookup using equals; an id that appears twice in the array has no extra effect.
        return originErrorIds.contains(tag.getId());
    }
}
