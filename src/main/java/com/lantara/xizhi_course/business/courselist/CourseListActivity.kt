/*
 * Screen that shows the course list layout and closes itself when the back image is tapped.
 */
package com.lantara.xizhi_course.business.courselist

import android.os.Bundle
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lantara.xizhi_common.base.BaseActivity
import com.lantara.xizhi_course.R

/** 听讲列表页Activity */
@Route(path = "/topiclib/CourseListActivity")
class CourseListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.xizhi_topic_activity_topiclist)

        // The layout must contain iv_back, otherwise findViewById returns null and setting the
        // listener fails.
        val mBack = findViewById<ImageView>(R.id.iv_back)
        mBack.setOnClickListener { finish() }
    }
}
