/*
 * Adapter that shows collection entries as grid cells or list rows and tracks a single checked
 * position. While binding, it styles each entry by type: directories show their file count,
 * resource entries load a cover, videos and other files are dimmed, and resource, video and audio
 * cells draw a highlight when checked. Clicking a non-directory entry that is selectable toggles
 * checkedPosition and redraws every row. Every click, directories included, is then reported to
 * the registered ClickListener. Which types are selectable depends on the static
 * CheckHomeWorkActivity.label.
 */
package cn.briretix.yxt.collection;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.briretix.yxt.R;
import cn.briretix.yxt.pizhu.CheckHomeWorkActivity;

import com.bumptech.glide.Glide;
import com.briretix.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class QuoteZyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<CommonFileEntity> dataList = new ArrayList<>();
    /**
     * -1 means nothing is checked; any other value is an index into dataList.
     */
    public int checkedPosition = -1; //选中的position
    /**
     * GRID inflates quote_zy_item_layout and any other type inflates item_my_doc_file_list. Both
     * layouts must contain the ids that MyViewHolder looks up.
     */
    private ConstDef.RecyclerViewShowStyleType showType = ConstDef.RecyclerViewShowStyleType.GRID;
    private Context mContext;

    public QuoteZyAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public QuoteZyAdapter(Context mContext, ConstDef.RecyclerViewShowStyleType type) {
        this.mContext = mContext;
        showType = type;
    }

    /**
     * Copies the elements into this adapter's own list, so later changes to the caller's list are
     * not shown until setData is called again.
     */
    public void setData(List<CommonFileEntity> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void clearData() {
        this.dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (showType == ConstDef.RecyclerViewShowStyleType.GRID) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.quote_zy_item_layout, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_doc_file_list, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (QuoteZyAdapter.MyViewHolder) holder;
        final CommonFileEntity objBean = dataList.get(position);
        myViewHolder.titleTv.setText(objBean.getName());
        myViewHolder.dateTv.setText(TimeUtil.getRelativeTime(mContext, objBean.getCreateTime()));
        // Directories show a folder icon and their fileCount with a unit string in place of a
        // duration.
        if (objBean.getType() == ConstDef.CommonFileType.Dir.getValue()) {
            myViewHolder.coverImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_type_folder));
            myViewHolder.coverRl.setBackgroundResource(R.color.transparent);
            myViewHolder.titleTv.setAlpha(1f);
            myViewHolder.dateTv.setAlpha(1f);
            myViewHolder.durationTv.setAlpha(1f);
            myViewHolder.itemView.setClickable(true);

            myViewHolder.durationTv.setText(objBean.fileCount + mContext.getString(R.string.myfile_item_unit));
        } else {
            boolean mResource = objBean.getType() == ConstDef.CommonFileType.Upime.getValue() || objBean.getType() == ConstDef.CommonFileType.RichUpime.getValue();
            boolean mVideo = objBean.getType() == ConstDef.CommonFileType.Polyv.getValue();
            if (mResource) {
                int mResourceType = (int) (objBean.getCreateTime() / 1000);
                // The cover URL comes from getLocationUrl, and the placeholder is picked by
                // ConstDef from a value derived from createTime.
                Glide.with(mContext).load(getLocationUrl(objBean.getLocationPath(), objBean.getCover())).placeholder(ConstDef.getDefaultPicId(mResourceType)).into(myViewHolder.coverImage);

                // Only resource, video and audio cells switch between the checked and normal
                // background; other files get a transparent one.
                myViewHolder.coverRl.setBackgroundResource(checkedPosition == position ? R.drawable.class_choose_layout : R.drawable.corner_bg);
                myViewHolder.titleTv.setAlpha(1f);
                myViewHolder.dateTv.setAlpha(1f);
                myViewHolder.durationTv.setAlpha(1f);
                myViewHolder.itemView.setClickable(true);
            } else if (mVideo) {
                // Only covers starting with "http" are loaded from the network; anything else gets
                // the generic video icon.
                if (objBean.getCover() != null && objBean.getCover().indexOf("http") == 0) {
                    Glide.with(mContext).load(objBean.getCover()).into(myViewHolder.coverImage);
                } else {
                    myViewHolder.coverImage.setImageResource(R.drawable.file_type_video);
                }
                myViewHolder.coverRl.setBackgroundResource(checkedPosition == position ? R.drawable.class_choose_layout : R.drawable.corner_bg);

                myViewHolder.titleTv.setAlpha((float)0.4);
                myViewHolder.dateTv.setAlpha((float)0.4);
                myViewHolder.durationTv.setAlpha((float)0.4);
                myViewHolder.itemView.setClickable(false);
            } else {
                // Other files get an icon chosen by ConstDef from the entry's location.
                if (objBean.getName() != null)
                    myViewHolder.coverImage.setImageResource(ConstDef.doctypeIconWithFileName(objBean.location));
                if (objBean.getType() == ConstDef.CommonFileType.AUDIO.getValue()) {
                    myViewHolder.coverRl.setBackgroundResource(checkedPosition == position ? R.drawable.class_choose_layout : R.drawable.corner_bg);
                } else {
                    myViewHolder.coverRl.setBackgroundResource(R.color.transparent);
                }
                myViewHolder.titleTv.setAlpha((float)0.4);
                myViewHolder.dateTv.setAlpha((float)0.4);
                myViewHolder.durationTv.setAlpha((float)0.4);
                myViewHolder.itemView.setClickable(false);
            }
            // The int cast applies before the division, so a duration of 125 gives 125 / 60 = 2
            // and 125 % 60 = 5 for the minutes and seconds.
            myViewHolder.durationTv.setText(mContext.getResources().getString(R.string.record_time_minutes, (int) objBean.getDuration() / 60, (int) objBean.getDuration() % 60));  //时间
        }
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Directories never become checked, but their click still reaches the listener
                // below.
                if (objBean.getType() != ConstDef.CommonFileType.Dir.getValue()) {
                    boolean mResource = objBean.getType() == ConstDef.CommonFileType.Upime.getValue() || objBean.getType() == ConstDef.CommonFileType.RichUpime.getValue();
                    boolean mVideo = objBean.getType() == ConstDef.CommonFileType.Polyv.getValue();
                    boolean mAudio = objBean.getType() == ConstDef.CommonFileType.AUDIO.getValue();
                    // When CheckHomeWorkActivity.label is true, resource, video and audio entries
                    // can be checked; otherwise only resource entries can.
                    boolean clickable = (CheckHomeWorkActivity.label) ? mResource || mVideo || mAudio : mResource;
                    if (clickable) {
                        // Clicking the checked cell again clears the selection to -1, while
                        // clicking another cell moves it there. The full redraw removes the
                        // highlight from the previously checked cell.
                        if (checkedPosition != position) {
                            myViewHolder.coverRl.setBackgroundResource(R.drawable.class_choose_layout);
                            checkedPosition = position;
                        } else {
                            myViewHolder.coverRl.setBackgroundResource(R.drawable.corner_bg);
                            checkedPosition = -1;
                        }
                        notifyDataSetChanged();
                    }
                }

                // Not null-checked, so setListener must be called before any item can be clicked.
                mListener.click(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RoundImageView coverImage;
        RelativeLayout coverRl;
        TextView titleTv;
        TextView dateTv;
        TextView durationTv;

        public MyViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.cover_iv);
            titleTv = view.findViewById(R.id.collect_title_tv);
            dateTv = view.findViewById(R.id.date_tv);
            durationTv = view.findViewById(R.id.collect_duration_tv);
            coverRl = view.findViewById(R.id.cover_rl);
        }
    }

    /**
     * Returns null for a null or empty cover, and returns covers starting with "http" as they are.
     * Otherwise it joins the parts, so path "a" with cover "b.png" gives "locationPath;a;b.png".
     */
    public static String getLocationUrl(String locationPath, String cover) {
        if (TextUtils.isEmpty(cover)) {
            return null;
        } else {
            if (cover.startsWith("http")) {
                return cover;
            } else {
                return "locationPath;" + locationPath + ";" + cover;
            }
        }
    }

    private ClickListener mListener;

    public void setListener(ClickListener listener) {
        mListener = listener;
    }

    /**
     * Receives the clicked adapter position after checkedPosition has already been updated.
     */
    public interface ClickListener {
        void click(int position);
    }
}
