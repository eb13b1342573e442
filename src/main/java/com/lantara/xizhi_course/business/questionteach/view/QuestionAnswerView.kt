/*
 * Renders one question-and-answer step inside a scrolling root: the question text or images, an
 * answer widget chosen by answer type, a hint, and knowledge-point chips that open a detail
 * wrapper over the content. setQA binds a question and resets result; the option, sort or blank
 * widgets then write the learner's answer into result and report readiness through Listener.
 * setQaResponseData marks that answer using the type and question stored by setQA, so it must be
 * called after setQA. setQaHistoryData redraws a past attempt, and setPostOptionBean,
 * setThoughtGuideData and the topic setters fill the other variants.
 */
package com.lantara.xizhi_course.business.questionteach.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.TextView

import com.lantara.xizhi_common.bean.question.Option
import com.lantara.xizhi_common.utils.ktx.getLastClickTime
import com.lantara.xizhi_common.utils.ktx.gone
import com.lantara.xizhi_common.utils.ktx.isVisible
import com.lantara.xizhi_common.utils.ktx.setLastClickTime
import com.lantara.xizhi_common.utils.ktx.visible
import com.lantara.xizhi_common.views.XizhiLateXTextView
import com.lantara.xizhi_common.views.XizhiOptionView
import com.lantara.xizhi_common.views.XizhiSortedView
import com.lantara.xizhi_course.R
import com.lantara.xizhi_course.bean.qa.CQTQaHintBean
import com.lantara.xizhi_course.bean.qa.CQTQaResponseData
import com.lantara.xizhi_course.bean.qa.QaBean
import com.lantara.xizhi_course.bean.qa.QaHistoryData
import com.lantara.xizhi_course.bean.questionteach.CQTThoughtGuideData
import com.lantara.xizhi_course.bean.questionteach.CQTTopicBean
import com.lantara.xizhi_course.bean.questionteach.PostOptionBean
import com.lantara.xizhi_course.bean.questionteach.ThoughtGuideTopicData
import com.lantara.xizhi_course.common.utils.VoiceUtil
import com.lorvora.xizhi_media.speakdata.SpeakFourData
import kotlinx.android.synthetic.main.xizhi_topic_topic_fragment_question_answer_view.view.*

class QuestionAnswerView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    private val inflater = LayoutInflater.from(context)
    // Question last bound by setQA; setQaResponseData dereferences it with !! for types 0, 3 and
    // 4, and setQaHistoryData fills in user and right answers only when it is non-null.
    private var mQa: QaBean? = null

    //答题类型：0（单选），1（填空），3（多选题），4（排序题）
    private var mAnswerType: Int = 0
    // Receives readiness changes and blank taps from the answer widgets wired up in setQA.
    private var mListener: Listener? = null
    // Current answer as strings: a single entry for option, sort and post-option questions, or one
    // entry per blank for fill-in questions, where setQA pre-fills empty strings that
    // setBlankAnswer later overwrites by index.
    var result = ArrayList<String>()
    // Id of the question last bound by setQA.
    var qaId = ""

    // Filled by setQA with the first accepted answer of each blank, in blank order.
    private var answers = arrayListOf<String>()

    // Only single-choice (0) and multiple-choice (3) use the option list; fill-in (1) and sort (4)
    // get false and hide it.
    private fun getQaOptionsViewVisibility(answerType: Int) : Boolean {
        return answerType == 0 || answerType == 3
    }

    // Inflating with this as root attaches the layout directly, so the synthetic view properties
    // below resolve against it.
    init {
        inflater.inflate(R.layout.xizhi_topic_topic_fragment_question_answer_view, this)
        // Pairs with showKnowledgePoint, which hides qa_content while the wrapper is shown; when
        // the wrapper is dismissed, the content comes back.
        qa_topic_wrapper.onDismissListener = {
            qa_content.visible()
        }
    }

    // A null or empty list hides the chip list instead of clearing it.
    fun setQATopicData(list: ArrayList<CQTTopicBean>?) {
        if (list != null && list.size > 0) {
            qa_topic_list.visibility = View.VISIBLE
            // The chips are rebuilt from scratch on every call, so repeated calls do not stack
            // duplicates.
            qa_topic_list.removeAllViews()
            for (bean in list) {
                // Inflated with attachToRoot false so the list's layout params apply, then added
                // explicitly at the end of the loop.
                val view = inflater.inflate(
                    R.layout.xizhi_topic_item_summarises_knowledge_point,
                    qa_topic_list,
                    false
                )
                val left = view.findViewById<TextView>(R.id.item_left)
                val right = view.findViewById<XizhiLateXTextView>(R.id.item_right)
                if (bean.is_key) {
                    left.text = "重点考察"
                    left.setBackgroundResource(R.drawable.xizhi_topic_h_ffe37d_1_c_4_a)
                    left.setTextColor(Color.parseColor("#ffe37d"))
                    right.setTextColor("#ffe37d")
                } else {
                    left.text = "关联知识"
                    left.setBackgroundResource(R.drawable.xizhi_topic_bg_h_77bcff_1_c_4_a)
                    left.setTextColor(Color.parseColor("#77bcff"))
                    right.setTextColor("#77bcff")
                }
                right.setText((bean.name ?: "") + " ▸")
                right.setOnClickListener {
                    // ignore repeated clicks within 800 ms
                    val currentTimeMillis = System.currentTimeMillis()
                    // Views that are Checkable skip the 800 ms check; the last-click time is
                    // stored per view, so each chip is throttled on its own.
                    if (currentTimeMillis - it.getLastClickTime() > 800L || it is Checkable) {
                        it.setLastClickTime(currentTimeMillis)
                        showKnowledgePoint(bean)
                    }
                }

                qa_topic_list.addView(view)
            }
            // Keeps the newly added chips in view after the list grows.
            sv_qa_root.scrollToBottomAsync()
        } else {
            qa_topic_list.visibility = View.GONE
        }
    }

    // Unlike setQA, this clears every section first, so only the question and the post-option list
    // remain.
    fun setPostOptionBean(postOptionBean: PostOptionBean?) {
        hideAllContent()
        sv_qa_root.isVisible(postOptionBean != null)
        updateQaQuestion(postOptionBean?.question)
        result.clear()
        val optionArray = postOptionBean?.options
        // The list is hidden for a null or empty option array but is still handed that array.
        qa_post_option_view.isVisible(!(optionArray == null || optionArray.size == 0))
        qa_post_option_view.setPostOptionBean(optionArray)
        // Each selection replaces the whole answer, so result always holds at most one entry here.
        qa_post_option_view.setListener {
            result.clear()
            result.add(it.toString())
        }
    }

    // Null and empty text both hide the question view.
    private fun updateQaQuestion(question: String?) {
        if (TextUtils.isEmpty(question)) {
            qa_question.visibility = View.GONE
        } else {
            qa_question.visibility = View.VISIBLE
            qa_question.setText(question)
            qa_question.setLatexClickable()
        }
    }

    // Adds the guide question, hint and key-topic chips without hiding other sections first, so
    // anything already visible stays visible.
    @SuppressLint("InflateParams")
    fun setThoughtGuideData(cqtThoughtGuideData: CQTThoughtGuideData?) {
        sv_qa_root.isVisible(cqtThoughtGuideData != null)
        if (cqtThoughtGuideData != null) {
            qa_topic.visible()
            qa_topic.bindData(cqtThoughtGuideData.question, images = cqtThoughtGuideData.image_list)
            setHint(cqtThoughtGuideData.question_hint)
            val importantTopics = cqtThoughtGuideData.important_topics
            if (importantTopics != null && importantTopics.size > 0) {
                qa_topic_list.visibility = View.VISIBLE
                // These chips come from createKnowledgeView, which uses a different item layout
                // from setQATopicData.
                qa_topic_list.removeAllViews()
                importantTopics.forEach {
                    val knowledgeView = createKnowledgeView(it)
                    qa_topic_list.addView(knowledgeView)
                }
            } else {
                qa_topic_list.visibility = View.GONE
            }
        }
    }

    @SuppressLint("InflateParams")
    fun setThoughtGuideTopicData(cqtThoughtGuideData: ThoughtGuideTopicData?) {
        sv_qa_root.isVisible(cqtThoughtGuideData != null)
        if (cqtThoughtGuideData != null) {
            val topics = cqtThoughtGuideData.important_topics
            if (topics != null) {
                // The list is copied into a new ArrayList because setQATopicData takes ArrayList.
                setQATopicData(ArrayList<CQTTopicBean>(topics))
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun createKnowledgeView(cqtTopicBean: CQTTopicBean): View {
        // Inflated with a null parent, so the layout's root params are dropped; this is what the
        // InflateParams suppression covers.
        val view = inflater.inflate(
            R.layout.xizhi_topic_activity_topic_analysis_rv_item_konwledge_points,
            null
        )
        val qrtKnowledgePoints = view.findViewById<XizhiLateXTextView>(R.id.qrt_knowledge_points)
        val qrtKnowledge = view.findViewById<TextView>(R.id.qrt_knowledge)
        val isKey = cqtTopicBean.is_key
        setIsKey(isKey, qrtKnowledge, qrtKnowledgePoints)
        qrtKnowledgePoints.setText((cqtTopicBean.name ?: "") + " ▸")
        qrtKnowledgePoints.setOnClickListener {
            // ignore repeated clicks within 800 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 800L || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                showKnowledgePoint(cqtTopicBean)
            }
        }
        return view
    }

    // Shares its colours, drawables and labels with the chips built in setQATopicData: key topics
    // get the yellow style and others the blue one.
    private fun setIsKey(
        isKey: Boolean,
        qrt_knowledge: TextView,
        qrt_knowledge_points: XizhiLateXTextView
    ) {
        if (isKey) {
            qrt_knowledge.text = "重点考察"
            qrt_knowledge.setBackgroundResource(R.drawable.xizhi_topic_h_ffe37d_1_c_4_a)
            qrt_knowledge.setTextColor(Color.parseColor("#ffe37d"))
            qrt_knowledge_points.setTextColor("#ffe37d")
        } else {
            qrt_knowledge.text = "关联知识"
            qrt_knowledge.setBackgroundResource(R.drawable.xizhi_topic_bg_h_77bcff_1_c_4_a)
            qrt_knowledge.setTextColor(Color.parseColor("#77bcff"))
            qrt_knowledge_points.setTextColor("#77bcff")
        }
    }

    // Scrolls so that a newly revealed hint at the bottom is visible.
    fun setQAHintBean(cqtQaHintBean: CQTQaHintBean?) {
        setHint(cqtQaHintBean?.question_hint)
        sv_qa_root.scrollToBottomAsync()
    }

    // The text is set even when the view is hidden, so null or empty clears any earlier hint.
    private fun setHint(questionHint: String?) {
        qa_tip.isVisible(!TextUtils.isEmpty(questionHint))
        qa_tip.setText(questionHint)
    }

    // Resets result and answers and rebinds the widget for the new answer type; any earlier
    // response marking is undone by turning the status display off.
    fun setQA(qaBean: QaBean?) {
        mQa = qaBean
        sv_qa_root.isVisible(qaBean != null)
        if (qaBean != null) {
            qa_question.setIsShowStatus(false)
            qa_question.setLatexClickable()
            val question = qaBean.question
            if (TextUtils.isEmpty(question)) {
                qa_question.visibility = View.GONE
            } else {
                qa_question.visibility = View.VISIBLE
                // The answer type is passed with the text; for fill-in questions this is what
                // produces the blanks counted below.
                qa_question.setText(question, "", qaBean.answer_type)
            }

            // A null image list counts as zero and hides the image strip.
            val count = qaBean.image_list?.size ?: 0
            qa_images.isVisible(count > 0)
            if (count > 0) {
                qa_images.setImages(qaBean.image_list)
            }

            qa_topic.visibility = View.GONE
            qaId = qaBean.id
            result.clear()
            answers.clear()
            mAnswerType = qaBean.answer_type
            qa_blank_right_answer.visibility = View.GONE
            qa_options.isVisible(getQaOptionsViewVisibility(mAnswerType))
            when (mAnswerType) {
                0, 3 -> {
                    qa_sort.visibility = View.GONE
                    val options = qaBean.options
                    qa_options.clearAll()
                    qa_options.setItemStyle(0)
                    // Single choice is capped at 1; multiple choice passes 0 here, while
                    // setQaHistoryData passes the option count instead.
                    qa_options.setMaxSelectCount(if (mAnswerType == 0) 1 else 0)
                    qa_options.setOption(options)
                    // Each readiness change rewrites result from the widget's current selection,
                    // so result always mirrors the widget.
                    qa_options.setListener(object : XizhiOptionView.XizhiOptionViewListener {
                        override fun onAnswerReady(ready: Boolean) {
                            result.clear()
                            result.add(qa_options.getSimpleAnswer() ?: "")
                            mListener?.onFull(ready)
                        }
                    })
                    scrollToTop(qa_options)
                }
                1 -> {
                    qa_sort.visibility = View.GONE
                    // Read after setText above, since the blank count comes from the question text
                    // just set.
                    val size = qa_question.blankCount
                    for (i in 0 until size) {
                        result.add("")
                        // Needs list_answers to have at least blankCount entries, each with at
                        // least one element, or indexing throws.
                        answers.add(qaBean.list_answers[i][0].answer)
                    }
                    // Typed answers do not reach result through this listener; the host must call
                    // setBlankAnswer after onBlankClick.
                    qa_question.setListener(object : XizhiLateXTextView.Listener {
                        override fun full(b: Boolean) {
                            mListener?.onFull(b)
                        }

                        override fun click(position: Int) {
                            mListener?.onBlankClick(position)
                        }

                    })
                }
                4 -> {
                    qa_options.visibility = View.GONE
                    qa_sort.visibility = View.VISIBLE
                    qa_sort.setStyle(0)
                    qa_sort.clearAll()
                    qa_sort.setOption(qaBean.unsorted_options)
                    // Same pattern as the option list: result is replaced with the sorted order
                    // each time readiness changes.
                    qa_sort.setListener(object : XizhiSortedView.XizhiSortedViewListener {
                        override fun onAnswerReady(ready: Boolean) {
                            result.clear()
                            result.add(qa_sort.getSimpleAnswer() ?: "")
                            mListener?.onFull(ready)
                        }
                    })
                }
            }
        }
    }

    // Requires setQA to have run for the same question: mAnswerType picks the branch, and mQa
    // supplies the right answer.
    fun setQaResponseData(responseData: CQTQaResponseData?) {
        if (responseData != null) {
            qa_question.setIsShowStatus(true)
            // Locks the question so formulas cannot be tapped once marking is shown.
            qa_question.setLatexClickable(false)
            qa_options.isVisible(getQaOptionsViewVisibility(mAnswerType))
            when (mAnswerType) {
                0 -> {
                    //单选
                    val simpleAnswer = qa_options.getSimpleAnswer() ?: ""
                    //0表示错误，1表示正确
                    val isRight = !responseData.results.contains(0)
                    // Plays "1" only when no result is 0; a null result does not count as wrong
                    // here.
                    VoiceUtil.getInstance().play(SpeakFourData(if (isRight) "1" else "2"), false)
                    qa_options.setItemStyle(0)
                    val list = ArrayList<Boolean>()
                    responseData.results.forEach {
                        list.add(it != null && it == 1)
                    }
                    // The user answer is read from the widget before showAnswer redraws it with
                    // marks.
                    qa_options.setRightAnswer("${mQa!!.right_answer}")
                    qa_options.setUserAnswer(simpleAnswer)
                    qa_options.showAnswer()
                }
                3 -> {
                    val simpleAnswer = qa_options.getSimpleAnswer() ?: ""
                    //0表示错误，1表示正确
                    val isRight = !responseData.results.contains(0)
                    VoiceUtil.getInstance().play(SpeakFourData(if (isRight) "1" else "2"), false)
                    qa_options.setItemStyle(0)
                    val list = ArrayList<Boolean>()
                    responseData.results.forEach {
                        list.add(it != null && it == 1)
                    }
                    // Joins the correct choices with commas and drops the trailing one, e.g. [1,
                    // 3] gives "1,3" after the substring below.
                    val builder = StringBuilder()
                    mQa!!.multi_choice_answer.forEach {
                        builder.append("$it,")
                    }
                    qa_options.setRightAnswer(builder.substring(0, builder.length - 1))
                    qa_options.setUserAnswer(simpleAnswer)
                    qa_options.showAnswer()
                }
                1 -> {
                    // Collects the first accepted answer of each blank to show under the question.
                    val answer = ArrayList<String>()
                    mQa?.list_answers?.forEach {
                        answer.add(it[0].answer)
                    }
                    qa_blank_right_answer.setStyle(0)
                    qa_blank_right_answer.visibility = View.VISIBLE
                    qa_blank_right_answer.setRightAnswers(answer)
                    // Marks blank index by index; a null result is shown as wrong.
                    responseData.results.forEachIndexed { index, i ->
                        qa_question.chkAnswer(index, i != null && i == 1)
                    }
                }
                4 -> {
                    //排序
                    val list = ArrayList<Boolean>()
                    responseData.results.forEach {
                        list.add(it != null && it == 1)
                    }
                    //0表示错误，1表示正确
                    val isRight = !responseData.results.contains(0)
                    VoiceUtil.getInstance().play(SpeakFourData(if (isRight) "1" else "2"), false)
                    val builder = StringBuilder()
                    mQa!!.sorted_answers.forEach {
                        builder.append("$it,")
                    }
                    qa_sort.setRightAnswer(builder.substring(0, builder.length - 1))
                    qa_sort.setUserAnswer(qa_sort.getSimpleAnswer() ?: "")
                    // Per-position correctness is passed to the sort view, with null mapped to
                    // false.
                    qa_sort.setResult(list)
                    qa_sort.showAnswer()
                }
            }
        }
    }

    // Replays a stored attempt read-only: sections are hidden first, then hint, topics, question
    // and the marked answer for its type are rebuilt.
    fun setQaHistoryData(qaHistoryData: QaHistoryData?) {
        sv_qa_root.isVisible(qaHistoryData != null)
        if (qaHistoryData != null) {
            hideAllContent()
            // Makes the whole view visible as well as the scroll root, since a history can be
            // shown while this view is hidden.
            visibility = View.VISIBLE
            val qa = qaHistoryData.qa
            setHint(qa?.question_hint)
            setQATopicData(qa?.important_topics)
            if (qa != null) {
                val question = qa.question
                if (!TextUtils.isEmpty(question)) {
                    qa_question.visibility = View.VISIBLE
                    qa_question.setText(question, "", qa.answer_type)
                } else {
                    qa_question.visibility = View.GONE
                }

                qa_options.isVisible(getQaOptionsViewVisibility(qa.answer_type))
                when (qa.answer_type) {
                    0 -> {
                        val options = qa.options
                        qa_options.setItemStyle(0)
                        qa_options.setOption(options)
                        // Gives 1 for single choice and the option count for multiple choice, e.g.
                        // 4 options allow 4 picks.
                        qa_options.setMaxSelectCount(
                            getQaOptionsMaxSelectCount(options, qa.answer_type)
                        )
                        if (mQa != null) {
                            // The stored user answer is taken from the first entry of the history
                            // answers, which must be non-empty.
                            qa_options.setUserAnswer(qaHistoryData.answers[0])
                            qa_options.setRightAnswer("${qaHistoryData.qa!!.right_answer}")
                        }
                        qa_options.showAnswer()
                    }
                    3 -> {
                        val options = qa.options
                        qa_options.setItemStyle(0)
                        qa_options.setOption(options)
                        qa_options.setMaxSelectCount(
                            getQaOptionsMaxSelectCount(options, qa.answer_type)
                        )
                        if (mQa != null) {
                            qa_options.setUserAnswer(qaHistoryData.answers[0])
                            val builder = StringBuilder()
                            qa.multi_choice_answer.forEach {
                                builder.append("$it,")
                            }
                            // removeSuffix gives the same comma-joined form as the substring used
                            // elsewhere, e.g. "2,4," becomes "2,4".
                            qa_options.setRightAnswer(builder.toString().removeSuffix(","))
                        }
                        qa_options.showAnswer()
                    }
                    1 -> {
                        val answer = ArrayList<String>()
                        qa.list_answers?.forEach {
                            answer.add(it[0].answer)
                        }
                        qa_blank_right_answer.visibility = View.VISIBLE
                        qa_blank_right_answer.setStyle(0)
                        qa_blank_right_answer.setRightAnswers(answer)
                        qa_question.setIsShowStatus(true)
                        val results = qaHistoryData.results
                        val answers = qaHistoryData.answers
                        // Iterates over results, not answers; when answers is shorter, the literal
                        // text "null" fills the gap, e.g. 3 results and 2 answers put "null" in
                        // the third blank.
                        for (index in 0 until results.size) {
                            qa_question.setAnswer(index, if (answers.size > index) answers[index] else "null")
                            qa_question.chkAnswer(index, results[index] != null && results[index] == 1)
                        }
                    }
                    4 -> {
                        qa_sort.visibility = View.VISIBLE
                        qa_sort.setOption(qa.unsorted_options)
                        // User and right order are filled in only when a question was bound
                        // earlier through setQA.
                        if (mQa != null) {
                            val builder = StringBuilder()
                            qa.sorted_answers.forEach {
                                builder.append("$it,")
                            }
                            qa_sort.setRightAnswer(builder.substring(0, builder.length - 1))
                            qa_sort.setUserAnswer(qaHistoryData.answers[0])
                        }
                        qa_sort.showAnswer()
                    }
                }
            }
        }
    }

    // Any type other than 0 allows up to options.size picks.
    private fun getQaOptionsMaxSelectCount(options: ArrayList<Option>, answerType: Int) = when (answerType) {
        0 -> 1
        else -> options.size
    }

    // Hides every section but leaves the scroll root and this view as they are.
    fun hideAllContent() {
        qa_question.visibility = View.GONE
        qa_options.visibility = View.GONE
        qa_topic.visibility = View.GONE
        qa_tip.visibility = View.GONE
        qa_topic_list.visibility = View.GONE
        qa_post_option_view.visibility = View.GONE
        qa_sort.visibility = View.GONE
        qa_blank_right_answer.visibility = View.GONE
    }

    // Also hides the scroll root, so the step area collapses completely.
    fun hideQaView() {
        this.hideAllContent()
        sv_qa_root.visibility = View.GONE
    }

    private fun scrollToTop(view: View) {
        sv_qa_root.scrollChildToTopAsync(view, 0L, true)
    }

    // Shows the detail for the tapped topic in place of the question content until the wrapper's
    // dismiss listener restores it.
    internal fun showKnowledgePoint(cqtTopicBean: CQTTopicBean) {
        qa_topic_wrapper.bindViewsData(cqtTopicBean)
        qa_content.gone()
        qa_topic_wrapper.visible()
    }

    // Position must be below the blank count set up by setQA, since result is indexed, not
    // appended to.
    fun setBlankAnswer(position: Int, latex: String) {
        qa_question.setAnswer(position, latex)
        result[position] = latex
    }

    fun setListener(listener: Listener) {
        mListener = listener
    }

    // onFull reports whether the answer is complete enough to submit; onBlankClick gives the index
    // of the tapped blank so the host can supply its text.
    interface Listener {
        fun onFull(b: Boolean)
        fun onBlankClick(position: Int)
    }
}
