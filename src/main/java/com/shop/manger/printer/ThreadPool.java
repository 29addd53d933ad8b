package com.shop.manger.printer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs printer work (opening the port, printing) off the main thread.
 */
public class ThreadPool {
    private static ThreadPool threadPool;
    private ExecutorService executor = Executors.newFixedThreadPool(4);

    private ThreadPool() {
    }

    public static synchronized ThreadPool getInstantiation() {
        if (threadPool == null) {
            threadPool = new ThreadPool();
        }
        return threadPool;
    }

    public void addTask(Runnable runnable) {
        executor.execute(runnable);
    }
}
