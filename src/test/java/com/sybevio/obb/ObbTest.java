/*
 * Tests the OBB expansion flow against real zip files written into the app's OBB folder. It covers
 * ObbManager finding, counting and unzipping their entries into a target folder, refusing an entry
 * that leaves that folder, patch entries taking over main ones, and downloader states forwarded to
 * the listener. Each test builds files with obb() and registers a recording listener with
 * listen(). It then drives the app through Host.run until an awaited event appears or the timeout
 * passes, and asserts on the events list, whose order is the order of the callbacks.
 */
package com.sybevio.obb;

import android.app.Activity;
import android.os.Looper;

import com.sybevio.expansion.zipfile.APKExpansionSupport;
import com.sybevio.expansion.zipfile.ZipResourceFile;
import com.sybevio.obb.download.ObbDownload;
import com.sybevio.obb.download.ObbDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import host.AppTest;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ObbTest extends AppTest {

    /**
     * Listener calls recorded in arrival order, one string each; it belongs to the test instance,
     * so each test starts empty and clears it between phases.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * The expansion file of versionCode 100 in the OBB folder, with entries {name, content}; a
     * name ending in / is a folder.
     */
    private static File obb(String prefix, String... entries) throws Exception {
        // Path and name come from ObbFileUtil for the same package and versionCode 100 the tests
        // pass to ObbManager; the stream truncates an earlier file of that prefix, so a later call
        // replaces it.
        File file = new File(ObbFileUtil.getObbFilePath("com.raldeto.ixx"), ObbFileUtil.getObbFileName(prefix, 100, "com.raldeto.ixx"));
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // Entries are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on
            // the last name; a folder entry gets the empty content of its pair.
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes());
                zip.closeEntry();
            }
        }
        return file;
    }

    private void listen() {
        ObbManager.setListener(new ObbListener() {
            @Override
            public void unZipIng(int index, int total) {
                // The suffix marks a call that did not arrive on the main looper, so expected
                // strings without it also prove the progress calls reach the main thread.
                events.add(index + "/" + total + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
            }

            @Override
            public void unZipComplete() {
                events.add("complete");
            }

            @Override
            public void unZipError(String msg) {
                events.add("error");
            }

            @Override
            public void downloadError(int code, String msg) {
                events.add("download error " + code);
            }

            @Override
            public void downloadProgress(long total, long current, String speed) {
                events.add("progress");
            }

            @Override
            public void downloadComplete() {
                events.add("downloaded");
            }
        });
    }

    @Test
    public void findsAndUnzipsTheExpansionFile() throws Exception {
        Activity activity = game();
        assertFalse(ObbManager.isObbFilesExits(activity, 100, 100));
        obb("main", "index.html", "<html>", "img/", "", "js/game.js", "run()");
        assertTrue(ObbManager.isObbFilesExits(activity, 100, 100));
        // Three entries but two files: the count skips the img/ folder entry, while the progress
        // below counts all three.
        assertEquals("files only", 2, ObbManager.getTotalFileNumber(activity, 100, 100));

        listen();
        File out = new File(activity.getFilesDir(), "gkxx/h5");
        ObbManager.unZipObbFiles(activity, 100, 100, out.getPath());
        // Host.run pumps the main looper for up to 5 s so queued callbacks get delivered; false
        // means no complete event arrived in time.
        assertTrue(Host.run(() -> events.contains("complete"), 5000));
        assertEquals(List.of("1/3", "2/3", "3/3", "complete"), events);
        assertEquals("run()", new String(Files.readAllBytes(new File(out, "js/game.js").toPath())));
        assertEquals("<html>", new String(Files.readAllBytes(new File(out, "index.html").toPath())));
    }

    @Test
    public void anEntryOutsideTheFolderOrNoFileIsAnError() throws Exception {
        Activity activity = game();
        listen();
        File out = new File(activity.getFilesDir(), "gkxx/h5");
        // No expansion file exists yet, so this unzip must report an error instead of completing.
        ObbManager.unZipObbFiles(activity, 100, 100, out.getPath());
        assertTrue(Host.run(() -> events.contains("error"), 5000));

        events.clear();
        // The entry resolves to gkxx/escape.txt, one level above the target gkxx/h5, which the
        // last assertion checks was never written.
        obb("main", "../escape.txt", "x");
        ObbManager.unZipObbFiles(activity, 100, 100, out.getPath());
        assertTrue(Host.run(() -> events.contains("error"), 5000));
        assertFalse(events.contains("complete"));
        assertFalse(new File(out.getParentFile(), "escape.txt").exists());
    }

    @Test
    public void patchEntriesReplaceMainOnes() throws Exception {
        ZipResourceFile zip = new ZipResourceFile(obb("main", "a.txt", "main", "b.txt", "b").getPath());
        assertEquals(2, zip.getAllEntries().length);
        assertEquals("main", new String(zip.getInputStream("a.txt").readAllBytes()));
        obb("patch", "a.txt", "patch");
        // The patch file shares versionCode 100; the merged view keeps b.txt from main and takes
        // a.txt from patch, so the count stays 2.
        zip = APKExpansionSupport.getAPKExpansionZipFile(game(), 100, 100);
        assertEquals(2, zip.getAllEntries().length);
        assertEquals("patch", new String(zip.getInputStream("a.txt").readAllBytes()));
    }

    @Test
    public void withoutTheFileTheDownloadIsRefused() {
        Activity activity = game();
        listen();
        ObbManager.downloadObbFile(activity);
        assertTrue(Host.run(() -> events.contains("download error " + ObbDownloadListener.ERROR_CODE), 5000));

        events.clear();
        // Stopping and starting again repeats the refusal: exactly one new event, carrying code
        // 4019.
        ObbManager.onStop();
        ObbManager.onStart();
        assertTrue("reconnected", Host.run(() -> !events.isEmpty(), 5000));
        assertEquals(List.of("download error 4019"), events);
    }

    @Test
    public void downloaderStatesReachTheListener() throws Exception {
        Activity activity = game();
        obb("main", "a.txt", "a");
        listen();
        ObbManager.downloadObbFile(activity);
        // The condition never holds, so this only runs the looper for 100 ms to let any report
        // arrive.
        Host.run(() -> false, 100);
        assertTrue("no download needed: nothing reported", events.isEmpty());
        for (int state : new int[]{1, 2, 3, 4, 7, 12}) {
            ObbDownload.getInstance().onDownloadStateChanged(state);
        }
        assertTrue(events.isEmpty());
        // Each of these eight states reports one download error with code 4019, in the order sent.
        for (int state : new int[]{8, 9, 14, 17, 15, 16, 18, 19}) {
            ObbDownload.getInstance().onDownloadStateChanged(state);
        }
        assertEquals(8, events.size());
        assertTrue(events.stream().allMatch(e -> e.equals("download error 4019")));
        // State 5 alone yields the completion event, appended after the eight errors at index 8.
        ObbDownload.getInstance().onDownloadStateChanged(5);
        assertEquals("downloaded", events.get(8));
    }
}
