/*
 * Shows users in a RecyclerView row with a shortened name, a text avatar and a star score. The
 * list is held by reference, so the owner must notify the adapter after changing it.
 */
package com.briretix.plasoliveclassandroidsdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.briretix.data.User;

import com.bumptech.glide.Glide;
import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plasoliveclassandroidsdk.util.ImageUtil;
import com.briretix.plasoliveclassandroidsdk.util.Res;
import com.briretix.plasoliveclassandroidsdk.view.CircleImage;

import java.util.List;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.ViewHolder> {
    private List<User> mDataList;
    private Context context;

    public HorizontalAdapter(Context context, List<User> mDataList) {
        this.mDataList = mDataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_listener_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        User user = mDataList.get(position);
        String name = user.getName();
        // Names longer than 3 characters are cut to the first 2 plus "...", so "Alexander" becomes
        // "Al...", while a 3-character name is shown whole.
        if (name.length() > 3) {
            name = name.substring(0, 2) + "...";
            holder.tv_listener_name.setText(name);
        } else {
            holder.tv_listener_name.setText(name);
        }

        // The avatar is a bitmap drawn from the user's name and login name and shown as the Glide
        // placeholder, so no image is fetched.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), ImageUtil.getInsatnce().createTextImage1609(user.getName(), user.getLoginName()));
        Glide.with(context).load("").placeholder(bitmapDrawable).into(holder.iv_head);
        // Offline users (getOnline() == 0) get a grey copy of the same text avatar as the
        // placeholder of a new load that replaces the one above.
        if (user.getOnline() == 0) {
            holder.iv_head.setDrawingCacheEnabled(true);
            Bitmap originalBitmap = bitmapDrawable.getBitmap();
            BitmapDrawable greyDrawable = new BitmapDrawable(context.getResources(), Res.grey(originalBitmap));
            Glide.with(context).load("").placeholder(greyDrawable).into(holder.iv_head);
        }

        // The score is passed as a String because setText(int) would treat the number as a
        // resource id.
        holder.iv_star_count.setText(String.valueOf(user.score));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView iv_star_count;
        CircleImage iv_head;
        TextView tv_listener_name;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_listener_name = itemView.findViewById(R.id.tv_listener_name);
            iv_star_count = itemView.findViewById(R.id.tv_star_count);
        }
    }
}
