/*
 * Uploads local files through QiniuManager: each upload first fetches a Qiniu token for its TYPE,
 * renames the file, then passes both to QiniuManager.upload. A single upload exposes either the
 * whole progress stream or only the url, and list uploads chain single uploads one after another,
 * collecting urls in the list's order. Work is subscribed on the io scheduler and results are
 * observed on the Android main thread.
 */
package com.lantara.xizhi_common.utils

import com.blankj.utilcode.util.FileUtils
import com.lantara.xizhi_common.bean.upload.QiniuToken
import com.lantara.xizhi_common.net.CommonHttpServiceManager
import com.lorvora.xizhi_net.XiZhiNet
import com.lorvora.xizhi_net.dto.ResultData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.UUID

object UploadManager {
    /**
     * Emits every progress item QiniuManager.upload produces; it.data!! throws inside flatMap when
     * the token response has no data, so the subscriber receives onError.
     */
    fun uploadWithProgress(file: File, type: TYPE): Observable<QiniuManager.UploadProgress> =
            getQiniuToken(type)
                    .flatMap { QiniuManager.upload(renameFile(file), it.data!!) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())


    fun upload(file: File, type: TYPE): Observable<String> =
            getQiniuToken(type)
                    .flatMap { QiniuManager.upload(renameFile(file), it.data!!) }
                    .flatMap {
                        // Only items that carry a url are passed on, as plain strings; all others
                        // are dropped.
                        if (it.url != null)
                            Observable.just(it.url!!)
                        else Observable.empty<String>()
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    private fun getQiniuToken(type: TYPE): Observable<ResultData<QiniuToken>> {
        with(CommonHttpServiceManager.mCommonService) {
            val t = when (type) {
                // All three types send the same "Token <current token>" value and differ only in
                // which service call issues the upload token.
                TYPE.AVATAR -> getQiniuTokenForAvatar("Token ${XiZhiNet.getInstance().token}")
                TYPE.FEEDBACK -> getQiniuTokenForFeedback("Token ${XiZhiNet.getInstance().token}")
                TYPE.SUBJECT_PIC -> getQiniuTokenForUserAnswer("Token ${XiZhiNet.getInstance().token}")
            }
            return t.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }

    // Uploads the files one after another, collecting the resulting urls in order
    private fun upload(fileList: List<File>, position: Int,
                       urlList: MutableList<String>, type: TYPE): Observable<List<String>> {
        // fileList[position] is read as soon as this is called, so an empty list throws
        // IndexOutOfBoundsException before any Observable exists.
        return upload(fileList[position], type)
                .flatMap {
                    // The same urlList is passed down every recursive call, so urls accumulate in
                    // file order.
                    urlList.add(it)
                    // Three files run upload at 0, 1 and 2 and emit urlList once with three urls;
                    // if an upload yields no url, later files are never started and nothing is
                    // emitted.
                    if (position == fileList.size - 1) {
                        Observable.just(urlList)
                    } else {
                        upload(fileList, position + 1, urlList, type)
                    }
                }
    }

    fun uploadAllByPath(pathList: List<String>, type: TYPE): Observable<List<String>> {
        val fileList = mutableListOf<File>()
        pathList.forEach {
            fileList.add(File(it))
        }
        return uploadAllByFile(fileList, type)
    }

    fun uploadAllByFile(fileList: List<File>, type: TYPE): Observable<List<String>> {
        // Starts at index 0 with a fresh list, so separate calls never share results.
        return upload(fileList, 0, mutableListOf(), type)
    }

    // Renames the file to <username or random UUID>_<timestamp>.<extension>
    private fun renameFile(file: File): File {
        // Username u1 and photo.jpg give u1_<millis>.jpg; with no username, a random UUID takes
        // its place.
        val newName =
                (UserManager.getUsername() ?: UUID.randomUUID().toString()) + "_" + System.currentTimeMillis()
                        .toString()
        val oldNameArr = file.name.split(".")
        // The text after the last dot is the extension; a name with no dot, such as README,
        // becomes u1_<millis>.README.
        val extension = oldNameArr[oldNameArr.size - 1]
        val newFileName = "$newName.$extension"
        FileUtils.rename(file, newFileName)

        // The returned File is built from the parent directory and the new name.
        return File("${file.parent}${File.separator}$newFileName")
    }

    enum class TYPE {
        AVATAR,
        FEEDBACK,
        SUBJECT_PIC
    }
}
