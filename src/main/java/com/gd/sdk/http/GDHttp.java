/*
 * Builds okhttp requests (form POST, plain-text POST or GET) and queues them all through enqueue
 * on the shared GDOkhttp client. okhttp reports on its own threads, so deliver moves every outcome
 * onto the main looper before calling onSuccess or onError. Each outcome carries the caller's
 * requestType, so one callback can serve several requests.
 */
package com.gd.sdk.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous HTTP over okhttp. Results reach the callback on the main thread with the request
 * type they were sent with.
 */
public class GDHttp {

    /**
     * Bound to the main looper, so callback code runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public abstract static class GDHttpCallback {
        public abstract void onSuccess(int requestType, String msg);

        /**
         * Only logs unless a subclass overrides it.
         */
        public void onError(int requestType, String msg) {
            Log.e("GDSDK", "http error, requestType:" + requestType + " msg:" + msg);
        }
    }

    /**
     * Form POST of the body's bodyMap, with its headerMap as headers.
     */
    public void post(GDHttpBody body, GDHttpCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (body.getBodyMap() != null) {
            for (Map.Entry<String, String> entry : body.getBodyMap().entrySet()) {
                // Null values are sent as empty strings, since FormBody.add does not accept null.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(body.getUrl()).post(form.build());
        if (body.getHeaderMap() != null) {
            for (Map.Entry<String, String> entry : body.getHeaderMap().entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        enqueue(builder, callback, body.getRequestType());
    }

    public void post(String url, String postString, GDHttpCallback callback, int requestType) {
        // The string is sent as the raw body with a text/plain UTF-8 content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), postString);
        enqueue(new Request.Builder().url(url).post(requestBody), callback, requestType);
    }

    public void get(String url, GDHttpCallback callback, int requestType) {
        enqueue(new Request.Builder().url(url), callback, requestType);
    }

    private void enqueue(Request.Builder builder, final GDHttpCallback callback, final int requestType) {
        GDOkhttp.getOkhttp().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures such as no connection or a timeout reach onError, with the
                // exception's toString as msg.
                deliver(callback, requestType, false, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once up front, so non-2xx responses also pass their text on.
                String msg = response.body().string();
                if (response.isSuccessful()) {
                    deliver(callback, requestType, true, msg);
                } else {
                    // Non-2xx codes go to onError as code, space, body; for example, 500 with body
                    // oops gives "500 oops".
                    deliver(callback, requestType, false, response.code() + " " + msg);
                }
            }
        });
    }

    private void deliver(final GDHttpCallback callback, final int requestType, final boolean success, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(requestType, msg);
                } else {
                    callback.onError(requestType, msg);
                }
            }
        });
    }
}
