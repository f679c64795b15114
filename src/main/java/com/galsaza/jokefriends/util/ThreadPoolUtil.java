package com.galsaza.jokefriends.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work (database reads, analytics).
 */
public class ThreadPoolUtil {

    private static final ExecutorService executorService =
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));

    public static ExecutorService getExecutorService() {
        return executorService;
    }
}
