/*
 * Uploads local files to Qiniu storage through one shared UploadManager, using either callbacks or
 * an RxJava Observable. The callback form connects an optional listener and cancel signal to the
 * SDK's upload options and reports the outcome when the upload completes. The Observable form
 * wraps the callback form and turns its callbacks into stream events.
 */
package com.lantara.xizhi_common.utils

import android.util.Log
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCancellationSignal
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.lantara.xizhi_common.bean.upload.QiniuToken
import io.reactivex.Observable
import java.io.File

object QiniuManager {
    /**
     * Created on the first upload and reused by every later one, so changes to this configuration
     * affect all callers.
     */
    private val mUploadManager: UploadManager by lazy {
        val configuration = Configuration.Builder()
            .connectTimeout(10)
            .useHttps(true)
            .responseTimeout(60)
            .zone(FixedZone.zone2) //华南七牛服务器
            .build()
        UploadManager(configuration)
    }

    fun upload(
        file: File,
        userKey: String?,
        token: String?,
        listener: UploadListener?,
        cancelSignal: CancelSignal? = null
    ) {
        // Progress is forwarded only when a listener is given; with no cancel signal the check
        // returns false, so the upload is never cancelled.
        val uploadOptions = UploadOptions(
            null, null, false,
            UpProgressHandler { _, percent -> listener?.onProgress(percent) },
            UpCancellationSignal { cancelSignal?.cancel() ?: false }
        )
        LogUtil.d("upload: ${file.name}")
        // the file name is used as the storage key
        mUploadManager.put(
            file, file.name, token, UpCompletionHandler { key, info, response ->
                if (listener != null) {
                    if (info.isOK) {
                        // The URL comes from the "url" field of the response JSON; if the response
                        // is null, onSuccess still runs, with an empty string.
                        listener.onSuccess(response?.optString("url") ?: "")
                    } else {
                        Log.e(javaClass.simpleName, info.error)
                        listener.onError(info.error)
                    }
                }
            }, uploadOptions
        )
    }

    /**
     * Each progress callback emits an event. A successful upload then emits UploadProgress(100.0,
     * url) and completes, and a failed one ends the stream with a RuntimeException carrying the
     * SDK error.
     */
    fun upload(file: File, qiniuToken: QiniuToken): Observable<UploadProgress> {
        return Observable.create<UploadProgress> { emitter ->
            upload(file, qiniuToken.key, qiniuToken.token, object : UploadListener {
                // This one instance is updated and re-emitted for every progress callback, and its
                // url stays null.
                val uploadProgress = UploadProgress(0.0, null)
                override fun onSuccess(url: String) {
                    emitter.onNext(UploadProgress(100.0, url))
                    emitter.onComplete()
                }

                override fun onError(msg: String) {
                    emitter.onError(RuntimeException(msg))
                }

                override fun onProgress(percent: Double) {
                    uploadProgress.percent = percent
                    emitter.onNext(uploadProgress)
                }
            })
        }
    }

    interface UploadListener {
        fun onSuccess(url: String)
        fun onError(msg: String)
        fun onProgress(percent: Double)
    }

    interface CancelSignal {
        fun cancel(): Boolean
    }

    data class UploadProgress(var percent: Double?, var url: String?)
}
