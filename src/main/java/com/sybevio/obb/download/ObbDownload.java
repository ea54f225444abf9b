/*
 * Acts as the client side of the Play expansion downloader. downloadObb creates a stub bound to
 * ObbDownloaderService and connects it, then asks the library to start the service if files are
 * needed. It passes a PendingIntent that reopens the calling activity from the notification. When
 * the service connects, onServiceConnected builds a proxy, registers the stub's messenger and
 * allows cellular downloads. After that, state and progress callbacks go to the listener from the
 * latest downloadObb call. onStart and onStop reconnect and disconnect the stub through the stored
 * activity, and pause and continue do nothing until the proxy exists.
 */
package com.sybevio.obb.download;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.sybevio.obb.ObbLogUtil;

/**
 * obb下载
 */

public class ObbDownload implements IDownloaderClient {
    /**
     * This is the single shared instance, created on first use.
     */
    private static ObbDownload instance;


    /**
     * The method is synchronized so that two threads calling it first cannot each create an
     * instance.
     */
    public static synchronized ObbDownload getInstance() {
        if (instance == null) {
            instance = new ObbDownload();
        }
        return instance;
    }

    private ObbDownload() {
    }


    /**
     * 下载监听
     */
    private ObbDownloadListener listener;

    private Activity mActivity;

    /**
     * 下载
     */
    public void downloadObb(final Activity activity, final ObbDownloadListener obbDownloadListener) {
        log("点击下载obb");
        // Each call replaces the stored activity and listener. Later callbacks and onStart/onStop
        // use the most recent ones.
        mActivity = activity;
        listener = obbDownloadListener;
        // The stub is created and connected only once per instance. Later calls keep it and
        // refresh only the activity and listener.
        if (null == mDownloaderClientStub) {
            mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, ObbDownloaderService.class);
            mDownloaderClientStub.connect(activity);
        }

        try {
            final Intent launchIntent = activity.getIntent();
            // The intent targets the caller's own class. NEW_TASK together with CLEAR_TOP brings
            // an existing instance forward instead of stacking a new one.
            final Intent intentToLaunchThisActivityFromNotification = new Intent(activity, activity.getClass());
            intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The action and categories are copied so the relaunch matches the original launch,
            // for example MAIN with LAUNCHER.
            intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());
            if (launchIntent.getCategories() != null) {
                for (String category : launchIntent.getCategories()) {
                    intentToLaunchThisActivityFromNotification.addCategory(category);
                }
            }
            // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls update the same
            // PendingIntent rather than create another.
            final PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0,
                    intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT);
            // NO_DOWNLOAD_REQUIRED means the library found nothing to fetch. Any other result only
            // produces a log line here, and completion is reported later through
            // onDownloadStateChanged.
            final int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(activity, pendingIntent, ObbDownloaderService.class);
            if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                log("下载请求中");
            }
        } catch (PackageManager.NameNotFoundException e) {
            ObbLogUtil.logDog("Cannot find own package! MAYDAY!");
            // A missing own package is reported through the listener passed in, using the shared
            // ERROR_CODE.
            obbDownloadListener.downloadError(ObbDownloadListener.ERROR_CODE, "没有找到发起下载的activity");
            e.printStackTrace();
        }
    }

    /**
     * The proxy stays null until onServiceConnected runs. pauseLoadObb and continueLoadObb check
     * for this.
     */
    private IDownloaderService mRemoteService;
    private IStub mDownloaderClientStub;


    public void onServiceConnected(Messenger m) {
        log("onServiceConnected");
        // The proxy must exist before onClientUpdated, which tells the service which messenger
        // receives state and progress messages. The flag lets the download continue over mobile
        // data.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
        mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
    }

    /**
     * 下载obb文件状态
     */
    public void onDownloadStateChanged(int newState) {
        log("onDownloadStateChanged" + newState);
        // Only STATE_COMPLETED and the error states call the listener. Every error uses the same
        // ERROR_CODE and differs only in its message. Unlisted states are ignored.
        switch (newState) {
            case STATE_IDLE:
                //空闲的状态
                log("下载闲置");
                break;
            case STATE_FETCHING_URL:
            case STATE_CONNECTING:
                //获取下载地址、连接中
                log("正在抓取下载地址");
                break;
            case STATE_DOWNLOADING:
                //正在下载
                log("正在下载");
                break;
            case STATE_COMPLETED:
                //下载完成
                log("下载完成");
                listener.downloadComplete();
                break;
            case STATE_PAUSED_BY_REQUEST:
            case STATE_PAUSED_ROAMING:
                //暂停（请求暂停或漫游中）
                log("请求暂停");
                break;
            case STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
            case STATE_PAUSED_NEED_CELLULAR_PERMISSION:
                log("需要清单文件的某些权限");
                listener.downloadError(ObbDownloadListener.ERROR_CODE, "需要清单文件的某些权限");
                break;
            case STATE_PAUSED_SDCARD_UNAVAILABLE:
            case STATE_FAILED_SDCARD_FULL:
                //sd卡不可用或已满
                log("sd卡不可用");
                listener.downloadError(ObbDownloadListener.ERROR_CODE, "sd卡不可用");
                break;
            case STATE_FAILED_UNLICENSED:
            case STATE_FAILED_FETCHING_URL:
            case STATE_FAILED_CANCELED:
            case STATE_FAILED:
                //捕获下载地址失败或下载未授权
                log("捕获下载地址失败或下载未授权");
                listener.downloadError(ObbDownloadListener.ERROR_CODE, "捕获下载地址失败或下载未授权");
                break;
            default:
                break;
        }
    }

    /**
     * 下载obb文件的进度
     */
    public void onDownloadProgress(DownloadProgressInfo progress) {
        // These are overall figures across all files, passed on as totalSize and currentSize. The
        // speed is formatted by Helpers before it is forwarded.
        long totle = progress.mOverallTotal;//总共
        long loadProgress = progress.mOverallProgress;//已完成
        String speed = Helpers.getSpeedString(progress.mCurrentSpeed);//下载速度的字符串
        log("onDownloadProgress-getSpeedString=" + speed + "-totel=" + totle + "-progress=" + loadProgress + "");
        listener.downloadProgress(totle, loadProgress, speed);
    }

    //需要在activity的onStart方法里调动
    public void onStart() {
        // A null stub means downloadObb has not run yet, so there is nothing to reconnect.
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.connect(mActivity);
        }
    }

    //需要在activity的onStop方法里调动
    public void onStop() {
        // This disconnects through the activity stored by the latest downloadObb call.
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.disconnect(mActivity);
        }
    }

    /**
     * 暂停下载obb
     */
    public void pauseLoadObb() {
        // The request is ignored until the service has connected and the proxy is set.
        if (mRemoteService != null) {
            mRemoteService.requestPauseDownload();
        }
    }

    /**
     * 继续下载obb
     */
    public void continueLoadObb() {
        if (mRemoteService != null) {
            mRemoteService.requestContinueDownload();
        }
    }

    /**
     * Lines appear under the tag "ObbManager.ObbDownload".
     */
    private void log(String message) {
        ObbLogUtil.logDog("ObbDownload", message);
    }
}
