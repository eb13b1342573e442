/*
 * Builds a fresh list for MemberListFragment on each call by copying DataManager's speakers and
 * appending its assistants, so the speaker list itself is not changed.
 */
package com.briretix.plasoliveclassandroidsdk.group;

import cn.briretix.bridge.DataManager;
import cn.briretix.data.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The class's teachers: speakers, then assistants.
 */
public class SpeakerListFragment extends MemberListFragment {

    public static SpeakerListFragment newInstance() {
        return new SpeakerListFragment();
    }

    @Override
    protected List<User> users() {
        List<User> users = new ArrayList<>(DataManager.getInstance().getSpeakers());
        users.addAll(DataManager.getInstance().getAssistants());
        return users;
    }
}
