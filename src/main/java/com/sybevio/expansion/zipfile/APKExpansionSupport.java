/*
 * Locates the main and patch expansion files of the running package and opens them as one merged
 * zip. getAPKExpansionFiles builds each expected file name from its kind, version and package, and
 * keeps those that exist. getAPKExpansionZipFile opens the first file as the base and layers the
 * rest on top as patches.
 */
package com.sybevio.expansion.zipfile;

import android.content.Context;

import com.sybevio.obb.ObbFileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the app's expansion files, main.{version}.{package}.obb and patch.{version}.{package}.obb,
 * in the OBB folder on external storage.
 */
public class APKExpansionSupport {

    /**
     * The paths of the main and patch files that exist, main first; a version of 0 or less is
     * not looked for. Empty when external storage is not writable.
     */
    public static String[] getAPKExpansionFiles(Context context, int mainVersion, int patchVersion) {
        List<String> files = new ArrayList<>();
        // When this check fails nothing is looked up, even if the files are present.
        if (ObbFileUtil.isExternalStorageWritable()) {
            String packageName = context.getPackageName();
            File root = new File(ObbFileUtil.getObbFilePath(packageName));
            // Main is added before patch, so when both exist the main file is index 0 and becomes
            // the zip's base.
            addIfExists(files, new File(root, ObbFileUtil.getObbFileName("main", mainVersion, packageName)), mainVersion);
            addIfExists(files, new File(root, ObbFileUtil.getObbFileName("patch", patchVersion, packageName)), patchVersion);
        }
        return files.toArray(new String[0]);
    }

    private static void addIfExists(List<String> files, File file, int version) {
        // Passing 0 skips a kind: versions (3, 0) look only for the main file.
        if (version > 0 && file.isFile()) {
            files.add(file.getPath());
        }
    }

    /**
     * The expansion files read as one zip, or null when there is none.
     */
    public static ZipResourceFile getAPKExpansionZipFile(Context context, int mainVersion, int patchVersion) throws IOException {
        String[] files = getAPKExpansionFiles(context, mainVersion, patchVersion);
        if (files.length == 0) {
            return null;
        }
        // The first file opens the zip; with only a patch present, that patch becomes the base.
        ZipResourceFile zipResourceFile = new ZipResourceFile(files[0]);
        for (int i = 1; i < files.length; i++) {
            zipResourceFile.addPatchFile(files[i]);
        }
        return zipResourceFile;
    }
}
