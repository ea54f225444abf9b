/*
 * Reads and writes small UTF-8 files in the app's private files folder, copies asset trees to
 * disk, and passes OBB work to ObbManager. Failures are logged or turned into empty results
 * instead of being thrown, so callers get "" or an empty map for a missing file. copy is the
 * shared byte pump, also used by HttpUtil.
 */
package com.raldeto.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.sybevio.obb.ObbManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The shell's files: key=value and text files in the app's files folder, the bundled game in
 * assets, and the OBB expansion file through ObbManager.
 */
public class FileUtil {

    /**
     * The text of a file in the files folder, or "" when there is none.
     */
    public static String readFileContent(Context context, String fileName) {
        // A missing file makes openFileInput throw FileNotFoundException, an IOException, which
        // the catch turns into "".
        try (InputStream in = context.openFileInput(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * The key=value lines of a file in the files folder; empty when there is none.
     */
    public static Map<String, String> readFile(Context context, String fileName) {
        Map<String, String> map = new HashMap<>();
        // Lines are split on \n only, and trim removes a trailing \r. Lines without '=', or
        // starting with it (eq 0), are skipped, and a later duplicate key overwrites an earlier
        // one. For example, "a = b=c" gives key "a" with value "b=c".
        for (String line : readFileContent(context, fileName).split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        return map;
    }

    /**
     * mode is Context.MODE_PRIVATE (0, replace) or MODE_APPEND.
     */
    public static void writeFile(Context context, String fileName, String content, int mode) {
        // A write failure is only logged; the caller gets no sign of it.
        try (OutputStream out = context.openFileOutput(fileName, mode)) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            Log.e(CommonUtil.GAME_TAG, "writeFile " + fileName, e);
        }
    }

    /**
     * Copies the asset folder, with its sub-folders, to outputPath.
     */
    public static void copyAssets(Context context, String assetPath, String outputPath) {
        AssetManager assets = context.getAssets();
        try {
            // AssetManager.list gives no entries for a file, so an empty listing is taken as a
            // file and copied. An empty folder takes the same path, and its failed open is logged.
            String[] names = assets.list(assetPath);
            if (names == null || names.length == 0) {
                File file = new File(outputPath);
                // Parent folders are created first because FileOutputStream does not create them.
                file.getParentFile().mkdirs();
                try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(file)) {
                    copy(in, out);
                }
                return;
            }
            // Both paths grow together: "game" to "out" reaches "game/js/x.js", which is copied to
            // "out/js/x.js".
            for (String name : names) {
                copyAssets(context, assetPath + "/" + name, outputPath + "/" + name);
            }
        } catch (IOException e) {
            Log.e(CommonUtil.GAME_TAG, "copyAssets " + assetPath, e);
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1. It closes neither stream, so the caller
        // owns both.
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    public static void unpackObb(Activity activity, String outputPath, int verCode) {
        // verCode is passed for both version arguments of ObbManager.unZipObbFiles.
        ObbManager.unZipObbFiles(activity, verCode, verCode, outputPath);
    }

    public static void downloadObb(Activity activity) {
        ObbManager.downloadObbFile(activity);
    }
}
