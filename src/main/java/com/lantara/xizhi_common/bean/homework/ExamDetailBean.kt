package com.lantara.xizhi_common.bean.homework

import android.os.Parcel
import android.os.Parcelable

/**
 * Both fields travel together through a Parcel (written by hand: the Parcelize compiler plugin is
 * Gradle-only).
 */
data class ExamDetailBean(val count: Int, val total_score: Float) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
        parcel.writeFloat(total_score)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ExamDetailBean> {
        override fun createFromParcel(parcel: Parcel) = ExamDetailBean(parcel.readInt(), parcel.readFloat())

        override fun newArray(size: Int): Array<ExamDetailBean?> = arrayOfNulls(size)
    }
}
