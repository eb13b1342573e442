/*
 * Lists annotation tags, highlights the selected row and shows a delete icon on that row only when
 * its teacherId is set. The selection is kept twice: in the currentSelectPostion field and in the
 * "current_select_tag_index" preference written through SavedMessage. Binding reads the
 * preference, while getCurrentSelectTag reads the field. Row taps update both and report through
 * OnItemClickListener. Delete taps only hand the tag id to OnDeleteTagListener and leave the list
 * unchanged.
 */
package cn.briretix.yxt.pizhu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.briretix.yxt.R;
import cn.briretix.yxt.pizhu.bean.AnnotationTagResp;
import cn.briretix.yxt.pizhu.util.SavedMessage;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getDataList returns this same list, so changes made through it are not followed by any
     * notify call.
     */
    List<AnnotationTagResp> dataList = new ArrayList();
    private Context mContext;
    private int currentSelectPostion = 0;//当前选中标签的位置
    /**
     * Refreshed when the selected row binds, when a row is tapped, and in getCurrentSelectTag.
     */
    private String curSelectTag; //当前选中的标签文字
    OnDeleteTagListener onDeleteTagListener;
    OnItemClickListener onItemClickListener;

    public TagAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<AnnotationTagResp> lists) {
        // Null or empty input keeps the old rows; clearData is the way to empty the list.
        if (lists != null && lists.size() > 0) {
            dataList.clear();
            dataList.addAll(lists);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    //设置谁选中了
    public void setCurrentSelectPostion(int position) {
        this.currentSelectPostion = position;
        // The field keeps the raw position but the saved index is reset to 0 when out of range:
        // with 3 tags, passing 5 stores 5 in the field and 0 in the preference, so row 0 is
        // highlighted.
        int ps = position;
        if (ps >= dataList.size()) {
            ps = 0;
        }
        // apply() writes to disk later but updates the in-memory preferences at once, so the
        // rebind below already sees the new index.
        SavedMessage.getInstance(mContext).getShared().edit().putInt("current_select_tag_index", ps).apply();
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View head = LayoutInflater.from(mContext).inflate(R.layout.item_tag, parent, false);
        return new MyViewHolder(head);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        AnnotationTagResp tagResp = dataList.get(position);
        myViewHolder.tv_tag.setText(tagResp.tag);
        // A non-empty teacherId makes the row deletable and is reported to the click listener as
        // isSelfCreate.
        String teacherId = dataList.get(position).teacherId;
        //是否为当前选中
        if (SavedMessage.getInstance(mContext).getShared().getInt("current_select_tag_index", 0) == position) {
            // The highlight follows the saved preference, not the field, so a new adapter instance
            // picks up an index saved earlier.
            myViewHolder.rl_root.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_FFF2F2F2));
            curSelectTag = dataList.get(position).tag;
            if (TextUtils.isEmpty(teacherId)) {
                myViewHolder.iv_delete.setVisibility(View.GONE);
            } else {
                myViewHolder.iv_delete.setVisibility(View.VISIBLE);
            }
        } else {
            // Rows that are not selected never show the delete icon, whatever their teacherId.
            myViewHolder.iv_delete.setVisibility(View.GONE);
            myViewHolder.rl_root.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_FFFFFFFF));
        }
        //点击事件
        myViewHolder.rl_root.setOnClickListener(v -> {
            // Uses the position captured when this row was bound; this saves the selection before
            // the listener is told.
            setCurrentSelectPostion(position);
            curSelectTag = dataList.get(position).tag;
            if (onItemClickListener != null) {
                onItemClickListener.itemClick(curSelectTag, position, !TextUtils.isEmpty(teacherId));
            }
            notifyDataSetChanged();
        });

        myViewHolder.iv_delete.setOnClickListener(view -> {
            if (onDeleteTagListener != null) {
                // Passes the tag's id, not its position or name.
                onDeleteTagListener.deleteTagId(dataList.get(position).id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_tag;
        RelativeLayout rl_root;
        ImageView iv_delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_tag = itemView.findViewById(R.id.tv_tag);
            rl_root = itemView.findViewById(R.id.rl_root);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }
    }

    public String getCurrentSelectTag() {
        // Falls back to row 0 when the list has shrunk below the stored position; with an empty
        // list the last remembered tag, possibly null, is returned.
        if (currentSelectPostion >= dataList.size()) {
            currentSelectPostion = 0;
        }
        if (dataList.size() != 0) {
            curSelectTag = dataList.get(currentSelectPostion).tag;
        }
        return curSelectTag;
    }

    public List<AnnotationTagResp> getDataList() {
        return dataList;
    }


    public interface OnDeleteTagListener {  //删除某个标签
        void deleteTagId(String id);
    }

    public void setOnDeleteTagListener(OnDeleteTagListener onDeleteTagListener) {
        this.onDeleteTagListener = onDeleteTagListener;
    }

    //标签点击事件
    public interface OnItemClickListener {
        /**
         * isSelfCreate is true when the tapped row has a non-empty teacherId.
         */
        void itemClick(String tag, int currentSelectPostion, boolean isSelfCreate);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
