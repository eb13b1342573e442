package cn.briretix.yxt.business.h5

import android.content.Intent
import android.text.TextUtils
import android.webkit.JavascriptInterface

import cn.briretix.yxt.AccountManager
import cn.briretix.yxt.R
import cn.briretix.yxt.SingleUrlGetter
import cn.briretix.yxt.base.BaseWebFragment
import cn.briretix.yxt.logger.YXTLog
import cn.briretix.yxt.util.ToastUtil
import cn.briretix.yxt.view.LoadingDialog
import cn.briretix.yxt.view.progressDialog

import com.briretix.util.Http

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.io.File
import java.io.IOException

class HomeworkFragment : BaseWebFragment() {
    var myDialog: LoadingDialog? = null
    var downLoadInfoArray: JSONArray? = null

    var pigaiType: String? = null
    var pigaiUrl: String? = null
    var pigaiFileId: String? = null
    var zyId: String? = null
    var pgDuration: Long = 0
    var videoStatus: String? = null
    var zyStatus: Int = 0//作业状态
    var studentId: Int = 0

    var evaluate_score = 0 // 教师评分
    var evaluate_comment:String?=null // 教师评语
    var evaluate_label = 0 // 教师标签


    /**
     * Called from the page with a JSON array read by position: 0 file list, 1 url, 2 type, 4 zyId,
     * 5 file id, 6 callback name, 7 duration, 8 label, 9 score, 10 comment, 12 status, 13 student
     * id, 14 video status. Any parse error is logged and nothing is downloaded.
     */
    @JavascriptInterface
    fun downloadThreadFile(params: String) {
        // Reset first so a repeated call starts from the first file and does not keep image paths
        // from the previous call.
        downIndex = 0
        image_array=null
        try {
            val jsonArray = JSONArray(params)
            //解析出要下载的图片和文件信息
            val imageArr = JSONArray(jsonArray.get(0).toString())
            val length = imageArr.length()
            if (length > 0) {
                for (i in 0 until length) {
                    val obj = imageArr.get(i) as JSONObject
                    val type = obj.optString("type").toString()
                    // Only "img" entries go into image_array; with none it stays null and the
                    // image extra is left off the intent.
                    if (type == "img") {
                        if (image_array == null) {
                            image_array = JSONArray()
                        }
                        image_array?.put(obj.opt("ossPath"))
                    }
                }
            }
            downLoadInfoArray = JSONArray(jsonArray.get(0).toString())
            pigaiUrl = jsonArray.get(1).toString()
            pigaiType = jsonArray.get(2).toString()
            zyId = jsonArray.get(4).toString()
            pigaiFileId = jsonArray.get(5).toString()
            pigaiCb = jsonArray.get(6).toString()

            //人工批改信息
            var evaluate_label_str = jsonArray.optString(8, "0")
            evaluate_label = evaluate_label_str.toInt()

            var evaluate_score_str = jsonArray.optString(9, "")
            if (TextUtils.isEmpty(evaluate_score_str)) {
                // An empty score is sent on as 200.
                evaluate_score = 200
            } else {
                evaluate_score = evaluate_score_str.toInt()
            }
            evaluate_comment = jsonArray.optString(10, "")
            // A missing status is sent on as 12.
            zyStatus = jsonArray.optInt(12, 12)
            studentId = jsonArray.optInt(13)
            // Trailing entries are optional: video status needs at least 15 entries, duration
            // needs more than 7.
            if (jsonArray.length()>=15){
                videoStatus=jsonArray.optString(14)
            }

            if (jsonArray.length() > 7) {
                pgDuration = jsonArray.getLong(7)
            }

            myDialog = progressDialog.getMyDialog(context, R.string.loading, true)
            myDialog?.show()
            contralDownLoad(downIndex)
        } catch (e: Exception) {
            YXTLog.e(TAG, e.toString())
        }
    }

    var image_array: JSONArray? = null

    var downIndex = 0
    /**
     * Files are fetched one at a time: each success increments downIndex and calls back here, so
     * index equal to the list length means every file is done.
     */
    fun contralDownLoad(index: Int) {
        if (downLoadInfoArray!!.length() == 0) {
            myDialog?.dismiss()
            return
        }
        //下完了
        if (index == downLoadInfoArray!!.length()) {
            myDialog!!.dismiss()

            // Other types hand the folder back to the page through the named callback; "pizhu"
            // opens CheckHomeWorkActivity instead.
            if (pigaiType != PI_ZHU) { //如果不是拍照批改
                mBaseBinding.webView.evaluateJavascript("javascript:window.__record_callback(\"" + pigaiCb
                        + "\",[\"" + pathList[0] + "\"]);", null)
            }
            if (pigaiType == PI_ZHU){ //如果是拍照批改
                goToCheckHomeWork() //跳转到作业详情页面
            }
        } else {
            try {
                val itemArr = JSONObject(downLoadInfoArray!!.get(index).toString())
                val name = itemArr.optString("name")
                val url = itemArr.optString("url")
                // The name comes from the page; one that resolves outside pathList[0] stops the
                // chain, so later entries are not fetched.
                if (!isInsideFolder(pathList[0], name)) {
                    YXTLog.e(TAG, "invalid file name: $name")
                    return
                }
                downLoadZy(url, pathList[0] + name)
            } catch (e: JSONException) {
                YXTLog.e(TAG, e.toString())
            }
        }
    }

    /**
     * Canonical paths resolve ".." and links. base and name are joined with no separator, so base
     * is expected to end with one. Example: "/a/b/" with "../c" gives "/a/c", which is not under
     * "/a/b/", so it is rejected. A name resolving to base itself is also rejected, and an
     * IOException gives false.
     */
    private fun isInsideFolder(base: String, name: String): Boolean {
        return try {
            val baseDir = File(base).canonicalFile
            val target = File(base + name).canonicalFile
            target.path.startsWith(baseDir.path + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    var isZYJ: Boolean = false

    /**
     * Returns null when no user id is available.
     */
    override fun getUrl(): String? {
        val userId = AccountManager.getUserId() ?: return null
        val userType = AccountManager.getUserInfo()?.userTypeString()
        return SingleUrlGetter.Builder().localUrl().appType("nhomework")
                .hasNavigationBack()
                .userType(userType)
                .userId(userId)
                .androidVersion(SingleUrlGetter.getVersion())
                .toString()
    }

    /**
     * Extra keys match the companion constants.
     */
    fun goToCheckHomeWork(){
        var intent= Intent()
        intent.putExtra("plist_path",pathList[0])
        if (image_array!=null){
            intent.putExtra("image_path_list",image_array.toString())
        }
        intent.putExtra("zyId",zyId)
        intent.putExtra("pigai_cb",pigaiCb)
        intent.putExtra("pizhu_file_id",pigaiFileId)
        intent.putExtra("pizhu_url",pigaiUrl)
        intent.putExtra("is_zyj",isZYJ)
        intent.putExtra("pg_duration",pgDuration)
        intent.putExtra("evaluate_label",evaluate_label)
        intent.putExtra("evaluate_score",evaluate_score)
        intent.putExtra("evaluate_comment",evaluate_comment)
        intent.putExtra("zy_status",zyStatus)
        intent.putExtra("student_id",studentId)
        if (!TextUtils.isEmpty(videoStatus)){
            intent.putExtra("video_status",videoStatus)
        }


        // the marking screen comes with its own part of the SDK: opened by name
        intent.setClassName(requireActivity(), "cn.briretix.yxt.pizhu.CheckHomeWorkActivity")
        startActivity(intent)
    }

    /**
     * The download runs on a new thread; its outcome goes back to the UI thread: the next file, or
     * on error the dialog dismissed and the toast, which ends the chain.
     */
    fun downLoadZy(url: String, path: String) {
        Thread {
            Http.downloadWithProgress(url, path, object : Http.DownloadProgress {
                override fun progress(progress: Int) {}
                override fun success() {
                    downIndex++
                    // the next download, or the page's callback, starts from the UI thread
                    requireActivity().runOnUiThread { contralDownLoad(downIndex) }
                }

                override fun error() {
                    requireActivity().runOnUiThread {
                        myDialog!!.dismiss()
                        ToastUtil.showNetErrorShort()
                    }
                }
            })
        }.start()
    }

    val PI_ZHU = "pizhu"

    companion object {
        const val TAG = "HomeworkFragment"
        const val PLIST_PATH = "plist_path"
        const val PIGAI_CB = "pigai_cb"
        const val ZY_STATUS = "zy_status"
        const val STUDENT_ID = "student_id"

        const val IMAGE_PATH_LIST = "image_path_list"
        const val HOEEWORK_ID = "zyId"
        const val PIZHU_SUCC = "pizhu_succ"
        const val PIZHU_URL = "pizhu_url"
        const val PIZHU_FILE_ID = "pizhu_file_id"
        const val CLOSE_CHECK_HOMEWORK = "close_check_homework"
        const val IS_ZYJ = "is_zyj"
        const val PGDURATION = "pg_duration"
        const val EVALUATE_SCORE = "evaluate_score"
        const val EVALUATE_COMMENT = "evaluate_comment"
        const val EVALUATE_LABEL = "evaluate_label"

        fun newInstance(): HomeworkFragment = HomeworkFragment()
    }
}
