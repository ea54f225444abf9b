/*
 * Exercises the SDK's public calls end to end against the Host: login, server check and list,
 * member center, payments, session handling, social sharing and friends, plugin objects, customer
 * service and logout. Each test starts or logs in through helpers from AppTest and makes a call
 * whose callback stores its answer in got. It then waits with answered() and checks the answer and
 * any analytics events produced. Static fields on the platform activities steer what those screens
 * choose.
 */
package com.gd.sdk;

import android.app.Activity;
import android.content.Intent;

import com.gd.platform.activity.GdCsCenterActivity;
import com.gd.platform.activity.GdMemberCenterActivity;
import com.gd.platform.activity.GdPayActivity;
import com.gd.sdk.activity.GdCheckVersionActivity;
import com.gd.sdk.activity.TestActivity;
import com.gd.sdk.dto.GDFBFriend;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.invite.GDFaceBookInviteFrisResult;
import com.gd.sdk.invite.GDFacebookInviteFrisContent;
import com.gd.sdk.invite.GDGetFBFriendsMode;
import com.gd.sdk.listener.ValvivikCheckServerControlByGameListener;
import com.gd.sdk.listener.ValvivikMemberBindListener;
import com.gd.sdk.share.GDShareFacebookContent;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import host.AppTest;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GDPluginCallsTest extends AppTest {

    /**
     * Written by callbacks; each step clears got[0] first, so answered() waits for the new answer
     * rather than seeing the old one.
     */
    private final Object[] got = new Object[2];

    private boolean answered() {
        // True once a callback has set got[0], as judged by Host.run with a limit of 10000.
        return Host.run(() -> got[0] != null, 10000);
    }

    private static HashMap<String, String> map(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    @Test
    public void loginReportsTheUserAndTheAdEventsOnce() {
        Activity game = startSdk();
        GDSDK.valvivikLogin(game, (user, server) -> {
            got[0] = user;
            got[1] = server;
        });
        assertTrue(answered());
        User user = (User) got[0];
        assertEquals(GDLib.getInstance().getUserInfo(game).getUserid(), user.getUserId());
        assertNotNull(user.getToken());
        assertEquals("1", ((Server) got[1]).getServercode());
        // A first login of a fresh account must report the registration event to all three event
        // logs.
        assertTrue(afEvent("af_login"));
        assertTrue("new account", afEvent("gd_child_reg_email"));
        assertTrue(FirebaseAnalytics.getInstance(game).events.contains("gd_child_reg_email"));
        assertTrue(AppEventsLogger.events.contains("gd_child_reg_email"));

        got[0] = null;
        // Clears the recorded events so the second login's events are judged on their own.
        com.appsflyer.AppsFlyerLib.getInstance().events.clear();
        GDSDK.valvivikLogin(game, (u, server) -> got[0] = u);
        assertTrue(answered());
        assertFalse("not new any more", afEvent("gd_child_reg_email"));
        // The second login gets a new session, and the stored user is updated to match it.
        assertEquals("the stored user has the new session", ((User) got[0]).getSessionId(),
                GDLib.getInstance().getUserInfo(game).getSessionid());
        assertFalse(user.getSessionId().equals(((User) got[0]).getSessionId()));
    }

    @Test
    public void testActivityStartsTheSdkAndLogsIn() throws Exception {
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        // loginUser is private, so it is read by reflection until TestActivity sets it.
        Field loginUser = TestActivity.class.getDeclaredField("loginUser");
        loginUser.setAccessible(true);
        // this start asks for the permissions: the tips, then the system's request
        assertTrue(Host.run(() -> dialog() != null && dialog().isShowing(), 20000));
        assertEquals("Permissions for ixx", text(dialog(), "gd_permission_title"));
        assertEquals("To run ixx needs the permissions below.", text(dialog(), "gd_permission_msg"));
        click(dialog(), "gd_permission_next");
        // Grants the system request raised by the version-check activity, letting start-up
        // continue to the login.
        Host.grantPermissions(Host.last(GdCheckVersionActivity.class));
        // Start-up includes the permission steps, so the wait limit is 20000 rather than 10000.
        assertTrue(Host.run(() -> get(loginUser, screen) != null, 20000));
    }

    /**
     * Wraps the checked access exception so the lookup can be used inside a lambda.
     */
    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void checkServerAnswersBothListenerKinds() {
        Activity game = loginSdk();
        // The cast fixes which listener type the lambda implements.
        GDSDK.valvivikCheckServer(game, map("serverCode", "7"), (com.gd.sdk.listener.ValvivikCheckServerListener) s -> got[0] = s);
        assertTrue(answered());
        assertEquals("7", ((Server) got[0]).getServercode());

        got[0] = null;
        // An empty server code makes the check fail; the SDK also writes isControlByGame into this
        // map, which is checked afterwards.
        HashMap<String, String> params = map("serverCode", "");
        GDSDK.valvivikCheckServer(game, params, new ValvivikCheckServerControlByGameListener() {
            @Override
            public void onCheckServerSuccess(Server server) {
                got[0] = server;
            }

            @Override
            public void onCheckServerFail(String failMsg) {
                got[0] = "fail:" + failMsg;
            }
        });
        assertTrue(answered());
        assertEquals("fail:no server code", got[0]);
        assertEquals("true", params.get("isControlByGame"));
    }

    @Test
    public void serverListAndMemberCenter() {
        Activity game = loginSdk();
        // Only the server code is kept from the chosen server.
        GDSDK.valvivikServerList(game, server -> got[0] = server.getServercode());
        assertTrue(answered());
        assertEquals("1", got[0]);

        got[0] = null;
        GDSDK.valvivikMemberCenter(game, new ValvivikMemberBindListener() {
            @Override
            public void onClose() {
                got[0] = "close";
            }

            @Override
            public void onLogout() {
                got[0] = "bind logout";
            }
        });
        assertTrue(answered());
        assertEquals("close", got[0]);

        got[0] = null;
        // The static choice makes the member center screen log out instead of closing.
        GdMemberCenterActivity.choice = "logout";
        GDSDK.valvivikMemberCenter(game, () -> got[0] = "logout");
        assertTrue(answered());
        assertEquals("logout", got[0]);
    }

    @Test
    public void payIsUnpaidUnlessThePersonPays() {
        Activity game = loginSdk();
        // No paidPoint is set, so the payment ends unpaid: the callback gets false and 0, and only
        // the entry event is logged.
        GDSDK.valvivikPay(game, map("level", "3"), (paid, point) -> got[0] = paid + ":" + point);
        assertTrue(answered());
        assertEquals("false:0", got[0]);
        assertTrue(afEvent("enter_payment"));
        assertFalse(afEvent("af_purchase"));

        got[0] = null;
        // With 60 points the single pay succeeds, reporting true:60 along with a purchase event.
        GdPayActivity.paidPoint = 60;
        GDSDK.valvivikSinglePay(game, map("proItemid", "p1"), (paid, point) -> got[0] = paid + ":" + point);
        assertTrue(answered());
        assertEquals("true:60", got[0]);
        assertTrue(afEvent("af_purchase"));
        GDSDK.valvivikCheckPurchase(game);
        // The condition is never true, so this just waits out the 200 limit while checkPurchase
        // runs.
        Host.run(() -> false, 200);
    }

    @Test
    public void withoutALoginTheSessionIsInvalid() {
        Activity game = startSdk();
        // Without a login the member center does not call back; the SDK broadcasts the session
        // action instead.
        GDSDK.valvivikMemberCenter(game, () -> got[0] = "logout");
        assertTrue(Host.run(() -> !shadowOf(Host.app()).getBroadcastIntents().isEmpty(), 10000));
        Intent broadcast = shadowOf(Host.app()).getBroadcastIntents().get(0);
        assertEquals(GDSDK.SESSION_ID_ACTION, broadcast.getAction());
        assertEquals(null, got[0]);
    }

    @Test
    public void facebookShareFriendsAndInvite() {
        Activity game = loginSdk();
        GDShareFacebookContent content = new GDShareFacebookContent();
        content.setLinkUrl("https://game.example/share");
        GDSDK.valvivikFacebookShare(game, content, code -> got[0] = code);
        // Sharing does not need a role; it answers code 1 here and again after a role is named.
        assertTrue("shared before any role", answered());
        assertEquals(1, got[0]);

        got[0] = null;
        GDSDK.valvivikNewRoleName(game, "r1", "Ann");
        GDSDK.valvivikFacebookShare(game, content, code -> got[0] = code);
        assertTrue(answered());
        assertEquals(1, got[0]);
        assertTrue(afEvent("share"));

        got[0] = null;
        // The first friend returned in PLAYING mode is Ben.
        GDSDK.facebookGetFriList(game, GDGetFBFriendsMode.PLAYING, friends -> got[0] = friends);
        assertTrue(answered());
        assertEquals("Ben", ((List<GDFBFriend>) got[0]).get(0).getName());

        got[0] = null;
        GDSDK.valvivikFacebookInvitableFriendList(game, friends -> got[0] = friends);
        assertTrue(answered());
        // The single invitable friend is passed straight into the invite, whose result names its
        // id.
        List<GDFBFriend> invitable = (List<GDFBFriend>) got[0];
        assertEquals(1, invitable.size());

        got[0] = null;
        GDSDK.valvivikFacebookInviteWithFriends(game, new GDFacebookInviteFrisContent("t", "come", invitable),
                result -> got[0] = result);
        assertTrue(answered());
        GDFaceBookInviteFrisResult result = (GDFaceBookInviteFrisResult) got[0];
        assertEquals(1, result.getNumOfInvited());
        assertEquals(Collections.singletonList("fb1001"), result.getInvitedFriendsIdList());
    }

    @Test
    public void objectCustomerServiceAndLogout() {
        Activity game = loginSdk();
        // The plugin activity is named by class, so the test's own GdTestObjectActivity echoes the
        // params back.
        GDSDK.valvivikObject(game, "com.gd.platform.activity.GdTestObjectActivity", map("k", "v"), data -> got[0] = data);
        assertTrue(answered());
        assertEquals("{\"k\":\"v\"}", got[0]);

        GDSDK.valvivikCs(game).setParams(map("serverCode", "7")).show();
        // Waits for the customer service screen to record its params in the static lastParams.
        assertTrue(Host.run(() -> GdCsCenterActivity.lastParams != null, 10000));
        assertEquals("7", GdCsCenterActivity.lastParams.get("serverCode"));

        // A logged-in session is login-free, and logout must clear that flag.
        assertTrue(GDLib.getInstance().getConfigSP(game).isLoginFree());
        GDSDK.valvivikLogout(game);
        assertFalse(GDLib.getInstance().getConfigSP(game).isLoginFree());
    }
}
