/*
 * Shows one homework question and collects the student's answer to it. onAttach reads the question
 * index, question id, homework name and id, and question count from the arguments that newInstance
 * packs. initData asks DoHomeworkFragmentPresenter to fetch the question, and the presenter talks
 * back through the view callbacks here. convertDataToBean must store the data before showQuestion
 * can build XizhiQuestionView from it. Blank taps open the math keyboard or a bottom option
 * picker, and photo answers come back through onActivityResult. getTempAnswer reads the answers
 * currently held by the question view.
 */
package com.lantara.xizhi_homework.business.dohomework

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.tools.PictureFileUtils
import com.tianshaokai.mathkeyboard.KeyboardFragment
import com.lantara.xizhi_common.utils.GlideEngine
import com.lantara.xizhi_common.utils.ResourceUtils
import com.lantara.xizhi_common.views.XizhiQuestionAdapter
import com.lantara.xizhi_common.views.XizhiQuestionView
import com.lantara.xizhi_common.views.XizhiSubjectBottomDialogFragment
import com.lantara.xizhi_homework.R
import com.lantara.xizhi_homework.base.XiZhiHWBaseFragment
import com.lantara.xizhi_homework.bean.OptionsViewBean
import com.lantara.xizhi_homework.bean.QuestionData
import com.lorvora.xizhi_media.ToastUtil
import com.lantara.xizhi_ui_lib.dialog.LoadingDialog
import kotlinx.android.synthetic.main.xizhi_hw_fragment_do_homework.*

class DoHomeworkFragment : XiZhiHWBaseFragment(), IDoHomeworkFragmentView<DoHomeworkFragmentPresenter> {

    // Zero-based position of this question in the homework; initView adds one for display.
    private var curQuestionIndex=0
    private var curQuestionId:String?=null
    private lateinit var presenter: DoHomeworkFragmentPresenter
    private var homeworkName:String?=null
    private var homeworkId:String?=null
    private var loadingDialog:LoadingDialog?=null

    private var optionsViewBeans: List<OptionsViewBean>? = null

    private var stemImagesRVAdapter: StemImagesRVAdapter? = null
    var bottomSelector: XizhiSubjectBottomDialogFragment? = null

    var lastChoice=-1

    private var questionData: QuestionData?=null
    var onQuestionFirstLoadListener:OnQuestionFirstLoadListener?=null
    var onQuestionLoadListener:OnQuestionLoadListener?=null
    private var mListener:DoHomeworkFragmentListener?=null
    private var totalQuestionNum=0
    // Set at the start of showQuestion, even when questionData is still null and nothing gets
    // drawn.
    var isHistoryLoaded = false
        private set

    init {
        Log.e("DoHomeworkFragment",this.toString())
    }

    // One keyboard per fragment; each math-blank tap replaces its result listener, so only the
    // latest blank position receives input.
    val keyboard=KeyboardFragment()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without arguments the fields keep their defaults: index and count stay 0, and the ids
        // and name stay null.
        arguments?.let {
            curQuestionIndex = it.getInt(CUR_QUESTION_INDEX)
            curQuestionId = it.getString(CUR_QUESTION_ID)
            homeworkName = it.getString(HOMEWORK_NAME)
            totalQuestionNum = it.getInt(TOTAL_QUESTION_NUM)
            homeworkId = it.getString(HOMEWORK_ID)
        }
        // Built from the attach context, so showLoading and hideLoading do nothing before onAttach
        // has run.
        loadingDialog= LoadingDialog(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // presenter is lateinit, so calling initData or onDestroyView before onCreate throws
        // UninitializedPropertyAccessException; setPresenter can swap it later.
        presenter= DoHomeworkFragmentPresenter(this)
    }

    @SuppressLint("InflateParams")
    override fun bindLayout(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.xizhi_hw_fragment_do_homework,null)
    }

    override fun initView() {
        stemImagesRVAdapter = StemImagesRVAdapter(activity)
        nested_scroll_view.scrollTo(0, 0)

        tv_homework_name.text = homeworkName
        // For example, index 0 shows as "1" next to the total.
        tv_current_num.text = (curQuestionIndex+1).toString()
        tv_total_num.text=totalQuestionNum.toString()
    }

    override fun initData() {
        presenter.getQuestionById(activity,homeworkId,curQuestionId)
    }

    override fun setPresenter(presenter: DoHomeworkFragmentPresenter) {
        this.presenter=presenter
    }
    override fun showLoading() {
        loadingDialog?.show()
    }

    override fun showToast(msg: String) {
        ToastUtil.shortToast(activity,msg)
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
        // Besides closing the dialog, this reveals the question content once loading ends.
        nested_scroll_view.visibility=View.VISIBLE
    }



    override
    // Stores data only when question.stem.text is non-null; with a null question, stem or text,
    // questionData keeps its earlier value and showQuestion draws from that.
    fun convertDataToBean(data: QuestionData) {
        var stem=data.question?.stem
        stem?.text?.let {
            var newText=it
            data.question?.stem?.text=newText
            questionData=data
        }

    }

    // Runs the first-load listener once and then clears it, so later calls do nothing until a new
    // listener is assigned.
    override fun onQuestionFirstLoad() {
        onQuestionFirstLoadListener?.let {
            onQuestionFirstLoadListener?.let {
                onQuestionFirstLoadListener?.onQuestionFirstLoad()
            }
            onQuestionFirstLoadListener=null
        }
    }

    // Unlike the first-load listener, this one is kept and runs on every call.
    override fun onQuestionLoad() {
        onQuestionLoadListener?.let {
            it?.let {
                onQuestionLoadListener?.onQuestionLoad()
            }
        }
    }


    private fun setOptionColor(optionsViewBean: OptionsViewBean?,drawableId:Int,colorId:Int){
        if(optionsViewBean==null){
            return
        }
        optionsViewBean.alphaBackground= ResourceUtils.getDrawable(drawableId)
        optionsViewBean.textColor=ResourceUtils.getColor(colorId)
    }

    private fun updateOptionViewBean(isRight:Boolean,isImageOption:Boolean,choiceIndex:Int){
        if(isImageOption){
            if(isRight){
                setOptionColor(optionsViewBeans?.get(choiceIndex),R.drawable.xizhi_hw_rectangle_10_radius_shadow15_57cac6, R.color.xizhi_FFFFFF)
            }else{
                setOptionColor(optionsViewBeans?.get(choiceIndex),R.drawable.xizhi_hw_rectangle_10_radius_ffffff, R.color.xizhi_3B4664)
            }
        }else{
            if(isRight){
                setOptionColor(optionsViewBeans?.get(choiceIndex),R.drawable.xizhi_hw_bg_option_icon_57cac6, R.color.xizhi_FFFFFF)
            }else{
                setOptionColor(optionsViewBeans?.get(choiceIndex),R.drawable.xizhi_hw_bg_option_icon_white, R.color.xizhi_3B4664)
            }
        }



    }





    // The listener is told through onAnswerReady whenever the question view reports whether an
    // answer is ready.
    fun setListener(listener: DoHomeworkFragmentListener){
        mListener=listener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful image pick with CHOOSE_REQUEST is handled. The first item's cropped
        // path goes to the question view, and an empty string is passed when that path is null.
        if (requestCode == PictureConfig.CHOOSE_REQUEST&&resultCode==Activity.RESULT_OK&&data!=null) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            xizhi_hw_do_homework_question_view.setImage(selectList[0].cutPath?:"")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is detached when the view is torn down, while the fragment itself may live
        // on.
        presenter.detachView()
    }

    override fun showQuestion() {
        isHistoryLoaded=true
        questionData?.let {
            it.question?.let {
                // A new adapter is built each time showQuestion runs, from the question that
                // convertDataToBean stored.
                var questionAdapter= XizhiQuestionAdapter(it)
                xizhi_hw_do_homework_question_view.setupWithQuestionAdapter(questionAdapter)
                xizhi_hw_do_homework_question_view.setListener2(object: XizhiQuestionView.QuestionViewListener2 {
                    override fun onAnswerReady(isReady: Boolean) {
                        mListener?.let {
                            it.onAnswerReady(isReady)
                        }
                    }

                    override fun onSubBlankClick(
                        position: Int,
                        type: Int,
                        options: ArrayList<*>,
                        userAnswer: String,
                        rightAnswer: String,
                        flag: Boolean
                    ) {
                        // type 1 opens the math keyboard, types 0, 3 and 4 open the bottom option picker
                        when(type)
                        {
                            1->{
                                keyboard.setOnLatexResult(
                                    object :KeyboardFragment.OnLatexResult{
                                        override fun onResult(latex: String?) {
                                            // A null LaTeX result is written as an empty answer at
                                            // the tapped blank position.
                                            xizhi_hw_do_homework_question_view.inputAnswer(position, latex?:"")
                                        }
                                        override fun onClose() {
                                            // Closing the keyboard takes the blank at this
                                            // position out of edit mode.
                                            xizhi_hw_do_homework_question_view.quitEdit(position)
                                        }
                                    }
                                )
                                keyboard.show(getChildFragmentManager(),"")
                            }
                            0,3,4->{
                                // The answer already held for this blank is cast to String and
                                // handed to the picker along with the options, user answer, right
                                // answer and flag.
                                var answer= xizhi_hw_do_homework_question_view.answer[position] as String
                                // A new picker is made on every tap, and it replaces the earlier
                                // bottomSelector.
                                bottomSelector = XizhiSubjectBottomDialogFragment(type,options,userAnswer,rightAnswer, answer,flag,false)
                                bottomSelector?.let {
                                    it.setListener(object : XizhiSubjectBottomDialogFragment.BottomDialogFragmentListener {
                                        override fun setAnswer(answer: String) {
                                            xizhi_hw_do_homework_question_view.inputAnswer(position, answer)
                                        }
                                    })
                                }
                                bottomSelector?.show(getChildFragmentManager(), "")
                            }

                        }

                    }


                    override fun onTakePhoto() {
                        // The picture library's cache folders are emptied before each new pick.
                        PictureFileUtils.deleteCacheDirFile(requireContext(), PictureMimeType.ofImage())
                        PictureFileUtils.deleteAllCacheDirFile(requireContext())
                        // Picks or shoots one image, crops it freely and compresses it at quality
                        // 75. The result returns through onActivityResult under CHOOSE_REQUEST,
                        // where the cropped path is used.
                        PictureSelector.create(this@DoHomeworkFragment)
                            .openGallery(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .imageSpanCount(3)
                            .maxSelectNum(1)
                            .selectionMode(PictureConfig.SINGLE)
                            .isSingleDirectReturn(true)
                            .previewImage(true)
                            .isCamera(true)
                            .theme(R.style.picture_Xizhi_style)
                            .enableCrop(true)
                            .compress(true)
                            .compressQuality(75)
                            .cutOutQuality(100)
                            .minimumCompressSize(100)
                            .freeStyleCropEnabled(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST)

                    }
                })



                // Restores answers saved earlier for this question: text answers first, then
                // answer image paths.
                xizhi_hw_do_homework_question_view?.setAlreadyAnswer(ArrayList(questionData?.answer?.toList()),ArrayList(questionData?.user_subject_answer_images?.toList()))


            }

        }


    }

    // Returns the question index together with the view's current text and image answer lists. It
    // needs the view to exist, because the synthetic view lookup fails after onDestroyView.
    fun getTempAnswer():Triple<Int, ArrayList<String>, ArrayList<String>> {
        return Triple(curQuestionIndex,xizhi_hw_do_homework_question_view.answer,xizhi_hw_do_homework_question_view.imageAnswer)
    }


    interface DoHomeworkFragmentListener{
        fun onAnswerReady(isReady:Boolean)
    }

    interface UserAnswerListener {
        fun setUserAnswersAndSubmitToServer(index: Int, answer: ArrayList<String?>, pic: ArrayList<String?> = arrayListOf())
    }


    interface OnQuestionLoadListener{
        fun onQuestionLoad()
    }

    interface OnQuestionFirstLoadListener{
        fun onQuestionFirstLoad()
    }
    companion object {
        const val CUR_QUESTION_INDEX = "CUR_QUESTION_INDEX"
        const val CUR_QUESTION_ID = "CUR_QUESTION_ID"
        const val HOMEWORK_ID = "HOMEWORK_ID"
        const val HOMEWORK_NAME = "HOMEWORK_NAME"
        const val TOTAL_QUESTION_NUM = "TOTAL_QUESTION_NUM"
        @JvmStatic
        fun newInstance(curQuestionIndex: Int, curQuestionId: String?,homeworkName:String?,homeworkId:String?,totalQuestionNum:Int): DoHomeworkFragment {
            val fragment = DoHomeworkFragment()
            val args = Bundle()
            args.putInt(CUR_QUESTION_INDEX, curQuestionIndex)
            args.putString(CUR_QUESTION_ID,curQuestionId)
            args.putString(HOMEWORK_NAME,homeworkName)
            args.putString(HOMEWORK_ID,homeworkId)
            args.putInt(TOTAL_QUESTION_NUM,totalQuestionNum)
            fragment.arguments = args
            return fragment
        }
    }


}
