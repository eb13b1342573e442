/*
 * Holds a file's metadata (name, cover, size, type, owner, source and location fields) and makes
 * it Parcelable so it can pass between Android components. writeToParcel and the Parcel
 * constructor handle the same eighteen fields in one fixed order, and CREATOR rebuilds instances
 * through that constructor. The tag and files lists are not written, so a copy rebuilt from a
 * Parcel has both as null.
 */
package cn.briretix.yxt.model

import android.os.Parcel
import android.os.Parcelable

/**
 * desc:文件基本信息描述
 */
class FileCommon() : Parcelable {

    var _id: String? = null
    /**
     * hasHttpUrl in FileCommonKt treats the cover as remote when it starts with "http"; a null
     * cover counts as not remote.
     */
    var cover: String? = null    // 封面，如果是网络地址，需要拼接https
    var name: String? = null    //课件名称
    var size: Long = 0    //文件大小
    var createTime: Long = 0    //创建时间，时间戳（毫秒）
    var type: Int = 0 //类型：1=文档，2=图片，3=视频，4=音频， 21=康乃馨h5 22=语音h5 23=听课测评  24=问卷h5
    //25自定义答题h5' 26=rte课件
    var tag: MutableList<*>? = null //  标签id数组， 可能是个数， 有待考证，先当list<object>处理
    var files: MutableList<*>? = null //->转换和上传的资源文件list(array) 有可能没有。未知数据格式，先当list<object>处理
    var userId: Int = 0    //个人空间：上传人id
    var userType: Int = 0    //是老师还是学生
    var orgId: Int = 0    //个人空间:机构id
    var genFrom: Int = 0      //区分课件来源，1：web端上传，2 :客户端上传，3 :新文件管理h5课件，4 :云贝推课件，5 :教学班推课件，6 :培训班推课件
    var createdBy: String? = null //创建者(课件管理)
    var locationPath: String? = null //文件的本地目录
    var location: String? = null //如果是网络地址，需要拼接https ；本地地址直接使用
    var duration: Float = 0f
    var ref: Int = 0 //对似有空间, 表示这个文件是否属于当前用户， 不要删除
    var __v: Int = 0
    var originId: String? = null //对似有空间, 表示这个文件是否属于当前用户， 不要删除
    var attachment: Int = 0 //是否是附件，如果是1的话，返回去服务器时候 attachment= 1

    /**
     * Values come back by position only, so each read must match the type and order used in
     * writeToParcel; e.g. size and createTime are longs and duration is a float, and one wrong
     * call shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        _id = parcel.readString()
        cover = parcel.readString()
        name = parcel.readString()
        size = parcel.readLong()
        createTime = parcel.readLong()
        type = parcel.readInt()
        userId = parcel.readInt()
        userType = parcel.readInt()
        orgId = parcel.readInt()
        genFrom = parcel.readInt()
        createdBy = parcel.readString()
        locationPath = parcel.readString()
        location = parcel.readString()
        duration = parcel.readFloat()
        ref = parcel.readInt()
        __v = parcel.readInt()
        originId = parcel.readString()
        attachment = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(cover)
        parcel.writeString(name)
        parcel.writeLong(size)
        parcel.writeLong(createTime)
        parcel.writeInt(type)
        parcel.writeInt(userId)
        parcel.writeInt(userType)
        parcel.writeInt(orgId)
        parcel.writeInt(genFrom)
        parcel.writeString(createdBy)
        parcel.writeString(locationPath)
        parcel.writeString(location)
        parcel.writeFloat(duration)
        parcel.writeInt(ref)
        parcel.writeInt(__v)
        parcel.writeString(originId)
        parcel.writeInt(attachment)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR when it rebuilds FileCommon objects and
     * arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<FileCommon> {
        override fun createFromParcel(parcel: Parcel): FileCommon {
            return FileCommon(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<FileCommon?> {
            return arrayOfNulls(size)
        }
    }
}
