/*
 * Drives a course question-teaching screen: it builds a CourseQuestionTeach request, sends it
 * through CourseManager.teach, and on each response walks the returned ui_actions list, pushing
 * each named section to the fragment before choosing which right-hand menus to show or activate.
 * Each response's action and hash are stored in nextAction and nextHash, and courseQuestionTeach
 * copies them into the next request, so every request continues from the last handled response.
 * topicAnalysisList grows across responses, deduplicated by id, and backs the position lookups and
 * the fold/unfold handling. The companion flag hasQA is reset by every response and stamped onto
 * each analysis entry created after it. Each request shows a loading dialog when subscribed and
 * dismisses it on error or after the result is handled.
 */
package com.lantara.xizhi_course.business.questionteach

import android.text.TextUtils

import cc.ibooker.richtext.bean.RichBean

import com.blankj.utilcode.util.ToastUtils
import com.lantara.xizhi_common.base.BasePresenter
import com.lantara.xizhi_common.bean.media.ImageData
import com.lantara.xizhi_common.bean.question.QuestionBean
import com.lantara.xizhi_common.views.options.ProblemsLibOptionsInfoBean
import com.lantara.xizhi_common.views.options.ProblemsLibStemInfoBean
import com.lantara.xizhi_course.bean.CourseResultWrapper
import com.lantara.xizhi_course.bean.analysis.CQTAnalysisBean
import com.lantara.xizhi_course.bean.corpus.CQTCorpusBean
import com.lantara.xizhi_course.bean.corpus.TopicCopusOperData
import com.lantara.xizhi_course.bean.pattern.CQTPatternThoughtData
import com.lantara.xizhi_course.bean.qa.QaHistoryData
import com.lantara.xizhi_course.bean.questionteach.CourseQuestionTeachData
import com.lantara.xizhi_course.bean.questionteach.TopicLeftData
import com.lantara.xizhi_course.bean.submitanswer.CourseQuestionTeach
import com.lantara.xizhi_course.bean.submitanswer.CourseQuestionTeachEntity
import com.lantara.xizhi_course.bean.submitanswer.CourseQuestionTeachFourEntity
import com.lantara.xizhi_course.business.CourseManager
import com.lantara.xizhi_course.business.questionteach.view.RightMenuView
import com.lantara.xizhi_course.net.CourseHttpServiceManager
import com.lorvora.xizhi_net.base.BaseObserver
import com.lorvora.xizhi_net.dto.ErrorData
import com.lorvora.xizhi_net.dto.NullData
import com.lorvora.xizhi_net.dto.ResultData

import io.reactivex.disposables.Disposable

/**
 * Every view call goes through mViewRef?.get() and is skipped when that returns null, but the
 * presenter's fields are still updated.
 */
class QuestionTeachFragmentPresenter : BasePresenter<QuestionTeachFragment>() {

    /**
     * Copied into every request by courseQuestionTeach; nothing in this class reassigns it.
     */
    var currentActivityCode: String = "question_teach" //当前组件代号
    /**
     * Both nextAction and nextHash are null until the first response is handled, and each response
     * overwrites them.
     */
    var nextAction: String? = null  //下一步行为代号
    var nextHash: String? = null
    var corpus: ArrayList<CQTCorpusBean>? = null
    /**
     * Set to 1 when a QA section arrives and to 0 when a post_option section arrives; sent with
     * qaId by submitQAAnswer.
     */
    var qaType = 0 //1:答疑 ，0：引导问题
    /**
     * Sent as "0" when null.
     */
    var qaId: String? = null
    var question: QuestionBean? = null
    var stemInfo: ProblemsLibStemInfoBean? = null
    var problemsOptionsInfo: ProblemsLibOptionsInfoBean? = null
    /**
     * Index of the next corpus item that operCopus will return; each read of operCopus advances
     * it, and a new corpus resets it to 0.
     */
    var corpusPosition = 0

    var currentQuestionHistoryId: String? = null //当前题目作答历史id
    var currentStage: String? = null //当前章节进度与状态

    var uiActions: List<String>? = null
    /**
     * Rebuilt by setCQTQuestionBeanData; the same list is cleared and refilled instead of being
     * replaced.
     */
    private var _RichBeans: ArrayList<RichBean>? = null
    var cqQaHistoryData: QaHistoryData? = null //问答历史记录实体类

    /**
     * Accumulates analysis entries across responses and is never cleared here, so positions
     * computed against it stay valid between responses.
     */
    var topicAnalysisList: ArrayList<TopicLeftData>? = null
    var qAAnalysisPosition = 0
    var patternThoughtData: CQTPatternThoughtData? = null

    /**
     * Replaced only when a response lists explanation_images; otherwise the previous pictures
     * stay.
     */
    var allPicsData: ArrayList<ImageData> = ArrayList()

    /**
     * courseQuestionTeach overwrites activity, hash and action from the current fields, so only
     * the type and data set here reach the request.
     */
    fun loadData() {
        val courseQuestionTeach = CourseQuestionTeach()
        courseQuestionTeach.type = 1
        courseQuestionTeach.hash = this.nextHash
        courseQuestionTeach.data = CourseQuestionTeachEntity()
        this.courseQuestionTeach(courseQuestionTeach)
    }

    /**
     * 提交 III 答疑 、IV 引导问题
     *
     * @param requestType
     * @param answers
     */
    fun submitQAAnswer(requestType: String?, answers: ArrayList<String>?) {
        val courseQuestionTeach = CourseQuestionTeach()
        courseQuestionTeach.current_activity = this.currentActivityCode
        courseQuestionTeach.current_action = this.nextAction
        courseQuestionTeach.hash = this.nextHash
        // Type 4 carries the QA answer: qaType, qaId (or "0"), the answers and requestType, in
        // that order.
        courseQuestionTeach.type = 4
        courseQuestionTeach.data = CourseQuestionTeachFourEntity(
            qaType,
            qaId ?: "0",
            answers, requestType
        )
        this.courseQuestionTeach(courseQuestionTeach)
    }

    /**
     * 请求下一个场景
     */
    fun requestNext() {
        // Once courseQuestionTeach fills in activity, hash and action, this sends the same type 1
        // request with empty data that loadData sends.
        val courseQuestionTeach = CourseQuestionTeach()
        courseQuestionTeach.current_activity = this.currentActivityCode
        courseQuestionTeach.current_action = this.nextAction
        courseQuestionTeach.type = 1
        courseQuestionTeach.data = CourseQuestionTeachEntity()
        this.courseQuestionTeach(courseQuestionTeach)
    }

    /**
     * Stores the navigation state first, then, only when the view is present and ui_actions is
     * non-empty, dispatches each listed section in a fixed order and sets the menus from the flags
     * collected along the way.
     */
    fun dealResultData(courseResultData: ResultData<CourseResultWrapper<CourseQuestionTeachData>>) {
        // courseResultData.data is the wrapper; its own data field holds the per-section payloads
        // read below. The history id comes from the response only for the "normal" course type;
        // other types take it from CourseManager.
        val data = courseResultData.data

        //处理问题id
        this.currentQuestionHistoryId =
            if (CourseManager.mCourseType == "normal") data.current_question_history_id else CourseManager.mSingleQuestionTeachQuestionHistoryId
        //处理问题进度row和col
        this.currentStage = data.current_stage

        //下一步action和hash
        this.nextAction = data.action
        this.nextHash = data.hash

        //根据action取出data里面内容
        this.uiActions = data.getUI_actions()
        // Set before any analysis entries are built below, so entries created from this response
        // carry this value.
        hasQA = uiActions?.contains("QA") ?: false

        val mCourseQuestionTeachData = data.data

        val mView = mViewRef?.get()
        if (mView != null) {

            val uiActions = uiActions
            // With a null or empty list, nothing is shown and no menu state changes.
            if (uiActions != null && uiActions.isNotEmpty()) {
                // isSetRightData records that some pattern or review section was filled, hasTopic
                // that a topic list was filled; both drive the menu logic at the end.
                var isSetRightData = false//选择第一个数据 1.pattern 2.topic
                var hasTopic = false

                if (uiActions.contains("utils")) {
                    val utils = mCourseQuestionTeachData.utils
                    // When utils is listed, utils must be non-null.
                    mView.updateUtilsView(utils!!)
                }

                if (uiActions.contains("corpus")) {
                    // The corpus is replaced and the position reset before operCopus is read, so
                    // the view gets the first item and the position moves to 1.
                    this.corpus = mCourseQuestionTeachData.corpus
                    this.corpusPosition = 0
                    mView.updateCorpusView(operCopus)
                }

                if (uiActions.contains("buttons")) {
                    val buttons = mCourseQuestionTeachData.buttons
                    mView.setButtonsData(buttons)
                }

                if (uiActions.contains("question")) {
                    this.question = mCourseQuestionTeachData.question
                    // When question or its stem is null, _RichBeans keeps its previous content and
                    // that is what the view receives.
                    this.setCQTQuestionBeanData(this.question)
                    mView.setQuestionRtvData(_RichBeans)
                }

	            // Only one analysis source is used, and description wins when both are listed. New
	            // entries are appended by id, and the whole accumulated list is passed, which is
	            // still null if no entries were ever added.
	            if (uiActions.contains("analysis_simple_description")) {
		            val analysisSimpleList = mCourseQuestionTeachData.analysis_simple_description
		            this.dealTopicAnalysisList(analysisSimpleList)
		             mView.setLeftAdapter(this.topicAnalysisList)
	            } else if (uiActions.contains("analysis_simple_steps")) {
                    val analysisSimpleList = mCourseQuestionTeachData.analysis_simple_steps
		            this.dealTopicAnalysisList(analysisSimpleList)
		             mView.setLeftAdapter(this.topicAnalysisList)
                }

                // pattern
                if (uiActions.contains("pattern_name")) {
                    val pattern_name = mCourseQuestionTeachData.pattern_name
                    if (pattern_name != null) {
                        mView.setPatternNameData(pattern_name)
                        isSetRightData = true
                    }
                }


                if (uiActions.contains("pattern_feature")) {
                    val patternFeature = mCourseQuestionTeachData.pattern_feature
                    if (patternFeature != null) {
                        val features = patternFeature.getFeatures()
                        mView.setPatternFeatureData(features)
                        isSetRightData = true
                    }
                }

                if (uiActions.contains("pattern_thought")) {
                    val pattern_thought = mCourseQuestionTeachData.pattern_thought
                    if (pattern_thought != null) {
                        // Thoughts are appended to those kept from earlier responses rather than
                        // replacing them.
                        if (this.patternThoughtData == null) {
                            this.patternThoughtData = CQTPatternThoughtData()
                        }
                        if (this.patternThoughtData!!.thoughts == null) {
                            this.patternThoughtData!!.thoughts = ArrayList()
                        }

                        this.patternThoughtData!!.thoughts.addAll(pattern_thought.getThoughts())
                    }

                    // Runs even when this response has no pattern_thought payload, so previously
                    // collected thoughts are shown again and still count as right-panel data.
                    if (this.patternThoughtData != null) {
                        val thoughts = this.patternThoughtData!!.thoughts
                        mView.setPatternThoughtData(thoughts)

                        isSetRightData = true
                    }
                }

                if (uiActions.contains("pattern_topic")) {
                    val patternTopic = mCourseQuestionTeachData.pattern_topic
                    if (patternTopic != null) {
                        val topicList = patternTopic.getTopic_list()
                        mView.setPatternTopicData(topicList)

                        isSetRightData = true
                    }
                }

                // knowledge
                if (uiActions.contains("topic_list")) {
                    // Listing topic_list requires the topic_list object itself to be non-null;
                    // only its inner list may be null.
                    val topicList = mCourseQuestionTeachData.topic_list!!.topic_list
                    if (topicList != null) {
                        mView.setTopicListData(topicList)

                        hasTopic = true
                    }
                }

                // Unlike topic_list, an empty question_topic_list is ignored and does not set
                // hasTopic.
                if (uiActions.contains("question_topic_list")) {
                    val topicList = mCourseQuestionTeachData.question_topic_list
                    if (topicList != null && topicList.isNotEmpty()) {
                        mView.setTopicListData(topicList)

                        hasTopic = true
                    }
                }


                // parallelThought
                if (uiActions.contains("pattern_parallel_thought")) {
                    val patternParallelThought =
                        mCourseQuestionTeachData.pattern_parallel_thought
                    if (patternParallelThought != null) {
                        val parallelThoughts = patternParallelThought.getParallel_thoughts()
                        // Only the first parallel thought is shown, yet the section counts as
                        // right-panel data even when the list is empty.
                        if (!parallelThoughts.isEmpty()) {
                            mView.setPatternParallelThoughtData(patternParallelThought.getParallel_thoughts()[0])
                        }

                        isSetRightData = true
                    }
                }

                // review
                if (uiActions.contains("review_thought")) {
                    // The review_thought action is served from the review_name field.
                    val reviewNameData = mCourseQuestionTeachData.review_name
                    if (reviewNameData != null) {
                        mView.setReviewNameBean(reviewNameData)
                        isSetRightData = true
                    }
                }

                if (uiActions.contains("pattern_review_thought")) {
                    val patternReviewThought =
                        mCourseQuestionTeachData.pattern_review_thought
                    if (patternReviewThought != null) {
                        val thoughts = patternReviewThought.getThoughts()
                        mView.setReviewThoughtData(thoughts)
                        isSetRightData = true
                    }
                }

                //pics
                var hasPics = false
                if (uiActions.contains("explanation_images")) {
                    this.allPicsData.clear()
                    if (mCourseQuestionTeachData.explanation_images != null) {
                        this.allPicsData.addAll(mCourseQuestionTeachData.explanation_images!!)
                    }
                    // hasPics can only become true in a response that lists explanation_images,
                    // even if pictures from an earlier response are still stored.
                    hasPics = this.allPicsData.size > 0
                }

                //过滤答疑、提示、引导引导问题
                //answer
                var isShowQaView = false
                if (uiActions.contains("QA")) {
                    val qaBean = mCourseQuestionTeachData.QA
                    if (qaBean != null) {
                        // qaId and qaType 1 are set only when the QA payload is non-null;
                        // otherwise the previous values stay.
                        this.qaId = qaBean.id
                        this.qaType = 1
                        mView.setQABean(qaBean)
                        isShowQaView = true
                    }
                }

                if (uiActions.contains("QA_hint")) {
                    val cqtQaHintBean = mCourseQuestionTeachData.QA_hint
                    if (cqtQaHintBean != null) {
                        mView.setQAHintBean(cqtQaHintBean)
                        isShowQaView = true
                    }
                }

                if (uiActions.contains("QA_topic")) {
                    val qaTopics = mCourseQuestionTeachData.QA_topic
                    if (qaTopics != null && qaTopics.isNotEmpty()) {
                        mView.setQATopicData(qaTopics)
                        isShowQaView = true
                    }
                }

                if (uiActions.contains("QA_response")) {
                    // The payload is passed unchecked, even if null, and the QA view is always
                    // shown for this action.
                    mView.setQAResponseData(courseResultData.data.data.QA_response)
                    isShowQaView = true
                }

                // post_option requires a non-null post_option. It is handled after QA, so
                // when both are present its id and qaType 0 win.
                if (uiActions.contains("post_option")) {
                    val postOptionBean = mCourseQuestionTeachData.post_option!!
                    this.qaId = postOptionBean.id
                    this.qaType = 0
                    mView.setPostOptionBean(postOptionBean)
                    isShowQaView = true
                }

                // guide
                if (uiActions.contains("thought_guide")) {
                    val thoughtGuideData = mCourseQuestionTeachData.thought_guide
                    if (thoughtGuideData != null) {
                        mView.setThoughtGuideData(thoughtGuideData)
                        isShowQaView = true
                    }
                }

                if (uiActions.contains("thought_guide_basic")) {
                    val thoughtGuideBasicData = mCourseQuestionTeachData.thought_guide_basic
                    if (thoughtGuideBasicData != null) {
                        mView.setThoughtGuideData(thoughtGuideBasicData)
                        isShowQaView = true
                    }
                }

                if (uiActions.contains("thought_guide_topic")) {
                    val thoughtGuideTopicData = mCourseQuestionTeachData.thought_guide_topic
                    if (thoughtGuideTopicData != null) {
                        mView.setThoughtGuideTopicData(thoughtGuideTopicData)
                        isShowQaView = true
                    }
                }

                // Image blocks are shown without affecting the QA view or the menus.
                if (uiActions.contains("image_block")) {
                    val imageList = mCourseQuestionTeachData.image_block
                    if (imageList != null && imageList.isNotEmpty()) {
                        mView.setImageBlockList(imageList)
                    }
                }

                //根据答疑等显示或隐藏qaView
                mView.showQaView(isShowQaView)

                // The menu entries are only ever switched on here; a response without these
                // sections leaves earlier menus visible.
                if (isSetRightData) {
                    mView.showPatternViewMenu(true)
                }
                if (hasTopic) {
                    mView.showKnowledgeViewMenu(true)
                }
                if (hasPics) {
                    mView.showPicViewMenu(true)
                }
                // A menu is activated only when no QA view is shown, and pattern is preferred over
                // topic. Example: a response listing pattern_name and topic_list with no QA
                // sections activates PATTERN.
                if (!isShowQaView) {
                    if (isSetRightData) {
                        mView.activateMenu(RightMenuView.MenuType.PATTERN)
                    } else if (hasTopic) {
                        mView.activateMenu(RightMenuView.MenuType.TOPIC)
                    }
                }
            }
        }
    }

    /**
     * 封装数据
     *
     * @param question
     */
    private fun setCQTQuestionBeanData(question: QuestionBean?) {
        //问题库回调数据：stem、options
        if (question != null) {
            // The source, when present, goes first in parentheses and colored, followed by the
            // stem text. Example: source "A" and stem "B" give two beans, "（A）" colored and "B";
            // an empty stem text gives only the source bean.
            val stem = question.stem
            if (stem != null) {
                if (_RichBeans == null) {
                    _RichBeans = ArrayList()
                }
                _RichBeans!!.clear()
                if (!TextUtils.isEmpty(question.source)) {
                    val richBean = RichBean()
                    _RichBeans!!.add(richBean)
                    richBean.type = 0
                    richBean.text = "（" + question.source + "）"
                    richBean.color = "#2ABDB2"
                }
                val str = stem.text

                if (!TextUtils.isEmpty(str)) {
                    val richBean = RichBean()
                    _RichBeans!!.add(richBean)
                    richBean.type = 0
                    richBean.text = str
                }

            }
        }

        // Both info beans are created once with fixed settings and kept across later questions.
        if (stemInfo == null) {
            stemInfo = ProblemsLibStemInfoBean(true)
        }

        if (problemsOptionsInfo == null) {
            problemsOptionsInfo = ProblemsLibOptionsInfoBean(
                -1, true,
                true
            )
        }
    }

    /**
     * Synchronized on the presenter instance. A null or empty source returns early, leaving
     * topicAnalysisList null if it was never created.
     */
    @Synchronized
    private fun dealTopicAnalysisList(cqAnalysisSourceData: ArrayList<CQTAnalysisBean>?) {
        if (cqAnalysisSourceData == null || cqAnalysisSourceData.size <= 0) {
            return
        }

        if (topicAnalysisList == null) {
            topicAnalysisList = ArrayList<TopicLeftData>()
        }

        val mCQTAnalysisBeanList = cqAnalysisSourceData
        val asdSize = mCQTAnalysisBeanList.size
        // Each source item is checked separately, so new ids are appended in source order and
        // existing ones are skipped.
        for (i in 0 until asdSize) {
            this.getEndThoughtPosition(cqAnalysisSourceData, i)
        }
    }

    /**
     * 将尚未加入topicAnalysisList的解析数据加入列表（按id去重）
     *
     * @param cqAnalysisSourceData 数据源
     * @param currentSourcePosition 当前数据位置
     */
    private fun getEndThoughtPosition(
        cqAnalysisSourceData: ArrayList<CQTAnalysisBean>,
        currentSourcePosition: Int
    ) {
        // A linear scan of the whole accumulated list per item. Duplicate ids within one source
        // keep only the first, because it is already in the list when the second is checked.
        val tempCQTAnalysisBean = cqAnalysisSourceData[currentSourcePosition]
        for (topicLeftData in topicAnalysisList!!) {
            if (topicLeftData.cqtAnalysisBean
                    .id == tempCQTAnalysisBean.id
            ) {
                return
            }
        }
        val cqAnalysisData = TopicLeftData()
        // hasQA is read at creation time, so an entry keeps the value from the response that added
        // it.
        cqAnalysisData.setHasQA(hasQA)
        cqAnalysisData.cqtAnalysisBean = tempCQTAnalysisBean
        topicAnalysisList!!.add(cqAnalysisData)
    }

    /**
     * 获取当前集合数据
     *
     * @return
     */
    val operCopus: TopicCopusOperData
        get() {
            // Each read advances corpusPosition, so reading this property twice skips an item.
            // Example with two items: the first read returns item 0, position 0, not at the end;
            // the second returns item 1, position 1, at the end; the third sets no data, reports
            // position 2, at the end.
            val assetId = TopicCopusOperData()

            if (corpus != null && corpus!!.isNotEmpty()) {
                if (corpusPosition >= 0 && corpusPosition < corpus!!.size) {
                    assetId.data = corpus!![corpusPosition]
                }
                assetId.currentPosition = corpusPosition
                corpusPosition++
                assetId.isCurrentEnd = corpusPosition >= corpus!!.size
                return assetId
            }
            // A null or empty corpus reports the end at once, with no data and no position change.
            assetId.isCurrentEnd = true
            return assetId
        }

    /**
     * 请求课堂行为数据
     *
     * @param courseQuestionTeach
     */
    fun courseQuestionTeach(courseQuestionTeach: CourseQuestionTeach) {
        // These three fields are always overwritten from the presenter's state, whatever the
        // caller set.
        courseQuestionTeach.current_activity = this.currentActivityCode
        courseQuestionTeach.hash = this.nextHash
        courseQuestionTeach.current_action = this.nextAction
        val observer = object :
            BaseObserver<ResultData<CourseResultWrapper<CourseQuestionTeachData>>>() {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                // The disposable is added to mSubscription, which BasePresenter holds, and the
                // loading dialog is shown at subscription time.
                this@QuestionTeachFragmentPresenter.mSubscription.add(d)
                this@QuestionTeachFragmentPresenter.showLoading()
            }

            override fun onError(errorData: ErrorData) {
                // dismissLoading shows the error's message as a toast before closing the dialog.
                dismissLoading(errorData)
            }

            override fun onNext(courseResultData: ResultData<CourseResultWrapper<CourseQuestionTeachData>>) {
                // The loading dialog closes only after the whole response has been dispatched to
                // the view.
                dealResultData(courseResultData)
                dismissLoading(null)
            }
        }
        CourseManager.teach(
            courseQuestionTeach.type,
            courseQuestionTeach.data
        ).subscribe(observer)
    }

    fun setqAAnswerPosition(index: Int?) {
        // A null index falls back to 0.
        qAAnalysisPosition = index ?: 0
    }

    /**
     * 根据问答id找到当前点选的位置
     */
    fun setqAAnalysisPositionByQaId(id: String?) {
        // qaId is stored even when the lookup below is skipped.
        qaId = id

        if (topicAnalysisList == null || TextUtils.isEmpty(id)) {
            return
        }

        // The search runs from the end, so the last entry with this id wins. When nothing matches,
        // qAAnalysisPosition keeps its previous value.
        for (index in topicAnalysisList!!.indices.reversed()) {
            val cqAnalysisData = topicAnalysisList!![index]
            if (cqAnalysisData != null && cqAnalysisData.cqtAnalysisBean != null &&
                cqAnalysisData.cqtAnalysisBean.id == id
            ) {
                qAAnalysisPosition = index
                break
            }
        }
    }

    fun getqAAnalysisPosition(): Int {
        return qAAnalysisPosition
    }

    /**
     * 获取线索的位置
     *
     * @param nodeId
     * @return
     */
    fun getAnalysisPositonByNodeId(nodeId: String): Int {
        // An empty nodeId means the last entry. Example: four entries give 3, a null list gives 0,
        // and an empty list gives -1.
        return if (!TextUtils.isEmpty(nodeId)) {
            getAnalysisPositionByNodeId(nodeId)
        } else {
            if (topicAnalysisList != null) topicAnalysisList!!.size - 1 else 0
        }
    }

    /**
     * Requires topicAnalysisList to be non-null. No match returns 0, the same result as a match at
     * the first entry.
     */
    fun getAnalysisPositionByNodeId(nodeId: String): Int {
        for (index in topicAnalysisList!!.indices) {
            val analysisDataBean = topicAnalysisList!![index]
            if (nodeId == analysisDataBean.cqtAnalysisBean.id) {
                return index
            }
        }
        return 0
    }

    /**
     * 请求问答历史数据
     *
     * @param questionHistoryId
     * @param nodeId
     */
    fun courseQuestionHistoriesQaById(questionHistoryId: String?, nodeId: String?) {
        val baseObserver = object : BaseObserver<ResultData<QaHistoryData>>() {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                this@QuestionTeachFragmentPresenter.mSubscription.add(d)
                this@QuestionTeachFragmentPresenter.showLoading()
            }

            override fun onError(errorData: ErrorData) {
                dismissLoading(errorData)
            }

            override fun onNext(resultData: ResultData<QaHistoryData>) {
                // The result is stored even when null, but the view is updated only when it is
                // non-null.
                cqQaHistoryData = resultData.getData()
                if (cqQaHistoryData != null) {
                    val mView = mViewRef?.get()
                    if (mView != null) {
                        mView.closeLoadingDialog()
                        mView.setCqQaHistoryData(cqQaHistoryData)
                    }
                }
                dismissLoading(null)
            }
        }

        CourseHttpServiceManager.getInstance()
            .courseQuestionHistoriesQaById(baseObserver, questionHistoryId, nodeId)
    }

    /**
     * 加载对话框
     */
    private fun showLoading() {
        val mView = mViewRef?.get()
        mView?.showLoadingDialog()
    }

    /**
     * 消除加载对话框
     *
     * @param errorData 不为空时提示其中的错误信息
     */
    private fun dismissLoading(errorData: ErrorData?) {
        val mView = mViewRef?.get()
        if (mView != null) {
            if (errorData != null) {
                val message = errorData.getMsg()
                mView.showToast(message)
            }

            mView.closeLoadingDialog()
        }
    }

    /**
     * 展开或折叠当前项，同步其后续子项的状态，并刷新受影响的区间
     */
    fun executeTopicAnalysisCompressEvent(position: Int) {
        // position must be a valid index into topicAnalysisList. Type 1 entries head a group, type
        // 2 entries head subgroups, and type 3 entries sit under them.
        if (topicAnalysisList == null) {
            return
        }
        val data = topicAnalysisList!![position]
        val isFold = data.isFold
        // isFold keeps the old state, and both the header and its followers are set from it.
        // Unfolded before means folded now, and the followers become folded and hidden; folded
        // before means the followers are unfolded and shown.
        data.setFold(!isFold)
        val size = topicAnalysisList!!.size

        var lastIndex = size - 1
        // A type 1 header folds and hides every type 2 and type 3 entry up to the next type 1
        // entry, or up to the end of the list.
        if (data.cqtAnalysisBean.itemType == 1) {
            var index = position + 1
            while (index < size) {
                val presentData = topicAnalysisList!![index]
                val itemType = presentData.cqtAnalysisBean.itemType
                if (itemType == 1) { // 思路变化了
                    lastIndex = index
                    break
                }

                if (itemType == 2 || itemType == 3) {
                    presentData.setFold(!isFold)
                    presentData.isHiddenView = !isFold
                }

                index++
            }
        } else if (data.cqtAnalysisBean.itemType == 2) { // 子项
            var index = position + 1
            while (index < size) {
                val presentData = topicAnalysisList!![index]
                val itemType = presentData.cqtAnalysisBean.itemType
                if (itemType == 1 || itemType == 2) { // 思路变化了
                    lastIndex = index
                    break
                }

                if (itemType == 3) {
                    presentData.isHiddenView = !isFold
                }

                index++
            }
        }

        if (lastIndex >= position) {
            // The refresh count includes both ends. For example, position 2 with the next header
            // at 5 refreshes 4 items starting at 2. With no header found it runs to the last
            // index, and only that item is refreshed when the last item is toggled.
            mViewRef?.get()?.updateAnalysisAdapterItems(position, lastIndex - position + 1)
        }
    }

    /**
     * Shares the same list as _RichBeans; assigning it replaces the list that
     * setCQTQuestionBeanData refills.
     */
    var richBeans: ArrayList<RichBean>?
        get() = _RichBeans
        set(richBeans) {
            _RichBeans = richBeans
        }

    /**
     * 课程挂起,请求
     */
    fun courseSuspend(status: Int) {
        // Unlike the teach and history requests, this subscription is not added to mSubscription.
        if (mViewRef?.get() != null) {
            mViewRef?.get()?.showLoadingDialog()
        }
        CourseManager.suspendCourse(status).subscribe(object : BaseObserver<ResultData<NullData>>() {

            override fun onError(errorData: ErrorData) {
                // The error toast goes through ToastUtils rather than the view, so it appears even
                // when the view is gone.
                ToastUtils.showShort(errorData.msg)
                mViewRef?.get()?.closeLoadingDialog()
            }

            // On success the dialog is closed, a toast is shown and the view is asked to finish
            // its activity, in that order.
            override fun onNext(t: ResultData<NullData>) {
                mViewRef?.get()?.closeLoadingDialog()
                mViewRef?.get()?.showToast("课堂结束")
                mViewRef?.get()?.onActivityFinish()
            }

        })
    }

    companion object {
        /**
         * Shared by all presenter instances, overwritten by every handled response, and read when
         * each new analysis entry is created.
         */
        var hasQA: Boolean = false//记录问答，是否存在问答选项
    }
}
