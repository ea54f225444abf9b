/*
 * Covers several GDSDK entry points on a running game. It checks Facebook image sharing through
 * its listener code, LINE and WhatsApp sharing by the intents and toasts they produce, and the
 * debug flag. It also checks that back handling and lifecycle calls reach the plugin, and how
 * GDFirebaseMessagingService handles pushes and new tokens. The plugin's side is seen only through
 * log lines under the GDPluginStub tag, and the push side through Robolectric's notification and
 * broadcast records.
 */
package com.gd.sdk;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.appsflyer.AppsFlyerLib;
import com.gd.fcmpush.GDFirebaseMessagingService;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import host.AppTest;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GDShareTest extends AppTest {

    @Test
    public void facebookImageShareReportsThroughTheListener() {
        Activity game = loginSdk();
        GDSDK.valvivikNewRoleName(game, "r1", "Ann");
        int[] code = {0};
        // The listener receives 1 when the 4x4 bitmap share succeeds; the array lets the lambda
        // write a result the test can poll.
        GDSDK.valvivikFacebookShareImage(game, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), c -> code[0] = c);
        assertTrue(Host.run(() -> code[0] != 0, 5000));
        assertEquals(1, code[0]);

        code[0] = 0;
        // A null image reports -1 through the listener instead of throwing.
        GDSDK.valvivikFacebookShareImage(game, null, c -> code[0] = c);
        assertTrue(Host.run(() -> code[0] != 0, 5000));
        assertEquals("no image", -1, code[0]);
    }

    @Test
    public void lineAndWhatsAppShare() {
        Activity game = game();
        GDSDK.valvivikLineShare(game, "hi there");
        // The text is URL-encoded into the LINE message URL, so its space becomes "+".
        assertEquals("https://line.me/R/msg/text/?hi+there", shadowOf(game).getNextStartedActivity().getDataString());

        // With checkActivities(true), starting an intent that no activity resolves fails, so
        // WhatsApp counts as absent and a toast is shown instead.
        shadowOf(Host.app()).checkActivities(true);
        GDSDK.valvivikWhatsAppShare(game, "hi");
        assertEquals("WhatsApp is not installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void debugBackAndLifecycleReachTheSdkAndPlugin() {
        Activity game = startSdk();
        // The debug flag is kept in GDDebugSharedPreferences and reads false until valvivikDebug
        // sets it.
        assertFalse(new GDDebugSharedPreferences(game).isSDKDebug());
        GDSDK.valvivikDebug(game);
        assertTrue(new GDDebugSharedPreferences(game).isSDKDebug());
        // Returns false when no plugin screen is open, which leaves back handling to the game.
        assertFalse("nothing of the plugin open: back is the game's", GDSDK.onBackPressed());
        GDSDK.onStart(game);
        GDSDK.onResume(game);
        GDSDK.onPause(game);
        GDSDK.onStop(game);
        GDSDK.onDestroy(game);
        Host.run(() -> false, 100);
        // Each lifecycle call is forwarded to the plugin, which logs "ad <step> Activity", for
        // example "ad pause Activity".
        for (String step : new String[]{"start", "resume", "pause", "stop", "destroy"}) {
            assertTrue(step, ShadowLog.getLogsForTag("GDPluginStub").stream().anyMatch(log -> log.msg.equals("ad " + step + " Activity")));
        }
    }

    @Test
    public void pushMessagesAreShownOrBroadcast() {
        GDFirebaseMessagingService service = Robolectric.buildService(GDFirebaseMessagingService.class).create().get();
        Map<String, String> data = new HashMap<>();
        // A message tagged with PUSH_TAG is posted as a notification whose text is the body.
        data.put("tag", GDFirebaseMessagingService.PUSH_TAG);
        data.put("title", "Event");
        data.put("body", "Double rewards today");
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Double rewards today", shadowOf(shown).getContentText());

        // Any other tag is sent as a broadcast instead, with the app's own package set on the
        // intent.
        data.put("tag", "game");
        service.onMessageReceived(new RemoteMessage(data));
        Intent broadcast = shadowOf(Host.app()).getBroadcastIntents().get(0);
        assertEquals("com.gd.fcm.action", broadcast.getAction());
        assertEquals("only this app hears it", Host.app().getPackageName(), broadcast.getPackage());

        // A new FCM token is handed to AppsFlyer as its uninstall token.
        service.onNewToken("token-1");
        assertEquals("token-1", AppsFlyerLib.getInstance().getUninstallToken());
    }
}
