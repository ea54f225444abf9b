/*
 * Receives Firebase Cloud Messaging events for the app. New registration tokens go to AppsFlyer.
 * Each incoming message is either turned into a system notification by this service or rebroadcast
 * inside the app. A message whose data field "tag" equals PUSH_TAG goes through sendNotification,
 * which posts a notification that opens the app's launcher activity on tap. Every other message is
 * sent as an in-package broadcast with ACTION, so other components of the app can handle it. The
 * static status_code counter is shared by all notifications the process posts and gives each one a
 * new id, while isTopActivity is a standalone query on running processes.
 */
package com.gd.fcmpush;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.appsflyer.AppsFlyerLib;
import com.gd.sdk.util.GDDebug;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class GDFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Data-field "tag" value that marks a message as one this service displays itself; the
     * comparison is exact and case-sensitive.
     */
    public static final String PUSH_TAG = "backend";
    /**
     * Broadcast action for messages not displayed here; receivers in this app must filter on this
     * string to get the "remoteMessage" extra.
     */
    private static final String ACTION = "com.gd.fcm.action";
    /**
     * Next notification id. It is static, so it keeps counting across service instances within one
     * process and starts again at 0 after a process restart; each notification posted in a run
     * gets its own slot instead of replacing the previous one.
     */
    private static int status_code = 0;
    /**
     * Set afresh for every message in onMessageReceived, so no value carries over from one message
     * to the next.
     */
    private boolean isFromSDK = false;

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        /**
         * 將新的 FCM token 交給 AppsFlyer 做卸載追蹤。
         */
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), refreshedToken);
    }

    /**
     * @param remoteMessage FCM 推播的資料有分notification and data(json)兩部份。
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        System.out.println("-----onMessageReceived-----");
        GDDebug.debug(this, "-----onMessageReceived-----");

        Map<String, String> data = remoteMessage.getData();
        if (data != null) {
            /**
             * AppsFlyer uninstall tracking
             */
            if(remoteMessage.getData().containsKey("af-uinstall-tracking")){
                return;
            }

            String packagename = remoteMessage.getData().get("tag"); // tag
            // Reset before testing the tag, so a message without "tag", or with any other tag,
            // takes the broadcast path.
            isFromSDK = false;
            if (packagename != null) {
                if (packagename.equals(PUSH_TAG)) {
                    isFromSDK = true;
                }
            }
        } else {
            isFromSDK = false;
        }
        GDDebug.debug(this, "isFromSDK = " + isFromSDK);
            /*
             * 由 SDK 自己做推播功能(title 和 body)
             * */
        if (isFromSDK) {
            // Title and body come from the data payload, not from the notification payload. Either
            // may be null; sendNotification fills a missing title with the app label.
            sendNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("body")); // title and body
        } else {
            // 將RemoteMessage推播訊息廣播到本app其他的元件裡
            Intent intent = new Intent();
            intent.setAction(ACTION);
            // Limiting the broadcast to this package means only this app's receivers get it.
            // RemoteMessage is Parcelable, which lets the whole message travel as an extra.
            intent.setPackage(getPackageName());
            intent.putExtra("remoteMessage", remoteMessage);
            getApplicationContext().sendBroadcast(intent);
        }
    }

    /**
     * Resolves the app's launcher activity into a PendingIntent, which may stay null, then looks
     * up the app icon, fills a default title and picks the default notification sound. It posts
     * through a channel on Android 8.0 and later and through NotificationCompat below that.
     */
    public void sendNotification(String title, String messageBody) {
        GDDebug.debug(this, "GDFirebaseMessagingService:sendNotification()" + " title:" + title + " messageBody" + messageBody);

        PendingIntent pendingIntent = null;

        // get main Activity Name
        Intent startIntent = new Intent(Intent.ACTION_MAIN, null);
        startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        startIntent.setPackage(getPackageName());
        PackageManager manager = getPackageManager();
        List<ResolveInfo> newList = manager.queryIntentActivities(startIntent, 0);
        // Only the first launcher activity matched is used. With none, pendingIntent stays null
        // and the notification is posted without a tap action.
        ResolveInfo info = newList.isEmpty() ? null : newList.get(0);
        if (info != null) {
            String activityName = info.activityInfo.name;
            Intent intent = new Intent();
            intent.setClassName(getApplicationContext(), activityName);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // NEW_TASK is needed because the activity is started from a service context rather
            // than from an activity; SINGLE_TOP reuses the activity if it is already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Request code 0 is used for every notification, and FLAG_ONE_SHOT lets the
            // PendingIntent fire only once.
            pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT);
        }

        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo = null;
        int iconRsrc = 0;
        try {
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // If the package lookup fails, iconRsrc stays 0.
            iconRsrc = applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A null or empty title, for example from a message with only "body", falls back to the
        // application label as shown in the launcher.
        if (title == null || title.equals("")) {
            title = getApplicationInfo().loadLabel(getApplicationContext().getPackageManager()).toString();
        }
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        GDDebug.debug(this, "android.os.Build.VERSION.SDK_INT = " + android.os.Build.VERSION.SDK_INT);
        // 8.0
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String GDChannelId = "GDChannel_1";
            String GDChannelName = "Notification";
            try {
                // The channel class and the two channel methods are reached by reflection. Any
                // failure here or while posting is caught below and only printed; in that case no
                // notification appears and status_code is not advanced.
                Class notificationChannel = Class.forName("android.app.NotificationChannel");
                Object GDChannel = notificationChannel.getConstructor(String.class, CharSequence.class, int.class).newInstance(GDChannelId, GDChannelName, NotificationManager.IMPORTANCE_DEFAULT);
                Method createNotificationChannel = notificationManager.getClass().getMethod("createNotificationChannel", notificationChannel);
                createNotificationChannel.invoke(notificationManager, GDChannel);

                Notification.Builder notificationBuilder = new Notification.Builder(this);
                Method methodSetChannelID = notificationBuilder.getClass().getMethod("setChannelId", String.class);
                methodSetChannelID.invoke(notificationBuilder, GDChannelId);

                notificationBuilder.setContentTitle(title)
                        .setSmallIcon(iconRsrc)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(sound);
                if (null != pendingIntent) {
                    notificationBuilder.setContentIntent(pendingIntent);
                }
                notificationManager.notify(status_code, notificationBuilder.build());

                // The id advances only after a successful notify, so the next message gets a fresh
                // id; for example, the third notification of a process run uses id 2.
                status_code++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Below 8.0 no channel is needed, and the same fields are set through the
            // support-library builder.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setContentTitle(title)
                    .setSmallIcon(iconRsrc)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(sound);
            if (null != pendingIntent) {
                notificationBuilder.setContentIntent(pendingIntent);
            }
            notificationManager.notify(status_code, notificationBuilder.build());

            status_code++;
        }
    }

    /**
     * Returns true only when some running process both has foreground importance and has a process
     * name exactly equal to packageName, so a process with a suffixed name does not match. An
     * empty process list gives false.
     */
    public boolean isTopActivity(String packageName) {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
            System.out.println(" __process.processName:" + process.processName);
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
