/*
 * Shows a welcome animation when routed to, and when the animation reports it has finished, hides
 * it, reads the course details from the injected bundle, passes them to CourseManager to open the
 * course screen, and closes itself. onCreate must inject the route arguments before initViews
 * starts the animation, so that bundle is set by the time the finish callback reads it. Pressing
 * back detaches the listener, so a later finish callback no longer launches the course.
 */
package com.lantara.xizhi_course.router

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lantara.xizhi_course.R
import com.lantara.xizhi_course.business.CourseManager

//欢迎动画加载页面，动画结束后统一在这里发起课程的启动
@Route(path = "/xizhicourse/CourseEntranceAnimationActivity")
class CourseEntranceAnimationActivity : Activity(), WelcomeAnimationUtil.OnWelcomeAnimationListener {
    /**
     * ARouter fills this from the route extras during inject. onAnimationFinished reads the
     * courseId, activity, status and courseType keys from it, and a missing status becomes 0.
     */
    @Autowired
    @JvmField
    var bundle: Bundle? = null
    private var welcomeAnimationImgContainer: View? = null
    private var welcomeAnimationUtil: WelcomeAnimationUtil? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the animation starts, so the bundle is already populated when
        // onAnimationFinished fires.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.xizhi_topic_activity_cover)
        initViews()
    }

    private fun initViews() {
        welcomeAnimationImgContainer = findViewById(R.id.welcome_animation_img_container)
        welcomeAnimationUtil = WelcomeAnimationUtil()
        // The listener is registered before loading begins, so the finish callback reaches this
        // activity.
        welcomeAnimationUtil!!.setOnWelcomeAnimationListener(this)
        welcomeAnimationUtil!!.loadWelcomeAnimation(welcomeAnimationImgContainer)
    }

    override fun onAnimationFinished() {
        welcomeAnimationUtil!!.hideWelcomeAnimation(welcomeAnimationImgContainer)
        val courseId = bundle!!.getString("courseId")
        val activity = bundle!!.getString("activity")
        val status = bundle!!.getInt("status")
        val courseType = bundle!!.getString("courseType")
        CourseManager.launchCourseActivity(activity, courseType, courseId, status)
        finish()
    }

    override fun onBackPressed() {
        // Clearing the listener keeps onAnimationFinished from launching the course after the user
        // has left.
        welcomeAnimationUtil!!.setOnWelcomeAnimationListener(null)
        finish()
    }
}
