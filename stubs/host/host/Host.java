package host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.os.Looper;

import com.raldeto.ixx.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric host side (not app code): plays the Android system for the start class and the
 * tests. Robolectric starts no activity or service by itself, so run() launches each one the app
 * starts, and runs the main looper (its clock going with real time) while the app's worker
 * threads run.
 */
public class Host {

    public static final List<Activity> activities = new ArrayList<>();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Android creates the manifest's content providers as the app starts; Robolectric leaves them
     * until a first query, so the start calls this.
     */
    @SuppressWarnings("unchecked")
    public static void installProviders() throws Exception {
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        activities.add(controller.get());
        return controller.get();
    }

    /**
     * Runs the app until the condition holds; false when timeoutMs passes first.
     */
    public static boolean run(BooleanSupplier until, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        long last = System.currentTimeMillis();
        ShadowApplication shadowApp = shadowOf(app());
        while (System.currentTimeMillis() < end) {
            // the main looper's clock goes with real time, so delayed messages come due
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            Intent intent;
            while ((intent = shadowApp.getNextStartedActivity()) != null) {
                Class<?> cls = componentClass(intent);
                if (cls != null && Activity.class.isAssignableFrom(cls)) {
                    launch(cls.asSubclass(Activity.class), intent);
                }
            }
            while ((intent = shadowApp.getNextStartedService()) != null) {
                Class<?> cls = componentClass(intent);
                if (cls != null) {
                    Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
                }
            }
            if (until.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return until.getAsBoolean();
    }

    /**
     * The app's class an intent names; null for intents to other apps (a browser, a chooser).
     */
    private static Class<?> componentClass(Intent intent) {
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            return Class.forName(intent.getComponent().getClassName(), false, Host.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * The game files of the build (assets/h5) zipped as main.{versionCode}.{package}.obb.
     */
    public static void placeObb() throws IOException {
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

    /**
     * MainActivity started from the launcher, its permission request allowed as a person would.
     */
    public static MainActivity launchMain() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        MainActivity main = launch(MainActivity.class, launcher);
        if (shadowOf(main).getLastRequestedPermission() != null) {
            grantPermissions(main);
        }
        return main;
    }

    /**
     * Answers the activity's last permission request as a person allowing it.
     */
    public static void grantPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * The last activity launched of that class, or null.
     */
    public static <T extends Activity> T last(Class<T> activityClass) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activityClass.isInstance(activities.get(i))) {
                return activityClass.cast(activities.get(i));
            }
        }
        return null;
    }
}
