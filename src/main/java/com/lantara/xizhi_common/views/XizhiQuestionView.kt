/*
 * Shows one question: a stem view plus one answer view picked from several views inflated in the
 * same layout. setQuestionType chooses the answer view, makes it visible and routes its callbacks
 * to the one QuestionViewListener2. Most later setters and getters just forward to that view
 * through QuestionInterface, so they do nothing until a known type is set. setQuestionType must
 * run first, because setStem refuses to work without a type. The callbacks read mListener2 only
 * when they fire, so setListener2 may be called before or after the type is set.
 */
package com.lantara.xizhi_common.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.lantara.xizhi_common.R
import com.lantara.xizhi_common.bean.media.ImageData

class XizhiQuestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr:Int = 0,
) :LinearLayout(context,attrs,defStyleAttr){

    /**
     * With attachToRoot true the layout's children are added to this view, so findViewById on
     * mView searches this view's own children.
     */
    private val mView = LayoutInflater.from(context).inflate(R.layout.xizhi_common_layout_question_view,this,true)

    /**question type*/
    private var mQuestionType = -1
    private var mOptions:ArrayList<*>? = null

    /**current view*/
    private var mCurrentView:QuestionInterface? = null

    /**
     * set the type of question
     * 设置问题类型
     * @param type 类型
     */
    fun setQuestionType(type:Int){
        // The -1 sentinel makes the type one-shot: any later call is ignored, so a view never
        // switches to another answer view.
        if (mView!=null && mQuestionType == -1){
            mQuestionType = type
            // Type codes: 0 single select, 1 fill blank, 2 subjective, 3 multi select, 4 sorted.
            // Any other value leaves mCurrentView null, so every forwarding call becomes a no-op.
            when(mQuestionType){
                0 ->{ // SingleSelect
                    mCurrentView = mView.findViewById<XizhiOptionView>(R.id.xizhi_common_question_view_option)
                    (mCurrentView as? XizhiOptionView)?.also {
                        it.setListener(object :XizhiOptionView.XizhiOptionViewListener{
                            override fun onAnswerReady(readyToGo: Boolean) {
                                mListener2?.onAnswerReady(readyToGo)
                            }
                        })
                    }
                }
                1 ->{ // FillBlank
                    // The blank view is given the shared stem view from this same layout through
                    // setupWithStemView.
                    mCurrentView = mView.findViewById<XizhiBlankQuestionView>(R.id.xizhi_common_question_view_blank)
                    (mCurrentView as? XizhiBlankQuestionView)?.also { blankQuestionView->
                        blankQuestionView.setupWithStemView(mView.findViewById(R.id.xizhi_common_question_view_stem))
                        blankQuestionView.setListener(object :XizhiBlankQuestionView.BlankQuestionViewListener{
                            override fun onClick(position: Int, answerType: Int, options: ArrayList<*>) {
                                // Blank clicks are reported through the same callback as
                                // subjective items, with empty text and image answers and newQ
                                // false.
                                mListener2?.onSubBlankClick(position,answerType,options,"","",false)
                            }

                            override fun onAnswerReady(readyToGo: Boolean) {
                                mListener2?.onAnswerReady(readyToGo)
                            }
                        })
                    }
                }
                2 ->{ // Subjective
                    mCurrentView = mView.findViewById<XizhiSubjectiveQuestionView>(R.id.xizhi_common_question_view_subjective)
                    (mCurrentView as? XizhiSubjectiveQuestionView)?.also {
                        it.setListener(object :XizhiSubjectiveQuestionView.SubjectiveViewListener{
                            override fun onItemClick(position: Int, type: Int, options: ArrayList<*>, strAns: String, imgAns: String, newQ: Boolean) {
                                mListener2?.onSubBlankClick(position,type,options, strAns, imgAns, newQ)
                            }

                            override fun onFull(show: Boolean) {

                            }

                            override fun onTakePhoto() {
                                mListener2?.onTakePhoto()
                            }

                            override fun onShowBigImage(url: String) {

                            }

                            override fun onAnswerReady(readyToGo: Boolean) {
                                mListener2?.onAnswerReady(readyToGo)
                            }
                        })
                    }
                }
                3 ->{ // Multi Select
                    // Types 0 and 3 share one option view.
                    mCurrentView = mView.findViewById<XizhiOptionView>(R.id.xizhi_common_question_view_option)
                    (mCurrentView as? XizhiOptionView)?.also {
                        // This call is the only setup step that makes type 3 differ from type 0.
                        it.setMaxSelectCount(0)
                        it.setListener(object :XizhiOptionView.XizhiOptionViewListener{
                            override fun onAnswerReady(readyToGo: Boolean) {
                                mListener2?.onAnswerReady(readyToGo)
                            }
                        })
                    }
                }
                4 ->{
                    // The sorted view is given style 1 before its listener is attached.
                    mCurrentView = mView.findViewById<XizhiSortedView>(R.id.xizhi_common_question_view_sorted)
                    (mCurrentView as? XizhiSortedView)?.also { it.setStyle(1) }
                    (mCurrentView as? XizhiSortedView)?.also { view ->
                        view.setListener(object : XizhiSortedView.XizhiSortedViewListener{
                            override fun onAnswerReady(readyToGo: Boolean) {
                                mListener2?.also { it.onAnswerReady(readyToGo) }
                            }
                        })
                    }
                }
            }
            (mCurrentView as? View)?.also { it.visibility = View.VISIBLE }
        }

    }

    /**
     * set the answer and user status
     * @param status 状态 see[XizhiSubjectiveQuestionView]
     */
    fun setStatus(status:Int){
        // The status codes are defined by the child views; see XizhiSubjectiveQuestionView.
        mCurrentView?.setStatus(status)
    }

    fun setOption(opts: ArrayList<*>){
        mOptions = opts
        mCurrentView?.setOption(opts)
    }

    private var mStem = ""
    private var mSource = ""
    private var mImgs = arrayListOf<ImageData>()

    /**
     * Without a type the method logs an error and returns, because the stem view renders
     * differently per type.
     */
    fun setStem(stem: String,source:String,img: ArrayList<ImageData>){
        if (mQuestionType == -1){
            Log.e(TAG,"请先设置QuestionType")
            return
        }
        mView?.also { view ->
            val stemView = view.findViewById<XizhiStemView>(R.id.xizhi_common_question_view_stem)
            stemView?.also {
                it.setStem(mQuestionType,stem, source, img)
            }
        }
    }

    fun setStem(stem: String,img:ArrayList<ImageData>){
        // Same as the full overload, but with an empty source.
        setStem(stem,"",img)
    }

    fun setRightAnswer(rightAnswer:ArrayList<*>){
        mCurrentView?.setRightAnswer(rightAnswer)
    }

    /**
     * set the Answer  user take
     * 设置用户的答案
     * @param userAnswer answer 答案
     * @param images 图片列表
     */
    fun setUserAnswer(userAnswer:ArrayList<String>,images: ArrayList<String>){
        mCurrentView?.setUserAnswer(userAnswer,images)
    }

    /**
     * 检查用户答案
     */
    fun chkAnswer(){
        mCurrentView?.chkAnswer()
    }

    /**
     * 展示答案
     */
    fun showAnswer(){
        mCurrentView?.showAnswer()
    }

    /**
     * Only 1 maps to true. For example, [1, 0, 2] becomes [true, false, false].
     */
    fun setResult(result:IntArray){
        val res = arrayListOf<Boolean>()
        result.forEach {
            res.add(it== 1)
        }
        mCurrentView?.setResult(res)
    }

    /**
     * Same mapping as the IntArray overload, for a list.
     */
    fun setResult(result: ArrayList<Int>) {
        val r = arrayListOf<Boolean>()
        result.forEach {
            r.add(it == 1)
        }
        mCurrentView?.setResult(r)
    }

    /**
     * Forwards a saved answer, then reports readiness even when no answer view is active.
     */
    fun setAlreadyAnswer(answer: ArrayList<*>,imgs: ArrayList<String>){
        mCurrentView?.setAlreadyAnswer(answer,imgs)
        mListener2?.also {
            // Ready only if the list is non-empty and has no blank string. For example, ["A", ""]
            // and [] both give false.
            if (answer.isNotEmpty() && !answer.contains(""))
                it.onAnswerReady(true)
            else
                it.onAnswerReady(false)
        }
    }


    /**
     * set the answer type of the question
     * 设置答案类型
     */
    private var mAnswerType: ArrayList<Int> = arrayListOf()
    fun setAnswerType(answerType: ArrayList<Int>){
        mAnswerType = answerType
        mCurrentView?.setAnswerType(answerType)
    }


    /**
     * get the answer from the user
     * 获得用户的答案
     */
    val answer: ArrayList<String> get() {
        // Returns the active view's list, or a new empty list when there is no view or it returns
        // null.
        mCurrentView?.getUserAnswer()?.also {
            return it
        }
        return arrayListOf()
    }

    fun quitEdit(type:Int){
        // Only fill-blank views support leaving edit mode. Other types ignore this call.
        if (mQuestionType == 1){
            (mCurrentView as? XizhiBlankQuestionView)?.quitEdit(type)
        }
    }


    val imageAnswer: ArrayList<String> get() {
        // Same fallback as answer: a new empty list when there is no view or no images.
        mCurrentView?.getImages()?.also {
            return it
        }
        return arrayListOf()
    }

    /**
     * used for blank and subjective questions
     * 输入答案，用于填空题和解答题
     */
    fun inputAnswer(position: Int,answer:String){
        // Only fill-blank and subjective views accept typed answers. Other types ignore the call.
        when(mQuestionType){
            1 ->{
                (mCurrentView as? XizhiBlankQuestionView)?.inputAnswer(position,answer)
            }
            2->{
                (mCurrentView as? XizhiSubjectiveQuestionView)?.inputAnswer(position,answer)
            }
        }
    }

    /**
     * 设置代理
     * @param questionAdapter XizhiQuestionAdapter
     */
    fun setupWithQuestionAdapter(questionAdapter: XizhiQuestionAdapter){
        // The order matters: the type must come first, or setStem returns early and every later
        // setter forwards to a null view.
        setQuestionType(questionAdapter.getQuestionType())
        setStem(questionAdapter.getStem(),questionAdapter.getSource(),questionAdapter.getStemImage())
        setAnswerType(questionAdapter.getAnswerType())
        setOption(questionAdapter.getOptions())
        setExplanationImages(questionAdapter.getExplanationImages())
        setQuestionId(questionAdapter.getQuestionId())
        setRightAnswer(questionAdapter.getRightAnswer())
    }

    /**
     * set the answer picture when the question is subjective
     * 设置拍照的图片，仅针对解答题有用
     */
    fun setImage(path:String){
        // A picture path only applies to subjective questions. Other types ignore it.
        if (mQuestionType == 2){
            (mCurrentView as? XizhiSubjectiveQuestionView)?.setPicturePath(path)
        }
    }

    fun setExplanationImages(explanationImages:ArrayList<ImageData>){
    }

    fun setQuestionId(questionId:String){
    }

    private var mListener2:QuestionViewListener2? = null
    fun setListener2(listener2: QuestionViewListener2){
        mListener2 = listener2
    }

    /**
     * Status 1 is applied first, whatever the type. After that, option and sorted views switch to
     * showOnly, the subjective answer view is hidden entirely, and fill blank gets only the status
     * change.
     */
    fun onlyShow(){
        setStatus(1)
        when(mQuestionType){
            0 -> {
                (mCurrentView as XizhiOptionView).showOnly()
            }
            2 ->{
                (mCurrentView as View).visibility = View.GONE
            }
            3 -> {
                (mCurrentView as XizhiOptionView).showOnly()
            }
            4 -> {
                (mCurrentView as XizhiSortedView).showOnly()
            }
        }
    }


    /**
     * The single outward channel: every child view's callbacks are funneled here by
     * setQuestionType.
     */
    interface QuestionViewListener2{
        /**答案是否已就绪*/
        fun onAnswerReady(readyToGo:Boolean)

        /**点击子选项*/
        fun onSubBlankClick(position : Int,answType: Int, options:ArrayList<*>,strAns:String,imgAns:String,newQ:Boolean)

        /**解答题拍照*/
        fun onTakePhoto()
    }

    companion object{
        const val TAG = "XizhiQuestionView"
    }

}
