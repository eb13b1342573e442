/*
 * On create the screen sets its layout, wires the toolbar and asks CourseManager.teach(1, null)
 * for the current step behind a loading indicator. The reply's UI_actions are walked in their
 * order. utils, corpus and buttons are handled here, and every other name goes to the subclass's
 * showPart, so a name listed twice is drawn twice and a name not listed is not drawn. The
 * toolbar's give-up, like a type 22 button, runs suspendCourse, and that call's success closes the
 * screen; the toolbar's pause closes the screen at once.
 */
package com.lantara.xizhi_course.business

import android.os.Bundle
import android.view.View
import cc.ibooker.richtext.RichTextView
import com.lantara.xizhi_common.base.BaseActivity
import com.lantara.xizhi_course.R
import com.lantara.xizhi_course.bean.CourseResultWrapper
import com.lantara.xizhi_course.bean.questionteach.CourseQuestionTeachData
import com.lantara.xizhi_course.common.utils.VoiceUtil
import com.lantara.xizhi_course.view.CourseButtonView
import com.lantara.xizhi_course.view.CourseToolbar
import com.lorvora.xizhi_media.ToastUtil
import com.lorvora.xizhi_media.speakdata.SpeakOneData
import com.lorvora.xizhi_net.base.BaseObserver
import com.lorvora.xizhi_net.dto.ErrorData
import com.lorvora.xizhi_net.dto.ResultData

/**
 * A course stage that only shows what the course sends (the map, the summary): the toolbar, the
 * teacher's line and the buttons, and the stage's own parts through showPart. Buttons of type 18
 * go on to the next activity, 22 end the course, 23 close the screen.
 */
abstract class CourseStageActivity(private val layoutId: Int) : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        findViewById<CourseToolbar>(R.id.course_toolbar).setListener(object : CourseToolbar.Listener {
            override fun onGiveUpCourse() = suspendCourse()

            override fun onPauseCourse() = finish()
        })
        // Both onError and onNext dismiss the indicator first, so it is gone whichever way the
        // request ends.
        showLoading()
        CourseManager.teach(1, null).subscribe(object : BaseObserver<ResultData<CourseResultWrapper<CourseQuestionTeachData>>>() {
            override fun onError(errorData: ErrorData) {
                dismissLoading()
                ToastUtil.shortToast(this@CourseStageActivity, errorData.msg)
            }

            override fun onNext(result: ResultData<CourseResultWrapper<CourseQuestionTeachData>>) {
                dismissLoading()
                val data = result.data?.data
                // A code other than 200 or a missing payload stops here with a toast: the server's
                // message, or a fixed fallback when that message is null. No part is drawn.
                if (result.code != 200 || data == null) {
                    ToastUtil.shortToast(this@CourseStageActivity, result.msg ?: "获取数据异常！")
                    return
                }
                // A null UI_actions list counts as empty, so such a reply draws nothing.
                for (action in result.data.getUI_actions() ?: emptyList()) {
                    when (action) {
                        "utils" -> findViewById<CourseToolbar>(R.id.course_toolbar).bindData(data.utils)
                        "corpus" -> data.corpus?.firstOrNull()?.let {
                            // Only the first corpus line is shown and voiced; a null or empty
                            // corpus list leaves the dialog untouched.
                            findViewById<View>(R.id.layout_xiaoxi_dialog).visibility = View.VISIBLE
                            findViewById<RichTextView>(R.id.rtv_xiaoxi_text).setRichText(it.subtitle)
                            VoiceUtil.getInstance().play(SpeakOneData(it.voice, it.voice_url), false)
                        }
                        "buttons" -> showButtons(data)
                        else -> showPart(action, data)
                    }
                }
            }
        })
    }

    protected abstract fun showPart(action: String, data: CourseQuestionTeachData)

    private fun showButtons(data: CourseQuestionTeachData) {
        val buttonView = findViewById<CourseButtonView>(R.id.course_buttons)
        buttonView.setButtons(data.buttons)
        buttonView.mOnButtonClickListener = object : CourseButtonView.OnButtonClickListener {
            override fun onButtonClick(button: com.lantara.xizhi_course.bean.button.CQTButtonBean) {
                // Any button type other than 18, 22 and 23 is ignored.
                when (button.type) {
                    18 -> {
                        // The indicator covers the nextActivity call and is dismissed on both
                        // success and failure; a failure also toasts its message.
                        showLoading()
                        addDisposable(CourseManager.nextActivity(true, this@CourseStageActivity, button.id)
                            .subscribe({ dismissLoading() }, {
                                dismissLoading()
                                ToastUtil.shortToast(this@CourseStageActivity, it.message)
                            }))
                    }
                    22 -> suspendCourse()
                    23 -> finish()
                }
            }
        }
    }

    /**
     * On failure only the error message is toasted, and the screen stays open.
     */
    private fun suspendCourse() {
        addDisposable(CourseManager.suspendCourse(1).subscribe({
            ToastUtil.shortToast(this, "课堂结束")
            finish()
        }, { ToastUtil.shortToast(this, it.message) }))
    }

    override fun onDestroy() {
        // The toolbar releases its utilities before the activity's own teardown runs.
        findViewById<CourseToolbar>(R.id.course_toolbar).onUtilsDestroy()
        super.onDestroy()
    }
}
