/*
 * Shows editable groups in a RecyclerView. Each card has a name field with a "length/10" counter,
 * a member count and a nested ListView of members driven by an AddToRightAdapter in delete mode.
 * Name edits are written straight into the Group object. Deleting a member publishes that user on
 * obsUser, removes it from the group's list and refreshes both adapters. Touching a card reports a
 * newly selected position through ClickListener, which must be set first. setData copies the
 * groups into its own list, but the Group objects and their member lists are shared with the
 * caller.
 */
package com.briretix.plasoliveclassandroidsdk.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.briretix.data.Group;
import cn.briretix.data.User;

import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plasoliveclassandroidsdk.view.v2.TouchableLayout;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    public List<Group> dataList = new ArrayList<>();
    private ClickListener mListener;
    /**
     * Reassigned on every bind, so it only refers to the member adapter of the most recently bound
     * card.
     */
    private AddToRightAdapter addToRightAdapter;
    /**
     * Starts at 0, so touching the first card before any other card fires no click.
     */
    public int currentPosition = 0;

    public void setData(List<Group> mData) {
        this.dataList.clear();
        this.dataList.addAll(mData);
        notifyDataSetChanged();
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public GroupMemberListAdapter(Context context) {
        mContext = context;
        // obsUser is declared at the bottom of the class and created here.
        obsUser = PublishSubject.create();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_groups_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        final Group bean = dataList.get(position);

        //设置group name 部分
        myViewHolder.tv_numberwords.setText(bean.getGroupName().length() + "/10");
        // The previous bind's watcher is detached before setText; otherwise, on a recycled holder,
        // that watcher would write the new text into the previously bound group.
        myViewHolder.et_name.removeTextChangedListener(myViewHolder.watcher);
        myViewHolder.et_name.setText(bean.getGroupName());
        //设置分组内人数
        myViewHolder.tv_listener_count.setText(bean.getList().size() + "");

        // This watcher captures the current bean, so each edit updates that group's name and
        // counter.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                bean.setGroupName(s.toString());
                myViewHolder.tv_numberwords.setText(bean.getGroupName().length() + "/10");
            }
        };
        // The watcher is attached only while the field has focus, so text set by the adapter never
        // writes back into the group.
        myViewHolder.et_name.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                myViewHolder.et_name.addTextChangedListener(watcher);
            } else {
                myViewHolder.et_name.removeTextChangedListener(watcher);
            }
        });
        // Kept on the holder so the next bind can detach it.
        myViewHolder.watcher = watcher;
        // If the field already has focus, no focus change will arrive to attach the watcher, so it
        // is attached here.
        if (myViewHolder.et_name.hasFocus()) {
            myViewHolder.et_name.addTextChangedListener(watcher);
        }
        // 分组处于选中状态时显示字数统计
        myViewHolder.tv_numberwords.setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);
        // Both the outer and inner backgrounds follow the group's selected flag, like the
        // counter's visibility.
        myViewHolder.ll_out.setBackgroundResource(bean.isSelected() ? R.drawable.bg_groups_selected_out : R.drawable.bg_groups_normal_out);
        myViewHolder.rl_in.setBackgroundResource(bean.isSelected() ? R.drawable.bg_groups_selected_in : R.drawable.bg_groups_normal_in);
        //设置 分组人员的显示
        final List<User> list = bean.getList();
        // A fresh member adapter is built on each bind; it holds the group's own list, so removals
        // happen on the Group's data.
        addToRightAdapter = new AddToRightAdapter(list, mContext, true);

        myViewHolder.lv_group_listener.setAdapter(addToRightAdapter);
        addToRightAdapter.setDeleteInterface(new AddToRightAdapter.DeleteInterface() {
            @Override
            public void delete(int position) {
                // position is the member row index reported by the nested adapter. The user is
                // emitted before removal, and the outer notify refreshes the member count.
                obsUser.onNext(list.get(position));
                list.remove(position);
                bean.setList(list);
                addToRightAdapter.notifyDataSetChanged();
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Empties every group's member list in place, then refreshes the last bound member adapter and
     * all cards. Calling it while there are groups expects at least one card to have been bound
     * already.
     */
    public void updateData() {
        for (Group group : dataList) {
            final List<User> list = group.getList();
            list.clear();
            group.setList(list);
            addToRightAdapter.notifyDataSetChanged();
        }

        notifyDataSetChanged();
    }

    public Observable<User> getObsUser() {
        return obsUser;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_out;
        RelativeLayout rl_in;
        EditText et_name;
        TextView tv_numberwords;
        TextView tv_listener_count;
        ListView lv_group_listener;
        TouchableLayout touchableLayout;
        TextWatcher watcher;

        public MyViewHolder(View itemView) {
            super(itemView);
            touchableLayout = itemView.findViewById(R.id.touchableLayout);
            ll_out = itemView.findViewById(R.id.ll_out);
            rl_in = itemView.findViewById(R.id.rl_in);
            et_name = itemView.findViewById(R.id.et_name);
            tv_numberwords = itemView.findViewById(R.id.tv_numberwords);
            tv_listener_count = itemView.findViewById(R.id.tv_listener_count);
            lv_group_listener = itemView.findViewById(R.id.lv_group_listener);
            touchableLayout.setOnLayoutTouchListener(new TouchableLayout.OnLayoutTouchListener() {
                @Override
                public void onLayoutTouch() {
                    // The listener fires only when the touched card differs from currentPosition,
                    // and mListener must be set by then.
                    int position = getAdapterPosition();
                    if (currentPosition != position) {
                        currentPosition = position;
                        mListener.click(position);
                    }

                }
            });

        }
    }

    public void setListener(ClickListener listener) {
        this.mListener = listener;
    }

    public interface ClickListener {
        public void click(int position);
    }

    PublishSubject<User> obsUser;
}
