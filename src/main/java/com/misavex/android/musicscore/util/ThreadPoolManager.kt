/*
 * Runs Runnables on thread pools kept per string tag, with each pool created and cached on first
 * use of its tag. exitThreadPool stops a pool and forgets it, so the next call with that tag
 * builds a fresh one.
 */
package com.misavex.android.musicscore.util

import java.util.HashMap
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object ThreadPoolManager {
    private val threadPoolMap = HashMap<String,ThreadPoolExecutor>()

    private val KEEP_ALIVE_TIME = 0L

    private val CPU_COUNT = Runtime.getRuntime().availableProcessors()

    /**
     * With 8 processors this gives 4 core threads and a maximum of 8; because the queue below is
     * unbounded, extra tasks wait in it rather than growing the pool past the core size.
     */
    private val CORE_POOL_SIZE = CPU_COUNT / 2 //start threads number

    private val MAXIMUM_POOL_SIZE = CPU_COUNT  //max threads number

    private val QUEUE_SIZE = 128

    private fun getThreadPool(tag: String)= threadPoolMap[tag] ?: ThreadPoolExecutor(
        CORE_POOL_SIZE,
        MAXIMUM_POOL_SIZE,  //最大线程数量
        KEEP_ALIVE_TIME,
        TimeUnit.SECONDS,
        LinkedBlockingQueue(), // 创建任务队列
        Executors.defaultThreadFactory()
    ).apply {
        threadPoolMap[tag] =this
    }

    fun removeTask(tag: String,runnable: Runnable) {
        // Only a task still waiting in the queue can be removed; a running one is not affected.
        getThreadPool(tag).queue?.remove(runnable)
    }

    fun addTask(tag: String,runnable: Runnable) {
        getThreadPool(tag).execute(runnable)
    }

    fun exitThreadPool(tag: String){
        threadPoolMap[tag]?.run {
            // Interrupts running tasks and drops the queued ones.
            shutdownNow()
            threadPoolMap.remove(tag)
        }
    }
}
