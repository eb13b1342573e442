/*
 * A RelativeLayout question view for multi-part subjective questions. It has two tabs: one for
 * uploading a photo of the working, and one that lists a short answer for each sub-question in a
 * RecyclerView. The host supplies answer types, options and right answers through the
 * QuestionInterface setters. setAnswerType must run before any answer is entered or restored,
 * because it sizes the raw and display answer lists that the other methods write by index. Each
 * raw answer is turned into display text by its type code, and the adapter renders that text while
 * events go out through SubjectiveViewListener. setStatus, showAnswer and chkAnswer move the view
 * into review mode, where rows show right or wrong styling instead of input hints.
 */
package com.lantara.xizhi_common.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lantara.xizhi_common.R
import com.lantara.xizhi_common.bean.question.Option
import com.lantara.xizhi_common.bean.question.SortOption
import com.lantara.xizhi_common.utils.UploadManager
import com.lantara.xizhi_ui_lib.dialog.LoadingDialog

import java.io.File

class XizhiSubjectiveQuestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), QuestionInterface {

    /**
     * Only 0 and 1 are handled. For any other value, image clicks do nothing and each list row
     * shows only its number label.
     */
    private var mStatus = 0 // 0 作答 1 解析

    /**
     * Holds one type code per sub-question, and its size sets the adapter item count and the sizes
     * of the two answer lists. Code 1 is shown as typed. Code 0 is an index into that part's
     * Option list. Code 3 is comma-separated indices shown as letters. Code 4 is comma-separated
     * SortOption ids shown as their positions.
     */
    private var mAnswerType = arrayListOf<Int>()
    /**
     * Indexed by sub-question. Each element is itself a list: Option items for type 0 and
     * SortOption items for type 4. It is also handed to the listener on row clicks.
     */
    private var mOption: ArrayList<*> = arrayListOf<Any>()
    /**
     * Raw answers in the host's encoding, returned by getUserAnswer. An empty string marks an
     * unanswered part, which is what the readiness check tests.
     */
    private var mFactAnswer = arrayListOf<String>()
    /**
     * Display text derived from mFactAnswer and kept index-aligned with it. In answer mode an
     * empty entry makes the row show the input hint instead of a result.
     */
    private var mShowAnswer = arrayListOf<String>()
    /**
     * Per-part correctness. Rows use it only when its size equals the number of answer types.
     */
    private var mResult = arrayListOf<Boolean>()
    /**
     * Remote URL of the uploaded or restored picture. A non-empty value here or in mPicturePath is
     * what unlocks tab switching.
     */
    private var mPictureUrl = ""
    /**
     * The local file path, set only after an upload succeeds, not when the upload starts.
     */
    private var mPicturePath = ""
    /**
     * Right answers, encoded the same way as the raw answers. showAnswer indexes it per part, and
     * so do the row click handlers.
     */
    private var mRightAnswer = arrayListOf<String>()

    /**
     * Created on first use. Both the tip icon and the underlined link text open this same dialog
     * instance.
     */
    private val mExampleDialog by lazy {
        QuestionSubjectiveExampleDialog(context)
    }

    /**
     * Shown by setPicturePath and dismissed by both upload callbacks.
     */
    private val mLoadingDialog by lazy {
        LoadingDialog(context)
    }

    /**
     * Starts at 0 to match the layout set up by initTab. switchToTab returns early when asked for
     * the tab already recorded here, so this value must always track the visible tab.
     */
    private var mCurrentTabIndex = 0
    /**
     * Created lazily, but initSubjectArea in init attaches it right away.
     */
    private val mAdapter by lazy {
        SubjectiveViewAdapter()
    }

    interface SubjectiveViewListener {
        fun onTakePhoto()
        /**
         * The show argument is false when a row is clicked in answer mode. It is true for type 3
         * and type 4 rows clicked in review mode.
         */
        fun onItemClick(
            position: Int,
            answerType: Int,
            options: ArrayList<*>,
            userAnswer: String,
            rightAnswer: String,
            show: Boolean
        )

        /**
         * Called after each inputAnswer. It passes true only when no part's raw answer is empty.
         */
        fun onAnswerReady(ready: Boolean)
        fun onShowBigImage(url: String)
        fun onFull(full: Boolean)
    }

    fun setListener(listener: SubjectiveViewListener) {
        this.mListener = listener
    }

    /**
     * Stays null until setListener is called. Every call site uses a safe call, so events raised
     * before then are dropped.
     */
    private var mListener: SubjectiveViewListener? = null

    /**
     * The inflate call must come first, because every findViewById in the init helpers looks up
     * views from this layout.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_xizhi_subject_view, this, true)
        initTab()
        initPictureArea()
        initSubjectArea()
    }

    /**
     * Uploads the file. On success it records the path and URL, enables and switches to the answer
     * tab, loads the image and changes the hint texts. On failure it clears the image background
     * and rebuilds the picture area to its initial prompt. Both callbacks dismiss the loading
     * dialog. The subscription returned by subscribe is discarded, which is what the CheckResult
     * suppression covers.
     */
    @SuppressLint("CheckResult")
    private fun pictureUpload(picturePath: String) {
        val file = File(picturePath)
        UploadManager.upload(file, UploadManager.TYPE.SUBJECT_PIC).subscribe({
            // Both fields are set before switchToTab(1) runs, because switchToTab refuses to
            // switch while the path and the URL are both empty.
            mPicturePath = picturePath
            mPictureUrl = it
            // Full alpha marks the answer tab as available. Before any picture exists, initTab
            // leaves it at half alpha.
            setRightIconAndTextAlpha(1.0f)
            // If tab 0 is showing, this hides the photo area and shows the answer list. If tab 1
            // is already current, the call does nothing.
            switchToTab(1)
            // Stores the URL again and starts the Glide load into the picture view.
            setPictureUrl(it)
            Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show()

            // After a successful upload, only the second hint line stays visible, with its text
            // replaced.
            findViewById<TextView>(R.id.xizhi_subject_view_photo_str1).visibility = View.GONE
            findViewById<TextView>(R.id.xizhi_subject_view_photo_str2).apply {
                text = "点击图片可重新上传"
            }
            findViewById<TextView>(R.id.xizhi_subject_view_photo_str3).apply {
                visibility = View.GONE
            }

            // Swaps the first tab's icon to the finished drawable. setPictureUrl does the same, so
            // both the upload path and the restore path show this state.
            findViewById<ImageView>(R.id.xizhi_subject_view_tab0_icon).apply {
                setImageDrawable(
                    resources.getDrawable(
                        R.drawable.icon_guocheng_finish,
                        null
                    )
                )
            }

            mLoadingDialog.dismiss()

        }, {
            // Only the error message is logged. The user sees the failure toast.
            Log.e("yyyy", "${it.message}")
            Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show()
            findViewById<RelativeLayout>(R.id.xizhi_subject_view_img_backlayout).apply {
                background = null
            }
            mLoadingDialog.dismiss()
            // Resets the image to the upload placeholder, restores the three hint texts and their
            // visibility, and re-registers the click listeners.
            initPictureArea()
        })
    }

    /**
     * The path is stored only once the upload succeeds. The loading dialog shown here is dismissed
     * by both the success and the failure callback.
     */
    fun setPicturePath(path: String) {
        pictureUpload(path)
        mLoadingDialog.show()
    }

    /**
     * Shared by upload success and by the restore methods. Glide falls back to the error drawable
     * if loading fails. The method also marks the first tab finished and undims the second tab,
     * but it neither switches tabs nor changes the hint texts.
     */
    private fun setPictureUrl(url: String) {
        mPictureUrl = url
        Glide.with(context)
            .load(mPictureUrl)
            .error(R.drawable.bg)
            .into(findViewById<ImageView>(R.id.xizhi_subject_view_img))
        findViewById<ImageView>(R.id.xizhi_subject_view_img).apply {
            background = resources.getDrawable(
                R.drawable.xizhi_common_bg_subject_view_img,
                null
            )
        }
        findViewById<ImageView>(R.id.xizhi_subject_view_tab0_icon).apply {
            setImageDrawable(
                resources.getDrawable(
                    R.drawable.icon_guocheng_finish,
                    null
                )
            )
        }

        setRightIconAndTextAlpha(1.0f)
    }

    /**
     * The answer list is attached with a layout manager that does not scroll vertically. The
     * right-answer panel stays hidden until showAnswer fills it.
     */
    private fun initSubjectArea() {
        findViewById<RecyclerView>(R.id.xizhi_subject_view_answer).apply {
            layoutManager = FixLinearLayoutManager()
            adapter = mAdapter
        }
        findViewById<XizhiRightAnswerView>(R.id.xizhi_subject_view_right_answer).apply {
            visibility = View.GONE
        }
    }

    /**
     * The first tab starts large with the default icon, and the second starts small and half
     * transparent. Clicks on either icon go through switchToTab, which ignores them until a
     * picture exists.
     */
    private fun initTab() {
        findViewById<ImageView>(R.id.xizhi_subject_view_tab0_icon).apply {
            setImageDrawable(
                resources.getDrawable(
                    R.drawable.icon_guocheng_default,
                    null
                )
            )
            setIconSize(this, true)
            setOnClickListener { switchToTab(0) }
        }
        setRightIconAndTextAlpha(0.5f)
        findViewById<ImageView>(R.id.xizhi_subject_view_tab1_icon).apply {
            setImageDrawable(
                resources.getDrawable(
                    R.drawable.icon_daan,
                    null
                )
            )
            setIconSize(this, false)
            setOnClickListener { switchToTab(1) }
        }
    }

    /**
     * The image click handler reads mStatus when the click happens, not when it is registered. In
     * status 0 it asks the host to take a photo. In status 1 it opens the current URL in a
     * BigImageDialog.
     */
    private fun initPictureArea() {
        findViewById<ImageView>(R.id.xizhi_subject_view_img).apply {
            setImageDrawable(
                resources.getDrawable(
                    R.drawable.img_uploadphoto,
                    null
                )
            )
            setOnClickListener {
                when (mStatus) {
                    0 -> {
                        mListener?.onTakePhoto()
                        // The image background is cleared as soon as the photo request is sent. It
                        // comes back only through setPictureUrl.
                        background = null
                    }
                    1 -> {
                        BigImageDialog(context, mPictureUrl).show()
                    }
                }
            }
        }
        findViewById<ImageView>(R.id.xizhi_subject_view_tip).apply {
            setOnClickListener {
                mExampleDialog.show()
            }
        }

        findViewById<TextView>(R.id.xizhi_subject_view_photo_str1).apply {
            visibility = View.VISIBLE
            text = "拍照上传所有小问的过程"
        }
        findViewById<TextView>(R.id.xizhi_subject_view_photo_str2).apply {
            text = "内容需完整且清晰哦"
        }
        findViewById<TextView>(R.id.xizhi_subject_view_photo_str3).apply {
            visibility = View.VISIBLE
            val ss = SpannableStringBuilder("查看示例")
            // The underline spans the whole string. SPAN_EXCLUSIVE_INCLUSIVE means text inserted
            // at the end would also be underlined.
            ss.setSpan(
                UnderlineSpan(),
                0,
                ss.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            text = ss
            setOnClickListener {
                mExampleDialog.show()
            }
        }
    }

    /**
     * The selected tab icon is 40dp and the other is 20dp. For example, at density 2.0, dp2px(40)
     * gives 80 px. This relies on the icon already having layout params from the inflated layout.
     */
    private fun setIconSize(view: ImageView, big: Boolean) {
        val px =
            if (big) dp2px(40) else dp2px(20)
        view.layoutParams.height = px
        view.layoutParams.width = px
        view.requestLayout()
    }

    /**
     * Dims or undims the connecting line, the second tab icon and its label together, as one unit.
     */
    private fun setRightIconAndTextAlpha(alpha: Float) {
        findViewById<View>(R.id.xizhi_subject_view_line).apply {
            setAlpha(alpha)
        }
        findViewById<ImageView>(R.id.xizhi_subject_view_tab1_icon).apply {
            setAlpha(alpha)
        }
        findViewById<TextView>(R.id.xizhi_subject_view_tv1).apply {
            setAlpha(alpha)
        }
    }

    /**
     * Both guards return before any view changes. For example, before any upload the path and URL
     * are empty, so tapping the second tab does nothing. When the requested tab equals
     * mCurrentTabIndex, nothing is redone. Otherwise the selected icon becomes large, and the
     * photo layout and the answer layout swap visibility.
     */
    private fun switchToTab(index: Int) {
        if (mPicturePath == "" && mPictureUrl == "") {
            return
        }
        if (index == mCurrentTabIndex) {
            return
        }
        mCurrentTabIndex = index
        when (index) {
            0 -> {
                findViewById<ImageView>(R.id.xizhi_subject_view_tab0_icon).apply {
                    setIconSize(this, true)
                }
                findViewById<ImageView>(R.id.xizhi_subject_view_tab1_icon).apply {
                    setIconSize(this, false)
                }
                findViewById<View>(R.id.xizhi_subject_view_photo_layout).apply {
                    visibility = View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.xizhi_subject_view_subjective_layout).apply {
                    visibility = View.GONE
                }
            }
            1-> {
                findViewById<ImageView>(R.id.xizhi_subject_view_tab0_icon).apply {
                    setIconSize(this, false)
                }
                findViewById<ImageView>(R.id.xizhi_subject_view_tab1_icon).apply {
                    setIconSize(this, true)
                }
                findViewById<View>(R.id.xizhi_subject_view_photo_layout).apply {
                    visibility = View.GONE
                }
                findViewById<LinearLayout>(R.id.xizhi_subject_view_subjective_layout).apply {
                    visibility = View.VISIBLE
                }
            }

        }
    }

    /**
     * Stores the raw answer and rebuilds its display text by type code. It then reports readiness
     * and rebinds every row. setAnswerType must have run first, and position must be within its
     * size. For example, type 3 with "0,2" displays "A C ", and type 4 with option ids a, b, c and
     * answer "c,a" displays "3 1 ".
     */
    fun inputAnswer(position: Int, answer: String) {
        mFactAnswer[position] = answer
        mShowAnswer[position] = when (mAnswerType[position]) {
            1 -> {
                answer
            }
            0 -> {
                // An empty type 0 answer stays empty, so the row keeps its hint. Otherwise the
                // answer is parsed as an index into the part's Option list, and a null option text
                // is shown as empty.
                if(answer != ""){
                    ((mOption[position] as ArrayList<*>)[answer.toInt()] as Option).text?:""
                }else{
                    ""
                }
            }
            3 -> {
                val sb = StringBuilder()
                answer.split(",").forEach {
                    // Empty pieces are skipped, so an empty answer or a trailing comma adds no
                    // letters. Adding 65 maps index 0 to 'A', 1 to 'B', and so on.
                    if (it.isNotEmpty()) {
                        sb.append("${(it.toInt() + 65).toChar()} ")
                    }
                }
                sb.toString()
            }
            4 -> {
                val sb = StringBuilder()
                val ids = arrayListOf<String>()
                ((mOption[position] as ArrayList<*>)).forEach {
                    ids.add((it as SortOption).id)
                }
                answer.split(",").forEach {
                    // Empty pieces are not skipped here. An id that is not among the options
                    // prints 0, because indexOf returns -1.
                    sb.append("${ids.indexOf(it) + 1} ")
                }
                sb.toString()
            }
            else -> ""
        }
        // For example, with three parts of which two are answered, one raw answer is still empty,
        // so false is sent.
        mListener?.onAnswerReady(!mFactAnswer.contains(""))
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel. For example, 20dp at density 1.5
     * gives 30.5, which becomes 30.
     */
    private fun dp2px(dp: Int) = (context.resources.displayMetrics.density * dp + 0.5f).toInt()

    ///////////////////////////////////////////////////////////////////////////
    // 接口
    ///////////////////////////////////////////////////////////////////////////
    override fun setAnswerType(type: ArrayList<Int>) {
        // Replaces the type list and resets both answer lists to one empty string per part, which
        // discards earlier answers. It does not refresh the adapter.
        mAnswerType = type
        mFactAnswer = arrayListOf<String>().apply {
            repeat(mAnswerType.size) {
                add("")
            }
        }
        mShowAnswer = arrayListOf<String>().apply {
            repeat(mAnswerType.size) {
                add("")
            }
        }


    }

    override fun setOption(obj: ArrayList<*>) {
        // The list is stored as given and must be index-aligned with the answer types, because
        // type 0 and type 4 conversions index into it by part.
        mOption = obj
    }

    override fun getUserAnswer(): ArrayList<String> {
        // Returns the internal list itself, so later inputAnswer calls are visible through the
        // returned reference.
        return mFactAnswer
    }

    override fun getImages(): ArrayList<String> {
        // Always a one-element list, holding an empty string before any upload or restore.
        return arrayListOf(mPictureUrl)
    }

    /**
     * Restores answers by index, using the same per-type conversion as inputAnswer. The input list
     * must not be longer than the part count. This method neither reports readiness nor refreshes
     * the adapter.
     */
    override fun setUserAnswer(userAnswer: ArrayList<String>, img: ArrayList<String>) {
        userAnswer.forEachIndexed { index, s ->
            mFactAnswer[index] = s
            mShowAnswer[index] = when (mAnswerType[index]) {
                1 -> s
                0 -> {
                    if (s != "") {
                        ((mOption[index] as ArrayList<*>)[s.toInt()] as Option).text ?: ""
                    } else {
                        ""
                    }
                }
                3 -> {
                    val sb = StringBuilder()
                    s.split(",").forEach {
                        if (it.isNotEmpty()) {
                            sb.append("${(it.toInt() + 65).toChar()} ")
                        }
                    }
                    sb.toString()
                }
                4 -> {
                    val sb = StringBuilder()
                    val ids = arrayListOf<String>()
                    ((mOption[index] as ArrayList<*>)).forEach {
                        ids.add((it as SortOption).id)
                    }
                    s.split(",").forEach {
                        sb.append("${ids.indexOf(it) + 1} ")
                    }
                    sb.toString()
                }

                else -> ""
            }
        }
        // Only the first image is used. An empty first entry leaves the picture area untouched,
        // and tabs stay locked unless a picture was set some other way.
        if (img.isNotEmpty() && img[0] != "") {
            setPictureUrl(img[0])
            setRightIconAndTextAlpha(1.0f)
        }
    }

    override fun setRightAnswer(rightAnswer: String) {

    }

    /**
     * Clears and refills the list instead of replacing it. Each element is cast to String.
     */
    override fun setRightAnswer(rightAnswer: ArrayList<*>) {
        mRightAnswer.clear()
        rightAnswer.forEach {
            mRightAnswer.add(it as String)
        }
    }

    override fun setUserAnswer(userAnswer: String) {

    }

    /**
     * Same restore path as setUserAnswer, except that the answer elements arrive untyped and are
     * each cast to String.
     */
    override fun setAlreadyAnswer(answer: ArrayList<*>, imgs: ArrayList<String>) {
        answer.forEachIndexed { index, s ->
            mFactAnswer[index] = s as String
            mShowAnswer[index] = when (mAnswerType[index]) {
                1 -> s
                0 -> {
                    if (s != "") {
                        ((mOption[index] as ArrayList<*>)[s.toInt()] as Option).text ?: ""
                    } else {
                        ""
                    }
                }
                3 -> {
                    val sb = StringBuilder()
                    s.split(",").forEach {
                        if (it.isNotEmpty()) {
                            sb.append("${(it.toInt() + 65).toChar()} ")
                        }
                    }
                    sb.toString()
                }
                4 -> {
                    val sb = StringBuilder()
                    val ids = arrayListOf<String>()
                    ((mOption[index] as ArrayList<*>)).forEach {
                        ids.add((it as SortOption).id)
                    }
                    s.split(",").forEach {
                        sb.append("${ids.indexOf(it) + 1} ")
                    }
                    sb.toString()
                }

                else -> ""
            }
        }
        if (imgs.isNotEmpty() && imgs[0] != "") {
            setPictureUrl(imgs[0])
            setRightIconAndTextAlpha(1.0f)
        }
    }

    override fun getSimpleAnswer(): String {
        return ""
    }

    /**
     * Only stores the value. Rows and image clicks pick it up on the next rebind or tap.
     */
    override fun setStatus(status: Int) {
        mStatus = status
    }

    override fun setResult(result: ArrayList<Boolean>) {
        mResult = result
    }

    /**
     * Puts the view into review mode and switches to the answer tab, which happens only if a
     * picture exists. It shows the big-image hint and hides the example tip. It then fills the
     * right-answer panel from mRightAnswer and rebinds every row. mRightAnswer needs one entry for
     * each part.
     */
    override fun showAnswer() {
        setStatus(1)
        switchToTab(1)
        findViewById<LinearLayout>(R.id.xizhi_subject_view_photo_str_layout).apply {
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.xizhi_subject_view_photo_str1).let {
            it.visibility = View.VISIBLE
            it.text = "点击查看大图"
        }
        findViewById<TextView>(R.id.xizhi_subject_view_photo_str2).visibility = View.GONE
        findViewById<TextView>(R.id.xizhi_subject_view_photo_str3).visibility = View.GONE
        findViewById<ImageView>(R.id.xizhi_subject_view_tip).apply {
            visibility = View.GONE
        }
        findViewById<XizhiRightAnswerView>(R.id.xizhi_subject_view_right_answer).apply {
            visibility = View.VISIBLE
            val answers = arrayListOf<String>()
            // Builds one display string per part with the same rules as the user answers, except
            // that type 3 here does not skip empty pieces.
            for (i in 0..mAnswerType.size - 1) {
                val sb = StringBuilder()
                when (mAnswerType[i]) {
                    1 -> {
                        sb.append(mRightAnswer[i])
                    }
                    0 -> {
                        // The right answer for type 0 is parsed as an option index, and that
                        // option's text is appended.
                        sb.append(((mOption[i] as ArrayList<*>)[mRightAnswer[i].toInt()] as Option).text)
                    }
                    3 -> {
                        mRightAnswer[i].split(",").forEach {
                            sb.append("${(it.toInt() + 65).toChar()} ")
                        }
                    }
                    4 -> {
                        val ids = arrayListOf<String>()
                        ((mOption[i] as ArrayList<*>)).forEach {
                            ids.add((it as SortOption).id)
                        }
                        mRightAnswer[i].split(",").forEach {
                            sb.append("${ids.indexOf(it) + 1} ")
                        }
                    }
                }
                // A type code with no branch adds an empty string, which keeps the panel's list
                // aligned with the parts.
                answers.add(sb.toString())
            }
            setRightAnswers(answers)
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Applies the same review-mode changes as showAnswer but leaves the right-answer panel hidden.
     */
    override fun chkAnswer() {
        setStatus(1)
        switchToTab(1)
        findViewById<LinearLayout>(R.id.xizhi_subject_view_photo_str_layout).apply {
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.xizhi_subject_view_photo_str1).let {
            it.visibility = View.VISIBLE
            it.text = "点击查看大图"
        }
        findViewById<TextView>(R.id.xizhi_subject_view_photo_str2).visibility = View.GONE
        findViewById<TextView>(R.id.xizhi_subject_view_photo_str3).visibility = View.GONE
        findViewById<ImageView>(R.id.xizhi_subject_view_tip).apply {
            visibility = View.GONE
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * A bare holder. Each bind looks up the row's child views again.
     */
    class SubjectiveHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Declared inner so it reads the enclosing view's status and answer lists directly. The item
     * count follows the number of answer types.
     */
    inner class SubjectiveViewAdapter : RecyclerView.Adapter<SubjectiveHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectiveHolder {
            return SubjectiveHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_xizhi_cell_subjective_view_answer, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return mAnswerType.size
        }

        /**
         * Every row gets its number label first. The rest depends on mStatus at bind time, and
         * rows refresh only through notifyDataSetChanged.
         */
        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: SubjectiveHolder, position: Int) {
            holder.itemView.apply {
                findViewById<TextView>(R.id.xizhi_cell_subjective_view_selector_tag).apply {
                    text = "(${position + 1})"
                }
            }

            when (mStatus) {
                0 -> {

                    holder.itemView.apply {
                        background = context.resources.getDrawable(
                            R.drawable.xizhi_options_bg_cell_normal,
                            null
                        )
                        // When the display list is shorter than this position, the row keeps only
                        // its number and normal background and gets no click handler.
                        if (mShowAnswer.size > position) {
                            // This click also reads mRightAnswer at this position, so a right
                            // answer for the part must be set before rows are tapped in answer
                            // mode.
                            setOnClickListener {
                                mListener?.onItemClick(position,mAnswerType[position], mOption[position] as ArrayList<*>,
                                mFactAnswer[position],mRightAnswer[position],false)
                            }
                            // An unanswered part shows a numbered prompt with the default label
                            // color and no selector background.
                            if (mShowAnswer[position] == "") {
                                findViewById<RelativeLayout>(R.id.xizhi_cell_subjective_view_selector_layout).apply {
                                    background = null
                                }
                                findViewById<TextView>(R.id.xizhi_cell_subjective_view_answer_hint).apply {
                                    visibility = View.VISIBLE
                                    text = "点击输入第${position + 1}问的答案"
                                }
                                findViewById<TextView>(R.id.xizhi_cell_subjective_view_selector_tag).apply {
                                    setTextColor(Color.parseColor("#3B4664"))

                                }

                                findViewById<RelativeLayout>(R.id.xizhi_cell_subjective_view_selector_layout).apply {

                                    background = null

                                }
                            } else {
                                // An answered part hides the hint and shows the result view. The
                                // number tag gets a white label on the selected background.
                                findViewById<TextView>(R.id.xizhi_cell_subjective_view_answer_hint).apply {
                                    visibility = View.GONE
                                }
                                findViewById<XizhiLateXTextView>(R.id.xizhi_cell_subjective_view_answer_result).apply {
                                    visibility = View.VISIBLE
                                }
                                findViewById<RelativeLayout>(R.id.xizhi_cell_subjective_view_selector_layout).apply {
                                    background = context.resources.getDrawable(
                                        R.drawable.xizhi_options_bg_cell_text_selected,
                                        null
                                    )
                                }
                                findViewById<TextView>(R.id.xizhi_cell_subjective_view_selector_tag).apply {
                                    setTextColor(Color.WHITE)
                                }
                                findViewById<TextView>(R.id.xizhi_cell_subjective_view_answer_hint).apply {
                                    visibility = View.GONE
                                }

                                // Types 3 and 4 also show the extra tip line. The other types hide
                                // it, so a recycled row does not keep it.
                                when (mAnswerType[position]) {
                                    3, 4 -> {
                                        findViewById<XizhiLateXTextView>(R.id.xizhi_cell_subjective_view_answer_result).apply {
                                            text = mShowAnswer[position]
                                        }
                                        findViewById<TextView>(R.id.xizhi_cell_subjective_view_answer_tip).let {
                                            it.visibility = View.VISIBLE
                                        }
                                    }
                                    else -> {
                                        findViewById<XizhiLateXTextView>(R.id.xizhi_cell_subjective_view_answer_result).apply {
                                            setText(mShowAnswer[position])
                                        }
                                        findViewById<TextView>(R.id.xizhi_cell_subjective_view_answer_tip).let {
                                            it.visibility = View.GONE
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Clearing the click listener first means only types 3 and 4, which set a new one
                // below, stay clickable in review mode.
                1 -> {
                    holder.itemView.setOnClickListener(null)
                    holder.itemView.findViewById<RelativeLayout>(R.id.xizhi_cell_subjective_view_selector_layout).apply {
                        background = null
                    }
                    // Right or wrong styling is applied only when a result exists for every part.
                    // Otherwise the row keeps just the cleared selector background.
                    if (mResult.size == mAnswerType.size) {
                        holder.itemView.findViewById<TextView>(R.id.xizhi_cell_subjective_view_selector_tag).let {
                            // The number tag is hidden, and the selector icon shows the right or
                            // wrong mark in its place.
                            it.visibility = View.INVISIBLE
                        }
                        if (mResult[position]) {
                            holder.itemView.apply {
                                background = context.resources.getDrawable(
                                    R.drawable.xizhi_options_bg_cell_right,
                                    null
                                )
                                findViewById<ImageView>(R.id.xizhi_cell_subjective_view_selector_icon).apply {
                                    setImageDrawable(
                                        context.resources.getDrawable(
                                            R.drawable.xizhi_options_icon_right,
                                            null
                                        )
                                    )
                                }
                            }
                        } else {
                            holder.itemView.apply {
                                background = context.resources.getDrawable(
                                    R.drawable.xizhi_options_bg_cell_wrong,
                                    null
                                )
                                findViewById<ImageView>(R.id.xizhi_cell_subjective_view_selector_icon).apply {
                                    setImageDrawable(
                                        context.resources.getDrawable(
                                            R.drawable.xizhi_options_icon_wrong,
                                            null
                                        )
                                    )
                                }
                            }
                        }

                        // The text is rebuilt from the raw answer, not from mShowAnswer, using the
                        // same per-type rules.
                        val answer = mFactAnswer[position]

                        when (mAnswerType[position]) {
                            1 -> {
                                holder.itemView.findViewById<XizhiLateXTextView>(R.id.xizhi_cell_subjective_view_answer_result)
                                    .let {
                                        it.setText(answer)
                                    }
                            }
                            0 -> {
                                holder.itemView.findViewById<XizhiLateXTextView>(R.id.xizhi_cell_subjective_view_answer_result)
                                    .let {
                                        it.setText(
                                            if (answer != "") {
                                                ((mOption[position] as ArrayList<*>)[answer.toInt()] as Option).text ?: ""
                                            } else {
                                                ""
                                            }
                                        )
                                    }
                            }
                            3 -> {
                                val sb = StringBuilder()
                                answer.split(",").forEach {
                                    if (it.isNotEmpty()) {
                                        sb.append("${(it.toInt() + 65).toChar()} ")
                                    }
                                }
                                holder.itemView.findViewById<XizhiLateXTextView>(R.id.xizhi_cell_subjective_view_answer_result)
                                    .let {
                                        it.text = sb.toString()
                                    }
                                holder.itemView.findViewById<TextView>(R.id.xizhi_cell_subjective_view_answer_tip)
                                    .let {
                                        it.visibility = View.VISIBLE
                                    }
                                // The click sends show as true, along with the options, the user
                                // answer and the right answer.
                                holder.itemView.setOnClickListener {
                                    mListener?.onItemClick(
                                        position,
                                        3,
                                        mOption[position] as ArrayList<*>,
                                        mFactAnswer[position],
                                        mRightAnswer[position],
                                        true
                                    )
                                }
                            }
                            4 -> {
                                val sb = StringBuilder()
                                val ids = arrayListOf<String>()
                                ((mOption[position] as ArrayList<*>)).forEach {
                                    ids.add((it as SortOption).id)
                                }
                                answer.split(",").forEach {
                                    sb.append("${ids.indexOf(it) + 1} ")
                                }
                                holder.itemView.findViewById<XizhiLateXTextView>(R.id.xizhi_cell_subjective_view_answer_result)
                                    .let {
                                        it.text = sb.toString()
                                    }
                                holder.itemView.findViewById<TextView>(R.id.xizhi_cell_subjective_view_answer_tip)
                                    .let {
                                        it.visibility = View.VISIBLE
                                    }
                                holder.itemView.setOnClickListener {
                                    mListener?.onItemClick(
                                        position,
                                        4,
                                        mOption[position] as ArrayList<*>,
                                        mFactAnswer[position],
                                        mRightAnswer[position],
                                        true
                                    )
                                }
                            }
                            else -> {
                                // A type code with no branch shows no answer text.
                                holder.itemView.findViewById<XizhiLateXTextView>(R.id.xizhi_cell_subjective_view_answer_result)
                                    .let {
                                        it.text = ""
                                    }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Turns off vertical scrolling for the answer list, so vertical drags inside it do not scroll
     * it.
     */
    private inner class FixLinearLayoutManager : LinearLayoutManager(context) {
        override fun canScrollVertically(): Boolean {
            return false
        }
    }

}
