/*
 * Holds the views of one text option row, found by id in the inflated layout. It gives the letter
 * label and the option text a default #333333 colour and sets the option text size to 14.
 * OptionRVAdapter then sets the label's colour, backgrounds and visibility on each bind.
 */
package com.lantara.xizhi_homework.business.analysis;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.lantara.xizhi_common.views.XizhiLateXTextView;
import com.lantara.xizhi_homework.R;

class OptionTextViewHolder extends RecyclerView.ViewHolder {
    LinearLayout llOption;
    TextView tvOptionIcon;
    ImageView imgRightOrWrong;
    XizhiLateXTextView tvOption;
    LinearLayout llRightOrWrong;
    @ColorInt
    private static final int BLACK_333333 = 0xFF333333;

    public OptionTextViewHolder(View optionView) {
        super(optionView);
        llOption = (LinearLayout) optionView.findViewById(R.id.ll_option);
        tvOptionIcon = (TextView) optionView.findViewById(R.id.tv_option_icon);
        imgRightOrWrong = (ImageView) optionView.findViewById(R.id.img_right_or_wrong_icon);
        llRightOrWrong = (LinearLayout) optionView.findViewById(R.id.ll_right_or_wrong);
        // Only a starting value; setOptionTextViewHolder sets the label colour again from the bean
        // on every bind.
        tvOptionIcon.setTextColor(BLACK_333333);
        tvOption = (XizhiLateXTextView) optionView.findViewById(R.id.tv_option);
        tvOption.setTextSize(14f);
        // This view takes its colour as a string, unlike the int used for tvOptionIcon.
        tvOption.setTextColor("#333333");
    }
}
