/*
 * Sends a form POST to the pool server and turns the JSON reply into either a success or a failure
 * callback. post builds the body and enqueues the call on the shared OkHttp client, so it returns
 * at once. The reply is read on the client's worker thread, and every outcome then goes to
 * deliver, which hops to the main looper. Network errors, non-zero codes and unreadable replies
 * all end in onFailed.
 */
package com.sybevio.app.sdk.framework;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form POSTs to the pool server, whose replies are {"code":0,"data":{...}} or {"code":n,"msg":..};
 * results reach the callback on the main thread.
 */
class PoolHttp {

    interface PoolHttpCallback {
        void onSuccess(JSONObject data);

        void onFailed(String msg);
    }

    /**
     * One client is shared by every request, so all pool calls reuse its connections and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper explicitly, so it works whichever thread first loads the class.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    static void post(String url, Map<String, String> form, final PoolHttpCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            // A null value is sent as an empty string, so a field such as an unset oaid is still
            // present in the form.
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once as text so the same text can be reused in the fallback
                // message.
                String text = response.body().string();
                try {
                    JSONObject reply = JSON.parseObject(text);
                    if (reply.getIntValue("code") == 0) {
                        deliver(callback, reply.getJSONObject("data"), null);
                    } else {
                        deliver(callback, null, reply.getString("msg"));
                    }
                } catch (RuntimeException e) {
                    // Reached when the text is not a JSON object, e.g. an empty body or an HTML
                    // error page; the message becomes the HTTP status and the raw text, such as
                    // "502 <html>...".
                    deliver(callback, null, response.code() + " " + text);
                }
            }
        });
    }

    private static void deliver(final PoolHttpCallback callback, final JSONObject data, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The branch depends on data alone: any delivery with null data, whatever the
                // message, goes to onFailed.
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailed(msg);
                }
            }
        });
    }
}
