/*
 * Lists the images attached to a question stem, each with its name, loaded by Glide without
 * animation. setImages must be called before the list is laid out, because getItemCount and
 * onBindViewHolder read stemImages directly. StemImagesViewHolder calls showBigImg when an image
 * is tapped.
 */
package com.lantara.xizhi_homework.business.dohomework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lantara.xizhi_common.bean.media.ImageData;
import com.lantara.xizhi_common.views.ImagePreviewDialog;
import com.lantara.xizhi_homework.R;

import java.util.List;

public class StemImagesRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ImagePreviewDialog wheelDialog;
    private List<ImageData> stemImages;

    public StemImagesRVAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.xizhi_hw_item_stem_images, parent, false);
        return new StemImagesViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StemImagesViewHolder stemHolder = (StemImagesViewHolder) holder;
        ImageData imgData = stemImages.get(position);
        stemHolder.tvStemImageName.setText(imgData.getName());
        Glide.with(context)
                .load(imgData.getUrl())
                .dontAnimate()
                .into(stemHolder.imgStemImage);
    }

    @Override
    public int getItemCount() {
        return stemImages.size();
    }


    /**
     * Hands the same stemImages list to a preview dialog that is created once and then reused
     * through setImages, opening at the tapped position.
     */
    public void showBigImg(int position) {
        if (wheelDialog == null) {
            wheelDialog = new ImagePreviewDialog(context, stemImages, position, 0);
        } else {
            wheelDialog.setImages(stemImages, position);
        }
        wheelDialog.show();

    }


    /**
     * Keeps the caller's list reference and does not notify the adapter of the change.
     */
    public void setImages(List<ImageData> images) {
        this.stemImages = images;
    }
}
