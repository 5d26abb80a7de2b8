/*
 * Wraps a single process-wide ThreadPoolExecutor held in the companion object. The constructor is
 * private, so callers submit work only through the static execute. After each task it prints pool
 * statistics to standard output.
 */
package com.soldador.base.utils

import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ThreadPoolManager private constructor(corePoolSize: Int, maximumPoolSize: Int, keepAliveTime: Long
                                            , unit: TimeUnit, workQueue: BlockingQueue<Runnable>):
        ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue) {

    companion object {
        private const val TAG = "ThreadPoolManager"
        /**
         * The queue is unbounded, so the pool never grows past its 20 core threads, and the
         * maximum of 64 and the 60-second keep-alive never take effect.
         */
        private val executors = ThreadPoolManager(20, 64, 60L, TimeUnit.SECONDS,
                LinkedBlockingQueue<Runnable>())

        fun execute(runnable: Runnable) {
            executors.execute(runnable)
        }
    }

    override fun beforeExecute(t: Thread?, r: Runnable?) {
    }

    override fun afterExecute(r: Runnable?, t: Throwable?) {
        println("线程池执行后,activeCount:${executors.activeCount},taskCount:${executors.taskCount},completedTaskCount:${executors.completedTaskCount},poolSize:${executors.poolSize},largestPoolSize:${executors.largestPoolSize}")
    }

}
