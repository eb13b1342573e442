/*
 * Hosts a web page whose scripts call this object, exposed as upimeNative_ and p403, to pick or
 * take pictures and video, record MP3 audio, save or delete files, download, upload video and
 * submit homework or punch-clock work. onActivityCreated checks camera and microphone permission
 * and registers the broadcast receiver; only after both permissions are granted is the WebView set
 * up, init run and getUrl loaded. Answers go to window.__record_callback with the callback name
 * the page passed, either at once or when an activity result, picker callback or DataService
 * broadcast arrives, so fields carry each call's callback and folders until then.
 */
package cn.briretix.yxt.base

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope

import cn.briretix.yxt.AccountManager
import cn.briretix.yxt.R
import cn.briretix.yxt.YxtSDK
import cn.briretix.yxt.business.h5.H5Activity
import cn.briretix.yxt.business.h5.RecorderActivity
import cn.briretix.yxt.collection.QuoteCollectionAcvity
import cn.briretix.yxt.collection.CommonFileEntity
import cn.briretix.yxt.dataService.DataService
import cn.briretix.yxt.databinding.FragmentWebBinding
import cn.briretix.yxt.logger.YXTLog
import cn.briretix.yxt.util.CmdsUtils
import cn.briretix.yxt.util.CompressImageUtil
import cn.briretix.yxt.util.Downloader
import cn.briretix.yxt.util.GetImageUtil
import cn.briretix.yxt.util.SendVideoMessage
import cn.briretix.yxt.util.ToastUtil
import cn.briretix.yxt.view.LoadingDialog
import cn.briretix.yxt.view.progressDialog

import com.alibaba.sdk.android.vod.upload.VODUploadClient
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.VodInfo
import com.czt.mp3recorder.MP3Recorder
import com.google.gson.Gson
import com.briretix.student.lib.record.RecordVideo
import com.briretix.student.lib.record.VideoFile
import com.briretix.util.Http
import com.briretix.util.ZIP

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLConnection
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import net.evtatec.image.picturelib.PictureFrom
import net.evtatec.image.picturelib.PictureProcess
import net.evtatec.image.picturelib.listener.OnPicturePickListener

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// 录制视频
private const val VIDEO = "video"

// 拍照
private const val CAMERA = "cam"

/**
 * Names of the two subfolders each homework folder gets; pathList[1] and pathList[2] end in them.
 */
private const val CMDS = "cmds"

private const val RCMDS = "rcmds"

/**
 * @title h5活动的基础类
 */
abstract class BaseWebFragment : BaseFragment(),
    OnPicturePickListener, H5Activity.BackListener, RecordVideo.Callback {
    /**
     * Assigned in onCreateView; as with any lateinit, reading it before that throws.
     */
    lateinit var mBaseBinding: FragmentWebBinding
        protected set

    /**
     * Created in init and replaced by the insert calls; onActivityResult passes it every result
     * whose code is not one of the two recorder codes.
     */
    protected var mPictureProcess: PictureProcess?=null

    /**
     * Video capture and compression helper, built in onCreate with this fragment as its callback;
     * insertMultimedia and solveVideoes reuse the same instance.
     */
    private var mRecordVideo: RecordVideo?=null

    /**
     * Quoted, comma-joined paths of the copied GIFs, rebuilt on each GIF pick in onSuccess.
     */
    private var gifPath: StringBuilder?=null

    open val TAG: String? = BaseWebFragment::class.simpleName
    /**
     * Stored with its surrounding double quotes so it can be dropped straight into the script
     * text.
     */
    private lateinit var startRecordCb: String //开始录声音的回调
    /**
     * base64Img, filename and cb2 are kept from savePhotoToAlbum so that a STORAGE_PERMISSION
     * grant can rerun save with the same values.
     */
    private var base64Img: String? = null//img base64
    private var filename: String? = null // 保存文件的名字
    /**
     * The startRecord arguments held while microphone permission is requested; the REQ_CODE_AUDIO
     * grant replays them into record.
     */
    private lateinit var paramsAudio: String


    /**
     * A random id plus .mp3, made anew on each record call.
     */
    private lateinit var mp3Name: String
    /**
     * Replaced on each record call; finishRecordTask stops whichever recorder is current and
     * returns early when none was ever made.
     */
    private lateinit var mp3Recorder: MP3Recorder
    private var mp3File = "" //录音文件的绝对路径
    /**
     * Read when a zy_submit or punch_clock_request broadcast arrives, so finishEditor must set it
     * before the upload answers.
     */
    private lateinit var finishEditorCb: String //完成作业的回调
    /**
     * Set only by startEditorTask, so startEditor must run before record, insertImages or
     * insertMultimedia read it.
     */
    lateinit var pathList: List<String> //pathList[1]是(cmds)文件夹路径  pathList[2]是(rcmds)文件夹路径



    // 上传视频的回调
    private var uploadVideo_cb: String? = null
    /**
     * The uploadVideo arguments held while the upload token is fetched; the get_token_success
     * broadcast replays them.
     */
    private var uploadVideoParams: String? = null
    /**
     * Callback answered on the pizhu_succ broadcast; this class only reads it.
     */
    var pigaiCb: String? = null
    var uploadAuth: String = ""
    private var cb2 = ""
    private lateinit var videoPath: String //视频的绝对路径
    /**
     * finishEditor and upimeRecorder treat a non-empty value as punch-clock mode. It is null until
     * startEditor runs and empty when that call passed no callback.
     */
    private var startEditorCb: String? = null  //开始录作业的回调
    /**
     * Compressed images and copied GIFs from onSuccess are written here.
     */
    private lateinit var imagePath: String//选择图片的路径   pathList[1]是(cmds)文件夹路径  pathList[2]是(rcmds)文件夹路径
    /**
     * Set by upimeRecorder and answered in parseUpimeData.
     */
    private var recordUpimeCb: String? = null  //记录语言UpimeRecorderCb的回调
    /**
     * Set by uploadVideo and read by aliUpload once the get_ali_success broadcast arrives.
     */
    private var videoFilePath: String? = null    //选择视频的绝对路径
    /**
     * Also decides the answer's shape in onSuccess: a non-empty value sends an array of path
     * objects, otherwise a bare array of paths. processTakePhoto clears it after answering in its
     * videoCb branches.
     */
    private var videoCb: String? = null //录制视频的回调

    private var loadingDialog: LoadingDialog?=null //加载动画
    /**
     * rootFolderNameCourse is the punch-clock folder for the current startEditor id;
     * rootFolderNameZY is the parent folder that receives homework zips.
     */
    private var rootFolderNameCourse: String? = null
    private var rootFolderNameZY: String? = null
    /**
     * Arguments of the last insertImages call; insertMultimedia resets it to null, which makes
     * processTakePhoto answer through videoCb.
     */
    private var insertImageJson: JSONArray?=null
    private val mWebViewClient = object : WebViewClient() {

        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {

            // Only the path part is read, so a request is matched to a file on disk by its path
            // alone, whatever its scheme or host.
            val url = request?.url?.path
            val file = File(url!!)

            var mime: String

            // The MIME type is guessed from the file name's extension.
            mime = URLConnection.getFileNameMap().getContentTypeFor(url)

            // The page shows pictures from shared storage and those Compressor leaves in cache/images;
            // the rest of the app's own storage stays private.
            if (file.exists() && (!isUnder(file, context?.filesDir?.parentFile) || isUnder(file, File(context?.cacheDir, "images")))) {

                try {
                    var `is`: InputStream? = null

                    `is` = FileInputStream(file)
                    // The open stream goes to the WebView, and UTF-8 is declared as the encoding
                    // whatever the file type.
                    return WebResourceResponse(mime, "UTF-8", `is`)

                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }

            }

            // Anything not served above falls through to the normal load.
            return super.shouldInterceptRequest(view, request)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            view?.evaluateJavascript("console.log('onPageFinished')",null)
            super.onPageFinished(view, url)
            // Subclass hook, called on each finished page; the base version is empty.
            this@BaseWebFragment.onWebPageFinished(url)

            view?.evaluateJavascript("console.log('onPageFinished2')",null)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            view?.evaluateJavascript("console.log('onPageStarted')",null)
            super.onPageStarted(view, url, favicon)
            view?.evaluateJavascript("console.log('onPageStarted2')",null)
        }
    }

    private val mWebChromeClient: WebChromeClient = BaseWebChromeClient()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is not attached to container here; the fragment manager adds the returned root.
        mBaseBinding = FragmentWebBinding.inflate(layoutInflater)
        return mBaseBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRecordVideo = RecordVideo()
        // Configured once: compression, a length limit of 5, this fragment as callback and the
        // calling activity.
        mRecordVideo!!.needCompress().maxLength(5).addCallback(this)
            .mActivity = activity //设置调用源
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subclasses choose the title bar through isTitleBarVisible and getTitle, which default to
        // hidden and null.
        if (isTitleBarVisible()) {
            mBaseBinding.titleBar.visibility= View.VISIBLE
            mBaseBinding.tvTitle.text=getTitle()
        } else {
            mBaseBinding.titleBar.visibility= View.GONE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The page is loaded only through onPermissionGranted, either now or after the permission
        // dialog answers.
        checkAndRequestPermission()
        // Registered whether or not permission is granted; onDestroy unregisters it.
        register()
    }

    private fun checkAndRequestPermission() {
        val cameraPermission = ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
        val audioPermission = ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
        // Both camera and microphone must be granted; if either is missing, both are requested
        // together under REQ_CODE_PERMISSION.
        val needPermission = cameraPermission != PackageManager.PERMISSION_GRANTED || audioPermission != PackageManager.PERMISSION_GRANTED
        if (needPermission) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), REQ_CODE_PERMISSION)
        } else {
            onPermissionGranted()
        }
    }

    private fun initWebView() {
        val webSetting = mBaseBinding.webView.settings
        webSetting.allowFileAccess = true
        webSetting.allowContentAccess = true
        // File and content URLs can load, but scripts on file pages cannot read other file URLs or
        // other origins.
        webSetting.allowFileAccessFromFileURLs = false
        webSetting.allowUniversalAccessFromFileURLs = false
        // Fixed at 100% so the system font-size setting does not rescale the page.
        webSetting.textZoom = 100

        //http与https混合的问题
        webSetting.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        //允许自动播放
        webSetting.mediaPlaybackRequiresUserGesture = false
        //适应屏幕
        webSetting.useWideViewPort = true
        webSetting.javaScriptEnabled = true
        webSetting.domStorageEnabled = true
        // Appends a tab and a marker to the default user agent, so the page's requests carry it.
        webSetting.userAgentString = webSetting.userAgentString + "\tbriretix"

        //移除系统注入的javascript接口
        mBaseBinding.webView.removeJavascriptInterface("searchBoxJavaBridge_")
        mBaseBinding.webView.removeJavascriptInterface("accessibility")
        mBaseBinding.webView.removeJavascriptInterface("accessibilityTraversal")
        WebView.setWebContentsDebuggingEnabled(true)
        // The same object is exposed under two names. Page scripts can call every
        // @JavascriptInterface method below under either name, and those calls arrive on a
        // background thread.
        mBaseBinding.webView.addJavascriptInterface(this, "upimeNative_")
        mBaseBinding.webView.addJavascriptInterface(this, "p403")
        mBaseBinding.webView.webChromeClient = mWebChromeClient
        mBaseBinding.webView.webViewClient = mWebViewClient
        
    }

    private fun onPermissionGranted() {
        // Settings and bridges go in before init and loadUrl, so the first page load already sees
        // them.
        initWebView()
        init()
        val url: String? = getUrl()
        // A null URL leaves the WebView blank, as CourseFragment returns when no user id is
        // stored.
        if (url != null) {
            mBaseBinding.webView.loadUrl(url)
        }
    }

    open fun init() {
        // Creates the picture helper that the insert calls and onActivityResult use.
        mPictureProcess = PictureProcess(context)
    }

    /**
     * The page to load once permission is granted; null loads nothing.
     */
    abstract fun getUrl(): String?

    private fun onPermissionDenied() {
        // The activity closes right after the toast, and no page is loaded without camera and
        // microphone.
        Toast.makeText(context, "请在系统的“设置-应用-权限”允许访问麦克风、相机和存储", Toast.LENGTH_LONG).show()
        activity?.finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQ_CODE_PERMISSION -> {
                // Any single denial ends the screen; an empty grantResults array passes the loop
                // and loads the page.
                for (result in grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        onPermissionDenied()
                        return
                    }
                }
                onPermissionGranted()
            }
            // 1000 is REQ_CODE_AUDIO; on a grant the held paramsAudio is replayed into record, and
            // a denial sends nothing back to the page.
            1000 ->{
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    record(paramsAudio)
                }
            }
            STORAGE_PERMISSION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Retries save with the image, file name and callback kept from
                    // savePhotoToAlbum.
                    save(base64Img!!, filename!!,cb2)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Tells the page it is in the foreground and makes this fragment the activity's back
        // handler; onPause undoes both.
        mBaseBinding.webView.evaluateJavascript(
            "window.applicationEnterForeground();",
            null
        )
        H5Activity.backListener = this
    }

    override fun onPause() {
        super.onPause()
        mBaseBinding.webView.evaluateJavascript(
            "window.applicationEnterBackground();",
            null
        )
        H5Activity.backListener = null
    }


    /**
     * 当用户账号token过期时调用
     * @param params
     */
    @JavascriptInterface
    open fun tokenError(params: String?) {
        // Passes the value 2 to the host's error handler when one is set, then leaves the page the
        // same way navigationBack does.
        val errorHandler = YxtSDK.errorHandler
        errorHandler?.onError(2)
        navigationBack(null)
    }

    /**
     * 用于返回上一级导航页
     * @param params
     */
    @JavascriptInterface
    open fun navigationBack(params: String?) {
        // Bridge calls arrive on a background thread, so launching on lifecycleScope moves the
        // WebView work to the main thread; it does not run once the fragment is destroyed.
        lifecycleScope.launch {
            // Page history is unwound first, and the activity closes only when there is nothing to
            // go back to.
            if (mBaseBinding.webView.canGoBack()) {
                mBaseBinding.webView.goBack()
            } else {
                activity?.finish()
            }
        }
    }

    /**
     * params is [path, callback]. With videoISP "POLYV" and no write token yet, it only requests a
     * signature and keeps params, and the get_token_success broadcast stores the token and sends
     * the file. With a token already stored in SendVideoMessage, the file is sent at once. Any
     * other provider requests an upload address, and the get_ali_success broadcast runs aliUpload
     * on videoFilePath. The POLYV answer reaches the page through send_video_success with
     * uploadVideo_cb.
     */
    @JavascriptInterface
    open fun uploadVideo(params: String?) {
        val orgConfig = AccountManager.getOrgConfig()
        if (orgConfig?.videoISP == "POLYV") {
            if (SendVideoMessage.writetoken == null) {
                try {
                    val object1 = JSONObject()
                    object1.put("title", "")
                    object1.put("tag", "")
                    object1.put("desc", "")
                    Log.e("xxxxx", object1.toString())
                    // Kept before the request so the token broadcast can finish this same upload.
                    uploadVideoParams = params

                    DataService.getService().getPolyvSign(
                        AccountManager.getToken(),
                        11L,
                        object1.toString()
                    )
                } catch (e2: Exception) {
                    Log.e("xxxxx", e2.toString())
                }
            } else {
                try {
                    val jArray1 = JSONArray(params)
                    // optString gives an empty string for a missing entry rather than throwing.
                    val videoPath = jArray1.optString(0)
                    uploadVideo_cb = jArray1.optString(1)

                    val file = File(videoPath)
                    val object1 = JSONObject()
                    object1.put("title", "")
                    object1.put("tag", "")
                    object1.put("desc", "")

                    DataService.getService().sendVideoToPolyv(
                        AccountManager.getToken(),
                        SendVideoMessage.writetoken,
                        object1.toString(),
                        file,
                        SendVideoMessage.sign
                    )
                } catch (e: Exception) {
                    Log.e("xxxxx", e.toString())
                }
            }
        } else {
            try {
                val jArray1 = JSONArray(params)
                videoFilePath = jArray1.optString(0)
                uploadVideo_cb = jArray1.optString(1)

                DataService.getService().getAliYunMessage(
                    AccountManager.getToken(),
                    "title",
                    "video.mp4"
                )
            } catch (e: Exception) {
                e.printStackTrace()

            }
        }
    }


    /**
     * Uploads videoFilePath, which uploadVideo must have set, through a new Alibaba VOD client
     * built for each upload. AliUploadCallback receives the video id, this fragment, the client
     * and the auth and address from the broadcast.
     */
    open fun aliUpload(aliAddress: String?, aliAuth: String?, videoId: String?) {
            val vodUploadClient: VODUploadClient =
                VODUploadClientImpl(context)

            vodUploadClient.init(AliUploadCallback(videoId,this,vodUploadClient,aliAuth,aliAddress))
            //添加上传信息
            val vodInfo = VodInfo()
            vodInfo.setTitle("标题")
            vodInfo.setDesc("描述")
            vodUploadClient.addFile(videoFilePath!!, vodInfo)
            //开始上传
            vodUploadClient.start()

    }

    /**
     * 下载文件
     * @param params 下载链接
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    open fun downloadFile(params: String) {

        // params is [[{url, name}, ...]]; the first entry holds the list of files, and each file
        // starts its own download.
        val jsonArray = JSONArray(params)
        val dataList = jsonArray.optJSONArray(0)

        // Returns without downloading when detached or when the list is empty.
        if (context == null || dataList.length() <= 0) {
            return
        }
        for (i in 0 until dataList.length()) {
            val data = dataList.optJSONObject(i)
            Downloader.download(
                requireContext(),
                data.optString("url"),
                data.optString("name"), object : Http.DownloadProgress {
                    override fun progress(result: Int) {

                    }

                    override fun success() {
                        // Only the callback of the last file in the list shows the success toast,
                        // with that file's saved path.
                        if (i + 1 == dataList.length()) {
                            Toast.makeText(
                                requireContext(),
                                getString(
                                    R.string.download_tip,
                                    Downloader.getDownLoadFilePath(requireContext(), data.optString("name"))
                                ),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    override fun error() {
                        // Each failing file shows its own network-error toast.
                        Toast.makeText(
                            context,
                            R.string.dialog_content_network_err, Toast.LENGTH_SHORT
                        ).show()
                    }
                })
        }
    }

    /**
     * 插入视频到作业挂件
     * @param params
     */
    @JavascriptInterface
    open fun insertMultimedia(params: String?) {

        try {
            // params is [options, callback]. options holds source ("cam" or other), type ("video"
            // or other) and, for images, pwd, which chooses the cmds or rcmds folder.
            val jsonArray = JSONArray(params)

            //{"needUserChoice": 0, "type":"image", "source":"album"}
            val jsonObject = jsonArray.getJSONObject(0)

            videoCb = jsonArray.getString(1) //回调的路径
            // Cleared so that processTakePhoto answers this call through videoCb rather than an
            // earlier insertImages callback.
            insertImageJson = null

            val type = jsonObject.getString("source")
            if (TextUtils.equals(type, "cam")) {//拍照的情况

                if (TextUtils.equals(jsonObject.getString("type"), "video")) {
                    activity?.let {
                        // Camera video goes to the recorder, whose result returns through
                        // onSuccess(VideoFile).
                        mRecordVideo?.execute(it,this)
                    }
                } else {
                    // Any pwd other than "cmds" selects rcmds; both folders come from pathList,
                    // which startEditor sets.
                    imagePath = if (TextUtils.equals(jsonObject.getString("pwd"), "cmds")) {
                        pathList[1]
                    } else {
                        pathList[2]
                    }
                    val file = File(imagePath)
                    if (!file.exists()) {
                        // mkdir makes only the last folder; startEditorTask has already created
                        // cmds and rcmds with their parents.
                        file.mkdir()
                    }

                    if (mPictureProcess == null) {
                        mPictureProcess = PictureProcess(this)
                    }
                    mPictureProcess?.setPictureFrom(PictureFrom.CAMERA)
                    // Camera pictures are cropped and limited to one, while the gallery branch
                    // below takes up to three uncropped.
                    mPictureProcess?.setClip(true)
                    mPictureProcess?.setMaxPictureCount(1)
                    mPictureProcess?.execute(this)
                }
            } else {
                if (TextUtils.equals(jsonObject.getString("type"), "video")) {
                    if (mPictureProcess == null) {
                        mPictureProcess = PictureProcess(this)
                    }
                    // Up to three gallery videos come back through onSuccess, which hands them to
                    // solveVideoes when the first path contains .mp4.
                    mPictureProcess?.setPictureFrom(PictureFrom.VIDEO)
                    mPictureProcess?.setMaxPictureCount(3)
                    mPictureProcess?.execute(this)

                } else {
                    imagePath = if (TextUtils.equals(jsonObject.getString("pwd"), "cmds")) {
                        pathList[1]
                    } else {
                        pathList[2]
                    }
                    val file = File(imagePath)
                    if (!file.exists()) {
                        file.mkdir()
                    }

                    if (mPictureProcess == null) {
                        mPictureProcess = PictureProcess(this)
                    }
                    //打开相册
                    mPictureProcess?.setPictureFrom(PictureFrom.GALLERY)
                    mPictureProcess?.setClip(false)
                    mPictureProcess?.setMaxPictureCount(3)
                    mPictureProcess?.execute(this)
                }
            }

        } catch (e: java.lang.Exception) {
            // Parse or missing-key errors are only logged, and the page gets no answer.
            YXTLog.e(TAG, "insertMultimedia :$e")
        }
    }


    @JavascriptInterface
    open fun startEditor(params: String?) {
        lifecycleScope.launch {
            // Runs on the main thread because startEditorTask answers through the WebView.
            startEditorTask(params,this@BaseWebFragment)
        }
    }


    /** The callback a page passes is its call's last entry. */
    private fun callbackOf(params: String?): String = try {
        // For example ["cmds","cb1"] gives "cb1"; an empty array gives "" because optString(-1) is
        // out of range, and input that cannot be parsed also gives "".
        JSONArray(params).let { it.optString(it.length() - 1) }
    } catch (e: JSONException) {
        ""
    }

    /** Whether the file lies inside the given folder. */
    private fun isUnder(file: File, dir: File?): Boolean = try {
        // Canonical paths resolve ".." and links first, and the appended separator keeps a sibling
        // such as files2 from matching files; the folder itself does not count as inside.
        dir != null && file.canonicalPath.startsWith(dir.canonicalPath + File.separator)
    } catch (e: IOException) {
        false
    }

    /**
     * 开始编辑: the work folders. Homework: pathList[0] is its folder (ending in "/"), [1] and [2]
     * its cmds and rcmds, zipped by finishEditor into rootFolderNameZY. Punch clock, when the page
     * passes a callback: rootFolderNameCourse, whose path goes back to the page.
     */
    private fun startEditorTask(params: String?, fragment: BaseWebFragment) {
        startEditorCb = callbackOf(params)
        val root = File(fragment.requireContext().getExternalFilesDir(null), "briretix")
        // A fresh random id on each call, so each startEditor gets new homework and course
        // folders.
        val id = CmdsUtils.getRandomId()
        val work = File(root, "zy/$id")
        rootFolderNameZY = File(root, "zy").absolutePath
        rootFolderNameCourse = File(root, "course/$id").absolutePath
        // Example: with root /x/briretix and id 42, pathList is /x/briretix/zy/42/,
        // /x/briretix/zy/42/cmds and /x/briretix/zy/42/rcmds, and the course folder is
        // /x/briretix/course/42.
        pathList = listOf("${work.absolutePath}/", File(work, CMDS).absolutePath, File(work, RCMDS).absolutePath)
        // mkdirs also makes the parents, so zy/<id> exists afterwards, and cmds and rcmds are
        // created in punch-clock mode too.
        listOf(pathList[1], pathList[2], rootFolderNameCourse).forEach { File(it!!).mkdirs() }
        if (!startEditorCb.isNullOrEmpty()) {
            mBaseBinding.webView.evaluateJavascript("javascript:window.__record_callback(\"$startEditorCb\",\"$rootFolderNameCourse\");", null)
        }
    }

    /** 开始录音, once the microphone may be used; else after the user allows it. */
    private fun startRecordTask(params: String?, fragment: BaseWebFragment) {
        if (ActivityCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            record(params ?: "")
        } else {
            paramsAudio = params ?: ""
            requestAudio()
        }
    }

    /** 结束录音: the recording's path and its duration in seconds go back to the page. */
    private fun finishRecordTask(params: String?, fragment: BaseWebFragment) {
        // Returns without sending anything when no recording was ever started.
        if (!::mp3Recorder.isInitialized) return
        mp3Recorder.stop()
        // Uses the callback from this call's own params rather than startRecordCb, and sends
        // mp3File, the path set by the last record.
        fragment.mBaseBinding.webView.evaluateJavascript(
            "javascript:__record_callback(\"${callbackOf(params)}\",\"$mp3File\",${mp3Recorder.duration / 1000});", null)
    }

    /** 分享: the page's content goes to the host app's share provider. */
    private fun shareTask(params: String?) {
        // The first entry of a JSON array is shared; input that is not a JSON array is shared as
        // given, and null shares nothing.
        val content = try {
            JSONArray(params).get(0).toString()
        } catch (e: JSONException) {
            params
        } ?: return
        // Nothing happens when the host has set no shareProvider.
        YxtSDK.shareProvider?.onShare(content)
    }

    @JavascriptInterface
    open fun insertImages(params: String?) {
        try {
            // params is [source, folder, callback, max?]: source "cam" opens the camera; folder ""
            // means the course folder, "cmds" the cmds folder and anything else rcmds; a fourth
            // entry caps the gallery count.
            insertImageJson = JSONArray(params)
            val folderName = insertImageJson!!.getString(1)
            imagePath = if (TextUtils.isEmpty(folderName)) {
                // rootFolderNameCourse is set only by startEditor.
                rootFolderNameCourse!!//图片路径
            } else if (folderName == "cmds") {
                pathList[1]//图片路径
            } else {//（作业到挂件的图片）
                pathList[2]//图片路径
            }
            if (insertImageJson!!.get(0).toString() == "cam") {
                // 调用摄像头
                mPictureProcess = PictureProcess(this)
                mPictureProcess?.setPictureFrom(PictureFrom.CAMERA)
                mPictureProcess?.setClip(true)
                mPictureProcess?.setMaxPictureCount(1)
                mPictureProcess?.execute(this)
            } else {
                //打开相册
                mPictureProcess = PictureProcess(this)
                mPictureProcess?.setPictureFrom(PictureFrom.GALLERY)
                mPictureProcess?.setClip(false)
                if (insertImageJson!!.length() > 3) {
                    // The cast works only for an integer entry; a value such as 3.0 or "3" throws
                    // and is caught below.
                    mPictureProcess?.setMaxPictureCount(insertImageJson!!.get(3) as Int)
                } else {
                    mPictureProcess?.setMaxPictureCount(3)
                }
                mPictureProcess?.execute(this)

            }
        } catch (e: java.lang.Exception) {
            YXTLog.e(TAG, "insertImages :$e")
        }
    }
    @JavascriptInterface
    open fun deleteFile(params: String?) {
        try {
            val jsonArray = JSONArray(params)
            val path = jsonArray.get(0).toString()
            val file = File(path)
            // Only files strictly inside the app's external files folder or its cache are deleted;
            // any other path, or those folders themselves, is ignored.
            if (isUnder(file, requireContext().getExternalFilesDir(null)) || isUnder(file, requireContext().cacheDir)) {
                file.delete() //删除文件
            }
        } catch (e: java.lang.Exception) {
            YXTLog.i(TAG, "deleteFile :$e")
        }
    }

    @JavascriptInterface
    open fun startRecord(params: String?) {
        lifecycleScope.launch {
            // Also on the main thread, since record answers through the WebView.
            startRecordTask(params,this@BaseWebFragment)
        }
    }

    fun requestAudio() {
        requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), REQ_CODE_AUDIO
        )
    }
    fun  record(params: String) {
        try {
            // params is [folder, callback]: "cmds" and "rcmds" record into those work folders, and
            // anything else into the course folder.
            val jsonArray = JSONArray(params)
            startRecordCb = "\"" + jsonArray.get(1) + "\""
            mp3Name = CmdsUtils.getRandomId() + ".mp3"
            if (jsonArray.get(0) == "cmds") {
                mp3File = "${pathList[1]}/$mp3Name"
                mp3Recorder = MP3Recorder(File(mp3File))
            } else if (jsonArray.get(0) == "rcmds") {
                mp3File = "${pathList[2]}/$mp3Name"
                mp3Recorder = MP3Recorder(File(mp3File))
            } else {
                mp3File = "${rootFolderNameCourse}/$mp3Name"
                mp3Recorder = MP3Recorder(File(mp3File))
            }

            mp3Recorder.start()

            // 0 tells the page that recording started; the catch below sends 1 to the stored
            // callback.
            mBaseBinding.webView.evaluateJavascript("javascript:__record_callback($startRecordCb,0);", null)
        } catch (e: java.lang.Exception) {
            // When no callback has ever been stored, nothing is sent.
            if (::startRecordCb.isInitialized) {
                mBaseBinding.webView.evaluateJavascript("javascript:__record_callback($startRecordCb,1);", null)
            }
            e.printStackTrace()
        }
    }
    fun base64ToBitmap(base64Data: String): Bitmap {
        // Decodes the whole byte array as one image file.
        val bytes = Base64.decode(base64Data, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
     open fun save(base64Img: String, filename: String,cb: String) {
        val  bitmap = base64ToBitmap(base64Img)
        if (GetImageUtil.saveToGallery(context, bitmap, filename)) {
            // Answers the same callback with true when GetImageUtil reports the save worked and
            // false otherwise; cb is inserted between single quotes.
            mBaseBinding.webView.evaluateJavascript(String.format("window.__record_callback('%s',true);",cb) , null)
        } else {
            mBaseBinding.webView.evaluateJavascript( String.format("window.__record_callback('%s',false);",cb), null)
        }
    }
    @JavascriptInterface
    open fun finishRecord(params: String?) {

        lifecycleScope.launch {
            finishRecordTask(params,this@BaseWebFragment)
        }
    }

    /**
     * params is [info, cmds, extra, callback]. In punch-clock mode it shows a loading dialog,
     * writes cmds to info.plist in the course folder, and sends info, that file and extra through
     * punchClock; empty cmds only closes the dialog. Otherwise it writes info.plist into the
     * homework folder, zips that folder into rootFolderNameZY under a random .briretix name and
     * submits it. Both results return as broadcasts answered with finishEditorCb.
     */
    @JavascriptInterface
    open fun finishEditor(params: String?) {
        // 产生cmds文件  打卡酒吧info.plist保存到cmds中
        lifecycleScope.launch {
            // TextUtils.isEmpty treats null the same as "".
            if (!TextUtils.isEmpty(startEditorCb)) {
                loadingDialog = progressDialog.getMyDialog(
                    context,
                    R.string.punch_clocking, true
                )
                loadingDialog!!.show()
                //info.plist保存的地址
                try {
                    val jsonArray = JSONArray(params)

                    val infoJsonStr = jsonArray.get(0).toString()
                    finishEditorCb = jsonArray.get(3) as String

                    val infoPath = "$rootFolderNameCourse/info.plist"
                    val file = writeCmds(infoPath, jsonArray.get(1) as String) //返回生成的文件

                    if (file != null) {
                        punchClock(
                            infoJsonStr,
                            file, jsonArray.get(2).toString()
                        )
                    } else {
                        loadingDialog!!.dismiss()
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                try {
                    val jsonArray = JSONArray(params)
                    finishEditorCb = jsonArray.get(3) as String
                    // pathList[0] ends in "/", which gives "//" here; java.io.File normalizes the
                    // doubled separator.
                    val infoPath = "${pathList[0]}/info.plist"
                    // The returned file is not needed here, because the zip below packs the whole
                    // folder.
                    writeCmds(infoPath, jsonArray.get(1) as String)

                    // Example: rootFolderNameZY /x/briretix/zy and id 7 give
                    // /x/briretix/zy/7.briretix, beside the id folders it packs.
                    val zipFilePath: String = rootFolderNameZY + "/" + CmdsUtils.getRandomId() + ".briretix"
                    val zipFile = File(zipFilePath)
                    ZipFile(
                        pathList[0],
                        zipFile.absolutePath, jsonArray.get(2).toString()
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The result arrives later as a punch_clock_request_success or punch_clock_request_fail
     * broadcast; srcDir carries the info JSON from finishEditor, not a folder.
     */
    open fun punchClock(srcDir: String, file: File, jsonInfo: String) {
        try {
            DataService.getService().punch_clock_request(
                AccountManager.getToken(),
                srcDir, file, jsonInfo
            )
        } catch (e: Exception) {

        }
    }

    /**
     * Zips srcDir into the file at desDir and submits it only if that file exists; the zy_submit
     * broadcasts then answer the page. Without the zip, a send_error toast shows and no callback
     * is sent.
     */
    open fun ZipFile(srcDir: String, desDir: String,jsonInfo: String) {
        ZIP.ZipFolder(srcDir, desDir)
        val homeWorkFile = File(desDir)
        if (homeWorkFile.exists()) {
            try {
                DataService.getService().submitHomeWork(
                    AccountManager.getToken(), desDir,jsonInfo
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            Toast.makeText(context, R.string.send_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 写入info
     */
    open fun writeCmds(filePath: String, cmds: String): File? {
        // An existing file is overwritten with cmds as UTF-8. Empty cmds returns null, and write
        // errors are printed while the File is still returned.
        var file: File? = null
        if (cmds == "") {
            return null
        } else {
            file = File(filePath)
            try {
                val outputStream = FileOutputStream(file)
                outputStream.write(cmds.toByteArray())
                outputStream.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return file
    }




    @JavascriptInterface
    open fun upimeRecorder(params: String?) {
        // params is [callback]. RecorderActivity opens with DAKA_INSERT_UPIME in punch-clock mode
        // and ZY_INSERT_UPIME otherwise, and onActivityResult sends either result to
        // parseUpimeData.
        try {
            val jsArray = JSONArray(params)
            recordUpimeCb = jsArray.opt(0).toString()
            if (null != context) {
                if (startEditorCb != null && startEditorCb != "") {
                    RecorderActivity.daka(this, DAKA_INSERT_UPIME)
                } else {
                    RecorderActivity.assignUpime(this, ZY_INSERT_UPIME)
                }

            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    @JavascriptInterface
    open fun savePhotoToAlbum(params: String?) {
        // params is [base64, filename, callback], and fewer than three entries do nothing; this
        // runs on the UI thread because save answers through the WebView.
        requireActivity().runOnUiThread {
            try {
                val jsArray = JSONArray(params)
                if (jsArray.length() > 2) {
                    base64Img = jsArray.getString(0)
                    //要保存的地址
                    filename = jsArray.getString(1)
                    cb2 = jsArray.getString(2)
                    save(base64Img!!, filename!!,cb2)

                } else {
                    return@runOnUiThread
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }



    @JavascriptInterface
    open fun doRecord(params: String) {
        //{"recordType":"qa","maxLength":1 }
        try {
            val jsArray = JSONArray(params)
            val `object` = jsArray.getJSONObject(0)

            val intent = Intent()
            val recordType = `object`.getString("recordType")

            if (recordType == "qa") {
            }


        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * 选择图片回调
     *
     * @param pictures 选择的图片列表
     */
    override fun onSuccess(pictures: MutableList<String>?) {
        if (pictures != null && pictures.isNotEmpty()) {
            //增加视频处理
            val firstLCaseStr = pictures[0].lowercase(Locale.getDefault())
            if (firstLCaseStr.contains(".mp4")) {
                solveVideoes(pictures)
                return
            }
            // A single .temp file takes the same compression path as other still images.
            if (pictures.size == 1 && pictures[0].endsWith(".temp")) {
                val compressImageUtil = CompressImageUtil()
                compressImageUtil.compressImage(context, imagePath, pictures, true
                ) { s ->
                    if (videoCb != null && videoCb != "") {

                        processTakePhoto(getImageString(s))
                    } else {
                        processTakePhoto("[" + s + "]")
                    }
                }
            }//非动图格式
            else if (!pictures[0].endsWith(".gif") && !pictures[0].endsWith(".GIF")) {
                val compressImageUtil = CompressImageUtil()
                compressImageUtil.compressImage(context, imagePath, pictures, true
                ) { s ->
                    if (videoCb != null && videoCb != "") {

                        processTakePhoto(getImageString(s))
                    } else {
                        processTakePhoto("[" + s + "]")
                    }
                }
            } else {
                // GIFs are copied into imagePath under random names without compression; non-GIF
                // paths in the same pick are dropped.
                val pathlist: MutableList<String?> = ArrayList()
                for (i in pictures.indices) {
                    if (pictures[i].endsWith(".gif") || pictures[i].endsWith(".GIF")) {
                        pathlist.add(pictures[i])
                    }
                }
                if (pathlist.size != 0) {
                    gifPath = StringBuilder()
                    val pathlistSize = pathlist.size
                    for (i in 0 until pathlistSize) {
                        val gif = "$imagePath/${CmdsUtils.getRandomId()}.gif"
                        val oldFile = File(pathlist[i])
                        // A missing source becomes an empty file, and copying it then yields an
                        // empty path from copyFile.
                        if (!oldFile.exists()) {
                            try {
                                oldFile.createNewFile()
                            } catch (e1: IOException) {
                                e1.printStackTrace()
                            }
                        }

                        val newFile = File(gif)
                        if (!newFile.exists()) {
                            try {
                                newFile.createNewFile()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }

                        // Example: two GIFs build "/p/a.gif","/p/b.gif", with no comma after the
                        // last one.
                        if (i != pathlistSize - 1) {
                            gifPath!!.append("\"" + copyFile(oldFile, newFile) + "\",")
                        } else {
                            gifPath!!.append("\"" + copyFile(oldFile, newFile) + "\"")
                        }
                    }
                }

                if (videoCb != null && videoCb != "") {
                    processTakePhoto(getImageString(gifPath.toString()))
                } else {
                    processTakePhoto("[$gifPath]")
                }
            }
        }
    }

    private fun getDuration(videoPath: String): Long {
        return try {
            val media = MediaMetadataRetriever()
            media.setDataSource(videoPath)
            var duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0
            duration / 1000
        } catch (e: Exception) {
            0
        }
    }

    override fun onError(e: Exception) {
        YXTLog.e(TAG, "选择图片出错---$e")
    }

    open fun copyFile(oldFile: File?, newFile: File): String {
        var inStream: InputStream? = null
        var fs: FileOutputStream? = null
        // Copies in 1 KB chunks and returns the new absolute path, or "" when the copy is empty;
        // after an exception it still returns the path if some bytes were written.
        return try {
            inStream = FileInputStream(oldFile)
            fs = FileOutputStream(newFile)
            val buffer = ByteArray(1024)
            var byteRead: Int
            while (inStream!!.read(buffer).also { byteRead = it } > 0) {
                fs.write(buffer, 0, byteRead)
            }
            inStream.close()
            fs.close()
            if (newFile.length() != 0L) newFile.absolutePath else ""
        } catch (e: Exception) {
            try {
                inStream!!.close()
                fs!!.close()
            } catch (e: Exception) {
            }
            if (newFile.length() != 0L) newFile.absolutePath else ""
        }
    }

    fun getImageString(s: String): String {
        // Turns quoted, comma-joined paths into [{path, type:"image", duration:0}, ...]; for
        // example "a","b" gives two objects with paths a and b, and a path containing a comma
        // would be split in two.
        val pathList: Array<String> = s.split(",").toTypedArray()
        val mData = JSONArray()
        for (i in pathList.indices) {
            val data: HashMap<String, Any> = HashMap()
            data["path"] = pathList[i].replace("\"".toRegex(), "")
            data["type"] = "image"
            data["duration"] = 0
            mData.put(JSONObject(data))
        }
        return mData.toString()
    }

     fun processTakePhoto(photoPath: String) {
            // photoPath is inserted as raw script text, so it must already be a JSON array. With
            // insertImages arguments of three or more entries, their callback is answered, and in
            // punch-clock mode the sizes in CompressImageUtil.list_size follow as a second array.
            // Otherwise videoCb is answered and then cleared.
            try {
                if (insertImageJson != null) {
                    if (insertImageJson!!.length() > 2) {
                        if (startEditorCb != "") {
                            val finishRecordCb = insertImageJson!!.get(2).toString()

                            val size_len = CompressImageUtil.list_size.size
                            val listNum = StringBuilder("[")
                            for (i in 0 until size_len) {
                                // Each size is truncated with toLong; for example, sizes 10 and 20
                                // become [10,20].
                                listNum.append(CompressImageUtil.list_size.get(i).toLong())
                                if (i == size_len - 1) {
                                    continue
                                }
                                listNum.append(",")
                            }
                            listNum.append("]")
                            mBaseBinding.webView.evaluateJavascript(
                                "javascript:window.__record_callback(\"$finishRecordCb\"," + "${photoPath}," + "${listNum});",
                                null
                            )

                        } else {
                            Log.e("路径", "进入新的作业页面")
                            val finishRecordCb = insertImageJson!!.get(2).toString()
                            mBaseBinding.webView.evaluateJavascript(
                                "javascript:window.__record_callback(\"$finishRecordCb\"," + "${photoPath});",
                                null
                            )
                            videoCb = ""
                        }

                    } else {
                        mBaseBinding.webView.evaluateJavascript(
                            "javascript:window.__record_callback(\"$videoCb\"," + "${photoPath});",
                            null
                        )
                        videoCb = ""
                    }
                } else {
                    mBaseBinding.webView.evaluateJavascript(
                        "javascript:window.__record_callback(\"$videoCb\"," + "${photoPath});",
                        null
                    )
                    videoCb = ""
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
    }

    open fun takeVideo() {
        // Asks a camera app for a video of at most 60 seconds, written to a MediaStore entry whose
        // DATA column is videoPath; the result returns under VIDEO_PATH.
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE, null)
        val dirstr = context?.getExternalFilesDir(null)?.absolutePath + "/video"
        val dirPath = File(dirstr)
        if (!dirPath.exists()) {
            dirPath.mkdir()
        }
        videoPath = dirstr + "/" + System.currentTimeMillis() + "_video.mp4"
        val videoFile = File(videoPath)
        if (!videoFile.exists()) {
            try {
                videoFile.createNewFile()
            } catch (e: Exception) {
                e.toString()
            }
        }
        Log.e("xxxxx", "视频路径--$videoPath")
        val values = ContentValues(1)
        values.put(MediaStore.MediaColumns.DATA, videoPath)
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            requireContext().contentResolver.insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                values
            )
        )
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60)
        // 0=压缩，1=原画
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        startActivityForResult(intent, VIDEO_PATH)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Both recorder codes share the same handling, and only the log line differs.
            ZY_INSERT_UPIME -> {

                if (resultCode == Activity.RESULT_OK) {
                    val result = data?.getStringExtra("assignUpimeResult")
                    result?.let { parseUpimeData(it) }

                } else {
                    YXTLog.i(TAG, "测试11    出错")
                }
            }

            DAKA_INSERT_UPIME -> {
                if (resultCode == Activity.RESULT_OK) {
                    val result = data?.getStringExtra("assignUpimeResult")
                    result?.let { parseUpimeData(it) }

                } else {
                    YXTLog.i(TAG, "测试22   出错")
                }
            }
            else -> {
                // Every other code is offered to both the picture helper and the video recorder.
                mPictureProcess!!.onProcessResult(requestCode, resultCode, data)
                mRecordVideo?.onActivtyResult(requestCode,data)
            }
        }

    }
    open fun parseUpimeData(data: String) {
        try {
            // data is JSON {code, obj}. Code 0 forwards obj to recordUpimeCb as a script literal,
            // where a missing obj becomes null; any other code, or a missing code read as -1,
            // shows a network-error toast.
            val jsonObject = JSONObject(data)
            val errCode = jsonObject.optInt("code", -1)
            if (errCode == 0) {
                val conversationJsonObject = jsonObject.optJSONObject("obj").toString()
                mBaseBinding.webView.evaluateJavascript(
                    "javascript:window.__record_callback(\"$recordUpimeCb\"," + "${conversationJsonObject});",
                    null
                )
            } else {
                ToastUtil.showNetErrorShort()
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    @JavascriptInterface
    open fun quoteResource(params: String?) { //引用素材库
        // params is [callback]. QUOTE_CB and QUOTE live in the companion, shared by all instances;
        // the checked_collection broadcast clears QUOTE and sends the chosen item as JSON to
        // QUOTE_CB. The picker opens even when params cannot be parsed.
        try {
            val jsonArray = JSONArray(params)
            QUOTE_CB = jsonArray.get(0).toString()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        QUOTE = true
        val intent = Intent(context, QuoteCollectionAcvity::class.java)
        intent.putExtra("quote_label", "homework")
        startActivity(intent)
    }

     fun register() {
        // These actions match the cases handled in receiver; each answers a DataService request or
        // the collection picker.
        val intentFilter = IntentFilter()
        intentFilter.addAction("checked_collection")
        intentFilter.addAction("get_token_success")
        intentFilter.addAction("send_video_success")  //上传视频成功
        intentFilter.addAction("get_ali_success")
        intentFilter.addAction("zy_submit_succ")
        intentFilter.addAction("zy_submit_fail")
        intentFilter.addAction("punch_clock_request_success")
        intentFilter.addAction("punch_clock_request_fail")
        intentFilter.addAction("pizhu_succ")
        // DataService's answers are this app's own broadcasts
        if (Build.VERSION.SDK_INT >= 33) {
            requireContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireContext().registerReceiver(receiver, intentFilter)
        }
    }

    var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Answers requests that earlier bridge calls started, using the callbacks those calls
        // stored: uploadVideo_cb, finishEditorCb, pigaiCb and QUOTE_CB. Extras are pasted into the
        // script as raw JSON.
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {

               "get_ali_success" -> {
                    val uploadAddress = intent?.getStringExtra("uploadAddress")
                    val uploadAuth = intent?.getStringExtra("uploadAuth")
                    val videoId = intent?.getStringExtra("videoId")

                    aliUpload(uploadAddress, uploadAuth, videoId)

                }
                // 视频上传成功
                "send_video_success" -> {
                    val sendSuccess = intent?.getStringExtra("sendSuccess")
                    // sendSuccess is inserted unquoted, so it must be a script literal; a null
                    // extra becomes the text null.
                    mBaseBinding.webView.evaluateJavascript("javascript:window.__record_callback(\"$uploadVideo_cb\"," + "${sendSuccess});",
                        null)
                }
                "get_token_success" -> {
                    val writetoken = intent?.getStringExtra("token")
                    val sign = intent?.getStringExtra("sign")
                    SendVideoMessage.writetoken = writetoken
                    SendVideoMessage.sign = sign
                    SendVideoMessage.cataid = intent?.getStringExtra("cataid")
                    try {
                        // Empty params skip the upload, but the token stays stored for later
                        // calls.
                        if (uploadVideoParams.equals("")) {
                            return
                        }
                        val jArray1 = JSONArray(uploadVideoParams)
                        val videoPath = jArray1.optString(0)
                        uploadVideo_cb = jArray1.optString(1)

                        val file = File(videoPath)
                        val object1 = JSONObject()
                        object1.put("title", "")
                        object1.put("tag", "")
                        object1.put("desc", "")

                        DataService.getService().sendVideoToPolyv(
                            AccountManager.getToken(),
                            SendVideoMessage.writetoken,
                            object1.toString(),
                            file,
                            SendVideoMessage.sign
                        )
                    } catch (e2: Exception) {
                        Log.e("xxxxx", e2.toString())
                    }
                }
                "punch_clock_request_success", "punch_clock_request_fail" -> {
                    val punch_clock_request = intent?.getStringExtra("punch_clock_request")

                    // The dialog is closed only in punch-clock mode, matching finishEditor, which
                    // opens it only there.
                    if (startEditorCb != "" && loadingDialog != null) {
                        loadingDialog!!.dismiss()
                    }
                    mBaseBinding.webView.evaluateJavascript("javascript:window.__record_callback(\"$finishEditorCb\"," + "${punch_clock_request});",
                        null)
                }
                "zy_submit_succ", "zy_submit_fail" -> {
                    // Success and failure are answered the same way, with the finish_editor extra.
                    val finishEditor = intent?.getStringExtra("finish_editor")

                    if (startEditorCb != "" && loadingDialog != null) {
                        loadingDialog!!.dismiss()
                    }
                    mBaseBinding.webView.evaluateJavascript("javascript:window.__record_callback(\"$finishEditorCb\"," + "${finishEditor});",
                        null)
                }
                "pizhu_succ" -> {
                    val data = intent?.getStringExtra("data")
                    mBaseBinding.webView.evaluateJavascript("javascript:window.__record_callback(\"$pigaiCb\"," + "${data});",
                        null)
                }
                "checked_collection" -> {
                    // 选择素材库
                    QUOTE = false
                    // A missing extra gives null, which Gson writes as null.
                    val commonFileEntity = intent?.getSerializableExtra("collection") as CommonFileEntity?
                    val json = Gson().toJson(commonFileEntity)
                   mBaseBinding.webView.evaluateJavascript(
                        "javascript:window.__record_callback(\"$QUOTE_CB\"," + json + ");",
                        null
                    )
                }

            }
        }
    }

    override fun onDestroy() {
        // Unregisters on the same context the receiver was registered with in register.
        if (receiver != null) requireContext().unregisterReceiver(receiver)
        super.onDestroy()
    }

    /**
     * 返回键交给网页的 nativeBack() 处理，网页返回 false 时关闭页面
     * @return
     */
     override fun onBackPressed():Boolean {

        if (null != mBaseBinding.webView) {
            // The script runs asynchronously, so true is returned at once; the activity closes
            // later only if nativeBack() returns false, and any other result, including a missing
            // nativeBack, keeps the page.
            mBaseBinding.webView.evaluateJavascript("nativeBack();"
            ) { s ->
                // 网页没有处理返回时关闭页面
                if ("false" == s) {
                    requireActivity().finish()
                }
            }
        }
        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    @JavascriptInterface
    open fun share(params: String?) {
        // Runs on the main dispatcher in GlobalScope, which is not tied to this fragment's
        // lifecycle.
        GlobalScope.launch(Dispatchers.Main) {
            shareTask(params)
        }
    }

    override fun onSuccess(videoFile: VideoFile) {
        val result = ArrayList<VideoFile>()
        result.add(videoFile)
        // Reports the video to the page only when its progress is 0.
        if (videoFile.progress == 0) {
            handlerMultiVides(result)
        }
    }

    override fun onCompressMultiSucess(paths: MutableList<VideoFile>) {
        TODO("Not yet implemented")
    }

    override fun onCompress(videoFile: VideoFile) {
        // Only progress 100 or -1 updates the page, through window.updateZipStatus.
        if (videoFile.progress == 100 || videoFile.progress == -1) {
            handlerCompressRsult(videoFile)
        }
    }

    open fun handlerMultiVides(result: List<VideoFile>) {
        val video = getLocalVideoDuration(result)
        // videoCb goes between single quotes, and video is JSON from getLocalVideoDuration, or ""
        // if reading any file failed.
        mBaseBinding.webView.evaluateJavascript(String.format("window.__record_callback('%s',%s);", videoCb, video), null)
    }

    open fun handlerCompressRsult(result: VideoFile) {
        val list = ArrayList<VideoFile>()
        list.add(result)
        val videos = getLocalVideoDuration(list)
        mBaseBinding.webView.evaluateJavascript(String.format("window.updateZipStatus('%s');", videos), null)
    }

    /**
     * 获取视频地址
     */
    protected open fun getLocalVideoDuration(videoPaths: List<VideoFile>): String {
        // Builds [{path: shortPath, type:"video", export_status, duration}]. export_status maps -1
        // to 2, 100 to 0 and anything else to 1; for example, a 95400 ms clip at 100 gives
        // export_status 0 and duration 95. Any unreadable file makes the whole result "".
        return try {
            val mData = JSONArray()
            for (entity in videoPaths) {
                val (path, shortPath, exportStatus) = entity

                val retriever = MediaMetadataRetriever()
                val duration = try {
                    retriever.setDataSource(path)
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toInt()
                } finally {
                    // Released even when reading the metadata throws.
                    retriever.release()
                }
                val videoMap = HashMap<String, Any>()
                videoMap["path"] = shortPath
                videoMap["type"] = "video"
                videoMap["export_status"] =
                    if (exportStatus == -1) 2 else if (exportStatus == 100) 0 else 1
                videoMap["duration"] = duration / 1000 //视频时长

                mData.put(JSONObject(videoMap))
            }
            mData.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }


    open fun solveVideoes(pictures: List<String>) {
        // Each path becomes a VideoFile; the page first gets the whole list, then each file is
        // handed to the recorder's execute.
        val videoes = ArrayList<VideoFile>()
        val vedioPaths: MutableList<String> = ArrayList()
        for (x in pictures) {
            val video = mRecordVideo!!.createVideoFile(x)
            videoes.add(video)
            vedioPaths.add(video.destPath)
        }
       handlerMultiVides(videoes)
        for (entity in videoes) {
            mRecordVideo?.execute(requireActivity(),entity)
        }

    }

    @JavascriptInterface
    open fun cancelVideoZip(params: String) {
        try {
            // params is [id]: "close" stops all compression, a non-empty id cancels that one, and
            // an empty id does nothing.
            val jsonArray = JSONArray(params)
            val cancelId = jsonArray[0] as String
            if (TextUtils.equals("close", cancelId)) {
                mRecordVideo!!.closeAllCompress()
            } else {
                if (TextUtils.isEmpty(cancelId)) return
                mRecordVideo!!.cancleCompress(cancelId)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    open fun changeSystemBrightness(params: String?) {

    }

    @JavascriptInterface
    open fun clearCache(params: String?) {

    }

    @JavascriptInterface
    open fun getPassword(params: String) {

    }

    @JavascriptInterface
    open fun getProtectEyeModeTime(params: String?) {

    }


    @JavascriptInterface
    open fun getSystemBrightness(params: String?) {

    }

    open fun getTitle(): String? {
        return null
    }

    @JavascriptInterface
    open fun jumpTolink(params: String) {
    }

    open fun onWebPageFinished(url: String?) {

    }

    @JavascriptInterface
    open fun protectEyeSwitch(params: String?) {
    }

    @JavascriptInterface
    open fun publishAnswer(params: String?) {
    }

    @JavascriptInterface
    open fun qrScanResult(result: String) {
    }

    @JavascriptInterface
    open fun requireFullscreen(params: String?) {
    }

    @JavascriptInterface
    open fun savecode(params: String) {
    }

    @JavascriptInterface
    open fun scanQR(params: String?) {
    }

    @JavascriptInterface
    open fun setProtectEyeModeTime(params: String?) {
    }

    @JavascriptInterface
    open fun showSourceTitle(title: String) {
    }

    @JavascriptInterface
    open fun suanshu(params: String?) {
    }

    @JavascriptInterface
    open fun updateAvatar(params: String?) {
    }

    @JavascriptInterface
    open fun updatePassword(params: String) {
    }

    @JavascriptInterface
    open fun updateUserInfo(params: String) {
    }

    @JavascriptInterface
    open fun upimeBridge_launch(params: String) {
    }

    @JavascriptInterface
    fun upimeBridge_logout(params: String?) {
    }

    @JavascriptInterface
    open fun upimeBridge_player(params: String?) {
    }

    @JavascriptInterface
    open fun uploadLog(params: String?) {
    }

    open fun isTitleBarVisible(): Boolean {
        return false
    }

    companion object {
        /**
         * Request codes for requestPermissions and startActivityForResult; REQ_CODE_AUDIO equals
         * the 1000 matched in onRequestPermissionsResult.
         */
        const val STORAGE_PERMISSION: Int = 100
        const val VIDEO_PATH = 1001
        const val REQ_CODE_PERMISSION: Int = 101
        const val ZY_INSERT_UPIME: Int =102
        const val DAKA_INSERT_UPIME: Int =103
        const val REQ_CODE_AUDIO: Int =1000
        var QUOTE: Boolean = false
        var QUOTE_CB: String ="" //打开素材库的回调
    }
}
