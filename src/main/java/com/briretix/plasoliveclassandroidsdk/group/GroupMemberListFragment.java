/*
 * Lists one group's members by storing its id in the arguments. On every users() call the group is
 * looked up again in DataManager's current group setting, so the rows follow later changes to that
 * group.
 */
package com.briretix.plasoliveclassandroidsdk.group;

import cn.briretix.bridge.DataManager;
import cn.briretix.data.Group;
import cn.briretix.data.GroupSetting;
import cn.briretix.data.User;

import java.util.Collections;
import java.util.List;

/**
 * The members of one group (none when there is no such group).
 */
public class GroupMemberListFragment extends MemberListFragment {

    public static GroupMemberListFragment newInstance(Group group, boolean isPad) {
        GroupMemberListFragment fragment = withArguments(new GroupMemberListFragment(), isPad);
        // A null group stores no id, which users() turns into an empty list.
        if (group != null) {
            fragment.getArguments().putString("groupId", group.getGroupId());
        }
        return fragment;
    }

    @Override
    protected List<User> users() {
        GroupSetting groupSetting = DataManager.getInstance().getGroupSetting();
        Group group = groupSetting == null || !requireArguments().containsKey("groupId") ? null
                : groupSetting.findGroupById(requireArguments().getString("groupId"));
        return group == null ? Collections.emptyList() : group.getList();
    }
}
