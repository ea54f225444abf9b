package host;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import com.raldeto.ixx.JSBridge;
import com.raldeto.ixx.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a phone would (the host's part only, no app logic): the loopback servers
 * up, the OBB where the store puts it, MainActivity launched from the launcher, its permission
 * request allowed, then every activity and service the app starts, until the engine runs (or
 * 30 s pass). Then it makes the calls the game's JS makes once loaded (config, initData, login,
 * hideSplash). Prints the app's log and the JS sent to the engine; screenshots go to
 * target/splash.png and target/game.png (target/splash-end.png when the engine does not start).
 * Run: mvn test -Dtest=StartApp [-Dscenario=no-obb|force-update]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        String scenario = System.getProperty("scenario", "");
        LoopbackServer.start();
        Host.installProviders();
        if (scenario.equals("force-update")) {
            LoopbackServer.packageVersionName = "1.0.1";
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (!scenario.equals("no-obb")) {
            Host.placeObb();
        }

        MainActivity main = Host.launchMain();
        Host.run(StartApp::tipsShown, 60000);
        screenshot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "splash");
        boolean started = Host.run(() -> GameEngine.running != null, 30000);
        if (started) {
            // the engine stand-in runs no JS: the host makes the calls the game's JS makes once
            // it is loaded, and the app answers through ConchJNI.RunJS
            JSBridge.configIsInit();
            JSBridge.callPlatform("initData", null);
            JSBridge.callPlatform("login", null);
            Host.run(() -> ConchJNI.scripts.stream().anyMatch(script -> script.startsWith("JSBridge.loginResult(")), 30000);
            JSBridge.hideSplash();
            Host.run(() -> !MainActivity.mSplashDialog.isShowing(), 5000);
            screenshot(main.getWindow().getDecorView(), "game");
        } else {
            screenshot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "splash-end");
        }
        System.out.println("==== engine " + (started ? "started with " + GameEngine.running.getOption("gameUrl") : "not started"));
        System.out.println("==== JS sent to the engine:");
        for (String script : ConchJNI.scripts) {
            System.out.println("  " + script);
        }
    }

    /**
     * The splash shows its loading tips or its update button (4 s after it opened).
     */
    private static boolean tipsShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && (visible(dialog, "tipsView") || visible(dialog, "button"));
    }

    private static boolean visible(Dialog dialog, String id) {
        View view = dialog.findViewById(Host.app().getResources().getIdentifier(id, "id", Host.app().getPackageName()));
        return view.getVisibility() == View.VISIBLE;
    }

    private static void screenshot(View view, String name) throws IOException {
        DisplayMetrics metrics = Host.app().getResources().getDisplayMetrics();
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("==== screenshot " + file);
    }
}
