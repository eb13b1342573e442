/*
 * Hosts QuestionTeachFragment in the window's content view and finishes itself when the fragment
 * calls its finish listener.
 */
package com.lantara.xizhi_course.business.questionteach

import android.os.Bundle
import com.lantara.xizhi_common.base.BaseActivity

/**
 * The course's question teaching screen: it shows QuestionTeachFragment, and closes when the
 * fragment ends the course.
 */
class QuestionTeachActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh start makes and adds the fragment. After recreation the fragment manager has
        // restored it, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = QuestionTeachFragment.newInstance()
            // The listener is a field set on the fragment object, so a restored fragment comes
            // back without it; both paths set it.
            fragment.setActivityFinishListener(object : QuestionTeachFragment.OnActivityFinishListener {
                override fun onActivityFinish() {
                    finish()
                }
            })
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        } else {
            (supportFragmentManager.findFragmentById(android.R.id.content) as? QuestionTeachFragment)
                ?.setActivityFinishListener(object : QuestionTeachFragment.OnActivityFinishListener {
                    override fun onActivityFinish() {
                        finish()
                    }
                })
        }
    }
}
