/*
 * Holds one answer-sheet card and its number label, and reports taps on the card to the item
 * listener supplied by AnswerRVAdapter.
 */
package com.lantara.xizhi_homework.business.answersheet;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lantara.xizhi_homework.R;

class AnswerSheetViewHolder extends RecyclerView.ViewHolder {
    CardView cvAnswerSheet;
    TextView tvQuestionNum;

    public AnswerSheetViewHolder(View itemView, AnswerRVAdapter.OnAnswerItemClickListener onAnswerItemClickListener) {
        super(itemView);
        cvAnswerSheet = itemView.findViewById(R.id.cv_answer_sheet);
        tvQuestionNum = itemView.findViewById(R.id.tv_question_num);

        // The adapter position is read at tap time, so a recycled holder reports the item it
        // currently shows. The listener is called before the analytics tracking call.
        cvAnswerSheet.setOnClickListener(v -> {
            onAnswerItemClickListener.onAnswerSheetItemClick(getAdapterPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
