package cn.briretix.yxt.business.h5

import android.net.Uri

import cn.briretix.yxt.util.ToastUtil

import com.briretix.util.Http
import com.soundcloud.android.crop.Crop

import java.io.File

/**
 * 下载照片
 */
private suspend fun RecorderFragment.downloadImg(url: String, path: String) {
    // Download progress is ignored; only the success and error outcomes act.
    Http.downloadWithProgress(url, path, object : Http.DownloadProgress {
        override fun progress(progress: Int) {
        }

        // The downloaded file goes to the crop screen, which writes its output to detailPath; the
        // result returns under request code 2457.
        override fun success() {
            val uri = Uri.fromFile(File(path))
            val detailUri = Uri.fromFile(File(detailPath))
            val crop = Crop.of(uri, detailUri)
            startActivityForResult(crop.getIntent(context), 2457)
        }

        override fun error() {
            ToastUtil.showNetErrorShort()
        }
    })
}
