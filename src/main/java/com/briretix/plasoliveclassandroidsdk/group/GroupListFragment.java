/*
 * Shows each group in DataManager's group setting as a text row of its name and member count. A
 * tapped row's group goes to GroupHelper to open its members. The groups list mirrors the adapter
 * row for row, which is how a click position finds its Group. update() rebuilds both when the view
 * is made and on each users event, observed on the main thread and disposed with the view
 * lifecycle.
 */
package com.briretix.plasoliveclassandroidsdk.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cn.briretix.bridge.DataManager;
import cn.briretix.bridge.SubjectManager;
import cn.briretix.data.Group;
import cn.briretix.data.GroupSetting;

import com.briretix.plasoliveclassandroidsdk.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The class's groups with their online and total members; a group opens its member list.
 */
public class GroupListFragment extends Fragment {
    private final List<Group> groups = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static GroupListFragment newInstance(boolean isPad) {
        // Reuses MemberListFragment's argument helper, so this fragment also carries the isPad
        // flag.
        return MemberListFragment.withArguments(new GroupListFragment(), isPad);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), R.layout.layout_spinnner_dropdown);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                GroupHelper.getInstance().navigateToGroupMembers(groups.get(position)));
        return listView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        update();
        SubjectManager.getInstance().subjectUsers()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                .subscribe(users -> update());
    }

    private void update() {
        GroupSetting groupSetting = DataManager.getInstance().getGroupSetting();
        groups.clear();
        // update() runs only from onViewCreated and its subscription, both after onCreateView, so
        // the adapter is set here.
        adapter.clear();
        // With no group setting both lists stay empty and no rows show.
        if (groupSetting != null) {
            groups.addAll(groupSetting.getGroups());
        }
        for (Group group : groups) {
            adapter.add(group.getGroupName() + "  " + group.getMemberCount());
        }
    }
}
