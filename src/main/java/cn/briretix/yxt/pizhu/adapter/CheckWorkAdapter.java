/*
 * Shows one thumbnail per page path, each a ChagePageView built in code with a top margin and a
 * selector background. Exactly one item is marked selected at a time. Tapping a different
 * thumbnail moves the selection and redraws the old item. It then tells the owning
 * CheckHomeWorkActivity to hide the answer detail and open that page by its one-based number.
 */
package cn.briretix.yxt.pizhu.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.briretix.yxt.R;
import cn.briretix.yxt.pizhu.CheckHomeWorkActivity;
import cn.briretix.yxt.pizhu.view.ChagePageView;

import com.briretix.plasoliveclassandroidsdk.util.Res;

import java.util.ArrayList;
import java.util.List;

public class CheckWorkAdapter extends RecyclerView.Adapter<CheckWorkAdapter.CheckViewHolder> {

    private CheckHomeWorkActivity mActivity;

    /**
     * Zero-based index of the highlighted thumbnail; starting at 0 means the first page is
     * selected before any tap.
     */
    private int mSelectPosition = 0;

    private List<String> mData = new ArrayList<>();

    public CheckWorkAdapter(CheckHomeWorkActivity activity) {
        this.mActivity = activity;
    }

    public void setData(List<String> data) {
        // Null or empty input is ignored, so the previously shown pages stay in place instead of
        // being cleared.
        if (data == null || data.size() == 0) {
            return;
        }
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CheckViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Items are built in code rather than inflated, so parent is not used; the activity serves
        // both as the view's context and through setmActivity.
        ChagePageView chagePageView = new ChagePageView(mActivity);
        chagePageView.setmActivity(mActivity);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        marginLayoutParams.topMargin = Res.dp2px(mActivity, 10);
        chagePageView.setBackgroundResource(R.drawable.check_homework_thum_selector);
        chagePageView.setLayoutParams(marginLayoutParams);

        CheckViewHolder checkViewHolder = new CheckViewHolder(chagePageView);
        return checkViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CheckViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();

        holder.setData(mData.get(adapterPosition));
        // Cleared first because a recycled holder may still carry the selected state from another
        // position.
        holder.itemView.setSelected(false);
        holder.itemView.setOnClickListener(v -> {
            if (mSelectPosition == adapterPosition) {
                return;
            }
            int oldPosition = mSelectPosition;
            mSelectPosition = adapterPosition;
            // Rebinding the old position runs onBindViewHolder again, which clears its selected
            // state; the tapped view is marked directly at the end instead.
            notifyItemChanged(oldPosition);
            mActivity.hideAnswerDetail();
            // Pages are numbered from one here: tapping position 2 calls toPage(3).
            mActivity.toPage(adapterPosition + 1);
            v.setSelected(true);
        });

        if (mSelectPosition == adapterPosition) {
            holder.itemView.setSelected(true);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class CheckViewHolder extends RecyclerView.ViewHolder {

        ChagePageView mChagePageView;

        public CheckViewHolder(@NonNull View itemView) {
            super(itemView);
            mChagePageView = (ChagePageView) itemView;
        }

        /**
         * A null or empty path leaves whatever bitmap the view already shows.
         */
        public void setData(String path) {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            mChagePageView.setBitmap(path);
        }
    }
}
