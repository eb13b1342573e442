/*
 * Feeds MemberListFragment the members of all groups in DataManager's group setting, joined in
 * group order into a fresh list. With no group setting the list is empty.
 */
package com.briretix.plasoliveclassandroidsdk.group;

import cn.briretix.bridge.DataManager;
import cn.briretix.data.Group;
import cn.briretix.data.GroupSetting;
import cn.briretix.data.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of every group, group after group.
 */
public class AllGroupMemberListFragment extends MemberListFragment {

    public static AllGroupMemberListFragment newInstance(boolean isPad) {
        return withArguments(new AllGroupMemberListFragment(), isPad);
    }

    @Override
    protected List<User> users() {
        // The list is rebuilt on every users() call, which the base adapter makes for each count
        // and row lookup.
        List<User> users = new ArrayList<>();
        GroupSetting groupSetting = DataManager.getInstance().getGroupSetting();
        if (groupSetting != null) {
            for (Group group : groupSetting.getGroups()) {
                users.addAll(group.getList());
            }
        }
        return users;
    }
}
