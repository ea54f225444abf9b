/*
 * Creates a pool with a fixed number of threads for batch downloads, sized by the caller.
 */
package com.raldeto.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
    public static ExecutorService buildDownloadBatchThreadPool(int threadNum) {
        return Executors.newFixedThreadPool(threadNum);
    }
}
