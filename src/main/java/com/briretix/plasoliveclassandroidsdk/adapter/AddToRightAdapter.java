/*
 * Feeds a ListView of users, each row showing an avatar, a name and either an add-to-right button
 * or a delete button. Tapping add publishes that row's user on a PublishSubject exposed by
 * getUser() and removes the user from the backing list. Tapping delete only hands the row position
 * to a DeleteInterface, which the owner must set and which does the removal itself. The list given
 * to the constructor or setData is held by reference, so removals here also change the caller's
 * list.
 */
package com.briretix.plasoliveclassandroidsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briretix.data.User;

import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plasoliveclassandroidsdk.util.ImageUtil;
import com.briretix.plasoliveclassandroidsdk.view.CircleImage;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.List;

public class AddToRightAdapter extends BaseAdapter {
    /**
     * Emits each user whose add button is tapped; subscribers only receive taps made after they
     * subscribe.
     */
    PublishSubject<User> addToRightUser;
    public DeleteInterface deleteInterface;
    private List<User> list;
    private Context mContext;
    /**
     * When true, every row hides the add button and shows the delete button; when false, both keep
     * the visibility set in the layout.
     */
    private boolean showDelete;


    public AddToRightAdapter(List<User> list, Context context, boolean showDelete) {
        this.list = list;
        this.mContext = context;
        this.showDelete = showDelete;
        addToRightUser = PublishSubject.create();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever a user is removed.
        return i;
    }

    @Override
    public View getView(int finalI, View view, ViewGroup viewGroup) {
        final User listBean = list.get(finalI);
        ViewHolder viewHolder = null;
        // Rows are recycled: a new view gets its child views looked up once and cached in a
        // ViewHolder tag, and a reused view reads them back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_grouping_listener_item, viewGroup, false);
            viewHolder.head = (CircleImage) view.findViewById(R.id.iv_head);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.iv_addToRight = view.findViewById(R.id.iv_addtoright);
            viewHolder.iv_delete = view.findViewById(R.id.iv_delete_member);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (showDelete) {
            viewHolder.iv_addToRight.setVisibility(View.GONE);
            viewHolder.iv_delete.setVisibility(View.VISIBLE);
        }

        // This null check only guards the avatar load; the name line below still calls listBean
        // directly.
        if (listBean != null) {
            ImageUtil.getInsatnce().loadAvatar(listBean, viewHolder.head, mContext);
        }
        viewHolder.name.setText(listBean.getName());
        viewHolder.iv_addToRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user is emitted before being removed, so subscribers get it while the list
                // still holds it; the notify then redraws the shorter list.
                addToRightUser.onNext(listBean);
                list.remove(listBean);
                notifyDataSetChanged();
            }
        });
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finalI is the position captured when this row was bound, and deleteInterface
                // must be set before any delete tap.
                deleteInterface.delete(finalI);
            }
        });
        return view;
    }

    /**
     * Removes by index without emitting on the subject, unlike the add button.
     */
    public void addToRight(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    public void setData(List<User> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        CircleImage head;
        TextView name;
        ImageView iv_addToRight;
        ImageView iv_delete;
    }

    /**
     * Returned as an Observable so callers can subscribe but cannot push users themselves.
     */
    public Observable<User> getUser() {
        return addToRightUser;
    }

    public void setDeleteInterface(DeleteInterface deleteInterface) {
        this.deleteInterface = deleteInterface;
    }

    public interface DeleteInterface {
        public void delete(int position);
    }
}
