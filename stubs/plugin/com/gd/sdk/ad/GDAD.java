package com.gd.sdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the GD platform plugin's ad tracker: the plugin's own class of this name, which
 * GDController creates through the plugin's class loader (the app's com.gd.sdk.ad.GDAD is
 * another class). Its handler takes the game's lifecycle (1 start .. 5 destroy), events (6),
 * role saves (7, 8) and the start-game record (9); it logs each.
 */
public class GDAD {

    private static final String[] NAMES = {"", "start", "resume", "pause", "stop", "destroy", "event",
            "create role", "save role", "start game"};

    private final Handler handlerAD = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String detail = msg.obj instanceof Map ? String.valueOf(((Map<?, ?>) msg.obj).get(msg.what == 6 ? "event" : "roleid"))
                    : ((Activity) msg.obj).getClass().getSimpleName();
            Log.i("GDPluginStub", "ad " + NAMES[msg.what] + " " + detail);
        }
    };

    public GDAD(Activity activity) {
        Log.i("GDPluginStub", "ad tracker for " + activity.getClass().getSimpleName());
    }

    public Handler getHandlerAD() {
        return handlerAD;
    }

    /**
     * The plugin shows nothing over the game, so back is the game's.
     */
    public Boolean onBackPressed() {
        return false;
    }
}
