/*
 * Hosts a two-tab pager of homework lists. onCreateView inflates the layout, then onViewCreated
 * calls initViews, which builds a ViewPagerAdapter from the tab titles, attaches it to the pager
 * and binds the tab strip to that pager.
 */
package com.lantara.xizhi_homework.business.homeworklist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.lantara.xizhi_homework.R

import kotlinx.android.synthetic.main.xizhi_homework_homework_view_pager_fragment.view.*

class HomeworkListViewPagerFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.xizhi_homework_homework_view_pager_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        val mTitles = arrayOf("未完成", "已结束")
        val mAdapter = ViewPagerAdapter(childFragmentManager, mTitles)
        // view!! is non-null here because initViews runs only from onViewCreated, after
        // onCreateView has returned the inflated layout.
        view!!.viewpager.adapter = mAdapter
        // With only two pages, a limit of 1 keeps the other tab's page alive while this one shows.
        view!!.viewpager.offscreenPageLimit = 1
        view!!.tab_view.bindViewPager(view!!.viewpager)
    }
}
