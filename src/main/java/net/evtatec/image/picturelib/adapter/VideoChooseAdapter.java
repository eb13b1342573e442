/*
 * Backs a list or grid of video thumbnails: each row shows a video's bitmap, its length as minutes
 * and seconds, and one of two marks, selected or unselected. Selection is kept as a list of row
 * positions in mPictureChoose, and getView redraws the marks from that list each time a row is
 * bound. Taps are not handled here; they go to the ClickListener with a type code and the
 * position, and the caller then calls addPictureChoose or removePictureChoose. setPictureList
 * fills the data, and getPictureChoosePath turns the chosen positions back into VideoMessage
 * items.
 */
package net.evtatec.image.picturelib.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.evtatec.image.picturelib.R;
import net.evtatec.image.picturelib.model.VideoMessage;

/**
 * des:相册选择Adapter
 */
public class VideoChooseAdapter extends BaseAdapter {

    /**
     * Sent to ClickListener when the selected-mark frame is tapped, which is visible only on rows
     * whose position is in mPictureChoose.
     */
    public static final int SELECT_ICON_TYPE = 2;

    /**
     * Sent when the unselected-mark frame is tapped.
     */
    public static final int UNSELECT_ICON_TYPE = 3;

    /**
     * Sent when the thumbnail image itself is tapped.
     */
    public static final int SELECT_IMAGE_TYPE = 4;

    public interface ClickListener{
        void click(int type,int position);
    }

    static String TAG = "VideoChooseAdapter" ;

    Context mContext;

    int mMaxPictureCount;

    List<VideoMessage> mPictureList = new ArrayList<>();

    /**
     * Positions into mPictureList in the order they were added; getPictureChoosePath keeps that
     * order.
     */
    public List<Integer> mPictureChoose;

    /**
     * Holds the holder of the last row bound, and is null until getView first runs; add and remove
     * use it as that check.
     */
    ViewHolder holder;

    ClickListener mListener;

    public VideoChooseAdapter(Context context) {
        mContext = context;
        mPictureChoose = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mPictureList == null ? 0 : mPictureList.size();
    }

    @Override
    public VideoMessage getItem(int position) {
        // mPictureList is set at construction, so an out-of-range position throws from
        // ArrayList.get rather than returning null.
        return mPictureList == null ? null :mPictureList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_video_choose_item, null);
            holder.mPictureView = (ImageView) convertView.findViewById(R.id.pi_video_choose_item_image);
            holder.mPictureSelect = (FrameLayout) convertView.findViewById(R.id.pi_video_choose_item_select);
            holder.mPictureUnSelect = (FrameLayout) convertView.findViewById(R.id.pi_video_choose_item_unselect);
            holder.duration = (TextView) convertView.findViewById(R.id.tv_duration);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder.mPictureView != null && holder.mPictureSelect != null && holder.mPictureUnSelect != null) {
            // Listeners are set again on every bind, not only on inflate, so a recycled row
            // reports its current position rather than the one it was first built for. setListener
            // must have been called before a tap reaches these handlers.
            holder.mPictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.click(SELECT_IMAGE_TYPE,position);
                }
            });
            holder.mPictureSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.click(SELECT_ICON_TYPE,position);
                }
            });
            holder.mPictureUnSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.click(UNSELECT_ICON_TYPE,position);
                }
            });
        }
        VideoMessage  videoMessage = getItem(position);

        holder.mPictureView.setImageBitmap(videoMessage.getBitmap());
        long duration = videoMessage.getDuration();//秒为单位
        Log.i(TAG, "postition:"+position+",getView: " +videoMessage.toString());

        holder.duration.setText(durationFormat(duration));
        if (holder.mPictureView != null && holder.mPictureSelect != null && holder.mPictureUnSelect != null) {
            // Only the select frame's visibility is tested, so the two frames are always set as a
            // pair to keep them opposite.
            if (mPictureChoose.contains(position)) {
                if (holder.mPictureSelect.getVisibility() != View.VISIBLE) {
                    holder.mPictureSelect.setVisibility(View.VISIBLE);
                    holder.mPictureUnSelect.setVisibility(View.INVISIBLE);
                }
            } else {
                if (holder.mPictureSelect.getVisibility() != View.INVISIBLE) {
                    holder.mPictureSelect.setVisibility(View.INVISIBLE);
                    holder.mPictureUnSelect.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }
    private String durationFormat(long time) {
        // For example, 125 seconds gives 2 and 5, formatted as "02:05". Minutes are not wrapped
        // into hours, so 3700 seconds gives "61:40".
        long minutes = time / 60;//秒为单位
        long seconds = time % 60;
        StringBuilder sb = new StringBuilder();
        if (minutes < 10) {
            sb.append("0");
        }
        sb.append(minutes);
        sb.append(":");
        if (seconds < 10) {
            sb.append("0");
        }
        sb.append(seconds);

        return sb.toString();
    }
    /**
     * Nothing is recorded until getView has run once, since holder is null before then. The same
     * position is not checked for, so it can be added twice. The rows are redrawn from
     * mPictureChoose, so the row at position shows the change.
     */
    public void addPictureChoose(int position) {
        if (holder != null) {
            mPictureChoose.add(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Because the parameter is Object, List.remove(Object) is used, which removes the first
     * element equal to an Integer position, not the element at that index.
     */
    public void removePictureChoose(Object position) {
        if (holder != null) {
            mPictureChoose.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clearPictureChoose() {
        // No notifyDataSetChanged here, so visible rows keep their marks until the next redraw.
        mPictureChoose.clear();
    }

    public int pictureChooseSize() {
        return mPictureChoose.size();
    }

    public ArrayList<VideoMessage> getPictureChoosePath() {
        ArrayList<VideoMessage> mPaths = new ArrayList<>();
        // Each chosen position is looked up in the current list, so a position added twice yields
        // the same item twice.
        for (int mChoose : mPictureChoose) {
            mPaths.add(getItem(mChoose));
        }
        return mPaths;
    }

    public boolean contains(int position) {
        return mPictureChoose.contains(position);
    }

    public void setPictureList(List<VideoMessage> imagePath) {
        // The caller's list is copied into the adapter's own list, so later changes to the
        // argument do not show until this is called again.
        if (mPictureList != null) {
            mPictureList.clear();
        }
        mPictureList.addAll(imagePath);
        notifyDataSetChanged();
    }

    public void setListener(ClickListener listener){
        mListener = listener;
    }

    public void setMaxPictureCount(int maxPictureCount) {
        this.mMaxPictureCount = maxPictureCount;
    }

    static class ViewHolder {
        public ImageView mPictureView;
        public FrameLayout mPictureSelect;
        public FrameLayout mPictureUnSelect;
        public TextView duration;
    }

}
