/*
 * Weakly holds a view and a disposable bag; detachView disposes pending work and clears the
 * reference.
 */
package com.lantara.xizhi_common.base

import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import kotlin.jvm.JvmField

abstract class BasePresenter<V> {

    @JvmField
    protected var mViewRef: WeakReference<V>? = null

    @JvmField
    var mSubscription: CompositeDisposable = CompositeDisposable()

    init {
        // Runs in the base constructor, so a subclass override sees its own fields not yet
        // initialised.
        init()
    }

    protected open fun init() {

    }

    fun attachView(view: V) {
        mViewRef = WeakReference(view)
    }

    fun detachView() {
        mSubscription.clear()
        mViewRef?.clear()
    }
}
