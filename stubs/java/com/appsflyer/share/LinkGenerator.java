package com.appsflyer.share;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer invite link builder: the link carries the parameters set here.
 */
public class LinkGenerator {

    private final Map<String, String> params = new LinkedHashMap<>();

    public LinkGenerator setReferrerUID(String referrerUID) {
        params.put("af_referrer_uid", referrerUID);
        return this;
    }

    public LinkGenerator setChannel(String channel) {
        params.put("af_channel", channel);
        return this;
    }

    public LinkGenerator addParameter(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * Fails without a OneLink id (setAppInviteOneLink), as no link can be made.
     */
    public void generateLink(Context context, CreateOneLinkHttpTask.ResponseListener listener) {
        String oneLinkId = AppsFlyerLib.getInstance().getAppInviteOneLink();
        if (oneLinkId == null || oneLinkId.isEmpty()) {
            listener.onResponseError("no OneLink id");
            return;
        }
        params.put("pid", "af_app_invites");
        listener.onResponse(AppsFlyerLib.getInstance().shortLink(params));
    }
}
