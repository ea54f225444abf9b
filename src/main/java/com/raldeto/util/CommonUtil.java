/*
 * Keeps process-wide static state that the shell fills step by step: setParams and setLangs first,
 * then setInitDatas with the server's channel config, then setCdnUrl and setVersion. Once those
 * are set, the version, file-size and must-download URLs can be built. setVersionDatas,
 * setFileSizeDatas and mustLoadData then hold what those URLs return. Each getter has a fallback
 * for an unset source: "{}" for JSON text, null or "" for single values, 0 for sizes, and the
 * param.conf channelKey when the config has none. The package info comes from GKPlatform.context.
 */
package com.raldeto.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.gd.sdk.util.MD5;
import com.raldeto.ixx.GKPlatform;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shell's shared state: the params (asset param.conf) and language strings, the channel
 * config from the game server, and the CDN's version, file-size and must-download data. A URL
 * that cannot be made yet is the literal "".
 */
public class CommonUtil {

    public static final String GAME_TAG = "GKGame";
    public static String gamePath = "";
    public static int nativeType = 0;
    /** The must-download data of the CDN version, with nativePath and nativeType added. */
    public static JSONObject mustLoadData = null;
    /** The CDN version's files, path to the version that last changed it. */
    public static JSONObject versionDatas = null;

    /**
     * setParams replaces this map rather than merging into it, and the caller's map is kept by
     * reference; the same holds for langs.
     */
    private static Map<String, String> params = new HashMap<>();
    private static Map<String, String> langs = new HashMap<>();
    private static JSONObject initDatas = null;
    private static JSONObject fileSizeDatas = null;
    private static String cdnUrl = "";
    /**
     * The CDN version folder used by every versionFileUrl; it is 0 until setVersion runs.
     */
    private static int version = 0;
    private static int nativeVersion = 0;

    public static void setParams(Map<String, String> map) {
        params = map;
    }

    /**
     * A param of param.conf, or null.
     */
    public static String getValueByKey(String key) {
        return params.get(key);
    }

    public static void setLangs(Map<String, String> map) {
        langs = map;
    }

    public static String getLang(String key) {
        return langs.get(key);
    }

    public static String getApiUrl() {
        return getValueByKey("apiUrl");
    }

    /**
     * Whether this build has the channel SDK (hasSdk=1 in param.conf).
     */
    public static boolean hasSdk() {
        // equals is called on the literal, so a missing key (null) gives false instead of
        // throwing; only the exact text "1" gives true.
        return "1".equals(getValueByKey("hasSdk"));
    }

    public static String getOs() {
        return "android";
    }

    public static void setInitDatas(JSONObject jsonObject) {
        initDatas = jsonObject;
    }

    /**
     * The channel config as JSON, for the game's initData.
     */
    public static String getInitDatas() {
        return initDatas == null ? "{}" : initDatas.toString();
    }

    /**
     * The channel the config was loaded for (its channelKey), else the configured one.
     */
    public static String getChannelKey() {
        // optString returns the fallback when the config has no channelKey, so the param.conf
        // value covers both a missing config and a missing key.
        return initDatas == null ? getValueByKey("channelKey") : initDatas.optString("channelKey", getValueByKey("channelKey"));
    }

    public static String getLodingBgUrl() {
        // optString without a fallback gives "" for an absent key, the same as before the config
        // arrives.
        return initDatas == null ? "" : initDatas.optString("loadingBg");
    }

    public static JSONObject getOtherObj() {
        return initDatas == null ? null : initDatas.optJSONObject("other");
    }

    /**
     * Whether back goes to the channel's exit (useChannelExit 1 in the channel config).
     */
    public static boolean isUseChannelExit() {
        // optInt gives 0 for a missing or unreadable value, so only a value that reads as 1
        // enables the channel exit.
        return initDatas != null && initDatas.optInt("useChannelExit") == 1;
    }

    public static void setCdnUrl(String url) {
        cdnUrl = url;
    }

    public static String getCdnUrl() {
        return cdnUrl;
    }

    public static void setVersion(int value) {
        version = value;
    }

    public static int getVersion() {
        return version;
    }

    public static void setNativeVersion(int value) {
        nativeVersion = value;
    }

    /**
     * A file of the CDN version's folder, e.g. {cdn}/31443/fileSize.json; "" without a CDN.
     */
    private static String versionFileUrl(String name) {
        // Without a CDN address every derived URL is "".
        if (cdnUrl == null || cdnUrl.isEmpty()) {
            return "";
        }
        // For example, cdnUrl C and version 12 give C/12/fileSize.json.
        return String.format("%s/%d/%s", cdnUrl, version, name);
    }

    public static String getVersionUrl() {
        // The file is named after the version itself, so version 12 gives {cdn}/12/12.json.
        return versionFileUrl(version + ".json");
    }

    public static String getFileSizeUrl() {
        return versionFileUrl("fileSize.json");
    }

    public static String getMustDownDataUrl() {
        return versionFileUrl("mustDownload.json");
    }

    public static void setVersionDatas(JSONObject jsonObject) {
        versionDatas = jsonObject;
    }

    public static String getVersionDatas() {
        return versionDatas == null ? "{}" : versionDatas.toString();
    }

    public static void setFileSizeDatas(JSONObject jsonObject) {
        fileSizeDatas = jsonObject;
    }

    /**
     * The size in KB of a file of the version (path without the version folder); 0 when unknown.
     */
    public static double getFileSize(String path) {
        // optDouble falls back to 0 both for a path that is not listed and before the sizes are
        // loaded.
        return fileSizeDatas == null ? 0 : fileSizeDatas.optDouble(path, 0);
    }

    /**
     * The folders (path prefixes) whose files must be downloaded before the game starts.
     */
    public static JSONArray getMustDownDirs() {
        // Null both before mustLoadData is set and when it has no "dirs" array.
        return mustLoadData == null ? null : mustLoadData.optJSONArray("dirs");
    }

    /**
     * The CDN's URL authentication for a file path, e.g. "31443/js/game.js": with the channel's
     * cdnAuthKey, "?auth_key={expiry}-0-0-{md5(/{path}-{expiry}-0-0-{key})}", valid 30 minutes;
     * null without a key.
     */
    public static String getUrlAucStr(String path) {
        String key = initDatas == null ? "" : initDatas.optString("cdnAuthKey");
        if (key.isEmpty()) {
            return null;
        }
        // The expiry is in epoch seconds plus 1800, so a clock at 1700000000 s gives 1700001800.
        long expiry = System.currentTimeMillis() / 1000 + 1800;
        // The leading slash is added here, so path is passed without one; the signed string is
        // /{path}-{expiry}-0-0-{key}.
        return "?auth_key=" + expiry + "-0-0-" + MD5.getMD5("/" + path + "-" + expiry + "-0-0-" + key);
    }

    /**
     * Copies top-level entries only. Nested objects and arrays stay JSONObject and JSONArray
     * values rather than maps.
     */
    public static Map<String, Object> getMap4Json(JSONObject jsonObject) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, jsonObject.get(key));
        }
        return map;
    }

    /**
     * Requires GKPlatform.context to be set. The app always finds its own package, so
     * NameNotFoundException is rethrown as an unchecked error rather than handled.
     */
    private static PackageInfo packageInfo() {
        try {
            return GKPlatform.context.getPackageManager().getPackageInfo(GKPlatform.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVerName() {
        return packageInfo().versionName;
    }

    public static int getVerCode() {
        return packageInfo().versionCode;
    }

    /**
     * The game's start page, among the unpacked and downloaded files.
     */
    public static String getGameUrl() {
        return "file://" + gamePath + "/index.html";
    }
}
