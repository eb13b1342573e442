/*
 * Reports async results: data on success, or a nullable code and message on error.
 */
package com.lantara.xizhi_common.base

import androidx.annotation.Keep

@Keep
interface AsyncCallback<T> {
    fun onSuccess(data: T)

    fun onError(code: Int?, msg: String?)
}
