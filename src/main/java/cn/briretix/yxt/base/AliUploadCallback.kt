package cn.briretix.yxt.base

import cn.briretix.yxt.AccountManager
import cn.briretix.yxt.dataService.DataService
import cn.briretix.yxt.logger.YXTLog
import com.alibaba.sdk.android.vod.upload.VODUploadCallback
import com.alibaba.sdk.android.vod.upload.VODUploadClient
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import java.io.File

/**
 * A web page's video going up to Aliyun VOD: each file gets the upload auth and address when it
 * starts; once up, the video is saved to the user's files (DataService.saveAli), whose answer
 * reaches the page through the "send_video_success" broadcast.
 */
class AliUploadCallback(
    private val videoId: String?,
    private val fragment: BaseWebFragment,
    private val client: VODUploadClient,
    private val auth: String?,
    private val address: String?
) : VODUploadCallback() {

    override fun onUploadStarted(uploadFileInfo: UploadFileInfo) {
        client.setUploadAuthAndAddress(uploadFileInfo, auth, address)
    }

    override fun onUploadSucceed(uploadFileInfo: UploadFileInfo) {
        DataService.getService().saveAli(AccountManager.getToken(), File(uploadFileInfo.filePath).name, videoId, 3)
    }

    override fun onUploadFailed(uploadFileInfo: UploadFileInfo, code: String?, message: String?) {
        YXTLog.e(fragment.TAG, "upload failed ${uploadFileInfo.filePath}: $code $message")
    }

    override fun onUploadProgress(uploadFileInfo: UploadFileInfo, uploadedSize: Long, totalSize: Long) {
    }

    override fun onUploadTokenExpired() {
        client.resumeWithAuth(fragment.uploadAuth)
    }

    override fun onUploadRetry(code: String?, message: String?) {
    }

    override fun onUploadRetryResume() {
    }
}
