/*
 * Checks when GDFile.copyAsset overwrites the plugin file in GDFile.getDir with the bundled raw
 * resource. It always copies when the file is missing, and otherwise only when the temp copy made
 * by copyTempApk is newer than the existing file. The modification times are set by hand so the
 * files come in a known order.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import host.AppTest;
import host.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class GDFileTest extends AppTest {

    @Test
    public void copyAssetReplacesThePluginOnlyWithANewerBundledOne() throws Exception {
        Context context = Host.app();
        Resources res = context.getResources();
        File dest = new File(GDFile.getDir(context), "gdmini.apk");
        byte[] bundled = res.openRawResource(ResLoader.getRaw(context, "gdmini")).readAllBytes();

        GDFile.copyAsset(context, res, "gdmini.apk");
        assertArrayEquals("first run copies", bundled, Files.readAllBytes(dest.toPath()));

        Files.write(dest.toPath(), "downloaded".getBytes());
        // dest is stamped at 2,000,000 ms; a temp copy at 1,000,000 is older and changes nothing,
        // while one at 3,000,000 is newer and triggers the copy.
        dest.setLastModified(2_000_000L);
        GDFile.copyAsset(context, res, "gdmini.apk");
        assertEquals("no temp copy: kept", "downloaded", new String(Files.readAllBytes(dest.toPath())));

        // copyTempApk puts the bundled plugin in GDFile.getDirTemp, and that file's timestamp is
        // what copyAsset compares.
        GDFile.copyTempApk(context, res, "gdmini.apk");
        File temp = new File(GDFile.getDirTemp(context), "gdmini.apk");
        temp.setLastModified(1_000_000L);
        GDFile.copyAsset(context, res, "gdmini.apk");
        assertEquals("older temp copy: kept", "downloaded", new String(Files.readAllBytes(dest.toPath())));

        temp.setLastModified(3_000_000L);
        GDFile.copyAsset(context, res, "gdmini.apk");
        assertArrayEquals("newer temp copy: replaced", bundled, Files.readAllBytes(dest.toPath()));
    }
}
