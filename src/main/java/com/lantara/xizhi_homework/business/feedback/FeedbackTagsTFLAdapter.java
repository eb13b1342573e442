/*
 * Feeds the feedback tags to a flow layout. Each FeedbackData becomes one TextView, inflated from
 * the shared tag layout and labelled with the tag's name.
 */
package com.lantara.xizhi_homework.business.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lantara.xizhi_homework.R;
import com.lantara.xizhi_homework.bean.FeedbackData;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/** The feedback tags, each a selectable label. */
class FeedbackTagsTFLAdapter extends TagAdapter<FeedbackData> {
    private final Context context;

    FeedbackTagsTFLAdapter(Context context, List<FeedbackData> tags) {
        super(tags);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, FeedbackData tag) {
        // attachToRoot is false so the flow layout adds the view itself; the layout's root must be
        // a TextView or this cast throws.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.xizhi_hw_item_tag, parent, false);
        view.setText(tag.getName());
        return view;
    }
}
