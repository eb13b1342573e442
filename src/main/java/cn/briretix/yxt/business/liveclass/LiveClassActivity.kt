/*
 * Shows two tabbed pages, the live class list and the class history, in a ViewPager linked to a
 * TabLayout, with buttons for going back and opening the course calendar. onCreate fills titles
 * and fragments in matching order, so the adapter pairs index i of one with index i of the other.
 * onNewIntent switches the visible page from the CLASS_LABEL extra and relies on onCreate having
 * already set up mBaseBinding.
 */
package cn.briretix.yxt.business.liveclass

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import cn.briretix.yxt.R
import cn.briretix.yxt.base.BaseActivity
import cn.briretix.yxt.business.liveclass.calendar.CourseCalendarActivity
import cn.briretix.yxt.business.liveclass.history.HistoryClassFragment
import cn.briretix.yxt.business.liveclass.live.LiveClassListFragment
import cn.briretix.yxt.databinding.ActivityLiveclassBinding

class LiveClassActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra key holding the page index to show: 0 is the live class list, 1 the
         * history.
         */
        val CLASS_LABEL = "class_label"
    }
    var label = 0
    protected lateinit var mBaseBinding: ActivityLiveclassBinding
    private lateinit var titles: List<String>
    private lateinit var fragments: List<Fragment>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBaseBinding = ActivityLiveclassBinding.inflate(layoutInflater)
        setContentView(mBaseBinding.root)
        // With only two pages, a limit of 2 keeps both fragments alive while the other one is on
        // screen.
        mBaseBinding.viewPager.offscreenPageLimit = 2

        titles = arrayListOf(
                getString(R.string.liveclass),
                getString(R.string.history_class),
        )
        fragments = arrayListOf(
                LiveClassListFragment.newInstance(),
                HistoryClassFragment.newInstance(),
        )
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
        // state; the other stays started.
        mBaseBinding.viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getItem(position: Int): Fragment {
                // Returns the instances built in onCreate instead of creating a new fragment on
                // each call.
                return fragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }
        mBaseBinding.tabLayout.setupWithViewPager(mBaseBinding.viewPager)
        mBaseBinding.ivNavBack.setOnClickListener { onBackPressed() }
        mBaseBinding.ivCalendar.setOnClickListener {
            startActivity(Intent(this, CourseCalendarActivity::class.java))
        }
    }

     protected override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent or a missing extra falls back to page 0, the live class list.
        mBaseBinding.viewPager.currentItem = intent?.getIntExtra(CLASS_LABEL, 0)?:0
     }
}
