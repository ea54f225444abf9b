/*
 * Decides which resource files to download or delete by comparing version manifests, which are
 * JSON objects mapping a file key to the version number that holds it. checkUpdate fetches the
 * target version's manifest once and caches it in CommonUtil.versionDatas. checkUpdateSec then
 * queues must-download files newer than the native version that are not yet present. When the
 * native version is older, its own manifest is fetched too, and files it lists that the new one no
 * longer keeps are handed to GKPlatform for deletion. Each request runs on a new thread and
 * replies through an HttpListener callback.
 */
package com.raldeto.util;

import android.util.Log;

import com.raldeto.ixx.GKPlatform;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUtil {
    public static ArrayList<String> soundAndDbList = new ArrayList<>();

    /**
     * downloadContent and mustDownloadContent are searched for "version/key" substrings to tell
     * which files are already on the device. The manifest is cached only after a reply parses, so
     * a failed request is retried on the next call.
     */
    public static void checkUpdate(final int nativeVersion, final int version, final String downloadContent, final String mustDownloadContent) {
        Log.i(CommonUtil.GAME_TAG, String.format("checkUpdate: nativeVersion=%d version=%d", nativeVersion, version));
        if (CommonUtil.versionDatas != null) {
            checkUpdateSec(nativeVersion, version, downloadContent, mustDownloadContent);
        } else {
            requestVersionData(version, new HttpUtil.HttpListener() {
                        public void onListener(String message) {
                            try {
                                JSONObject jsonObject = new JSONObject(message);
                                CommonUtil.setVersionDatas(jsonObject);
                            } catch (JSONException | NullPointerException e) {
                                // A failed or malformed reply: no update check, the engine starts
                                // with the files in place.
                                Log.i(CommonUtil.GAME_TAG, "no version data: " + e);
                                GKPlatform.context.runOnUiThread(new Runnable() {
                                    public void run() {
                                        GKPlatform.context.initEngine();
                                    }
                                });
                                return;
                            }
                            checkUpdateSec(nativeVersion, version, downloadContent, mustDownloadContent);
                        }
                    }
            );
        }
    }

    /**
     * Requires CommonUtil.versionDatas to be set, as checkUpdate ensures before calling this.
     */
    public static void checkUpdateSec(final int nativeVersion, final int version, final String downloadContent, final String mustDownloadContent) {
        final ArrayList<String> allResList = new ArrayList<>();
        ArrayList<String> updateResList = new ArrayList<>();
        final ArrayList<String> otherResList = new ArrayList<>();
        JSONObject jsonObject = CommonUtil.versionDatas;
        try {
            Iterator<String> iterator = jsonObject.keys();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                int value = jsonObject.getInt(key);
                // Example: key "ui/a.png" with value 12 gives "12/ui/a.png", the form matched
                // against the content strings.
                String filePath = String.format("%d/%s", value, key);
                boolean isMust = checkIsMust(key);
                // Every must key goes into allResList. It is queued for download only when its
                // version is newer than nativeVersion and its versioned path is absent from
                // mustDownloadContent. An optional file is remembered only if it is already in
                // downloadContent.
                if (isMust) {
                    allResList.add(key);
                    if (value > nativeVersion) {
                        if (isMust && mustDownloadContent.indexOf(filePath) < 0) {
                            updateResList.add(filePath);
                        }
                    }
                } else {
                    if (downloadContent.indexOf(filePath) > -1) {
                        otherResList.add(filePath);
                    }
                }
            }
            Log.i(CommonUtil.GAME_TAG, String.format("checkUpdate: file size =%d", updateResList.size()));
            // The list is passed on even when it is empty.
            GKPlatform.updateResList(updateResList, "1");
        } catch (JSONException e) {
            Log.i(CommonUtil.GAME_TAG, e.getMessage());
        }
        // The old manifest is needed only when upgrading. Its callback runs on the request thread
        // after this method has returned, reading the two lists filled above.
        if (nativeVersion < version) {
            requestVersionData(nativeVersion, new HttpUtil.HttpListener() {
                        public void onListener(String message) {
                            Log.i(CommonUtil.GAME_TAG, String.format("Native version %d data:%s", nativeVersion, message));
                            if (message != null) {
                                ArrayList<String> deleteResList = new ArrayList<>();
                                try {
                                    JSONObject jsonObject = new JSONObject(message);
                                    Iterator<String> iterator = jsonObject.keys();
                                    String key;
                                    while (iterator.hasNext()) {
                                        key = iterator.next();
                                        int value = jsonObject.getInt(key);
                                        String filePath = String.format("%d/%s", value, key);
                                        boolean isMust = checkIsMust(key);
                                        if (isMust) {
                                            // A must key is deleted when the new manifest no
                                            // longer has it at all; a version change alone never
                                            // deletes it.
                                            if (!allResList.contains(key)) {
                                                Log.i(CommonUtil.GAME_TAG, "ixx del key: " + key);
                                                deleteResList.add(key);
                                            }
                                        } else {
                                            // A downloaded optional file is deleted unless the
                                            // same version is in otherResList. Example: old
                                            // "3/x.mp3" was downloaded but the new manifest has
                                            // "5/x.mp3", so key "x.mp3" is deleted.
                                            if (!otherResList.contains(filePath)) {
                                                if (downloadContent.indexOf(filePath) > -1) {
                                                    Log.i(CommonUtil.GAME_TAG, "ixx del other key: " + filePath);
                                                    deleteResList.add(key);
                                                }
                                            }
                                        }
                                    }
                                    // The keys are sent as one string in ArrayList form, e.g.
                                    // "[a.png, b.png]".
                                    GKPlatform.deleteResList(deleteResList.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * Queues, with the flag "0", every file in the given manifest whose versioned path is absent
     * from downloadContent. Nothing is sent when all files are present or when a JSON error stops
     * the scan.
     */
    public static void checkFreeUpdate(String downloadContent, JSONObject jsonObject) {
        Iterator<String> iterator = jsonObject.keys();
        try {
            String key;
            ArrayList<String> updateResList = new ArrayList<>();
            while (iterator.hasNext()) {
                key = iterator.next();
                int value = jsonObject.getInt(key);
                String filePath = String.format("%d/%s", value, key);
                if (downloadContent.indexOf(filePath) < 0) {
                    updateResList.add(filePath);
                }
            }
            if (updateResList.size() > 0) {
                GKPlatform.updateResList(updateResList, "0");
            }
        } catch (JSONException e) {
            Log.i(CommonUtil.GAME_TAG, e.getMessage());
        }
    }

    /**
     * The match is by substring, so a listed dir anywhere in the key counts; e.g. "sound" matches
     * "res/sound/x.mp3". With no must-list, every key is optional.
     */
    public static boolean checkIsMust(String path) throws JSONException {
        JSONArray mustJson = CommonUtil.getMustDownDirs();
        if (mustJson != null) {
            for (int i = 0; i < mustJson.length(); i++) {
                String dir = (String) mustJson.get(i);
                if (path.indexOf(dir) > -1) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void requestVersionData(final int version, final HttpUtil.HttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For version 12 this requests "<cdn>/12/12.json".
                String versionCdnUrl = String.format("%s/%d/%d.json", CommonUtil.getCdnUrl(), version, version);
                HttpUtil.reqHttp(versionCdnUrl, listener);
            }
        }).start();
    }
}
