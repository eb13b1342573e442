/*
 * Pages the homework list: there is one page per title, each page is titled by the entry at its
 * position, and each page comes from HomeworkListFragment.getInstance.
 */
package com.lantara.xizhi_homework.business.homeworklist

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The list's two tabs: page 0 the unfinished homework, page 1 the finished. */
class ViewPagerAdapter(fragmentManager: FragmentManager?, private val titles: Array<String>) :
    FragmentPagerAdapter(fragmentManager!!) {

    /**
     * Only position 1 passes true; every other position, including 0, passes false.
     */
    override fun getItem(position: Int): Fragment = HomeworkListFragment.getInstance(position == 1)

    override fun getCount() = titles.size

    override fun getPageTitle(position: Int) = titles[position]
}
