package com.sybevio.obb.download;

public interface ObbDownloadListener {

    /**
     * One code is shared by every download failure, so causes can be told apart only by errorMsg.
     */
    public int ERROR_CODE = 4019;

    /**
     * downloadError 方法作用:下载出错
     *
     * @param errorCode
     * @param errorMsg
     */
    void downloadError(int errorCode, String errorMsg);

    /**
     * downloadProgress 方法作用:刷新下载状态
     *
     * @param totalSize     总大小
     * @param currentSize   当前解压的大小
     * @param downloadSpeed 下载速度
     */
    void downloadProgress(long totalSize, long currentSize, String downloadSpeed);

    /**
     * downloadComplete 方法作用:下载完成
     */
    void downloadComplete();
}
