/*
 * Shows the cover page of an exam before it begins. The launching Intent supplies the id, title,
 * total score, duration, start and end times, and a per-type question breakdown, which initData
 * writes into the layout once initView has wired the toolbar and the start button. Pressing start
 * passes the stored homework id to ExamCoverPresenter. On success, startSuccess opens
 * DoHomeworkActivity with that id and closes this screen; on failure, startFailure only shows a
 * toast.
 */
package com.lantara.xizhi_homework.business.exam

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.lantara.xizhi_common.base.BasePresenterActivity
import com.lantara.xizhi_common.bean.homework.ExamDetailBean
import com.lantara.xizhi_homework.R
import com.lantara.xizhi_homework.business.dohomework.DoHomeworkActivity
import com.lantara.xizhi_ui_lib.XizhiToolbar
import kotlinx.android.synthetic.main.activity_exam_cover.*
import java.text.SimpleDateFormat

class ExamCoverActivity : BasePresenterActivity<ExamCoverInterface, ExamCoverPresenter>(), ExamCoverInterface {

    /**
     * Set in initData and read later by the start button and by startSuccess.
     */
    private var mHomeworkId = ""

    @SuppressLint(value = ["SourceLockedOrientationActivity"])
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam_cover)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        initView()
        initData()
    }

    private fun initView() {
        xizhi_hw_exam_cover_toolbar.setOnToolbarActionListener(object : XizhiToolbar.OnToolbarActionListener{
            override fun onLeftIconClick() {
                finish()
            }
        })
        xizhi_hw_exam_cover_go_btn.setOnClickListener {
            mPresenter?.startHomework(this@ExamCoverActivity, mHomeworkId)
        }
    }

    private fun initData() {
        // initData must run after initView only for display; mHomeworkId has to be set before the
        // user can tap start.
        mHomeworkId = intent.getStringExtra("homeworkId")
        setExamTitle(intent.getStringExtra("title"))
        setTotalScore(intent.getFloatExtra("homeworkTotalScore",0f))
        setDuration(intent.getIntExtra("duration", 0))
        setExamTime(intent.getLongExtra("startTime", 0),intent.getLongExtra("endTime", 0))
        setExamDetail(intent.getParcelableArrayListExtra("detail"))
    }

    private fun setExamTitle(title: String?){
        xizhi_hw_exam_cover_title.text = title
    }

    @SuppressLint(value = ["SetTextI18n"])
    private fun setDuration(time: Int){
        val second = time.toString()
        xizhi_hw_exam_cover_duration.text = second+"分钟"
    }

    @SuppressLint(value = ["SetTextI18n"])
    private fun setTotalScore(score: Float){
        // Rounds up for display, so 97.5 shows as "98分".
        xizhi_hw_exam_cover_score.text = Math.ceil(score.toDouble()).toInt().toString() + "分"
        // A total score of 0 hides both the score row and the per-type detail section.
        if (score == 0f) {
            xizhi_hw_exam_detail_layout.visibility = View.GONE
            xizhi_hw_exam_cover_score_layout.visibility = View.GONE
        }
    }

    @SuppressLint(value = ["SimpleDateFormat"])
    private fun setExamTime(startTime: Long, endTime: Long){
        val date = StringBuilder()
        // startTime is epoch milliseconds; an end of 09:00–10:30 yields "yyyy-MM-dd
        // 09:00-10:30", with only the clock time of the end shown.
        SimpleDateFormat("yyyy-MM-dd   HH:mm").format(startTime).let {
            date.append(it)
        }
        // An endTime of 0 means no end is given: the tag reads start time and the warning is
        // hidden.
        if (endTime != 0.toLong()){
            xizhi_hw_exam_time_tag.text = "考试时间"
            SimpleDateFormat("HH:mm").format(endTime).let {
                date.append("-$it")
            }
            xizhi_hw_exam_warning.visibility = View.VISIBLE
        } else {
            xizhi_hw_exam_time_tag.text = "开始时间"
            xizhi_hw_exam_warning.visibility = View.GONE
        }
        xizhi_hw_exam_cover_time.text = date
    }

    @SuppressLint(value = ["SetTextI18n"])
    private fun setExamDetail(details: ArrayList<ExamDetailBean>?){
        // The total counts every entry, including any past index 4 that get no row.
        var total = 0
        details?.forEachIndexed { index, examDetailBean ->
            total += examDetailBean.count
            // 数据顺序与界面上题型的排列顺序不同
            var i = 0
            // Maps each data position to a child position in the three parallel rows; for example,
            // the second data entry fills child 3 and the fourth fills child 1.
            when(index){
                0 -> i = 0
                1 -> i = 3
                2 -> i = 4
                3 -> i = 1
                4 -> i = 2
                else -> i = -1
            }
            if (i != -1){
                // A zero count hides the type, count and score cells at the same child position,
                // so the three layouts must keep matching child order.
                if (examDetailBean.count == 0){
                    xizhi_hw_exam_question_type.getChildAt(i).visibility = View.GONE
                    xizhi_hw_exam_question_count.getChildAt(i).visibility = View.GONE
                    xizhi_hw_exam_question_score.getChildAt(i).visibility = View.GONE
                } else {
                    xizhi_hw_exam_question_type.getChildAt(i).visibility = View.VISIBLE
                    xizhi_hw_exam_question_count.getChildAt(i).apply {
                        this as TextView
                        visibility = View.VISIBLE
                        this.text = "共${examDetailBean.count}题"
                    }
                    xizhi_hw_exam_question_score.getChildAt(i).apply {
                        this as TextView
                        visibility = View.VISIBLE
                        // Removes the float suffix so 20.0 displays as "占20分".
                        this.text = "占${examDetailBean.total_score.toString().replace(".0","")}分"
                    }
                }
            }
        }
        xizhi_hw_exam_detail_total_count.text = "共$total" + "题"
    }

    override fun initPresenter(): ExamCoverPresenter {
        return ExamCoverPresenter()
    }

    override fun startSuccess() {
        val intent = Intent(this, DoHomeworkActivity::class.java)
        intent.putExtra("DoHomeworkActivity.HOMEWORK_ID", mHomeworkId)
        startActivity(intent)
        // Finishing keeps the back button from returning to this cover.
        finish()
    }

    override fun startFailure(msg:String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
