/*
 * Base of the Robolectric tests: it prepares the host and loopback server before each test, puts
 * the app's static state back afterwards, and offers helpers that bring the game to a stage or
 * read what the app recorded or showed. The stage helpers build on one another: loginSdk calls
 * startSdk, which calls game. Each stage waits through Host.run with a timeout and fails the test
 * with an assertion when the stage is not reached.
 */
package host;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldeto.ixx.MainActivity;
import com.gd.platform.activity.GdMemberCenterActivity;
import com.gd.platform.activity.GdPayActivity;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.ValvivikStartListener;
import com.gd.sdk.plugin.GDPluginLoader;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.GDLibConfig;
import com.gd.sdk.util.ResLoader;
import com.google.android.vending.expansion.downloader.DownloaderService;
import com.raldeto.ixx.GKPlatform;
import com.raldeto.sdk.GataiSDK;
import com.raldeto.sdk.U8SDK;
import com.raldeto.sdk.platform.U8Platform;
import com.raldeto.util.CommonUtil;
import com.raldeto.util.DownloadUtil;
import com.sybevio.app.sdk.PoolProxyChannel;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.obb.download.ObbDownload;

import java.lang.reflect.Field;
import java.util.List;

import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * Base of the tests: the loopback server up with its default settings, external storage
 * mounted, and the app's process-wide singletons reset after each test (Robolectric keeps statics
 * between tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void setUpHost() throws Exception {
        Host.installProviders();
        // start() returns at once when the server already runs, so it is started once per JVM and
        // only its settings are reset per test.
        LoopbackServer.start();
        LoopbackServer.reset();
        // The activity list is static, so without clearing it Host.last could return an activity
        // of an earlier test.
        Host.activities.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Points the SDK's game file folder at the external storage just marked mounted, with a
        // trailing slash.
        GDLibConfig.GAME_FILE_PATH = Environment.getExternalStorageDirectory() + "/gd/";
    }

    /**
     * The next test's Application starts as in a new process.
     */
    @After
    public void resetProcess() throws Exception {
        AppsFlyerLib.getInstance().events.clear();
        FirebaseAnalytics.getInstance(null).events.clear();
        AppEventsLogger.events.clear();
        setStatic(FacebookSdk.class, "initialized", false);
        GdPayActivity.paidPoint = 0;
        GdMemberCenterActivity.choice = "close";
        setStatic(GDPluginLoader.class, "instance", null);
        setStatic(GDController.class, "instance", null);
        setStatic(GDSDK.class, "sIsADInit", false);
        setStatic(GDSDK.class, "sServerCode", null);
        setStatic(ObbDownload.class, "instance", null);
        setStatic(DownloaderService.class, "running", null);
        ((List<?>) getStatic(DownloaderService.class, "waiting")).clear();
        setStatic(PoolProxyChannel.class, "instance", null);
        PoolSdkHelper.hasInit = false;
        setStatic(U8SDK.class, "instance", null);
        setStatic(U8Platform.class, "instance", null);
        setStatic(GataiSDK.class, "instance", null);
        GKPlatform.isForceLogin = false;
        GKPlatform.loginResult = null;
        // These four caches go back to null, while cdnUrl below goes back to an empty string.
        for (String name : new String[]{"initDatas", "versionDatas", "mustLoadData", "fileSizeDatas"}) {
            setStatic(CommonUtil.class, name, null);
        }
        setStatic(CommonUtil.class, "cdnUrl", "");
        setStatic(DownloadUtil.class, "downloadCount", 0);
        GameEngine.running = null;
        ConchJNI.scripts.clear();
    }

    /**
     * Works only on a static field declared by cls itself, since getDeclaredField finds no
     * inherited one and throws NoSuchFieldException; a boxed value is unboxed for a primitive
     * field, and null there throws IllegalArgumentException.
     */
    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Object getStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * A plain activity of the game that calls the SDK.
     */
    protected static Activity game() {
        // setup() takes the activity through create, start and resume; it is not added to
        // Host.activities, so Host.last never returns it.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The game's activity once GDSDK.valvivikStart has succeeded.
     */
    protected static Activity startSdk() {
        Activity game = game();
        // One-element arrays let the callbacks store a result the waiting lambda reads, as
        // captured locals must be effectively final.
        boolean[] started = {false};
        GDSDK.valvivikStart(game, false, new ValvivikStartListener() {
            @Override
            public void onSuccess() {
                started[0] = true;
            }

            @Override
            public void onExit() {
            }
        });
        // Host.run drives the looper and launches the activities the SDK starts; onExit is
        // ignored, so an exit ends in this assertion failing after 20 s.
        assertTrue("started", Host.run(() -> started[0], 20000));
        return game;
    }

    /**
     * The game's activity once started and logged in.
     */
    protected static Activity loginSdk() {
        Activity game = startSdk();
        User[] user = {null};
        GDSDK.valvivikLogin(game, (u, server) -> user[0] = u);
        assertTrue("logged in", Host.run(() -> user[0] != null, 20000));
        return game;
    }

    /**
     * Whether AppsFlyer got an event of that name.
     */
    protected static boolean afEvent(String name) {
        for (Object[] event : AppsFlyerLib.getInstance().events) {
            // The first element of each event is compared with the name; a null first element
            // throws NullPointerException.
            if (event[0].equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The game launched from the launcher with the OBB in place, once its engine runs.
     */
    protected static MainActivity launchGame() throws Exception {
        Host.placeObb();
        MainActivity main = Host.launchMain();
        // Waits up to 30 s, longer than the 20 s of the SDK stages, for GameEngine.running to be
        // set.
        assertTrue("engine started", Host.run(() -> GameEngine.running != null, 30000));
        return main;
    }

    /**
     * Whether the app sent the engine a script containing text.
     */
    protected static boolean js(String text) {
        synchronized (ConchJNI.scripts) {
            // The list's monitor is held while streaming, so threads that lock the same list
            // cannot change it mid-iteration.
            return ConchJNI.scripts.stream().anyMatch(script -> script.contains(text));
        }
    }

    protected static Dialog dialog() {
        // The most recent dialog Robolectric saw created, or null when there was none.
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(Dialog dialog, String idName) {
        // Looks the view up by its resource name of type id; a view missing from the dialog makes
        // findViewById return null and the click throw NullPointerException.
        View view = dialog.findViewById(ResLoader.getId(dialog.getContext(), idName, "id"));
        view.performClick();
    }

    protected static String text(Dialog dialog, String idName) {
        // Same lookup as click; the view must be a TextView or the cast throws ClassCastException.
        return ((TextView) dialog.findViewById(ResLoader.getId(dialog.getContext(), idName, "id"))).getText().toString();
    }
}
