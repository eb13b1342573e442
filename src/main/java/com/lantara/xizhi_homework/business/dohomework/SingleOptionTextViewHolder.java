/*
 * Holds one text answer-option row. The letter badge and the scroll view around the option body
 * both pass the option's adapter position to the listener through NoFastClickListener. The body is
 * a XizhiLateXTextView given size 14 and a fixed colour once, when the holder is built.
 */
package com.lantara.xizhi_homework.business.dohomework;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantara.xizhi_common.listeners.NoFastClickListener;
import com.lantara.xizhi_common.views.XizhiLateXTextView;
import com.lantara.xizhi_homework.R;
import com.lantara.xizhi_homework.xizhiview.XiZhiHWInterceptScrollView;

/**
 * 选项为纯文本的 ViewHolder
 */
public class SingleOptionTextViewHolder extends RecyclerView.ViewHolder {

    private final String TAG = "holder-op-no-img";

    TextView tvOptionIcon;
    XizhiLateXTextView tvOption;

    public SingleOptionTextViewHolder(View view, SingleOptionRVAdapter.OnOptionClickListener onOptionClickListener) {
        super(view);
        tvOptionIcon = view.findViewById(R.id.tv_option_icon);
        // NoFastClickListener wraps the tap, and the position is read at tap time, not at
        // construction.
        tvOptionIcon.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                onOptionClickListener.onOptionItemClick(getAdapterPosition());
            }
        });
        tvOption = view.findViewById(R.id.tv_option);
        tvOption.setTextSize(14);
        tvOption.setTextColor("#3B4664");
        // The click listener sits on the scroll view, so tapping the option body also selects the
        // option.
        XiZhiHWInterceptScrollView llOption = view.findViewById(R.id.scrollview);
        llOption.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                onOptionClickListener.onOptionItemClick(getAdapterPosition());
            }
        });
    }
}
