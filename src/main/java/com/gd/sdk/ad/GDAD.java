/*
 * Reports SDK lifecycle and payment events to analytics backends. Most methods first hand the
 * event to the Firebase wrapper (adGameEvent does not), then send it to AppsFlyer, and to
 * Facebook's app-event logger only when the Facebook SDK is initialized. Every method reads the
 * platform tag from the gd_platform resource, attaches it to both payloads, and attaches the
 * machine ID only when it is non-empty. The AppsFlyer map and the Facebook Bundle are built
 * separately, so a field added to one is not sent to the other. The two purchase methods also set
 * the currency to TWD and record the call in GDDebugSharedPreferences.
 */
package com.gd.sdk.ad;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.firebase.analytics.GDFirebaseAnalytics;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.sdk.util.GDUtil;
import com.gd.sdk.util.ResLoader;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class GDAD {
	/**
	 * Keys shared by every AppsFlyer map and Facebook bundle, so both backends see the same field
	 * names for the machine ID and platform.
	 */
	public static final String AD_MACHINE_ID     = "machineId";
	public static final String AD_PLATFORM       = "platform";


	/**
	 * 第一次打开事件
	 */
	public static void adFirstOpenEvent(Context context) {
		// Firebase's first-open event takes no arguments, so it gets neither the platform nor the
		// machine ID read below.
		GDFirebaseAnalytics.getInstance().firstOpenEvent();
		
		String platform =   ResLoader.getString(context, "gd_platform");
		String machineId =  GDUtil.getMachineID(context);

		String eventName = "gd_first_open";
        HashMap<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put(AD_PLATFORM, platform);
        // getMachineID must return non-null, since isEmpty is called on it. An empty ID leaves the
        // key out instead of sending an empty value; every method below follows this rule.
        if(!machineId.isEmpty()){
        	eventValues.put(AD_MACHINE_ID, machineId);
        }
		
        //AppsFlyer.
		AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValues);
		//facebook.
		if(FacebookSdk.isInitialized()) {
			// When the Facebook SDK is not initialized, this block is skipped and the event
			// reaches only Firebase and AppsFlyer; the same holds in every method below.
			AppEventsLogger logger = AppEventsLogger.newLogger(context);
			Bundle facebookValues = new Bundle();
			if(!machineId.isEmpty()){
				facebookValues.putString(AD_MACHINE_ID, machineId);
			}
			facebookValues.putString(AD_PLATFORM, platform);
			logger.logEvent(eventName, facebookValues);
		}
	}

	/**
	 * 开始游戏事件
	 */
    public static void adStartGame(Context context, String roleId, String roleName, String serverCode, String gdUserId) {
    	// Here the user ID comes from the caller rather than from GDLib, so a null gdUserId just
    	// leaves the userid field out of both payloads.
    	String machineId = GDUtil.getMachineID(context);
        String platform =  ResLoader.getString(context, "gd_platform");


        // Firebase receives only the role and server fields, not the user ID, machine ID or
        // platform.
        GDFirebaseAnalytics.getInstance().startGameEvent(roleId,roleName,serverCode);


        String eventName = "start_game";
        Map<String, Object> appsFlyerValues = new HashMap<String, Object>();
        appsFlyerValues.put("roleid",		roleId);
        appsFlyerValues.put("rolename",	roleName);
        appsFlyerValues.put("servercode", 	serverCode);
        if(gdUserId != null) {
        	appsFlyerValues.put("userid",	gdUserId);
        }
        if(!machineId.isEmpty()){
        	appsFlyerValues.put(AD_MACHINE_ID, machineId);
        }
        appsFlyerValues.put(AD_PLATFORM, platform);
        
        //AppsFlyer.
        AppsFlyerLib.getInstance().trackEvent(context, eventName, appsFlyerValues);
        //facebook.
    	if(FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle facebookValues = new Bundle();
            if(gdUserId != null) {
            	facebookValues.putString("userid", gdUserId);
            }
            facebookValues.putString("roleid",roleId);
            facebookValues.putString("rolename",roleName);
            facebookValues.putString("servercode",serverCode);
            if(!machineId.isEmpty()){
            	facebookValues.putString(AD_MACHINE_ID, machineId);
            }
            facebookValues.putString(AD_PLATFORM, platform);
            logger.logEvent(eventName, facebookValues);
        }
    }

	/**
	 * 登入事件
	 * @param context
	 * @param gdUserId
	 */
    public static void adLoginEvent(Context context, String gdUserId, String loginType) {
        String platform =  ResLoader.getString(context, "gd_platform");
        GDFirebaseAnalytics.getInstance().loginEvent(gdUserId,loginType);

        String eventName = "af_login";
        Map<String, Object> appsFlyerValues = new HashMap<String, Object>();
        // login_type goes to AppsFlyer only; the Facebook bundle below carries just the user ID,
        // machine ID and platform.
        appsFlyerValues.put("login_type", 		loginType);
        if(gdUserId != null) {
        	appsFlyerValues.put("userid", 		gdUserId);
        }
        
        String machineId = GDUtil.getMachineID(context);
        if(!machineId.isEmpty()){
        	appsFlyerValues.put(AD_MACHINE_ID, machineId);
        }
        appsFlyerValues.put(AD_PLATFORM, platform);
        
        
        //AppsFlyer.
        AppsFlyerLib.getInstance().trackEvent(context, eventName, appsFlyerValues);
        //facebook.
		if(FacebookSdk.isInitialized()) {
			AppEventsLogger logger = AppEventsLogger.newLogger(context);
			Bundle facebookValues = new Bundle();
			if(gdUserId != null) {
				facebookValues.putString("userid", gdUserId);
			}
			if(!machineId.isEmpty()){
				facebookValues.putString(AD_MACHINE_ID, machineId);
			}
			facebookValues.putString(AD_PLATFORM, platform);
			logger.logEvent(eventName, facebookValues);
		}
    }

	/**
	 * 创建角色
	 * @param context
	 * @param roleId
	 * @param roleName
	 */
    public static void adCreateRole(Context context, String roleId, String roleName) {
        String platform =  ResLoader.getString(context, "gd_platform");
        GDFirebaseAnalytics.getInstance().newRoleEvent(roleId,roleName);

        String eventName = "create_role";
        // GDLib must hold user info, since getUserid is called on it directly. The ID is then put
        // into both payloads even when null, whereas the other methods leave a null ID out.
        String gdUserId   = GDLib.getInstance().getUserInfo(context).getUserid();
        Map<String, Object> appsFlyerValues = new HashMap<String, Object>();
        appsFlyerValues.put("roleid",   roleId);
        appsFlyerValues.put("rolename", roleName);
        appsFlyerValues.put("userid",   gdUserId);
        String machineId = GDUtil.getMachineID(context);
        if(!machineId.isEmpty()){
        	appsFlyerValues.put(AD_MACHINE_ID, machineId);
        }
        appsFlyerValues.put(AD_PLATFORM, 	 platform);
        
        //AppsFlyer.
        AppsFlyerLib.getInstance().trackEvent(context, eventName, appsFlyerValues);
        //facebook.
		if(FacebookSdk.isInitialized()) {
			AppEventsLogger logger = AppEventsLogger.newLogger(context);
			Bundle facebookValues = new Bundle();
			facebookValues.putString("roleid",   roleId);
			facebookValues.putString("rolename", roleName);
			facebookValues.putString("userid",   gdUserId);
			if(!machineId.isEmpty()){
				facebookValues.putString(AD_MACHINE_ID, machineId);
			}
			facebookValues.putString(AD_PLATFORM, platform);
            logger.logEvent(eventName, facebookValues);
		}
    }

	/**
	 * 存档事件
	 * @param context
	 * @param roleId
	 * @param roleName
	 * @param roleLevel
	 */
    public static void adSaveRole(Context context, String roleId, String roleName, String roleLevel) {
        String platform =  ResLoader.getString(context, "gd_platform");
        // roleLevel is a String and is passed through unchanged to Firebase and to both payloads.
        GDFirebaseAnalytics.getInstance().saveRoleEvent(roleId,roleName,roleLevel);

        String eventName = "save_role";
        String gdUserId   = GDLib.getInstance().getUserInfo(context).getUserid();
        Map<String, Object> appsFlyerValues = new HashMap<String, Object>();
        appsFlyerValues.put("roleid",   roleId);
        appsFlyerValues.put("rolename", roleName);
        appsFlyerValues.put("rolelevel",roleLevel);
        if(gdUserId != null) {
        	appsFlyerValues.put("userid", gdUserId);
        }
        String machineId = GDUtil.getMachineID(context);
        if(!machineId.isEmpty()){
        	appsFlyerValues.put(AD_MACHINE_ID, machineId);
        }
        appsFlyerValues.put(AD_PLATFORM, platform);
        
        //AppsFlyer.
        AppsFlyerLib.getInstance().trackEvent(context, eventName, appsFlyerValues);
        //facebook.
		if(FacebookSdk.isInitialized()) {
			AppEventsLogger logger = AppEventsLogger.newLogger(context);
			Bundle facebookValues = new Bundle();
			facebookValues.putString("roleid",   roleId);
			facebookValues.putString("rolename", roleName);
			facebookValues.putString("rolelevel",roleLevel);
			if(gdUserId != null) {
				facebookValues.putString("userid", gdUserId);
			}
			if(!machineId.isEmpty()){
				facebookValues.putString(AD_MACHINE_ID, machineId);
			}
			facebookValues.putString(AD_PLATFORM, platform);
            logger.logEvent(eventName, facebookValues);
		}
    }

	/**
	 * SDK付费中心
	 * @param context
	 */
    public static void adEnterPayment(Context context) {
        String platform =  ResLoader.getString(context, "gd_platform");
        // This event carries no fields of its own, only the user ID, machine ID and platform.
        GDFirebaseAnalytics.getInstance().enterSDKPayCenterEvent();

        String eventName = "enter_payment";
        String gdUserId   = GDLib.getInstance().getUserInfo(context).getUserid();
        Map<String, Object> appsFlyerValues = new HashMap<String, Object>();
        if(gdUserId != null) {
        	appsFlyerValues.put("userid",gdUserId);
        }
        String machineId = GDUtil.getMachineID(context);
        if(!machineId.isEmpty()){
        	appsFlyerValues.put(AD_MACHINE_ID, machineId);
        }
        appsFlyerValues.put(AD_PLATFORM, platform);
        
        //AppsFlyer.
        AppsFlyerLib.getInstance().trackEvent(context, eventName, appsFlyerValues);
        //facebook.
        if(FacebookSdk.isInitialized()) {
	        Bundle facebookValues = new Bundle();
	        if(gdUserId != null) {
	        	facebookValues.putString("userid",gdUserId);
	        }
	        if(!machineId.isEmpty()){
	        	facebookValues.putString(AD_MACHINE_ID, machineId);
	        }
			facebookValues.putString(AD_PLATFORM, platform);
	        AppEventsLogger logger = AppEventsLogger.newLogger(context);
	        logger.logEvent(eventName,facebookValues);
        }
    }

	/**
	 * 付费事件
	 * @param context
	 * @param epoint
	 */
    public static void adPurchaseEvent(Context context, int epoint) {
    	String platform = ResLoader.getString(context, "gd_platform");
        // epoint is the revenue figure for every backend: it goes to Firebase, into AppsFlyer's
        // REVENUE key and into Facebook's logPurchase amount. For example, epoint 150 is reported
        // as 150 TWD.
        GDFirebaseAnalytics.getInstance().purchaseEvent(epoint);

        String gdUserId = GDLib.getInstance().getUserInfo(context).getUserid();
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put(AFInAppEventParameterName.REVENUE, epoint);
        if(gdUserId != null) {
        	eventValues.put("userid",gdUserId);
        }
        String machineId = GDUtil.getMachineID(context);
        if(!machineId.isEmpty()){
        	eventValues.put(AD_MACHINE_ID, machineId);
        }
        eventValues.put(AD_PLATFORM, platform);
        
        //AppsFlyer.
        AppsFlyerLib.getInstance().setCurrencyCode("TWD");
        // The currency code is set on the shared AppsFlyer instance just before tracking, so this
        // purchase is reported in TWD. The call is then recorded in GDDebugSharedPreferences with
        // epoint in the detail string, for example {epoint:150}.
        AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.PURCHASE, eventValues);

        //是否有SDK付费
		new GDDebugSharedPreferences(context).addRequiredMethod(GDDebugSharedPreferences.GD_AF_PURASE,
				GDDebugSharedPreferences.GD_AF_PURASE_EXPLAIN,
				"{epoint:"+epoint+"}"
        );
        //facebook.
        if(FacebookSdk.isInitialized()) {
	        // Facebook records the purchase through logPurchase rather than logEvent, so no event
	        // name is sent; the bundle holds only the user ID, machine ID and platform.
	        Bundle facebookValues = new Bundle();
	        if(gdUserId != null) {
	        	facebookValues.putString("userid", gdUserId);
	        }
	        if(!machineId.isEmpty()){
	        	facebookValues.putString(AD_MACHINE_ID, machineId);
	        }
			facebookValues.putString(AD_PLATFORM, platform);
	        AppEventsLogger logger = AppEventsLogger.newLogger(context);
	        // BigDecimal.valueOf turns the int amount into an exact decimal; for example, 150
	        // becomes 150, priced in TWD.
	        logger.logPurchase(BigDecimal.valueOf(epoint), Currency.getInstance("TWD"),facebookValues);
        }
    }

	/**
	 * 网页付费
	 * @param context
	 * @param epoint
	 */
    public static void adWebPayEvent(Context context, int epoint){
		String platform = ResLoader.getString(context, "gd_platform");
		// This sends the same Firebase purchase event and the same AppsFlyer PURCHASE type as
		// adPurchaseEvent. Only the debug record written after tracking, tagged
		// event:thirdPurchase, tells the two apart.
		GDFirebaseAnalytics.getInstance().purchaseEvent(epoint);

		String gdUserId = GDLib.getInstance().getUserInfo(context).getUserid();
		Map<String, Object> eventValues = new HashMap<String, Object>();
		if(gdUserId != null) {
			eventValues.put("userid",gdUserId);
		}
		String machineId = GDUtil.getMachineID(context);
		if(!machineId.isEmpty()){
			eventValues.put(AD_MACHINE_ID, machineId);
		}

		eventValues.put(AFInAppEventParameterName.REVENUE, epoint);
		eventValues.put(AD_PLATFORM, platform);

		//AppsFlyer.
		AppsFlyerLib.getInstance().setCurrencyCode("TWD");
		// After tracking, the detail string is built from epoint; for example, 300 gives
		// {event:thirdPurchase, epoint:300}.
		AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.PURCHASE, eventValues);

		//是否有网页付费
		new GDDebugSharedPreferences(context).addRequiredMethod(GDDebugSharedPreferences.GD_AF_PURASE,
				GDDebugSharedPreferences.GD_AF_PURASE_EXPLAIN,
				"{event:thirdPurchase, epoint:"+epoint+"}"
		);

		//facebook.
		if(FacebookSdk.isInitialized()) {
			Bundle facebookValues = new Bundle();
			if(gdUserId != null) {
				facebookValues.putString("userid", gdUserId);
			}
			if(!machineId.isEmpty()){
				facebookValues.putString(AD_MACHINE_ID, machineId);
			}
			facebookValues.putString(AD_PLATFORM, platform);
			AppEventsLogger logger = AppEventsLogger.newLogger(context);
			logger.logPurchase(BigDecimal.valueOf(epoint), Currency.getInstance("TWD"),facebookValues);
		}
	}

    /**
     * 分享事件
     * @param context
     * @param roleId
     * @param roleName
     */
    public static void adFacebookShareEvent(Context context, String roleId, String roleName) {
        String platform =  ResLoader.getString(context, "gd_platform");
        // The share is reported to Firebase, to AppsFlyer and, when initialized, to Facebook,
        // under the event name share.
        GDFirebaseAnalytics.getInstance().shareSuccessEvent(roleId,roleName);

        String eventName = "share";
        String gdUserId   = GDLib.getInstance().getUserInfo(context).getUserid();
        Map<String, Object> appsFlyerValues = new HashMap<String, Object>();
        appsFlyerValues.put("roleid", roleId);
        appsFlyerValues.put("rolename", roleName);
        if(gdUserId != null) {
        	appsFlyerValues.put("userid",gdUserId);
        }
        String machineId = GDUtil.getMachineID(context);
        if(!machineId.isEmpty()){
        	appsFlyerValues.put(AD_MACHINE_ID, machineId);
        }
        appsFlyerValues.put(AD_PLATFORM, platform);
        //AppsFlyer.
        AppsFlyerLib.getInstance().trackEvent(context, eventName, appsFlyerValues);
        //facebook.
        if(FacebookSdk.isInitialized()) {
	        AppEventsLogger logger = AppEventsLogger.newLogger(context);
	        Bundle facebookValues = new Bundle();
	        if(gdUserId != null) {
	        	facebookValues.putString("userid",gdUserId);
	        }
	        facebookValues.putString("roleid", roleId);
	        facebookValues.putString("rolename", roleName);
	        if(!machineId.isEmpty()){
	        	facebookValues.putString(AD_MACHINE_ID, machineId);
	        }
			facebookValues.putString(AD_PLATFORM, platform);
	        logger.logEvent(eventName,facebookValues);
        }
    }

	/**
	 * 创建帐号事件
	 * @param context
	 * @param regNewAccountWay
	 * @param roleId
	 * @param roleName
	 */
    public static void adRegNewAccountEvent(Context context, int regNewAccountWay, String roleId, String roleName){
    	String platform = ResLoader.getString(context, "gd_platform");

    	// The user ID is read before the event name is chosen, because Firebase receives both.
    	String gdUserId = GDLib.getInstance().getUserInfo(context).getUserid();
    	String eventName;
    	// Way 0 selects the phone-registration event name, and any other value, such as 1 or -1,
    	// selects the email one. The chosen name is used for Firebase, AppsFlyer and Facebook
    	// alike.
    	if(regNewAccountWay == 0) {
            eventName = "gd_child_reg_phone";
        } else {
            eventName = "gd_child_reg_email";
        }
    	GDFirebaseAnalytics.getInstance().regNewAccountEvent(gdUserId, eventName,roleId,roleName);
        //AppsFlyer.
        Map<String, Object> appsFlyerValues = new HashMap<String, Object>();
        appsFlyerValues.put("roleid", roleId);
        appsFlyerValues.put("rolename", roleName);
        if(gdUserId != null) {
        	appsFlyerValues.put("userid",gdUserId);
        }
        String machineId = GDUtil.getMachineID(context);
        if(!machineId.isEmpty()){
        	appsFlyerValues.put(AD_MACHINE_ID, machineId);
        }
        appsFlyerValues.put(AD_PLATFORM, platform);
        AppsFlyerLib.getInstance().trackEvent(context, eventName, appsFlyerValues);
        //facebook.
        if(FacebookSdk.isInitialized()) {
	        AppEventsLogger logger = AppEventsLogger.newLogger(context);
	        Bundle facebookValues = new Bundle();
	        if(gdUserId != null) {
	        	facebookValues.putString("userid",gdUserId);
	        }
	        facebookValues.putString("roleid", roleId);
	        facebookValues.putString("rolename", roleName);
	        if(!machineId.isEmpty()){
	        	facebookValues.putString(AD_MACHINE_ID, machineId);
	        }
			facebookValues.putString(AD_PLATFORM, platform);
	        logger.logEvent(eventName, facebookValues);
        }
    }

	/**
	 * 游戏自定义事件
	 * @param context
	 * @param eventName
	 * @param eventParams
	 */
    public static void adGameEvent(Context context, String eventName, Map<String,Object> eventParams) {
    	String platform = ResLoader.getString(context, "gd_platform");

    	// A null map is replaced by an empty one. A non-null map is the caller's own object:
    	// userid, the machine ID and platform are written into it, overwriting any entries with
    	// the same keys.
    	if (eventParams == null) eventParams = new HashMap<String, Object>();
    	
    	String gdUserId = null;
    	GDInfoUser user = GDLib.getInstance().getUserInfo(context);
		// When GDLib has no user info, gdUserId stays null and neither payload gets a userid.
		if(user != null ){
			gdUserId = user.getUserid();
			eventParams.put("userid", gdUserId);
		}
    	
		String machineId = GDUtil.getMachineID(context);
		if(!machineId.isEmpty()){
			eventParams.put(AD_MACHINE_ID, machineId);
		}
		// If the caller supplied af_key, its value is appended to the event name for both
		// AppsFlyer and Facebook; for example, level_up with af_key 5 becomes level_up_5. The
		// af_key entry itself stays in the params sent to AppsFlyer.
		if(eventParams.containsKey("af_key")) {
			eventName += "_"+eventParams.get("af_key");
		}
		eventParams.put(AD_PLATFORM, platform);
		
        //AppsFlyer.
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventParams);
        //facebook.
        if(FacebookSdk.isInitialized()) {
	        AppEventsLogger logger = AppEventsLogger.newLogger(context);
	        // Facebook receives only the user ID, machine ID and platform; the caller's own params
	        // go to AppsFlyer alone.
	        Bundle facebookValues = new Bundle();
	        if (gdUserId != null) {
	        	facebookValues.putString("userid",gdUserId);
	        } 
	        if(!machineId.isEmpty()){
	        	facebookValues.putString(AD_MACHINE_ID, machineId);
	        }
			facebookValues.putString(AD_PLATFORM, platform);
	        logger.logEvent(eventName, facebookValues);
        }
    }


}
