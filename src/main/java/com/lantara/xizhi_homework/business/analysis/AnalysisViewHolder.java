/*
 * Looks up every view of one analysis row once and attaches the row's click handlers in the
 * constructor. The method and topic areas report through a NoFastClickListener. The mark-error
 * area uses a plain listener that also passes the click to SensorsData tracking. Each handler
 * gives the listener from AnalysisRVAdapter the current adapter position. Binding data is left to
 * the adapter, which writes straight into these package-visible fields.
 */
package com.lantara.xizhi_homework.business.analysis;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lantara.xizhi_common.listeners.NoFastClickListener;
import com.lantara.xizhi_common.views.XizhiLateXTextView;
import com.lantara.xizhi_homework.R;
import com.lantara.xizhi_homework.xizhiview.xizhiimagepicker.XiZhiImagePicker;

class AnalysisViewHolder extends RecyclerView.ViewHolder {
    LinearLayout llAllCell;
    LinearLayout llIdeaBlock;
    LinearLayout llStepBlock;
    XizhiLateXTextView rtvIdea;
    LinearLayout interceptionLLMethod;
    XizhiLateXTextView rtvMethod;
    XizhiLateXTextView rtvStepName;
    ImageView imgMarkErrorIcon;
    LinearLayout llMarkError;
    TextView tvMarkError;
    XizhiLateXTextView rtvStepDesc;
    XiZhiImagePicker imgPicker;
    LinearLayout interceptionLLTopic;
    XizhiLateXTextView rtvTopic;
    TextView tvTopic;
    ImageView imgTopic;

    /**
     * The listener is captured by all three click handlers and called on every tap, so it has to
     * be non-null.
     */
    public AnalysisViewHolder(@NonNull View itemView, AnalysisRVAdapter.OnAnalysisItemClickListener onAnalysisItemClickListener) {
        super(itemView);
        llAllCell = itemView.findViewById(R.id.ll_all_cell);
        llIdeaBlock = itemView.findViewById(R.id.ll_idea_block);
        llStepBlock = itemView.findViewById(R.id.ll_step_block);

        rtvIdea = itemView.findViewById(R.id.rtv_idea);
        interceptionLLMethod = itemView.findViewById(R.id.interception_ll_method);
        interceptionLLMethod.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // getAdapterPosition is read when the tap happens, so the callback gets the row's
                // current position, or RecyclerView.NO_POSITION if the holder is no longer bound
                // to one.
                onAnalysisItemClickListener.onMethodClick(getAdapterPosition());
            }
        });
        rtvMethod = itemView.findViewById(R.id.rtv_method);
        rtvStepName = itemView.findViewById(R.id.rtv_step_name);

        imgMarkErrorIcon = itemView.findViewById(R.id.img_mark_error_icon);
        llMarkError = itemView.findViewById(R.id.ll_mark_error);
        llMarkError.setOnClickListener(view -> {
            onAnalysisItemClickListener.onMarkErrorClick(getAdapterPosition());
            // Tracking runs only after the listener has been notified.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        tvMarkError = itemView.findViewById(R.id.tv_mark_error);

        rtvStepDesc = itemView.findViewById(R.id.rtv_step_desc);
        imgPicker = itemView.findViewById(R.id.img_picker);

        interceptionLLTopic = itemView.findViewById(R.id.interception_ll_topic);
        interceptionLLTopic.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                onAnalysisItemClickListener.onTopicClick(getAdapterPosition());
            }
        });
        rtvTopic = itemView.findViewById(R.id.rtv_topic);
        tvTopic = itemView.findViewById(R.id.tv_topic);
        imgTopic = itemView.findViewById(R.id.img_topic);
    }
}
