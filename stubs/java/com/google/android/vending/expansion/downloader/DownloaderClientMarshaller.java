package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.io.File;

/**
 * Stand-in for the Play expansion downloader: the client side. The stub's messenger hands the
 * service's messages to the client on the main thread; connect joins the running service (or the
 * next one to start).
 */
public class DownloaderClientMarshaller {

    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int DOWNLOAD_REQUIRED = 2;

    static final int MSG_STATE_CHANGED = 10;
    static final int MSG_PROGRESS = 11;

    public static IStub CreateStub(final IDownloaderClient client, Class<?> downloaderService) {
        final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_STATE_CHANGED) {
                    client.onDownloadStateChanged(msg.arg1);
                } else if (msg.what == MSG_PROGRESS) {
                    client.onDownloadProgress((DownloadProgressInfo) msg.obj);
                }
            }
        });
        return new IStub() {
            @Override
            public Messenger getMessenger() {
                return messenger;
            }

            @Override
            public void connect(Context context) {
                // Joins the service directly in process and ignores both the context and the
                // service class; the real library's stub binds to the service with bindService and
                // unbinds on disconnect.
                DownloaderService.connect(client);
            }

            @Override
            public void disconnect(Context context) {
                DownloaderService.disconnect(client);
            }
        };
    }

    /**
     * The main expansion file of this version ({versionCode} of the package) must be in the OBB
     * folder; when it is not, the download service starts.
     */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
            Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageName();
        int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        File main = new File(Environment.getExternalStorageDirectory(),
                "Android/obb/" + packageName + "/main." + versionCode + "." + packageName + ".obb");
        // Only the main file's presence is checked here; the real library also consults its
        // downloads database and the expected file sizes before deciding.
        if (main.isFile()) {
            return NO_DOWNLOAD_REQUIRED;
        }
        context.startService(new Intent(context, serviceClass).putExtra("notification", notificationClient));
        return DOWNLOAD_REQUIRED;
    }
}
