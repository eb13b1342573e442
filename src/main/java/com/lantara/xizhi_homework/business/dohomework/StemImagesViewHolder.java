/*
 * Holds one stem image row and passes a tap on the image to StemImagesRVAdapter.showBigImg with
 * the holder's current adapter position, then reports the click for tracking.
 */
package com.lantara.xizhi_homework.business.dohomework;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lantara.xizhi_homework.R;

/**
 * 题干图片的 ViewHolder
 */
class StemImagesViewHolder extends RecyclerView.ViewHolder {

    ImageView imgStemImage;
    TextView tvStemImageName;

    public StemImagesViewHolder(View view, StemImagesRVAdapter adapter) {
        super(view);
        imgStemImage = view.findViewById(R.id.img_stem_image);
        tvStemImageName = view.findViewById(R.id.tv_stem_image_name);

        imgStemImage.setOnClickListener(v -> {
            // The position is read at tap time because the holder can be rebound to other rows.
            adapter.showBigImg(getAdapterPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }
}
