/*
 * Toast helpers. showToast and showFastToast show long toasts, the latter resolving a string
 * resource by name. debugToast shows a short toast naming a method and its params, but only after
 * openDebug has set a static flag. This class never resets that flag, so debug toasts stay on once
 * enabled.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.widget.Toast;

import java.util.Map;

public class GDToast {
	private static boolean isSDKDebug = false;

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showFastToast(Context context, String strName) {
		Toast.makeText(context, ResLoader.getString(context, strName),Toast.LENGTH_LONG).show();
	}

	public static void openDebug(Context context) {
		isSDKDebug = true;
		showToast(context, "警告：目前為Debug模式，release包請關閉調用！");
	}

	public static void debugToast(Context context, String method) {
		debugToast(context, method, null);
	}

	public static void debugToast(Context context, String method,
			Map<String, String> paramsMap) {
		if(!isSDKDebug) return;
		String params = null;
		// A null or empty map adds no params suffix; otherwise the map's toString is appended.
		if(paramsMap!=null && !paramsMap.isEmpty()) {
			params = " params="+paramsMap.toString();
		}
		Toast.makeText(context, method+(params!=null?params:""), Toast.LENGTH_SHORT).show();
	}
	
}
