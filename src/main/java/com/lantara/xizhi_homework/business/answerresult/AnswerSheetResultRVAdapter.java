/*
 * Renders one card per question, colors each card's background from a caller-supplied color array,
 * and numbers the cards from 1. Taps are handed to a listener through AnswerSheetResultViewHolder.
 * The color array is the only data source and its length sets the item count, so
 * setResultCardBackgroundColors must run before the RecyclerView asks for items.
 */
package com.lantara.xizhi_homework.business.answerresult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantara.xizhi_homework.R;

/**
 * 题目答题结果的Adapter
 */
public class AnswerSheetResultRVAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnAnswerResultItemClickListener onAnswerResultItemClickListener;
    /**
     * Index i holds the color for question i+1. It stays null until setResultCardBackgroundColors
     * is called.
     */
    @ColorInt
    private int[] cardBgColors;

    public AnswerSheetResultRVAdapter(Context context, OnAnswerResultItemClickListener onAnswerResultItemClickListener) {
        this.context = context;
        this.onAnswerResultItemClickListener = onAnswerResultItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.xizhi_hw_item_answer_sheet, parent, false);
        // Each holder gets the same listener and reports the tapped adapter position to it.
        return new AnswerSheetResultViewHolder(itemView, onAnswerResultItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AnswerSheetResultViewHolder answerSheetViewHolder = (AnswerSheetResultViewHolder) holder;
        answerSheetViewHolder.cvAnswerSheet.setCardBackgroundColor(cardBgColors[position]);
        // The shown number is one-based, so position 0 displays 1.
        answerSheetViewHolder.tvQuestionNum.setText(String.valueOf(position + 1));
    }

    @Override
    public int getItemCount() {
        return cardBgColors.length;
    }

    /**
     * 设置答题结果卡片的颜色
     *
     * @param cardBgColors 颜色集合
     */
    public void setResultCardBackgroundColors(@ColorInt int[] cardBgColors) {
        // Only the reference is stored and no observers are notified. Views that are already bound
        // keep their old colors until the caller refreshes the adapter.
        this.cardBgColors = cardBgColors;
    }

    /**
     * 答题卡片，点击 item 跳转的监听事件
     */
    public interface OnAnswerResultItemClickListener {
        void onItemClick(int clickPosition);
    }
}
