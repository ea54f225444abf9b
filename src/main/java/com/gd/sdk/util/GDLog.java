/*
 * Debug logging helpers that share one tag. log writes an object's toString at info level, and
 * debugUrl rebuilds a query-string URL from a base and a map, then logs it at error level.
 */
package com.gd.sdk.util;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class GDLog {
	private static String TAG = "GDSDK_debug";

	public static void log(Object obj) {
		// obj must be non-null, because toString is called on it.
		Log.i(TAG, obj.toString());
	}
	
	@SuppressWarnings("rawtypes")
	public static void debugUrl(String url, Map<String, String> mapBody) {
		// isIndex means the next parameter is the first one after '?', so it gets no leading '&'.
		// For example, "h/p" with a=1 and b=2 gives "h/p?a=1&b=2", while "h/p?x=0" gives
		// "h/p?x=0&a=1&b=2".
		boolean isIndex = true;
		if (!url.contains("?")) {
			url += "?";
		} else if (!url.endsWith("?")) {
			isIndex = false;
		}
		StringBuilder sbUrl = new StringBuilder(
				url);
		if (mapBody != null) {
			Set entrySet = mapBody.entrySet();
			for (Iterator i = entrySet.iterator(); i.hasNext();) {
				Map.Entry mapentry = (Map.Entry) i.next();
				if (isIndex) {
					sbUrl.append(mapentry.getKey() + "="
							+ mapentry.getValue().toString());
				} else {
					sbUrl.append("&" + mapentry.getKey() + "="
							+ mapentry.getValue().toString());
				}
				isIndex = false;
			}
		}

		Log.e(TAG, "GDSDK: 请求链接: " + sbUrl.toString());
	}

}
