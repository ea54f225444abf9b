/*
 * Static entry points called from the LayaAir engine side, plus the way back: callJs runs a script
 * string through ConchJNI.RunJS. Splash-screen methods post their work to a Handler on the main
 * looper, so their changes to MainActivity.mSplashDialog run on the UI thread; callFunc and
 * openChannelCenter use runOnUiThread on GKPlatform.context for the same purpose. callPlatform
 * dispatches a method name to GKPlatform through reflection, and the channel methods forward to
 * U8Platform. mMainActivity and GKPlatform.context must be set before the methods that read them
 * are called.
 */
package com.raldeto.ixx;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.raldeto.sdk.platform.U8Platform;
import com.raldeto.util.CommonUtil;

import java.lang.reflect.Method;
import java.util.Map;

import layaair.game.browser.ConchJNI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {


    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread called.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    public static MainActivity mMainActivity = null;

    public static void hideSplash() {
        m_Handler.post(new Runnable() {
            public void run() {
                // Dismisses first; when channel exit is enabled it then asks the JS side to run
                // JSBridge.reConPressFunc().
                MainActivity.mSplashDialog.dismissSplash();
                if (CommonUtil.isUseChannelExit()) {
                    String reqUrl = String.format("JSBridge.%s()", "reConPressFunc");
                    callJs(reqUrl);
                 }
            }
        });
    }

    public static void setFontColor(final String color) {
        m_Handler.post(new Runnable() {

            @Override
            public void run() {

                // Color.parseColor throws IllegalArgumentException for an unrecognised string, and
                // it does so on the main thread inside this runnable, not in the caller.
                MainActivity.mSplashDialog.setFontColor(Color.parseColor(color));

            }
        });
    }

    public static void setTips(final JSONArray tips) {
        m_Handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // Every entry is copied before the dialog is touched, so a JSONException
                    // leaves the current tips in place.
                    String[] tipsArray = new String[tips.length()];
                    for (int i = 0; i < tips.length(); i++) {
                        tipsArray[i] = tips.getString(i);
                    }
                    MainActivity.mSplashDialog.setTips(tipsArray);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void bgColor(final String color) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));
            }
        });
    }

    public static void loading(final double percent) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // The cast truncates, e.g. 42.9 becomes 42.
                MainActivity.mSplashDialog.setPercent((int) percent);
            }
        });
    }

    public static void showTextInfo(final boolean show) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.showTextInfo(show);
            }
        });
    }

    public static void configIsInit() {

        // Each value is placed as is inside a single-quoted JavaScript string literal, so it must
        // not contain a single quote or a line break.
        String reqUrl = String.format("ResDataBridge.setResData('%s')", CommonUtil.getVersionDatas());
        JSBridge.callJs(reqUrl);
        reqUrl = String.format("ResDataBridge.channel('%s')", CommonUtil.getChannelKey());
        JSBridge.callJs(reqUrl);
        reqUrl = String.format("ResDataBridge.os('%s')",CommonUtil.getOs());
        JSBridge.callJs(reqUrl);
        // mustLoadConfig is sent only when CommonUtil.mustLoadData is set, and it then reads
        // mMainActivity, which must already be assigned.
        if(CommonUtil.mustLoadData != null){
            reqUrl = String.format("ResDataBridge.mustLoadConfig('%s')", mMainActivity.getMustDownloadConfig());
            JSBridge.callJs(reqUrl);
        }
        Log.d("JSBridge Java", "config is init");
    }

    public static void reloadGame(){
        JSBridge.callJs("ReloadGame.reload()");
        Log.d("JSBridge Java", "ReloadGame");
    }


    static public void callJs(String reqUrl){
        Log.d("com.raldeto.ixx.JSBridge", "java: "+ reqUrl);
        // Runs the string in the engine's JavaScript context; nothing comes back to Java.
        ConchJNI.RunJS(reqUrl);
    }

    static public String testString(String value,String json) throws Exception {
        Log.d("com.raldeto.ixx.JSBridge", "java: "+ value + json);
        // Sends a fixed result to the page, then reaches GKPlatform.exitGame through callPlatform,
        // which finishes the activity and calls System.exit(0).
        ConchJNI.RunJS("JSBridge.realNameVerifyResult('hello world')");
        callPlatform("exitGame",null);
        return "LayaBox";
    }

    static public void callPlatform(String method,String param) throws Exception
    {
        // A null or empty param selects the no-argument method; otherwise it selects one taking a
        // single String, e.g. callPlatform("pay", json) invokes GKPlatform.pay(String).
        if(param!=null && param.length()>0){
            Log.d("com.raldeto.ixx.JSBridge", "js call param "+ method);
            callMethod("com.raldeto.ixx.GKPlatform", method, param, String.class);
        }else{
            Log.d("com.raldeto.ixx.JSBridge", "js call no param "+ method);
            callMethod("com.raldeto.ixx.GKPlatform", method,null);
        }
    }

    /**
     * Lookup, construction and target exceptions all propagate to the caller. getDeclaredMethod
     * sees only methods declared on the class itself, and a new instance is built for each call,
     * which static targets ignore.
     */
    public static void callMethod(String className, String methodName, String param, Class... parameterType) throws Exception
    {
        // 类名
        Class<?> clazz = Class.forName(className);
        //获取类里面的方法
        Method method = clazz.getDeclaredMethod(methodName, parameterType);
        if(param!=null){
            method.invoke(clazz.newInstance(), param);
        }else{
            method.invoke(clazz.newInstance());
        }
    }

    public static String callFuncParams = null;
    //js call native call Func
    public static String callFunc(final String params){
        Log.i(CommonUtil.GAME_TAG, "callFunc...");
        // Set on the calling thread, before the posted work runs.
        callFuncParams = params;
        GKPlatform.context.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Map map = null;
                    // Reads this call's own argument, so a second call before this runs loses
                    // nothing. The field keeps the last call's params until callFunc succeeds.
                    JSONObject jsonObject = new JSONObject(params);
                    String methodName = jsonObject.getString("funcName");
                    // hasData is required; when it is false the SDK gets a null map, and when true
                    // the data object becomes the map.
                    boolean hasData = jsonObject.getBoolean("hasData");
                    if (hasData)
                    {
                        map = CommonUtil.getMap4Json(jsonObject.getJSONObject("data"));
                    }
                    U8Platform.getInstance().callFunc(methodName,map);
                    callFuncParams = null;
                } catch (JSONException e) {
                    Log.i(CommonUtil.GAME_TAG, e.getMessage());
                }

            }
        });
        // Returns at once, before the posted work runs, so callers get an empty string whatever
        // the outcome.
        return "";
    }

    public static boolean hasFunction(String methodName)
    {
        return U8Platform.getInstance().hasFunction(methodName);
    }

    public static boolean hasChannelCenter()
    {
        Log.i("com.raldeto.ixx.JSBridge", "hasChannelCenter...");
        // Answered on the calling thread; only opening the center is moved to the UI thread.
        boolean hasInfo = U8Platform.getInstance().hasChannelCenter();
        Log.i("com.raldeto.ixx.JSBridge", "hasChannelCenter  :" +hasInfo);
        return hasInfo;
    }

    public static void openChannelCenter()
    {
        Log.i("com.raldeto.ixx.JSBridge", "openChannelCenter...");
        GKPlatform.context.runOnUiThread(new Runnable() {
            public void run() {
                U8Platform.getInstance().openChannelCenter();
            }
        });
    }



}
