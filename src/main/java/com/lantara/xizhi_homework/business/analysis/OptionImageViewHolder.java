/*
 * Holds the views of one image option row. Tapping the option image asks the owning
 * OptionRVAdapter to open the full-size preview at this row's current adapter position, then
 * reports the click to the Sensors analytics tracker.
 */
package com.lantara.xizhi_homework.business.analysis;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lantara.xizhi_homework.R;

public class OptionImageViewHolder extends RecyclerView.ViewHolder {
    LinearLayout llOption;
    ImageView imgOption;
    TextView tvOption;
    ImageView imgRightOrWrong;

    public OptionImageViewHolder(@NonNull View optionView, OptionRVAdapter adapter) {
        super(optionView);
        imgOption = (ImageView) optionView.findViewById(R.id.img_option);
        tvOption = (TextView) optionView.findViewById(R.id.tv_option);
        llOption = (LinearLayout) optionView.findViewById(R.id.ll_option);
        imgRightOrWrong = (ImageView) optionView.findViewById(R.id.img_right_or_wrong_icon);
        imgOption.setOnClickListener(v -> {
            // getAdapterPosition gives the row's current place in the adapter, or
            // RecyclerView.NO_POSITION while the holder is not tied to an item.
            adapter.showBigImg(getAdapterPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
