/*
 * Implements ServiceCallback through a dynamic proxy that loops over a copy-on-write list.
 * Callbacks may therefore be added or removed during a dispatch without disturbing the running
 * loop. addCallback skips duplicates, so each callback gets an event once, and release empties the
 * list.
 */
package cn.briretix.server

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands each callback on to every registered ServiceCallback, in registration order. A boolean
 * callback is true when any of them returned true.
 */
open class BaseService private constructor(private val callbacks: MutableList<ServiceCallback>) :
    ServiceCallback by fanOut(callbacks) {

    constructor() : this(CopyOnWriteArrayList())

    fun addCallback(callback: ServiceCallback) {
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    fun removeCallback(callback: ServiceCallback) {
        callbacks.remove(callback)
    }

    open fun release() {
        callbacks.clear()
    }

    private companion object {
        fun fanOut(callbacks: List<ServiceCallback>): ServiceCallback =
            Proxy.newProxyInstance(ServiceCallback::class.java.classLoader, arrayOf(ServiceCallback::class.java)) { _, method, args ->
                var any = false
                for (callback in callbacks) {
                    try {
                        // Methods without arguments arrive with args null, hence the empty array.
                        if (method.invoke(callback, *(args ?: emptyArray())) == true) any = true
                    } catch (e: InvocationTargetException) {
                        // Rethrows the callback's own exception instead of the reflection wrapper;
                        // the remaining callbacks are then skipped.
                        throw e.targetException
                    }
                }
                // Void methods yield null. Boolean methods yield the OR of all results: false,
                // true, false gives true, and no callbacks gives false.
                if (method.returnType == java.lang.Boolean.TYPE) any else null
            } as ServiceCallback
    }
}
