/*
 * Row holder for the first analysis item type. It shows a fixed label, and the only thing it
 * checks on the bound item is that it is not null.
 */
package com.lantara.xizhi_course.business.questionanalysis;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantara.xizhi_course.R;
import com.lantara.xizhi_course.bean.analysis.TopicAnalysisData;

public class QuestionAnalysisOneHolder extends RecyclerView.ViewHolder {

    private TextView nameTv;

    public QuestionAnalysisOneHolder(@NonNull View itemView) {
        super(itemView);
        nameTv = itemView.findViewById(R.id.tv_name);
    }

    public void onBind(TopicAnalysisData topicAnalysisData) {
        if (topicAnalysisData != null) {
            // The label is the same for every item, and a null item leaves whatever text the
            // reused row already showed.
            nameTv.setText("- 题型特征 -");
        }

    }

}
