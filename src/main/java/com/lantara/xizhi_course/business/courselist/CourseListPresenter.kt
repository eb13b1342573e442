/*
 * Loads a paged homework course list into CourseListFragment. loadData(true) restarts from page
 * one, and loadData(false) asks for the page after the last one received. The observer adds its
 * subscription to mSubscription, then replaces or appends the fragment's list, updates paging from
 * the response and ends the refresh or load-more state.
 */
package com.lantara.xizhi_course.business.courselist

import com.blankj.utilcode.util.ToastUtils
import com.lantara.xizhi_common.base.BasePresenter
import com.lantara.xizhi_course.bean.courselist.CourseListPageData
import com.lantara.xizhi_course.net.CourseHttpServiceManager
import com.lorvora.xizhi_net.base.BaseObserver
import com.lorvora.xizhi_net.dto.ErrorData
import com.lorvora.xizhi_net.dto.ResultData

import io.reactivex.disposables.Disposable

class CourseListPresenter : BasePresenter<CourseListFragment>() {
    /**
     * This is true when the first page is empty or its first course has status 1; only a
     * first-page response updates it.
     */
    var isHasUnfinishedCourse = false
        private set
    private var mCurPage = 0
    private var mHasMore = true
    /**
     * The list type is sent with every request, so set it before the first loadData.
     */
    private var mType = 1

    fun setType(type: Int) {
        mType = type
    }

    override fun init() {}
    fun loadData(isReflush: Boolean) {
        if (isReflush) {
            mCurPage = 0
            mHasMore = true
        }
        CourseHttpServiceManager.getInstance().courseList(object : BaseObserver<ResultData<CourseListPageData>>() {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                mSubscription.add(d)
            }

            override fun onError(errorData: ErrorData) {
                // A failure leaves mCurPage unchanged, so the next load-more asks for the same
                // page again.
                if (isReflush) {
                    mViewRef?.get()?.finishRefresh()
                } else {
                    mViewRef?.get()?.finishLoadMore(false, true)
                }
                ToastUtils.showShort(errorData.msg)
            }

            override fun onNext(courseListDataResultData: ResultData<CourseListPageData>) {
                val courseListFragment = mViewRef?.get()
                // If the fragment is gone, the response is dropped and the paging state is not
                // advanced.
                if (courseListFragment != null) {
                    val courseListData: CourseListPageData = courseListDataResultData.getData()
                    val list = courseListData.homework_course_list
                    if (mCurPage == 0) {
                        isHasUnfinishedCourse = (list.isNullOrEmpty()
                                || list[0].status == 1)
                    }
                    if (mCurPage == 0) {
                        courseListFragment.setData(list)
                    } else {
                        courseListFragment.addData(list)
                    }
                    // Example: page 2 with page_num 3 leaves mHasMore true; page 3 makes it false,
                    // and finishLoadMore receives that value.
                    mCurPage = courseListData.page
                    mHasMore = mCurPage < courseListData.page_num
                    if (isReflush) {
                        courseListFragment.finishRefresh()
                    } else {
                        courseListFragment.finishLoadMore(true, mHasMore)
                    }
                }
            }
        }, mType, mCurPage + 1)
    }
}
