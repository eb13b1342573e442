/*
 * Feeds MemberListFragment whatever DataManager.getListeners() returns, asked again for every
 * count and row.
 */
package com.briretix.plasoliveclassandroidsdk.group;

import cn.briretix.bridge.DataManager;
import cn.briretix.data.User;

import java.util.List;

/**
 * Every listener of the class.
 */
public class AllMemberListFragment extends MemberListFragment {

    public static AllMemberListFragment newInstance(boolean isPad) {
        return withArguments(new AllMemberListFragment(), isPad);
    }

    @Override
    protected List<User> users() {
        return DataManager.getInstance().getListeners();
    }
}
