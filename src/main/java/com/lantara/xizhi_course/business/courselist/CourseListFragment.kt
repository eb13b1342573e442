/*
 * Fragment listing course records, shared by the finished and unfinished lists, with a boolean
 * argument picking which one. The presenter is built from that argument, and the refresh view's
 * pull-to-refresh and load-more gestures both call its loadData. onStart triggers a refresh each
 * time the fragment starts. setData, addData, finishRefresh and finishLoadMore are the public
 * entry points for passing results back into the list.
 */
package com.lantara.xizhi_course.business.courselist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lantara.xizhi_common.base.BasePresenterFragment
import com.lantara.xizhi_course.R
import com.lantara.xizhi_course.bean.courselist.HomeworkCourse
import com.lantara.xizhi_ui_lib.recyclerview.refresh.XizhiRefreshRecyclerView

/**
 * 描述 : 听讲记录列表Fg，已完成和未完成记录的列表公用
 */
class CourseListFragment : BasePresenterFragment<CourseListFragment, CourseListPresenter>() {

  private var mAdapter: CourseListAdapter? = null

  companion object {

    private const val KEY_FINISHED = "FINISHED"

    /**
     * @param finished 是否是'已完成'列表, 不是的话就是未完成列表
     */
    fun create(finished: Boolean): CourseListFragment {
      val args = Bundle().apply { putBoolean(KEY_FINISHED, finished) }
      return CourseListFragment().apply { arguments = args }
    }
  }

  /**
   * Maps the argument to a presenter type: finished gives 2, while unfinished or missing arguments
   * give 1.
   */
  override fun initPresenter(): CourseListPresenter =
    CourseListPresenter().apply { setType(if (arguments?.getBoolean(KEY_FINISHED, false) == true) 2 else 1) }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? = inflater.inflate(R.layout.xizhi_topic_fragment_topiclist, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    requireView().findViewById<XizhiRefreshRecyclerView>(R.id.rrv).setOnRefreshListener {
      // Refresh passes true and load-more passes false, so the presenter can tell the two requests
      // apart.
      mPresenter!!.loadData(true)
    }
    requireView().findViewById<XizhiRefreshRecyclerView>(R.id.rrv).setOnLoadMoreListener {
      mPresenter!!.loadData(false)
    }

    mAdapter = CourseListAdapter()
    // Through this host, the adapter asks the presenter whether an unfinished course exists.
    mAdapter!!.setHost(object : CourseListAdapter.Host {
      override fun hasUnfinishedCourse(): Boolean = mPresenter!!.isHasUnfinishedCourse
    })
    requireView().findViewById<XizhiRefreshRecyclerView>(R.id.rrv).setAdapter(mAdapter!!)

  }

  override fun onStart() {
    super.onStart()
    requireView().findViewById<XizhiRefreshRecyclerView>(R.id.rrv)!!.refresh()
  }

  /**
   * addData and setData need onViewCreated to have run first, because mAdapter is created there.
   */
  fun addData(homeworkCourse: List<HomeworkCourse>) {
    mAdapter!!.addData(homeworkCourse)
  }

  fun setData(homeworkCourse: List<HomeworkCourse>) {
    mAdapter!!.setData(homeworkCourse)
  }

  fun finishRefresh() {
    requireView().findViewById<XizhiRefreshRecyclerView>(R.id.rrv).finishRefresh()
  }

  fun finishLoadMore(success: Boolean, hasMore: Boolean) {
    requireView().findViewById<XizhiRefreshRecyclerView>(R.id.rrv).finishLoadMore(success, hasMore)
  }
}
