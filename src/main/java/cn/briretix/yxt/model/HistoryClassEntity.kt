/*
 * Holds a page of class history records as a total count plus a list of RsEntity items, both
 * Parcelable so they can travel in an Android Parcel. Writing goes from outer to inner:
 * writeToParcel writes total, then writeTypedList hands each item to RsEntity.writeToParcel. The
 * parcel constructors, reached through the CREATOR companions, read the values back in the same
 * order. Each reader must mirror its writer field for field, because a Parcel carries no field
 * names.
 */
package cn.briretix.yxt.model

import android.os.Parcel
import android.os.Parcelable

class HistoryClassEntity() : Parcelable {

    /**
     * Written with writeValue, so a null total survives the round trip; the reader casts with as?
     * Int, which also gives null for any other value type.
     */
    var total: Int? = null
    var rs: List<RsEntity>? = null

    constructor(parcel: Parcel) : this() {
        total = parcel.readValue(Int::class.java.classLoader) as? Int
        // createTypedArrayList gives null when writeTypedList was handed a null list, so rs can
        // still be null after reading.
        rs = parcel.createTypedArrayList(RsEntity.CREATOR)
    }

    class RsEntity() : Parcelable {
        var _id: String? = null
        var duration: Int = 0
        var existClassExam: Boolean = false

        /**
         * Hashes on _id alone, matching equals, so records sharing an _id collapse into one entry
         * in sets and maps; a null _id hashes to 0.
         */
        override fun hashCode(): Int {
            return if (_id == null) 0 else _id?.hashCode()!!
        }

        /**
         * Two RsEntity objects are equal when their _id values match, including when both are
         * null; any other type falls back to identity comparison.
         */
        override fun equals(other: Any?): Boolean {
            if (other is RsEntity) {
                return _id == other._id
            }
            return super.equals(other)
        }

        var userCount: Int = 0
        var userCS: Int = 0
        var orgId: Int = 0
        var fileId: String? = null
        var fileOId: String? = null
        var liveclass: String? = null
        var teacher: Int = 0
        var teacherName: String? = null
        var assistant: Int = 0
        var shortDesc: String? = null
        var longDesc: String? = null
        var createTime: Long = 0
        var totalCount: Int = 0
        var speakerCount: Int = 0
        var listenerCount: Int = 0
        var __v: Int = 0

        var fileCommon: FileCommon? = null

        var favoriteInfo: FavoriteEntity? = null

        /**
         * Reads fields in exactly the order writeToParcel writes them; existClassExam is rebuilt
         * from a byte, and any non-zero byte reads as true.
         */
        constructor(parcel: Parcel) : this() {
            _id = parcel.readString()
            duration = parcel.readInt()
            existClassExam = parcel.readByte() != 0.toByte()
            userCount = parcel.readInt()
            userCS = parcel.readInt()
            orgId = parcel.readInt()
            fileId = parcel.readString()
            fileOId = parcel.readString()
            liveclass = parcel.readString()
            teacher = parcel.readInt()
            teacherName = parcel.readString()
            assistant = parcel.readInt()
            shortDesc = parcel.readString()
            longDesc = parcel.readString()
            createTime = parcel.readLong()
            totalCount = parcel.readInt()
            speakerCount = parcel.readInt()
            listenerCount = parcel.readInt()
            __v = parcel.readInt()
            fileCommon = parcel.readParcelable(FileCommon::class.java.classLoader)
            favoriteInfo = parcel.readParcelable(FavoriteEntity::class.java.classLoader)
        }

        /**
         * Booleans go out as a single byte, 1 or 0; a new field must be added at the same position
         * here and in the parcel constructor.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_id)
            parcel.writeInt(duration)
            parcel.writeByte(if (existClassExam) 1 else 0)
            parcel.writeInt(userCount)
            parcel.writeInt(userCS)
            parcel.writeInt(orgId)
            parcel.writeString(fileId)
            parcel.writeString(fileOId)
            parcel.writeString(liveclass)
            parcel.writeInt(teacher)
            parcel.writeString(teacherName)
            parcel.writeInt(assistant)
            parcel.writeString(shortDesc)
            parcel.writeString(longDesc)
            parcel.writeLong(createTime)
            parcel.writeInt(totalCount)
            parcel.writeInt(speakerCount)
            parcel.writeInt(listenerCount)
            parcel.writeInt(__v)
            parcel.writeParcelable(fileCommon, flags)
            parcel.writeParcelable(favoriteInfo, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        val isExpire: Boolean
            get() {
                return false
            }

        val isFavorite: Boolean
            get() {
                // A record counts as a favorite whenever favoriteInfo is present, whatever that
                // object contains.
                return favoriteInfo != null
            }

        companion object CREATOR : Parcelable.Creator<RsEntity> {
            override fun createFromParcel(parcel: Parcel): RsEntity {
                return RsEntity(parcel)
            }

            override fun newArray(size: Int): Array<RsEntity?> {
                return arrayOfNulls(size)
            }
        }

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(total)
        parcel.writeTypedList(rs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HistoryClassEntity> {
        override fun createFromParcel(parcel: Parcel): HistoryClassEntity {
            return HistoryClassEntity(parcel)
        }

        override fun newArray(size: Int): Array<HistoryClassEntity?> {
            return arrayOfNulls(size)
        }
    }


}
