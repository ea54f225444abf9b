/*
 * Merges the entry lists of several zip files into one map keyed by name, each name pointing at
 * the file that last supplied it. The constructor loads the first file, and addPatchFile layers
 * further ones on top. Reads then open the entry in whichever file won. Each ZipFile stays open,
 * referenced from its entries.
 */
package com.sybevio.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The entries of the expansion zip files, main first and then patches: an entry in a later file
 * replaces the one of the same name in an earlier file.
 */
public class ZipResourceFile {

    public static final class ZipEntryRO {
        public final String mFileName;
        private final ZipFile mZipFile;

        ZipEntryRO(String fileName, ZipFile zipFile) {
            mFileName = fileName;
            mZipFile = zipFile;
        }
    }

    /**
     * LinkedHashMap keeps a name at the position where it first appeared even when a patch
     * replaces it: with main a, b and patch b, c, the order is a, b (from the patch), c.
     */
    private final Map<String, ZipEntryRO> mEntries = new LinkedHashMap<>();

    public ZipResourceFile(String zipFileName) throws IOException {
        addPatchFile(zipFileName);
    }

    void addPatchFile(String zipFileName) throws IOException {
        ZipFile zipFile = new ZipFile(zipFileName);
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            String name = entries.nextElement().getName();
            mEntries.put(name, new ZipEntryRO(name, zipFile));
        }
    }

    public ZipEntryRO[] getAllEntries() {
        return mEntries.values().toArray(new ZipEntryRO[0]);
    }

    /**
     * The entry's content, or null when there is no such entry.
     */
    public InputStream getInputStream(String assetPath) throws IOException {
        ZipEntryRO entry = mEntries.get(assetPath);
        return entry == null ? null : entry.mZipFile.getInputStream(entry.mZipFile.getEntry(assetPath));
    }
}
