/*
 * Shows a single-choice question's answer options as either text rows or image rows, chosen for
 * the whole adapter by curOptionType rather than per item. optionsViewBeans must be set before the
 * list is laid out, because getItemCount and onBindViewHolder read it directly. Holders are
 * created and bound by the same curOptionType, so the type has to match the holders already
 * attached. Image holders call back into showBigImg to open a preview over all option images.
 */
package com.lantara.xizhi_homework.business.dohomework;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lantara.xizhi_common.bean.media.ImageData;
import com.lantara.xizhi_common.views.ImagePreviewDialog;
import com.lantara.xizhi_homework.R;
import com.lantara.xizhi_homework.bean.OptionsViewBean;

import java.util.ArrayList;
import java.util.List;

class SingleOptionRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * These values are passed to setOptionType; any value other than IMAGE_OPTION produces text
     * rows.
     */
    public static final int TEXT_OPTION = 2;
    public static final int IMAGE_OPTION = 1;
    /**
     * Created on the first preview and reused afterwards, with its images replaced on each call.
     */
    private ImagePreviewDialog wheelDialog;
    private int curOptionType = TEXT_OPTION;//默认文字选项
    private OnOptionClickListener onOptionClickListener;

    public SingleOptionRVAdapter(Context context, OnOptionClickListener onOptionClickListener) {
        this.context = context;
        this.onOptionClickListener = onOptionClickListener;
    }

    private List<OptionsViewBean> optionsViewBeans;

    /**
     * Builds the image list from every option, not just the tapped one, so the preview can page
     * across all of them. For example, tapping the third of four options opens it at index 2 of
     * four images.
     */
    public void showBigImg(int position) {
        ArrayList<ImageData> imgs = new ArrayList<>();
        for (OptionsViewBean t : optionsViewBeans) {
            imgs.add(new ImageData(t.getImgName(), t.getImgUrl()));
        }

        if (wheelDialog == null) {
            wheelDialog = new ImagePreviewDialog(context, imgs, position, 0);
        } else {
            wheelDialog.setImages(imgs, position);
        }
        wheelDialog.show();
    }


    public void setOptionType(int optionType) {
        curOptionType = optionType;
    }

    public void setOptionsViewBeans(List<OptionsViewBean> optionsViewBeans) {
        this.optionsViewBeans = optionsViewBeans;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("[viewholder]优化","onCreateViewHolder");
        // No getItemViewType is overridden, so the layout comes from curOptionType rather than
        // viewType.
        if (curOptionType == IMAGE_OPTION) {//图片选项
            View view = LayoutInflater.from(context).inflate(R.layout.xizhi_hw_item_single_option_image, parent, false);
            return new SingleOptionImageViewHolder(view, onOptionClickListener, this);
        } else {//文字选项
            View view = LayoutInflater.from(context).inflate(R.layout.xizhi_hw_item_single_options_text, parent, false);
            return new SingleOptionTextViewHolder(view, onOptionClickListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OptionsViewBean optionsViewBean = optionsViewBeans.get(position);
        if (curOptionType == IMAGE_OPTION) {//图片选项
            SingleOptionImageViewHolder imgHolder = (SingleOptionImageViewHolder) holder;
            Glide.with(context)
                    .load(optionsViewBean.getImgUrl())
                    .dontAnimate()
                    .into(imgHolder.imgOption);

            // The option letter, background and colour are applied only from JELLY_BEAN on, the
            // API level that View.setBackground needs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                imgHolder.tvOption.setText(optionsViewBean.getAlphaOrder());
                imgHolder.llOption.setBackground(optionsViewBean.getAlphaBackground());
                imgHolder.tvOption.setTextColor(optionsViewBean.getTextColor());
            }
        } else {//文字选项
            SingleOptionTextViewHolder textHolder = (SingleOptionTextViewHolder) holder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                textHolder.tvOptionIcon.setBackground(optionsViewBean.getAlphaBackground());
                textHolder.tvOptionIcon.setTextColor(optionsViewBean.getTextColor());
                textHolder.tvOptionIcon.setText(optionsViewBean.getAlphaOrder());
            }
            // If setting the option text throws a NullPointerException, a placeholder is shown and
            // the text is logged, so the bind does not fail.
            try {
                textHolder.tvOption.setText(optionsViewBean.getText());
            } catch (NullPointerException e) {
                Log.e("公式解析出错","选项" + optionsViewBean.getText() +"解析出错");
                textHolder.tvOption.setText("选项解析出错");
            }

        }
    }

    @Override
    public int getItemCount() {
        // One row per option bean.
        return optionsViewBeans.size();
    }


    /**
     * Implemented by the caller to receive the adapter position of a tapped option.
     */
    public interface OnOptionClickListener {
        void onOptionItemClick(int pos);
    }
}
