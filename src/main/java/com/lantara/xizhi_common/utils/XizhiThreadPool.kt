/*
 * Runs submitted tasks on one shared cached pool, which reuses idle threads and starts new ones
 * when none are free.
 */
package com.lantara.xizhi_common.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class XizhiThreadPool {
    companion object {
        private val pool: ExecutorService = Executors.newCachedThreadPool()

        fun execute(runnable: Runnable) {
            pool.execute(runnable)
        }
    }
}
