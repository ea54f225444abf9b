package host;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import com.raldeto.ixx.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a phone would (the host's part only, no app logic): the loopback servers
 * up, the OBB where the store puts it, MainActivity launched from the launcher, its permission
 * request allowed, then every activity and service the app starts, until the engine runs. Prints
 * the app's log and the JS sent to the engine; screenshots go to target/splash.png and
 * target/game.png. Run: mvn test -Dtest=StartApp [-Dscenario=no-obb|force-update]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        String scenario = System.getProperty("scenario", "");
        LoopbackServer.start();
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
        boolean started = Host.run(() -> GameEngine.running != null, 120000);
        Host.run(() -> false, 1000);
        if (started) {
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
     * The splash shows its loading tips (4 s after it opened).
     */
    private static boolean tipsShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        View tips = dialog.findViewById(Host.app().getResources().getIdentifier("tipsView", "id", Host.app().getPackageName()));
        return tips != null && tips.getVisibility() == View.VISIBLE;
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
