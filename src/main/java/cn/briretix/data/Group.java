/*
 * Builds a group from a parsed parameter list and keeps two views of its membership: the raw login
 * names in ids, and the User objects resolved from them through DataManager, held in list. hasUser
 * checks the raw ids, while the counting, scoring and online checks walk only the resolved list. A
 * separate set tracks which members have their camera open; addUser and updateOnlineUser refresh
 * it. parse is the usual entry point.
 */
package cn.briretix.data;

import android.util.Log;

import cn.briretix.bridge.DataManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Group {

    private String color;
    private String groupId;
    private String groupName;

    private List<String> ids;
    private boolean isSelected = false;

    /**
     * Expects params as [name, list of login names, group id]. The unchecked casts throw
     * ClassCastException if those slots hold other types. Login names that DataManager cannot
     * resolve are logged and skipped, so list can be shorter than ids.
     */
    public static Group parse(List<Object> params, String color) {
        Group group = new Group();
        group.groupName = (String) params.get(0);
        group.color = color;
        group.groupId = (String) params.get(2);
        group.ids = (List<String>) params.get(1);
        for (String id : group.ids) {
            User userByLoginName = DataManager.getInstance().getUserByLoginName(id);
            if (userByLoginName != null) {
                // Stamps the group's id onto the resolved user before adding it.
                userByLoginName.groupId=group.groupId;
                group.addUser(userByLoginName);
            } else {
                Log.w("BriretixLCSDK", "parse: user not found:" + id);
            }
        }
        return group;
    }

    /**
     * Counts over the resolved list only: with 5 members of whom 2 are online this returns "2/5",
     * and an empty or null list gives "0/0".
     */
    public String getMemberCount() {
        int onlineUserCount = 0;
        int totalCount = 0;
        if (list != null) {
            totalCount = list.size();
            for (User user : list) {
                if (user.isOnline()) {
                    onlineUserCount++;
                }
            }
        }
        return String.format("%d/%d", onlineUserCount, totalCount);
    }

    public int getMedalCount() {
        int sum = 0;
        if (list != null) {
            for (User user : list) {
                sum += user.score;
            }
        }
        return sum;
    }


    /**
     * Only members that are online when this runs gain the points; offline members keep their
     * score.
     */
    public void addScore(int score) {
        if (list != null) {
            for (User user : list) {
                if (user.isOnline()) {
                    user.score += score;
                }
            }
        }
    }

    /**
     * Resolved members. addUser keeps out duplicates by login name through User.equals, but
     * setList can replace the whole list, including with null, which is why the readers check for
     * null.
     */
    private List<User> list = new ArrayList<>();
    /**
     * Hashed by User.hashCode, so one entry per login name.
     */
    private Set<User> videoEnabledUsers=new HashSet<>();

    /**
     * Matches against the raw ids, so this is true even for a login name that parse could not
     * resolve.
     */
    public boolean hasUser(User user) {
        if (ids != null) {
            for (String id : ids) {
                if (id.equals(user.loginName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasOnlineUser() {
        if (list != null) {
            for (User user : list) {
                if (user.isOnline()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A user already in the list, matched by login name, returns early, so its camera state is not
     * refreshed here; use updateOnlineUser for that.
     */
    public void addUser(User user) {
        if (list.contains(user)) {
            return;
        }
        list.add(user);
        if (user.isCameraOpened()) {
            videoEnabledUsers.add(user);
        } else {
            videoEnabledUsers.remove(user);
        }
    }

    /**
     * Does not check membership, so a user outside this group can still be added to the camera
     * set.
     */
    public void updateOnlineUser(User user) {
        if (user.isCameraOpened()) {
            videoEnabledUsers.add(user);
        } else {
            videoEnabledUsers.remove(user);
        }

    }

    /**
     * Returns the size of the camera-open set, not the number of members whose online flag is set.
     */
    public int getOnlineUserCount() {
        return videoEnabledUsers.size();
    }

    public boolean areContentsTheSame(Group group, Group group1) {
        return false;
    }


    public String getColor() {
        return color;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<User> getList() {
        return list;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setList(List<User> list) {
        this.list = list;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
