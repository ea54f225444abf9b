/*
 * Connects the pool SDK's proxy hooks to the GDSDK calls. Lifecycle hooks are passed straight
 * through, and a GDSDK login result goes to a PoolLoginChecker. A payment first creates an order
 * through PoolPayCreateOrder, then opens either a single-item or a level-based GDSDK payment,
 * chosen by the "platform" config. Role reports and game events are mapped to GDSDK event names,
 * and once-only events are remembered in the "track_event" preferences. onCreate has to run before
 * the calls that use the stored activity, preferences or editor, and one shared instance is
 * reached through getInstance.
 */
package com.sybevio.app.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;

import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.ValvivikCheckServerControlByGameListener;
import com.gd.sdk.listener.ValvivikFacebookShareListener;
import com.gd.sdk.listener.ValvivikInvitationRewardsListener;
import com.gd.sdk.listener.ValvivikInviteLinkListener;
import com.gd.sdk.listener.ValvivikLoginListener;
import com.gd.sdk.listener.ValvivikMemberListener;
import com.gd.sdk.listener.ValvivikPayListener;
import com.gd.sdk.listener.ValvivikStartListener;
import com.gd.sdk.share.GDShareFacebookContent;
import com.sybevio.app.sdk.framework.PoolLoginChecker;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolPayCreateOrder;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderListener;
import com.sybevio.app.sdk.framework.PoolProxy;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PoolProxyChannel extends PoolProxy {

    /**
     * Last role passed to submitRoleData; openAssistantCenter adds its server ID to the support
     * request once it is set, and it stays null until the first report.
     */
    private PoolRoleInfo mPoolRoleInfo;
    /**
     * Activity stored by onCreate, used by the calls that get no activity of their own:
     * trackEvent, the server check, support, sharing, invite links and lineAttention.
     */
    private Activity mContext;
    /**
     * Preferences named "track_event" holding once-only flags: one per role name for the first
     * payment event, plus "isFirstEnterGame"; a key not yet stored reads as true.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * Created on the first getInstance call; TokenReceive reaches the proxy through it.
     */
    private static PoolProxyChannel instance = null;

    public static PoolProxyChannel getInstance() {
        if (instance == null) {
            synchronized (PoolProxyChannel.class) {
                if (instance == null) {
                    instance = new PoolProxyChannel();
                }
            }
        }
        return instance;
    }

    /**
     * Package-private, so code outside this package obtains the proxy through getInstance.
     */
    PoolProxyChannel() {
    }

    @Override
    public void applicationStart(Application application) {
        // Runs the base class setup before the GDSDK ad init that takes the Application.
        super.applicationStart(application);
        GDSDK.valvivikADInit(application);
    }

    @Override
    public void onStart(Activity activity) {
        GDSDK.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        GDSDK.onStop(activity);
    }

    @Override
    public void onResume(Activity activity) {
        GDSDK.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        GDSDK.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        GDSDK.onDestroy(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        mContext = activity;
        // The flag is set before the GDSDK start completes; its success callback later reports
        // code 11 to the game through callBackListener.
        PoolSdkHelper.hasInit = true;
        // The editor is kept for pay and submitRoleData, where each write is followed by commit so
        // the flag is stored straight away.
        sp = activity.getSharedPreferences("track_event", Context.MODE_PRIVATE);
        editor = sp.edit();

        GDSDK.valvivikStart(activity, false, new ValvivikStartListener() {

            @Override
            public void onSuccess() {
                callBackListener.poolSdkCallBack(11, "初始化成功");
            }

            @Override
            public void onExit() {
                // The exit callback finishes the activity and then ends the whole process with
                // System.exit(0).
                if (activity != null) {
                    activity.finish();
                    System.exit(0);
                }
            }
        });

    }

    @Override
    public void getChannelParams() {

    }

    @Override
    public void login(Activity activity, String custom) {
        // Kept so loginCheck can attach it to the login info when the asynchronous login callback
        // arrives.
        loginCustomString = custom;
        GDSDK.valvivikLogin(activity, new ValvivikLoginListener() {
            @Override
            public void onLogin(User user, Server server) {
                loginCheck(user, server);
            }
        });
    }

    private void loginCheck(User user, Server server) {
        // Maps the GDSDK user onto the check request: the token stays the token, the user ID
        // becomes the open ID, the session ID goes in the other field, the user name is empty, and
        // the timestamp is the current time in milliseconds as text. PoolLoginChecker reports the
        // outcome through loginListener.
        PoolLoginInfo info = createLoginInfo();
        info.setToken(user.getToken());
        info.setTimestamp(System.currentTimeMillis() + "");
        info.setOpenId(user.getUserId());
        info.setCustom(loginCustomString);
        info.setUserName("");
        info.setOther(user.getSessionId());
        PoolLoginChecker loginCheck = new PoolLoginChecker(info, loginListener);
        loginCheck.startCheck();
    }

    /**
     * Finds the key in the order's products JSON whose "amount" equals the payment amount,
     * ignoring case. A single match is returned directly; with several, the first whose "name"
     * equals the payment's product name wins. Example:
     * {"a":{"amount":"0.99","name":"X"},"b":{"amount":"0.99","name":"Y"}} with amount 0.99 and
     * name Y gives "b". Returns null on no match, on several matches with no name match, or on
     * unreadable JSON.
     */
    private String getProductIdByAmountAndProductName(PoolPayOrderInfo poolOrderInfo, PoolPayInfo poolPayInfo) {
        String products = poolOrderInfo.getProducts();
        String postAmount = poolPayInfo.getAmount();
        String productName = poolPayInfo.getProductName();
        try {
            JSONObject jsonObject = new JSONObject(products);
            Iterator<String> iterator = jsonObject.keys();
            List<String> list = new ArrayList<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // getString throws JSONException when an entry has no "amount", which leaves the
                // whole search and returns null rather than skipping that entry.
                String amount = jsonObject.getJSONObject(key).getString("amount");
                if (postAmount.equalsIgnoreCase(amount)) {
                    list.add(key);
                }
            }
            if (list.size() > 0) {
                if (list.size() == 1) {
                    return list.get(0);
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        String name = jsonObject.getJSONObject(list.get(i)).getString("name");
                        if (productName != null && productName.equals(name)) {
                            return list.get(i);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void pay(Activity activity, PoolPayInfo poolPayInfo) {
        // The order is created first with the logged-in sdkUserId; the GDSDK payment is opened
        // only from the success callback.
        PoolPayCreateOrder createOrder = new PoolPayCreateOrder(poolPayInfo, sdkUserId, createPayCreateOrderUrl());
        createOrder.createOrder(activity, new PoolPayOrderListener() {
            @Override
            public void onCreateOrderSuccess(PoolPayOrderInfo poolOrderInfo) {

                String roleName = poolPayInfo.getRoleName();

                // Keyed by role name, so each role sends enter_payment once, for as long as the
                // preferences keep its flag.
                boolean isFirstCreateOrder = sp.getBoolean(roleName, true);
                if (isFirstCreateOrder) {
                    Map<String, Object> eventMap = new HashMap<>();
                    eventMap.put("af_key", "first_open_pay");
                    GDSDK.valvivikEvent(activity, "enter_payment", eventMap);
                    editor.putBoolean(roleName, false);
                    editor.commit();
                }

                // A config value of "0" selects the single-item payment, using the product id
                // found from the order; any other value uses the level-based payment with the role
                // level.
                String platform = PoolSdkConfig.getConfigByKey("platform");
                HashMap<String, String> map = new HashMap<>();
                if ("0".equalsIgnoreCase(platform)) {
                    String finalProductId = getProductIdByAmountAndProductName(poolOrderInfo, poolPayInfo);
                    PoolSdkLog.logInfo("获取到的商品id=" + finalProductId);
                    // The id can be null when no product matched; it is put in the map and passed
                    // on as it is.
                    map.put("proItemid", finalProductId);
                    GDSDK.valvivikSinglePay(activity, map, new ValvivikPayListener() {
                        @Override
                        public void onPayResult(boolean paySuccess, int point) {
                            // The point value is not read; only success or failure is reported to
                            // payListenter.
                            if (paySuccess) {
                                payListenter.onPaySuccess("支付成功");
                            } else {
                                payListenter.onPayFailed("支付失败", "fail");
                            }
                        }
                    });

                } else {
                    map.put("level", poolPayInfo.getRoleLevel());
                    GDSDK.valvivikPay(activity, map, new ValvivikPayListener() {
                        @Override
                        public void onPayResult(boolean paySuccess, int point) {
                            if (paySuccess) {
                                payListenter.onPaySuccess("支付成功");
                            } else {
                                payListenter.onPayFailed("支付失败", "fail");
                            }
                        }
                    });
                }
            }


            @Override
            public void onCreateOrderFailed(String errorMsg) {
                // On order failure, the payment's custom string is passed as the first argument
                // and the error message as the second.
                if (payListenter != null) {
                    payListenter.onPayFailed(poolPayInfo.getCustom(), errorMsg);
                }
            }
        });

    }


    @Override
    public void submitRoleData(Activity activity, PoolRoleInfo poolRoleInfo) {
        // The role is stored before dispatching. Type "2" registers a new role and sends
        // create_role; "1" saves the role, sends start_game once and checks the server; "7" saves
        // the role; "3" and "4" only log; "9" and any other value do nothing.
        mPoolRoleInfo = poolRoleInfo;
        String type = poolRoleInfo.getCallType();
        PoolSdkLog.logInfo("上报的类型是=" + type);
        if (type.equals("2")) {
            PoolSdkLog.logInfo("--Type_CreateRole");
            GDSDK.valvivikNewRoleName(activity, poolRoleInfo.getRoleID(), poolRoleInfo.getRoleName());
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("af_key", "create_success");
            GDSDK.valvivikEvent(activity, "create_role", eventMap);
        } else if (type.equals("1")) {
            PoolSdkLog.logInfo("--Type_EnterGame");
            GDSDK.valvivikSaveRoleName(activity, poolRoleInfo.getRoleID(), poolRoleInfo.getRoleName(),
                    poolRoleInfo.getRoleLevel());
            // This flag is shared by all roles, so start_game is sent at most once while the
            // preferences keep it.
            boolean isFirstEnterGame = sp.getBoolean("isFirstEnterGame", true);
            if (isFirstEnterGame) {
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("af_key", "first_open_main");
                GDSDK.valvivikEvent(activity, "start_game", eventMap);
                editor.putBoolean("isFirstEnterGame", false);
                editor.commit();
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("serverCode", poolRoleInfo.getServerID());
            // Uses the stored activity rather than the argument. Invitation rewards and the
            // start-game record are requested only on success; a failure is only logged.
            GDSDK.valvivikCheckServer(mContext, map, new ValvivikCheckServerControlByGameListener() {
                @Override
                public void onCheckServerSuccess(Server server) {
                    PoolSdkLog.logInfo("渠道检查服务器成功");
                    aFInviteRewards();
                    // Exceptions from the start-game record are caught and logged, so they stay
                    // inside the callback.
                    try {
                        GDSDK.valvivikStartGameForEventRecorded(mContext);
                    } catch (Exception e) {
                        PoolSdkLog.logInfo(e.getMessage());
                    }
                }

                @Override
                public void onCheckServerFail(String s) {
                    PoolSdkLog.logInfo("渠道检查服务器失败=" + s);
                }
            });
        } else if (type.equals("3")) {
            PoolSdkLog.logInfo("--Type_RoleUpgrade");
        } else if (type.equals("7")) {
            PoolSdkLog.logInfo("--Type_SelectRole");
            GDSDK.valvivikSaveRoleName(activity, poolRoleInfo.getRoleID(), poolRoleInfo.getRoleName(),
                    poolRoleInfo.getRoleLevel());
        } else if (type.equals("9")) {
        } else if (type.equals("4")) {
            PoolSdkLog.logInfo("--Type_SelectServer");
        }
    }

    @Override
    public void trackEvent(Context context, String eventType, Map<String, Object> eventValue) {
        // Logging happens only when a map is given, but most cases below read from eventValue.
        // Each known type becomes a GDSDK event carrying its value under "af_key", and unknown
        // types are ignored.
        if (eventValue != null) {
            PoolSdkLog.logInfo("调用事件上报 trackEvent=" + eventType);
            PoolSdkLog.logInfo(eventValue.keySet().toString());
            PoolSdkLog.logInfo(eventValue.values().toString());
        }
        Map<String, Object> eventMap;
        switch (eventType) {
            case "af_friends_num":
                eventMap = new HashMap<>();
                eventMap.put("af_key", eventValue.get("af_friends_value"));
                GDSDK.valvivikEvent(mContext, "bosom_friends", eventMap);
                break;
            case "af_attendant":
                eventMap = new HashMap<>();
                eventMap.put("af_key", eventValue.get("af_attendant_value"));
                GDSDK.valvivikEvent(mContext, "attendant", eventMap);
                break;
            case "af_vip_level_to_target_level":
                // The value is parsed from its text form, so a non-numeric value throws
                // NumberFormatException.
                int value = Integer.parseInt(eventValue.get("af_vip_level").toString());
                // Only levels 1 to 15 are sent: af_vip_level 3 sends event "VIP3" with af_key
                // "VIP3", while 0 or 16 send nothing.
                if (value > 0 && value < 16) {
                    eventMap = new HashMap<>();
                    eventMap.put("af_key", "VIP" + value);
                    GDSDK.valvivikEvent(mContext, "VIP" + value, eventMap);
                }
                break;
            case "af_level_achieve":
                eventMap = new HashMap<>();
                // Sends the fixed text "af_role_level", not a level read from eventValue.
                eventMap.put("af_key", "af_role_level");
                GDSDK.valvivikEvent(mContext, "official_rank", eventMap);
                break;
            case "af_main_mission":
                eventMap = new HashMap<>();
                eventMap.put("af_key", eventValue.get("af_main_mission_name"));
                GDSDK.valvivikEvent(mContext, "main_mission", eventMap);
                break;
            case "af_fisrt_purchase":
                eventMap = new HashMap<>();
                eventMap.put("af_key", "first_purchase");
                GDSDK.valvivikEvent(mContext, "first_purchase", eventMap);
                break;
            case "af_sign_in":
                int valueDay = Integer.parseInt(eventValue.get("af_sign_in_day").toString());
                // Only days 1 to 7 are sent; day 2 gives event "sign2", with the af_key text built
                // from the day number.
                if (valueDay > 0 && valueDay < 8) {
                    eventMap = new HashMap<>();
                    eventMap.put("af_key", String.format("第%s天签到", valueDay));
                    GDSDK.valvivikEvent(mContext, "sign" + valueDay, eventMap);
                }
                break;
            case "af_loading_completed":
                // These two download events are sent with a null map.
                GDSDK.valvivikEvent(mContext, "finish_download_src", null);
                break;
            case "af_res_start":
                GDSDK.valvivikEvent(mContext, "start_download_src", null);
                break;
            case "af_special_level":
                PoolSdkLog.logInfo("--Type_CheckPoint_End=" + eventValue.get("af_checkpoint_name"));
                eventMap = new HashMap<>();
                eventMap.put("af_key", eventValue.get("af_checkpoint_name"));
                // The event name joins the checkpoint id and name: id 5 and name "A" give
                // "clearance_plot5-A". An absent value appears as "null" in the name.
                GDSDK.valvivikEvent(mContext, "clearance_plot" + eventValue.get("af_checkpoint_id") + "-" + eventValue.get("af_checkpoint_name"), eventMap);
                break;

        }
    }

    @Override
    public boolean hasChannelCenter(Activity activity) {
        return true;
    }


    @Override
    public void openChannelCenter(Activity activity) {
        PoolSdkLog.logInfo("调用个人中心 openChannelCenter");
        GDSDK.valvivikMemberCenter(activity, new ValvivikMemberListener() {
            @Override
            public void onLogout() {
                // A logout from the member center reaches the game as a logout success.
                logoutListener.onLogoutSuccess();
            }
        });
    }

    @Override
    public boolean hasExitDialog() {
        // Returns false, and showExitDialog below does nothing.
        return false;
    }

    /**
     * 退出弹窗
     */
    private void exitDialog(Activity activity) {
        // The positive button reports 1 and the negative button reports -1 to exitDialogListener.
        AlertDialog.Builder exitDialog = new AlertDialog.Builder(activity);
        exitDialog.setTitle("确定要退出游戏吗？");
        exitDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        exitDialogListener.onDialogResult(1, "退出成功");
                    }
                });
        exitDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                exitDialogListener.onDialogResult(-1, "取消退出");
            }
        });
        exitDialog.show();
    }

    @Override
    public void showExitDialog(Activity activity) {

    }

    @Override
    public boolean hasLogout() {
        return true;
    }

    @Override
    public void logout(Activity activity) {
        // Reports success right after the GDSDK logout call, without waiting for any result from
        // it.
        GDSDK.valvivikLogout(activity);
        logoutListener.onLogoutSuccess();
    }

    /**
     * Called by TokenReceive when its broadcast arrives; reports a logout only when a listener is
     * set.
     */
    public void tokenReceive() {
        if (logoutListener != null) {
            logoutListener.onLogoutSuccess();
        }
    }

    @Override
    public boolean hasSwitchAccount() {
        return true;
    }

    @Override
    public void switchAccount(Activity activity) {
        PoolSdkLog.logInfo("调用切换账号 switchAccount");
        // Same steps as logout, so a switch reaches the game as a logout success.
        GDSDK.valvivikLogout(activity);
        logoutListener.onLogoutSuccess();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Configuration config) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    public boolean hasAssistantCenter() {
        return true;
    }

    public String openAssistantCenter(Map<Object, Object> param) {
        PoolSdkLog.logInfo("调用客服 openAssistantCenter");
        // With no role reported yet, the support view opens without parameters; after
        // submitRoleData it gets that role's server ID as serverCode.
        if (mPoolRoleInfo == null) {
            GDSDK.valvivikCs(mContext).show();
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("serverCode", mPoolRoleInfo.getServerID());
            GDSDK.valvivikCs(mContext).setParams(map).show();
        }
        return "";
    }

    public boolean hasFacebookCaptureShare() {
        return true;
    }

    public boolean hasFacebookLinkShare() {
        return true;
    }

    public String showShareView(Map<Object, Object> param) {
        PoolSdkLog.logInfo("调用分享 showShareView");
        // Only the first key of param picks the share type, so the choice follows the map's key
        // iteration order; values are not read and unknown keys do nothing.
        if (param != null && param.size() > 0) {
            Object[] objects = param.keySet().toArray();

            String shareKey = (String) objects[0];
            PoolSdkLog.logInfo("dog-" + shareKey);

            switch (shareKey) {
                case "facebook_capture":
                    GDSDK.valvivikFacebookShareImage(mContext, null, new ValvivikFacebookShareListener() {
                        @Override
                        public void onFacebookShare(int code) {
                            PoolSdkLog.logInfo("onFacebookShare=" + code);
                            // Both share types report 1104 for code 1 and 1204 for any other code
                            // through callBackListener.
                            if (code == 1) {
                                callBackListener.poolSdkCallBack(1104, "success");
                            } else {
                                callBackListener.poolSdkCallBack(1204, "fail");
                            }
                        }
                    });
                    break;
                case "facebook_link":
                    // The shared link is the facebook_share_link config entry.
                    String facebook_share_link = PoolSdkConfig.getConfigByKey("facebook_share_link");
                    GDShareFacebookContent content = new GDShareFacebookContent();
                    content.setLinkUrl(facebook_share_link);
                    GDSDK.valvivikFacebookShare(mContext, content, new ValvivikFacebookShareListener() {
                        @Override
                        public void onFacebookShare(int code) {
                            PoolSdkLog.logInfo("onFacebookShare=" + code);
                            if (code == 1) {
                                callBackListener.poolSdkCallBack(1104, "success");
                            } else {
                                callBackListener.poolSdkCallBack(1204, "fail");
                            }
                        }
                    });
                    break;
            }

        }

        return "";
    }

    public boolean hasAFInviteLink() {
        PoolSdkLog.logInfo("hasAFInviteLink");
        return true;
    }

    public String createAFInviteLink(Map<Object, Object> param) {
        PoolSdkLog.logInfo("调用生成链接 createAFInviteLink");

        // The link names the logged-in pool account and the time it was made. The URL from the
        // callback is copied to the clipboard on the UI thread, and then a share chooser is
        // started. If building or starting the chooser throws, the plain send intent is started
        // instead. A failed link is neither copied nor shared.
        String inviteValue = "{\"inviteTime\":\"" + System.currentTimeMillis() / 1000 + "\",\"inviteTag\":\"default\",\"inviteAccountId\":\"" + sdkUserId + "\"}";
        // inviteTime uses whole seconds from integer division of milliseconds by 1000, so 1234567
        // ms gives "1234".
        GDSDK.valvivikInviteLink(mContext, "Yj_invite0104", inviteValue, "channel_normal", new ValvivikInviteLinkListener() {
            @Override
            public void onResult(boolean success, final String url, String info) {
                if (!success) {
                    PoolSdkLog.logInfo("createAFInviteLink failed: " + info);
                    return;
                }
                // The clipboard write is posted to the UI thread, while the share intent is
                // started on the callback's own thread.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("Label", url);
                        cm.setPrimaryClip(clipData);
                    }
                });
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, url);
                intent.setType("text/plain");
                try {
                    Intent chooserIntent = Intent.createChooser(intent, "選擇分享途徑");
                    // A null chooser means nothing is started and the fallback intent is not used.
                    if (chooserIntent == null) {
                        return;
                    }
                    mContext.startActivity(chooserIntent);
                } catch (Exception e) {
                    mContext.startActivity(intent);
                }
            }
        });
        return "";
    }

    /**
     * Requested after a successful server check; the result flag is not read, and the same log
     * line is written either way.
     */
    private void aFInviteRewards() {
        PoolSdkLog.logInfo("调用发奖 aFInviteRewards");

        GDSDK.valvivikInvitationRewards(mContext, new ValvivikInvitationRewardsListener() {
            @Override
            public void onRewardResult(boolean isSuccess) {
                PoolSdkLog.logInfo("发放奖励查询成功");
            }
        });
    }

    public boolean hasLineLinkShare() {
        return true;
    }

    public boolean hasLineAttention() {
        PoolSdkLog.logInfo("调用 hasLineAttention");
        return true;
    }

    public String lineAttention(Map<Object, Object> param) {
        PoolSdkLog.logInfo("调用 lineAttention");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // The URL is the line_share_link config entry, opened with a VIEW intent through the
        // activity stored by onCreate.
        Uri contentUrl = Uri.parse(PoolSdkConfig.getConfigByKey("line_share_link"));
        intent.setData(contentUrl);
        mContext.startActivity(intent);
        return "";
    }

}
