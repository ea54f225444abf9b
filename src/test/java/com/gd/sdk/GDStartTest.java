/*
 * Runs valvivikStart end to end against LoopbackServer: loading the bundled plugin, downloading a
 * plugin update, showing a notice, stopping on a forced package update, and retrying after a
 * server error. The start helper registers a listener that writes 1 on success and -1 on exit into
 * result, and each test polls that array with Host.run. Static LoopbackServer fields choose the
 * server's replies before start is called, and its hits map counts requests per path.
 */
package com.gd.sdk;

import android.app.Activity;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.gd.platform.app.GDApp;
import com.gd.sdk.listener.ValvivikStartListener;
import com.gd.sdk.plugin.GDPluginLoader;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.GDUtil;
import com.gd.sdk.util.ResLoader;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import host.AppTest;
import host.Host;
import host.LoopbackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GDStartTest extends AppTest {

    /**
     * Shared with the start listener: 0 while starting, 1 after onSuccess, -1 after onExit.
     */
    private final int[] result = {0};

    private Activity start() {
        Activity game = game();
        GDSDK.valvivikStart(game, false, new ValvivikStartListener() {
            @Override
            public void onSuccess() {
                result[0] = 1;
            }

            @Override
            public void onExit() {
                result[0] = -1;
            }
        });
        return game;
    }

    @Test
    public void startLoadsTheBundledPluginAndSucceeds() {
        Activity game = start();
        assertTrue(Host.run(() -> result[0] != 0, 20000));
        assertEquals(1, result[0]);
        assertTrue(GDApp.isInitialized());
        // The bundled plugin reports SDK version 1 and supplies the resource texts and package
        // name read next.
        assertEquals(1, GDLib.getInstance().getConfigSP(game).getSdkVersion());
        // the error texts come from the plugin's own resources
        assertEquals("OK", GDLib.getInstance().getResInfo(game).getGdOk());
        assertEquals("com.gd.platform", GDLib.getInstance().getResInfo(game).getPluginPackageName());
        // The first AppsFlyer event after a fresh start is gd_first_open.
        assertEquals("gd_first_open", AppsFlyerLib.getInstance().events.get(0)[0]);
        // A healthy start fetches the config exactly once.
        assertEquals(1, (int) LoopbackServer.hits.get("/gd/mobile/get/config"));
    }

    @Test
    public void startDownloadsAndUsesAPluginUpdate() throws Exception {
        LoopbackServer.pluginUpdateVersion = 2;
        // a longer file left by an earlier download
        Files.write(new File(Host.app().getExternalFilesDir(null), "gdmini.apk").toPath(), new byte[200_000]);
        Activity game = start();
        assertTrue(Host.run(() -> result[0] != 0, 20000));
        assertEquals(1, result[0]);
        assertEquals(1, (int) LoopbackServer.hits.get("/gd/plugin/gdmini.apk"));
        assertEquals(2, GDLib.getInstance().getConfigSP(game).getSdkVersion());
        String used = GDLib.getInstance().getConfigSP(game).getPluginParams();
        // The stored plugin params record the version code of the plugin that was actually loaded.
        assertTrue(used, used.contains("\"pluginVersionCode\":\"2\""));
        // the next start (a new process) keeps the downloaded update instead of the bundled plugin
        result[0] = 0;
        // Clearing these singletons by reflection mimics a fresh process, so the second start
        // loads the plugin from the start.
        setStatic(GDPluginLoader.class, "instance", null);
        setStatic(GDController.class, "instance", null);
        start();
        assertTrue(Host.run(() -> result[0] != 0, 20000));
        // The hit count stays at 1, so the second start reuses the downloaded file and fetches
        // nothing.
        assertEquals(1, (int) LoopbackServer.hits.get("/gd/plugin/gdmini.apk"));
        assertEquals(2, GDLib.getInstance().getConfigSP(game).getSdkVersion());
    }

    @Test
    public void theNoticeShowsBeforeTheStartEnds() {
        LoopbackServer.showNotice = 1;
        start();
        // With showNotice set, the start waits on the notice dialog and the listener is not called
        // yet.
        assertTrue(Host.run(() -> dialog() != null && dialog().isShowing(), 20000));
        assertEquals(0, result[0]);
        android.webkit.WebView notice = (android.webkit.WebView) ((android.view.ViewGroup) dialog().findViewById(
                ResLoader.getId(Host.app(), "gd_webview_layout", "id"))).getChildAt(0);
        assertEquals(LoopbackServer.URL + "/gd/notice.html", shadowOf(notice).getLastLoadedUrl());
        // Closing the notice lets the start go on to onSuccess.
        click(dialog(), "gd_header_close");
        assertTrue(Host.run(() -> result[0] != 0, 20000));
        assertEquals(1, result[0]);
    }

    @Test
    public void forcedPackageUpdateStopsAtThePrompt() {
        // A newest package version of 101 with forcing on makes the start stop at the update
        // prompt.
        LoopbackServer.newestPackageVersion = 101;
        LoopbackServer.forcePackageUpdate = true;
        Activity game = start();
        assertTrue(Host.run(() -> dialog() != null && dialog().isShowing(), 20000));
        assertEquals(ResLoader.getString(game, "gd_prompt_content"), text(dialog(), "gd_tip_message"));
        // The positive button opens the package page in a browser; the listener is never called,
        // so result stays 0.
        click(dialog(), "gd_tip_positive");
        Intent view = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(LoopbackServer.URL + "/gd/package.html", view.getDataString());
        assertEquals(0, result[0]);
    }

    @Test
    public void serverErrorShowsTheRetryTipAfterTwoTries() {
        LoopbackServer.gdDown = true;
        start();
        assertTrue(Host.run(() -> dialog() != null && dialog().isShowing(), 20000));
        // The config request is tried twice before the retry tip appears.
        assertEquals(2, (int) LoopbackServer.hits.get("/gd/mobile/get/config"));
        assertTrue("the failure is logged", Host.run(() -> LoopbackServer.hits.containsKey("/gd/errorlog/sdk"), 5000));
        // Clearing gdDown before the click lets the retried start succeed.
        LoopbackServer.gdDown = false;
        click(dialog(), "gd_tip_positive");
        assertTrue(Host.run(() -> result[0] != 0, 20000));
        assertEquals(1, result[0]);
    }
}
