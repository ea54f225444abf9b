package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * Stand-in for the LayaAir engine (a game engine, not rebuilt here): it runs no game. Its view is
 * a plain placeholder that shows the game URL it was given, and whether that start page is there.
 */
public class GameEngine implements IPlugin {

    /** The engine that runs, for the host. */
    public static GameEngine running;

    private final Context context;
    private final Map<String, String> options = new HashMap<>();
    private IPluginRuntimeProxy proxy;
    private TextView view;
    private boolean paused;

    public GameEngine(Context context) {
        this.context = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    public String getOption(String key) {
        return options.get(key);
    }

    @Override
    public void game_plugin_init(int version) {
        new File(proxy.getCacheDir()).mkdirs();
        String url = options.get("gameUrl");
        boolean found = url != null && url.startsWith("file://") && new File(url.substring(7)).isFile();
        view = new TextView(context);
        view.setBackgroundColor(Color.rgb(20, 40, 80));
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setText("LayaAir engine stand-in\n\n" + url + "\n\n" + (found ? "start page found" : "start page missing"));
        Log.i("LayaAirStub", "game_plugin_init " + version + " " + url + " found:" + found);
        running = this;
    }

    @Override
    public View game_plugin_get_view() {
        return view;
    }

    @Override
    public void game_plugin_onPause() {
        paused = true;
    }

    @Override
    public void game_plugin_onResume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public void game_plugin_onDestory() {
        running = null;
    }
}
