/*
 * Exercises the shell's start-up path end to end. It unpacks the game from the OBB, or from assets
 * on failure, then fetches version data and newer files from the loopback CDN, records the version
 * in gk_version.conf and finally starts the engine. The tests share the h5 game folder under the
 * app's files directory, the loopback server's hit map and failing set, and the GAME_TAG log that
 * logged searches. A relaunch is simulated by clearing GameEngine.running and calling
 * Host.launchMain, then polling until the engine is set again.
 */
package com.raldeto.ixx;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.gd.sdk.activity.GdMediaPlayerActivity;
import com.raldeto.util.CommonUtil;
import com.raldeto.util.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import layaair.game.Market.GameEngine;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import host.AppTest;
import host.Host;
import host.LoopbackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ShellLaunchTest extends AppTest {

    /**
     * The unpacked game lives here; every file assertion in these tests is relative to it.
     */
    private static File h5() {
        return new File(Host.app().getFilesDir(), "gkxx/h5");
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /**
     * Matches GAME_TAG messages by substring, so any message containing the text counts.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag(CommonUtil.GAME_TAG).stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void firstLaunchUnpacksUpdatesAndStartsTheEngineLaterLaunchesSkipTheUnpack() throws Exception {
        MainActivity main = launchGame();
        assertTrue("from the OBB", new File(h5(), "res/bg.png").isFile());
        assertTrue("updated from the CDN", read(new File(h5(), "js/game.js")).contains("31443"));
        assertTrue(read(new File(h5(), "index.html")).contains("31443"));
        // The stale js/old.js is removed asynchronously, hence the poll.
        assertTrue("stale file deleted", Host.run(() -> !new File(h5(), "js/old.js").exists(), 5000));
        assertEquals("31443", FileUtil.readFile(main, "gk_version.conf").get("nativeVersion"));
        assertEquals(CommonUtil.getGameUrl(), GameEngine.running.getOption("gameUrl"));
        // The engine's view must be the activity's first content child, the very instance the
        // engine plugin returns.
        assertSame(GameEngine.running.game_plugin_get_view(), ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(Host.run(() -> logged("unRegReceiver"), 5000));

        // The relaunch first deletes an unpacked file: a repeated unpack would bring it back, so
        // its absence plus the missing unZipComplete log shows the unpack is skipped once done.
        new File(h5(), "res/bg.png").delete();
        GameEngine.running = null;
        ShadowLog.clear();
        Host.launchMain();
        assertTrue(Host.run(() -> GameEngine.running != null, 30000));
        assertFalse("no unpack", logged("unZipComplete"));
        assertFalse(new File(h5(), "res/bg.png").exists());
        // After the first launch the files are current, so the update check finds zero bytes to
        // fetch.
        assertTrue("nothing newer to download", logged("checkUpdate: file size =0"));
    }

    @Test
    public void aFailedUpdateStartsTheGameAndIsFetchedOnTheNextLaunch() throws Exception {
        // Only the newer game.js fails; the launch must still start the game with the old file.
        LoopbackServer.failing.add("/cdn/31443/js/game.js");
        MainActivity main = launchGame();
        assertFalse(read(new File(h5(), "js/game.js")).contains("31443"));
        // The recorded version stays at 31442 while a 31443 file is missing, which is what lets
        // the next launch fetch it.
        assertEquals("the old version stays", "31442", FileUtil.readFile(main, "gk_version.conf").get("nativeVersion"));

        LoopbackServer.failing.clear();
        GameEngine.running = null;
        Host.launchMain();
        assertTrue(Host.run(() -> GameEngine.running != null, 30000));
        assertTrue(read(new File(h5(), "js/game.js")).contains("31443"));
        assertEquals("31443", FileUtil.readFile(main, "gk_version.conf").get("nativeVersion"));
    }

    @Test
    public void withoutVersionDataTheGameStartsWithoutAnUpdate() throws Exception {
        // With the version data for 31443 unreachable, no file is updated and the game starts on
        // what the OBB gave.
        LoopbackServer.failing.add("/cdn/31443/31443.json");
        MainActivity main = launchGame();
        assertFalse(read(new File(h5(), "index.html")).contains("31443"));
        assertEquals("31442", FileUtil.readFile(main, "gk_version.conf").get("nativeVersion"));
    }

    @Test
    public void anUnzipErrorFallsBackToTheBundledGame() throws Exception {
        // Plain text at the expected OBB path makes the unzip fail.
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.raldeto.ixx/main.100.com.raldeto.ixx.obb");
        obb.getParentFile().mkdirs();
        Files.write(obb.toPath(), "not a zip".getBytes());
        Host.launchMain();
        assertTrue(Host.run(() -> GameEngine.running != null, 30000));
        assertTrue(logged("unZipError"));
        // After unZipError the game folder is filled from assets/h5 and the engine still starts.
        assertTrue("copied from assets/h5", new File(h5(), "res/bg.png").isFile());
    }

    @Test
    public void withoutTheObbTheRefusedDownloadIsLogged() {
        // No OBB is placed here, so its download is attempted and refused; the engine must stay
        // unset for a further second.
        MainActivity main = Host.launchMain();
        assertTrue(Host.run(() -> logged("downloadError: code:4019"), 10000));
        assertFalse(Host.run(() -> GameEngine.running != null, 1000));
        ShadowLog.clear();
        // onStop followed by onStart is enough to make the shell try that download again, which
        // the cleared log then shows.
        main.onStop();
        main.onStart();
        assertTrue("lang 3: the downloader is asked again", Host.run(() -> logged("downloadError: code:4019"), 10000));
    }

    @Test
    public void aForcedPackageUpdateStopsAtTheUpdateButton() throws Exception {
        // The server reports a package version name other than the installed one, which forces a
        // package update.
        LoopbackServer.packageVersionName = "1.0.1";
        Host.placeObb();
        MainActivity main = Host.launchMain();
        Context dialogContext = MainActivity.mSplashDialog.getContext();
        Button button = MainActivity.mSplashDialog.findViewById(dialogContext.getResources().getIdentifier("button", "id", dialogContext.getPackageName()));
        assertTrue(Host.run(() -> button.getVisibility() == View.VISIBLE, 20000));
        button.performClick();
        // Robolectric has no activity to open the update page, so the button ends in a toast with
        // the lang8 text.
        assertEquals("no browser here", CommonUtil.getLang("lang8"), ShadowToast.getTextOfLatestToast());
        // The forced update stops start-up before any version data is requested and before the
        // engine exists.
        assertNull("no version chain", LoopbackServer.hits.get("/cdn/31443/31443.json"));
        assertNull(GameEngine.running);
    }

    @Test
    public void withoutTheSdkAndWithEmptyUrlsTheEngineStartsStraightAway() throws Exception {
        Host.placeObb();
        // Launching with no intent and setting the params by hand leaves only apiUrl and hasSdk 0
        // to steer start-up.
        MainActivity main = Host.launch(MainActivity.class, null);
        main.initPlatform();
        Map<String, String> params = new HashMap<>();
        params.put("apiUrl", LoopbackServer.URL);
        params.put("hasSdk", "0");
        CommonUtil.setParams(params);
        assertTrue(Host.run(() -> GameEngine.running != null, 30000));
        // Only the channel list is fetched; no media player activity is started and no request
        // goes to the CDN.
        assertTrue(LoopbackServer.hits.containsKey("/client/publish/channel.json"));
        assertNull("no platform", Host.last(GdMediaPlayerActivity.class));
        assertFalse("no CDN", LoopbackServer.hits.keySet().stream().anyMatch(path -> path.startsWith("/cdn")));
    }
}
