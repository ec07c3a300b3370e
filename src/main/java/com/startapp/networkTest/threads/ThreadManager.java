/*
 * Eager singleton around one cached thread pool, which reuses idle threads and creates new ones
 * without bound, so a submitted task never waits for a free worker.
 */
package com.startapp.networkTest.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the executor that background tasks share, so that they run in parallel.
 */
public final class ThreadManager {
    private static final ThreadManager instance = new ThreadManager();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadManager getInstance() {
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
