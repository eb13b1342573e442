package com.lantara.xizhi_common.bean.homework

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel code from the constructor, so both fields travel together.
 */
@Parcelize
data class ExamDetailBean(val count: Int, val total_score: Float) : Parcelable
