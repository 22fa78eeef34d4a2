/*
 * One shared single-thread executor: tasks never run concurrently, and a slow task delays every
 * later one.
 */
package com.xiaomi.onetrack.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 打点SDK共用的后台线程，任务按提交顺序执行
 */
public class TaskExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
