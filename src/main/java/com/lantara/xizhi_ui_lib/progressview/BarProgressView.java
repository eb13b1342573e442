/*
 * A segmented progress bar: one ImageView per label, laid out with equal weights in a horizontal
 * container, plus a text label that is moved to sit over the current segment. setLabels must run
 * before setProgress, because setProgress reads mLabels and expects one child per label in the
 * container. setProgress posts its work to the view's queue, so it runs later on the UI thread.
 */
package com.lantara.xizhi_ui_lib.progressview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantara.xizhi_ui_lib.R;

import java.util.List;

/**
 * Description:
 * - 进度条
 */
public class BarProgressView extends FrameLayout {

    /**
     * 进度展示容器
     */
    private LinearLayout mProgressContainer;
    /**
     * 文字标签
     */
    private TextView mTvLabel;

    /**
     * Index 0 is the background for finished segments, index 1 for those not yet reached.
     */
    private int[] mProgressBarBgs = new int[]{
            R.drawable.xizhi_progressview_bg_s_5584f2_c_5_a,
            R.drawable.xizhi_progressview_bg_s_f5f6f9_c_5_a,
    };

    private List<String> mLabels;

    public BarProgressView(Context context) {
        this(context, null);
    }

    public BarProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.xizhi_progressview_bar_progress_view, this, true);

        mProgressContainer = findViewById(R.id.ll_progress_container);
        mTvLabel = findViewById(R.id.tv_label);
    }

    /**
     * 设置当前进度
     * @param progress
     */
    public void setProgress(final int progress) {
        // Posting defers the work; the label offset below is computed from getMeasuredWidth(),
        // which is zero until this view has been measured.
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mLabels.size(); i++) {
                    ImageView imageView = (ImageView) mProgressContainer.getChildAt(i);
                    // Segments before progress get the finished background; the current one keeps
                    // the pending background but gets the dot image, and a resource of 0 clears
                    // the others.
                    imageView.setBackgroundResource(i < progress ? mProgressBarBgs[0] : mProgressBarBgs[1]);
                    imageView.setImageResource(i == progress ? R.drawable.xizhi_progressview_dot_s_5584f2_c_4_a : 0);

                }

                // progress must be between 0 and the label count minus 1, or get throws
                // IndexOutOfBoundsException.
                mTvLabel.setText(mLabels.get(progress));

                //控制文字标签的位置
                mTvLabel.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                int labelMeasureWidth = mTvLabel.getMeasuredWidth();

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvLabel.getLayoutParams();
                if (mLabels.size() != 0) {
                    int max = getMeasuredWidth() - labelMeasureWidth;
                    //计算出进度所在位置，对应所在position的中点位置，然后做一定的偏移处理
                    float center = getMeasuredWidth()*1.0f / mLabels.size();
                    // Continuing the example with progress 1, a 6dp offset of 18px and a 60px
                    // label: 100 + 18 - 30 = 88.
                    float left = center * progress + getContext().getResources().getDimension(R.dimen.xizhi_progressview_6dp) - labelMeasureWidth * 0.5f; //中心点 + 偏移量 - label宽度的一半（使原点在中心）
                    int leftMargin = Math.max(0, (int) left); //取较大值
                    // Clamps the margin into [0, width - label width] so the label stays inside
                    // the view; 88 lies within [0, 240] and is kept.
                    max = Math.min(leftMargin, max);      //取较小值
                    params.leftMargin = max;
                }

                mTvLabel.setLayoutParams(params);
            }
        });
    }

    /**
     * 设置进度label标签
     * @param labels 标签列表
     */
    public void setLabels(List<String> labels) {
        mLabels = labels;
        // Clearing first keeps repeated calls from appending more segments.
        mProgressContainer.removeAllViews();

        for (int i = 0; i < labels.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            // Zero width with weight 1 splits the container evenly, and the 2dp side margins leave
            // gaps between segments.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.leftMargin = (int) getResources().getDimension(R.dimen.xizhi_progressview_2dp);
            params.rightMargin = (int) getResources().getDimension(R.dimen.xizhi_progressview_2dp);
            imageView.setLayoutParams(params);
            // FIT_START pins the dot image to the start of its segment.
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
            mProgressContainer.addView(imageView);
        }
    }

    public List<String> getLabels() {
        return mLabels;
    }
}
