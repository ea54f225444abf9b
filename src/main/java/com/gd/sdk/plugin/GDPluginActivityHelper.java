/*
 * Launches activities by always targeting GDSDKActivity and passing the wanted class name under
 * the PROXY_CLASS_NAME extra, with an optional payload under PROXY_INTENT_DATA as a serializable
 * map or a string. Every overload casts the context to Activity to turn off the transition
 * animation, so callers must pass an Activity; the result-returning variants also need it to call
 * startActivityForResult.
 */
package com.gd.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gd.sdk.activity.GDSDKActivity;

import java.util.HashMap;

/**
 * 用来打开插件Activity
 */

public class GDPluginActivityHelper {

    /**
     * Plain launch with no payload; if context is not an Activity, the cast after starting throws
     * ClassCastException, after the launch has already been requested.
     */
    public static void startActivity(Context context, String className) {
        Intent intent = new Intent();
        intent.setClassName(context, GDSDKActivity.class.getName());
        intent.putExtra("PROXY_CLASS_NAME", className);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(0,0);
    }

    public static void startActivity(Context context, String className, HashMap<String, String> objIntent) {
        Intent intent = new Intent();
        intent.setClassName(context, GDSDKActivity.class.getName());
        intent.putExtra("PROXY_CLASS_NAME", className);
        Bundle bundle = new Bundle();
        // HashMap is Serializable, which lets the map go into the Bundle under the same key the
        // string overloads use for their payload.
        bundle.putSerializable("PROXY_INTENT_DATA", objIntent);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(0,0);
    }

    public static void startActivity(Context context, String className, String data) {
        Intent intent = new Intent();
        intent.setClassName(context, GDSDKActivity.class.getName());
        intent.putExtra("PROXY_CLASS_NAME", className);
        intent.putExtra("PROXY_INTENT_DATA", data);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(0,0);
    }

    /**
     * The result for requestCode is delivered to the calling Activity's onActivityResult, not to
     * this helper.
     */
    public static void startActivityForResult(Context context, String className,int requestCode){
        Intent intent = new Intent();
        intent.setClassName(context, GDSDKActivity.class.getName());
        intent.putExtra("PROXY_CLASS_NAME", className);
        ((Activity)context).startActivityForResult(intent,requestCode);
        ((Activity)context).overridePendingTransition(0,0);
    }

    public static void startActivityForResult(Context context, String className, int requestCode, String data){
        Intent intent = new Intent();
        intent.setClassName(context, GDSDKActivity.class.getName());
        intent.putExtra("PROXY_CLASS_NAME", className);
        intent.putExtra("PROXY_INTENT_DATA", data);
        ((Activity)context).startActivityForResult(intent,requestCode);
        ((Activity)context).overridePendingTransition(0,0);
    }
}
