/*
 * Fills list rows with the entries of one question thread. The caller passes the entry list and
 * the thread together through setData, and getView builds or reuses a row for each entry. Each
 * entry's genFrom value decides which of the thread's two name/avatar pairs the row shows, and the
 * row also gets its image, name and relative time. Rows whose genFrom is 108 also show the
 * follow-up controls and, if a click listener was set beforehand, get it wired with the entry as
 * the view's tag.
 */
package cn.briretix.yxt.business.tutorial.student;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briretix.yxt.GetAvator;
import cn.briretix.yxt.R;
import cn.briretix.yxt.model.QADetailEntity;
import cn.briretix.yxt.model.QAListEntity;
import cn.briretix.yxt.util.GetImageUtil;
import cn.briretix.yxt.util.ImageAsyncTask;

import com.bumptech.glide.Glide;
import com.briretix.util.TimeUtil;

import java.util.List;

public class QADetailAdapterNew extends BaseAdapter {

    /**
     * Supplies both name/avatar pairs; getView reads it for every row, so setData must have given
     * a non-null thread before the list draws.
     */
    QAListEntity.ThreadBean thread;

    Context context;

    List<QADetailEntity> data;

    public static class ViewHolder {

        public long getId() {
            return id;
        }

        long id;

        ImageView img,user_img,ivzhuiwen;

        TextView user_name, time,zhuiwen;

        /**
         * Binding the holder as the view's tag is what lets getView skip inflation and
         * findViewById for recycled rows.
         */
        ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.img);
            user_img = (ImageView) view.findViewById(R.id.user_img);
            user_name = (TextView) view.findViewById(R.id.user_name);
            time = (TextView) view.findViewById(R.id.time);
            zhuiwen = (TextView)view.findViewById(R.id.zhuiwen);
            ivzhuiwen = (ImageView) view.findViewById(R.id.iv_zhuiwen);
            view.setTag(this);

        }
    }

    public QADetailAdapterNew(Context context) {
        this.context = context;
    }

    /**
     * Replaces list and thread together and asks the attached list to redraw; passing a null list
     * makes getCount report 0 rows.
     */
    public void setData(List<QADetailEntity> data, QAListEntity.ThreadBean thread) {
        this.data = data;
        this.thread = thread;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list set, the position itself is returned as the item.
        return data == null ? position : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QADetailEntity item = data.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_qa_detail, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new image task is started on every bind, including rebinds of recycled rows.
        ImageAsyncTask task = new ImageAsyncTask(item, null, holder.img, context);
        task.execute();
        String hph, author;

        // Entries with the value 108 take the tav/tname pair; all others take sav/sname.
        if (item.getGenFrom() == 108) {//追问
            hph = thread.getTav();
            author = thread.getTname();
            // a recycled view may have had these hidden
            holder.zhuiwen.setVisibility(View.VISIBLE);
            holder.ivzhuiwen.setVisibility(View.VISIBLE);
            if (onClickListener != null) {
                // The entry is stored on the tag so the shared listener can tell which row was
                // clicked; rows bound before setOnClickListener stay unclickable until rebound.
                holder.zhuiwen.setTag(item);
                holder.zhuiwen.setOnClickListener(onClickListener);
            }
        } else {//提问
            hph = thread.getSav();
            author = thread.getSname();
            // Hidden again because a reused row may have shown them for a 108 entry.
            holder.zhuiwen.setVisibility(View.GONE);
            holder.ivzhuiwen.setVisibility(View.GONE);
        }
        holder.user_name.setText(author);


        String imgUrl = GetAvator.getRealImgUrl(hph);
        // A picture drawn from the author's name is shown while Glide loads the avatar URL.
        BitmapDrawable img = new BitmapDrawable(context.getResources(), GetImageUtil.createTextImage(author));

        Glide.with(context)
                .load(imgUrl)
                .placeholder(img)
                .into(holder.user_img);
        holder.time.setText(TimeUtil.getRelativeTime(context, item.getUpdateTime()));
        return convertView;
    }

    static final int TEACHER_REPLIED = 1;
    static final int TEACHER_NOT_REPLIED = 2;
    static final int STUDENT_READ = 4;
    static final int STUDENT_NOT_READ = 8;

    View.OnClickListener onClickListener;

    /**
     * Must be called before rows are bound for follow-up rows to become clickable.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
