/*
 * Runs an Observable's subscription on the IO scheduler and delivers results on the Android main
 * thread. It also binds the subscription to the owner's lifecycle through AutoDispose, so it is
 * disposed at the matching lifecycle end event; callers subscribe on the returned proxy.
 */
package cn.briretix.yxt.api

import androidx.lifecycle.LifecycleOwner

import autodispose2.AutoDispose
import autodispose2.ObservableSubscribeProxy
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

object RxHelper {

    fun <T : Any> runOnMain(observable: Observable<T>, owner: LifecycleOwner): ObservableSubscribeProxy<T> = observable
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner)))

}
