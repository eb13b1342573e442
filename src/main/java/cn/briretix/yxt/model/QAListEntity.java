/*
 * Serializable model for a QA list entry that pairs one thread record with its list of detail
 * items, shaped for Gson. The JSON keys detail and thread map onto the two fields, and the nested
 * static classes DetailBean and ThreadBean describe their contents. Gson reads the
 * List<DetailBean> generic type from the field declaration, so each array element becomes a
 * DetailBean. Both nested classes are Serializable so that Java serialization can write a whole
 * entry. No method here validates or derives anything; every accessor just reads or stores one
 * field.
 */
package cn.briretix.yxt.model;

import java.io.Serializable;
import java.util.List;

public class QAListEntity implements Serializable{
    /**
     * Stays null when the JSON has no detail key, because there is no initializer and Gson does
     * not substitute an empty list.
     */
    private List<DetailBean> detail;
    /**
     * Stays null when the thread key is absent, so callers must check before reading from it.
     */
    private ThreadBean thread;

    /**
     * Returns the stored list itself, so changes made through it are seen by this entity.
     */
    public List<DetailBean> getDetail() {
        return detail;
    }

    public ThreadBean getThread() {
        return thread;
    }

    /**
     * Keeps the given reference without copying it; passing null clears the detail list.
     */
    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    public void setThread(ThreadBean thread) {
        this.thread = thread;
    }

    /**
     * Carries the same field set as QADetailEntity but has no toString, so printing one shows only
     * the default class-and-hash text. It is static, so Gson and callers can create it without an
     * outer QAListEntity.
     */
    public static class DetailBean implements Serializable{
        /**
         * Field names must match the JSON keys exactly, including the underscores, since no
         * annotations map them.
         */
        private int __v;
        private String _id;
        private String cover;
        /**
         * createTime and updateTime are long, so large numeric values fit where an int would fail
         * to parse.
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
         * Because of the wildcard type, Gson fills this list with generic maps, strings or
         * doubles.
         */
        private List<?> tag;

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
         * Returns the stored list itself rather than a copy.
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

    /**
     * Thread-level record, static and Serializable like DetailBean, so it is written along with
     * the outer entity.
     */
    public static class ThreadBean implements Serializable{
        private int active;
        /**
         * Both the string createAt and the long createTime are kept. Nothing here converts between
         * them, so each is filled only from its own JSON key.
         */
        private String createAt;
        private long createTime;
        private String dirid;
        private int groupId;
        private int id;
        /**
         * Short names such as sav, tav, slname and tlname are the literal JSON keys; renaming one
         * breaks mapping for that key.
         */
        private String sav;
        private int siteId;
        private String slname;
        private String sname;
        private int star;
        /**
         * status, active, stuDel and teaDel are ints stored as given; the class applies no range
         * or meaning to them.
         */
        private int status;
        private int stuDel;
        private int studentId;
        private String tav;
        private int teaDel;
        private int teacherId;
        private String tlname;
        private String tname;
        private String topic;
        private String updateAt;
        private long updateTime;

        /**
         * Returns the raw int, so callers decide how to interpret each value.
         */
        public int getActive() {
            return active;
        }

        public String getCreateAt() {
            return createAt;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDirid() {
            return dirid;
        }

        public int getGroupId() {
            return groupId;
        }

        public int getId() {
            return id;
        }

        public String getSav() {
            return sav;
        }

        public int getSiteId() {
            return siteId;
        }

        public String getSlname() {
            return slname;
        }

        public String getSname() {
            return sname;
        }

        public int getStar() {
            return star;
        }

        public int getStatus() {
            return status;
        }

        public int getStuDel() {
            return stuDel;
        }

        public int getStudentId() {
            return studentId;
        }

        public String getTav() {
            return tav;
        }

        public int getTeaDel() {
            return teaDel;
        }

        public int getTeacherId() {
            return teacherId;
        }

        public String getTlname() {
            return tlname;
        }

        public String getTname() {
            return tname;
        }

        public String getTopic() {
            return topic;
        }

        public String getUpdateAt() {
            return updateAt;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setActive(int active) {
            this.active = active;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDirid(String dirid) {
            this.dirid = dirid;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSav(String sav) {
            this.sav = sav;
        }

        public void setSiteId(int siteId) {
            this.siteId = siteId;
        }

        public void setSlname(String slname) {
            this.slname = slname;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStuDel(int stuDel) {
            this.stuDel = stuDel;
        }

        public void setStudentId(int studentId) {
            this.studentId = studentId;
        }

        public void setTav(String tav) {
            this.tav = tav;
        }

        public void setTeaDel(int teaDel) {
            this.teaDel = teaDel;
        }

        public void setTeacherId(int teacherId) {
            this.teacherId = teacherId;
        }

        public void setTlname(String tlname) {
            this.tlname = tlname;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public void setUpdateAt(String updateAt) {
            this.updateAt = updateAt;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
