/*
 * Binds the analysis items to two row layouts chosen by each item's own type value, and lets the
 * activity flag single rows for their opening animation. The list is held by reference, so flags
 * set here land on the caller's objects, and reflashData swaps the whole list and rebinds every
 * row.
 */
package com.lantara.xizhi_course.business.questionanalysis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantara.xizhi_course.R;
import com.lantara.xizhi_course.bean.analysis.TopicAnalysisData;

import java.util.ArrayList;

public class QuestionAnalysisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;

    private ArrayList<TopicAnalysisData> mDatas;

    /**
     * 题型特征
     */
    public static final int TYPE_ONE = 1;

    /**
     * Rows whose data type is 2 use the second item layout and QuestionAnalysisTwoHolder.
     */
    public static final int TYPE_TWO = 2;

    public QuestionAnalysisAdapter(Context context, ArrayList<TopicAnalysisData> mDatas) {
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    public void reflashData(ArrayList<TopicAnalysisData> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    /**
     * Positions outside 0..size-1 are ignored. Otherwise the item's open-animation flag is set and
     * only that row is rebound.
     */
    public void updateItemAnim(int currentPosition) {
        if (currentPosition < 0) {
            return;
        }
        if (currentPosition >= mDatas.size()) {
            return;
        }
        mDatas.get(currentPosition).setOpenAnim(true);
        notifyItemChanged(currentPosition);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the item's own type value from getItemViewType, so it must be TYPE_ONE or
        // TYPE_TWO for a holder to be built.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ONE:
                holder = new QuestionAnalysisOneHolder(inflater.inflate(R.layout.xizhi_topic_activity_topic_analysis_item_one, parent, false));
                break;
            case TYPE_TWO:
                holder = new QuestionAnalysisTwoHolder(inflater.inflate(R.layout.xizhi_topic_activity_topic_analysis_item_two, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int typeId = getItemViewType(position);
        switch (typeId) {
            case TYPE_ONE:
                ((QuestionAnalysisOneHolder) holder).onBind(mDatas.get(position));
                break;
            case TYPE_TWO:
                ((QuestionAnalysisTwoHolder) holder).onBind(mDatas.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // The view type is read straight from the data item, so the cast in onBindViewHolder
        // matches the holder that onCreateViewHolder built for the same type.
        type = mDatas.get(position).getType();
        return type;
    }
}
