package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import com.raldeto.ixx.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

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
            placeObb();
        }

        Intent launcher = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        MainActivity main = Host.launch(MainActivity.class, launcher);
        if (shadowOf(main).getLastRequestedPermission() != null) {
            Host.grantPermissions(main);
        }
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

    /**
     * The game files of the build (assets/h5) zipped as main.{versionCode}.{package}.obb.
     */
    private static void placeObb() throws IOException {
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.raldeto.ixx/main.100.com.raldeto.ixx.obb");
        obb.getParentFile().mkdirs();
        Path h5 = new File("src/main/assets/h5").toPath();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(h5)) {
            files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            for (Path file : files) {
                zip.putNextEntry(new ZipEntry(h5.relativize(file).toString().replace(File.separatorChar, '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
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
