/*
 * Carries a favorite's two string ids and lets Android parcel them: writeToParcel writes _id and
 * then fileId, and the Parcel constructor reads them back in that same order.
 */
package cn.briretix.yxt.model

import android.os.Parcel
import android.os.Parcelable

/**
 * desc:收藏bean
 */
class FavoriteEntity() : Parcelable {
    var _id: String? = null //id
    var fileId: String? = null //文件id

    /**
     * Reads by position only, so swapping these two reads would swap the ids.
     */
    constructor(parcel: Parcel) : this() {
        _id = parcel.readString()
        fileId = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(fileId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FavoriteEntity> {
        override fun createFromParcel(parcel: Parcel): FavoriteEntity {
            return FavoriteEntity(parcel)
        }

        override fun newArray(size: Int): Array<FavoriteEntity?> {
            return arrayOfNulls(size)
        }
    }
}
