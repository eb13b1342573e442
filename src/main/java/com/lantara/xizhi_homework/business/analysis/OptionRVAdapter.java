/*
 * Shows the options of an analysis page either all as image rows or all as text rows, chosen by
 * one type flag for the whole list rather than per item. Callers set the option beans and the type
 * before the list is laid out. onCreateViewHolder and onBindViewHolder branch on the same flag, so
 * each holder is cast to the class it was created as. showBigImg, called from image rows, rebuilds
 * the image list from every bean and shows it in one reused preview dialog.
 */
package com.lantara.xizhi_homework.business.analysis;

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
import com.lantara.xizhi_homework.bean.OptionsViewBean;
import com.lantara.xizhi_homework.utils.ConstantsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于解析页的选项展示
 */
class OptionRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be set through setOptionsViewBeans before the adapter is counted or bound, since
     * getItemCount and the bind methods read it directly.
     */
    private List<OptionsViewBean> optionsViewBeans;
    /**
     * Created on the first showBigImg call and reused after that.
     */
    private ImagePreviewDialog wheelDialog;
    private Context context;

    public static final int IMAGE_OPTION = 1;
    public static final int TEXT_OPTION = 2;

    /**
     * Applies to every row; text rows are the default.
     */
    private int curOptionType = TEXT_OPTION;

    public OptionRVAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View optionView;
        // viewType is ignored, so changing curOptionType after holders exist would make
        // onBindViewHolder cast old holders to the other class.
        if (curOptionType == IMAGE_OPTION) {
            optionView = LayoutInflater.from(context).inflate(R.layout.xizhi_hw_item_single_option_image, parent, false);
            return new OptionImageViewHolder(optionView, this);
        } else {
            optionView = LayoutInflater.from(context).inflate(R.layout.xizhi_hw_item_single_options_text, parent, false);
            return new OptionTextViewHolder(optionView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (curOptionType == IMAGE_OPTION) {
            setOptionImageViewHolder((OptionImageViewHolder) holder, position);
        } else {
            setOptionTextViewHolder((OptionTextViewHolder) holder, position);
        }
    }

    private void setOptionTextViewHolder(@NonNull OptionTextViewHolder holder, int position) {
        // ALPHA_ORDER is read by position, so it needs an entry for every option; the third
        // option, for example, takes ALPHA_ORDER[2].
        holder.tvOptionIcon.setText(ConstantsUtil.ALPHA_ORDER[position]);
        holder.llOption.setBackground(optionsViewBeans.get(position).getOptionBackground());
        holder.tvOptionIcon.setBackground(optionsViewBeans.get(position).getAlphaBackground());
        holder.tvOptionIcon.setTextColor(optionsViewBeans.get(position).getTextColor());
        holder.tvOptionIcon.setVisibility(optionsViewBeans.get(position).getOptionIconVisibility());
        holder.llRightOrWrong.setVisibility(optionsViewBeans.get(position).getRightOrWrongVisibility());

        // The right/wrong badge container takes the same background as the letter label.
        holder.llRightOrWrong.setBackground(optionsViewBeans.get(position).getAlphaBackground());
        holder.imgRightOrWrong.setImageResource(optionsViewBeans.get(position).getRightOrWrongImageResource());
        holder.tvOption.setText(optionsViewBeans.get(position).getText());
    }

    private void setOptionImageViewHolder(@NonNull OptionImageViewHolder holder, int position) {
        // Glide loads the image asynchronously into the view; dontAnimate skips the transition
        // when it appears.
        Glide.with(context).load(optionsViewBeans.get(position).getImgUrl()).dontAnimate().into(holder.imgOption);
        holder.tvOption.setText(ConstantsUtil.ALPHA_ORDER[position]);
        holder.llOption.setBackground(optionsViewBeans.get(position).getOptionBackground());
        holder.tvOption.setVisibility(optionsViewBeans.get(position).getOptionIconVisibility());
        holder.imgRightOrWrong.setVisibility(optionsViewBeans.get(position).getRightOrWrongVisibility());
        holder.imgRightOrWrong.setImageResource(optionsViewBeans.get(position).getRightOrWrongImageResource());
        holder.tvOption.setTextColor(optionsViewBeans.get(position).getTextColor());
    }

    @Override
    public int getItemCount() {
        return optionsViewBeans.size();
    }

    /**
     * Keeps the given list without calling notifyDataSetChanged, so the caller refreshes the
     * adapter after replacing it.
     */
    public void setOptionsViewBeans(List<OptionsViewBean> optionsViewBeans) {
        this.optionsViewBeans = optionsViewBeans;
    }

    /**
     * Only takes effect for holders created after the call.
     */
    public void setOptionType(int optionType) {
        this.curOptionType = optionType;
    }

    /**
     * position is the tapped row's index in the full list; for example, tapping the second option
     * passes 1 and the preview opens on the second of all option images.
     */
    public void showBigImg(int position) {
        ArrayList<ImageData> images = new ArrayList<>();
        for (OptionsViewBean item : optionsViewBeans) {
            images.add(new ImageData(item.getImgName(), item.getImgUrl()));
        }
        // The first call builds the dialog from the images and start index; later calls only
        // replace its images and index.
        if (wheelDialog == null) {
            wheelDialog = new ImagePreviewDialog(context, images, position, 0);
        } else {
            wheelDialog.setImages(images, position);
        }
        wheelDialog.show();
    }
}
