/*
 * Host activity that runs a plugin activity loaded through a DexClassLoader. It creates the plugin
 * class named by the PROXY_CLASS_NAME extra and gives it this activity, a map of plugin info and
 * resources, and a handler via setProxy. It then forwards each lifecycle and result callback to
 * that object by reflection. Asset, class loader and resource lookups are redirected to the plugin
 * loader, so themes and resources resolve against the plugin package. Load failures show an error
 * dialog with a numeric code, and confirming it finishes the activity.
 */
package com.gd.sdk.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.gd.sdk.GDLib;
import com.gd.sdk.plugin.GDPluginLoadErrorCallback;
import com.gd.sdk.plugin.GDPluginLoader;
import com.gd.sdk.plugin.GDPluginReflect;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.GDPluginParams;
import com.gd.sdk.util.GDTip;
import com.gd.sdk.util.GDUtil;
import com.gd.sdk.util.dto.GDResInfo;

import java.util.HashMap;
import java.util.Map;

import dalvik.system.DexClassLoader;

public class GDSDKActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback,GDPluginLoadErrorCallback {
    private Object proxyActivity = null;
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs this
     * activity, so messages from the plugin are handled on that thread. what is the request type.
     * obj must be non-null, and its text is passed to GDController.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int requestType = msg.what;
            String message = msg.obj.toString();
            GDController.getInstance().handlerResult(requestType,message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getResources is overridden below, so the theme is looked up in the plugin resources
        // under the plugin package named in the stored params. An identifier of 0 means there is
        // no such style, and the default theme stays.
        GDPluginParams params = JSON.parseObject(GDLib.getInstance().getConfigSP(this).getPluginParams(),GDPluginParams.class);
        int theme = getResources().getIdentifier("gd_transparent","style",params.getPluginPackageName());
        if(theme != 0){
            setTheme(theme);
        }

        // setTheme must run before super.onCreate to apply to the window, and the language is set
        // at the same point, also before the window is created.
        GDUtil.setLanguage(this,getResources());
        super.onCreate(savedInstanceState);

        View decorView = getWindow().getDecorView();
        View contentView = decorView.getRootView();
        contentView.setBackgroundColor(Color.TRANSPARENT);

        // From API 28 the window is allowed to draw into the display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // The proxy can be null after loading. Every forwarded callback checks for that, so a
        // failed load leaves only the transparent host while the error dialog shows.
        loadProxyActivity();

        if(proxyActivity != null){
            // The code 304 is passed together with this activity, which is the
            // GDPluginLoadErrorCallback; its onPluginLoadError shows the error dialog.
            GDPluginReflect.loadMethod(proxyActivity,"onCreate",new Class[]{Bundle.class},new Object[]{savedInstanceState},304,this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(proxyActivity != null) {
            GDPluginReflect.loadMethod(proxyActivity,"onStart",new Class[]{},new Object[]{});
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(proxyActivity != null) {
            GDPluginReflect.loadMethod(proxyActivity,"onRestart",new Class[]{},new Object[]{});
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(proxyActivity != null) {
            GDPluginReflect.loadMethod(proxyActivity,"onResume",new Class[]{},new Object[]{});
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(proxyActivity != null) {
            GDPluginReflect.loadMethod(proxyActivity,"onPause",new Class[]{},new Object[]{});
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(proxyActivity != null) {
            GDPluginReflect.loadMethod(proxyActivity,"onStop",new Class[]{},new Object[]{});
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(proxyActivity != null) {
            GDPluginReflect.loadMethod(proxyActivity,"onDestroy",new Class[]{},new Object[]{});
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(proxyActivity != null) {
            GDPluginReflect.loadMethod(proxyActivity,"onActivityResult",new Class[]{int.class,int.class,Intent.class},new Object[]{requestCode, resultCode, data});
        }
    }

    @Override
    public void onBackPressed() {
        // The plugin's isBackPressed decides whether the default back handling runs. Its result is
        // unboxed, so it must return a Boolean. The plugin's own onBackPressed is called
        // afterwards in either case.
        boolean isBackPressed = true;
        if(proxyActivity != null) {
            isBackPressed = (boolean)GDPluginReflect.loadMethod(proxyActivity,"isBackPressed",new Class[]{},new Object[]{});
        }
        if(isBackPressed){
            super.onBackPressed();
        }
        if(proxyActivity != null) {
            GDPluginReflect.loadMethod(proxyActivity,"onBackPressed",new Class[]{},new Object[]{});
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(proxyActivity != null) {
            GDPluginReflect.loadMethod(proxyActivity,"onRequestPermissionsResult",new Class[]{int.class,String[].class,int[].class},new Object[]{requestCode, permissions, grantResults});
        }
    }

    public void loadProxyActivity(){
        // The proxy is created before the resource checks. A missing res info stops with 306 and
        // null resources stop with 309, before setProxy is called; the proxy is then dropped so
        // that no lifecycle call reaches it.
        String proxyClassName = getIntent().getStringExtra("PROXY_CLASS_NAME");
        DexClassLoader loader = GDPluginLoader.getInstance().getDexClassLoader(getApplicationContext());
        proxyActivity = GDPluginReflect.loadNewInstance(loader,proxyClassName);

        GDResInfo info = GDPluginLoader.getInstance().getResInfo(this);
        if(info == null){
            proxyActivity = null;
            showError(306);
            return;
        }
        Resources res = getResources();
        if(res == null){
            proxyActivity = null;
            showError(309);
            return;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("packageName",info.getPluginPackageName());
        map.put("versionCode",info.getPluginVersionCode());
        map.put("gameName",info.getGameName());
        map.put("platform",info.getPlatform());
        map.put("gameCode",info.getGameCode());
        map.put("orientationActivity",info.getOrientationActivity());
        map.put("orientationLogin",info.getOrientationLogin());
        map.put("orientationPay",info.getOrientationPay());
        map.put("res",res);
        // res is the Resources returned by the overridden getResources. Code 303 is the code
        // passed for a failure of this call.
        GDPluginReflect.loadMethod(proxyActivity,"setProxy",new Class[]{Activity.class,Map.class,Handler.class},new Object[]{this,map,handler},303,this);
    }

    /**
     * Without res info, the message falls back to "sdk error code:" plus the code, and the button
     * to "ok". Otherwise both come from the plugin's strings; for example, code 306 is appended to
     * getGdSdkError.
     */
    public void showError(int errorCode){
        String message = "sdk error code:" + errorCode;
        String ok = "ok";
        GDResInfo info = GDPluginLoader.getInstance().getResInfo(this);
        if(info != null){
            message = info.getGdSdkError() + errorCode;
            ok = info.getGdOk();
        }
        new GDTip(this).setMessage(message).setOnSingleListener(ok, new GDTip.SingleListener() {
            @Override
            public void onPositive() {
                GDSDKActivity.this.onDestroy();
                GDSDKActivity.this.finish();
            }
        }).show();
    }

    @Override
    public void onPluginLoadError(int errorCode) {
        showError(errorCode);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation ids turn off the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public AssetManager getAssets() {
        return GDPluginLoader.getInstance().getAssets(getApplicationContext());
    }

    @Override
    public ClassLoader getClassLoader() {
        return GDPluginLoader.getInstance().getDexClassLoader(getApplicationContext());
    }

    @Override
    public Resources getResources() {
        return GDPluginLoader.getInstance().getResources(getApplicationContext(),super.getResources());
    }

}
