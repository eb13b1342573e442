/*
 * An AnalysisFragment variant for a wrong question. It takes the same arguments plus a finish time
 * and uses its own layout. It shows the formatted finish time, hides the content-description view,
 * and loads from the error-question request instead of the base one. initData and
 * resumeAnalysisFragment both call getErrorQuestionAnalysis, so the page refetches each time the
 * resume path runs.
 */
package com.lantara.xizhi_homework.business.analysis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantara.xizhi_homework.R;
import com.lantara.xizhi_homework.utils.TimeUtil;

public class AnalysisWroQueFragment extends AnalysisFragment {
    public static final String FINISH_TIME = "FINISH_TIME";

    private long finishTime;

    /**
     * The shared keys are written here as literals and must match the ones the base fragment
     * reads; only FINISH_TIME is declared in this class.
     */
    public static AnalysisWroQueFragment newInstance(int index, String homeworkName, String homeworkId, int totalNum, String questionHistoryId, int isRight, long finishTime) {
        AnalysisWroQueFragment analysisFragment = new AnalysisWroQueFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("CUR_ANALYSIS_INDEX", index);
        bundle.putString("HOMEWORK_NAME", homeworkName);
        bundle.putString("HOMEWORK_ID", homeworkId);
        bundle.putInt("TOTAL_NUM", totalNum);
        bundle.putString("QUESTION_HISTORY_ID", questionHistoryId);
        bundle.putInt("IS_RIGHT", isRight);
        bundle.putLong(FINISH_TIME, finishTime);
        analysisFragment.setArguments(bundle);
        return analysisFragment;
    }

    @Override
    public View bindLayout(LayoutInflater inflater) {
        // Inflated without a parent, so layout attributes on the XML root are not applied.
        mRootView = inflater.inflate(R.layout.xizhi_hw_fragment_analysis_wq_model, null);
        return mRootView;
    }

    @Override
    protected void initArguments(@NonNull Bundle bundle) {
        // The base arguments are read first; finishTime falls back to 0 if the key is missing.
        super.initArguments(bundle);
        finishTime = bundle.getLong(FINISH_TIME);
    }

    @Override
    public void initView() {
        super.initView();
        TextView finishTimeTv = mRootView.findViewById(R.id.finish_time_tv);

        // finishTime is passed through TimeUtil.secondTimestampToDateYMD, and the result fills the
        // placeholder in the finish-time string resource.
        finishTimeTv.setText(String.format(getString(R.string.xizhi_hw_finish_question_time), TimeUtil.secondTimestampToDateYMD(finishTime)));
        mRootView.findViewById(R.id.content_description).setVisibility(View.GONE);
    }
    @Override
    protected void initData() {
        presenter.getErrorQuestionAnalysis(getActivity(), questionHistoryId);
    }

    @Override
    protected void resumeAnalysisFragment() {
        presenter.getErrorQuestionAnalysis(getActivity(), questionHistoryId);
    }
}
