/*
 * Shows one paged homework list, either finished or unfinished, chosen by the fragment argument.
 * getInstance stores the type, and initData reads it into mHomeworkType. initView connects the
 * adapter and the refresh and load-more listeners to getData, and onStart triggers a refresh.
 * getData requests page mPage and adds each subscription to mSubscription, which onDestroy clears.
 * mPage advances only after a successful response.
 */
package com.lantara.xizhi_homework.business.homeworklist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.ToastUtils
import com.lantara.xizhi_common.base.BaseFragment
import com.lantara.xizhi_common.utils.ktx.isVisible
import com.lantara.xizhi_homework.R
import com.lantara.xizhi_homework.bean.UserHomeworkPageData
import com.lantara.xizhi_homework.net.HomeworkHttpServiceManager
import com.lorvora.xizhi_net.base.BaseObserver
import com.lorvora.xizhi_net.dto.ErrorData
import com.lorvora.xizhi_net.dto.ResultData

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.xizhi_homework_homework_list_fragment.*

/**
 * 作业列表页
 */
class HomeworkListFragment : BaseFragment() {
    companion object {
        const val TYPE = "type"
        const val TYPE_UNFINISHED = 0x01
        const val TYPE_FINISHED = 0x02
        /**
         * True is stored as 2 and false as 1, matching the values noted on mHomeworkType.
         */
        fun getInstance(finished: Boolean): HomeworkListFragment {
            val f = HomeworkListFragment()
            val bundle = Bundle()
            bundle.putInt(TYPE, if (finished) {
                TYPE_FINISHED
            } else {
                TYPE_UNFINISHED
            })
            f.arguments = bundle
            return f
        }
    }

    val mSubscription by lazy { CompositeDisposable() }
    // The adapter is created on first use in initView, so a non-null context is needed by then.
    val mAdapter by lazy { HomeworkListAdapter(context!!) }
    // Holds the next page to request and starts at 1.
    var mPage = 1
    var mHomeworkType = 1 //1未完成 2已完成

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.xizhi_homework_homework_list_fragment, container, false)
    }

    override fun initData() {
        super.initData()
        // The argument must be present, so instances are expected to come from getInstance.
        mHomeworkType = arguments!!.getInt(TYPE)
    }

    override fun onStart() {
        super.onStart()
        // The list reloads from page 1 every time the fragment starts, including each time it
        // comes back into view.
        rv.refresh()
    }

    override fun initView() {
        super.initView()
        rv.setAdapter(mAdapter)
        rv.setOnRefreshListener { getData(true) }
        rv.setOnLoadMoreListener { getData(false) }
    }

    override fun onDestroy() {
        mSubscription.clear()
        super.onDestroy()
    }

    private fun getData(isRefresh: Boolean) {
        // A refresh restarts at page 1, while load-more continues from the stored page.
        if (isRefresh) mPage = 1

        val observer = object : BaseObserver<ResultData<UserHomeworkPageData>>() {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                // Each request is tracked so that onDestroy can dispose any that are still
                // running.
                mSubscription.add(d)
            }

            override fun onError(errorData: ErrorData) {
                showToast(errorData.msg)
                if (isRefresh) {
                    rv.finishRefresh()
                } else {
                    rv.finishLoadMore(false, true)
                }
            }

            override fun onNext(result: ResultData<UserHomeworkPageData>) {
                if (isRefresh) {
                    mAdapter.clear()
                    // The empty view is updated only on refresh. A load-more result never shows or
                    // hides it.
                    error_view.isVisible(result.data.user_homework_list.isEmpty())
                }

                mAdapter.addAll(result.data.user_homework_list)
                if (isRefresh) {
                    rv.finishRefresh()
                } else {
                    // More pages remain while mPage is below page_num. With page_num 3, loading
                    // page 2 gives true, and loading page 3 gives false.
                    rv.finishLoadMore(true, mPage < result.data.page_num)
                }
                // The page number is incremented after the check, so the check above compares the
                // page just loaded.
                mPage += 1
            }
        }
        HomeworkHttpServiceManager.getHomeworkList(observer, mPage, mHomeworkType)
    }

    fun showToast(text: String) {
        ToastUtils.showShort(text)
    }
}
