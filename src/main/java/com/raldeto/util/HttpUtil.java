/*
 * Makes blocking GETs through HttpURLConnection. get returns the body bytes or null, reqHttp turns
 * them into UTF-8 text for a callback, and getHttpBitmap decodes them into an image. Any status
 * other than 200, and any exception, is logged and becomes null.
 */
package com.raldeto.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP GETs, for worker threads.
 */
public class HttpUtil {

    public interface HttpListener {
        /**
         * message is the response body, or null when the request failed.
         */
        void onListener(String message);
    }

    public static void reqHttp(String url, HttpListener listener) {
        byte[] body = get(url);
        // The listener runs on the calling thread, after the request has finished.
        listener.onListener(body == null ? null : new String(body, StandardCharsets.UTF_8));
    }

    /**
     * The image at url, or null.
     */
    public static Bitmap getHttpBitmap(String url) {
        // A null or empty url skips the request, and decodeByteArray returns null for bytes that
        // are not an image.
        byte[] body = url == null || url.isEmpty() ? null : get(url);
        return body == null ? null : BitmapFactory.decodeByteArray(body, 0, body.length);
    }

    private static byte[] get(String url) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            // Both connecting and reading have a 30 s limit; a timeout is an exception, so it
            // gives null.
            con.setConnectTimeout(30 * 1000);
            con.setReadTimeout(30 * 1000);
            // Only exactly 200 counts as success, so a 204 or 304 also gives null.
            if (con.getResponseCode() != 200) {
                Log.i(CommonUtil.GAME_TAG, "http " + con.getResponseCode() + " " + url);
                return null;
            }
            try (InputStream in = con.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                FileUtil.copy(in, out);
                return out.toByteArray();
            }
        } catch (Exception e) {
            Log.i(CommonUtil.GAME_TAG, "http failed " + url + " " + e);
            return null;
        }
    }
}
