package com.gd.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.gd.sdk.GDLib;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GD platform plugin's proxy activities (the plugin is not here): GDSDKActivity
 * creates one by class name through the plugin's class loader, hands it itself, the plugin
 * params and its handler with setProxy, and forwards its lifecycle. Each subclass does its work
 * in onCreate and reports to the handler with the result codes of GDResultCode, then closes.
 */
public abstract class GdProxyActivity {

    protected Activity activity;
    protected Map<String, Object> params;
    private Handler handler;

    public void setProxy(Activity activity, Map<String, Object> params, Handler handler) {
        this.activity = activity;
        this.params = params;
        this.handler = handler;
    }

    public void onCreate(Bundle savedInstanceState) {
        Log.i("GDPluginStub", getClass().getSimpleName() + " " + intentData());
        onProxyCreate();
        activity.finish();
    }

    protected abstract void onProxyCreate();

    protected void report(int what, String data) {
        handler.obtainMessage(what, data).sendToTarget();
    }

    /**
     * The game's params (PROXY_INTENT_DATA): a map, or a JSON text parsed into one.
     */
    @SuppressWarnings("unchecked")
    protected Map<String, String> intentMap() {
        Object data = intentData();
        if (data instanceof Map) {
            return (Map<String, String>) data;
        }
        return data == null ? new HashMap<String, String>() : JSON.parseObject((String) data, HashMap.class);
    }

    protected Object intentData() {
        Intent intent = activity.getIntent();
        return intent.getExtras() == null ? null : intent.getExtras().get("PROXY_INTENT_DATA");
    }

    /**
     * Calls that need a login report an invalid session when no user is stored.
     */
    protected boolean checkSession() {
        if (GDLib.getInstance().getUserInfo(activity) == null) {
            report(11, "session id invalid");
            return false;
        }
        return true;
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isBackPressed() {
        return true;
    }

    public void onBackPressed() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
