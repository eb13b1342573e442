package com.lantara.xizhi_homework.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A page that loads lazily: the view comes from bindLayout and is set up by initView; initData runs
 * once the page is both created and visible to the user (a pager's current page, or a page shown
 * with setUserVisibleHint(true)), and again only after setFirst(true).
 */
abstract class XiZhiHWBaseFragment : Fragment() {

    @JvmField
    protected var mRootView: View? = null

    private var first = true

    abstract fun bindLayout(inflater: LayoutInflater): View

    open fun initView() {}

    protected open fun initData() {}

    fun setFirst(first: Boolean) {
        this.first = first
    }

    // A pager rebuilds the view of a page it dropped: once initData has filled the view, the page gets it back.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        mRootView?.takeIf { !first }?.also { (it.parent as? ViewGroup)?.removeView(it) } ?: bindLayout(inflater).also { mRootView = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        loadIfVisible()
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        loadIfVisible()
    }

    private fun loadIfVisible() {
        if (view != null && userVisibleHint && first) {
            first = false
            initData()
        }
    }
}
