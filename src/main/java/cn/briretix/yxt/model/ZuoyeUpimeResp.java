/*
 * Holds one record as a mutable bean: private fields, each with a plain getter and setter that has
 * no validation or conversion. Nothing is computed or checked, so each getter returns exactly what
 * its setter last stored, and fields never set keep Java defaults: 0 for the numbers and null for
 * the strings and lists.
 */
package cn.briretix.yxt.model;

import java.util.List;

public class ZuoyeUpimeResp {

    /**
     * The leading underscores stay in both the field and accessor names (get__v, set__v, and
     * likewise get_id, set_id), so code that matches properties by name sees these exact
     * spellings, not a camel-case form.
     */
    private int __v;
    private String myid;
    private String cover;
    /**
     * Held as long, like updateTime and userId, while the other numeric fields are int; an unset
     * value reads as 0.
     */
    private long createTime;
    private String createdBy;
    private int duration;
    private int genFrom;
    private String location;
    private String locationPath;
    private String name;
    private int ntype;
    private int orgId;
    private String originId;
    private int ref;
    private int size;
    private int star;
    private int type;
    private long updateTime;
    private long userId;
    private int userType;
    private String _id;
    /**
     * The three lists are stored and returned as the same references, not copies, so changes made
     * through a returned list are visible through this object. They stay null until their setter
     * runs.
     */
    private List<String> files;
    private List<String> groupIds;
    private List<String> tag;

    public String getCover() {
        return cover;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public int getDuration() {
        return duration;
    }

    public List<String> getFiles() {
        return files;
    }

    public int getGenFrom() {
        return genFrom;
    }

    public List<String> getGroupIds() {
        return groupIds;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationPath() {
        return locationPath;
    }

    public String getMyid() {
        return myid;
    }

    public String getName() {
        return name;
    }

    public int getNtype() {
        return ntype;
    }

    public int getOrgId() {
        return orgId;
    }

    public String getOriginId() {
        return originId;
    }

    public int getRef() {
        return ref;
    }

    public int getSize() {
        return size;
    }

    public int getStar() {
        return star;
    }

    public List<String> getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public int get__v() {
        return __v;
    }

    public String get_id() {
        return _id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public void setGenFrom(int genFrom) {
        this.genFrom = genFrom;
    }

    public void setGroupIds(List<String> groupIds) {
        this.groupIds = groupIds;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationPath(String locationPath) {
        this.locationPath = locationPath;
    }

    public void setMyid(String myid) {
        this.myid = myid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNtype(int ntype) {
        this.ntype = ntype;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public void setRef(int ref) {
        this.ref = ref;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

}
