/*
 * Checks the path and version rules the shell applies when it downloads, updates and deletes game
 * files, plus the splash dialog's bar and button rules, each after a normal launchGame. Download
 * and delete lists arrive as bracketed, comma-separated text, and every entry must land inside the
 * gkxx/h5 folder or be ignored. Results are read from the files themselves, the loopback server's
 * hits and the GAME_TAG log.
 */
package com.raldeto.ixx;

import android.content.Context;
import android.widget.ProgressBar;

import com.raldeto.util.CommonUtil;
import com.raldeto.util.UpdateUtil;

import java.io.File;
import java.nio.file.Files;

import layaair.game.Market.GameEngine;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import host.AppTest;
import host.Host;
import host.LoopbackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShellRulesTest extends AppTest {

    private static File h5() {
        return new File(Host.app().getFilesDir(), "gkxx/h5");
    }

    @Test
    public void startDownloadMapsPathsIntoTheGameFolderAndSkipsOthers() throws Exception {
        launchGame();
        // The two targets are deleted first, so their presence afterwards can only come from this
        // call.
        new File(h5(), "js/game.js").delete();
        new File(h5(), "index.html").delete();
        MainActivity main = Host.last(MainActivity.class);
        // Three entries: a versioned path, one that climbs out with .., and one under another
        // prefix; the second argument is the flag that, set to 1 below, starts the game once the
        // download ends.
        main.startDownload("[31443/js/game.js, 31443/../../evil.js, v9/index.html]", "0");
        assertTrue("version folder dropped", new File(h5(), "js/game.js").isFile());
        // v9/index.html lands at the folder root, so index.html is mapped to the root whatever its
        // prefix.
        assertTrue("index.html from the CDN root", new File(h5(), "index.html").isFile());
        // The traversal entry is never requested from the server at all.
        assertFalse(LoopbackServer.hits.keySet().stream().anyMatch(path -> path.contains("evil")));

        // Clearing the engine first makes its return the proof that the game started after the
        // download.
        GameEngine.running = null;
        main.startDownload("[31443/js/game.js]", String.valueOf(1));
        assertTrue("shown: the game starts after it", Host.run(() -> GameEngine.running != null, 10000));
    }

    @Test
    public void checkUpdateTakesNewerMustFilesNotYetDownloadedOnly() throws Exception {
        launchGame();
        // must: js/ and index.html; js/game.js newer than 31442, index.html already downloaded,
        // js/c.js not newer; res/bg.png is no must file
        CommonUtil.setVersionDatas(new JSONObject("{\"js/game.js\":31443,\"index.html\":31443,\"js/c.js\":31440,\"res/bg.png\":31443}"));
        ShadowLog.clear();
        // Both version arguments are 31442, so game.js at 31443 is newer and c.js at 31440 is not;
        // the last argument is the download record, one entry per line, whose 31443/index.html
        // line excludes index.html.
        UpdateUtil.checkUpdateSec(31442, 31442, "", "31443/index.html\n");
        // The chosen list is logged with its version prefix, so the only entry must be
        // 31443/js/game.js.
        assertTrue(ShadowLog.getLogsForTag(CommonUtil.GAME_TAG).stream()
                .anyMatch(log -> log.msg.equals("updateResList:[31443/js/game.js]")));
        assertTrue(Host.run(() -> ShadowLog.getLogsForTag(CommonUtil.GAME_TAG).stream()
                .anyMatch(log -> log.msg.equals("Download file is all done")), 10000));
    }

    @Test
    public void deleteResDeletesOnlyInsideTheGameFolder() throws Exception {
        MainActivity main = launchGame();
        File outside = new File(h5().getParentFile(), "keep.txt");
        Files.write(outside.toPath(), "x".getBytes());
        // ../keep.txt resolves to the folder's parent and must survive, while res/bg.png inside
        // the folder is deleted.
        main.deleteRes("[res/bg.png, ../keep.txt]");
        assertFalse(new File(h5(), "res/bg.png").exists());
        assertTrue(outside.exists());
    }

    @Test
    public void packageUpdateIsForcedByAnyOtherVersionName() throws Exception {
        MainActivity main = launchGame();
        CommonUtil.setInitDatas(new JSONObject("{\"other\":{\"forcePack\":{\"ver\":\"1.0.0\",\"url\":\"u\"}}}"));
        assertFalse(main.checkPackageUpdate());
        CommonUtil.setInitDatas(new JSONObject("{\"other\":{}}"));
        assertFalse(main.checkPackageUpdate());
        CommonUtil.setInitDatas(new JSONObject("{\"other\":{\"forcePack\":{\"ver\":\"0.9\",\"url\":\"u\"}}}"));
        assertTrue(main.checkPackageUpdate());
    }

    @Test
    public void theUpdateTipShowsAlsoWhenTheLoadingBarIsAlreadyThere() throws Exception {
        launchGame();
        Context context = MainActivity.mSplashDialog.getContext();
        android.view.View button = MainActivity.mSplashDialog.findViewById(context.getResources().getIdentifier("button", "id", context.getPackageName()));
        // During loading the update button stays invisible, yet showUpdateTip must still make it
        // visible.
        assertEquals(android.view.View.INVISIBLE, button.getVisibility());
        MainActivity.mSplashDialog.showUpdateTip("http://127.0.0.1:18080/package.html");
        assertTrue(Host.run(() -> button.getVisibility() == android.view.View.VISIBLE, 5000));
    }

    @Test
    public void splashBarShowsAndHidesAndItsPercentIsClamped() throws Exception {
        launchGame();
        Context context = MainActivity.mSplashDialog.getContext();
        ProgressBar bar = MainActivity.mSplashDialog.findViewById(context.getResources().getIdentifier("progress_bar", "id", context.getPackageName()));
        MainActivity.mSplashDialog.setBarVisibility(android.view.View.INVISIBLE);
        assertEquals(android.view.View.INVISIBLE, bar.getVisibility());
        MainActivity.mSplashDialog.setBarVisibility(android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, bar.getVisibility());
        // setPercent clamps its argument: -5 shows as 0 and 120 as 100.
        MainActivity.mSplashDialog.setPercent(-5);
        assertEquals(0, bar.getProgress());
        MainActivity.mSplashDialog.setPercent(120);
        assertEquals(100, bar.getProgress());
        // Reaching 100 while the engine is running closes the splash dialog.
        assertTrue("at 100 with the game running the splash closes", Host.run(() -> !MainActivity.mSplashDialog.isShowing(), 5000));
    }
}
