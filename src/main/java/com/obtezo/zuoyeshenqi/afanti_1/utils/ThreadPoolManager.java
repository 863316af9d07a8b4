/*
 * Process-wide singleton owning one fixed pool of six worker threads, handed out through
 * getExecutor for shared background work.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    private ExecutorService executor;

    ThreadPoolManager(){
        int poolSize = 6;
        executor = Executors.newFixedThreadPool(poolSize);
    }

    public static ThreadPoolManager getInstance(){return ThreadPoolManagerHolder.instance;}

    public ExecutorService getExecutor(){
        return executor;
    }
}
