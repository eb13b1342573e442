/*
 * Serializable data holder for a teacher group record, which Gson fills by matching JSON keys to
 * field names. It is read and written through plain getters and setters. It keeps an active window
 * as two long values, question counters, several id fields and name and remark strings. No method
 * checks or relates these values; each accessor just reads or stores one field.
 */
package cn.briretix.yxt.model;

import java.io.Serializable;

public class TeacherGroupEntity implements Serializable{
    /**
     * The start and end are never compared, so an end before the start is stored as given.
     */
    private long activeEndMs;
    private long activeStartMs;
    private int assistantId;
    private String createAt;
    private int createrId;
    /**
     * Held as an int rather than a boolean, so the JSON must give a number here; a JSON true would
     * make Gson fail to parse. trialNew follows the same rule.
     */
    private int enableJoinNew;
    private String groupName;
    private String groupRemarks;
    private int id;
    private int orgId;
    /**
     * The counters are independent ints. For example, questionAskedToday 5 with questionPerDay 3
     * is kept unchanged, since nothing here compares them.
     */
    private int questionAskedToday;
    private int questionAskedTotal;
    private int questionPerDay;
    private int questionTotal;
    /**
     * Gson maps the key sCount by this field name; the getSCount/setSCount pair does not affect
     * the mapping.
     */
    private int sCount;
    private int siteId;
    private int teacherId;
    private String teacherName;
    private int trialNew;
    /**
     * The createAt and updateAt strings are stored exactly as received, with no parsing into
     * times.
     */
    private String updateAt;

    public long getActiveEndMs() {
        return activeEndMs;
    }

    public long getActiveStartMs() {
        return activeStartMs;
    }

    public int getAssistantId() {
        return assistantId;
    }

    public String getCreateAt() {
        return createAt;
    }

    public int getCreaterId() {
        return createrId;
    }

    public int getEnableJoinNew() {
        return enableJoinNew;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupRemarks() {
        return groupRemarks;
    }

    public int getId() {
        return id;
    }

    public int getOrgId() {
        return orgId;
    }

    public int getQuestionAskedToday() {
        return questionAskedToday;
    }

    public int getQuestionAskedTotal() {
        return questionAskedTotal;
    }

    public int getQuestionPerDay() {
        return questionPerDay;
    }

    public int getQuestionTotal() {
        return questionTotal;
    }

    public int getSCount() {
        return sCount;
    }

    public int getSiteId() {
        return siteId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getTrialNew() {
        return trialNew;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public void setActiveEndMs(long activeEndMs) {
        this.activeEndMs = activeEndMs;
    }

    public void setActiveStartMs(long activeStartMs) {
        this.activeStartMs = activeStartMs;
    }

    public void setAssistantId(int assistantId) {
        this.assistantId = assistantId;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setCreaterId(int createrId) {
        this.createrId = createrId;
    }

    public void setEnableJoinNew(int enableJoinNew) {
        this.enableJoinNew = enableJoinNew;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupRemarks(String groupRemarks) {
        this.groupRemarks = groupRemarks;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setQuestionAskedToday(int questionAskedToday) {
        this.questionAskedToday = questionAskedToday;
    }

    public void setQuestionAskedTotal(int questionAskedTotal) {
        this.questionAskedTotal = questionAskedTotal;
    }

    public void setQuestionPerDay(int questionPerDay) {
        this.questionPerDay = questionPerDay;
    }

    public void setQuestionTotal(int questionTotal) {
        this.questionTotal = questionTotal;
    }

    public void setSCount(int sCount) {
        this.sCount = sCount;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTrialNew(int trialNew) {
        this.trialNew = trialNew;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }
}
