/*
 * CourseManager is a single shared object that keeps the state of the running course session and
 * moves the user between course screens. The entry points check permissions or create or recover a
 * course on the server. They then call launchCourseActivity, which either hands the arguments to
 * an animation screen or resets the state and opens the screen for the given activity name. During
 * a course, teach() sends back the action and hash from the previous teach response and stores the
 * new ones, so its calls build on each other in order. nextActivity() reports mCurrentActivity and
 * opens whichever screen the server names next.
 */
package com.lantara.xizhi_course.business

import android.app.Activity
import android.os.Bundle
import android.util.Log

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.lantara.xizhi_common.bean.user.UserPermissionBean
import com.lantara.xizhi_common.net.CommonHttpServiceManager
import com.lantara.xizhi_common.utils.LogUtil
import com.lantara.xizhi_common.views.XizhiVipDialog
import com.lantara.xizhi_course.bean.CourseResultWrapper
import com.lantara.xizhi_course.bean.questionteach.CourseQuestionTeachData
import com.lantara.xizhi_course.bean.questionteach.CourseTeachActivityBean
import com.lantara.xizhi_course.bean.questionteach.CourseTeachData
import com.lantara.xizhi_course.bean.submitanswer.CourseQuestionTeach
import com.lantara.xizhi_course.business.coursegoal.CourseGoalsActivity
import com.lantara.xizhi_course.business.coursemap.MapActivity
import com.lantara.xizhi_course.business.coursesummarises.CourseSummarisesActivity
import com.lantara.xizhi_course.business.doproblems.DoQuestionActivity
import com.lantara.xizhi_course.business.questionanalysis.QuestionAnalysisActivity
import com.lantara.xizhi_course.business.questionteach.QuestionTeachActivity
import com.lantara.xizhi_course.business.repository.HttpCourseRepository
import com.lantara.xizhi_course.business.repository.ICourseRepository
import com.lantara.xizhi_course.net.CourseHttpServiceManager
import com.lorvora.xizhi_net.base.BaseObserver
import com.lorvora.xizhi_net.dto.ErrorData
import com.lorvora.xizhi_net.dto.NullData
import com.lorvora.xizhi_net.dto.ResultData

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object CourseManager {

    private val mLogTag = CourseManager::class.java.simpleName
    /**
     * Activity names that launchActivity turns into screen classes; they are compared with names
     * from callers and from nextActivity responses.
     */
    const val ACTIVITY_NAME_QUESTION_TEACH = "question_teach"
    const val ACTIVITY_NAME_COURSE_MAP = "course_map"
    const val ACTIVITY_NAME_DO_QUESTION = "do_question"
    const val ACTIVITY_NAME_COURSE_SUMMARY = "course_summary"
    const val ACTIVITY_NAME_HOMEWORK_ANALYSIS = "homework_analysis"
    const val ACTIVITY_NAME_COURSE_ERROR_SHOW_ANSWER = "course_error_show_answer"
    const val ACTIVITY_NAME_QUESTION_ANALYSIS_FEATURE = "question_analysis_feature"

    /**
     * With showAnimation, the arguments only go into a bundle for the animation route and no state
     * here changes; a null activity becomes "normal" and a null status becomes 0. Without it, the
     * session state is reset and filled in, and the screen opens at once.
     */
    fun launchCourseActivity(activity: String?, courseType: String? = null, courseId: String? = null, status: Int? = null, showAnimation: Boolean = false) {
        if (showAnimation) {
            val bundle = Bundle()
            bundle.putString("courseId", courseId)
            bundle.putString("activity", activity ?: "normal")
            bundle.putInt("status", status ?: 0)
            bundle.putString("courseType", courseType)
            ARouter.getInstance().build("/xizhicourse/CourseEntranceAnimationActivity").withBundle("bundle", bundle).navigation()
        } else {
            LogUtil.d("$mLogTag startTeach ================")
            // This must run before the assignments below, because it sets mCourseType back to
            // "normal" and would otherwise overwrite the new type.
            clearAllStatus()
            mCourseType = courseType ?: "normal"
            mCourseId = courseId
            mCourseStatus = status ?: 0
            launchActivity(activity)
        }
    }

    /**
     * Only a 200 response with homework_course set goes on: status 0 creates a new course, and any
     * other status recovers one, so status 2 ends on the summary screen. Any other response opens
     * the VIP dialog on the top activity; a request error is only logged.
     */
    fun createOrRecoverCourseThenLaunch(courseId: String, status: Int, currentActivity: String?, courseType: String? = null, showCourseAnimation: Boolean = true) {
        CommonHttpServiceManager.getUserPermission().subscribe(object : BaseObserver<ResultData<UserPermissionBean>>() {
            override fun onError(errorData: ErrorData) {
                Log.e("开启私教课出现问题", errorData.msg)
            }

            override fun onNext(t: ResultData<UserPermissionBean>) {
                if (t.code == 200 && t.data.homework_course) {
                    if (status == 0) {
                        createCourseAndStart(courseId, currentActivity, courseType,status, showCourseAnimation)
                    } else {
                        recoverCourseAndStart(courseId, currentActivity, courseType,status, showCourseAnimation)
                    }
                } else {
                    XizhiVipDialog(ActivityUtils.getTopActivity()).show()
                }
            }
        })
    }

    /**
     * The screen opens only after creation succeeds; a null status reaches launchCourseActivity
     * and becomes 0 there when there is no animation.
     */
    fun createCourseAndStart(courseId: String, currentActivity: String?, courseType: String? = null, status: Int? = null, showCourseAnimation: Boolean) {
        CourseHttpServiceManager.getInstance().createCourseByCourseId(courseId, object : BaseObserver<ResultData<CourseResultWrapper<NullData>>>() {
            override fun onError(errorData: ErrorData) {
                ToastUtils.showShort(errorData.msg)
            }

            override fun onNext(result: ResultData<CourseResultWrapper<NullData>>) {
                launchCourseActivity(currentActivity, courseType ?: "normal", courseId, status, showCourseAnimation)
            }
        })
    }

    fun recoverCourseAndStart(courseId: String, currentActivity: String?, courseType: String? = null, status: Int? = null, showCourseAnimation: Boolean) {
        // Status 2 replaces the requested screen with the course summary, whatever currentActivity
        // was; the chosen name is fixed in a val for the observer callback.
        var currentActivity = currentActivity
        if (status != null) {
            if (status == 2) {
                currentActivity = ACTIVITY_NAME_COURSE_SUMMARY
            }
        }
        val finalCurrentActivity = currentActivity
        CourseHttpServiceManager.getInstance().recoverCourse(courseId, object : BaseObserver<ResultData<Any>>() {
            override fun onError(errorData: ErrorData) {
                ToastUtils.showShort(errorData.msg)
            }

            override fun onNext(result: ResultData<Any>) {
                launchCourseActivity(finalCurrentActivity, courseType ?: "normal", courseId, status, showCourseAnimation)
            }
        })
    }

    /**
     * Only type, hash, stage and action are reset; course id and status are set by
     * launchCourseActivity right after, and mCurrentActivity changes on the next successful
     * launch.
     */
    private fun clearAllStatus() {
        mCourseType = "normal"
        mHash = null
        mCurrentStage = null
        mAction = null
    }

    /**
     * Set from each teach response and each successful launchActivity, and sent to the server by
     * nextActivity.
     */
    private var mCurrentActivity: String? = null
    var mCourseId: String? = null
    var mCourseType: String = "normal"
    var mCourseStatus: Int = 0
    /**
     * Every teach, nextActivity and suspend request goes through this repository, and it can be
     * swapped.
     */
    var mCourseRepository: ICourseRepository = HttpCourseRepository()
    /**
     * mHash and mAction come from the last teach response and are sent back in the next teach
     * request.
     */
    private var mHash: String? = null
    private var mAction: String? = null
    private var mCurrentStage: String? = null
    var mMapTitle: String? = null
    /**
     * Set only after a course is created from a question history id; clearAllStatus does not reset
     * it.
     */
    var mSingleQuestionTeachQuestionHistoryId: String = "" // 单题讲解提问的 question history id

    /**
     * A null type is sent as 1. The map step runs on the main thread and updates the session state
     * before the subscriber gets the result, and it runs only once someone subscribes.
     */
    fun teach(type: Int? = 1, data: Any? = null): Observable<ResultData<CourseResultWrapper<CourseQuestionTeachData>>> {
        val teach = CourseQuestionTeach()
        teach.current_action = mAction
        teach.hash = mHash
        teach.type = type ?: 1
        teach.data = data
        return mCourseRepository.courseTeach(mCourseType, teach)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { result ->
                val courseResultWrapper = result!!.data
                mCurrentActivity = courseResultWrapper.current_activity
                var action = courseResultWrapper.action
                // A missing action is stored as "", so it clears the previous action rather than
                // keeping it.
                if (action == null) {
                    action = ""
                }
                logCurrentAction(action)
                // interrupt actions other than interrupt_topic do not replace the current action
                if (!action.startsWith("interrupt_") || action.startsWith("interrupt_topic")) {
                    // For example, "interrupt_topic_x" and "" replace mAction, while
                    // "interrupt_pause" leaves the earlier action to be sent back next time.
                    mAction = action
                }
                // Hash and stage are replaced on every response, including interrupt ones that
                // keep the old action.
                mHash = courseResultWrapper.hash
                mCurrentStage = courseResultWrapper.current_stage
                result
            }
    }

    fun logCurrentAction(action: String) {
        LogUtil.d("$mLogTag current action: $action")
    }

    private fun logCurrentActivity(activity: String?) {
        LogUtil.d("$mLogTag current activity: $activity")
    }

    // autoFinish: 是否在跳转到下一个 activity 时，关闭当前的 activity
    fun nextActivity(autoFinish: Boolean = false, activity: Activity?=null, buttonId: Int?): Observable<ResultData<CourseTeachActivityBean>> {
        // The server decides the next screen from the current activity name and the pressed button
        // id.
        val courseTeachData = CourseTeachData(mCurrentActivity, buttonId)
        return mCourseRepository.nextActivity(mCourseType, courseTeachData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { courseTeachActivityBeanResultData: ResultData<CourseTeachActivityBean> ->
                launchActivity(courseTeachActivityBeanResultData.data.next_activity)
                // The finish comes after the new screen has started, so the current screen is
                // closed only once the next one is launched; with a null activity nothing is
                // finished.
                if (autoFinish) {
                    activity?.finish()
                }
                courseTeachActivityBeanResultData
            }
    }

    /**
     * This only sends the status for the current course type and changes no local state.
     */
    fun suspendCourse(status: Int): Observable<ResultData<NullData>> {
        return mCourseRepository.suspendCourse(mCourseType, status)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The name is logged before the lookup, so unknown names show up in the log too.
     */
    fun launchActivity(activity: String?) {
        logCurrentActivity(activity)
        var targetClass: Class<out Activity?>? = null
        when (activity) {
            ACTIVITY_NAME_QUESTION_TEACH -> targetClass = QuestionTeachActivity::class.java
            ACTIVITY_NAME_COURSE_MAP -> targetClass = MapActivity::class.java
            ACTIVITY_NAME_DO_QUESTION -> targetClass = DoQuestionActivity::class.java
            ACTIVITY_NAME_COURSE_SUMMARY -> targetClass = CourseSummarisesActivity::class.java
            // Two names open DoQuestionActivity; mCurrentActivity keeps the name string, which is
            // what tells them apart in later nextActivity calls.
            ACTIVITY_NAME_COURSE_ERROR_SHOW_ANSWER -> targetClass = DoQuestionActivity::class.java
            ACTIVITY_NAME_HOMEWORK_ANALYSIS -> targetClass = CourseGoalsActivity::class.java
            ACTIVITY_NAME_QUESTION_ANALYSIS_FEATURE -> targetClass = QuestionAnalysisActivity::class.java
            else -> {
            }
        }
        // A null or unknown name only shows a toast and leaves mCurrentActivity unchanged.
        if (targetClass == null) {
            ToastUtils.showShort("No activity found for: $activity")
        } else {
            ActivityUtils.startActivity(targetClass)
            mCurrentActivity = activity
        }
    }

    /**
     * 通过 question_id 进行单题讲解
     */
    fun launchQuestionCoursePageByQuestionId(questionId: String) {
        // On success the course runs with type "question", no course id, status 0 and no
        // animation.
        CourseHttpServiceManager.getInstance().createCourseByQuestionId(questionId, object : BaseObserver<ResultData<CourseResultWrapper<NullData>>>() {
            override fun onError(errorData: ErrorData) {
                ToastUtils.showShort(errorData.msg)
            }

            override fun onNext(result: ResultData<CourseResultWrapper<NullData>>) {
                launchCourseActivity(ACTIVITY_NAME_COURSE_ERROR_SHOW_ANSWER, courseType = "question")
            }
        })
    }

    /**
     * 通过 question_history_id 进行单题讲解
     */
    fun launchQuestionCoursePageByQuestionHistoryId(questionHistoryId: String) {
        // This calls the service directly and sets its own threads, so the callbacks below run on
        // the main thread.
        CourseHttpServiceManager.getInstance().mCourseService.createCourseByQuestionHistoryId(questionHistoryId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultData<Any>>() {
                override fun onError(errorData: ErrorData) {
                    ToastUtils.showShort(errorData.msg)
                }

                override fun onNext(result: ResultData<Any>) {
                    // The id is stored before the launch, so the screen that opens can already
                    // read it.
                    mSingleQuestionTeachQuestionHistoryId = questionHistoryId
                    launchCourseActivity(ACTIVITY_NAME_COURSE_ERROR_SHOW_ANSWER, "question", null, null, false)
                }
            })
    }
}
