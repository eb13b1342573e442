/*
 * Runs a question-teaching screen: a presenter loads or receives course data, then pushes each
 * piece into this fragment through its set* methods, which hand it to the analysis list, the
 * pattern and topic panels, the question-answer view, the toolbar and the button bar. User actions
 * flow the other way, as toolbar, right-menu, list-item and button callbacks call back into the
 * presenter or CourseManager. The right menu and its two panels are coordinated so that at most
 * one panel is visible, with an arrow beside the active menu item. Every method that touches a
 * view looks it up through view!!, so it can only run while the fragment's view exists, between
 * onCreateView and the end of onDestroyView.
 */
package com.lantara.xizhi_course.business.questionteach

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.ibooker.richtext.RichTextView
import cc.ibooker.richtext.bean.RichBean
import cc.ibooker.zviewpagerlib.GeneralVpLayout
import cc.ibooker.zviewpagerlib.HolderCreator

import com.tianshaokai.mathkeyboard.KeyboardFragment
import com.lantara.xizhi_common.base.BasePresenterFragment
import com.lantara.xizhi_common.bean.media.ImageData
import com.lantara.xizhi_common.bean.question.QuestionBean
import com.lantara.xizhi_common.utils.ktx.isVisible
import com.lantara.xizhi_common.views.ImagePreviewDialog
import com.lantara.xizhi_common.views.options.IUpdateLatexBackgroundColor
import com.lantara.xizhi_common.views.options.ProblemsLibOptionsInfoBean
import com.lantara.xizhi_common.views.options.ProblemsLibStemInfoBean
import com.lantara.xizhi_course.R
import com.lantara.xizhi_course.base.IBaseFragmentView
import com.lantara.xizhi_course.bean.CourseResultWrapper
import com.lantara.xizhi_course.bean.button.CQTButtonBean
import com.lantara.xizhi_course.bean.corpus.TopicCopusOperData
import com.lantara.xizhi_course.bean.pattern.CQTPatternFeatureBean
import com.lantara.xizhi_course.bean.pattern.CQTPatternNameBean
import com.lantara.xizhi_course.bean.pattern.CQTPatternThoughtBean
import com.lantara.xizhi_course.bean.qa.CQTQaHintBean
import com.lantara.xizhi_course.bean.qa.CQTQaResponseData
import com.lantara.xizhi_course.bean.qa.QaBean
import com.lantara.xizhi_course.bean.qa.QaHistoryData
import com.lantara.xizhi_course.bean.questionteach.CQTReviewNameBean
import com.lantara.xizhi_course.bean.questionteach.CQTReviewThoughtBean
import com.lantara.xizhi_course.bean.questionteach.CQTThoughtGuideData
import com.lantara.xizhi_course.bean.questionteach.CQTTopicBean
import com.lantara.xizhi_course.bean.questionteach.CourseQuestionTeachData
import com.lantara.xizhi_course.bean.questionteach.PostOptionBean
import com.lantara.xizhi_course.bean.questionteach.ThoughtGuideTopicData
import com.lantara.xizhi_course.bean.questionteach.TopicLeftData
import com.lantara.xizhi_course.business.CourseManager
import com.lantara.xizhi_course.business.questionteach.view.PatternView
import com.lantara.xizhi_course.business.questionteach.view.QuestionAnswerView
import com.lantara.xizhi_course.business.questionteach.view.RightMenuView
import com.lantara.xizhi_course.business.questionteach.view.TopicListView
import com.lorvora.xizhi_media.ToastUtil
import com.lantara.xizhi_course.common.utils.VoiceUtil
import com.lantara.xizhi_course.view.CourseButtonView
import com.lantara.xizhi_course.view.CourseToolbar
import com.lantara.xizhi_course.view.CourseToolbarData
import com.lantara.xizhi_course.view.popupwindows.ProblemsPopupWindow
import com.lantara.xizhi_ui_lib.dialog.LoadingDialog
import com.lorvora.xizhi_media.speakdata.SpeakOneData
import com.lorvora.xizhi_net.dto.ResultData
import com.lorvora.xizhiflexiblerichtextlib.bean.ColoredSection

class QuestionTeachFragment : BasePresenterFragment<QuestionTeachFragment, QuestionTeachFragmentPresenter>(), IBaseFragmentView, IUpdateLatexBackgroundColor {

    /**
     * Created on first use by showLoadingDialog and reused; closeLoadingDialog only dismisses it,
     * so the same instance is shown again next time.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Reset to null in onDestroyView, so that setLeftAdapter builds a fresh adapter for a
     * recreated list.
     */
    private var analysisAdapterQuestion: QuestionTeachLeftAdapter? = null

    private var analysisLayoutManager: LinearLayoutManager? = null

    private var inflater: LayoutInflater? = null

    /**
     * Created lazily by showProblemsPopupWindow. Until then, the IUpdateLatexBackgroundColor
     * overrides below have nothing to forward to and do nothing.
     */
    private var problemsPopupWindow: ProblemsPopupWindow? = null

    /**
     * Holds only the most recently opened preview; closeAllPicsDialog dismisses that one.
     */
    private var wheelDialog: ImagePreviewDialog? = null

    /**
     * Read from the arguments in onCreate. When false, onCreate loads nothing, and the host must
     * supply data through setData or updateHashAndLoadData.
     */
    var mAutoLoadData: Boolean = true

    var mHideToolbar: Boolean = false

    private var activityFinishListener: OnActivityFinishListener? = null

    /**
     * One keyboard instance per fragment. Results come back through listeners such as
     * BlankLatexResultListener, which fill blanks in the answer view.
     */
    internal val keyboardFragment = KeyboardFragment()

    /**
     * Kept by setQABean so that a submit from button id 39 can pass this bean's id to the
     * presenter.
     */
    internal var mQaBean : QaBean? = null

    /**
     * Hands an already fetched result to the presenter's dealResultData instead of loading it
     * here.
     */
    fun setData(data: ResultData<CourseResultWrapper<CourseQuestionTeachData>>) {
        mPresenter.dealResultData(data)
    }

    override fun initPresenter(): QuestionTeachFragmentPresenter {
        return QuestionTeachFragmentPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the fragment was created without newInstance, the arguments are null and the
        // defaults apply: load data, show the toolbar.
        mAutoLoadData = arguments?.getBoolean(KEY_AUTO_LOAD_DATA) ?: true
        mHideToolbar = arguments?.getBoolean(KEY_HIDE_TOOLBAR) ?: false
        if (mAutoLoadData) {
            mPresenter.loadData()
        }
    }

    /**
     * Reloads through the presenter; the hash argument is not read here.
     */
    fun updateHashAndLoadData(hash: String?) {
        mPresenter.loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.xizhi_topic_fragment_topic, container, false)
    }

    /**
     * The view is still attached at this point, which is why the view!! lookups below work.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        closeLoadingDialog()

        // Both the preview dialog and the popup window are dismissed only if they are currently
        // showing.
        closeAllPicsDialog()

        closeProblemsPopupWindow()

        view!!.findViewById<CourseToolbar>(R.id.course_toolbar)?.closeSettingsPopupWindow()
        // A recreated view's list gets a new adapter from the next setLeftAdapter.
        analysisAdapterQuestion = null

        // Runs last, so the toolbar's utilities are torn down after its settings popup has been
        // closed.
        onDestroyUtils()
    }

    /**
     * The order matters only in that each init step looks up views that must already be inflated
     * by onCreateView.
     */
    override fun initView() {
        inflater = LayoutInflater.from(requireContext())
        initTopViews()
        initLeftViews()
        initRightViews()
    }

    private fun initTopViews() {
        // The stretch icon inside the toolbar is hidden when the fragment was created with
        // hideToolbar = true.
        view!!.findViewById<CourseToolbar>(R.id.course_toolbar).findViewById<ImageView>(R.id.iv_utils_stretch).isVisible(!mHideToolbar)
        view!!.findViewById<CourseToolbar>(R.id.course_toolbar).setListener(object : CourseToolbar.Listener {
            override fun onPauseCourse() {    //暂停课程
                activity?.finish()
            }

            // Suspends the course through the presenter with the argument 1, the same call that
            // button type 22 makes.
            override fun onGiveUpCourse() {
                mPresenter.courseSuspend(1)
            }

        })
        // The toolbar's right arrow opens the problem popup; showProblemsPopupWindow returns early
        // while the presenter's question data is incomplete.
        view!!.findViewById<CourseToolbar>(R.id.course_toolbar).setOnRightArrowClickListener {
            showProblemsPopupWindow()
        }
    }

    private fun initLeftViews() {
        // Kept in a field because moveToPosition reads the visible range from it; moveToPosition
        // requires this method to have run first.
        analysisLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.rv_analysis).layoutManager = analysisLayoutManager

        view!!.findViewById<RecyclerView>(R.id.rv_analysis).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // These are the three scroll states, so any scroll-state change resets the
                    // background of the answer view's scroll root.
                    RecyclerView.SCROLL_STATE_IDLE, RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                        view!!.findViewById<QuestionAnswerView>(R.id.questionAnswerView)
                                .findViewById<ScrollView>(R.id.sv_qa_root)
                                .setBackgroundResource(R.drawable.xizhi_topic_img_qa_bg)
                    }
                }
            }
        })
    }

    private fun initRightViews() {
        view!!.findViewById<RightMenuView>(R.id.rightMenuView).setListener(mMenuListener)
        view!!.findViewById<RightMenuView>(R.id.rightMenuView).findViewById<FrameLayout>(R.id.layout_all_pics).setOnClickListener {
            // A new dialog is built on each click from the presenter's current allPicsData,
            // replacing the previous reference.
            wheelDialog = ImagePreviewDialog(requireContext(), mPresenter.allPicsData)
            wheelDialog!!.show()
        }
        view!!.findViewById<PatternView>(R.id.patternView).setListener(object : PatternView.Listener {
            override fun onThoughtClick(nodeId: String) {
                // Maps the clicked thought node to its row in the analysis list and scrolls there.
                moveToPosition(mPresenter.getAnalysisPositonByNodeId(nodeId))
            }
        })
        view!!.findViewById<QuestionAnswerView>(R.id.questionAnswerView)
                .setListener(QuestionAnswerListener(this@QuestionTeachFragment))
    }

    /**
     * Looked up on each use, because the panels exist only with the view, and a recreated view has
     * new ones. PICS has no panel here, so activating it hides both panels while still showing the
     * arrow.
     */
    private val mRightMenuRelatePanelMap: HashMap<RightMenuView.MenuType, View> get() = run {
        val result = HashMap<RightMenuView.MenuType, View>()
        result[RightMenuView.MenuType.PATTERN] = view!!.findViewById<PatternView>(R.id.patternView)
        result[RightMenuView.MenuType.TOPIC] = view!!.findViewById<TopicListView>(R.id.knowledgePointView)
        result
    }

    /**
     * Receives activate and deactivate events from the right menu and shows or hides the panels
     * and the index arrow to match.
     */
    private val mMenuListener = object: RightMenuView.Listener {

        override fun onMenuDeactivate() {
            // The map is rebuilt on each access, so the panels hidden here are always those of the
            // current view.
            for (panel in mRightMenuRelatePanelMap.values) {
                panel.visibility = View.GONE
            }
            view!!.findViewById<ImageView>(R.id.iv_menu_index_arrow).visibility = View.GONE
        }

        override fun onMenuActivate(activeMenuType: RightMenuView.MenuType, activateMenuView: View?) {
            view!!.findViewById<ImageView>(R.id.iv_menu_index_arrow).visibility = View.VISIBLE
            // PICS has no entry in the map, so activating it hides both panels, and
            // activateMenuView is never dereferenced for it.
            for ((panelMenuType, panelView) in mRightMenuRelatePanelMap) {
                panelView.visibility = if (panelMenuType == activeMenuType) View.VISIBLE else View.GONE
                if (panelView.visibility == View.VISIBLE) {
                    val layoutParams = view!!.findViewById<ImageView>(R.id.iv_menu_index_arrow).layoutParams as ViewGroup.MarginLayoutParams
                    // Centres the arrow on the active menu item, for example an item at top 120
                    // with height 80 puts the arrow's top margin at 160.
                    layoutParams.topMargin = activateMenuView!!.top + activateMenuView.height / 2
                    view!!.findViewById<ImageView>(R.id.iv_menu_index_arrow).layoutParams = layoutParams
                }
            }
        }

    }

    /**
     * Passed to the analysis adapter when setLeftAdapter creates it, so that taps on analysis rows
     * reach the presenter or the topic panel.
     */
    private val mViewHolderListener = object: QuestionTeachLeftBaseViewHolder.ViewHolderListener {
        override fun executeTopicAnalysisCheckQAEvent(id: String) {
            // In the "question" course type, the QA check on an analysis row does nothing.
            if (CourseManager.mCourseType == "question") return
            // Acts as a toggle: a second tap while the answer view is visible only hides it,
            // without asking the presenter again.
            if (view!!.findViewById<QuestionAnswerView>(R.id.questionAnswerView).visibility == View.VISIBLE) {
                view!!.findViewById<QuestionAnswerView>(R.id.questionAnswerView).visibility = View.GONE
                return
            }
            // Looks up the QA of the tapped row within the presenter's current question history;
            // showing it is left to whatever the presenter calls next.
            mPresenter.courseQuestionHistoriesQaById(mPresenter.currentQuestionHistoryId, id)
        }

        override fun executeTopicAnalysisCheckTopicEvent(topic: CQTTopicBean) {
            showKnowledgePointDialog(topic)
        }

        override fun executeTopicAnalysisCompressEvent(position: Int) {
            mPresenter.executeTopicAnalysisCompressEvent(position)
        }
    }

    override fun showLoadingDialog() {
        // Lazy creation needs a live activity, because requireActivity throws when the fragment is
        // detached.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireActivity())
        }
        // Checking isShowing lets repeated calls stack no second show on the same dialog.
        if (!loadingDialog!!.isShowing) {
            loadingDialog!!.show()
        }
    }

    override fun closeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }

    override fun showToast(message: String) {
        // Empty messages are dropped, so callers can pass an empty string to mean no toast.
        if (!TextUtils.isEmpty(message)){
            ToastUtil.shortToast(activity, message)
        }
    }

    fun setLeftAdapter(leftDatas: ArrayList<TopicLeftData>?) {
        // A null list leaves the current adapter, its data and the scroll position untouched.
        if (leftDatas == null) {
            return
        }
        // The adapter is created once per view. Later calls refresh its data in place, so the list
        // keeps the same adapter and listener.
        if (analysisAdapterQuestion == null) {
            analysisAdapterQuestion = QuestionTeachLeftAdapter(activity, leftDatas)
            analysisAdapterQuestion?.setViewHolderListener(mViewHolderListener)
            view!!.findViewById<RecyclerView>(R.id.rv_analysis).adapter = analysisAdapterQuestion
        } else {
            analysisAdapterQuestion!!.reflushData(leftDatas)
        }
        // Scroll to the last item whose analysis item type is 1 or 2
        val topPosition = leftDatas.indexOfLast {
            it.cqtAnalysisBean.itemType == 1 || it.cqtAnalysisBean.itemType == 2
        }

        (view!!.findViewById<RecyclerView>(R.id.rv_analysis).layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(topPosition, 0)
    }

    /**
     * Forwards only to an adapter that setLeftAdapter has already created; before that the call
     * does nothing.
     */
    fun updateAnalysisAdapterItems(start: Int, itemCount: Int) {
        analysisAdapterQuestion?.updateItems(start, itemCount)
    }

    fun setCqQaHistoryData(cqQaHistoryData: QaHistoryData?) {
        view!!.findViewById<QuestionAnswerView>(R.id.questionAnswerView).setQaHistoryData(cqQaHistoryData)
        // Deactivating the menu hides both side panels and the arrow through mMenuListener.
        view!!.findViewById<RightMenuView>(R.id.rightMenuView).deactiveMenu()
    }

    override fun onActivityFinish() {
        activityFinishListener?.onActivityFinish()
    }

    fun closeAllPicsDialog() {
        if (wheelDialog != null && wheelDialog!!.isShowing) {
            wheelDialog!!.dismiss()
        }
    }

    fun showProblemsPopupWindow() {
        if (problemsPopupWindow == null) {
            // The popup is created even when the checks below return early, so the forwarding
            // overrides can reach it from then on.
            problemsPopupWindow = ProblemsPopupWindow(activity)
        }
        // Until the presenter has loaded the question, its option info and its stem info, the
        // arrow does nothing. The bean is re-set on every call, even when the popup is already open.
        if (mPresenter.question == null || mPresenter.problemsOptionsInfo == null || mPresenter.stemInfo == null) return
        problemsPopupWindow!!.setCourseQuestionBean(mPresenter.question!!, mPresenter.problemsOptionsInfo!!, mPresenter.stemInfo!!)
        if (!problemsPopupWindow!!.isShowing) {
            problemsPopupWindow!!.showTop()
        }
    }

    fun closeProblemsPopupWindow() {
        // Dismisses only when showing; the popup instance is kept for reuse.
        if (problemsPopupWindow != null && problemsPopupWindow!!.isShowing) {
            problemsPopupWindow!!.dismiss()
        }
    }

    fun setPatternNameData(patternNameData: CQTPatternNameBean?) {
        // The pattern view shows a null name when the bean is null.
        view!!.findViewById<PatternView>(R.id.patternView).setPatternName(patternNameData?.name)
    }

    fun setPatternFeatureData(patternFeatureDatas: ArrayList<CQTPatternFeatureBean>?) {
        view!!.findViewById<PatternView>(R.id.patternView).setPatternFeatureData(patternFeatureDatas)

    }

    fun setPatternThoughtData(patternThoughtDatas: ArrayList<CQTPatternThoughtBean>?) {
        view!!.findViewById<PatternView>(R.id.patternView).setPatternThoughtData(patternThoughtDatas)
    }

    fun setPatternTopicData(patternNameData: List<CQTTopicBean>?) {
        view!!.findViewById<PatternView>(R.id.patternView).setPatternTopicData(patternNameData)
    }

    fun setPatternParallelThoughtData(patternThoughtDatas: ArrayList<CQTPatternThoughtBean>?) {
        view!!.findViewById<PatternView>(R.id.patternView).setPatternParallelThoughtData(patternThoughtDatas)
    }

    fun setTopicListData(topicListData: List<CQTTopicBean>?) {
        view!!.findViewById<TopicListView>(R.id.knowledgePointView).setTopicListData(topicListData)
    }

    fun setReviewNameBean(reviewNameData: CQTReviewNameBean?) {
        // Review data reuses the pattern view's name slot, so it replaces whatever
        // setPatternNameData set there.
        view!!.findViewById<PatternView>(R.id.patternView).setPatternName(reviewNameData?.name)
    }

    fun setReviewThoughtData(reviewThoughtData: ArrayList<CQTReviewThoughtBean>?) {
        view!!.findViewById<PatternView>(R.id.patternView).setReviewThoughtData(reviewThoughtData)
    }

    fun setThoughtGuideData(cqtThoughtGuideData: CQTThoughtGuideData?) {
        view!!.findViewById<QuestionAnswerView>(R.id.questionAnswerView).setThoughtGuideData(cqtThoughtGuideData)
    }

    fun setThoughtGuideTopicData(thoughtGuideTopicData: ThoughtGuideTopicData?) {
        view!!.findViewById<QuestionAnswerView>(R.id.questionAnswerView).setThoughtGuideTopicData(thoughtGuideTopicData)
    }

    fun setQABean(mQABean: QaBean?) {
        // Stored before the view is updated, so a later submit through button id 39 uses this
        // bean.
        mQaBean = mQABean
        view!!.findViewById<QuestionAnswerView>(R.id.questionAnswerView).setQA(mQABean)
    }

    fun setQAHintBean(qaHintBean: CQTQaHintBean?) {
        view!!.findViewById<QuestionAnswerView>(R.id.questionAnswerView).setQAHintBean(qaHintBean)
    }

    fun setQATopicData(qaTopicBeans: ArrayList<CQTTopicBean>?) {
        view!!.findViewById<QuestionAnswerView>(R.id.questionAnswerView).setQATopicData(qaTopicBeans)
    }

    fun setButtonsData(buttons: ArrayList<CQTButtonBean>?) {
        view!!.findViewById<CourseButtonView>(R.id.course_buttons).setButtons(buttons)
        // The click listener is replaced on every call, and it reads the answer view's results at
        // click time, not at set time.
        view!!.findViewById<CourseButtonView>(R.id.course_buttons).mOnButtonClickListener = object : CourseButtonView.OnButtonClickListener {
            override fun onButtonClick(button: CQTButtonBean) {
                val type = button.type
                val id = button.id
                when(type){
                    // Shows loading and asks CourseManager for the next activity, passing true for
                    // every button id except 44; the two consumers receive success and error.
                    18 -> {
                        showLoading()
                        CourseManager.nextActivity(id!= 44, activity, id)
                                .subscribe(NextActivitySuccessConsumer(this@QuestionTeachFragment), NextActivityErrorConsumer(this@QuestionTeachFragment))
                    }
                    19 -> {
                        (mPresenter.requestNext())
                    }
                    20 -> {
                        // Reads the current entries from the answer view: one per answer, with an
                        // empty string for a blank left unfilled.
                        val results = view!!.findViewById<QuestionAnswerView>(R.id.questionAnswerView).result
                        // Only id 39 submits the user's answers. Every other id clears the
                        // presenter's QA answer position, while id 39 with no results shows a
                        // toast and stops.
                        if(id!=39){
                            mPresenter.setqAAnswerPosition(null)
                        }else if(results.size == 0){
                            ToastUtil.shortToast(activity, "请选择所要提交的项！")
                            return
                        }
                        // The state sent to the presenter comes from the button id: 41 gives
                        // "hint", 42 gives "topic", and any other id, including 39, gives
                        // "answer".
                        var state="answer"
                        if(id==41){
                            state="hint"
                        }else if(id==42){
                            state="topic"
                        }
                        // For id 39, any blank entry blocks the submit with a toast. Otherwise the
                        // QA bean's id picks the analysis row that setQAResponseData updates
                        // later.
                        if(id == 39){
                            if(!results.contains("")) {
                                mPresenter.setqAAnalysisPositionByQaId(mQaBean?.id)
                                mPresenter.submitQAAnswer(state, results)
                            }else if(results.contains("")) {
                                Toast.makeText(context, "请填写所有答案", Toast.LENGTH_SHORT).show()
                            }
                        }else{
                            (mPresenter.submitQAAnswer(state, ArrayList()))
                        }
                    }
                    22 -> {
                        mPresenter.courseSuspend(1)  //对话暂停
                    }
                    23 ->{
                        activity?.finish()
                    }
                }

            }
        }
    }

    fun setQAResponseData(qaResponseData: CQTQaResponseData?) {
        view!!.findViewById<QuestionAnswerView>(R.id.questionAnswerView).setQaResponseData(qaResponseData)
        // With a null response the answer view is still updated, but the analysis list is left as
        // it is.
        if (qaResponseData != null) {
            val analysisList = mPresenter.topicAnalysisList
            if (analysisList != null) {
                val listSize = analysisList.size
                val qaAnalysisPosition = mPresenter.getqAAnalysisPosition()
                // The row the presenter recorded for this QA gets qaType 2 when any result is 0
                // and 1 otherwise, for example results [1, 0] give 2.
                if(qaAnalysisPosition>=0 && listSize > qaAnalysisPosition) analysisList[qaAnalysisPosition].qaType = if (qaResponseData.results.contains(0)) 2 else 1
                // Rebinds that one row so the new qaType is drawn.
                analysisAdapterQuestion?.updateItems(qaAnalysisPosition, 1)
            }
        }
    }

    fun setPostOptionBean(postOptionBean: PostOptionBean?) {
        view!!.findViewById<QuestionAnswerView>(R.id.questionAnswerView).setPostOptionBean(postOptionBean)
    }

    fun setQuestionRtvData(nodes: ArrayList<RichBean>?) {
        // A null or empty list leaves the toolbar's question text as it was.
        if (nodes != null && nodes.size > 0) {
            for (node in nodes) {
                // Each #@# marker in the text becomes three underscores before it is rendered.
                node.setText(node.getText().replace("#@#", "___"))
            }
            // Renders into the toolbar's question text view, which must exist, as the !! shows.
            view!!.findViewById<CourseToolbar>(R.id.course_toolbar).questionTv!!.setRichText(nodes, null, false)
        }

    }

    fun updateCorpusView(topicCopusOperData: TopicCopusOperData?) {
        // Hidden first, so an entry without a subtitle leaves the dialog hidden.
        view!!.findViewById<LinearLayout>(R.id.layout_xiaoxi_dialog).visibility = View.GONE
        if (topicCopusOperData != null) {
            topicCopusOperData.data?.run {
                if (!TextUtils.isEmpty(this.subtitle)) {
                    view!!.findViewById<LinearLayout>(R.id.layout_xiaoxi_dialog).visibility = View.VISIBLE
                    view!!.findViewById<RichTextView>(R.id.rtv_xiaoxi_text).setRichText(this.subtitle)
                    // Scrolls a reused text view back to its start for the new subtitle.
                    view!!.findViewById<RichTextView>(R.id.rtv_xiaoxi_text).scrollY = 0
                }
                // The voice plays whenever the data is present, even when there is no subtitle to
                // show.
                VoiceUtil.getInstance().play(SpeakOneData(this.voice, this.voice_url), false)
            }
        }
    }

    fun updateUtilsView(courseToolbarData: CourseToolbarData) {
        // The safe call on the lookup lets a layout without a toolbar skip the update.
        view!!.findViewById<CourseToolbar>(R.id.course_toolbar)?.bindData(courseToolbarData)
    }

    /**
     * Called from onDestroyView after the popups are closed; it can also be called directly while
     * the view exists.
     */
    fun onDestroyUtils() {
        view!!.findViewById<CourseToolbar>(R.id.course_toolbar)?.onUtilsDestroy()
    }

    fun showQaView(isShow: Boolean) {
        // Showing the QA view deactivates the right menu, and hiding it also calls hideQaView on
        // it.
        view!!.findViewById<QuestionAnswerView>(R.id.questionAnswerView).visibility = if(isShow) View.VISIBLE else View.GONE
        if (!isShow) {
            view!!.findViewById<QuestionAnswerView>(R.id.questionAnswerView).hideQaView()
        } else {
            view!!.findViewById<RightMenuView>(R.id.rightMenuView).deactiveMenu()
        }
        // INVISIBLE, not GONE, keeps the menu's and the pager's layout space while the QA view is
        // shown.
        view!!.findViewById<LinearLayout>(R.id.fl_right_menu_container).visibility = if(!isShow) View.VISIBLE else View.INVISIBLE
        // Hiding the QA view makes the picture pager visible, even if setImageBlockList had set it
        // to GONE.
        view!!.findViewById<GeneralVpLayout<*>>(R.id.generalvplayout_pics).visibility = if(isShow) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Shows or hides the PATTERN entry of the right menu; mMenuListener's map links it to the
     * pattern panel.
     */
    fun showPatternViewMenu(show : Boolean){
        view!!.findViewById<RightMenuView>(R.id.rightMenuView).showMenu(RightMenuView.MenuType.PATTERN, show)
    }

    fun showKnowledgeViewMenu(show : Boolean){
        view!!.findViewById<RightMenuView>(R.id.rightMenuView).showMenu(RightMenuView.MenuType.TOPIC, show)
    }

    /**
     * PICS has no panel in the map, so activating it hides both panels.
     */
    fun showPicViewMenu(show : Boolean){
        view!!.findViewById<RightMenuView>(R.id.rightMenuView).showMenu(RightMenuView.MenuType.PICS, show)
    }

    /**
     * Called by showKnowledgePointDialog, which opens the topic panel before showing a topic.
     */
    fun activateMenu(menuType: RightMenuView.MenuType) {
        // Posting defers the activation to a later turn of the main thread rather than running it
        // inline, and the view is looked up again when it runs.
        view!!.findViewById<RightMenuView>(R.id.rightMenuView).postDelayed(Runnable {
            view!!.findViewById<RightMenuView>(R.id.rightMenuView).activateMenu(menuType)
        }, 1)
    }

    fun setImageBlockList(imageBlockList: ArrayList<ImageData>?) {
        // A null list hides the pager, while an empty, non-null list still shows it.
        if (imageBlockList != null) {
            view!!.findViewById<GeneralVpLayout<ImageData>>(R.id.generalvplayout_pics).visibility = View.VISIBLE
            // Each call re-initialises the pager with a new holder creator and the given images.
            val creator = object : HolderCreator<Any> {
                override fun createHolder() : GViewHolder {
                    return GViewHolder()
                }
            }
            view!!.findViewById<GeneralVpLayout<ImageData>>(R.id.generalvplayout_pics)
                .init(creator, imageBlockList)
                .setPageIndicator(R.drawable.xizhi_topic_dot_s_c3c3c3_c_6_a, R.drawable.xizhi_topic_dot_s_eaeaea_c_6_a)
                .setPageIndicatorAlign(GeneralVpLayout.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPointViewVisible(true)
        } else {
            view!!.findViewById<GeneralVpLayout<ImageData>>(R.id.generalvplayout_pics).visibility = View.GONE
        }
    }

    fun showKnowledgePointDialog(data: CQTTopicBean) {
        // The topic panel is activated through the posted activateMenu, while showKnowledgePoint
        // runs at once.
        activateMenu(RightMenuView.MenuType.TOPIC)
        view!!.findViewById<TopicListView>(R.id.knowledgePointView).showKnowledgePoint(data)
    }

    override fun updateProblemStem(coloredInputSectionBeanList: List<ColoredSection>) {
        // All of these forward to the popup only when showProblemsPopupWindow has created it;
        // before that they do nothing.
        problemsPopupWindow?.updateProblemStem(coloredInputSectionBeanList)
    }

    override fun updateProblemOptions(optionIndices: IntArray, coloredInputSectionBeanListList: List<List<ColoredSection>>) {
        problemsPopupWindow?.updateProblemOptions(optionIndices, coloredInputSectionBeanListList)
    }

    override fun updateProblemOption(optionIndex: Int, coloredInputSectionBeanList: List<ColoredSection>) {
        problemsPopupWindow?.updateProblemOption(optionIndex, coloredInputSectionBeanList)
    }

    override fun resetProblem() {
        problemsPopupWindow?.resetProblem()
    }

    override fun setCourseQuestionBean(questionBean: QuestionBean, problemsLibOptionsInfoBean: ProblemsLibOptionsInfoBean, problemsLibStemInfoBean: ProblemsLibStemInfoBean) {
        problemsPopupWindow?.setCourseQuestionBean(questionBean, problemsLibOptionsInfoBean, problemsLibStemInfoBean)
    }

    /**
     * Scrolls the analysis list so row n is visible, and aligns it to the top when it is already
     * on screen below the first visible row.
     */
    private fun moveToPosition(n: Int) {
        val manager = analysisLayoutManager!!
        val firstItem = manager.findFirstVisibleItemPosition()
        val lastItem = manager.findLastVisibleItemPosition()
        // Rows at or above the first visible one, and rows past the last visible one, are only
        // brought into view.
        if (n <= firstItem){
            view!!.findViewById<RecyclerView>(R.id.rv_analysis).scrollToPosition(n)
        } else if (n <= lastItem) {
            // With rows 5 to 9 visible and n = 7, this reads child 2 and scrolls by its top so
            // that row 7 moves to the top.
            val top: Int = view!!.findViewById<RecyclerView>(R.id.rv_analysis).getChildAt(n - firstItem).top
            view!!.findViewById<RecyclerView>(R.id.rv_analysis).scrollBy(0, top)
        } else {
            view!!.findViewById<RecyclerView>(R.id.rv_analysis).scrollToPosition(n)
        }
    }

    fun setActivityFinishListener(activityFinishListener: OnActivityFinishListener) {
        this.activityFinishListener = activityFinishListener
    }

    /**
     * Notified by onActivityFinish; the host registers through setActivityFinishListener.
     */
    interface OnActivityFinishListener {
        fun onActivityFinish()
    }

    companion object {

        private const val KEY_AUTO_LOAD_DATA = "KEY_AUTO_LOAD_DATA"

        private const val KEY_HIDE_TOOLBAR = "KEY_HIDE_TOOLBAR"

        /**
         * Stores both flags in the arguments, where onCreate reads them back, so they survive
         * fragment recreation.
         */
        fun newInstance(autoLoadData: Boolean = true, hideToolbar: Boolean = false): QuestionTeachFragment {
            val bundle = Bundle()
            bundle.putBoolean(KEY_AUTO_LOAD_DATA, autoLoadData)
            bundle.putBoolean(KEY_HIDE_TOOLBAR, hideToolbar)
            val fragment = QuestionTeachFragment()
            fragment.arguments = bundle
            return fragment
        }

    }
}
