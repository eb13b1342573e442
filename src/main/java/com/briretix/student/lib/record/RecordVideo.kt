/*
 * Opens the recording screen for a result, then compresses each recorded video into a new file,
 * one at a time. The path from onActivtyResult becomes a VideoFile whose destination comes from
 * FileUtil; it is reported through onSuccess and then queued, and mCurVideoFile marks the job that
 * is running. Compression runs synchronously on an io thread, while progress (100 on success, -1
 * on failure or cancel) reaches Callback.onCompress on the main thread, and each finished or
 * failed job starts the next. Jobs are cancelled through the cancle flag, which is read at each
 * progress report.
 */
package com.briretix.student.lib.record

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import cn.briretix.yxt.record.compress.VideoCompress
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.LinkedList

/**
 * 录制视频工具类
 */
class RecordVideo {
    var mActivity: Activity? = null
    var mCallback: Callback? = null
    var mCurVideoFile: VideoFile? = null
    var needCompress = false
    var mMaxLength = 5
    var mCompressVideosQueue = LinkedList<VideoFile>()

    /**
     * 加入转码队列
     * @param activity activity
     * @param videoFile 文件
     */
    fun execute(activity: Activity, videoFile: VideoFile) {
        // contains uses VideoFile.equals, which also compares progress, so a job is skipped only
        // if one with the same path pair and progress is already waiting.
        if (!mCompressVideosQueue.contains(videoFile)) {
            mCompressVideosQueue.add(videoFile)
        }
        compress(activity)
    }

    fun createVideoFile(path: String): VideoFile {
        // mActivity is only set by the execute overloads that open the recording screen, so
        // calling this before them throws.
        return VideoFile(path, FileUtil.getVideoFilePath(mActivity!!), 0)
    }

    private fun compress(activity: Activity) {
        // Only one job runs at a time, and a queued job starts when the running one reports 100 or
        // -1.
        if (mCurVideoFile != null) {
            return
        }
        val videoFile = mCompressVideosQueue.poll() ?: return
        mCurVideoFile = videoFile
        Observable.create<VideoFile> { emitter ->
            val isSuccess = VideoCompress.copressVideoLowSync(
                videoFile.srcPath,
                videoFile.destPath,
                object : VideoCompress.CompressListener {
                    override fun onStart() {
                    }

                    override fun onSuccess() {
                    }

                    override fun onFail() {
                    }

                    override fun onProgress(percent: Float) {
                        videoFile.run {
                            // Checked at each progress report, so a cancel takes effect at the
                            // next report, not at once.
                            if (cancle) {
                                VideoCompress.cancleTask()
                                videoFile.run {
                                    videoFile.progress = -1
                                    emitter.onNext(videoFile)
                                }
                                return
                            }
                            progress = percent.toInt()
                            emitter.onNext(this)
                        }
                    }

                })
            if (isSuccess) {
                videoFile.apply {
                    progress = 100
                    emitter.onNext(this)
                }
                emitter.onComplete()
            } else {
                videoFile.apply {
                    progress = -1
                    emitter.onNext(this)
                }
                emitter.onError(Exception("转化异常"))
            }
        }.subscribeOn(Schedulers.io())
            // delayError: the terminal -1 must reach the callback before the error ends the stream
            .observeOn(AndroidSchedulers.mainThread(), true)
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity as LifecycleOwner)))
            .subscribe(object : Observer<VideoFile> {
                override fun onComplete() {
                    // Clears the mark only if no newer job has taken its place.
                    if (mCurVideoFile === videoFile) mCurVideoFile = null
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: VideoFile) {

                    mCallback?.apply {
                        onCompress(t)
                    }
                    // Identity check: only the job still marked as running may start the next one,
                    // so a late event from an older stream does nothing.
                    if ((t.progress == 100 || t.progress == -1) && t === mCurVideoFile) {
                        // 进行下一个
                        mCurVideoFile = null
                        compress(activity)
                    }

                }

                override fun onError(e: Throwable) {
                    if (mCurVideoFile === videoFile) mCurVideoFile = null
                }

            })
    }

    /**
     * 跳转录视频页面
     * @param activity
     * @param callback
     */
    fun execute(activity: Activity, callback: Callback) {
        mActivity = activity
        mCallback = callback
        val intent = Intent(activity, RecorderVideoActivity::class.java)
        intent.putExtra("RECORD_EXTEA_MAX_LENGTH", mMaxLength)
        // 273 is the request code that onActivtyResult expects.
        activity.startActivityForResult(intent, 273)
    }

    /**
     * 跳转录视频页面
     * @param fragment
     * @param callback
     */
    fun execute(fragment: Fragment, callback: Callback) {
        mActivity = fragment.activity as Activity
        mCallback = callback
        val intent = Intent(mActivity, RecorderVideoActivity::class.java)
        intent.putExtra("RECORD_EXTEA_MAX_LENGTH", mMaxLength)
        fragment.startActivityForResult(intent, 273)
    }

    fun onActivtyResult(requestCode: Int, data: Intent?) {
        // The result code is not looked at, so any return with data and a path counts as a
        // recording.
        if (requestCode == 273 && data != null && mCallback != null) {
            val videoPath = data.getStringExtra("RECORD_EXTEA_PATH")
            videoPath?.apply {
                val videoFile = createVideoFile(this)
                mCallback?.onSuccess(videoFile)
                // mActivity here is the one saved when the screen was opened, and it also scopes
                // the compression stream.
                execute(mActivity!!, videoFile)
            }
        }
    }

    interface Callback {
        fun onSuccess(videoFile: VideoFile)
        fun onCompress(videoFile: VideoFile)
        fun onCompressMultiSucess(paths: MutableList<VideoFile>)
    }

    /**
     * 判读是否有未完成的压缩任务
     */
    fun hasCompressTask(): Boolean = (mCurVideoFile != null) || (mCompressVideosQueue.size != 0)

    /**
     * 关闭所有任务
     */
    fun closeAllCompress() {
        // The running job stops at its next progress report, while waiting jobs are flagged and
        // dropped from the queue.
        mCurVideoFile?.apply {
            cancle = true;
        }
        mCompressVideosQueue.forEach {
            it.cancle = true
        }
        mCompressVideosQueue.clear()
    }

    /**
     * 取消指定的压缩任务
     * @param path 任务目标地址
     */
    fun cancleCompress(path: String) {
        mCurVideoFile?.apply {
            if (TextUtils.equals(path, this.destPath)) {
                cancle = true
            }
        }
        // A waiting match is only flagged and stays queued, so it is polled as usual and stopped
        // at its first progress report.
        mCompressVideosQueue.forEach {
            if (TextUtils.equals(path, it.destPath)) {
                it.cancle = true
            }
        }
    }

    /**
     * 添加一个回调监听
     */
    fun addCallback(callback: Callback): RecordVideo {
        // Replaces any callback set earlier and returns this for chaining, like maxLength and
        // needCompress.
        mCallback = callback
        return this
    }

    /**
     * 最长录制时间
     * @param length
     */
    fun maxLength(length: Int): RecordVideo {
        mMaxLength = length
        return this
    }

    /**
     * 录制后需要压缩
     */
    fun needCompress(): RecordVideo {
        needCompress = true
        return this
    }
}
