/*
 * Runs background work on one process-wide thread pool; callers reach it through getInstance() and
 * hand Runnables to execute().
 */
package com.dorsalin.outsidepays.pos;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One shared background executor (a cached thread pool) for device and Bluetooth work.
 */
public class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();

    /**
     * A cached pool reuses idle threads and starts new ones when all are busy, with no upper
     * bound. Daemon threads do not keep the process from exiting.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TaskExecutor");
            thread.setDaemon(true);
            return thread;
        }
    });

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
