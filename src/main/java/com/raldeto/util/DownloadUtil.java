/*
 * Downloads files over HTTP into local directories, either one at a time or as a batch on a pool
 * of three threads. batch splits the map keys into pages of three, submits one worker per entry,
 * and waits on a latch until every worker in that page has counted down before it starts the next
 * page. Workers share static state with batch: a success count, an accumulated size, and an
 * all-downloaded flag that any failed worker clears. After each successful file, the worker
 * records the file and reports progress through GKPlatform.
 */
package com.raldeto.util;

import android.util.Log;

import com.raldeto.ixx.GKPlatform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

public class DownloadUtil {
    private static final int DOWNLOAD_THREAD_NUM = 3;
    /**
     * The pool size equals the page size, so all downloads in one page can run at the same time.
     */
    private static ExecutorService downloadExecutorService = ThreadUtil.buildDownloadBatchThreadPool(DOWNLOAD_THREAD_NUM);//下载thread的线程池
    private static int downloadCount = 0;
    private static boolean isShowProgress = false;
    private static boolean isAllDownloaded = true;
    public static double downloadSize = 0;

    /**
     * Returns true only when the server answered 200 and the body was written out and closed; any
     * exception is printed and gives false. The local file is named after the last URL segment and
     * is placed inside fileOutputPath, which is created as a directory if it is missing.
     */
    public static boolean download(String fileDownloadPath, String fileOutputPath) {
        boolean isDownloadSuccess = false;
        try {
            URL url = null;
            // The CDN prefix is stripped to get a relative path, and getUrlAucStr may return a
            // suffix for it that is appended to the full URL; a null suffix leaves the URL
            // unchanged.
            String tempStr = fileDownloadPath.replace(CommonUtil.getCdnUrl() + "/", "");
            tempStr = CommonUtil.getUrlAucStr(tempStr);
            if (tempStr != null) {
                tempStr = fileDownloadPath + tempStr;
            } else {
                tempStr = fileDownloadPath;
            }
            url = new URL(tempStr);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setReadTimeout(30 * 1000);
            con.setConnectTimeout(30 * 1000);
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestMethod("GET");
            if (con.getResponseCode() == 200) {
                InputStream is = con.getInputStream();
                FileOutputStream fileOutputStream = null;

                if (is != null) {
                    String fileName = fileDownloadPath.substring(fileDownloadPath.lastIndexOf("/") + 1);
                    File file = new File(fileOutputPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    fileOutputStream = new FileOutputStream(new File(fileOutputPath, fileName));
                    byte[] buf = new byte[1024];
                    int ch;
                    while ((ch = is.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, ch);
                    }
                }
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    isDownloadSuccess = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDownloadSuccess;
    }

    /**
     * Returns false if any download failed or the page wait threw; a null or empty map returns
     * true at once. isShow selects how each worker records its file and when it counts down the
     * latch.
     */
    public static boolean batch(Map<String, String> downloadMap, boolean isShow) {
        isShowProgress = isShow;
        isAllDownloaded = true;
        downloadSize = 0;
        if (downloadMap != null && !downloadMap.isEmpty()) {
            try {
                List<String> keys = new ArrayList<>(downloadMap.keySet());
                int size = keys.size();//下载的数量
                int pageNum = getPageNum(size);//总页数
                for (int index = 0; index < pageNum; index++) {
                    // Example with 7 keys: getPageNum gives 3 pages, and the ranges are [0,3),
                    // [3,6) and [6,7), the last end clamped to size by getLastNum.
                    int start = index * DOWNLOAD_THREAD_NUM;
                    int last = getLastNum(size, start + DOWNLOAD_THREAD_NUM);
                    // The latch counts exactly the workers submitted for this page.
                    final CountDownLatch latch = new CountDownLatch(last - start);
                    List<String> urlList = keys.subList(start, last);
                    for (String url : urlList) {
                        Runnable task = new DownloadWorker(latch, url, downloadMap.get(url));
                        downloadExecutorService.submit(task);
                    }
                    // This blocks the calling thread until the page is finished, so at most three
                    // downloads are in flight.
                    latch.await();
                }
            } catch (Exception e) {
                e.printStackTrace();
                isAllDownloaded = false;
            }
            Log.i(CommonUtil.GAME_TAG, "Download file is all done");
        }
        return isAllDownloaded;
    }

    //获取当前页的结束下标
    private static int getLastNum(int size, int index) {
        return index <= size ? index : size;
    }

    //获取总页数
    private static int getPageNum(int size) {
        // This is ceiling division: 7 keys give 7/3 = 2 with a remainder, so 3 pages; 6 keys give
        // exactly 2.
        int tmp = size / DOWNLOAD_THREAD_NUM;
        tmp = (size % DOWNLOAD_THREAD_NUM == 0) ? tmp : tmp + 1;
        return tmp;
    }

    static class DownloadWorker implements Runnable {
        private CountDownLatch latch;
        private String fileDownloadPath;
        private String fileOutputPath;

        DownloadWorker(CountDownLatch latch, String fileDownloadPath, String fileOutputPath) {
            this.latch = latch;
            this.fileDownloadPath = fileDownloadPath;
            this.fileOutputPath = fileOutputPath;
        }

        @Override
        public void run() {
            // Each worker runs one download and then must count the latch down exactly once, or
            // batch waits forever.
            boolean isDownloadSuccess = DownloadUtil.download(fileDownloadPath, fileOutputPath);
            if (isDownloadSuccess) {
                Log.i(CommonUtil.GAME_TAG, String.format("download success:%s into: %s", fileDownloadPath, fileOutputPath));
                // Up to three workers update the shared counters at once, so the increments are
                // done under the class lock.
                synchronized (DownloadUtil.class) {
                    downloadCount++;
                }
                if (isShowProgress) {
                    // In progress mode, the size looked up is for the path without its first
                    // segment, e.g. "12/a/b.png" becomes "a/b.png".
                    String filePath = fileDownloadPath.replace(CommonUtil.getCdnUrl() + "/", "");
                    int startIndex = filePath.indexOf("/") + 1;
                    synchronized (DownloadUtil.class) {
                        downloadSize += GKPlatform.getFileSize(filePath.substring(startIndex));
                    }
                    GKPlatform.writeDownloadFile(filePath, true);
                    latch.countDown();
                }else{
                    GKPlatform.writeDownloadFile(fileDownloadPath.replace(CommonUtil.getCdnUrl() + "/", ""), false);
                }
                GKPlatform.updateProgress(downloadCount, isShowProgress);
            } else {
                Log.i(CommonUtil.GAME_TAG, String.format("download failed:%s", fileDownloadPath));
                isAllDownloaded = false;
            }
            // This covers every case that did not already count down in the progress branch above:
            // non-progress mode, or a failed download.
            if (!isShowProgress || !isDownloadSuccess) {
                latch.countDown();
            }
        }
    }
}
