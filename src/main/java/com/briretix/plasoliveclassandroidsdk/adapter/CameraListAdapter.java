/*
 * Drives a RecyclerView of camera tiles, using AsyncListDiffer so each new list is diffed off the
 * main thread before rows change. filterData builds the visible list from DataManager's
 * camera-list users. Users the helper already shows full-screen are bound to the helper instead of
 * getting a tile, and the rest are filtered by role, online state, camera state and grouping.
 * addData and removeData make single edits on a copy of the current list. setCameraVideoViewHelper
 * must be called before filterData and before any view holder is created, since both read the
 * helper.
 */
package com.briretix.plasoliveclassandroidsdk.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.briretix.bridge.AVManager;
import cn.briretix.bridge.DataManager;
import cn.briretix.data.GroupSetting;
import cn.briretix.data.User;

import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plasoliveclassandroidsdk.view.v2.CameraVideoView;
import com.briretix.plasoliveclassandroidsdk.view.v2.CameraVideoViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class CameraListAdapter extends RecyclerView.Adapter<CameraListAdapter.CameraVH> {
    private CameraVideoViewHelper cameraVideoViewHelper;
    private AsyncListDiffer<User> differ;
    /**
     * Identity uses equals and contents use areContentsTheSame, which decides whether the differ
     * moves a row or rebinds it.
     */
    private static final DiffUtil.ItemCallback<User> DIFF_CALLBACK = new DiffUtil.ItemCallback<User>() {
        @Override
        public boolean areItemsTheSame(@NonNull User oldItem, @NonNull User newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull User oldItem, @NonNull User newItem) {
            return oldItem.areContentsTheSame(newItem);
        }
    };

    public void filterData() {
        List<User> result = new ArrayList<>();
        Set<User> fsUsers = cameraVideoViewHelper.getFsUsers();
        GroupSetting groupSetting = DataManager.getInstance().getGroupSetting();
        User me = DataManager.getInstance().getMe();
        // isListened is true only when a group setting exists and it is split.
        boolean isListened = groupSetting != null && groupSetting.isSplit();
        boolean imListener = me.isListener();
        List<User> usersForCamList = DataManager.getInstance().getUsersForCamList();
        // sNum counts speaker and assistant flags separately, so a user with both flags adds 2.
        int sNum = 0;
        for (int i = 0; i < usersForCamList.size(); i++) {
            if (usersForCamList.get(i).isSpeaker()) {
                sNum++;
            }
            if (usersForCamList.get(i).isAssistant()) {
                sNum++;
            }
        }
        // In split mode the list is cut to gNum + sNum entries. For example, 2 speakers and 1
        // assistant give sNum 3 and a cap of 9, so a 12-user list loses indices 11, 10 and 9.
        // Removal runs from the end backwards so the remaining indices stay valid, and it edits
        // the list returned by DataManager itself.
        int gNum = 6;
        if (usersForCamList.size() > (gNum + sNum) && isListened) {
            for (int i = usersForCamList.size() - 1; i >= (gNum + sNum); i--) {
                usersForCamList.remove(i);
            }
        }
        for (int i = 0; i < usersForCamList.size(); i++) {
            User user = usersForCamList.get(i);
            // Full-screen users get no tile; they are bound to the helper instead.
            if (fsUsers.contains(user)) {
                cameraVideoViewHelper.bindUser(user);
                continue;
            }
            // Marked and offline users are dropped first. Speakers and fixed users are kept even
            // with their camera off, and anyone else needs an open camera.
            if (user.isMark) continue;
            if (!user.isOnline()) continue;
            if (user.isSpeaker()) {
                result.add(user);
                continue;
            }
            if (user.isFix()) {
                result.add(user);
                continue;
            }
            if (!user.isCameraOpened()) continue;
            // In split mode a listener viewer sees other listeners only from its own group, and a
            // non-listener viewer sees only users with isAppear set. Every other case, including a
            // listener viewer looking at a non-listener or grouping not being split, keeps the
            // user.
            if (user.isListener() && imListener && isListened) {
                if (TextUtils.equals(me.groupId, user.groupId)) {
                    result.add(user);
                }
            } else if (!imListener && isListened) {
                if (user.isAppear) {
                    result.add(user);
                }
            } else {
                result.add(user);
            }
        }
        differ.submitList(result);
    }

    public CameraListAdapter() {
        super();
        differ = new AsyncListDiffer<>(this, DIFF_CALLBACK);
    }


    @NonNull
    @Override
    public CameraVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_list_item, parent, false);
        return new CameraVH(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull CameraVH holder, int position) {
        // Rows read the differ's current list, not DataManager's list, so they stay consistent
        // with the last diff.
        User user = differ.getCurrentList().get(position);
        holder.videoView.bind(user);
        // The item's own layout params are set to fill the parent, and that same params object is
        // then given to the rendering view.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // A user without a uid gets its tile bound but no video view attached.
        if (user.getUid() != null) {
            View videoView = AVManager.getInstance().getVideoView(user);
            if (videoView != null)
                videoView.setLayoutParams(layoutParams);
            holder.videoView.setVideoView(videoView);
        }
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    public void removeData(User user, Runnable runnable) {
        List<User> tmpList = new ArrayList<>(differ.getCurrentList());
        // indexOf relies on User.equals; if the user is absent, nothing is submitted and the
        // runnable is never run.
        int i = tmpList.indexOf(user);
        if (i != -1) {
            tmpList.remove(i);
        } else {
            return;
        }
        differ.submitList(tmpList, runnable);
    }

    public void addData(User user) {
        // There is no duplicate check; the copy is re-sorted with DataManager's speaker comparator
        // before being submitted.
        List<User> tmpList = new ArrayList<>(differ.getCurrentList());
        tmpList.add(user);
        Collections.sort(tmpList, DataManager.SPEAKER_COMPARATOR);
        differ.submitList(tmpList);
    }

    public void setCameraVideoViewHelper(CameraVideoViewHelper cameraVideoViewHelper) {
        this.cameraVideoViewHelper = cameraVideoViewHelper;
    }

    class CameraVH extends RecyclerView.ViewHolder {
        CameraVideoView videoView;

        public CameraVH(@NonNull View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.videoView);
            // The helper is read when the holder is built, so it must be set before the first
            // holder is created.
            videoView.setCameraVideoViewHelper(cameraVideoViewHelper);
        }
    }
}
