/*
 * Uploads a homework zip as a multipart form with its duration, size, upload time and the
 * fragment's hasMedia and refFiles. It then returns the server response as JSON to the host
 * activity under a key chosen by assignUpime, and the activity is finished in every case.
 */
package cn.briretix.yxt.business.h5

import android.app.Activity
import android.content.Intent

import cn.briretix.yxt.api.RetrofitHelper
import cn.briretix.yxt.api.response.isSuccessful

import com.google.gson.Gson

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * 上传作业
 */
suspend fun RecorderFragment.newZyInsertUpimeTask(zipPath: String?, zipDuration: Int, zipSize: Int, assignUpime: Boolean) {
    try {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("zip", "zip", File(zipPath).asRequestBody("application/zip".toMediaTypeOrNull()))
                .addFormDataPart("duration", "$zipDuration")
                .addFormDataPart("size", "$zipSize")
                .addFormDataPart("fileName", "")
                .addFormDataPart("createAt", System.currentTimeMillis().toString() + "")
                .addFormDataPart("hasMedia", "$hasMedia")
                .addFormDataPart("refFiles", "$refFiles")
                .build()
        val rs = RetrofitHelper.yxtService.uploadZuoyeUpime(body)
        // On an unsuccessful response no result is set, but the finally block still finishes the
        // activity.
        if (rs.isSuccessful) {
            if (assignUpime) {
                activity?.run {
                    val intent = Intent()
                    intent.putExtra("assignUpimeResult", Gson().toJson(rs))
                    setResult(Activity.RESULT_OK, intent)
                }
            } else {
                activity?.run {
                    val intent = Intent()
                    intent.putExtra("zyUpimeResult", Gson().toJson(rs))
                    setResult(Activity.RESULT_OK, intent)
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Any exception, including one thrown when File is given a null zipPath, ends as a
        // cancelled result.
        activity?.setResult(Activity.RESULT_CANCELED)
    } finally {
        // This runs after success, an unsuccessful response or an exception, so the screen always
        // closes.
        activity?.finish()
    }
}
