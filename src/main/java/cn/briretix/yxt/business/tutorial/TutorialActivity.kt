/*
 * Hosts the tutorial screen and picks its single fragment by role: teachers get questionFragment,
 * and everyone else, including when no user info is available, gets StudentTutorialFragment.
 */
package cn.briretix.yxt.business.tutorial

import android.os.Bundle
import cn.briretix.yxt.AccountManager
import cn.briretix.yxt.R
import cn.briretix.yxt.base.BaseActivity
import cn.briretix.yxt.business.tutorial.student.StudentTutorialFragment
import cn.briretix.yxt.business.tutorial.teacher.questionFragment

class TutorialActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            val bFrag = if (AccountManager.getUserInfo()?.isTeacher() == true) {
                questionFragment()
            } else {
                StudentTutorialFragment()
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.tutorialFragmentContainer, bFrag,bFrag::class.java.simpleName)
                .commit()
        }
    }
}
