/*
 * Creates the presenter in onCreate and attaches this activity as its view, then detaches it in
 * onDestroy after BaseActivity clears its disposables.
 */
package com.lantara.xizhi_common.base

import android.os.Bundle
import kotlin.jvm.JvmField

abstract class BasePresenterActivity<V, T : BasePresenter<V>> : BaseActivity() {

    @JvmField
    protected var mPresenter: T? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = initPresenter()
        mPresenter!!.attachView(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter!!.detachView()
    }

    protected abstract fun initPresenter(): T
}
