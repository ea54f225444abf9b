package com.appsflyer.share;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer invite helper.
 */
public class ShareInviteHelper {

    public static LinkGenerator generateInviteUrl(Context context) {
        return new LinkGenerator();
    }

    public static void trackInvite(Context context, String channel, Map<String, String> eventData) {
        Map<String, Object> values = new HashMap<>();
        values.put("af_channel", channel);
        if (eventData != null) {
            values.putAll(eventData);
        }
        AppsFlyerLib.getInstance().trackEvent(context, "af_invite", values);
    }
}
