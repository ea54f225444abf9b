/*
 * Static entry points that a game calls to reach the SDK's login, server, payment, member,
 * sharing, invite and analytics features. Most methods log and debug-toast their arguments, then
 * store the caller's listener and context in the GDController singleton. They then open a platform
 * activity by class name through GDPluginActivityHelper, but only from inside the onSDKCheck
 * callback of a GDPluginCheck that has been shown. Role, event and lifecycle methods instead
 * forward fixed codes and maps to GDController.handlerAD and to GDAD. Shared static state links
 * the calls: sIsADInit guards one GDAppsFyler.init, sServerCode is captured by valvivikCheckServer
 * and read by the start-game and invite methods, and sFacebookShareBitmap carries a bitmap to the
 * image share activity.
 */
package com.gd.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.gd.sdk.activity.GdFacebookImageShareActivity;
import com.gd.sdk.activity.GdMediaPlayerActivity;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.appsflyer.GDAppsFyler;
import com.gd.sdk.appsflyer.service.GDActiveInviteService;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.firebase.analytics.GDFirebaseAnalytics;
import com.gd.sdk.invite.GDFacebookInviteFrisContent;
import com.gd.sdk.invite.GDGetFBFriendsMode;
import com.gd.sdk.listener.ValvivikCheckServerControlByGameListener;
import com.gd.sdk.listener.ValvivikCheckServerListener;
import com.gd.sdk.listener.ValvivikFacebookGetInvitableFriListener;
import com.gd.sdk.listener.ValvivikFacebookInviteFriendsListener;
import com.gd.sdk.listener.ValvivikFacebookShareListener;
import com.gd.sdk.listener.ValvivikInvitationRewardsListener;
import com.gd.sdk.listener.ValvivikInviteLinkListener;
import com.gd.sdk.listener.ValvivikLoginListener;
import com.gd.sdk.listener.ValvivikMemberBindListener;
import com.gd.sdk.listener.ValvivikMemberListener;
import com.gd.sdk.listener.ValvivikObjectListener;
import com.gd.sdk.listener.ValvivikPayListener;
import com.gd.sdk.listener.ValvivikServerListListener;
import com.gd.sdk.listener.ValvivikStartListener;
import com.gd.sdk.plugin.GDPluginActivityHelper;
import com.gd.sdk.plugin.GDPluginCheck;
import com.gd.sdk.plugin.GDSDKCheckListener;
import com.gd.sdk.share.GDShareFacebookContent;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.sdk.sp.GDIsPermissionSharedPreferences;
import com.gd.sdk.util.GDCSUitl;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.GDDebug;
import com.gd.sdk.util.GDToast;
import com.gd.sdk.util.GDUtil;
import com.gd.sdk.util.ResLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class GDSDK
{
    /**
     * Log tag used by the LINE share and invite-link paths.
     */
    private static final String TAG = "GDSDK";

    /** 選單session id廣播 **/
    public static final String SESSION_ID_ACTION = "com.gd.session.action";

    /** 邀請成功領取獎勵之回調 **/
    public static ValvivikInvitationRewardsListener sInvitationRewardsListener;

    /**
     * The sIsADInit flag is shared with valvivikStart, so whichever of the two runs first
     * initialises GDAppsFyler, and the other skips it.
     */
    public static void valvivikADInit(Context context)
    {
        GDDebug.debugs(context, "valvivikADInit");
        // The flag is set only after init returns, so if GDAppsFyler.init throws, the next call to
        // either method tries it again.
        if (!sIsADInit) {
            GDAppsFyler.init(context);
            sIsADInit = true;
        }
    }

    /**
     * Starts false in each process, and nothing in this class sets it back to false.
     */
    private static boolean sIsADInit = false;
    /**
     * Opens GdMediaPlayerActivity directly, without the GDPluginCheck step that the other screens
     * go through.
     */
    public static void valvivikStart(Context context,
            ValvivikStartListener valvivikStartListener)
    {
        if (!sIsADInit) {
            GDAppsFyler.init(context);
            sIsADInit = true;
        }
        // The listener and context are stored before startActivity, so they are already in the
        // controller when the new activity is created.
        GDController.getInstance().setValvivikStartListener(valvivikStartListener);
        GDController.getInstance().setCurrentContext(context);
        Intent intent = new Intent(context, GdMediaPlayerActivity.class);
        // The cast on the following line requires an Activity; a plain Context throws
        // ClassCastException after this launch has already been requested.
        // overridePendingTransition(0, 0) turns off the enter and exit animations.
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(0, 0);
    }
    public static void valvivikStart(Context context, boolean isRequestPermission,
            ValvivikStartListener valvivikStartListener)
    {
        // The permission choice is written to shared preferences before delegating, so it is
        // stored by the time the start screen opens.
        GDIsPermissionSharedPreferences pre = new GDIsPermissionSharedPreferences(context);
        pre.setIsPermission(isRequestPermission);
        valvivikStart(context, valvivikStartListener);
    }

    public static void valvivikLogin(final Context context, ValvivikLoginListener valvivikLoginListener)
    {
        // Each login call replaces the listener stored by the previous one; the controller keeps
        // only one login listener.
        GDController.getInstance().setValvivikLoginListener(valvivikLoginListener);
        GDController.getInstance().setCurrentContext(context);
        // The launch lives inside onSDKCheck, so the login screen opens only if and when the check
        // calls back; nothing in this method runs after show().
        new GDPluginCheck(context, new GDSDKCheckListener()
        {
            public void onSDKCheck()
            {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdSdkLoginActivity");
            }
        }).show();
    }
    /**
     * Set only by the valvivikCheckServer overloads, from the "serverCode" entry of their map.
     * It stays null until one of them runs. If a later call's map has no "serverCode", it goes
     * back to null. The invite methods throw while it is null; the start-game event passes it on
     * unchecked.
     */
    private static String sServerCode;
    public static void valvivikCheckServer(final Context context, final HashMap<String, String> paramsMap, ValvivikCheckServerListener valvivikCheckServerListener)
    {
        GDDebug.debugs(context, "valvivikCheckServer"
                , new Object[][] { { "paramsMap", paramsMap } });
        GDToast.debugToast(context, "valvivikCheckServer", paramsMap);
        // The server code is read before the plugin check, so it is updated even if the check
        // never calls back. A null paramsMap throws NullPointerException here, before any listener
        // is stored.
        sServerCode = paramsMap.get("serverCode");
        GDController.getInstance().setValvivikCheckServerListener(valvivikCheckServerListener);
        GDController.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener()
        {
            public void onSDKCheck()
            {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdCheckUserServerActivity", paramsMap);
            }
        }).show();
    }

    /**
     * Passing null as the third argument to valvivikCheckServer does not compile, because the two
     * overloads take unrelated listener types; cast the null to pick one.
     */
    public static void valvivikCheckServer(final Context context, final HashMap<String, String> paramsMap, ValvivikCheckServerControlByGameListener valvivikCheckServerControlByGameListener)
    {
        GDDebug.debugs(context, "valvivikCheckServer,ControlByGameListener"
                , new Object[][] { { "paramsMap", paramsMap } });
        GDToast.debugToast(context, "valvivikCheckServer,ControlByGameListener", paramsMap);
        // Same capture as the other overload, so whichever of the two ran last sets the server
        // code.
        sServerCode = paramsMap.get("serverCode");
        GDController.getInstance().setValvivikCheckServerControByGameListener(valvivikCheckServerControlByGameListener);
        GDController.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener()
        {
            public void onSDKCheck()
            {
                // Writes into the caller's own HashMap, so the "isControlByGame" entry stays in
                // that map. If the map is reused with the other overload, that call sends the flag
                // too.
                paramsMap.put("isControlByGame", "true");
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdCheckUserServerActivity", paramsMap);
            }
        }).show();
    }

    /**
     * 訪問伺服器列表
     * @param context
     * @param valvivikServerListListener
     */

    public static void valvivikServerList(final Context context, ValvivikServerListListener valvivikServerListListener)
    {
        GDDebug.debugs(context, "valvivikServerList");
        GDToast.debugToast(context, "valvivikServerList");
        // No parameters reach GdServerActivity from this overload; only the deprecated overload
        // forwards a map as extras.
        GDController.getInstance().setValvivikServerListListener(valvivikServerListListener);
        GDController.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener()
        {
            public void onSDKCheck()
            {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdServerActivity");
            }
        }).show();
    }
    /**
     * @deprecated 已經棄用的舊方法 {@link #valvivikServerList(Context, ValvivikServerListListener)}
     * @param context
     * @param paramsMap
     * @param valvivikServerListListener
     */
    @Deprecated
    public static void valvivikServerList(final Context context, final HashMap<String, String> paramsMap, ValvivikServerListListener valvivikServerListListener)
    {
        GDDebug.debugs(context, "valvivikServerList"
                , new Object[][] { { "paramsMap", paramsMap } });
        GDToast.debugToast(context, "valvivikServerList", paramsMap);
        GDController.getInstance().setValvivikServerListListener(valvivikServerListListener);
        GDController.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener()
        {
            public void onSDKCheck()
            {
                // The map is read when the callback runs, so entries changed after the call but
                // before onSDKCheck fire are the ones sent.
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdServerActivity", paramsMap);
            }
        }).show();
    }


    /**
     * Skips the plugin check and builds a fresh GDCSUitl on every call, after recording the
     * context.
     */
    public static GDCSUitl valvivikCs(Context context)
    {
        GDController.getInstance().setCurrentContext(context);
        return new GDCSUitl(context);
    }

    /**
     * 訪問會員中心 有回調
     * @param context
     * @param valvivikMemberListener
     */
    public static void valvivikMemberCenter(final Context context, ValvivikMemberListener valvivikMemberListener)
    {
        GDDebug.debugs(context, "valvivikMemberCenter");
        GDToast.debugToast(context, "valvivikMemberCenter");
        // This overload and the bind-listener overload open the same GdMemberCenterActivity and
        // differ only in which controller slot gets the listener. A literal null listener is
        // ambiguous between them and needs a cast.
        GDController.getInstance().setValvivikMemberListener(valvivikMemberListener);
        GDController.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener()
        {

            @Override
            public void onSDKCheck()
            {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdMemberCenterActivity");
            }
        }).show();
    }

    /**
     * 訪問會員中心 有回調
     * @param context
     * @param valvivikMemberBindListener 回調
     */
    public static void valvivikMemberCenter(final Context context, ValvivikMemberBindListener valvivikMemberBindListener)
    {
        GDDebug.debugs(context, "valvivikMemberBindListener");
        GDToast.debugToast(context, "valvivikMemberBindListener");
        // Fills the bind-listener slot; the ValvivikMemberListener slot keeps whatever an earlier
        // call set.
        GDController.getInstance().setValvivikMemberBindListener(valvivikMemberBindListener);
        GDController.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener()
        {

            @Override
            public void onSDKCheck()
            {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdMemberCenterActivity");
            }
        }).show();
    }

    /**
     * @deprecated 已經棄用的舊方法 {@link #valvivikMemberCenter(Context, ValvivikMemberListener)}
     * @param context
     * @param paramsMap
     * @param valvivikMemberListener
     */
    @Deprecated
    public static void valvivikMemberCenter(final Context context, final HashMap<String, String> paramsMap, ValvivikMemberListener valvivikMemberListener)
    {
        GDDebug.debugs(context, "valvivikMemberCenter"
                , new Object[][] { { "paramsMap", paramsMap } });
        GDToast.debugToast(context, "valvivikMemberCenter", paramsMap);
        GDController.getInstance().setValvivikMemberListener(valvivikMemberListener);
        GDController.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener()
        {

            @Override
            public void onSDKCheck()
            {
                // Forwards the caller's map as extras; the non-deprecated overloads pass none.
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdMemberCenterActivity", paramsMap);
            }
        }).show();
    }


    public static void valvivikPay(final Context context, final HashMap<String, String> paramsMap, ValvivikPayListener valvivikPayListener)
    {
        GDDebug.debugs(context, "valvivikPay"
                , new Object[][] { { "paramsMap", paramsMap } });
        GDToast.debugToast(context, "valvivikPay", paramsMap);
        // The payment ad event is sent before the listener is stored and before the plugin check,
        // so it is recorded even if the pay screen never opens.
        GDAD.adEnterPayment(context);
        GDController.getInstance().setValvivikPayListener(valvivikPayListener);
        GDController.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener()
        {
            public void onSDKCheck()
            {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdPayActivity", paramsMap);
            }
        }).show();

    }

    public static void valvivikSinglePay(final Context context
            , final HashMap<String, String> paramsMap, ValvivikPayListener valvivikPayListener)
    {
        GDDebug.debugs(context, "valvivikSinglePay"
                , new Object[][] { { "paramsMap", paramsMap } });
        GDToast.debugToast(context, "valvivikSinglePay", paramsMap);
        // Google Play single pay uses the same pay-listener slot as valvivikPay, so calling either
        // one replaces the listener stored by the other.
        GDController.getInstance().setValvivikPayListener(valvivikPayListener);
        GDController.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener()
        {
            public void onSDKCheck()
            {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdSingleGooglePlayActivity", paramsMap);
            }
        }).show();

    }

    /**
     * 檢查是否有未消耗的查詢
     * @param context
     */
    public static void valvivikCheckPurchase(final Context context)
    {
        GDDebug.debugs(context, "valvivikCheckPurchase");
        GDToast.debugToast(context, "valvivikCheckPurchase");
        // No listener is taken or stored; this only opens GdCheckPurchaseActivity after the check.
        GDController.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener()
        {
            public void onSDKCheck()
            {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdCheckPurchaseActivity");
            }
        }).show();
    }

    public static void valvivikFacebookShare(final Context context, final GDShareFacebookContent gdShareFacebookContent, ValvivikFacebookShareListener valvivikFacebookShareListener)
    {
        GDDebug.debugs(context, "valvivikFacebookShare"
                , new Object[][] { { "GDShareFacebookContent", gdShareFacebookContent } });
        HashMap<String, String> paramsMap = new HashMap<>();
        // A null content object throws NullPointerException here, before the listener or context
        // is stored.
        paramsMap.put("GDShareFacebookContent", gdShareFacebookContent.toString());
        GDToast.debugToast(context, "valvivikFacebookShare", paramsMap);
        GDController.getInstance().setValvivikFacebookShareListener(valvivikFacebookShareListener);
        GDController.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener()
        {

            @Override
            public void onSDKCheck()
            {
                // The content is turned into extras only when onSDKCheck runs, so the extras
                // reflect the object's state at that moment and not at call time.
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdFacebookShareActivity", GDUtil.toExtraJson(gdShareFacebookContent));
            }
        }).show();

    }

    /**
     * @deprecated 已經棄用的舊方法 {@link #facebookGetFriList(Context, GDGetFBFriendsMode, ValvivikFacebookGetInvitableFriListener)}
     * @param context
     * @param fbGetInvitableFriListener
     */
    @Deprecated
    public static void valvivikFacebookInvitableFriendList(final Context context, ValvivikFacebookGetInvitableFriListener fbGetInvitableFriListener)
    {
        // No debug log or toast, and no extras: GdFacebookGetInvitableFriActivity starts with only
        // the stored listener.
        GDController.getInstance().setValvivikFacebookGetInvitableFriListener(fbGetInvitableFriListener);
        GDController.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener()
        {

            @Override
            public void onSDKCheck()
            {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdFacebookGetInvitableFriActivity");
            }
        }).show();
    }
    /**
     * @deprecated 已經棄用的舊方法
     * @param getFriendMode 選取的模式
     * @see com.gd.sdk.invite.GDGetFBFriendsMode
     * */
    @Deprecated
    public static void facebookGetFriList(final Context context, final GDGetFBFriendsMode getFriendMode,final ValvivikFacebookGetInvitableFriListener fbGetInvitableFriListener)
    {
        GDDebug.debugs(context, "valvivikFBGetFriList"
                , new Object[][]{{"GetFBFriendsMode", getFriendMode}});
        GDController.getInstance().setCurrentContext(context);
        GDController.getInstance().setValvivikFacebookGetInvitableFriListener(fbGetInvitableFriListener);
        GDController.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener() {

            @Override
            public void onSDKCheck()
            {
                // The mode is sent through toExtraJsonWithEnumToString, which differs from the
                // toExtraJson used for the share and invite content objects.
                GDPluginActivityHelper.startActivity(context,
                        "com.gd.platform.activity.GdFacebookGetInvitableFriActivity",GDUtil.toExtraJsonWithEnumToString(getFriendMode));
            }
        }).show();
    }

    public static void valvivikFacebookInviteWithFriends(final Context context, final GDFacebookInviteFrisContent gdFacebookInviteFrisContent, ValvivikFacebookInviteFriendsListener facebookInviteFriendsListener)
    {
        GDDebug.debugs(context, "valvivikFacebookInviteWithFriends"
                , new Object[][] { { "GDFacebookInviteFrisContent", gdFacebookInviteFrisContent } });
        GDToast.debugToast(context, "valvivikFacebookInviteWithFriends");
        // Only the listener and context are stored here; the invite content travels as extras
        // built inside the callback.
        GDController.getInstance().setValvivikFacebookInviteFriendsListener(facebookInviteFriendsListener);
        GDController.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener()
        {
            public void onSDKCheck()
            {
                GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdFacebookInviteFriendsActivity", GDUtil.toExtraJson(gdFacebookInviteFrisContent));
            }
        }).show();
    }

    /**
     * Generic launcher: any activity class name the caller gives is started through the plugin
     * helper with the map as extras, and the result returns through the single object-listener
     * slot.
     */
    public static void valvivikObject(final Context context, final String className, final HashMap<String, String> paramsMap, ValvivikObjectListener valvivikObjectListener)
    {
        GDDebug.debugs(context, "valvivikObject"
                , new Object[] { "className", className }
                , new Object[] { "paramsMap", paramsMap });

        GDController.getInstance().setValvivikObjectListener(valvivikObjectListener);
        GDController.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener()
        {
            public void onSDKCheck()
            {
                GDPluginActivityHelper.startActivity(context, className, paramsMap);
            }
        }).show();
    }


    /**
     * 登出
     * @param context
     */
    public static void valvivikLogout(final Context context)
    {
        // Uses the single-message GDDebug.debug rather than debugs, and takes no listener; the
        // logout itself runs inside onSDKCheck.
        GDDebug.debug(context, "valvivikLogout");
        GDToast.debugToast(context, "valvivikLogout");
        GDController.getInstance().setCurrentContext(context);
        new GDPluginCheck(context, new GDSDKCheckListener()
        {
            public void onSDKCheck()
            {
                GDController.getInstance().Logout(context);
            }
        }).show();
    }

    //遊戲 建角使用
    public static void valvivikNewRoleName(Activity activity, String roleId, String roleName)
    {
        // For roleId "101" and roleName "Hero", the debug record's transactionId is the string
        // {roleId:101, roleName:Hero}; the values are not quoted or escaped.
        GDDebug.debug(activity, "valvivikNewRoleName");
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("roleId", roleId);
        paramsMap.put("roleName", roleName);
        GDToast.debugToast(activity, "valvivikNewRoleName", paramsMap);
        GDDebugSharedPreferences debugSharedPreferences = new GDDebugSharedPreferences(activity);
        String explain = GDDebugSharedPreferences.GD_NEW_ROLE_EXPLAIN;
        String transactionId = "{roleId:" + roleId + ", roleName:" + roleName + "}";
        debugSharedPreferences.addRequiredMethod(GDDebugSharedPreferences.GD_NEW_ROLE, explain, transactionId);
        // Stored with level "1" in the slot where valvivikSaveRoleName passes the caller's level,
        // and with code 7, where the save method uses 8.
        GDController.getInstance().valvivikSaveRoleInfo(activity, roleId, roleName, "1", 7);
        GDAD.adCreateRole(activity, roleId, roleName);
    }

    public static void valvivikSaveRoleName(Activity activity, String roleId, String roleName, String roleLevel)
    {
        // Unlike the new-role path, this writes no required-method entry to
        // GDDebugSharedPreferences.
        GDDebug.debug(activity, "valvivikSaveRoleName");
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("roleId", roleId);
        paramsMap.put("roleName", roleName);
        paramsMap.put("roleLevel", roleLevel);
        GDToast.debugToast(activity, "valvivikSaveRoleName", paramsMap);
        GDController.getInstance().valvivikSaveRoleInfo(activity, roleId, roleName, roleLevel, 8);
        GDAD.adSaveRole(activity, roleId, roleName, roleLevel);
    }

    public static void valvivikEvent(Activity activity, String eventType, Map<String, Object> mapEvent)
    {
        GDDebug.debug(activity, "valvivikEvent");
        // This string-only copy exists just for the debug toast; mapEvent appears there only as
        // its toString text.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("eventType", eventType);
        if(null != mapEvent) {
            paramsMap.put("mapEvent", mapEvent.toString());
        }
        GDToast.debugToast(activity, "valvivikEvent", paramsMap);

        // A null mapEvent leaves the "mapEvent" key absent rather than storing null, so handlerAD
        // sees only "activity" and "event".
        Map<String, Object> mapValue = new HashMap<>();
        mapValue.put("activity", activity);
        mapValue.put("event", eventType);
        if(null != mapEvent) {
            mapValue.put("mapEvent", mapEvent);
        }
        // The event reaches three sinks in order: handlerAD with code 6, GDAD, then Firebase. GDAD
        // and Firebase receive the caller's original mapEvent, which may be null.
        GDController.getInstance().handlerAD(activity, 6, mapValue);

        GDAD.adGameEvent(activity, eventType, mapEvent);
        // 发送 Firebase 事件
        GDFirebaseAnalytics.getInstance().sendEvent(eventType, mapEvent);
    }

    /**
     * LINE分享
     * @param activity ActivityContext
     * @param message 分享訊息
     */
    public static void valvivikLineShare(Activity activity, String message)
    {
        GDDebug.debug(activity, "valvivikLineShare");
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("message", message);
        GDToast.debugToast(activity, "valvivikLineShare", paramsMap);

        // Stays empty if encoding throws, and the share link is then built with no text.
        String encodeMSG = "";
        try {
            // URLEncoder uses form encoding, so spaces become plus signs: "hi there & you" becomes
            // "hi+there+%26+you".
            encodeMSG = URLEncoder.encode(message, "UTF-8");
            Log.e(TAG, "line encodeMSG:" + encodeMSG);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "line share", e);
        }

        Uri uri = Uri.parse("https://line.me/R/msg/text/?" + encodeMSG);
        Log.e(TAG, "line Url:" + uri);
        // No ActivityNotFoundException handling here, unlike the WhatsApp share, so a device with
        // nothing to open the URL throws to the caller.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));

    }

    /**
     * Public static hand-off slot: every image share overwrites it with that call's bitmap, null
     * included, and nothing in this class clears it afterwards.
     */
    public static Bitmap sFacebookShareBitmap = null;
    public static void valvivikFacebookShareImage(Context context, Bitmap bitmap,ValvivikFacebookShareListener faceBookShareListener)
    {
        // Starts GdFacebookImageShareActivity directly, without the plugin check, and uses the
        // same listener slot as valvivikFacebookShare.
        GDDebug.debug(context, "valvivikFacebookShareImage");
        HashMap<String, String> paramsMap = new HashMap<>();
        // A null bitmap counts as size 0 here; GdFacebookImageShareActivity then reports -1.
        paramsMap.put("bitmap大小", (bitmap == null ? 0 : bitmap.getByteCount()) + "");
        GDToast.debugToast(context, "valvivikFacebookShareImage", paramsMap);
        GDController.getInstance().setValvivikFacebookShareListener(faceBookShareListener);
        // The bitmap is stored before startActivity because it travels through this field, not
        // through the intent.
        sFacebookShareBitmap = bitmap;
        Intent intent = new Intent(context, GdFacebookImageShareActivity.class);
        context.startActivity(intent);
    }

    public static void valvivikDebug(Context context)
    {
        // Turns on both the debug toasts and the debug logs.
        GDToast.openDebug(context);
        GDDebug.openDebug(context);
    }

    public static void onStart(Activity activity)
    {
        // The lifecycle hooks each forward a different fixed code (1 to 5) to handlerAD with no
        // payload, so each must be called from the matching callback of the game's Activity.
        GDController.getInstance().handlerAD(activity, 1, null);
    }

    public static void onResume(Activity activity)
    {
        GDController.getInstance().handlerAD(activity, 2, null);
    }

    public static void onPause(Activity activity)
    {
        GDController.getInstance().handlerAD(activity, 3, null);
    }

    public static void onStop(Activity activity)
    {
        GDController.getInstance().handlerAD(activity, 4, null);
    }

    public static void onDestroy(Activity activity)
    {
        GDController.getInstance().handlerAD(activity, 5, null);
    }

    public static boolean onBackPressed() {
        // Returns the controller's answer unchanged.
        return GDController.getInstance().onBackPressed();
    }

    /** call after enter game **/
    public static void valvivikStartGameForEventRecorded(Activity activity){

        /** SDK log **/
        GDDebug.debug(activity, "valvivikStartGameForEventRecorded");

        /** Get params from api and lib **/
        Map<String, Object> mapValue = new HashMap<>();
        // User and role are read back from GDLib, so this belongs after login and after a role has
        // been saved. The server code comes from the last valvivikCheckServer call and may be
        // null.
        String userId = GDLib.getInstance().getUserInfo(activity).getUserid();
        // Throws if no user is logged in and getUserInfo returns null.
        GDRoleIdInfo gdRoleIdInfo = GDLib.getInstance().getRoleInfo(activity, userId);
        String roleId = gdRoleIdInfo.getRoleId();
        String roleName = gdRoleIdInfo.getRoleName();

        /** SDK log **/
        GDDebug.debug(activity, "Params: roleId="+roleId+" roleName="+roleName+" serverCode="+sServerCode);

        /** set params **/
        mapValue.put("activity", activity);
        // These keys are all lower case ("roleid", "servercode"), unlike the camel-case keys used
        // elsewhere; whatever reads code 9 in handlerAD depends on these spellings.
        mapValue.put("roleid", roleId);
        mapValue.put("rolename", roleName);
        mapValue.put("servercode", sServerCode);
        mapValue.put("userid", userId);
        GDController.getInstance().handlerAD(activity, 9, mapValue);
        // The same four values go to GDAD.adStartGame, so both sinks get one consistent snapshot
        // taken at this call.
        GDAD.adStartGame(activity, roleId, roleName, sServerCode, userId);
    }

    /** 接收邀請獎勵之回調 **/
    public static void valvivikInvitationRewards(Context context, ValvivikInvitationRewardsListener invitationRewardsListener){
        // A null server code is reported as NullPointerException with a message, so
        // valvivikCheckServer must run first in the process.
        if(sServerCode == null){
            throw new NullPointerException("請確認是否調用了GDSDK.valvivikCheckServer接口！");
        }
        // Stored in a public static field before the reward service starts, and replaced on every
        // call; an earlier caller's listener is no longer reachable.
        sInvitationRewardsListener = invitationRewardsListener;
        GDActiveInviteService.startActionReward(context, sServerCode);
    }

    /**
     * 獲取邀請鏈接接口
     *
     * @param context
     * @param inviteEventKey String not null
     * @param inviteEventValue String nullable
     * @param inviteChannel String not null
     */
    public static void valvivikInviteLink(final Context context
            , @NonNull String inviteEventKey, @Nullable String inviteEventValue, @NonNull String inviteChannel
            , final ValvivikInviteLinkListener listener)
    {
        // Checked before any logging, so a missing server code fails before any debug output is
        // written.
        if(sServerCode == null){
            throw new NullPointerException("請確認是否調用了GDSDK.valvivikCheckServer接口！");
        }

        Map<String, String> paramsMap = new HashMap<>();
        // The debug map keeps the key as the caller gave it; only the value passed on has '&'
        // escaped. "a&b" is logged as "a&b" and sent as "a%26b". No other character is escaped.
        paramsMap.put("event key", inviteEventKey);
        // A null inviteEventKey throws NullPointerException here, despite the @NonNull annotation
        // being only a hint.
        inviteEventKey = inviteEventKey.contains("&") ? inviteEventKey.replace("&", "%26") : inviteEventKey;
        // Null becomes "" only in the debug map; buildInviteLink receives the raw
        // inviteEventValue, which may still be null.
        paramsMap.put("event value", null != inviteEventValue ? inviteEventValue : "");
        paramsMap.put("channel", inviteChannel);

        GDDebug.debugs(context, "valvivikInviteLink"
                , new Object[][] { { "paramsMap", paramsMap } });
        GDToast.debugToast(context, "valvivikInviteLink", paramsMap);
        // Empty values are rejected as NullPointerException with a message, after the debug toast
        // has already shown them. A null inviteChannel throws on the isEmpty call.
        if (inviteEventKey.isEmpty()) {
            throw new NullPointerException("inviteEventKey不能為空！");
        }
        if (inviteChannel.isEmpty()) {
            throw new NullPointerException("inviteChannel不能為空！");
        }

        // User and role are read fresh on each call, so the link uses whatever role was most
        // recently saved for the current user.
        String userId = GDLib.getInstance().getUserInfo(context).getUserid();
        GDRoleIdInfo gdRoleIdInfo = GDLib.getInstance().getRoleInfo(context, userId);
        String roleId = gdRoleIdInfo.getRoleId();
        String roleName = gdRoleIdInfo.getRoleName();
        // The machine id is read on each call and passed to the link builder along with the user,
        // role and server code.
        String deviceId = GDUtil.getMachineID(context);

        GDAppsFyler.buildInviteLink(context, userId, sServerCode, roleId, roleName, inviteEventKey, inviteEventValue, inviteChannel
                , deviceId, new GDAppsFyler.BuildInviteLinkListener()
                {
                    @Override
                    public void onResult(boolean isSuccess, String link, String message)
                    {
                        Log.d(TAG, "valvivikInviteLink, onResult() called with: isSuccess = [" + isSuccess + "], message = [" + message + "]");
                        // Success logs the link, failure logs the message; both then fall through
                        // to the game's listener.
                        if (isSuccess) {
                            GDDebug.debug(context, "生成AF邀請鏈接成功：{" + link + "}");
                        } else {
                            GDDebug.debug(context, "生成AF邀請鏈接失敗：{" + message + "}");
                        }
                        // Forwarded on both outcomes with the values unchanged; a null listener
                        // throws here, inside the callback, after logging.
                        listener.onResult(isSuccess, link, message);
                    }
                });
    }

    public static void valvivikWhatsAppShare(Context context , String msg) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Pinning the WhatsApp package skips the system chooser; the plain-text message goes in
        // EXTRA_TEXT.
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        try {
            context.startActivity(sendIntent);
        }catch (ActivityNotFoundException ex){
            GDToast.showToast(context, ResLoader.getString(context,"gd_not_found_whats_app"));
        }
    }
}
