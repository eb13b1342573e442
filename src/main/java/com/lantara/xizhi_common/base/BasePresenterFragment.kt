package com.lantara.xizhi_common.base

import android.os.Bundle

/**
 * Fragment twin of BasePresenterActivity: the presenter is made and attached in onCreate, so it
 * is there for the view callbacks, and detached in onDestroy.
 */
abstract class BasePresenterFragment<V, P : BasePresenter<V>> : BaseFragment() {

    protected lateinit var mPresenter: P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = initPresenter()
        // The fragment must implement V; the cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        mPresenter.attachView(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    protected abstract fun initPresenter(): P
}
