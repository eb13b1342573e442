/*
 * Serializable record for a file, folder or textbook item, filled either by Gson from server JSON
 * or by hand in the collection fragment. Some values arrive under different field names depending
 * on the reply, so getCover, getCreateTime and getMyId fall back between them. Being Serializable
 * lets it travel in intent extras and broadcasts.
 */
package cn.briretix.yxt.collection;

import java.io.Serializable;

public class CommonFileEntity implements Serializable {


    /**
     * For textbook packages this holds the package's taskNum.
     */
    public long fileCount;
    public String cover;
    public String myId;
    public long createTime;
    public long duration;
    public String createdBy;
    public String locationPath;
    public String originId;
    public String location;

    /**
     * Used for the name sort; the fragment compares it with a Chinese-locale Collator.
     */
    public String name;
    long userId;
    int orgId;
    String groupId;
    /**
     * Compared with ConstDef.CommonFileType.Dir in the fragment to tell folders from files.
     */
    int type;
    long size;
    /**
     * Alternate cover field, reachable only through Gson and the getCover fallback.
     */
    private String img;
    /**
     * Alternate id field, the last fallback in getMyId.
     */
    private String _id;
    boolean uploadToOrg;
    /**
     * Alternate id field, filled only by Gson; differs from myId only in letter case.
     */
    private String myid;
    int genFrom;
    String status;
    long updateTime;
    /**
     * Alternate creation time used when createTime is 0.
     */
    private long createAt;
    int star;

    private String getImg() {
        return img;
    }

    private void setImg(String img) {
        this.img = img;
    }

    public String getCover() {
        // cover wins whenever it is non-null, even if empty; img is used only when cover is null.
        return cover == null ? img : cover;
    }

    public long getCreateTime() {
        // A createTime of 0 counts as unset; e.g. createTime 0 and createAt 5 give 5, while
        // createTime 3 gives 3.
        return createTime == 0 ? createAt : createTime;
    }

    public String getCreatedBy() {
        return createdBy;
    }


    public long getDuration() {
        return duration;
    }


    public long getFileCount() {
        return fileCount;
    }

    public int getGenFrom() {
        return genFrom;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getLocation() {
        return location;
    }


    public String getLocationPath() {
        return locationPath;
    }


    public String getMyId() {
        // Tries myId, then myid, then _id; the result is null only when all three are null.
        return myId == null ? (myid == null ? _id : myid) : myId;
    }

    public String getName() {
        return name;
    }

    public int getOrgId() {
        return orgId;
    }

    public String getOriginId() {
        return originId;
    }

    public long getSize() {
        return size;
    }

    public int getStar() {
        return star;
    }

    public String getStatus() {
        return status;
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

    public boolean isUploadToOrg() {
        return uploadToOrg;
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


    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileCount(long fileCount) {
        this.fileCount = fileCount;
    }

    public void setGenFrom(int genFrom) {
        this.genFrom = genFrom;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLocation(String location) {
        this.location = location;
    }


    public void setLocationPath(String locationPath) {
        this.locationPath = locationPath;
    }


    public void setMyId(String myId) {
        this.myId = myId;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }


    public void setSize(long size) {
        this.size = size;
    }


    public void setStar(int star) {
        this.star = star;
    }


    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }


    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadToOrg(boolean uploadToOrg) {
        this.uploadToOrg = uploadToOrg;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
