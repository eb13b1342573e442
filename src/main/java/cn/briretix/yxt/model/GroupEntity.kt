/*
 * Holds one group's settings and counters (ids, names, question quotas, active period and trial
 * rules) and makes it Parcelable so it can pass between Android components. writeToParcel writes
 * all twenty fields in declaration order, and the Parcel constructor reads them back in that order
 * with matching int, string and long calls. A new field must go at the same position in both
 * methods.
 */
package cn.briretix.yxt.model

import android.os.Parcel
import android.os.Parcelable

/**
 * desc: 群组信息
 */
class GroupEntity() : Parcelable {
    var assistantId: Int = 0 // 助教id
    var createAt: String? = null //创建时间
    var groupName: String? = null //班级名称
    var groupRemarks: String? = null //班级简介
    var id: Int = 0 //班级识别码（所有和群组相关的请求都需要传这个字段）
    var orgId: Int = 0 //租户id
    var questionPerDay: Int = 0 //每个学生每天能提问的次数  -1表示没限制
    var questionTotal: Int = 0 //每个学生在这个群组能提问的总数  -1表示没限制
    var sCount: Int = 0 //学生的个数
    var siteId: Int = 0 //站点id
    var teacherId: Int = 0 //老师id
    var createrId: Int = 0 //创建者id
    var teacherName: String? = null //老师昵称
    var updateAt: String? = null //更新时间
    var questionAskedToday: Int = 0 //当天已经提问的次数
    var questionAskedTotal: Int = 0 //已经提问的总数

    /**
     * Both values are parcelled with writeLong and readLong; reading either with readInt would
     * misalign every later field.
     */
    var activeStartMs: Long = 0 //开班时间
    var activeEndMs: Long = 0 //结班时间
    var enableJoinNew: Int = 0 //是否允许新加入的学生提问  0不允许  1允许
    var trialNew: Int = 0 //新学生体验期 -2无此体验时间  -1永久体验  其他为具体天数

    /**
     * A Parcel carries no field names, so values come back by position alone; e.g. the third
     * readString returns groupRemarks only because groupRemarks was the third string written.
     */
    constructor(parcel: Parcel) : this() {
        assistantId = parcel.readInt()
        createAt = parcel.readString()
        groupName = parcel.readString()
        groupRemarks = parcel.readString()
        id = parcel.readInt()
        orgId = parcel.readInt()
        questionPerDay = parcel.readInt()
        questionTotal = parcel.readInt()
        sCount = parcel.readInt()
        siteId = parcel.readInt()
        teacherId = parcel.readInt()
        createrId = parcel.readInt()
        teacherName = parcel.readString()
        updateAt = parcel.readString()
        questionAskedToday = parcel.readInt()
        questionAskedTotal = parcel.readInt()
        activeStartMs = parcel.readLong()
        activeEndMs = parcel.readLong()
        enableJoinNew = parcel.readInt()
        trialNew = parcel.readInt()
    }

    /**
     * flags is not used here; a null string such as groupName is written as null and read back as
     * null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(assistantId)
        parcel.writeString(createAt)
        parcel.writeString(groupName)
        parcel.writeString(groupRemarks)
        parcel.writeInt(id)
        parcel.writeInt(orgId)
        parcel.writeInt(questionPerDay)
        parcel.writeInt(questionTotal)
        parcel.writeInt(sCount)
        parcel.writeInt(siteId)
        parcel.writeInt(teacherId)
        parcel.writeInt(createrId)
        parcel.writeString(teacherName)
        parcel.writeString(updateAt)
        parcel.writeInt(questionAskedToday)
        parcel.writeInt(questionAskedTotal)
        parcel.writeLong(activeStartMs)
        parcel.writeLong(activeEndMs)
        parcel.writeInt(enableJoinNew)
        parcel.writeInt(trialNew)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild GroupEntity objects and
     * arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<GroupEntity> {
        override fun createFromParcel(parcel: Parcel): GroupEntity {
            return GroupEntity(parcel)
        }

        override fun newArray(size: Int): Array<GroupEntity?> {
            return arrayOfNulls(size)
        }
    }
}
