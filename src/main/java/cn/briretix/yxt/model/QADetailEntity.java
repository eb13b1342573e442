/*
 * Serializable data holder for one item of a QA detail reply. QADetailResponse builds one with
 * Gson for each element of the reply's obj array, matching JSON keys to field names such as __v
 * and _id. Gson sets the private fields directly by reflection, so the getters and setters serve
 * other callers only. Keys missing from the JSON leave numbers at 0 and strings and the tag list
 * null. toString renders every field for logging.
 */
package cn.briretix.yxt.model;

import java.io.Serializable;
import java.util.List;

public class QADetailEntity implements Serializable{
    /**
     * The leading underscores are kept so that Gson matches these JSON keys without annotations;
     * renaming a field silently stops its key from being read.
     */
    private int __v;
    private String _id;
    private String cover;
    /**
     * The time fields are long, so large numeric values parse; an int field would make Gson reject
     * numbers beyond int range.
     */
    private long createTime;
    private String createdBy;
    private int duration;
    private int genFrom;
    private String location;
    private String locationPath;
    private int orgId;
    private String originId;
    private int ref;
    private int size;
    private int star;
    private int type;
    private long updateTime;
    private int userId;
    private int userType;
    /**
     * The element type is a wildcard, so Gson fills this list with generic values such as maps,
     * strings and doubles rather than a specific class.
     */
    private List<?> tag;

    /**
     * String fields are printed in single quotes, so a null shows as 'null'; tag is printed
     * through the list's own toString.
     */
    @Override
    public String toString() {
        return "QADetailEntity{" +
                "__v=" + __v +
                ", _id='" + _id + '\'' +
                ", cover='" + cover + '\'' +
                ", createTime=" + createTime +
                ", createdBy='" + createdBy + '\'' +
                ", duration=" + duration +
                ", genFrom=" + genFrom +
                ", location='" + location + '\'' +
                ", locationPath='" + locationPath + '\'' +
                ", orgId=" + orgId +
                ", originId='" + originId + '\'' +
                ", ref=" + ref +
                ", size=" + size +
                ", star=" + star +
                ", type=" + type +
                ", updateTime=" + updateTime +
                ", userId=" + userId +
                ", userType=" + userType +
                ", tag=" + tag +
                '}';
    }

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

    public int getGenFrom() {
        return genFrom;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationPath() {
        return locationPath;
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

    /**
     * Returns the stored list itself, so changes made through it are seen by this entity.
     */
    public List<?> getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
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

    public void setGenFrom(int genFrom) {
        this.genFrom = genFrom;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationPath(String locationPath) {
        this.locationPath = locationPath;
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

    /**
     * Keeps the given reference without copying it; passing null clears the tags.
     */
    public void setTag(List<?> tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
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
