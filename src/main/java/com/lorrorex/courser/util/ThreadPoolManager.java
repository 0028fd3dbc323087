/*
 * Runs background Runnables on one process-wide pool of four daemon threads, created lazily by
 * getInstance under the class lock. When all four threads are busy, further tasks wait in an
 * unbounded queue. Idle threads exit after 30 seconds and are recreated on demand, and a null task
 * is ignored.
 */
package com.lorrorex.courser.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台任务线程池
 */
public class ThreadPoolManager {

    private static final int POOL_SIZE = 4;
    private static ThreadPoolManager instance;

    private final ExecutorService executor;

    private ThreadPoolManager() {
        final AtomicInteger count = new AtomicInteger();
        // With an unbounded queue the pool never grows past its core size, which is why core and
        // maximum are both 4.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "courser-pool-" + count.incrementAndGet());
                // Daemon threads do not keep the JVM alive for queued work.
                thread.setDaemon(true);
                return thread;
            }
        });
        // Lets even core threads time out, so an idle app holds no pool threads.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void addAsyncTask(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }
}
