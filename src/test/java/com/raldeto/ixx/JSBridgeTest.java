/*
 * Drives the game-facing JSBridge entry points inside a launched game and checks both their native
 * effect and the script calls sent back to the engine. Each test starts from launchGame, so the
 * splash dialog, the engine and the loopback server already exist. The splash test reads views
 * from MainActivity.mSplashDialog through splashView. The others poll js for the expected script,
 * or inspect the game files and the loopback server's hit counts. Host.run with a condition that
 * never holds serves as a plain wait, so queued work can finish before the checks.
 */
package com.raldeto.ixx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldeto.util.FileUtil;

import layaair.game.Market.GameEngine;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import host.AppTest;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JSBridgeTest extends AppTest {

    /**
     * Resolves the id by name at run time from the dialog's own context, so no generated R class
     * is needed; an id missing from the splash layout gives 0 and so no view.
     */
    private static View splashView(String id) {
        Context context = MainActivity.mSplashDialog.getContext();
        return MainActivity.mSplashDialog.findViewById(context.getResources().getIdentifier(id, "id", context.getPackageName()));
    }

    /**
     * The 100 ms wait sits between the setter calls and the view checks, so the checks see what
     * those calls have applied by then.
     */
    @Test
    public void splashCallsFromTheGame() throws Exception {
        launchGame();
        JSBridge.setFontColor("#ff0000");
        JSBridge.bgColor("#00ff00");
        JSBridge.setTips(new JSONArray("[\"tip\"]"));
        JSBridge.loading(99.9);
        JSBridge.showTextInfo(false);
        Host.run(() -> false, 100);
        assertEquals(Color.RED, ((TextView) splashView("tipsView")).getCurrentTextColor());
        assertEquals(Color.GREEN, ((ColorDrawable) splashView("splash_laya_layout").getBackground()).getColor());
        // loading(99.9) leaves the bar at 99, so the fraction is dropped rather than rounded up to
        // 100.
        assertEquals(99, ((ProgressBar) splashView("progress_bar")).getProgress());
        assertEquals(View.INVISIBLE, splashView("tipsView").getVisibility());

        JSBridge.hideSplash();
        // The dialog must close within five seconds of hideSplash, and only then is the
        // back-handler script expected.
        assertTrue(Host.run(() -> !MainActivity.mSplashDialog.isShowing(), 5000));
        assertTrue("the channel exits the game", js("JSBridge.reConPressFunc()"));

        JSBridge.reloadGame();
        assertTrue(js("ReloadGame.reload()"));
    }

    /**
     * configIsInit pushes resource data, channel, OS and config list to ResDataBridge; each
     * expected script is given only by its opening text, so arguments past that prefix are not
     * checked.
     */
    @Test
    public void configAndPlatformCallsFromTheGame() throws Exception {
        launchGame();
        JSBridge.configIsInit();
        assertTrue(js("ResDataBridge.setResData('{\"index.html\":31443"));
        assertTrue(js("ResDataBridge.channel('ixx_gp')"));
        assertTrue(js("ResDataBridge.os('android')"));
        assertTrue(js("ResDataBridge.mustLoadConfig('{\"dirs\""));
        JSBridge.callPlatform("initData", null);
        // initData is answered asynchronously, hence the poll; printLog has no checked result.
        assertTrue(Host.run(() -> js("JSBridge.initData({\"channelKey\":\"ixx_gp\""), 5000));
        JSBridge.callPlatform("printLog", "hello");
    }

    @Test
    public void freeUpdateDownloadsAndReportsTheFiles() throws Exception {
        MainActivity main = launchGame();
        // The payload is a JSON string whose content is itself a JSON object mapping res/bg.png to
        // version 31443; the download record then holds it as 31443/res/bg.png.
        String cache = "\"{\\\"res/bg.png\\\":31443}\"";
        JSBridge.callPlatform("cacheResource", cache);
        assertTrue(Host.run(() -> FileUtil.readFileContent(main, "gk_download.conf").contains("31443/res/bg.png"), 10000));
        JSBridge.callPlatform("cacheResource", cache);
        Host.run(() -> false, 500);
        // The loopback server saw exactly one request for that file, so the second cacheResource
        // with the same map is skipped.
        assertEquals("already downloaded", 1, (int) host.LoopbackServer.hits.get("/cdn/31443/res/bg.png"));
        JSBridge.callPlatform("loadDownloadContent", null);
        assertTrue(Host.run(() -> js("JSBridge.loadDownloadContent(\"downloadContent:31443/res/bg.png;\")"), 5000));
        // The list is in bracketed, comma-separated form without quotes, not JSON; the named file
        // must be gone from the gkxx/h5 folder.
        JSBridge.callPlatform("deleteResList", "[res/bg.png]");
        assertFalse(new java.io.File(main.getFilesDir(), "gkxx/h5/res/bg.png").exists());
    }

    /**
     * Order matters: the first onPause comes before login and must leave the engine running, while
     * the one after a login result pauses it.
     */
    @Test
    public void backKeyPauseAndResume() throws Exception {
        MainActivity main = launchGame();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Host.run(() -> js("JSBridge.exitGame()"), 5000));
        assertTrue(js("JSBridge.reConPressFunc()"));

        main.onPause();
        assertFalse("before the login the engine keeps running", GameEngine.running.isPaused());
        JSBridge.callPlatform("login", null);
        assertTrue(Host.run(() -> js("JSBridge.loginResult("), 20000));
        main.onPause();
        assertTrue(GameEngine.running.isPaused());
        main.onResume();
        assertFalse(GameEngine.running.isPaused());
        Host.run(() -> false, 100);
        // The plugin stub's log shows the pause travelled down the SDK chain; the wait above gives
        // it time to arrive.
        assertTrue("through U8, the pool channel and the GD SDK to the plugin", org.robolectric.shadows.ShadowLog
                .getLogsForTag("GDPluginStub").stream().anyMatch(log -> log.msg.equals("ad pause MainActivity")));
        assertTrue(js("JSBridge.visibilityChange(false)"));
        assertTrue(js("JSBridge.visibilityChange(true)"));
    }

    /**
     * The connectivity service is Robolectric's shadow, and the receiver is called directly rather
     * than through a real broadcast.
     */
    @Test
    public void aLostNetworkAsksToReloadOrExit() throws Exception {
        MainActivity main = launchGame();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetWorkBroadcastReceiver receiver = new NetWorkBroadcastReceiver();
        receiver.onReceive(main, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("online: no dialog", null, ShadowAlertDialog.getLatestAlertDialog());

        android.net.NetworkInfo active = cm.getActiveNetworkInfo();
        // Both the network list and the active network are cleared, so the receiver sees no
        // connection at all.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
        receiver.onReceive(main, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run(() -> false, 100);
        // Pressing the positive button while still offline makes the receiver ask again with a new
        // dialog instead of reloading.
        assertTrue("offline: asked again", ShadowAlertDialog.getLatestAlertDialog() != dialog);

        // Restoring the saved NetworkInfo before the second click turns the same button into a
        // reload.
        shadowOf(cm).setActiveNetworkInfo(active);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("online again: reload", Host.run(() -> js("ReloadGame.reload()"), 5000));
    }
}
