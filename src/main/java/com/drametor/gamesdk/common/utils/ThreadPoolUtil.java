/*
 * One shared scheduled pool of four daemon threads runs both immediate and delayed background
 * work.
 */
package com.drametor.gamesdk.common.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 后台线程池：网络请求与延时任务
 */
public class ThreadPoolUtil {

    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "gamesdk-pool");
        // Daemon threads do not keep the process from exiting.
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /**
     * @param delay 延时，单位秒
     */
    public static void schedule(Runnable runnable, long delay) {
        // For example, a delay of 3 runs the task about three seconds later.
        EXECUTOR.schedule(runnable, delay, TimeUnit.SECONDS);
    }
}
