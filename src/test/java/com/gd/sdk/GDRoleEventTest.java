/*
 * Checks two things through GDSDK: that creating and saving a role stores it for the logged-in
 * user and reports AppsFlyer events, and that one game event fans out to AppsFlyer, Firebase,
 * Facebook and the plugin's ad tracker. Each test starts from loginSdk so that a user id exists
 * before any role call. The role helper reads the stored role back for that user id. A start_game
 * event is expected only after a role exists and a server has been checked.
 */
package com.gd.sdk;

import android.app.Activity;

import com.gd.sdk.dto.GDRoleIdInfo;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import host.AppTest;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GDRoleEventTest extends AppTest {

    /**
     * Reads the current user's id first, so this works only after a login; roles are looked up by
     * that id.
     */
    private static GDRoleIdInfo role(Activity game) {
        return GDLib.getInstance().getRoleInfo(game, GDLib.getInstance().getUserInfo(game).getUserid());
    }

    @Test
    public void rolesAreStoredPerUserAndEmptyFieldsRefused() {
        Activity game = loginSdk();
        GDSDK.valvivikNewRoleName(game, "r1", "Ann");
        // A new role is stored at level "1", since valvivikNewRoleName takes no level.
        assertEquals("1", role(game).getLevel());
        assertTrue(afEvent("create_role"));

        GDSDK.valvivikSaveRoleName(game, "r1", "Ann", "5");
        assertEquals("5", role(game).getLevel());
        assertTrue(afEvent("save_role"));

        // An empty role name is refused with a tip dialog, and the stored level stays at "5" from
        // the save before it.
        GDSDK.valvivikSaveRoleName(game, "r1", "", "6");
        Host.run(() -> dialog() != null && dialog().isShowing(), 5000);
        assertEquals("roleName is null", text(dialog(), "gd_tip_message"));
        assertEquals("nothing stored", "5", role(game).getLevel());
    }

    @Test
    public void eventsGoToAppsFlyerFirebaseAndFacebook() {
        Activity game = loginSdk();
        Map<String, Object> values = new HashMap<>();
        values.put("af_key", "5");
        // The value under "af_key" is appended to the event name, so "level_up" with "5" is logged
        // as "level_up_5", while the ad tracker gets the plain name.
        GDSDK.valvivikEvent(game, "level_up", values);
        assertTrue(afEvent("level_up_5"));
        assertTrue(FirebaseAnalytics.getInstance(game).events.contains("level_up_5"));
        assertTrue(AppEventsLogger.events.contains("level_up_5"));
        // Waits 100 ms on a condition that never holds, so that posted work can reach the log
        // before it is read.
        Host.run(() -> false, 100);
        assertTrue("the plugin's ad tracker", ShadowLog.getLogsForTag("GDPluginStub").stream().anyMatch(log -> log.msg.equals("ad event level_up")));

        GDSDK.valvivikNewRoleName(game, "r1", "Ann");
        HashMap<String, String> server = new HashMap<>();
        server.put("serverCode", "7");
        GDSDK.valvivikCheckServer(game, server, (com.gd.sdk.listener.ValvivikCheckServerListener) s -> { });
        // Checking the server records no start_game on its own; only the explicit call below does.
        assertFalse(afEvent("start_game"));
        GDSDK.valvivikStartGameForEventRecorded(game);
        // The server code "7" and role id "r1" set above travel in the event's value map under
        // lowercase keys.
        for (Object[] event : com.appsflyer.AppsFlyerLib.getInstance().events) {
            if (event[0].equals("start_game")) {
                assertEquals("7", ((Map<?, ?>) event[1]).get("servercode"));
                assertEquals("r1", ((Map<?, ?>) event[1]).get("roleid"));
            }
        }
        assertTrue(afEvent("start_game"));
    }
}
