/*
 * Drives GKPlatform through JSBridge the way the LayaAir game does, and checks the JavaScript sent
 * back, which ConchJNI.scripts captures. The loggedIn helper launches the game, calls login and
 * waits for loginResult. The other tests build on it to cover switching accounts, logout, token
 * expiry, exit, payment, role data, events, channel functions and a forced relogin. LoopbackServer
 * hits and the last GDSDKActivity show which requests and plugin screens each call led to.
 */
package com.raldeto.ixx;

import android.content.Intent;

import com.gd.platform.activity.GdCsCenterActivity;
import com.gd.sdk.GDLib;
import com.gd.sdk.GDSDK;
import com.gd.sdk.activity.GDSDKActivity;
import com.raldeto.sdk.GataiSDK;
import com.raldeto.sdk.SDKParams;

import java.util.Map;
import java.util.Properties;

import org.junit.Test;

import host.AppTest;
import host.Host;
import host.LoopbackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GKPlatformTest extends AppTest {

    /**
     * Counts the captured scripts that contain the text, so repeated callbacks can be told apart,
     * for example two loginResult calls after a switch.
     */
    private static int count(String text) {
        return (int) layaair.game.browser.ConchJNI.scripts.stream().filter(s -> s.contains(text)).count();
    }

    private static MainActivity loggedIn() throws Exception {
        MainActivity main = launchGame();
        JSBridge.callPlatform("login", null);
        // login sends loginCallBack at once, before the asynchronous loginResult.
        assertTrue(js("JSBridge.loginCallBack()"));
        assertTrue(Host.run(() -> js("JSBridge.loginResult("), 20000));
        return main;
    }

    @Test
    public void initUsesTheChannelSubKeyAndLoginSendsTheTokenWithTheDeviceId() throws Exception {
        loggedIn();
        assertTrue(LoopbackServer.hits.containsKey("/client/ixx_gp/channel.json"));
        // The user id sent to the game is the SDK user id with "pool_" in front.
        String userId = "pool_" + GDLib.getInstance().getUserInfo(Host.app()).getUserid();
        assertTrue(js("\"userID\":\"" + userId + "\""));
        // extraData carries the value returned by GKPlatform.getDeviceId.
        assertTrue(js("\"extraData\":\"" + GKPlatform.getDeviceId() + "\""));
    }

    @Test
    public void switchLogoutTokenExpiryAndExit() throws Exception {
        loggedIn();
        JSBridge.callPlatform("switchLogin", null);
        assertTrue("logged in again", Host.run(() -> count("JSBridge.loginResult(") == 2, 20000));
        // A switch produces a second loginResult without any logout callback.
        assertFalse("a switch is no logout", js("onLogoutCallBack"));

        JSBridge.callPlatform("logout", null);
        assertTrue(Host.run(() -> count("JSBridge.onLogoutCallBack()") == 1, 10000));
        // The SESSION_ID_ACTION broadcast is handled like a logout, so onLogoutCallBack is sent a
        // second time.
        Host.app().sendBroadcast(new Intent(GDSDK.SESSION_ID_ACTION));
        assertTrue("token expired", Host.run(() -> count("JSBridge.onLogoutCallBack()") == 2, 10000));

        // Comparing the activity count before and after shows that showAccountCenter opens nothing
        // for this channel.
        int opened = Host.activities.size();
        JSBridge.callPlatform("showAccountCenter", null);
        Host.run(() -> false, 200);
        assertEquals("not supported by the channel: nothing opens", opened, Host.activities.size());
        JSBridge.callPlatform("exitSdk", null);
        assertTrue(Host.run(() -> js("JSBridge.exitGame()"), 5000));
    }

    @Test
    public void payRoleDataAndEventsReachThePoolChannel() throws Exception {
        loggedIn();
        GKPlatform platform = new GKPlatform();
        // submitType 2 with these role fields stores the role for the current user, which is read
        // back through getRoleInfo.
        platform.submitExtraData("{\"submitType\":2,\"roleId\":\"r9\",\"roleName\":\"Bo\",\"roleLevel\":\"1\",\"serverId\":\"7\"}");
        String user = GDLib.getInstance().getUserInfo(Host.app()).getUserid();
        assertEquals("Bo", GDLib.getInstance().getRoleInfo(Host.app(), user).getRoleName());

        platform.pay("{\"openId\":\"o\",\"roleid\":\"r9\",\"roleName\":\"Bo\",\"roleLevel\":\"1\",\"serverId\":\"7\","
                + "\"productName\":\"VIP card\",\"amount\":\"60\",\"custom\":\"c\"}");
        // payCallBack is sent at once, before the Google Play screen opens.
        assertTrue("sent at once", js("JSBridge.payCallBack()"));
        assertTrue(Host.run(() -> proxy("GdSingleGooglePlayActivity"), 10000));
        Map<?, ?> single = (Map<?, ?>) Host.last(GDSDKActivity.class).getIntent().getSerializableExtra("PROXY_INTENT_DATA");
        // The order for "VIP card" reaches GdSingleGooglePlayActivity with item id "ixx.vip".
        assertEquals("ixx.vip", single.get("proItemid"));

        platform.trackEvent("{\"eventType\":\"af_sign_in\",\"param\":{\"af_sign_in_day\":\"2\"}}");
        // The af_sign_in event with day "2" is logged to AppsFlyer under the name shown.
        assertTrue(afEvent("sign2_第2天签到"));
    }

    @Test
    public void channelFunctionsAndCenter() throws Exception {
        loggedIn();
        new GKPlatform().submitExtraData("{\"submitType\":2,\"roleId\":\"r9\",\"roleName\":\"Bo\",\"roleLevel\":\"1\",\"serverId\":\"7\"}");
        assertTrue(JSBridge.hasFunction("openAssistantCenter"));
        assertFalse(JSBridge.hasFunction("showRealNameVerifyView"));
        // the game's JS thread calls twice before the UI thread runs either
        Thread js = new Thread(() -> {
            JSBridge.callFunc("{\"funcName\":\"openAssistantCenter\",\"hasData\":false}");
            JSBridge.callFunc("{\"funcName\":\"openAssistantCenter\",\"hasData\":false}");
        });
        js.start();
        js.join();
        assertTrue(Host.run(() -> GdCsCenterActivity.lastParams != null, 10000));

        // A facebook_link share with an empty value returns code 1104, which is passed to the game
        // through onCallFuncResult.
        new GKPlatform().callFunc("{\"methodName\":\"showShareView\",\"data\":{\"key\":\"facebook_link\",\"value\":\"\"}}");
        assertTrue("the pool's share code reaches the game", Host.run(() -> js("\"code\":1104") && js("JSBridge.onCallFuncResult("), 10000));

        assertTrue(JSBridge.hasChannelCenter());
        JSBridge.openChannelCenter();
        assertTrue(Host.run(() -> proxy("GdMemberCenterActivity"), 10000));
    }

    /**
     * The last plugin activity opened is that one.
     */
    private static boolean proxy(String name) {
        GDSDKActivity last = Host.last(GDSDKActivity.class);
        // The plugin opens its screens through GDSDKActivity and names the target class in
        // PROXY_CLASS_NAME; matching "." + name keeps a class that merely ends with the same
        // letters from matching.
        return last != null && last.getIntent().getStringExtra("PROXY_CLASS_NAME").endsWith("." + name);
    }

    @Test
    public void theSubKeyIsTheChannelKeyOnlyInTheFormAB() throws Exception {
        launchGame();
        // Each pair is a gameSubKey and the expected key: only text, one underscore, then more
        // text, as in "a_b", is used, and every other form falls back to "ixx".
        String[][] cases = {{"a_b", "a_b"}, {"_ab", "ixx"}, {"a_b_c", "ixx"}, {"a_", "ixx"}, {"", "ixx"}};
        for (String[] c : cases) {
            Properties properties = new Properties();
            properties.setProperty("gameSubKey", c[0]);
            // Replaces GataiSDK's params by reflection so that getChannelKey reads the new
            // gameSubKey.
            setField(GataiSDK.getInstance(), "params", new SDKParams(properties));
            assertEquals(c[0], c[1], GKPlatform.getChannelKey());
        }
    }

    @Test
    public void aForcedReloginReplaysTheLoginAfterTheReload() throws Exception {
        loggedIn();
        GKPlatform.isForceLogin = true;
        String stored = GKPlatform.loginResult;
        // With isForceLogin set, login replays the stored result instead of starting a new login,
        // so that string appears twice and the flag is cleared.
        new GKPlatform().login();
        assertEquals("replayed, not asked again", 2, count("JSBridge.loginResult(" + stored));
        assertFalse(GKPlatform.isForceLogin);
    }

    private static void setField(Object owner, String name, Object value) throws Exception {
        // getDeclaredField looks only at the runtime class, so the field must be declared on that
        // class itself and not on a superclass.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
