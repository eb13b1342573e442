/*
 * Downloads an image to path on the IO dispatcher, then opens a crop screen on the main side with
 * request code 2457 if the download succeeded, or shows a network-error toast if it failed. The
 * progress callback stays empty because the outcome is reported only after the download returns.
 */
package cn.briretix.yxt.business.h5

import android.net.Uri

import cn.briretix.yxt.util.ToastUtil

import com.briretix.util.Http
import com.soundcloud.android.crop.Crop

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 下载照片
 */
suspend fun RecorderFragment.downloadImgTask(url: String, path: String) {
    val outcome = object : Http.DownloadProgress {
        override fun progress(progress: Int) {
        }

        override fun success() {
            // The freshly downloaded file is the crop source, and detailPath is where the cropped
            // image is written.
            val uri = Uri.fromFile(File(path))
            val detailUri = Uri.fromFile(File(detailPath))
            val crop = Crop.of(uri, detailUri)
            startActivityForResult(crop.getIntent(context), 2457)
        }

        override fun error() {
            ToastUtil.showNetErrorShort()
        }
    }
    // The download blocks: it runs off the main thread, its outcome back on it.
    if (withContext(Dispatchers.IO) { Http.download(url, path) }) outcome.success() else outcome.error()
}
