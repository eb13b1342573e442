/*
 * A course-screen toolbar: it inflates its layout, reads XML flags for the stretch arrow, the
 * expand arrow and the question's line limit, and wires the draft, settings and back buttons to
 * popups. bindData makes tool icons visible from string codes and creates one TimerUtil once the
 * timer text is visible. TimerUtil then calls back into work and ifCondition, while the host
 * drives pause, resume and teardown through the public timer methods and onUtilsDestroy. The
 * stretch arrow uses its view tag as a two-state flag that the animation's end listener flips.
 */
package com.lantara.xizhi_course.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cc.ibooker.richtext.DensityUtil
import cc.ibooker.richtext.RichTextView

import com.lantara.xizhi_common.listeners.NoFastClickListener
import com.lantara.xizhi_common.utils.ktx.isVisible
import com.lantara.xizhi_course.R
import com.lantara.xizhi_course.common.utils.TimerUtil
import com.lantara.xizhi_course.common.views.ZSettingsPopupWindow
import com.lantara.xizhi_course.view.popupwindows.ZBackConfirmPopupWindow
import com.lantara.xizhi_course.view.popupwindows.ZDraftPopuwindow

import kotlinx.android.synthetic.main.xizhi_course_course_toolbar.view.*

class CourseToolbar(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet), TimerUtil.TimerWork {

    // Receives give-up and pause events from the back-confirm and settings popups; while null
    // those events are dropped.
    private var listener: Listener? = null
    // Created on first open and reused afterwards.
    private var zDraftPopuwindow: ZDraftPopuwindow? = null
    private var zSettingsPopupWindow: ZSettingsPopupWindow? = null

    // Lazy, so this popup is built only on the first back tap. Pause stops the timer, continue
    // resumes it and then reports onPauseCourse, and exit reports onGiveUpCourse.
    private val zBackConfirmPopupWindow: ZBackConfirmPopupWindow by lazy {
        ZBackConfirmPopupWindow(context).apply {
            setOnBackConfirmListener(object : ZBackConfirmPopupWindow.OnBackConfirmListener {
                override fun onPause() {
                    onTimerPause()
                }

                override fun onContinue() {
                    onTimerResume()
                    listener?.onPauseCourse()
                }

                override fun onExit() {
                    listener?.onGiveUpCourse()
                }
            })
        }
    }

    // Drives the arrow drawable's level from 0 to 10000. It stays null unless the arrow is shown,
    // and null makes startStretchAnimator return at once.
    private var utilsStretchValueAnimator: ValueAnimator? = null
    // Replaced on every toggle; each new set copies the duration and interpolator of the one
    // before.
    private var animatorSet: AnimatorSet? = null
    private var timerUtil: TimerUtil? = null
    // Slide distance for the menu in pixels, set only by initUtilsAnimation; for example 1080
    // moves the menu between -1080 and 0.
    private var screenWidth: Float = 0f

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.xizhi_course_course_toolbar, this, true)

        // Defaults: both arrows are hidden and the question has no line limit. The typed array is
        // recycled once all three values are read.
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.CourseToolbar)
        val showLeftArrow = ta.getBoolean(R.styleable.CourseToolbar_show_left_toggle_arrow, false)
        val showExpandArrow = ta.getBoolean(R.styleable.CourseToolbar_show_expend_question_arrow, false)
        val maxLines = ta.getInt(R.styleable.CourseToolbar_question_max_line, Int.MAX_VALUE)
        ta.recycle()


        findViewById<LinearLayout>(R.id.layout_img_draft).setOnClickListener {
            showDraftPopupWindow()
        }

        findViewById<LinearLayout>(R.id.layout_img_setting).setOnClickListener {
            // The timer is paused before the settings popup opens.
            onTimerPause()
            showSettingsPopupWindow()
        }
        findViewById<LinearLayout>(R.id.layout_back).setOnClickListener {
            zBackConfirmPopupWindow.showTop()
        }

        // This must run after inflate, because it reaches the inflated child views.
        showLeftToggleArrow(showLeftArrow)
        course_toolbar_iv_expand_question.isVisible(showExpandArrow)
        course_toolbar_tv_question.maxLines = maxLines
    }

    private fun showLeftToggleArrow(show: Boolean) {
        iv_utils_stretch.isVisible(show)
        if (show) {
            iv_utils_stretch.setImageResource(R.drawable.xizhi_topic_src_rotate_triangle_f_180_t_0)
            // Tag 0 means the menu is collapsed, so the next click expands it; tag 1 means the
            // next click collapses it.
            iv_utils_stretch.tag = 0
            iv_utils_stretch.setOnClickListener(object : NoFastClickListener() {
                override fun onNoFastClick(view: View) {
                    startStretchAnimator()
                }
            })
            initUtilsAnimation()
        }
    }

    // Null data is ignored. Each call only turns views visible and never hides them. The timer is
    // created only when tool code "1" has made tv_timer visible and no timer exists yet, so later
    // binds keep the same TimerUtil.
    fun bindData(courseToolbarData: CourseToolbarData?) {
        courseToolbarData?.let {
            val stageName = it.stage_name
            showCurrentStage(stageName)

            it.tool_box?.let { toolbox ->
                toolbox.forEach { tool ->
                    showToolsIconsVisibility(tool)
                }
                //启动计时
                if (tv_timer.visibility == View.VISIBLE && timerUtil == null) {
                    timerUtil = TimerUtil().apply {
                        setTimerWork(this@CourseToolbar)
                        initTimer()
                    }
                }
            }
        }
    }

    /**
     * 显示计时、草稿、设置、返回等图标
     */
    private fun showToolsIconsVisibility(toolName: String) {
        // Codes "1" to "4" reveal the timer, draft, settings and back views; empty or unknown
        // codes change nothing.
        if (!TextUtils.isEmpty(toolName)) {
            when (toolName) {
                "1" -> tv_timer.visibility = View.VISIBLE
                "2" -> layout_img_draft.visibility = View.VISIBLE
                "3" -> layout_img_setting.visibility = View.VISIBLE
                "4" -> layout_back.visibility = View.VISIBLE
                else -> {
                }
            }
        }
    }

    /**
     * 显示当前阶段名称
     */
    private fun showCurrentStage(currentStage: String) {
        // An empty name leaves the previous text and visibility as they were.
        if (!TextUtils.isEmpty(currentStage)) {
            tv_link_name.text = currentStage
            tv_link_name.visibility = View.VISIBLE
        }
    }

    private fun startStretchAnimator() {
        if (utilsStretchValueAnimator == null) {
            return
        }
        // This non-null assertion relies on initUtilsAnimation having set animatorSet together
        // with utilsStretchValueAnimator. A fresh set is built because play() adds to the existing
        // graph; copying the old set keeps its 150 ms accelerate timing.
        val previousSet = animatorSet!!
        animatorSet = AnimatorSet().apply {
            duration = previousSet.duration
            interpolator = previousSet.interpolator
        }
        // With tag 0 the menu slides from -screenWidth to 0 while fading in, and the
        // expand-question arrow stops taking clicks. Otherwise the menu slides back out while
        // fading to 0, and the arrow takes clicks again. Both branches share the level animator,
        // whose end listener flips the tag.
        when (iv_utils_stretch.tag as Int) {
            0 -> {
                course_toolbar_iv_expand_question.isClickable = false
                iv_utils_stretch.setImageResource(R.drawable.xizhi_topic_src_rotate_triangle_f_180_t_0)
                val objectAnimator1 = ObjectAnimator
                        .ofFloat(course_toolbar_menus_vg, "translationX", -screenWidth, 0f)
                objectAnimator1.repeatMode = ValueAnimator.RESTART
                val objectAnimator2 = ObjectAnimator
                        .ofFloat(course_toolbar_menus_vg, "alpha", 0F, 1F)
                objectAnimator2.repeatMode = ValueAnimator.RESTART
                animatorSet!!.play(utilsStretchValueAnimator).with(objectAnimator1).with(objectAnimator2)
            }
            else -> {
                course_toolbar_iv_expand_question.isClickable = true
                iv_utils_stretch.setImageResource(R.drawable.xizhi_topic_src_rotate_triangle_f_0_t_180)
                val objectAnimator2 = ObjectAnimator
                        .ofFloat(course_toolbar_menus_vg, "alpha", 1F, 0F)
                objectAnimator2.repeatMode = ValueAnimator.RESTART
                val objectAnimator1 = ObjectAnimator
                        .ofFloat(course_toolbar_menus_vg, "translationX", 0f, -screenWidth)
                objectAnimator1.repeatMode = ValueAnimator.RESTART
                animatorSet!!.play(utilsStretchValueAnimator).with(objectAnimator1).with(objectAnimator2)
            }
        }
        animatorSet?.start()
    }

    // end() jumps to the final values and fires the end listeners, so the arrow tag still flips.
    // It runs only while the set is running.
    private fun endUtilsAnimator() {
        if (animatorSet != null) {
            if (animatorSet!!.isRunning) {
                animatorSet!!.end()
                animatorSet!!.cancel()
            }
        }
    }

    // The set is configured as 150 ms with an accelerate interpolator, and the level animator uses
    // the same interpolator. The menu starts GONE and becomes VISIBLE when the first animation
    // starts. After a collapse it stays VISIBLE but transparent and off screen.
    private fun initUtilsAnimation() {
        animatorSet = AnimatorSet()
        animatorSet!!.duration = 150
        val interpolator = AccelerateInterpolator()
        animatorSet!!.interpolator = interpolator
        screenWidth = DensityUtil.getScreenWidth(context).toFloat()

        course_toolbar_menus_vg.visibility = View.GONE
        // 0 to 10000 covers the full Drawable level range, so the rotate drawable turns through
        // its whole configured arc.
        utilsStretchValueAnimator = ValueAnimator.ofInt(0, 10000).apply {
            repeatMode = ValueAnimator.RESTART
            setInterpolator(interpolator)
        }
        utilsStretchValueAnimator?.let {
            it.addUpdateListener {
                val value = it.animatedValue as Int
                iv_utils_stretch.setImageLevel(value)
            }
            it.addListener(object : Animator.AnimatorListener {
                // The arrow ignores clicks while animating, so a second toggle cannot start
                // mid-way; onAnimationEnd re-enables it and flips the tag between 0 and 1.
                override fun onAnimationStart(animation: Animator) {
                    course_toolbar_menus_vg.visibility = View.VISIBLE
                    iv_utils_stretch.isClickable = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    iv_utils_stretch.isClickable = true
                    if (iv_utils_stretch.tag as Int == 0) {
                        iv_utils_stretch.tag = 1
                    } else {
                        iv_utils_stretch.tag = 0
                    }
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })
        }
    }

    private fun showDraftPopupWindow() {
        if (zDraftPopuwindow == null) {
            zDraftPopuwindow = ZDraftPopuwindow(context)
        }

        // A popup that is already showing is not shown a second time.
        if (!zDraftPopuwindow!!.isShowing) {
            zDraftPopuwindow?.showTop()
        }
    }

    private fun closeDraftPopupWindow() {
        if (zDraftPopuwindow != null && zDraftPopuwindow!!.isShowing) {
            zDraftPopuwindow?.dismiss()
        }
    }

    private fun showSettingsPopupWindow() {
        if (zSettingsPopupWindow == null) {
            // The give-up listener is attached only when the popup is created, and resetViews runs
            // before every show.
            zSettingsPopupWindow = ZSettingsPopupWindow(context)
            zSettingsPopupWindow!!.setListener(object : ZSettingsPopupWindow.Listener {
                override fun onGiveUpCourse() {
                    listener?.onGiveUpCourse()
                }
            })
        }
        if (!zSettingsPopupWindow!!.isShowing) {
            zSettingsPopupWindow!!.resetViews()
            zSettingsPopupWindow!!.showTop()
        }
    }

    fun closeSettingsPopupWindow() {
        if (zSettingsPopupWindow != null && zSettingsPopupWindow!!.isShowing) {
            zSettingsPopupWindow?.dismiss()
        }
    }

    private fun onDestroyListeners() {
    }

    private fun onDestroyTimer() {
        if (timerUtil != null) {
            timerUtil!!.onDestroy()
        }
    }

    private fun closeAllUtilsWindows() {
        closeDraftPopupWindow()
        closeSettingsPopupWindow()
    }

    // Teardown closes the draft and settings popups, ends any running arrow animation, and then
    // destroys the timer if one was created.
    fun onUtilsDestroy() {
        closeAllUtilsWindows()
        onDestroyListeners()
        endUtilsAnimator()
        onDestroyTimer()
    }


    // TimerUtil callback that writes the formatted time into tv_timer.
    override fun work(showTime: String?) {
        findViewById<TextView>(R.id.tv_timer)?.text = showTime
    }

    override fun ifCondition(): Boolean {
        // TimerUtil consults this check. It is true only when tv_timer is visible and timerToggle
        // is set and returns true; a null timerToggle makes it false.
        return findViewById<TextView>(R.id.tv_timer).visibility == View.VISIBLE && timerToggle?.ifCondition() == true
    }

    fun onTimerResume() {
        timerUtil?.onTimerResume()
    }

    fun onTimerPause() {
        timerUtil?.onTimerPause()
    }

    fun initTimer() {
        timerUtil?.initTimer()
    }

    fun timerTime(): Int {
        // Returns 0 when no timer has been created.
        return timerUtil?.timerTime() ?: 0
    }

    val questionTv: RichTextView?
        get() = findViewById(R.id.course_toolbar_tv_question)

    interface Listener {
        fun onGiveUpCourse()

        fun onPauseCourse()
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setOnRightArrowClickListener(block: () -> Unit) {
        // Replaces any earlier click listener on the expand arrow. startStretchAnimator switches
        // its clickable flag on and off.
        findViewById<ImageView>(R.id.course_toolbar_iv_expand_question).setOnClickListener { block() }
    }

    /**
     * 控制菜单栏显隐
     */
    fun toggleMenuView(show: Boolean) {
        // Shows or hides the menu at once, without animation and without changing the stretch
        // arrow's tag.
        findViewById<LinearLayout>(R.id.course_toolbar_menus_vg).isVisible(show)
    }

    /**
     * 控制题干隐藏
     */
    fun toggleQuestionView(show: Boolean) {
        findViewById<FrameLayout>(R.id.course_toolbar_question_layout).isVisible(show)
    }

    // While null, ifCondition returns false.
    var timerToggle: TimerToggle? = null

    /**
     * 是否需要计时
     */
    interface TimerToggle {
        fun ifCondition(): Boolean
    }
}
