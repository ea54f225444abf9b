/*
 * Resolves device- and publisher-dependent settings for the GD SDK. The publisher index stored in
 * the config preferences picks a row of URL_TYPES and a row of LOGOS, and setUrlType and setLogo
 * write the chosen hosts and logo names into GDConstants' static fields. Until they run, those
 * fields keep whatever values they held before. The language helpers read the same preferences,
 * and the remaining methods report device facts (machine id, network kind, apk info) or turn
 * objects into JSON for plugin intents.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.gd.sdk.GDLib;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class GDUtil {

    /**
     * Per GD url type (GDConfigSharedPreferences.getGDUrlType): the data, activity and log hosts,
     * and the landscape and portrait logo names of that publisher.
     */
    private static final String[][] URL_TYPES = {
            {GDConstants.GD_XMDATA, GDConstants.GD_XM_ACTIVITY, GDConstants.GD_XMLOG},
            {GDConstants.GD_XMDATA_ORIGINMOOD, GDConstants.GD_XM_ACTIVITY_ORIGINMOOD, GDConstants.GD_XMLOG_ORIGINMOOD},
            {GDConstants.GD_XMDATA_POSEIDON, GDConstants.GD_XM_ACTIVITY_POSEIDON, GDConstants.GD_XMLOG_POSEIDON},
            {GDConstants.GD_XMDATA_LUDOOGAMES, GDConstants.GD_XM_ACTIVITY_LUDOOGAMES, GDConstants.GD_XMLOG_LUDOOGAMES},
            {GDConstants.GD_XMDATA_MADNEST, GDConstants.GD_XM_ACTIVITY_MADNEST, GDConstants.GD_XMLOG_MADNEST},
            {GDConstants.GD_DATA_YLOGAME, GDConstants.GD_ACTIVITY_YLOGAME, GDConstants.GD_LOG_YLOGAME},
            {GDConstants.GD_DATA_FINEGAMES, GDConstants.GD_ACTIVITY_FINEGAMES, GDConstants.GD_LOG_FINEGAMES},
            {GDConstants.GD_DATA_EXCELLENTPLAY, GDConstants.GD_ACTIVITY_EXCELLENTPLAY, GDConstants.GD_LOG_EXCELLENTPLAY},
    };
    /**
     * Rows line up with URL_TYPES by index. The array holds the values read when GDUtil is first
     * initialized, so setLogo overwriting GD_LOGO_LANDSCAPE and GD_LOGO_PORTRAIT does not change
     * row 0, and switching back to index 0 restores the original names.
     */
    private static final String[][] LOGOS = {
            {GDConstants.GD_LOGO_LANDSCAPE, GDConstants.GD_LOGO_PORTRAIT}, {GDConstants.OM_LOGO_LANDSCAPE, GDConstants.OM_LOGO_PORTRAIT},
            {GDConstants.PG_LOGO_LANDSCAPE, GDConstants.PG_LOGO_PORTRAIT}, {GDConstants.LU_LOGO_LANDSCAPE, GDConstants.LU_LOGO_PORTRAIT},
            {GDConstants.MN_LOGO_LANDSCAPE, GDConstants.MN_LOGO_PORTRAIT}, {GDConstants.YL_LOGO_LANDSCAPE, GDConstants.YL_LOGO_PORTRAIT},
            {GDConstants.FG_LOGO_LANDSCAPE, GDConstants.FG_LOGO_PORTRAIT}, {GDConstants.EX_LOGO_LANDSCAPE, GDConstants.EX_LOGO_PORTRAIT},
    };

    private static int getUrlType(Context context) {
        int type = GDLib.getInstance().getConfigSP(context).getGDUrlType();
        // An index outside the tables, e.g. -1 or 8 with eight rows, falls back to row 0 instead
        // of throwing ArrayIndexOutOfBoundsException.
        return type >= 0 && type < URL_TYPES.length ? type : 0;
    }

    /**
     * Points the GD request URLs at the hosts of the url type. The string resource gd_server_url,
     * when not empty, replaces all three hosts (a test or local GD server).
     */
    public static void setUrlType(Context context) {
        String[] hosts = URL_TYPES[getUrlType(context)];
        String server = ResLoader.getString(context, "gd_server_url");
        // getString throws when the resource is missing, so the host app has to declare
        // gd_server_url even when it is left empty.
        if (!server.isEmpty()) {
            hosts = new String[]{server, server, server};
        }
        // Row order is data host, activity host, log host: hosts[0] serves the config request,
        // hosts[1] serves both invite endpoints and hosts[2] serves the error log.
        GDConstants.GD_CONFIG_INFO = hosts[0] + "/mobile/get/config";
        GDConstants.GD_INVITE_ACTIVE_REWARD = hosts[1] + "/active/invite/reward";
        GDConstants.GD_INVITE_ACTIVE_CALLBACK = hosts[1] + "/active/invite/callback";
        GDConstants.ERR_LOG_URL = hosts[2] + "/errorlog/sdk";
    }

    public static void setLogo(Context context) {
        String[] logo = LOGOS[getUrlType(context)];
        GDConstants.GD_LOGO_LANDSCAPE = logo[0];
        GDConstants.GD_LOGO_PORTRAIT = logo[1];
    }

    /**
     * The language the server pinned (GDCheckVersionAction), else the device's, e.g. "zh_TW".
     */
    public static String getLanguage(Context context) {
        String language = GDLib.getInstance().getConfigSP(context).getLanguage();
        return TextUtils.isEmpty(language) ? Locale.getDefault().toString() : language;
    }

    /**
     * Applies a language pinned by the server to the given resources; without one they keep the
     * device's.
     */
    public static void setLanguage(Context context, Resources res) {
        String language = GDLib.getInstance().getConfigSP(context).getLanguage();
        if (TextUtils.isEmpty(language)) {
            return;
        }
        // "zh_TW" becomes Locale("zh", "TW") and "en" becomes Locale("en"); anything after the
        // second part is ignored.
        String[] parts = language.split("_");
        Configuration config = res.getConfiguration();
        // The Configuration taken from the resources is changed in place and then pushed back with
        // updateConfiguration, so later lookups on these resources use the new locale.
        config.locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * ANDROID_ID, or where there is none a random id kept for this install. Never null.
     */
    public static String getMachineID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Storage is touched only in this fallback; once ANDROID_ID is non-empty, the stored UUID
        // is no longer returned.
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences("gd_machine_sp", Context.MODE_PRIVATE);
            id = sp.getString("machine_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                // commit writes synchronously, so the id is saved before it is returned and a
                // later call reads the same value.
                sp.edit().putString("machine_id", id).commit();
            }
        }
        return id;
    }

    /**
     * EFUNFUN_TYPE_WIFI, the NETWORK_TYPE_ code of the mobile network (EFUNFUN_TYPE_MOBILE when
     * its kind is not listed), or NETWORK_TYPE_UNKNOWN without a network.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and having no active network both give NETWORK_TYPE_UNKNOWN.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) {
            return GDConstants.NETWORK_TYPE_UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return GDConstants.EFUNFUN_TYPE_WIFI;
        }
        // Every connection that is not Wi-Fi reaches this switch, including kinds that are not
        // mobile. Any subtype not listed, among them TelephonyManager.NETWORK_TYPE_UNKNOWN,
        // returns EFUNFUN_TYPE_MOBILE.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS: return GDConstants.NETWORK_TYPE_GPRS;
            case TelephonyManager.NETWORK_TYPE_EDGE: return GDConstants.NETWORK_TYPE_EDGE;
            case TelephonyManager.NETWORK_TYPE_UMTS: return GDConstants.NETWORK_TYPE_UMTS;
            case TelephonyManager.NETWORK_TYPE_CDMA: return GDConstants.NETWORK_TYPE_CDMA;
            case TelephonyManager.NETWORK_TYPE_EVDO_0: return GDConstants.NETWORK_TYPE_EVDO_0;
            case TelephonyManager.NETWORK_TYPE_EVDO_A: return GDConstants.NETWORK_TYPE_EVDO_A;
            case TelephonyManager.NETWORK_TYPE_1xRTT: return GDConstants.NETWORK_TYPE_1xRTT;
            case TelephonyManager.NETWORK_TYPE_HSDPA: return GDConstants.NETWORK_TYPE_HSDPA;
            case TelephonyManager.NETWORK_TYPE_HSUPA: return GDConstants.NETWORK_TYPE_HSUPA;
            case TelephonyManager.NETWORK_TYPE_HSPA: return GDConstants.NETWORK_TYPE_HSPA;
            case TelephonyManager.NETWORK_TYPE_IDEN: return GDConstants.NETWORK_TYPE_IDEN;
            case TelephonyManager.NETWORK_TYPE_EVDO_B: return GDConstants.NETWORK_TYPE_EVDO_B;
            case TelephonyManager.NETWORK_TYPE_LTE: return GDConstants.NETWORK_TYPE_LTE;
            case TelephonyManager.NETWORK_TYPE_EHRPD: return GDConstants.NETWORK_TYPE_EHRPD;
            case TelephonyManager.NETWORK_TYPE_HSPAP: return GDConstants.NETWORK_TYPE_HSPAP;
            default: return GDConstants.EFUNFUN_TYPE_MOBILE;
        }
    }

    /**
     * versionCode (Integer, 0 when the file is no readable apk) and lastUpdateTime (String, the
     * file's modification time in ms, "0" when it does not exist) of an apk file.
     */
    public static Map<String, Object> loadPackageInfo(Context context, String apkPath) {
        // Flags 0 ask for no extra parts. The result is null when the file is missing or cannot be
        // parsed as a package.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        Map<String, Object> map = new HashMap<>();
        map.put("versionCode", info == null ? 0 : info.versionCode);
        // File.lastModified returns 0 for a missing file, which is stored as "0".
        map.put("lastUpdateTime", String.valueOf(new File(apkPath).lastModified()));
        return map;
    }

    /**
     * The object as JSON, handed to a plugin activity as PROXY_INTENT_DATA.
     */
    public static String toExtraJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static String toExtraJsonWithEnumToString(Object object) {
        // Enums are written through their toString() rather than their name().
        return JSON.toJSONString(object, SerializerFeature.WriteEnumUsingToString);
    }
}
