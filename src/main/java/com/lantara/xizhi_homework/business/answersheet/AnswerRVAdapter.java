/*
 * Fills the answer sheet grid with one numbered card per question, colored by whether that
 * question has been answered. Card taps go to an OnAnswerItemClickListener through
 * AnswerSheetViewHolder. The list passed to setAnswers is both the data and the item count, so it
 * must be set before the RecyclerView binds.
 */
package com.lantara.xizhi_homework.business.answersheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantara.xizhi_homework.R;

import java.util.ArrayList;

public class AnswerRVAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnAnswerItemClickListener onAnswerItemClickListener;
    /**
     * Entry i is true when question i+1 has been answered. It stays null until setAnswers is
     * called.
     */
    private ArrayList<Boolean> isAnswered;

    public AnswerRVAdapter(Context context, OnAnswerItemClickListener onAnswerItemClickListener) {
        this.context = context;
        this.onAnswerItemClickListener = onAnswerItemClickListener;
    }

    /**
     * Only the reference is kept and no observers are notified, so later changes appear only after
     * the caller refreshes the adapter.
     */
    public void setAnswers(ArrayList<Boolean> isAnswered) {
        this.isAnswered = isAnswered;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.xizhi_hw_item_answer_sheet, parent, false);
        return new AnswerSheetViewHolder(itemView, onAnswerItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AnswerSheetViewHolder answerSheetViewHolder = (AnswerSheetViewHolder) holder;
        // An unanswered card gets a white background with dark text, and an answered card gets the
        // filled color with white text. Both branches set both colors because a recycled holder
        // would otherwise keep the previous item's colors.
        if (!isAnswered.get(position)) {
            answerSheetViewHolder.cvAnswerSheet.setCardBackgroundColor(context.getResources().getColor(R.color.xizhi_FFFFFF));
            answerSheetViewHolder.tvQuestionNum.setTextColor(context.getResources().getColor(R.color.xizhi_3B4664));
        } else {
            answerSheetViewHolder.cvAnswerSheet.setCardBackgroundColor(context.getResources().getColor(R.color.xizhi_57CAC6));
            answerSheetViewHolder.tvQuestionNum.setTextColor(context.getResources().getColor(R.color.xizhi_FFFFFF));
        }
        answerSheetViewHolder.tvQuestionNum.setText(String.valueOf(position + 1));
    }

    @Override
    public int getItemCount() {
        return isAnswered.size();
    }

    /**
     * Receives the zero-based adapter position of the tapped card.
     */
    public interface OnAnswerItemClickListener{
        void onAnswerSheetItemClick(int clickPosition);
    }
}
