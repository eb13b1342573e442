/*
 * Hosts two CourseListFragment pages, created with false and true, in a ViewPager tied to a
 * TabView. initView builds the pages, sets a FragmentPagerAdapter that returns these same
 * instances, and binds the tabs to the pager.
 */
package com.lantara.xizhi_course.business.courselist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.lantara.xizhi_common.base.BaseFragment
import com.lantara.xizhi_course.R
import com.lantara.xizhi_ui_lib.tabview.TabView

class CourseListViewPagerFragment : BaseFragment() {

    /**
     * These are the owned page instances; getItem returns them directly rather than creating new
     * fragments.
     */
    private var mData = ArrayList<Fragment>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.xizhi_course_course_list_view_pager_fragment, container, false)
    }


    override fun initView() {
        mData.add(CourseListFragment.create(false));
        mData.add(CourseListFragment.create(true));
        val adapter = object : FragmentPagerAdapter(childFragmentManager) {

            override fun getItem(arg0: Int): Fragment {

                return mData[arg0]
            }

            override fun getCount(): Int {
                return mData.size
            }
        }

        requireView().findViewById<ViewPager>(R.id.vp_topiclist).adapter = adapter
        // A limit equal to the page count keeps both pages attached instead of tearing down the
        // off-screen one.
        requireView().findViewById<ViewPager>(R.id.vp_topiclist).offscreenPageLimit = mData.size
        // The tabs are bound to the same pager instance set up above.
        requireView().findViewById<TabView>(R.id.tab_view).bindViewPager(requireView().findViewById(R.id.vp_topiclist))

    }

}
