/*
 * Wires the attribution library into the SDK and turns incoming attribution data into cached
 * invite callbacks. init reads the dev key from resources and stores it in the config. When the
 * key is non-empty, init registers a conversion listener, sets the invite link id, starts tracking
 * and records a debug entry. Conversion data for a non-organic first launch that carries
 * invite_event_key is routed into onAppOpenAttribution. That method merges the data into the
 * shared static sAfConversionMap, caches a callback bean built by Util for a new invite key, and
 * starts GDActiveInviteService. buildInviteLink is separate: it creates an invite URL carrying
 * inviter details and reports the outcome through BuildInviteLinkListener.
 */
package com.gd.sdk.appsflyer;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.gd.sdk.GDLib;
import com.gd.sdk.appsflyer.dto.CacheBean;
import com.gd.sdk.appsflyer.service.GDActiveInviteService;
import com.gd.sdk.sp.GDAFActiveInviteSharedPreferences;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.sdk.util.GDUtil;
import com.gd.sdk.util.ResLoader;

import java.util.HashMap;
import java.util.Map;

public class GDAppsFyler {

    private static final String TAG = "GDSDK_AppsFlyer";
    /**
     * Null until init runs. Util.buildCallBackBean reads it, so init must come before any
     * attribution callback.
     */
    public static Map<String, Object> sAfConversionMap; // Store AF deferred deep linking data.

    public static void init(final Context context) {
        GDUtil.setUrlType(context);

        // Deferred Deep Linking.
        sAfConversionMap = new HashMap<>();

        String devKey = ResLoader.getString(context, "gd_appsflyer_key");
        GDLib.getInstance().getConfigSP(context).setAppsflyerKey(devKey);

        // With an empty key no listener is registered and tracking never starts; only the error
        // entry in the else branch is recorded.
        if(!devKey.isEmpty()){
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    for (String attrName : conversionData.keySet()) {
                        Log.d(TAG, "Conversion attribute: " + attrName + " = " + conversionData.get(attrName));
                    }
                    // Only a non-organic first launch whose data holds invite_event_key reaches
                    // the invite flow; every other case just logs.
                    String afStatus = conversionData.get("af_status").toString();
                    if (afStatus.equals("Non-organic")) {
                        if (conversionData.get("is_first_launch").toString().equals("true")) {
                            Log.i(TAG, "Conversion: First Launch");
                            if (conversionData.containsKey("invite_event_key")) {
                                Log.i(TAG, "Conversion: This is deferred deep linking.");
                                // Save to Cache
                                Map<String, String> newMap = new HashMap<>();
                                // Each value is turned into text with String.valueOf so the data
                                // fits onAppOpenAttribution's string map, and a null value becomes
                                // "null". Util later casts these values back to String.
                                for (Map.Entry<String, Object> entry : conversionData.entrySet()) {
                                    newMap.put(entry.getKey(), String.valueOf(entry.getValue()));
                                }
                                onAppOpenAttribution(newMap);
                            } else {
                                Log.i(TAG, "Conversion: This is not deferred deep linking.");
                            }
                        } else {
                            Log.i(TAG, "Conversion: Not First Launch");
                        }
                    } else {
                        Log.i(TAG, "Conversion: This is an organic install.");
                    }
                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    Log.e(TAG, "onConversionDataFail: " + errorMessage);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                    // A missing is_first_launch key only adds a log line; processing goes on the
                    // same way.
                    if (!attributionData.containsKey("is_first_launch")) {
                        // Not deferred deep linking, App reopen case.
                        Log.i(TAG, "onAppOpenAttribution: This is NOT deferred deep linking");
                    }

                    for (String attrName : attributionData.keySet()) {
                        String deepLinkAttrStr = attrName + " = " + attributionData.get(attrName);
                        Log.d(TAG, "Deeplink attribute: " + deepLinkAttrStr);
                    }

                    String deepLinkURI = attributionData.get("deep_link_value");
                    Log.i(TAG, "onAppOpenAttribution: Deep linking into " + deepLinkURI);

                    // Save AF Data
                    sAfConversionMap.putAll(attributionData);

                    String inviteEventKey = (String) sAfConversionMap.get("invite_event_key");
                    Log.i(TAG, "inviteEventKey: {" + inviteEventKey + "}");
                    boolean isKeySaved = false;
                    GDAFActiveInviteSharedPreferences gdafActiveInviteSharedPreferences = new GDAFActiveInviteSharedPreferences(context);
                    HashMap<String, CacheBean> map = gdafActiveInviteSharedPreferences.getCacheMap();
                    // The scan has the same effect as containsKey on the cached map: an invite key
                    // that is already stored is not cached or reported a second time.
                    for (String key : map.keySet()) {
                        if (key.equals(inviteEventKey)) {
                            isKeySaved = true;
                            break;
                        }
                    }
                    Log.i(TAG, "isKeySaved = {" + isKeySaved + "}");
                    // A deep link that is no invite has nothing to report.
                    if (isKeySaved || inviteEventKey == null) return;

                    // Only a new, non-null invite key gets this far. The bean is persisted before
                    // the service is started.
                    CacheBean cacheBean = new CacheBean();
                    cacheBean.mEventKey = inviteEventKey;
                    // buildCallBackBean reads sAfConversionMap, which by now already includes the
                    // data merged above.
                    cacheBean.mCallbackBean = Util.buildCallBackBean(context);

                    new GDAFActiveInviteSharedPreferences(context).saveCacheBeanToMap(cacheBean);

                    GDActiveInviteService.startActionCallBack(context);
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    Log.e(TAG, "onAttributionFailure: " + errorMessage);
                }
            };

            AppsFlyerLib.getInstance().setDebugLog(true);
            AppsFlyerLib.getInstance().init(devKey, conversionListener,  context);

            // If the resource lookup throws, the id stays empty. An empty id is still passed to
            // setAppInviteOneLink, because only the value "0" skips that call.
            String appInviteOneLinkId = "";
            try{
                appInviteOneLinkId = ResLoader.getString(context, "gd_app_invite_one_link_id");
            }catch(Exception ex){
                Log.e(TAG, "沒找到 gd_app_invite_one_link_id值，AF邀請功能受限。");
            }

            if(appInviteOneLinkId.equals("0")){
                Log.i(TAG, "appInviteOneLinkId為0，AF邀請不啟用，功能受限。");
            }else{
                AppsFlyerLib.getInstance().setAppInviteOneLink(appInviteOneLinkId);
            }

            // Tracking starts only after the listener and the invite link id are in place.
            AppsFlyerLib.getInstance().startTracking(context);

            GDDebugSharedPreferences gdDebugSP = new GDDebugSharedPreferences(context);
            gdDebugSP.addRequiredMethod(GDDebugSharedPreferences.GD_AF_INIT, GDDebugSharedPreferences.GD_AF_INIT_EXPLAIN, "{key:" + devKey + ", event:" + "init" + "}");
        }else{
            GDDebugSharedPreferences gdDebugSP = new GDDebugSharedPreferences(context);
            gdDebugSP.addRequiredMethod(GDDebugSharedPreferences.GD_AF_INIT, GDDebugSharedPreferences.GD_AF_INIT_EXPLAIN, "{媒体数据出错！！请联系我方技术}");
        }
    }

    /**
     * Builds an invite link from the inviter's account, role and machine id. invite_event_value is
     * added only when it is non-empty. The listener is called once, from whichever response
     * callback fires.
     */
    public static void buildInviteLink(final Context context,
                                       String userId, String serverCode, String roleId, String roleName,
                                       String inviteEventKey, String inviteEventValue,final String channel,
                                       String machineID,
                                       final BuildInviteLinkListener buildInviteLinkListener) {

        LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(context);

        linkGenerator.setReferrerUID(userId);
        linkGenerator.setChannel(channel);
        linkGenerator.addParameter("inviter_server_code", serverCode);
        linkGenerator.addParameter("inviter_role_id", roleId);
        linkGenerator.addParameter("inviter_role_name", roleName);
        linkGenerator.addParameter("invite_event_key", inviteEventKey);
        if (inviteEventValue != null && !inviteEventValue.isEmpty()) {
            linkGenerator.addParameter("invite_event_value", inviteEventValue);
        }
        linkGenerator.addParameter("invite_machine_id",machineID);

        CreateOneLinkHttpTask.ResponseListener listener = new CreateOneLinkHttpTask.ResponseListener() {
            @Override
            public void onResponse(String link) {
                Log.i(TAG, "生成AppsFlyer邀請鏈接成功。");

                // AF回傳短鏈接時，手動在邀請連結最後面加上af_force_deeplink=true
                if (!link.contains("?")) {
                    Log.i(TAG, "AF生成短鏈接，添加af_force_deeplink=true");
                    link = link.trim();
                    link = link.replace("\\r","");
                    link = link.replace("\\n","");
                    link = link + "?af_force_deeplink=true";
                }

                // The invite is tracked only after a successful response, and only after the
                // caller has received the link.
                buildInviteLinkListener.onResult(true, link, "Build Invite Link Success");

                ShareInviteHelper.trackInvite(context.getApplicationContext(), channel, null);
            }

            @Override
            public void onResponseError(String error) {

                Log.e(TAG, "onResponseError: {" + error + "}");

                // On failure the caller gets a null link and the error text as the message.
                buildInviteLinkListener.onResult(false, null, error);
            }
        };

        linkGenerator.generateLink(context, listener);
    }

    public interface BuildInviteLinkListener {
        void onResult(boolean success, String shortURL, String message);
    }

    /**
     * Uses the platform default charset in both directions. NO_WRAP keeps the encoded text on one
     * line.
     */
    public static String base64Encode(String s) {
        return new String(Base64.encode(s.getBytes(), Base64.NO_WRAP));
    }

    /**
     * Returns an empty string when decoding throws, for example on input that is not valid Base64.
     */
    public static String base64Decode(String s) {
        String strBase64 = "";
        try {
            strBase64 = new String(Base64.decode(s.getBytes(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strBase64;
    }
}
