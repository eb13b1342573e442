/*
 * Describes a user in the form that the user, userUsername and userUsernameModify requests in
 * ICommonService return. Its fields are public and named in snake_case, so code reads and writes
 * them directly; only username also has a getter. The single derived value, hasRecruitReport,
 * turns the numeric recruit_report flag into a boolean.
 */
package com.lantara.xizhi_common.bean.user;

public class User {

    /**
     * id : int
     * username : string
     * nickname : string
     * mugshot : string
     * enroll_time : int
     * last_login_ip : string
     * book : string
     * member_info:{}
     */
    public int id;
    public String username;
    public String nickname;
    public String mugshot;
    public int enroll_time;
    public String recruit_course_name;
    // 返回当前组织分析报告解锁状态(只有该属性返回1的时候, 才能解锁)
    public int recruit_report;
    /**
     * Any value other than 1, including the default 0 when the field is never set, reads as
     * locked.
     */
    public boolean hasRecruitReport() {
        return recruit_report == 1;
    }
    public int organization_type;
    public String last_login_ip;
    public String book;
    public UserMemberInfo member_info;
    public boolean phone_auth;
    public String homework_id;
    public String user_id;

    public boolean youbo;

    public String getUsername() {
        return username;
    }

    public int medal_num = 0;

    /**
     * Leaves out recruit_course_name, recruit_report and organization_type, and labels medal_num
     * as medal.
     */
    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", mugshot='" + mugshot + '\'' +
                ", enroll_time=" + enroll_time +
                ", last_login_ip='" + last_login_ip + '\'' +
                ", book='" + book + '\'' +
                ", member_info=" + member_info +
                ", phone_auth=" + phone_auth +
                ", homework_id='" + homework_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", youbo=" + youbo +
                ", medal=" + medal_num +
                '}';
    }
}
