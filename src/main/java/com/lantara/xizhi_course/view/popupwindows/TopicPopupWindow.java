/*
 * A full-screen popup showing one topic's name and its details. generateCustomView inflates the
 * layout and wires the cancel icon to hideKnowledgePointDialog. showKnowledgePointDialog fills the
 * views first and shows the popup at the top only if it is not already showing, so a call while it
 * is open just refreshes the content.
 */
package com.lantara.xizhi_course.view.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantara.xizhi_common.listeners.NoFastClickListener;
import com.lantara.xizhi_common.views.XizhiLateXTextView;
import com.lantara.xizhi_course.R;
import com.lantara.xizhi_course.bean.questionteach.CQTTopicBean;
import com.lantara.xizhi_course.business.questionteach.view.TopicView;
import com.lantara.xizhi_course.common.views.ZPopupWindow;

/**
 * 题目详情
 */
public class TopicPopupWindow extends ZPopupWindow {
    private View itemView;

    public TopicPopupWindow(Activity activity) {
        super(activity);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.XiZhiTopPushPopupWindow);
    }

    /**
     * Returns without doing anything until the layout has been inflated. The detail view receives
     * the data even when it is null, but the title changes only for non-null data, so a null call
     * leaves the previous title in place.
     */
    private void bindViewsData(CQTTopicBean data) {
        if (itemView == null)
            return;
        XizhiLateXTextView title = itemView.findViewById(R.id.title_knowledge_point);
        TopicView topicDetail = itemView.findViewById(R.id.knowledge_detail_view_pop);
        topicDetail.bindData(data);
        if (data != null) {
            title.setText(data.getName());
        }

    }

    @Override
    protected View generateCustomView(Context context) {
        itemView = LayoutInflater.from(context).inflate(R.layout.xizhi_topic_layout_popup_window_knowledge_point, null);
        ImageView cancelView = itemView.findViewById(R.id.cancel_knowledge);
        cancelView.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                hideKnowledgePointDialog();
            }
        });

        return itemView;
    }

    public void showKnowledgePointDialog(CQTTopicBean data) {
        bindViewsData(data);
        if (!isShowing()) {
            showTop();
        }
    }

    /**
     * Dismisses only while showing, so repeated calls after closing do nothing.
     */
    public void hideKnowledgePointDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
