package com.appsflyer;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK (an attribution and ad service, not rebuilt here). It keeps the
 * events the app tracks, makes OneLink short links that it resolves again itself, and hands the
 * registered listener the attribution of an install or app open through a link, as the host
 * (test or start class) reports it with onInstall / onAppOpen. No network.
 */
public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerStub";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /**
     * Tracked events, each {name, values}.
     */
    public final List<Object[]> events = new ArrayList<>();
    private final Map<String, Map<String, String>> shortLinks = new HashMap<>();
    private AppsFlyerConversionListener listener;
    private String devKey;
    private String oneLinkId;
    private String currencyCode;
    private String uninstallToken;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
    }

    public void setDebugLog(boolean debug) {
    }

    public void setAppInviteOneLink(String oneLinkId) {
        this.oneLinkId = oneLinkId;
    }

    public String getAppInviteOneLink() {
        return oneLinkId;
    }

    public void startTracking(Context context) {
        Log.i(TAG, "startTracking, devKey:" + devKey);
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues + " " + currencyCode);
        events.add(new Object[]{eventName, eventValues});
    }

    public void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
    }

    public String getUninstallToken() {
        return uninstallToken;
    }

    /**
     * A short link https://app.onelink.example/{oneLinkId}/{n} standing for the parameters.
     */
    public String shortLink(Map<String, String> params) {
        String link = "https://app.onelink.example/" + oneLinkId + "/" + (shortLinks.size() + 1);
        shortLinks.put(link, new LinkedHashMap<>(params));
        return link;
    }

    /**
     * The parameters of a link: those of its query, and of the short link it is.
     */
    private Map<String, String> linkParams(String link) {
        Uri uri = Uri.parse(link);
        Map<String, String> params = new LinkedHashMap<>();
        String base = link.contains("?") ? link.substring(0, link.indexOf('?')) : link;
        if (shortLinks.containsKey(base)) {
            params.putAll(shortLinks.get(base));
        }
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /**
     * The app's first launch after an install: through the link (non-organic) or without (null,
     * organic).
     */
    public void onInstall(String link) {
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", link == null ? "Organic" : "Non-organic");
        data.put("is_first_launch", true);
        if (link != null) {
            data.putAll(linkParams(link));
            data.put("click_time", String.valueOf(System.currentTimeMillis() - 60000));
            data.put("install_time", String.valueOf(System.currentTimeMillis()));
        }
        listener.onConversionDataSuccess(data);
    }

    /**
     * The installed app opened through the link.
     */
    public void onAppOpen(String link) {
        Map<String, String> data = linkParams(link);
        data.put("deep_link_value", link);
        listener.onAppOpenAttribution(data);
    }
}
