/*
 * Binds a list of AnalysisViewBean rows into one card layout used for both idea and step content.
 * Each bean carries precomputed padding, visibilities, text sizes, colors and icons.
 * onBindViewHolder copies every one of them onto the holder, so a recycled row keeps no values
 * from an earlier bean. Method, topic and mark-error clicks are reported by adapter position
 * through OnAnalysisItemClickListener, which the holder wires up when it is created. A list must
 * be set with setAnalysisViewBeans before the RecyclerView asks for a count.
 */
package com.lantara.xizhi_homework.business.analysis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantara.xizhi_common.bean.media.ImageData;
import com.lantara.xizhi_homework.R;
import com.lantara.xizhi_homework.bean.AnalysisViewBean;

import java.util.List;

public class AnalysisRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int IDEA = 0;
    public static final int STEP = 1;
    /**
     * Indexed by a level from 1 to 3: level 1 gives 16f, 2 gives 15f and 3 gives 14f, while index
     * 0 holds 0.
     */
    public static final float[] LEVEL_FONT_SIZE_MAP = {0, 16f, 15f, 14f};
    private Context context;
    private List<AnalysisViewBean> analysisViewBeans;
    private OnAnalysisItemClickListener onAnalysisItemClickListener;

    /**
     * Only the reference is replaced and no notify call is made, so rows already on screen change
     * only after the adapter is notified.
     */
    public void setAnalysisViewBeans(List<AnalysisViewBean> analysisViewBeans) {
        this.analysisViewBeans = analysisViewBeans;
    }

    public AnalysisRVAdapter(Context context, OnAnalysisItemClickListener onAnalysisItemClickListener) {
        this.context = context;
        this.onAnalysisItemClickListener = onAnalysisItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored: every row inflates the same layout, and the bean's visibility
        // values decide which blocks show.
        View view = LayoutInflater.from(context).inflate(R.layout.xizhi_hw_item_analysis, parent, false);
        return new AnalysisViewHolder(view, onAnalysisItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AnalysisViewHolder analysisViewHolder = (AnalysisViewHolder) holder;
        AnalysisViewBean analysisViewBean = analysisViewBeans.get(position);

        // The padding array is read in the order left, top, right, bottom.
        analysisViewHolder.llAllCell.setPadding(analysisViewBean.getBlockPaddingLeftTopRightBottom()[0], analysisViewBean.getBlockPaddingLeftTopRightBottom()[1], analysisViewBean.getBlockPaddingLeftTopRightBottom()[2], analysisViewBean.getBlockPaddingLeftTopRightBottom()[3]);
        analysisViewHolder.llIdeaBlock.setVisibility(analysisViewBean.getIdeaBlockVisibility());
        analysisViewHolder.rtvIdea.setTextSize(analysisViewBean.getIdeaTextSize());
        analysisViewHolder.rtvIdea.setTextColor(analysisViewBean.getIdeaTextColor());
        analysisViewHolder.rtvIdea.setText(analysisViewBean.getIdeaText());
        analysisViewHolder.interceptionLLMethod.setVisibility(analysisViewBean.getMethodVisibility());
        analysisViewHolder.rtvMethod.setTextSize(analysisViewBean.getMethodTextSize());
        analysisViewHolder.rtvMethod.setTextColor(analysisViewBean.getMethodTextColor());
        analysisViewHolder.rtvMethod.setText(analysisViewBean.getMethodText());
        analysisViewHolder.llStepBlock.setVisibility(analysisViewBean.getStepBlockVisibility());
        analysisViewHolder.rtvStepName.setTextSize(analysisViewBean.getStepNameTextSize());
        analysisViewHolder.rtvStepName.setTextColor(analysisViewBean.getStepNameTextColor());
        analysisViewHolder.rtvStepName.setText(analysisViewBean.getStepNameText());
        analysisViewHolder.imgMarkErrorIcon.setVisibility(analysisViewBean.getMarkErrorIconVisibility());
        analysisViewHolder.tvMarkError.setText(analysisViewBean.getMarkErrorText());
        analysisViewHolder.rtvStepDesc.setTextSize(analysisViewBean.getStepDescTextSize());
        analysisViewHolder.rtvStepDesc.setTextColor(analysisViewBean.getStepDescTextColor());
        analysisViewHolder.rtvStepDesc.setText(analysisViewBean.getStepDescText());
        List<ImageData> imagePickerImage = analysisViewBean.getImagePickerImage();
        // The picker shows only for a non-null, non-empty list and starts at the first image. A
        // null list and an empty list both hide it without clearing its images.
        boolean stepImgVisibility = imagePickerImage != null && imagePickerImage.size() > 0;
        analysisViewHolder.imgPicker.setVisibility(stepImgVisibility ? View.VISIBLE : View.GONE);
        if (stepImgVisibility) {
            analysisViewHolder.imgPicker.setImgsAndCurIndex(analysisViewBean.getImagePickerImage(), 0);
        }
        analysisViewHolder.interceptionLLTopic.setVisibility(analysisViewBean.getTopicVisibility());
        analysisViewHolder.rtvTopic.setTextSize(analysisViewBean.getTopicTextSize());
        analysisViewHolder.rtvTopic.setTextColor(analysisViewBean.getTopicTextColor());
        analysisViewHolder.rtvTopic.setText(analysisViewBean.getTopicText());
        // The topic badge's background and text color and the right-hand icon also come from the
        // bean, so each row's look is decided where the bean is built.
        analysisViewHolder.tvTopic.setBackground(analysisViewBean.getTopicLeftIconBg());
        analysisViewHolder.tvTopic.setTextColor(analysisViewBean.getTopicLeftIconTextColor());
        analysisViewHolder.imgTopic.setImageResource(analysisViewBean.getTopicRightIconImageResource());

    }

    @Override
    public int getItemCount() {
        // Reads the list set by setAnalysisViewBeans and has no fallback for a null list.
        return analysisViewBeans.size();
    }

    /**
     * Each callback receives the holder's adapter position at tap time, not the position it was
     * bound with.
     */
    public interface OnAnalysisItemClickListener {
        void onMarkErrorClick(int position);
        void onMethodClick(int position);
        void onTopicClick(int position);
    }
}
