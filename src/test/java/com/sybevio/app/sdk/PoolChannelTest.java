/*
 * Tests the pool SDK wrapper PoolSdkHelper against the GD SDK stubs: init, login, pay, role
 * reports, AppsFlyer event mapping, logout paths and channel functions. Every callback the helper
 * delivers is appended as text to the shared results list, so tests assert on strings such as
 * "callback 11" or "login <id> c1". The helpers build on each other: login first runs init, and a
 * successful pay needs a logged-in player with a submitted role. AppsFlyer calls are counted from
 * the stub's event list, and the loopback server records pool users.
 */
package com.sybevio.app.sdk;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.gd.platform.activity.GdCsCenterActivity;
import com.gd.platform.activity.GdMemberCenterActivity;
import com.gd.platform.activity.GdPayActivity;
import com.gd.sdk.GDLib;
import com.gd.sdk.GDSDK;
import com.gd.sdk.activity.GDSDKActivity;
import com.gd.sdk.sp.GDAFActiveInviteSharedPreferences;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayListener;
import com.sybevio.app.sdk.framework.PoolReport;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import host.AppTest;
import host.Host;
import host.LoopbackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PoolChannelTest extends AppTest {

    /**
     * Shared by all callbacks of one test; JUnit makes a new instance per test, so it starts
     * empty.
     */
    private final List<String> results = new java.util.ArrayList<>();

    /**
     * Init reports through the same callback later used for share results; code 11 is the one init
     * is awaited on.
     */
    private Activity init() {
        Activity game = game();
        PoolSdkHelper.init(game, (code, msg) -> results.add("callback " + code));
        assertTrue(PoolSdkHelper.hasInit);
        assertTrue(Host.run(() -> results.contains("callback 11"), 20000));
        return game;
    }

    /**
     * Success and failure both start with "login", so the wait ends on either outcome and the
     * caller checks which.
     */
    private Activity login() {
        Activity game = init();
        PoolSdkHelper.login(game, "c1", new PoolLoginListener() {
            @Override
            public void onLoginSuccess(PoolLoginInfo info) {
                results.add("login " + info.getUserId() + " " + info.getCustom());
            }

            @Override
            public void onLoginFailed(String msg) {
                results.add("login failed " + msg);
            }
        });
        assertTrue(Host.run(() -> results.stream().anyMatch(r -> r.startsWith("login")), 20000));
        return game;
    }

    /**
     * Only call type and level vary; role id, name and server 7 are fixed, and server 7 is what
     * the assistant center later reports.
     */
    private static PoolRoleInfo role(String type, String level) {
        PoolRoleInfo role = new PoolRoleInfo();
        role.setCallType(type);
        role.setRoleID("r1");
        role.setRoleName("Ann");
        role.setRoleLevel(level);
        role.setServerID("7");
        return role;
    }

    /**
     * The list is cleared first, so results.get(0) is this payment's first outcome; a failure is
     * written as "failed", then the custom value, then the message.
     */
    private String pay(Activity game, String amount, String name) {
        results.clear();
        PoolPayInfo info = new PoolPayInfo();
        info.setAmount(amount);
        info.setProductName(name);
        info.setRoleName("Ann");
        info.setRoleLevel("5");
        info.setCustom("order-custom");
        PoolSdkHelper.pay(game, info, new PoolPayListener() {
            @Override
            public void onPaySuccess(String msg) {
                results.add("paid");
            }

            @Override
            public void onPayFailed(String custom, String msg) {
                results.add("failed " + custom + " " + msg);
            }
        });
        assertTrue(Host.run(() -> !results.isEmpty(), 20000));
        return results.get(0);
    }

    /** The product id the channel's single pay was asked for. */
    private static String payProduct() {
        // Reads the most recent GDSDKActivity's intent, where the proxy data is a serialized map
        // keyed by proItemid.
        Map<?, ?> data = (Map<?, ?>) Host.last(GDSDKActivity.class).getIntent().getSerializableExtra("PROXY_INTENT_DATA");
        return (String) data.get("proItemid");
    }

    private static int afCount(String name) {
        // Each stub event is an array whose first element is the event name; the result is how
        // often that name was sent.
        return (int) com.appsflyer.AppsFlyerLib.getInstance().events.stream().filter(e -> e[0].equals(name)).count();
    }

    @Test
    public void applicationStartsTheAdsOnceAndKeepsTheDeviceIds() throws Exception {
        // Both device ids are already set by the application's start before any test code runs.
        assertNotNull(PoolReport.oaid);
        assertNotNull(PoolReport.aaid);
        String oaid = PoolReport.oaid;
        // Running onCreate again must neither replace the ids nor start AppsFlyer a second time.
        Host.app().onCreate();
        assertEquals("ids kept for the install", oaid, PoolReport.oaid);
        assertTrue((Boolean) getStatic(GDSDK.class, "sIsADInit"));
        init();
        String record = Host.app().getSharedPreferences("gd_debug_sp", Context.MODE_PRIVATE).getString("required_methods", "");
        // Splitting on the marker gives one more piece than there are occurrences, so "a
        // event:init b" yields 2 pieces and a count of 1.
        assertEquals("AppsFlyer started once", 1, record.split("event:init").length - 1);
    }

    @Test
    public void loginIsCheckedWithThePoolServer() {
        login();
        // The pool user id is the GD user id with a pool_ prefix; results.get(1) is checked
        // because get(0) holds init's callback 11.
        String userId = "pool_" + GDLib.getInstance().getUserInfo(Host.app()).getUserid();
        assertEquals("login " + userId + " c1", results.get(1));
        assertTrue(LoopbackServer.poolUsers.contains(userId));
    }

    @Test
    public void payCreatesTheOrderAndPaysTheProductOfThatAmountAndName() {
        Activity game = init();
        // Without a login no order is created, and the failure carries the order's custom value.
        assertEquals("no pool user: no order", "failed order-custom user not logged in", pay(game, "30", "x"));

        game = login();
        PoolSdkHelper.submitRoleData(game, role("2", "1"));
        // The product comes from amount and name together: 60 with VIP card is ixx.vip, and 60
        // with 120 gems is ixx.gem120; both payments fail until paidPoint is set below.
        assertEquals("failed 支付失败 fail", pay(game, "60", "VIP card"));
        assertEquals("ixx.vip", payProduct());
        assertEquals(1, afCount("enter_payment_first_open_pay"));
        assertEquals("failed 支付失败 fail", pay(game, "60", "120 gems"));
        assertEquals("ixx.gem120", payProduct());
        // The first-pay event is sent once for the role, not once per payment.
        assertEquals("once per role name", 1, afCount("enter_payment_first_open_pay"));
        pay(game, "30", "any name");
        // When only one product has the amount, here ixx.gem60 for 30, the name is ignored.
        assertEquals("one product of that amount", "ixx.gem60", payProduct());
        pay(game, "60", "no such name");
        // Two products share 60, so an unknown name picks none; amount 6 also picks none although
        // a product is named 60 gems, so the name alone never decides.
        assertNull(payProduct());
        pay(game, "6", "60 gems");
        assertNull(payProduct());

        // The stub's paidPoint of 60 matches the amount, and that payment succeeds.
        GdPayActivity.paidPoint = 60;
        assertEquals("paid", pay(game, "60", "VIP card"));
    }

    @Test
    public void roleDataAndEvents() {
        Activity game = login();
        // Call type 2 creates the role at level 1; types 3 and 7 then update it, leaving level 6.
        PoolSdkHelper.submitRoleData(game, role("2", "1"));
        assertEquals("1", GDLib.getInstance().getRoleInfo(game, GDLib.getInstance().getUserInfo(game).getUserid()).getLevel());
        assertEquals(1, afCount("create_role_create_success"));
        PoolSdkHelper.submitRoleData(game, role("3", "4"));
        PoolSdkHelper.submitRoleData(game, role("7", "6"));
        assertEquals("6", GDLib.getInstance().getRoleInfo(game, GDLib.getInstance().getUserInfo(game).getUserid()).getLevel());
        // Two type-1 submissions send the first-enter event once but start_game twice, the latter
        // only after a server check, hence the poll.
        PoolSdkHelper.submitRoleData(game, role("1", "8"));
        PoolSdkHelper.submitRoleData(game, role("1", "8"));
        assertEquals("first enter only", 1, afCount("start_game_first_open_main"));
        assertTrue("server checked, game start recorded", Host.run(() -> afCount("start_game") == 2, 10000));

        // The same map is reused: level 3 gives VIP3_VIP3, while level 16 is outside 1 to 15 and
        // sends nothing.
        Map<String, Object> vip = new HashMap<>();
        vip.put("af_vip_level", 3);
        PoolSdkHelper.trackEvent(game, "af_vip_level_to_target_level", vip);
        vip.put("af_vip_level", 16);
        PoolSdkHelper.trackEvent(game, "af_vip_level_to_target_level", vip);
        Map<String, Object> sign = new HashMap<>();
        // Sign-in day 3 and checkpoint 5 named x become the event names asserted below, and
        // af_loading_completed becomes finish_download_src.
        sign.put("af_sign_in_day", "3");
        PoolSdkHelper.trackEvent(game, "af_sign_in", sign);
        Map<String, Object> level = new HashMap<>();
        level.put("af_checkpoint_id", 5);
        level.put("af_checkpoint_name", "x");
        PoolSdkHelper.trackEvent(game, "af_special_level", level);
        PoolSdkHelper.trackEvent(game, "af_loading_completed", null);
        assertEquals(1, afCount("VIP3_VIP3"));
        assertEquals("only VIP 1-15", 0, afCount("VIP16_VIP16"));
        assertEquals(1, afCount("sign3_第3天签到"));
        assertEquals(1, afCount("clearance_plot5-x_x"));
        assertEquals(1, afCount("finish_download_src"));
    }

    @Test
    public void centerLogoutSwitchAndTokenExpiryReachTheLogoutListener() {
        Activity game = login();
        // A one-element array lets the lambda count logouts.
        int[] logouts = {0};
        PoolSdkHelper.setLogoutListener(() -> logouts[0]++);
        assertTrue(PoolSdkHelper.hasChannelCenter(game));
        GdMemberCenterActivity.choice = "logout";
        PoolSdkHelper.openChannelCenter(game);
        // The member center stub answers with logout, which must reach the listener as its first
        // call.
        assertTrue(Host.run(() -> logouts[0] == 1, 10000));
        PoolSdkHelper.logout(game);
        PoolSdkHelper.switchAccount(game);
        // logout and switchAccount each count once, and afterwards the GD config no longer allows
        // a login-free start.
        assertTrue(Host.run(() -> logouts[0] == 3, 10000));
        assertFalse(GDLib.getInstance().getConfigSP(game).isLoginFree());
        // A broadcast of the GD session action is the fourth path to the same listener.
        Host.app().sendBroadcast(new Intent(GDSDK.SESSION_ID_ACTION));
        assertTrue(Host.run(() -> logouts[0] == 4, 10000));
    }

    @Test
    public void channelFunctions() {
        Activity game = login();
        assertTrue(PoolSdkHelper.hasFunction("openAssistantCenter"));
        assertFalse(PoolSdkHelper.hasFunction("noSuchFunction"));
        // Before any role the assistant center opens with empty params; after a role it carries
        // that role's server code.
        PoolSdkHelper.callFunc("openAssistantCenter", new HashMap<>());
        assertTrue(Host.run(() -> GdCsCenterActivity.lastParams != null && GdCsCenterActivity.lastParams.isEmpty(), 10000));
        PoolSdkHelper.submitRoleData(game, role("2", "1"));
        PoolSdkHelper.callFunc("openAssistantCenter", new HashMap<>());
        assertTrue("after a role, with its server", Host.run(() -> "7".equals(GdCsCenterActivity.lastParams.get("serverCode")), 10000));

        Map<Object, Object> share = new HashMap<>();
        share.put("facebook_link", "");
        // A link share reports 1104 through the init callback, and a capture share with no screen
        // image reports 1204.
        PoolSdkHelper.callFunc("showShareView", share);
        assertTrue(Host.run(() -> results.contains("callback 1104"), 10000));
        share.clear();
        share.put("facebook_capture", "");
        PoolSdkHelper.callFunc("showShareView", share);
        assertTrue("no screen image given", Host.run(() -> results.contains("callback 1204"), 10000));

        HashMap<String, String> server = new HashMap<>();
        server.put("serverCode", "7");
        // Server 7 is checked with a listener that does nothing before the invite link is made.
        GDSDK.valvivikCheckServer(game, server, (com.gd.sdk.listener.ValvivikCheckServerListener) s -> { });
        // Earlier started activities are cleared, so the next one taken is the share chooser.
        shadowOf(game).clearNextStartedActivities();
        PoolSdkHelper.callFunc("createAFInviteLink", new HashMap<>());
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Host.run(() -> false, 100);
        // The wait lets the link reach the clipboard; the same link must be the text inside the
        // chooser's wrapped intent.
        String link = ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Opening the link in the AppsFlyer stub stores an invite entry whose parameters must name
        // this player as inviter.
        AppsFlyerLib.getInstance().onAppOpen(link);
        // The player id is the second word of the "login <id> c1" result.
        String user = results.stream().filter(r -> r.startsWith("login ")).findFirst().get().split(" ")[1];
        String value = new GDAFActiveInviteSharedPreferences(game).getCacheMap().get("Yj_invite0104").mCallbackBean.orther_parameter;
        assertTrue("the inviter is this player: " + value, value.contains("\"inviteAccountId\":\"" + user + "\""));

        PoolSdkHelper.callFunc("lineAttention", new HashMap<>());
        // lineAttention must start an activity whose data is the channel's LINE page.
        assertEquals("https://line.me/R/ti/p/@ixx", shadowOf(game).getNextStartedActivity().getDataString());
    }
}
