package host;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.gd.sdk.GDSDK;
import com.gd.sdk.plugin.GDPluginLoader;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.ResLoader;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the tests: the loopback server up with its default settings, and the app's
 * process-wide singletons as a new process has them (Robolectric keeps statics between tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetProcess() throws Exception {
        LoopbackServer.start();
        LoopbackServer.reset();
        Host.activities.clear();
        AppsFlyerLib.getInstance().events.clear();
        setStatic(GDPluginLoader.class, "instance", null);
        setStatic(GDController.class, "instance", null);
        setStatic(GDSDK.class, "sIsADInit", false);
        setStatic(GDSDK.class, "sServerCode", null);
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * A plain activity of the game that calls the SDK.
     */
    protected static Activity game() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(Dialog dialog, String idName) {
        View view = dialog.findViewById(ResLoader.getId(dialog.getContext(), idName, "id"));
        view.performClick();
    }
}
