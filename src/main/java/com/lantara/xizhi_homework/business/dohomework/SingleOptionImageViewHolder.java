/*
 * Holds one image answer-option row and wires its two taps. Tapping the row passes the option's
 * adapter position to the click listener. Tapping the image asks the owning SingleOptionRVAdapter
 * to open the full-size preview at that position.
 */
package com.lantara.xizhi_homework.business.dohomework;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lantara.xizhi_homework.R;

/**
 * 选项为图片的 ViewHolder
 */
class SingleOptionImageViewHolder extends RecyclerView.ViewHolder {

    private final String TAG = "SingleOptionImage";

    LinearLayout llOption;
    ImageView imgOption;
    TextView tvOption;

    public SingleOptionImageViewHolder(View view, SingleOptionRVAdapter.OnOptionClickListener onOptionClickListener,
                                       SingleOptionRVAdapter adapter) {
        super(view);
        imgOption = view.findViewById(R.id.img_option);
        tvOption = view.findViewById(R.id.tv_option);
        llOption = view.findViewById(R.id.ll_option);

        llOption.setOnClickListener(v -> {
            // The position is read at tap time, so it matches the item the holder is currently
            // bound to. Click tracking runs after the callback.
            onOptionClickListener.onOptionItemClick(getAdapterPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        imgOption.setOnClickListener(v -> {
            adapter.showBigImg(getAdapterPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }
}
