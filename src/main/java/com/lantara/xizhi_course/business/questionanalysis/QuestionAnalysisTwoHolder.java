/*
 * Binds one analysis row that holds a question feature. It takes the feature bean out of
 * TopicAnalysisData, shows or hides the whole row by the item's open-anim flag, then fills the tag
 * and the LaTeX text from that feature.
 */
package com.lantara.xizhi_course.business.questionanalysis;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantara.xizhi_common.views.XizhiLateXTextView;
import com.lantara.xizhi_course.R;
import com.lantara.xizhi_course.bean.analysis.CQTAnalysisFeatureBean;
import com.lantara.xizhi_course.bean.analysis.TopicAnalysisData;

/**
 * This holder is for TYPE_TWO rows: a feature of the question (known, or to solve), shown once its
 * step has been played.
 */
public class QuestionAnalysisTwoHolder extends RecyclerView.ViewHolder {
    private final TextView tagTv;
    private final XizhiLateXTextView featureTv;

    public QuestionAnalysisTwoHolder(@NonNull View itemView) {
        super(itemView);
        tagTv = itemView.findViewById(R.id.tv_tag);
        featureTv = itemView.findViewById(R.id.r_feature);
    }

    public void onBind(TopicAnalysisData topicAnalysisData) {
        CQTAnalysisFeatureBean feature = topicAnalysisData.getCqtAnalysisFeatureBean();
        // INVISIBLE rather than GONE keeps the row's height. Rows below do not shift when the flag
        // turns true and the row is bound again.
        itemView.setVisibility(topicAnalysisData.isOpenAnim() ? View.VISIBLE : View.INVISIBLE);
        if (feature != null) {
            // Type 0 picks the known tag and its background. Every other type, not just 1, gets
            // the solve tag.
            tagTv.setText(feature.getType() == 0 ? "已知" : "求解");
            tagTv.setBackgroundResource(feature.getType() == 0 ? R.drawable.xizhi_topic_h_ffe37d_1_c_4_a : R.drawable.xizhi_topic_h_72e9e0_1_c_4_a);
            featureTv.setText(feature.getText());
        }
    }
}
