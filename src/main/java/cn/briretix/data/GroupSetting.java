/*
 * Holds a group layout: a mode, either normal or split, and an ordered list of groups parsed from
 * a server parameter list. The two parse variants read different layouts, and both give each group
 * a color by its position. A setting with no group data keeps normal mode and an empty list.
 */
package cn.briretix.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupSetting {

    public static final int GROUP_TYPE_NORMAL = 0;
    public static final int GROUP_TYPE_SPLIT = 1;
    /**
     * Cycled by group index in getColor, so more than 20 groups reuse colors.
     */
    private static String[] COLORS = {
            "#F6BD16", "#5B8FF9", "#5AD8A6", "#9270CA",
            "#E8684A", "#FF99C3", "#FF9D4D", "#269A99",
            "#6DC8EC", "#5D7092", "#FBE5A2", "#BDD2FD",
            "#BDEFDB", "#D3C6EA", "#F6C3B7", "#FFD6E7",
            "#FFD8B8", "#AAD8D8", "#B6E3F5", "#C2C8D5"
    };

    private List<Object> params;

    private int mode;
    private List<Group> groups;

    /**
     * Wraps the index, so i = 21 gives entry 1. A negative i gives a negative remainder and throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getColor(int i) {
        return COLORS[i % COLORS.length];
    }

    public GroupSetting() {
        this(GROUP_TYPE_NORMAL, new ArrayList<>());
    }

    public GroupSetting(int mode, List<Group> groups) {
        this.mode = mode;
        this.groups = groups;
    }

    /**
     * One shared instance with normal mode and an empty, mutable group list.
     */
    public static final GroupSetting DISMISSED_GROUP_SETTING = new GroupSetting();

    /**
     * Reads the group lists from index 1. The mode is never read here, so it stays normal, and any
     * list of size 0 or 1 gives an empty setting.
     */
    public static GroupSetting parse(List<Object> params) {
        GroupSetting groupSetting = new GroupSetting();
        if (params.size() <= 1) {
            return groupSetting;
        }
        List<List<Object>> groups = (List<List<Object>>) params.get(1);
        int size = groups.size();
        for (int i = 0; i < size; i++) {
            Group parse = Group.parse(groups.get(i), getColor(i));
            groupSetting.groups.add(parse);
        }

        return groupSetting;
    }

    /**
     * Index 1 must hold an Integer mode, since the cast unboxes it and throws on another type.
     * Index 2 holds the groups; when it is missing, the mode is still kept.
     */
    public static GroupSetting parseNew(List<Object> params) {
        GroupSetting groupSetting = new GroupSetting();
        if (params.size() <= 1) {
            return groupSetting;
        }
        int mode = (int) params.get(1);
        groupSetting.mode = mode;
        if (params.size() <= 2) {
            return groupSetting;
        }
        List<List<Object>> groups = (List<List<Object>>) params.get(2);
        int size = groups.size();
        for (int i = 0; i < size; i++) {
            Group parse = Group.parse(groups.get(i), getColor(i));
            groupSetting.groups.add(parse);
        }

        return groupSetting;
    }


    public boolean hasGroup() {
        return !groups.isEmpty();
    }

    /**
     * TextUtils.equals treats null safely, so a null id matches the first group whose id is null.
     * Returns the first match, or null.
     */
    public Group findGroupById(String groupid) {
        if (groups != null) {
            for (Group group : groups) {
                if (TextUtils.equals(groupid, group.getGroupId())) {
                    return group;
                }
            }
        }
        return null;
    }


    public List<Group> getGroups() {
        return groups;
    }

    public boolean isSplit() {
        return mode == GROUP_TYPE_SPLIT;
    }
}
