/*
 * Tests the AppsFlyer invite flow. valvivikInviteLink builds a link; an install or open through
 * that link is stored in GDAFActiveInviteSharedPreferences and reported to the server once.
 * valvivikInvitationRewards then claims each reported invite once. The link and reward arrays
 * receive asynchronous listener results that are polled with Host.run. The inGame helper supplies
 * the login, role and checked server that the link needs.
 */
package com.gd.sdk.appsflyer;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.gd.sdk.GDSDK;
import com.gd.sdk.appsflyer.dto.CacheBean;
import com.gd.sdk.sp.GDAFActiveInviteSharedPreferences;

import java.util.HashMap;

import org.junit.Test;

import host.AppTest;
import host.Host;
import host.LoopbackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class GDInviteTest extends AppTest {

    private final String[] link = {null};
    private final Boolean[] reward = {null};

    /**
     * Logged in, with a role, on server 7: what the invite calls need.
     */
    private Activity inGame() {
        Activity game = loginSdk();
        GDSDK.valvivikNewRoleName(game, "r1", "Ann");
        HashMap<String, String> server = new HashMap<>();
        server.put("serverCode", "7");
        GDSDK.valvivikCheckServer(game, server, (com.gd.sdk.listener.ValvivikCheckServerListener) s -> { });
        return game;
    }

    private String inviteLink(Activity game) {
        // Keeps only the url argument; link stays null until the listener fires.
        GDSDK.valvivikInviteLink(game, "Yj&invite", "v1", "channel_normal", (ok, url, info) -> link[0] = url);
        assertTrue(Host.run(() -> link[0] != null, 5000));
        return link[0];
    }

    private static CacheBean cached(Activity game) {
        // The cache key is the invite key "Yj&invite" with & percent-encoded as %26.
        return new GDAFActiveInviteSharedPreferences(game).getCacheMap().get("Yj%26invite");
    }

    private boolean rewards(Activity game) {
        // Cleared first so that a reply from an earlier claim cannot satisfy the wait.
        reward[0] = null;
        GDSDK.valvivikInvitationRewards(game, ok -> reward[0] = ok);
        assertTrue(Host.run(() -> reward[0] != null, 10000));
        return reward[0];
    }

    @Test
    public void inviteLinkNeedsAServerAndAKeyAndChannel() {
        Activity game = loginSdk();
        try {
            // With no server checked yet, the call throws NullPointerException instead of
            // reporting through the listener.
            GDSDK.valvivikInviteLink(game, "k", null, "ch", (ok, url, info) -> { });
            fail("no server checked yet");
        } catch (NullPointerException expected) {
        }
        game = inGame();
        try {
            // An empty channel is refused the same way, even once a server is checked.
            GDSDK.valvivikInviteLink(game, "k", null, "", (ok, url, info) -> { });
            fail("empty channel");
        } catch (NullPointerException expected) {
        }
        // The short link gets af_force_deeplink=true appended as its query.
        assertTrue("short link forced to deep link", inviteLink(game).endsWith("?af_force_deeplink=true"));
    }

    @Test
    public void anInstallThroughTheLinkIsCachedOnceAndCalledBack() {
        Activity game = inGame();
        // Opening a deep link that carries no invite leaves the cache empty.
        AppsFlyerLib.getInstance().onAppOpen("https://game.example/news?page=2");
        assertTrue("a deep link that is no invite", new GDAFActiveInviteSharedPreferences(game).getCacheMap().isEmpty());
        String url = inviteLink(game);
        AppsFlyerLib.getInstance().onInstall(url);
        CacheBean bean = cached(game);
        assertEquals("7", bean.mCallbackBean.source_info.serverid);
        assertEquals("r1", bean.mCallbackBean.source_info.roleid);
        assertEquals("channel_normal", bean.mCallbackBean.source_info.channel);
        assertEquals("v1", bean.mCallbackBean.orther_parameter);
        // is_first_launch is 1 because the link arrived through onInstall.
        assertEquals(1, bean.mCallbackBean.is_first_launch);
        // The server is called back asynchronously, and isCallback turns true once that is done.
        assertTrue(Host.run(() -> cached(game).isCallback, 10000));
        assertTrue(LoopbackServer.invites.containsKey(bean.mCallbackBean.activityid));

        // Opening the same link again finds the stored entry and sends no second callback, as the
        // hit count of 1 shows.
        AppsFlyerLib.getInstance().onAppOpen(url);
        Host.run(() -> false, 300);
        assertEquals("the same invite again: no second callback", 1,
                (int) LoopbackServer.hits.get("/gd/active/invite/callback"));
    }

    @Test
    public void rewardsClaimCalledBackInvitesOnce() {
        Activity game = inGame();
        // With no reported invite, the claim gives false.
        assertFalse("nothing to claim", rewards(game));

        AppsFlyerLib.getInstance().onInstall(inviteLink(game));
        assertTrue(Host.run(() -> cached(game).isCallback, 10000));
        assertTrue(rewards(game));
        assertTrue(cached(game).isReward);
        // LoopbackServer.invites maps each activity id to its reward state, which holds true after
        // the claim.
        assertTrue(LoopbackServer.invites.get(cached(game).mCallbackBean.activityid));
        // A second claim finds the invite already rewarded and sends no reward request, so the hit
        // count stays at 1.
        assertFalse("already rewarded", rewards(game));
        assertEquals(1, (int) LoopbackServer.hits.get("/gd/active/invite/reward"));
    }

    @Test
    public void aRefusedClaimIsNotRewarded() {
        Activity game = inGame();
        AppsFlyerLib.getInstance().onInstall(inviteLink(game));
        assertTrue(Host.run(() -> cached(game).isCallback, 10000));
        // Emptying the server's invites makes it refuse the claim, and the stored entry stays
        // unrewarded.
        LoopbackServer.invites.clear();
        assertFalse(rewards(game));
        assertFalse(cached(game).isReward);
    }
}
