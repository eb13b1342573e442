/*
 * Serializable student record that Gson fills using field names equal to the JSON keys, for
 * example loginname. getGroupType turns null into 0 and getProfile turns null into an empty
 * string; the other getters can return null.
 */
package cn.briretix.yxt.model;

import java.io.Serializable;

public class Student implements Serializable{
    /**
     * Fields are package-private, and several have no setter, so only Gson or same-package code
     * sets them.
     */
    String avatarUrl;
    String bz;
    String createAt;
    /**
     * Boxed types let a missing key stay null rather than becoming 0.
     */
    Integer grouptype;
    Integer id;
    Long joinTime;
    String lastLogin;
    String loginname;
    String name;
    String profile;
    String school;
    public Integer getGroupType() {
        return grouptype == null ? 0 : grouptype;
    }
    public String getAvatarUrl() {
        return avatarUrl;
    }
    public String getBz() {
        return bz;
    }
    public String getCreateAt() {
        return createAt;
    }
    public Integer getId() {
        return id;
    }
    public Long getJoinTime() {
        return joinTime;
    }
    public String getLastLogin() {
        return lastLogin;
    }
    /**
     * Reads the lowercase loginname field; the method's capital N has no effect on Gson mapping.
     */
    public String getLoginName() {
        return loginname;
    }
    public String getName() {
        return name;
    }
    public String getProfile() {
        return profile == null ? "" : profile;
    }
    public String getSchool() {
        return school;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setJoinTime(Long joinTime) {
        this.joinTime = joinTime;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setName(String name) {
        this.name = name;
    }
}
