/*
 * Holds a question result card and its number label, and forwards taps on the card to the
 * adapter's click listener.
 */
package com.lantara.xizhi_homework.business.answerresult;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lantara.xizhi_homework.R;

/**
 * 答题结果的ViewHolder
 */
class AnswerSheetResultViewHolder extends RecyclerView.ViewHolder {
    CardView cvAnswerSheet;
    TextView tvQuestionNum;

    public AnswerSheetResultViewHolder(View itemView, AnswerSheetResultRVAdapter.OnAnswerResultItemClickListener onAnswerResultItemClickListener) {
        super(itemView);
        cvAnswerSheet = itemView.findViewById(R.id.cv_answer_sheet);
        tvQuestionNum = itemView.findViewById(R.id.tv_question_num);

        // The position is read when the tap happens, not when the holder is created, so a recycled
        // holder reports the item it currently shows. The listener runs before the analytics
        // tracking call.
        cvAnswerSheet.setOnClickListener(v -> {
            onAnswerResultItemClickListener.onItemClick(getAdapterPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
