/*
 * Hosts a recording page in a WebView and exposes this fragment to the page as upimeBridge, so the
 * page can record MP3 audio, read and write local files, pick pictures and finally hand over a zip
 * to upload. The page drives the flow: prepareRecord, then startRecord and stopRecord, while
 * RecorderHandler polls the page for the record time once a second. zzip or readyUploadP403 ends
 * in uploadP403, which picks one of four upload routes from the arguments read in onCreate.
 * onPause and onResume pause and resume recording through the page, and every upload route that is
 * shown finishes the host activity.
 */
package cn.briretix.yxt.business.h5

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Base64
import android.webkit.JavascriptInterface

import androidx.lifecycle.lifecycleScope

import cn.briretix.yxt.AccountManager
import cn.briretix.yxt.R
import cn.briretix.yxt.SingleUrlGetter
import cn.briretix.yxt.api.RetrofitHelper
import cn.briretix.yxt.api.response.isSuccessful
import cn.briretix.yxt.base.BaseWebFragment
import cn.briretix.yxt.logger.YXTLog
import cn.briretix.yxt.util.ToastUtil
import cn.briretix.yxt.view.LoadingDialog

import com.czt.mp3recorder.MP3Recorder
import com.google.gson.Gson
import com.briretix.plasoliveclassandroidsdk.util.CommUtil
import com.briretix.plasoliveclassandroidsdk.util.ImageUtil
import com.briretix.util.Http
import com.briretix.util.IOStream
import com.briretix.util.ZIP

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.lang.ref.WeakReference

import kotlin.text.Charsets

import kotlinx.coroutines.launch

import net.evtatec.image.picturelib.PictureFrom
import net.evtatec.image.picturelib.exception.CameraOpenException
import net.evtatec.image.picturelib.listener.OnPicturePickListener

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * H5 录制页面，通过 upimeBridge 向网页提供录音、文件读写与上传接口
 */
class RecorderFragment : BaseWebFragment() {
    private var teacherId: Int? = null
    private var teacherName: String? = null
    private var groupId: Int? = null
    private var topic: String? = null
    /**
     * Set from the page through setUploadOption and sent only by the uploadQA follow-up branch.
     */
    var hasMedia = false
    /**
     * Set by setUploadOption and sent as its JSON text by uploadQA; it stays null until the page
     * calls that method.
     */
    var refFiles: JSONArray? = null
    private var qaId: Int? = null
    private var dirId: String? = null
    private var studentId: Int? = null
    private var zyId: String? = null
    /**
     * True only when a non-empty zyImagePath argument was given; it gates copyZyImage and sends
     * uploads to newZyInsertUpime.
     */
    private var isRecordZyUpime = false
    private var isAssignUpime = false
    private var isPunchClock = false
    private var workPath: String? = null
    private var fileId: String? = null
    private var mp3Recorder: MP3Recorder? = null
    /**
     * Created in init; startRecord, stopRecord and getRecordTime all use it, so the bridge must
     * not be called before init runs.
     */
    private lateinit var handler: RecorderHandler
    /**
     * Set by onPause when it paused a running recording, and cleared by onResume once recording is
     * started again.
     */
    private var shouldRestoreRecorder: Boolean = false
    private var isPageLoaded: Boolean = false
    private var hasContent = false
    private var zyImagePath: String? = null
    override val TAG: String? = RecorderFragment::class.java.simpleName
    /**
     * True while the gallery or camera is open, so that onPause does not pause the recording for
     * that trip away.
     */
    private var isChoosingPicture = false
    /**
     * Set by downloadImg, and read in onActivityResult to process that image.
     */
    var detailPath: String? = null
    var dialog: LoadingDialog? = null


    /**
     * Defaults to answer; only the ask factory writes a qaType argument, so fragments built by the
     * other factories keep this value.
     */
    private var qaType = QA_TYPE_ANSWER
    /**
     * Both callbacks clear isChoosingPicture before anything else, so a later onPause works
     * normally again.
     */
    var mPicturePickListener: OnPicturePickListener = object : OnPicturePickListener {
        override fun onSuccess(pictures: List<String?>) {
            isChoosingPicture = false
            process(pictures)
        }

        override fun onError(e: Exception) {
            e.printStackTrace()
            isChoosingPicture = false
            // Only a camera failure gets special handling; other errors are printed and then
            // ignored.
            if (e is CameraOpenException) {
                //打开相机失败
                lifecycleScope.launch {
                    cameraOpenErrorTask()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 when a key is missing, so with arguments present these Int
        // fields become 0 rather than null; for example, replyOrQuote with a null qaId leads to
        // qaId 0.
        teacherId = arguments?.getInt("teacherId")
        teacherName = arguments?.getString("teacherName")
        groupId = arguments?.getInt("groupId")
        topic = arguments?.getString("topic")
        qaType = arguments?.getInt("qaType", qaType) ?: qaType
        qaId = arguments?.getInt("qaId")
        dirId = arguments?.getString("dirId")
        studentId = arguments?.getInt("studentId")
        zyId = arguments?.getString("zyId")
        fileId = arguments?.getString("fileId")
        // Creates a new directory stamped with the current time on each create, so each fragment
        // instance records into its own folder.
        workPath = getWorkPath()
        zyImagePath = arguments?.getString("zyImagePath")
        // An image path turns on the mode where that image is copied into the record folder and
        // drawn on the page.
        if (!TextUtils.isEmpty(zyImagePath)) {
            isRecordZyUpime = true
        }
        // daka sets both flags, which routes the upload to punchClockUpime; assignUpime sets only
        // the first, which routes it to newZyInsertUpime.
        isAssignUpime = arguments?.getBoolean("assignUpime") ?: false
        isPunchClock = arguments?.getBoolean("punch_clock") ?: false
    }

    override fun init() {
        super.init()
        // Registers the whole fragment, so every @JavascriptInterface method in this class can be
        // called from page script.
        mBaseBinding.webView.addJavascriptInterface(this, "upimeBridge")
        // Bound to the main looper, so the record-time polling runs on the UI thread even though
        // bridge calls arrive on another thread.
        handler = RecorderHandler(this, Looper.getMainLooper())
    }

    override fun getUrl(): String {
        var url = SingleUrlGetter.recorderUrl(AccountManager.getUserInfo()?.userTypeString())
        // Appends with &, so it relies on the URL from recorderUrl already having a query string.
        if (AccountManager.getUserInfo()?.isTeacher() == true && CommUtil.isPad(context)) { //适配pad老师端
            url += "&deviceType=androidPad"
        }
        return url
    }

    override fun onWebPageFinished(url: String?) {
        super.onWebPageFinished(url)
        isPageLoaded = true
    }

    private fun initRecorder() {

        if (fileId == null) {
            mBaseBinding.webView.evaluateJavascript(
                "javascript:window.recorderInit('" + workPath + "')",
                null
            )
        } else {
            mBaseBinding.webView.evaluateJavascript(
                "javascript:window.recorderInit('" + workPath + "','" + fileId + "')",
                null
            )
        }

    }

    @JavascriptInterface
    fun recorderInit(result: String) {
        // Bridge methods run off the UI thread, and evaluateJavascript must be called on the UI
        // thread, so the callback is posted there.
        requireActivity().runOnUiThread {
            try {
                val array = JSONArray(result)
                // The page passes a JSON array whose first item is the error code; it is passed
                // back unchanged, and a parse failure sends no callback at all.
                val errorCode = array.getString(0)
                val param = JSONObject()
                if (!TextUtils.isEmpty(workPath)) {
                    param.put("recordDirPath", workPath)
                }
                if (!TextUtils.isEmpty(fileId)) {
                    param.put("fileId", fileId)
                }
                //err, workPath
                mBaseBinding.webView.evaluateJavascript(
                    "javascript:window.__record_callback(\"" + errorCode + "\"," + param + ");",
                    null
                )
            } catch (e: Exception) {
            }
        }

    }

    private fun getThumbnailPath(): String? {
        // Returns null when external storage is not available, and callers then skip the
        // thumbnail.
        val p = context?.getExternalFilesDir(null)?.absolutePath ?: return null
        return p + "/briretix/qatmp/thumbnail.jpg"
    }

    @JavascriptInterface
    fun checkPen() {
    }

    @JavascriptInterface
    fun fileExist(filePath: String): Boolean {
        return File(filePath).exists()
    }

    /**
     * Also assigns workPath itself, so the field is set even before onCreate stores the return
     * value.
     */
    private fun getWorkPath(): String? {
        val p = context?.getExternalFilesDir(null)?.absolutePath ?: return null
        val path = p + "/briretix/qatmp/" + System.currentTimeMillis()
        workPath = path
        val file = File(path)
        // Removes a plain file that already has the same name, so that mkdirs can create the
        // folder.
        if (file.exists()) {
            file.delete()
        }
        file.mkdirs()
        return file.absolutePath
    }

    @JavascriptInterface
    fun prepareRecord(recorderFile: String) {
        // Only builds the recorder for the given file; recording starts when startRecord is
        // called.
        mp3Recorder = MP3Recorder(File(recorderFile))
    }

    @JavascriptInterface
    fun startRecord(): Boolean {
        try {
            mp3Recorder?.start()
            // Starts the one-second poll; getRecordTime keeps it going only while the recorder is
            // running.
            handler.sendEmptyMessageDelayed(MSG_GET_RECORD_TIME, 1000)
            return true
        } catch (e: Exception) {
            YXTLog.e(TAG, e.toString())
            return false
        }
    }

    @JavascriptInterface
    fun contentChange() {
        hasContent = true
    }

    @JavascriptInterface
    fun scrollPosition(p: String) {
        try {
            val sp = Integer.parseInt(p)
            val position = 100 - sp
            val handleMessage = Message()
            handleMessage.what = 7
            handleMessage.obj = position
        } catch (ignore: Exception) {
        }
    }

    /**
     * Holds the fragment weakly, so pending delayed messages do not keep a destroyed fragment
     * alive; once the fragment is gone the messages do nothing.
     */
    class RecorderHandler(recorderFragment: RecorderFragment, looper: Looper) : Handler(looper) {
        val recorderFragmentRef: WeakReference<RecorderFragment> =
            WeakReference(recorderFragment)

        override fun handleMessage(handleMessage: Message) {
            super.handleMessage(handleMessage)
            when (handleMessage.what) {
                MSG_GET_RECORD_TIME -> recorderFragmentRef.get()?.getRecordTime()
            }
        }
    }

    @JavascriptInterface
    fun stopRecord() {
        // Pauses rather than stops, so a later startRecord can continue the same file; MP3Recorder
        // is only stopped in uploadP403 and onDestroy.
        mp3Recorder?.pause()
        handler.removeMessages(MSG_GET_RECORD_TIME)
    }

    @JavascriptInterface
    fun writeFileSync(name: String?, data: String) {
        writeFile(name, data)
    }

    @JavascriptInterface
    fun writeFileSyncBase64(name: String?, data: String?) {
        writeFile(name, data, true)
    }


    @JavascriptInterface
    fun getSize(file: String?): Int {
        val recordTmpPath = Uri.parse(file).path
        val f = File(recordTmpPath)
        var inputStream: FileInputStream? = null
        if (f.exists()) {
            try {
                inputStream = FileInputStream(f)
                return inputStream.available()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                IOStream.closeStream(inputStream)
            }
            return -1
        }
        return -1
    }

    @JavascriptInterface
    fun copyFile(src: String, dst: String?): Boolean {
        // A source starting with http is downloaded to dst and reported as copied once the
        // download call returns, without checking its result.
        if (src.startsWith("http")) {
            Http.download(src, dst)
            return true
        }
        // The source may be a URI, but dst is opened as a plain path.
        val srcPath = Uri.parse(src).path
        var `in`: FileInputStream? = null
        var out: FileOutputStream? = null
        try {
            `in` = FileInputStream(srcPath)
            out = FileOutputStream(dst)
            val buffer = ByteArray(2048)
            var read: Int
            while (`in`.read(buffer).also { read = it } != -1) {
                out.write(buffer, 0, read)
            }
            out.flush()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            IOStream.closeStream(`in`)
            IOStream.closeStream(out)
        }
        return false
    }

    @JavascriptInterface
    fun zzip(dir: String?, dst: String, coverbase64: String?) {
        // The cover is written to the thumbnail path before zipping, because the upload routes
        // attach that file as the thumbnail.
        writeFile(getThumbnailPath(), coverbase64, true)
        ZIP.ZipFolder(dir, dst)
        // called on the page's thread: the upload and its dialog belong on the main thread
        lifecycleScope.launch { uploadP403(dst) }
    }

    private fun getRecordTime() {
        // The page answers this on its own side; the result callback is ignored.
        mBaseBinding.webView.evaluateJavascript("javascript:player.getRecordTime()") { }
        // Reschedules itself every 1000 ms until stopRecord removes the message or the recorder is
        // pausing.
        if (mp3Recorder != null && !mp3Recorder!!.isPausing) {
            handler.sendEmptyMessageDelayed(MSG_GET_RECORD_TIME, 1000)
        }
    }

    @JavascriptInterface
    fun readyUploadP403(p403: String?) {
        // Same upload path as zzip, but without writing a thumbnail or zipping first.
        lifecycleScope.launch {
            uploadP403(p403)
        }
    }

    private fun showLoading() {
        // Dismisses any previous dialog first, so repeated calls do not stack dialogs.
        hideLoading()
        dialog = LoadingDialog.Builder(context)
            .setMessage(getString(R.string.sending))
            .setShowProgress(true)
            .setCancelable(false)
            .create()
        dialog?.show()
    }

    private fun hideLoading() {
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    @JavascriptInterface
    fun existsSync(name: String?): Boolean {
        return File(name).exists()
    }

    @JavascriptInterface
    fun mkdirSync(name: String?): Boolean {
        // mkdirs returns false when the folder already exists, so the page sees false on a second
        // call.
        val mkdirs = File(name).mkdirs()
        // Runs after this method returns, so the folder exists before the image is copied into it.
        lifecycleScope.launch {
            copyZyImage(name)
        }
        return mkdirs
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the recorder when the fragment goes away, even if nothing was uploaded.
        mp3Recorder?.stop()
    }

    override fun onResume() {
        super.onResume()
        // Only resumes a recording that onPause itself paused; a recording the user paused stays
        // paused.
        if (shouldRestoreRecorder) {
            val mp3Recorder = mp3Recorder ?: return
            // Resuming goes through the page's player, so the page UI and the recorder stay in
            // step.
            if (mp3Recorder.isPausing) {
                shouldRestoreRecorder = false
                mBaseBinding.webView.evaluateJavascript(
                    "javascript:player.startRecord();",
                    null
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        val mp3Recorder = mp3Recorder
        // Leaving for the gallery or camera is not treated as a pause, so recording keeps running
        // during picture picking.
        if (mp3Recorder != null && !mp3Recorder.isPausing && !isChoosingPicture) {
            shouldRestoreRecorder = true
            mBaseBinding.webView.evaluateJavascript(
                "javascript:player.stopRecord();",
                null
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked; any return with this request code processes the image
        // that downloadImg prepared.
        if (requestCode == 2457) {
            if (detailPath != null) {
                process(arrayListOf(detailPath))
            }
        }
    }

    @JavascriptInterface
    fun onSelectPic() {
        isChoosingPicture = true
        // Gallery picks allow up to three pictures without cropping, while the camera in
        // onTakePhoto allows one picture and crops it.
        mPictureProcess?.pictureFrom = PictureFrom.GALLERY
        mPictureProcess?.isClip = false
        mPictureProcess?.maxPictureCount = 3
        mPictureProcess?.execute(mPicturePickListener)
    }

    @JavascriptInterface
    fun onTakePhoto() {
        isChoosingPicture = true
        mPictureProcess?.pictureFrom = PictureFrom.CAMERA
        mPictureProcess?.isClip = true
        mPictureProcess?.maxPictureCount = 1
        mPictureProcess?.execute(mPicturePickListener)
    }

    private fun process(pictures: List<String?>) {
        lifecycleScope.launch {
            // Null entries from the picker are dropped before processTask runs in the lifecycle
            // scope.
            processTask(pictures.filterNotNull())
        }
    }

    @JavascriptInterface
    fun close() {
        activity?.finish()
    }

    @JavascriptInterface
    fun setUploadOption(params: String) {
        try {
            val jsonArray = JSONArray(params)
            val array = jsonArray.getJSONObject(0)
            hasMedia = array.getBoolean("hasMedia")
            refFiles = array.getJSONArray("refFiles")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    @JavascriptInterface
    fun readFile(file: String?): String? {
        var fread: FileReader? = null
        var bufRead: BufferedReader? = null
        // Each line gets a leading newline, and the first one is cut off below; for example, lines
        // a and b build "\na\nb", which returns "a\nb".
        val Result = StringBuffer()
        try {
            //构造一个BufferedReader类来读取文件
            fread = FileReader(file)
            bufRead = BufferedReader(fread)
            var read: String?

            //使用readLine方法，一次读一行
            while (bufRead.readLine().also { read = it } != null) {
                Result.append("\n").append(read)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            IOStream.closeStream(fread)
            IOStream.closeStream(bufRead)
        }
        var result = Result.toString()
        if (result.isNotEmpty()) {
            // An empty file or a read failure returns an empty string, never null.
            result = result.substring(1)
        }
        return result
    }

    @JavascriptInterface
    fun downloadImg(params: String) {
        try {
            val urlArray = JSONArray(params)
            // Only the first URL in the array is used.
            val url = urlArray[0].toString()
            val dir = context?.getDir("myFile", Context.MODE_PRIVATE)
            val filePath = dir?.absolutePath.toString() + "/test.jpg"
            // Both files are created in the app's private myFile folder before the download;
            // detailPath is later used by onActivityResult.
            detailPath = dir?.absolutePath.toString() + "/detail_path.jpg"
            val file = File(filePath)
            if (!file.exists()) {
                file.createNewFile()
            }
            val file1 = File(detailPath)
            if (!file1.exists()) {
                file1.createNewFile()
            }
            lifecycleScope.launch {
                downloadImgTask(url, filePath)
            }
        } catch (e: Exception) {
            YXTLog.e(TAG, e.toString())
        }
    }

    private fun uploadP403(zipPath: String?) {
        // Stops recording before the route runs, so the recorder's duration is final when the
        // upload reads it.
        mp3Recorder?.stop()
        // Order matters: a homework id wins over the image and assign flags, and the question or
        // answer upload is used only when none of them is set.
        if (zyId != null) {
            zyPublishAnswer(zipPath)
        } else if (isRecordZyUpime || isAssignUpime) {
            if (isPunchClock) {
                punchClockUpime(zipPath, isAssignUpime)
            } else {
                newZyInsertUpime(zipPath, isAssignUpime)
            }
        } else {
            uploadQA(zipPath)
        }
    }

    private fun newZyInsertUpime(zipPath: String?, assignUpime: Boolean) {
        // Whole thousandths of the duration, computed here on the calling thread; for example,
        // 65400 gives 65, and no recorder gives 0.
        val duration = (mp3Recorder?.duration ?: 0) / 1000
        val size = getSize(zipPath)
        lifecycleScope.launch {
            newZyInsertUpimeTask(zipPath, duration, size, assignUpime)
        }
    }

    private fun punchClockUpime(zipPath: String?, assignUpime: Boolean) {
        // The dialog is shown before the coroutine starts and is hidden in finally, whether the
        // upload succeeds or fails.
        showLoading()
        lifecycleScope.launch {
            val duration = (mp3Recorder?.duration ?: 0) / 1000
            val thumbnailPath = getThumbnailPath()
            val uplaodBody = File(zipPath).asRequestBody("application/zip".toMediaTypeOrNull())
            val partBuilder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("zuoyeId", zyId.toString())
                .addFormDataPart("type", "3")
                .addFormDataPart("duration", duration.toString())
                .addFormDataPart("zip", "zip", uplaodBody)
            if (thumbnailPath != null) {
                val imageBody = File(thumbnailPath).asRequestBody("multipart/form-data".toMediaTypeOrNull())
                partBuilder.addFormDataPart("file", "thumbnail.jpg", imageBody)
            }
            val body = partBuilder.build()
            try {
                val response = RetrofitHelper.yxtService.uploadDakaUpime(body)
                when {
                    response.isSuccessful() -> {
                        // With no activity the coroutine returns early, but finally still hides
                        // the dialog.
                        val activity = activity ?: return@launch
                        val intent = Intent()
                        // The whole response is sent back to the caller as JSON, and the activity
                        // is finished in finally.
                        intent.putExtra("assignUpimeResult", Gson().toJson(response))
                        activity.setResult(RESULT_OK, intent)
                    }
                    else -> {
                        ToastUtil.showShort(R.string.dialog_content_network_err)
                    }
                }
            } catch (e: Exception) {
                ToastUtil.showShort(R.string.dialog_content_network_err)
            } finally {
                // Finishes the activity after every attempt, so a failed upload also closes the
                // page after the toast.
                hideLoading()
                activity?.finish()
            }
        }
    }

    private fun zyPublishAnswer(zipPath: String?) {
        showLoading()
        lifecycleScope.launch {
            // Sends the recorder's raw duration, unlike the punch-clock and insert routes, which
            // divide it by 1000.
            val duration = mp3Recorder?.duration
            val thumbnailPath = getThumbnailPath()
            val uplaodBody = File(zipPath).asRequestBody("application/zip".toMediaTypeOrNull())
            val partBuilder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("zuoyeId", zyId.toString())
                .addFormDataPart("type", "4")
                .addFormDataPart("duration", duration.toString())
                .addFormDataPart("zip", "p403.zip", uplaodBody)
            if (thumbnailPath != null) {
                val imageBody =
                    File(thumbnailPath).asRequestBody("image/jpeg".toMediaTypeOrNull())
                partBuilder.addFormDataPart("file", "image", imageBody)
            }
            val body = partBuilder.build()
            try {
                val response = RetrofitHelper.yxtService.publishAnswer(body)
                when {
                    response.isSuccessful() -> {
                        val activity = activity ?: return@launch
                        val intent = Intent()
                        // Only the response's obj field is returned to the caller, under the key
                        // answer.
                        intent.putExtra("answer", response.obj)
                        activity.setResult(RESULT_OK, intent)
                    }
                    else -> {
                        ToastUtil.showShort(R.string.dialog_content_network_err)
                    }
                }
            } catch (e: Exception) {
                ToastUtil.showShort(R.string.dialog_content_network_err)
            } finally {
                hideLoading()
                activity?.finish()
            }
        }
    }

    private fun uploadQA(zipPath: String?) {
        showLoading()
        lifecycleScope.launch {
            val duration = mp3Recorder?.duration
            val thumbnailPath = getThumbnailPath()
            val uplaodBody = File(zipPath).asRequestBody("application/zip".toMediaTypeOrNull())
            val partBuilder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
            // No qaId, or the 0 that getInt gives for a missing key, means a new question; its
            // text comes from topic and the target from teacherId and groupId.
            if (qaId == null || qaId == 0) {
                partBuilder.addFormDataPart("qaType", qaType.toString())
                    .addFormDataPart("groupId", groupId.toString())
                    .addFormDataPart("gId", groupId.toString())
                    .addFormDataPart("duration", duration.toString())
                    .addFormDataPart("topic", topic ?: "")
                    .addFormDataPart("refFiles", refFiles.toString())
                    .addFormDataPart("zip", "p403.zip", uplaodBody)
                    .addFormDataPart("studentId", AccountManager.getUserId().toString())
                partBuilder.addFormDataPart("teacherName", teacherName ?: "")
                    .addFormDataPart("teacherId", teacherId.toString())
            } else if (AccountManager.getUserInfo()?.isTeacher() == true) {
                partBuilder.addFormDataPart("qaType", "1")
                    .addFormDataPart("groupId", dirId.toString())
                    .addFormDataPart("duration", duration.toString())
                    .addFormDataPart("studentId", studentId.toString())
                    .addFormDataPart("qaId", qaId.toString())
                    .addFormDataPart("fileName", topic.toString())
                    .addFormDataPart("zip", "p403.zip", uplaodBody)
            } else {
                // Any other user following up on an existing thread sends the same id as both qaId
                // and qaThread, together with the options set by setUploadOption.
                partBuilder.addFormDataPart("qaId", qaId.toString())
                    .addFormDataPart("qaType", qaType.toString())
                    .addFormDataPart("duration", duration.toString())
                    .addFormDataPart("qaThread", qaId.toString())
                    .addFormDataPart("teacherId", teacherId.toString())
                    .addFormDataPart("hasMedia", hasMedia.toString())
                    .addFormDataPart("refFiles", refFiles.toString())
                    .addFormDataPart("zip", "p403.zip", uplaodBody)
            }
            // Attached whenever a thumbnail path can be built, whatever zzip last wrote there.
            if (thumbnailPath != null) {
                val imageBody =
                    File(thumbnailPath).asRequestBody("image/jpeg".toMediaTypeOrNull())
                partBuilder.addFormDataPart("file", "thumbnail.jpg", imageBody)
            }
            val body = partBuilder.build()
            try {
                val response = RetrofitHelper.yxtService.uploadQA(body)
                when {
                    response.isSuccessful() -> {
                        // Unlike the other routes, success sets RESULT_OK with no data, and each
                        // branch finishes the activity itself.
                        activity?.setResult(RESULT_OK)
                        activity?.finish()
                    }
                    else -> {
                        ToastUtil.showShort(R.string.dialog_content_network_err)
                        activity?.finish()
                    }
                }
            } catch (e: Exception) {
                ToastUtil.showShort(R.string.dialog_content_network_err)
                activity?.finish()
            } finally {
                hideLoading()
            }
        }
    }

    private fun writeFile(name: String?, data: String?, isBase64: Boolean = false) {
        // Null data is skipped without creating or truncating the target file.
        if (data == null) return
        var out: FileOutputStream? = null
        try {
            // Opens without append, so an existing file is overwritten; errors are printed and not
            // passed back to the page.
            out = FileOutputStream(name)
            if (isBase64) {
                out.write(Base64.decode(data, Base64.DEFAULT))
            } else {
                out.write(data.toByteArray(Charsets.UTF_8))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            IOStream.closeStream(out)
        }
    }

    fun copyZyImage(recordPath: String?) {
        // Does nothing unless a non-empty zyImagePath argument was given.
        if (isRecordZyUpime) {
            val p = System.currentTimeMillis().toString() + ".png"
            val bitmap = BitmapFactory.decodeFile(zyImagePath)
            // Scales the image to a width of 968; for example, a 1936×1000 image gives a factor of
            // 2 and a height of 500.
            val width = bitmap.width / 968f
            val height = bitmap.height / width
            ImageUtil.copyFile(zyImagePath, "$recordPath/$p")
            // Passes only the file name, which the page resolves against the record folder it just
            // created.
            insertImage(p, height)
        }
    }

    private fun insertImage(addr: String, heigth: Float) {
        try {
            val jsonObject = JSONObject()
            // Builds one command holding the image file name, an origin of 0,0 and the scaled
            // 968-wide size, and passes it to the page's player.addCmds.
            val cmds = JSONArray().apply {
                put(
                    JSONArray().apply {
                        put(0)
                        put(1)
                        put(System.currentTimeMillis())
                        put(addr)
                        put(
                            JSONArray().apply {
                                put(0)
                                put(0)
                            }
                        )
                        put(
                            JSONArray().apply {
                                put(968)
                                put(heigth.toInt())
                            }
                        )
                        put(false)
                    }
                )
            }
            jsonObject.put("c", cmds)
            mBaseBinding.webView.evaluateJavascript(
                "javascript:player.addCmds(" + jsonObject + ");",
                null
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    companion object {
        const val QA_TYPE_QUESTION = 0
        const val QA_TYPE_ANSWER = 1
        const val MSG_GET_RECORD_TIME = 1

        /**
         * Builds a new-question fragment; the teacher name is stored only when teacherId is
         * non-null.
         */
        fun ask(teacherId: Int?, teacherName: String?, groupId: Int?, topic: String?, qaType: Int = QA_TYPE_QUESTION): RecorderFragment {
            return RecorderFragment().apply {
                arguments = Bundle().apply {
                    teacherId?.let {
                        putInt("teacherId", it)
                    }
                    teacherId?.let {
                        putString("teacherName", teacherName)
                    }
                    groupId?.let {
                        putInt("groupId", it)
                    }
                    topic?.let {
                        putString("topic", it)
                    }
                    putInt("qaType", qaType)
                }
            }
        }

        /**
         * Builds a reply fragment; qaType is not stored, so the fragment keeps the default answer
         * type, and uploadQA picks its branch from qaId and the user's role.
         */
        fun replyOrQuote(qaId: Int?, dirId: String?, groupId: Int?, studentId: Int?, teacherId: Int?, topic: String?, fileId: String?): RecorderFragment {
            return RecorderFragment().apply {
                arguments = Bundle().apply {
                    qaId?.let { putInt("qaId", it) }
                    dirId?.let { putString("dirId", it) }
                    studentId?.let { putInt("studentId", it) }
                    teacherId?.let { putInt("teacherId", it) }
                    groupId?.let { putInt("groupId", it) }
                    topic?.let { putString("topic", it) }
                    fileId?.let { putString("fileId", it) }
                }
            }
        }

        /**
         * A non-null zyId sends the upload to zyPublishAnswer.
         */
        fun zuoye(zyId: String?): RecorderFragment {
            return RecorderFragment().apply {
                arguments = Bundle().apply {
                    zyId?.let {
                        putString("zyId", it)
                    }
                }
            }
        }

        /**
         * Sets both flags, which makes uploadP403 take the punch-clock upload.
         */
        fun daka(): RecorderFragment {
            return RecorderFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("assignUpime", true)
                    putBoolean("punch_clock", true)
                }
            }
        }

        /**
         * Only the assign flag is set, so the upload goes to newZyInsertUpime with assignUpime
         * true.
         */
        fun assignUpime(): RecorderFragment {
            return RecorderFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("assignUpime", true)
                }
            }
        }

        /**
         * A non-empty path turns on the image mode, and the upload then goes to newZyInsertUpime
         * with assignUpime false.
         */
        fun zyImagePath(zyImagePath: String?): RecorderFragment {
            return RecorderFragment().apply {
                arguments = Bundle().apply {
                    putString("zyImagePath", zyImagePath)
                }
            }
        }
    }
}
