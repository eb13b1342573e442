/*
 * Hosts a web audio player in a fragment and links it to native features. Companion factories pack
 * launch arguments into a Bundle, onCreate copies them into fields, and getUrl turns those fields
 * into query parameters on the player address. Methods marked @JavascriptInterface can be called
 * from page script: they finish the host activity, report the login identity, copy or read local
 * files, and start reply or quote actions. Reply and quote first ask QaViewModel whether the
 * student's group is still valid, then open a recorder or quote screen and finish the activity. A
 * bright-screen wake lock is held from onResume until onPause.
 */
package cn.briretix.yxt.business.h5

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.PowerManager
import android.webkit.JavascriptInterface

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import cn.briretix.yxt.AccountManager
import cn.briretix.yxt.R
import cn.briretix.yxt.SingleUrlGetter
import cn.briretix.yxt.YxtSDK
import cn.briretix.yxt.base.BaseWebFragment
import cn.briretix.yxt.business.tutorial.QaViewModel
import cn.briretix.yxt.collection.QuoteCollectionAcvity
import cn.briretix.yxt.model.HistoryClassEntity
import cn.briretix.yxt.model.QAListEntity
import cn.briretix.yxt.view.alertDialog

import com.google.gson.Gson
import com.briretix.util.IOStream

import kotlinx.coroutines.launch

import org.json.JSONObject

import java.io.BufferedReader
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.InputStream
import java.net.URLEncoder
import java.text.SimpleDateFormat

/**
 * Apart from wakeLock and qaViewModel, the fields are set once in onCreate and only read after
 * that.
 */
class PlayerFragment :  BaseWebFragment() {

    private var p403Url: String? = null
    private var isStudentNormalPlay: Boolean = false
    private lateinit var qaViewModel: QaViewModel
    private var commonFileId: String? = null
    private var commonFileDirId: String? = null
    private var list: String? = null
    private var lastProgress: Int? = 0
    private var wakeLock: PowerManager.WakeLock? = null
    private var playerReply: String? = null
    private var playerQuote: String? = null
    private var qa:QAListEntity? = null
    private var mTitle: String? = null
    private var saveUpime: String? = null
    /**
     * True exactly when a saveUpime argument exists, which only playQAList supplies; getUrl uses
     * it to give non-teachers a single button.
     */
    private var hasZhuiwen: Boolean = false
    private var isLocalPath: Boolean = false

    companion object {
        /**
         * Request kinds passed to checkGroupExists to choose which screen opens after validation.
         */
        const val RECORDER_TYPE_QUOTE = 2
        const val RECORDER_TYPE_REPLY = 1
        /**
         * Sets only commonFileId, so getUrl takes its second branch and shows no buttons; a null
         * rs stores null values.
         */
        fun playHistoryClass(rs: HistoryClassEntity.RsEntity?): PlayerFragment {
            return PlayerFragment().apply {
                arguments = Bundle().apply {
                    putString("commonFileId", rs?.fileId)
                    putString("title", rs?.shortDesc)
                    putString("type", "1")
                }
            }
        }

        /**
         * Stores the first detail's _id as both p403Url and commonFileId: p403Url decides the URL
         * branch, and commonFileId is later passed to RecorderActivity.reply. Needs at least one
         * detail entry.
         */
        fun playQAList(qaList: QAListEntity?):PlayerFragment{
            return PlayerFragment().apply {
                arguments = Bundle().apply {
                    putString("p403Url", qaList?.detail?.get(0)?._id)
                    putString("commonFileId",qaList?.detail?.get(0)?._id)
                    putString("title", qaList?.thread?.topic)
                    putString("type", "1")
                    putString("saveUpime",getSaveUpime(qaList))
                    putSerializable("qa", qaList)
                }
            }
        }

        /**
         * Builds JSON with type 2 and a name of sname, a dash, topic and the MMdd of updateTime;
         * for example sname "S1", topic "Essay", updated 5 March gives "S1-Essay0305".
         */
        private fun getSaveUpime(qaList: QAListEntity?): String {
            return JSONObject().apply {
               put("miniRootId", AccountManager.userInfo?.myMini)
                put("type", 2)
                put("name", "${qaList?.thread?.sname}-${qaList?.thread?.topic}${SimpleDateFormat("MMdd").format(qaList?.thread?.updateTime)}")
            }.toString()
        }

        /**
         * Student-normal mode: isLocalPath decides whether getUrl sends localPath or fileId, and
         * no buttons are added.
         */
        fun playZyPizhuUpime(p403Url: String, isLocalPath:Boolean): PlayerFragment {
            return PlayerFragment().apply {
                arguments = Bundle().apply {
                    putString("p403Url", p403Url)
                    putBoolean("isStudentNormalPlay", true)
                    putBoolean("isLocalPath", isLocalPath)
                }
            }
        }
    }

    /**
     * Keys that are absent read as null, false or 0, so every factory fills only the fields its
     * branch in getUrl needs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        p403Url = arguments?.getString("p403Url")
        isStudentNormalPlay = arguments?.getBoolean("isStudentNormalPlay",false) == true
        isLocalPath = arguments?.getBoolean("isLocalPath",false) == true
        commonFileId = arguments?.getString("commonFileId", null)
        commonFileDirId = arguments?.getString("commonFileDirId",null)
        lastProgress = arguments?.getInt("lastProgress",0)
        list = arguments?.getString("list")
        playerReply = arguments?.getString("playerReplay",null)
        playerQuote = arguments?.getString("playerQuote",null)
        saveUpime = arguments?.getString("saveUpime")
        hasZhuiwen = saveUpime != null
        mTitle = arguments?.getString("title")
        // A missing qa stays null, which makes checkGroupExists return without acting.
        qa = arguments?.getSerializable("qa") as QAListEntity?
    }

    override fun init() {
        super.init()
        // Scoped to this fragment, so the same QaViewModel is returned for its whole lifetime.
        qaViewModel = ViewModelProvider(this).get(QaViewModel::class.java)
    }

    /**
     * Every parameter is appended with a leading &, so the base address must already hold a query.
     * p403Url wins over commonFileId, and both win over list. Example for a teacher: base +
     * "&fileId=ID&saveUpime=<encoded JSON>&btns=[...]".
     */
    override fun getUrl(): String {
        return StringBuilder(SingleUrlGetter.playerUrl()).apply {
            if (!p403Url.isNullOrEmpty()) {
                if(isStudentNormalPlay){//普通学生播放音频，支持本地音频
                    if(isLocalPath) {
                        append("&localPath=$p403Url")
                    }else{
                        append("&fileId=$p403Url")
                    }
                }else{
                    append("&fileId=$p403Url")
                    if(AccountManager.userInfo?.isTeacher() == true){//老师有追问和引用按钮
                        // The JSON is URL-encoded because its braces, quotes and colons would
                        // otherwise break the query string.
                        append("&saveUpime=${saveUpime?.let { URLEncoder.encode(it, "UTF-8") }}")
                        append("&btns=${getBtns()}")
                    }else  if(hasZhuiwen){//学生有追问
                        // A button is a pair of label and name; the name matches the playerReply
                        // bridge method. Gson gives [["<label>","playerReply"]].
                        var zhuiWen = arrayListOf<String?>(getString(R.string.zhuiwen), "playerReply")
                        append("&btns=${Gson().toJson(listOf(zhuiWen))}")
                    }
                }
            } else if (!commonFileId.isNullOrEmpty()) {
                append("&fileId=$commonFileId")
                if (!commonFileDirId.isNullOrEmpty()) {
                    append("&dirId=$commonFileDirId")
                }
                // Resume position taken from arguments; it stays 0 when the key is absent.
                append("&lastProgress=$lastProgress")
            }else if (!list.isNullOrEmpty()){
                append("&list=$list")
            }
        }.toString()
    }

    override fun onResume() {
        super.onResume()
        // The lock is created again on each resume and has no timeout, so it is held until onPause
        // releases it.
        val powerManager = activity?.getSystemService(Context.POWER_SERVICE) as PowerManager?
        wakeLock = powerManager?.newWakeLock(PowerManager.ON_AFTER_RELEASE or PowerManager.SCREEN_BRIGHT_WAKE_LOCK, javaClass.name)
        wakeLock?.acquire()
    }
    override fun onPause() {
        super.onPause()
        // Evaluates the page's window.steUpimePause expression; the null callback means its result
        // is ignored.
        mBaseBinding.webView.evaluateJavascript("window.steUpimePause",null)
        wakeLock?.release()
    }

    /**
     * Produces [["<reply label>","playerReply"],["<quote label>","playerQuote"]]; a detached
     * fragment has no context, and its labels become null.
     */
    private fun getBtns(): String {
        return Gson().toJson(listOf(arrayListOf<String?>(context?.getString(R.string.teacher_reply), "playerReply"),
            arrayListOf<String?>(context?.getString(R.string.teacher_quote), "playerQuote")))
    }

    /**
     * JavaScript bridge methods run on a WebView background thread, not on the main thread.
     */
    @JavascriptInterface
    fun close(){
        activity?.finish()
    }

    @JavascriptInterface
    fun getInfo(): String? {
        return AccountManager.userInfo?.loginName?.let {
            "${it}@${SingleUrlGetter.getVersion()}/${YxtSDK.appId}"
        }
    }

    @JavascriptInterface
    fun renameilbc(file: String?): String{
        var inStream: InputStream? = null
        var outStream: FileOutputStream? = null
        val path = "${context?.getExternalFilesDir(Environment.DIRECTORY_MUSIC)?.path}/mainAudio.mp3"
        try {
            inStream = FileInputStream(file)
            outStream = FileOutputStream(path)
            var nRead = 0
            val buffer = ByteArray(2048)
            // read returns how many bytes it filled, up to 2048, so only that many are written; -1
            // marks the end of the file.
            while (inStream.read(buffer).also { nRead = it } != -1) {
                outStream.write(buffer, 0, nRead)
            }
            inStream.close()
            outStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        } finally {
            IOStream.closeStream(inStream)
            IOStream.closeStream(outStream)
        }
        return path
    }

    @JavascriptInterface
    fun readFile(file: String?): String{
        val buffer = StringBuffer()
        var reader: FileReader? = null
        var bufferedReader: BufferedReader? = null
        try{
            reader = FileReader(file)
            bufferedReader = BufferedReader(reader)
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                buffer.append("\n")
                buffer.append(line)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }finally {
            IOStream.closeStream(reader)
            IOStream.closeStream(bufferedReader)
        }
        // Drop the leading line break added before the first line
        return buffer.toString().let { if (it.isNotEmpty()) it.substring(1) else it }
    }

    @JavascriptInterface
    fun updatePlayerProgress(lastProgress: String){
        try{
            val round = lastProgress.split("\\[".toRegex())[2].split("\\]".toRegex()).size
        }catch (e: Exception){ }
    }
    @JavascriptInterface
    fun playerReply(params: String?){
        checkGroupExists();
    }
    @JavascriptInterface
    fun playerQuote(params: String?){
        checkGroupExists(RECORDER_TYPE_QUOTE);
    }

    @JavascriptInterface
    fun playerClose(params: String?){
        activity?.finish()
    }

    /**
     * Does nothing without qa, so only instances made by playQAList act. The validation result is
     * observed with this fragment as owner; code 1 opens the screen for type, codes 2 and 3 show
     * an explanation dialog, and other codes do nothing.
     */
    private fun checkGroupExists(type: Int = RECORDER_TYPE_REPLY) {
        if (qa == null) return
        lifecycleScope.launch {
            qaViewModel.isValidate(qa!!.thread.studentId, qa!!.thread.groupId)
                .observe(this@PlayerFragment) {
                    when (it.code) {
                        // group valid
                        1 -> {
                            if (type == RECORDER_TYPE_REPLY)
                                startRecorderReply()
                            else if (type == RECORDER_TYPE_QUOTE) {
                                startRecorderQuote()
                            }
                        }
                        // group expired
                        2 -> {
                            alertDialog(
                                context,
                                R.string.dialog_default_title,
                                R.string.dialog_group_expire,
                                R.string.ok
                            ).show()
                        }
                        // student no longer in group
                        3 -> {
                            alertDialog(
                                context,
                                R.string.dialog_default_title,
                                R.string.dialog_group_student_not_exists,
                                R.string.ok
                            ).show()
                        }
                    }
                }
        }
    }

    /**
     * Sends qa with quote_label "tutor", then finishes the activity so that back navigation skips
     * the player.
     */
    fun startRecorderQuote() {
        startActivity(Intent(context, QuoteCollectionAcvity::class.java)
            .putExtra("qa", qa)
            .apply {
                putExtra("quote_label", "tutor")
            })
        activity?.finish()
    }

    fun startRecorderReply() {
        // Passes the title and commonFileId, which for playQAList is the first detail's _id, then
        // finishes the activity.
        RecorderActivity.reply(requireContext(), qa, mTitle, commonFileId)
        activity?.finish()
    }
}
