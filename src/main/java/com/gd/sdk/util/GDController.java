/*
 * Routes results from a plugin SDK that is loaded at runtime back to the game. A lazily created
 * singleton stores one listener per kind of callback. The plugin reports each result to
 * handlerResult as an integer code plus a string payload. handlerResult picks a private handler by
 * code, which parses the payload (JSON, or a plain string for some codes), may send an ad event
 * through GDAD, and then calls the matching listener. Plugin entry points such as GDApp.init,
 * GDApp.logoutSdk and the ad object are reached by reflection through the GDPluginLoader dex class
 * loader. Listeners must be set before the codes that use them arrive, and several handlers read
 * currentContext, which setCurrentContext or valvivikSaveRoleInfo sets.
 */
package com.gd.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.gd.sdk.GDLib;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.dto.GDFBFriend;
import com.gd.sdk.dto.GDLoginInfo;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.dto.Server;
import com.gd.sdk.invite.GDFaceBookGetAppRequestsResult;
import com.gd.sdk.invite.GDFaceBookInviteFrisResult;
import com.gd.sdk.listener.FacebookAppInviteListener;
import com.gd.sdk.listener.FacebookGetAppRequestsFromBeanListener;
import com.gd.sdk.listener.FacebookGetPromotionDetailsCodeListener;
import com.gd.sdk.listener.ValvivikCheckServerControlByGameListener;
import com.gd.sdk.listener.ValvivikCheckServerListener;
import com.gd.sdk.listener.ValvivikFacebookGetInvitableFriListener;
import com.gd.sdk.listener.ValvivikFacebookInviteFriendsListener;
import com.gd.sdk.listener.ValvivikFacebookShareListener;
import com.gd.sdk.listener.ValvivikLoginListener;
import com.gd.sdk.listener.ValvivikMemberBindListener;
import com.gd.sdk.listener.ValvivikMemberListener;
import com.gd.sdk.listener.ValvivikObjectListener;
import com.gd.sdk.listener.ValvivikPayListener;
import com.gd.sdk.listener.ValvivikServerListListener;
import com.gd.sdk.listener.ValvivikStartListener;
import com.gd.sdk.plugin.GDPluginLoadErrorCallback;
import com.gd.sdk.plugin.GDPluginLoader;
import com.gd.sdk.plugin.GDPluginReflect;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.sdk.util.dto.GDResInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Its state is the stored listeners, the ad object created by reflection and its handler, and the
 * last context; every caller reaches that state through getInstance.
 */
public class GDController {

	private final static String TAG = "GDSDK";
    /**
     * Holds the result of the latest initPlugin call: reset to true at its start and set to false
     * only by the plugin load error callback.
     */
    private boolean isInit = true;
	/**
	 * Created on the first getInstance call and never reset in this class.
	 */
	private static GDController instance;

	private ValvivikStartListener valvivikStartListener;
	private ValvivikLoginListener valvivikLoginListener;
	private ValvivikCheckServerListener valvivikCheckServerListener;
	private ValvivikServerListListener valvivikServerListListener;
	private ValvivikMemberListener valvivikMemberListener;
	private ValvivikMemberBindListener valvivikMemberBindListener;
	private ValvivikFacebookShareListener valvivikFacebookShareListener;
    private ValvivikObjectListener valvivikObjectListener;
    private ValvivikPayListener valvivikPayListener;
    private ValvivikCheckServerControlByGameListener valvivikCheckServerControByGameListener;
    private ValvivikFacebookInviteFriendsListener valvivikFacebookInviteFriendsListener;
    private ValvivikFacebookGetInvitableFriListener valvivikFacebookGetInvitableFriListener;
    private FacebookAppInviteListener facebookAppInviteListener;
    private FacebookGetAppRequestsFromBeanListener  facebookGetAppRequestsFromBeanListener;
    private FacebookGetPromotionDetailsCodeListener  facebookGetPromotionDetailsCodeListener;

    /**
     * Handler exposed by the plugin's ad object; it stays null until initAD succeeds, and while it
     * is null handlerAD only logs an error.
     */
    private Handler  handlerAD;
    /**
     * Ad object built by reflection in initAD; onBackPressed is forwarded to it.
     */
    private Object   objAD;

    /**
     * Last context passed through setCurrentContext or valvivikSaveRoleInfo; it is used for ad
     * events, role lookups, debug output and the session broadcast.
     */
    private Context currentContext;
    public void setFacebookAppInviteListener(FacebookAppInviteListener facebookAppInviteListener) {
        this.facebookAppInviteListener = facebookAppInviteListener;
    }
    public void setFacebookGetAppRequestsFromBeanListener(
            FacebookGetAppRequestsFromBeanListener facebookGetAppRequestsFromBeanListener) {
        this.facebookGetAppRequestsFromBeanListener = facebookGetAppRequestsFromBeanListener;
    }

    public void setFacebookGetPromotionDetailsCodeListener(
            FacebookGetPromotionDetailsCodeListener facebookGetPromotionDetailsCodeListener) {
        this.facebookGetPromotionDetailsCodeListener = facebookGetPromotionDetailsCodeListener;
    }
    public void setValvivikFacebookInviteFriendsListener(ValvivikFacebookInviteFriendsListener valvivikFacebookInviteFriendsListener) {
        this.valvivikFacebookInviteFriendsListener = valvivikFacebookInviteFriendsListener;
    }

    public void setValvivikFacebookGetInvitableFriListener(ValvivikFacebookGetInvitableFriListener valvivikFacebookGetInvitableFriListener) {
        this.valvivikFacebookGetInvitableFriListener = valvivikFacebookGetInvitableFriListener;
    }

    private GDController() {
	}

	/**
	 * Creates the shared instance on the first call; later calls return that same object.
	 */
	public static GDController getInstance() {
		if (instance == null) {

			instance = new GDController();

		}
		return instance;
	}

	public void setValvivikStartListener(ValvivikStartListener valvivikStartListener) {
    	this.valvivikStartListener = valvivikStartListener;
    }

    public void setValvivikLoginListener(ValvivikLoginListener valvivikLoginListener) {
        this.valvivikLoginListener = valvivikLoginListener;
    }


    public void setValvivikCheckServerListener(ValvivikCheckServerListener valvivikCheckServerListener) {
        this.valvivikCheckServerListener = valvivikCheckServerListener;
    }


    public void setValvivikServerListListener(ValvivikServerListListener valvivikServerListListener) {
        this.valvivikServerListListener = valvivikServerListListener;
    }


    public void setValvivikMemberListener(ValvivikMemberListener valvivikMemberListener) {
        this.valvivikMemberListener = valvivikMemberListener;
    }

    public void setValvivikMemberBindListener(ValvivikMemberBindListener valvivikMemberBindListener) {
        this.valvivikMemberBindListener = valvivikMemberBindListener;
    }

    public void setValvivikFacebookShareListener(ValvivikFacebookShareListener valvivikFacebookShareListener) {
        this.valvivikFacebookShareListener = valvivikFacebookShareListener;
    }

    public void setValvivikObjectListener(ValvivikObjectListener valvivikObjectListener) {
        this.valvivikObjectListener = valvivikObjectListener;
    }

    public void setValvivikPayListener(ValvivikPayListener valvivikPayListener) {
        this.valvivikPayListener = valvivikPayListener;
    }

    public void setValvivikCheckServerControByGameListener(ValvivikCheckServerControlByGameListener valvivikCheckServerControByGameListener) {
        this.valvivikCheckServerControByGameListener = valvivikCheckServerControByGameListener;
    }



    public void setCurrentContext(Context context)
    {
        this.currentContext = context;
    }


    /**
     * Starts the plugin by calling its static GDApp.init(Context) through the plugin class loader.
     * If loading fails, the error callback shows a tip and clears isInit.
     */
    public boolean initPlugin(final Context context)
    {
        isInit = true;
        GDPluginReflect.loadStaticMethod(GDPluginLoader.getInstance().getDexClassLoader(),
                "com.gd.platform.app.GDApp",
                "init",
                new Class[]{Context.class},
                new Object[]{context},
                305,
                new GDPluginLoadErrorCallback() {
                    @Override
                    public void onPluginLoadError(int errorCode) {
                        // Fallback texts used when no resource info is available. For example,
                        // error code 7 without resources gives "sdk error code:7". With resources
                        // it gives the localized error prefix followed by 7, plus the localized OK
                        // label.
                        String ok = "ok";
                        String sdk_init_error = "sdk error code:" + errorCode;
                        GDResInfo resInfo = GDPluginLoader.getInstance().getResInfo(context);
                        if (resInfo != null) {
                            sdk_init_error = resInfo.getGdSdkError() + errorCode;
                            ok = resInfo.getGdOk();
                        }
                        GDTip tip = new GDTip(context);
                        tip.setMessage(sdk_init_error).setOnSingleListener(ok, new GDTip.SingleListener() {
                            @Override
                            public void onPositive() {
                                // The tip's button tells the start listener to exit and then
                                // finishes the activity, so the context given to initPlugin must
                                // be an Activity for this cast to succeed.
                                GDController.getInstance().getValvivikStartListener().onExit();
                                ((Activity)context).finish();
                            }
                        }).show();
                        isInit = false;
                    }
                });
        // Returns false only if the error callback has already run by this point; a callback fired
        // later does not change the value returned here.
        return isInit;
    }

    /**
     * Builds the plugin's GDAD(Activity) through the plugin class loader. Only when that succeeds
     * does it fetch the ad handler by calling getHandlerAD on the new object.
     */
    public void initAD(Activity activity)
    {
        objAD = GDPluginReflect.loadClassCtor(GDPluginLoader.getInstance().getDexClassLoader(),
                "com.gd.sdk.ad.GDAD",
                new Class[]{Activity.class},
                new Object[]{activity});
        if(objAD != null)
            handlerAD = (Handler)GDPluginReflect.loadMethod(objAD,"getHandlerAD");
    }

    /**
     * Posts code what to the plugin's ad handler. The message object is the map when one is given
     * and the activity otherwise, so the same code can carry either type.
     */
    public void handlerAD(Activity activity, int what, Map<String, Object> object)
    {
        if(handlerAD != null) {
            Message message = null;
            if(object == null){
                message = handlerAD.obtainMessage(what, activity);
            }
            else{
                message = handlerAD.obtainMessage(what, object);
            }
            handlerAD.sendMessage(message);
        }
        else
        {
            Log.e(TAG, "handlerAD is null");
        }
    }

    /**
     * Asks the ad object whether it consumed the back press. Returns false when no ad object
     * exists or the reflective call yields null.
     */
    public boolean onBackPressed()
    {
        boolean result = false;
        if(objAD != null)
        {
            Object temp = GDPluginReflect.loadMethod(objAD, "onBackPressed");
            if(temp != null)
            {
                // The reflective result is unboxed from Boolean, so the plugin method is expected
                // to return a boolean.
                result = (Boolean)temp;
            }
        }
        else
        {
            Log.e(TAG, "handlerAD is null");
        }
        return result;
    }

    /**
     * Validates, stores and forwards the player's role. It records the call in debug preferences,
     * sets the shared context, checks the three fields, saves the role under the current user id,
     * and sends it to the ad handler with code what.
     */
    public void valvivikSaveRoleInfo(Activity activity,String roleId,String roleName, String roleLevel,int what)
    {
        // Readable summary for the debug preferences, not parsed JSON. For example, roleId 42,
        // roleName Hero and roleLevel 3 give {roleId:42, roleName:Hero, roleLevel:3}.
        String sdk_savarole_user_method = "{roleId:"+roleId+", roleName:"+roleName+", roleLevel:"+roleLevel+"}";
        GDDebugSharedPreferences gdDebugSharedPreferences = new GDDebugSharedPreferences(activity);
        gdDebugSharedPreferences.addRequiredMethod(GDDebugSharedPreferences.GD_SELECT_ROLE,GDDebugSharedPreferences.GD_SELECT_ROLE_EXPLAIN,sdk_savarole_user_method);

        GDDebug.debugs(activity, "valvivikSaveRoleInfo", new Object[]{"roleId", roleId}, new Object[]{"roleName", roleName});

        // The shared context is set before validation, so it is updated even when a check below
        // rejects the call.
        GDController.getInstance().setCurrentContext(activity);

        String ok = "ok";
        // The OK label falls back to "ok" when the plugin supplies no resource info.
        GDResInfo resInfo = GDPluginLoader.getInstance().getResInfo(activity);
        if (resInfo != null)
        {
            ok = resInfo.getGdOk();
        }

        // Fields are checked in the order roleId, roleName, roleLevel. The first one that is null
        // or empty shows a tip and returns without saving or notifying the ad handler. The tip's
        // button calls onExit but, unlike initPlugin, does not finish the activity.
        if (TextUtils.isEmpty(roleId)) {
            String sdk_no_roleid_error = "roleId is null";
            GDTip tip = new GDTip(activity);
            tip.setMessage(sdk_no_roleid_error).setOnSingleListener(ok, new GDTip.SingleListener() {
                @Override
                public void onPositive() {
                    GDController.getInstance().getValvivikStartListener().onExit();
                }
            }).show();
            return;
        }

        if (TextUtils.isEmpty(roleName)) {
            String sdk_no_rolename_error = "roleName is null";
            GDTip tip = new GDTip(activity);
            tip.setMessage(sdk_no_rolename_error).setOnSingleListener(ok, new GDTip.SingleListener() {
                @Override
                public void onPositive() {
                    GDController.getInstance().getValvivikStartListener().onExit();
                }
            }).show();
            return;
        }

        if (TextUtils.isEmpty(roleLevel)) {
            String sdk_no_rolelevel_error = "roleLevel is null";
            GDTip tip = new GDTip(activity);
            tip.setMessage(sdk_no_rolelevel_error).setOnSingleListener(ok, new GDTip.SingleListener() {
                @Override
                public void onPositive() {
                    GDController.getInstance().getValvivikStartListener().onExit();
                }
            }).show();
            return;
        }

        // The saved role is tied to the id of the user currently known to GDLib, and later share
        // and registration events look it up by that id.
        String userid = GDLib.getInstance().getUserInfo(activity).getUserid();
        GDRoleIdInfo roleInfo = new GDRoleIdInfo();
        roleInfo.setUserId(userid);
        roleInfo.setRoleId(roleId);
        roleInfo.setRoleName(roleName);
        roleInfo.setLevel(roleLevel);
        GDLib.getInstance().saveRoleInfo(activity, roleInfo);

        // Because this map is not null, handlerAD sends it as the message object; the activity
        // travels inside it under "activity".
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("activity",activity);
        map.put("roleid",roleId);
        map.put("rolename",roleName);
        map.put("rolelevel",roleLevel);
        map.put("userid",userid);

        GDController.getInstance().handlerAD(activity,what,map);
    }

    /**
     * Logs out by calling the plugin's static GDApp.logoutSdk(Context) through the plugin class
     * loader; nothing is returned and no listener is called here.
     */
    public void Logout(Context context)
    {
        GDPluginReflect.loadStaticMethod(GDPluginLoader.getInstance().getDexClassLoader(),
                "com.gd.platform.app.GDApp",
                "logoutSdk",
                new Class[]{Context.class},
                new Object[]{context});
    }

    /**
     * The payload is a GDLoginInfo JSON object; its user and server parts go to the login
     * listener, which must already be set.
     */
    private void handlerLogin(String data)
    {
        GDLoginInfo loginInfo = JSON.parseObject(data, GDLoginInfo.class);
        GDController.getInstance().getValvivikLoginListener().onLogin(loginInfo.getUser(), loginInfo.getServer());
    }

    /**
     * Reads user_id and login_type from the JSON payload and reports them as an ad login event; no
     * listener is called.
     */
    private void handlerADLoginEvent(String data)
    {
        JSONObject loginJson = JSON.parseObject(data);
        GDAD.adLoginEvent(getCurrentContext(), loginJson.getString("user_id"), loginJson.getString("login_type"));
    }

    /**
     * The whole payload is one Server JSON object, passed as is to the server list listener.
     */
    private void handlerServerList(String data)
    {
        Server server = JSON.parseObject(data, Server.class);
        GDController.getInstance().getValvivikServerListListener().onServerList(server);
    }

    /**
     * Public so it can be triggered outside handlerResult. It depends on a context having been set
     * first through setCurrentContext or valvivikSaveRoleInfo, and without one it only logs.
     */
    public void handlerSessionIdInvalid()
    {
        if(currentContext == null)
        {
            Log.e(TAG, "currentContext is null");
        }
        else
        {
            // Receivers registered for action com.gd.session.action get the extra "msg" with a
            // fixed text.
            Intent intent = new Intent();
            intent.setAction("com.gd.session.action");
            intent.putExtra("msg", "session id invalid");
            currentContext.sendBroadcast(intent);
        }
    }

    /**
     * Picks the listener by payload shape. When the key isControByGame is present, isSuccess
     * selects between onCheckServerSuccess with the nested "server" object and onCheckServerFail
     * with "failMsg". Without that key, the whole payload is read as a Server and given to the
     * plain check-server listener.
     */
    private void handlerCheckServerStatus(String json)
    {
        if(JSON.parseObject(json).containsKey("isControByGame")){

            boolean isControByGame = JSON.parseObject(json).getBoolean("isControByGame");
            boolean isSuccess = JSON.parseObject(json).getBoolean("isSuccess");
            String serverJson = JSON.parseObject(json).getString("server");
            Server server = JSON.parseObject(serverJson, Server.class);
            if(isSuccess) {
                GDController.getInstance().valvivikCheckServerControByGameListener.onCheckServerSuccess(server);
            }else{
                String failMsg = JSON.parseObject(json).getString("failMsg");
                GDController.getInstance().valvivikCheckServerControByGameListener.onCheckServerFail(failMsg);
            }
        }else{
            GDController.getInstance().valvivikCheckServerListener.onCheckServer(JSON.parseObject(json,
                    Server.class));
        }
    }

    /**
     * The payload is a plain word, not JSON. "close" reaches the bind listener only if one is set.
     * "logout" goes to the member listener when set and otherwise to the bind listener. Any other
     * value is ignored.
     */
    private void handlerMemberCenterBind(String json)
    {
        if(json.equals("close"))
        {
            if(valvivikMemberBindListener != null)
            {
                GDController.getInstance().getValvivikMemberBindListener().onClose();
            }
        }
        else if(json.equals("logout"))
        {
            if(valvivikMemberListener != null)
            {
                GDController.getInstance().getValvivikMemberListener().onLogout();
            }
            else
            {
                GDController.getInstance().getValvivikMemberBindListener().onLogout();
            }
        }
    }

    /**
     * Reads state and point from the JSON payload. The purchase ad event is sent only when state
     * is true, but the pay listener gets every result. getIntValue yields 0 when point is absent.
     */
    private void handlerPay(String json)
    {
        boolean state = JSON.parseObject(json).getBoolean("state");
        int point = JSON.parseObject(json).getIntValue("point");
        if(state)
        {
            GDAD.adPurchaseEvent(getCurrentContext(),  point);
        }
        GDController.getInstance().getValvivikPayListener().onPayResult(state, point);
    }


    /**
     * Same flow as handlerPay, but a successful result is reported as a web pay ad event; both
     * kinds of payment reach the same pay listener.
     */
    private void handlerWebPay(String json)
    {
        boolean state = JSON.parseObject(json).getBoolean("state");
        int point = JSON.parseObject(json).getIntValue("point");
        if(state)
        {
            GDAD.adWebPayEvent(getCurrentContext(),  point);
        }
        GDController.getInstance().getValvivikPayListener().onPayResult(state, point);
    }

    /**
     * The payload is a plain integer string, not JSON. Only code 1 looks up the stored role and
     * sends the share ad event, with "unknown" for roleId and roleName when no role has been saved
     * yet. The share listener always receives the code.
     */
    private void handlerFacebookShareResults(String json)
    {
        int code = Integer.parseInt(json);
        if(code == 1)
        {
            String userid = GDLib.getInstance().getUserInfo(getCurrentContext()).getUserid();
            GDRoleIdInfo roleInfo = GDLib.getInstance().getRoleInfo(getCurrentContext(), userid);
            String roleId = roleInfo != null ? roleInfo.getRoleId() : "unknown";
            String roleName = roleInfo != null ? roleInfo.getRoleName() : "unknown";
            GDAD.adFacebookShareEvent(getCurrentContext(), roleId, roleName);

        }
        GDController.getInstance().getValvivikFacebookShareListener().onFacebookShare(code);
    }

    /**
     * Reports a new-account ad event tagged with the current user's stored role.
     */
    private void handlerRegNewAccount(String type)
    {
        String userid = GDLib.getInstance().getUserInfo(getCurrentContext()).getUserid();
        String roleId = "unknown";
        String roleName = "unknown";
        // If no role has been saved, getRoleInfo's result is dereferenced inside the try. The
        // exception is caught and roleId and roleName both stay "unknown".
        try {
            GDRoleIdInfo roleInfo = GDLib.getInstance().getRoleInfo(getCurrentContext(), userid);
            roleId = roleInfo.getRoleId();
            roleName = roleInfo.getRoleName();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // type must be an integer string, because Integer.parseInt throws for anything else.
        GDAD.adRegNewAccountEvent(getCurrentContext(), Integer.parseInt(type), roleId, roleName);
    }

	/**
	 * Single entry point for plugin results. It logs the code and payload through GDDebug, then
	 * dispatches on the code; codes with no case are ignored. Each branch assumes its listener has
	 * been set.
	 */
	public void handlerResult(final int what, final String data) {
        GDDebug.debug(currentContext, "GDController handlerResult code:" + what + "  json:" + data);
        switch (what) {
		case GDResultCode.LOGIN: //账号密码登陆成功返回数据
            handlerLogin(data);
            break;

		case GDResultCode.CHANGE_SERVER: //返回服务器列表
            handlerServerList(data);
            break;

        case GDResultCode.TOKEN_INVALID: // 会话失效
            handlerSessionIdInvalid();
            break;

		case GDResultCode.PAY: //支付回调
            handlerPay(data);
            break;

		case GDResultCode.CHECK_SERVER: //检查服务器状态
            handlerCheckServerStatus(data);
            break;

		case GDResultCode.LOGOUT: //帐号中心绑定的回调
            handlerMemberCenterBind(data);
            break;

		case GDResultCode.FACEBOOK_SHARE: // Facebook 分享结果
		// FACEBOOK_SHARE and FACEBOOK_SHARE_IMAGE share the same handler and payload format.
		case GDResultCode.FACEBOOK_SHARE_IMAGE:
            handlerFacebookShareResults(data);
			break;

		case GDResultCode.EXIT: //关闭游戏
            // The EXIT payload is not read; the start listener is called directly.
            getInstance().valvivikStartListener.onExit();
            break;

        // The OBJECT payload is handed to the object listener unparsed.
        case GDResultCode.OBJECT:
            getInstance().getValvivikObjectListener().onObject(data);
            break;

        case GDResultCode.FACEBOOK_INVITE: //Facebook 邀请好友
            // The payload is deserialized straight into GDFaceBookInviteFrisResult.
            GDFaceBookInviteFrisResult result = JSON.parseObject(data,GDFaceBookInviteFrisResult.class);
            getInstance().getValvivikFacebookInviteFriendsListener().onFaceBookInviteFriendResult(result);
            break;

        case GDResultCode.FACEBOOK_FRI_LIST: //Facebook 获取可邀请好友列表
            // The TypeReference keeps the generic element type, so each array entry is built as a
            // GDFBFriend rather than a plain JSON object.
            List<GDFBFriend> friends = JSON.parseObject(data,new TypeReference<List<GDFBFriend>>(){});
            getInstance().getValvivikFacebookGetInvitableFriListener().onResult(friends);
            break;

        case GDResultCode.FACEBOOK_APP_INVITE: //Facebook app邀请
        {
            // The payload is a JSON object with an integer "code" and a "msg", both passed to the
            // app invite listener.
            int inviteCode = JSON.parseObject(data).getInteger("code");
            String msg = JSON.parseObject(data).getString("msg");
            getInstance().getFacebookAppInviteListener().onResult(inviteCode,msg);
            break;
        }

        case GDResultCode.FACEBOOK_GET_APPREQUESTS: //读取游戏内相关邀请的详情
        {
            // The payload is deserialized into GDFaceBookGetAppRequestsResult and passed whole to
            // its listener.
            GDFaceBookGetAppRequestsResult requestsResult = JSON.parseObject(data,GDFaceBookGetAppRequestsResult.class);
            getInstance().getFacebookGetAppRequestsFromBeanListener().onResult(requestsResult);
            break;
        }

        case GDResultCode.REG_NEW_ACCOUNT:
            handlerRegNewAccount(data);
            break;

        case GDResultCode.WEB_PAY:
            handlerWebPay(data);
            break;

        case GDResultCode.AD_LOGIN_EVENT:
            handlerADLoginEvent(data);
            break;
		}
	}

    /**
     * Returns the context most recently set, which is null until setCurrentContext or
     * valvivikSaveRoleInfo has run.
     */
    private Context getCurrentContext()
    {
        return currentContext;
    }

    public FacebookAppInviteListener getFacebookAppInviteListener() {
        return facebookAppInviteListener;
    }

    public FacebookGetAppRequestsFromBeanListener getFacebookGetAppRequestsFromBeanListener() {
        return facebookGetAppRequestsFromBeanListener;
    }

    public FacebookGetPromotionDetailsCodeListener getFacebookGetPromotionDetailsCodeListener() {
        return facebookGetPromotionDetailsCodeListener;
    }

    public ValvivikCheckServerControlByGameListener getValvivikCheckServerControByGameListener() {
        return valvivikCheckServerControByGameListener;
    }

    public ValvivikCheckServerListener getValvivikCheckServerListener() {
        return valvivikCheckServerListener;
    }

    public ValvivikFacebookGetInvitableFriListener getValvivikFacebookGetInvitableFriListener() {
        return valvivikFacebookGetInvitableFriListener;
    }

    public ValvivikFacebookInviteFriendsListener getValvivikFacebookInviteFriendsListener() {
        return valvivikFacebookInviteFriendsListener;
    }

    public ValvivikFacebookShareListener getValvivikFacebookShareListener() {
        return valvivikFacebookShareListener;
    }

    public ValvivikLoginListener getValvivikLoginListener() {
        return valvivikLoginListener;
    }

    public ValvivikMemberBindListener getValvivikMemberBindListener() {
        return valvivikMemberBindListener;
    }

    public ValvivikMemberListener getValvivikMemberListener() {
        return valvivikMemberListener;
    }

    public ValvivikObjectListener getValvivikObjectListener() {
        return valvivikObjectListener;
    }

    public ValvivikPayListener getValvivikPayListener() {
        return valvivikPayListener;
    }

    public ValvivikServerListListener getValvivikServerListListener() {
        return valvivikServerListListener;
    }

    public ValvivikStartListener getValvivikStartListener() {
        return valvivikStartListener;
    }

}
