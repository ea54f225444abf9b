/*
 * Static entry point that checks for expansion files, starts the download, unzips the merged files
 * and relays activity lifecycle calls to the download singleton. Download and unzip events reach
 * one static ObbListener through small adapters, and each adapter reads that field when a callback
 * fires. Call setListener before downloadObbFile or unZipObbFiles so that those events have a
 * receiver. The stored listener is shared by all callers.
 */
package com.sybevio.obb;

import android.app.Activity;

import com.sybevio.expansion.zipfile.APKExpansionSupport;
import com.sybevio.obb.download.ObbDownload;
import com.sybevio.obb.download.ObbDownloadListener;
import com.sybevio.obb.zip.ObbZip;
import com.sybevio.obb.zip.ObbZipListener;

public class ObbManager {

    // 回调监听
    private static ObbListener listener;
    /**
     * 判断obb文件是否存在
     */
    public static boolean isObbFilesExits(Activity activity, int mainVersion, int patchVersion) {
        // Existence is decided only by whether APKExpansionSupport returns any path for the given
        // main and patch versions. An empty array means false.
        String[] expFiles = APKExpansionSupport.getAPKExpansionFiles(activity, mainVersion, patchVersion);
        return expFiles.length != 0;
    }

    /**
     * downloadObbFile 方法作用:下载obb
     */
    public static void downloadObbFile(Activity activity) {
        // Every call uses the same ObbDownload singleton and replaces its listener with a new
        // adapter that forwards to whatever static listener is set at callback time.
        ObbDownload.getInstance().downloadObb(activity, new ObbDownloadListener() {
            @Override
            public void downloadError(int errorCode, String errorMsg) {
                listener.downloadError(errorCode, errorMsg);
            }

            @Override
            public void downloadProgress(long totalSize, long currentSize, String downloadSpeed) {
                listener.downloadProgress(totalSize, currentSize, downloadSpeed);
            }

            @Override
            public void downloadComplete() {
                listener.downloadComplete();
            }
        });
    }

    /**
     * 解压obb文件
     */
    public static void unZipObbFiles(Activity activity, int mainVersion, int patchVersion, final String outputPath) {
        // outputPath is passed through unchanged. Progress arrives as a count out of totalProgress
        // and is forwarded as is.
        ObbZip.getInstance().unZipMergedObbFiles(activity, mainVersion, patchVersion, outputPath, new ObbZipListener() {
            @Override
            public void unZipComplete() {
                listener.unZipComplete();
            }

            @Override
            public void unZipIng(int progress, int totalProgress) {
                listener.unZipIng(progress, totalProgress);
            }

            @Override
            public void unZipError(String errorMsg) {
                listener.unZipError(errorMsg);
            }
        });
    }

    /**
     * 获取解压需要解压的总文件个数
     */
    public static int getTotalFileNumber(Activity activity, int mainVersion, int patchVersion) {
        // Uses the same main and patch versions that unZipObbFiles takes, so both refer to the
        // same merged files.
        return ObbZip.getInstance().getTotalFileNumber(activity, mainVersion, patchVersion);
    }

    /**
     * 判断是否有写入文件权限
     */
    public static boolean isWritePermissionGrant(Activity activity) {
        return ObbFileUtil.isWritePermissionGrant(activity);
    }

    /**
     * Call this from the host activity's onStart. ObbDownload reconnects only if a download was
     * started earlier.
     */
    public static void onStart() {
        // 重新连接下载服务
        ObbDownload.getInstance().onStart();
    }

    public static void onStop() {
        // 断开下载服务连接
        ObbDownload.getInstance().onStop();
    }

    private static void log(String message) {
        ObbLogUtil.logDog(message);
    }

    public static ObbListener getListener() {
        return listener;
    }

    /**
     * The listener is held in a static field, so it stays referenced until it is replaced, and it
     * applies to every later download or unzip.
     */
    public static void setListener(ObbListener listener) {
        ObbManager.listener = listener;
    }
}
