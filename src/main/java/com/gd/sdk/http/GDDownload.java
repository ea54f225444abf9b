/*
 * Downloads an SDK update file over HTTP with OkHttp and writes it into the app's external files
 * directory, under a name taken from the update URL. downloadBreakpoint enqueues the request. The
 * OkHttp callback runs off the main thread, streams the body to disk and reports each chunk's
 * percentage through onSuccess. onSuccess and onError post every callback onto the main looper
 * through the shared handler, and onError also passes the failed URL and message to GDHttpError.
 */
package com.gd.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gd.sdk.dto.GDVersionInfo;
import com.gd.sdk.util.GDFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GDDownload {

    private OkHttpClient client = GDOkhttp.getOkhttp();

    public interface GDDownloadCallback {
        /**
         * 檔案下載
         *
         * @param progress String
         * @param isDone   boolean
         * @param filePath String
         * @param info     GDVersionInfo
         */
        void onDownload(String progress, boolean isDone, String filePath, GDVersionInfo info);

        /**
         * 檔案下載失敗
         * @param url
         * @param msg
         * @param info
         */
        void onDownloadError(String url, String msg, GDVersionInfo info);
    }

    /**
     * Receives every failure from onError, wrapped in a GDHttpBody that holds only the URL.
     */
    private GDHttpError mGDHttpError;

    public GDDownload(Context ctx) {
        mGDHttpError = new GDHttpError(ctx);
    }

    /**
     * 檔案下載, 可判斷是否有斷點
     *
     * @param context  Context
     * @param info     GDVersionInfo
     * @param newFloat boolean
     */
    public void downloadBreakpoint(Context context, GDVersionInfo info, boolean newFloat, GDDownloadCallback gdDownloadCallback) {
        // A null or empty update URL fails at once through onError, with no network call.
        if (TextUtils.isEmpty(info.getSdkUpdateUrl())) {
            onError(info.getSdkUpdateUrl(), "SdkUpdateUrl is null", info, gdDownloadCallback);
            return;
        }

        FormBody.Builder builder = new FormBody.Builder();

        Request.Builder buildera = new Request.Builder();

        buildera.url(info.getSdkUpdateUrl());

        // With newFloat the request asks for a range starting at byte 0. The local file is emptied
        // before writing in either case, so every download fills the file from its start.
        if (newFloat) {
            buildera.addHeader("Range", "bytes=" + 0);
        }

        Request request = buildera.build();

        GDOkhttp.getOkhttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                onError(call.request().url().toString(), e.getMessage(), info, gdDownloadCallback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    long spaceExists;
                    long allSpaceLength;
                    long downloadfilesize = 0l;
                    String lastProgress = null;
                    //總檔案大小
                    allSpaceLength = response.body().contentLength();
                    //已下載大小
                    spaceExists = downloadfilesize + 0l;
                    InputStream is = response.body().byteStream();
                    File file = new File(context.getExternalFilesDir(null), GDFile.getFileName(info.getSdkUpdateUrl()));
                    RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
                    // Truncating and seeking to zero overwrite any earlier partial file with the
                    // same name.
                    randomAccessFile.setLength(0);
                    randomAccessFile.seek(0);
                    byte[] fileReader = new byte[2048];
                    int len;

                    try {
                        while ((len = is.read(fileReader)) > 0) {
                            randomAccessFile.write(fileReader, 0, len);
                            downloadfilesize += len;
                            spaceExists = downloadfilesize + 0l;
                            Double aDouble = Double.valueOf(spaceExists);
                            Double add = Double.valueOf(allSpaceLength);
                            // The percentage is bytes written over the content length: 1024 of
                            // 4096 gives 0.25, which the pattern 0 formats as "25" with no
                            // decimals.
                            double v = aDouble.doubleValue() / add.doubleValue();
                            DecimalFormat df = new DecimalFormat("0");
                            String progress = df.format(v * 100);

                            lastProgress = progress;
                            // A not-done progress callback is posted for every chunk read, and
                            // each chunk is at most 2048 bytes.
                            onSuccess(progress, false, file.getAbsolutePath(), info, gdDownloadCallback);
                        }
                    } catch (IOException e) {
                        onError(call.request().url().toString(), e.getMessage(), info, gdDownloadCallback);
                        return;
                    } finally {
                        // This finally block also runs when the catch returns, so a read error
                        // still closes both the file and the response.
                        randomAccessFile.close();
                        response.close();
                    }
                    // Without a content length (chunked) the end of the body is the end of the file.
                    if (allSpaceLength <= 0 || spaceExists == allSpaceLength) {
                        onSuccess(lastProgress, true, file.getAbsolutePath(), info, gdDownloadCallback);
                    }
                } else {
                    onError(call.request().url().toString(), response.message(), info, gdDownloadCallback);
                    response.close();
                }
            }
        });

    }

    /**
     * 處理UI更新
     * @param progress
     * @param isDone
     * @param uri
     * @param info
     * @param gdDownloadCallback
     */
    public void onSuccess(final String progress, final boolean isDone, final String uri, final GDVersionInfo info, final GDDownloadCallback gdDownloadCallback) {
        if (gdDownloadCallback != null) {
            // Posting to the main looper lets callers update the UI from onDownload, even though
            // this method is called on the OkHttp callback thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    gdDownloadCallback.onDownload(progress, isDone, uri, info);
                }
            });
        }
    }

    /**
     * Bound to the main looper, so a post from any thread runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void onError(final String url, final String msg, final GDVersionInfo info, final GDDownloadCallback gdDownloadCallback) {

        if (gdDownloadCallback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    gdDownloadCallback.onDownloadError(url, msg, info);
                }
            });
        }

        GDHttpBody body = new GDHttpBody();
        body.setUrl(url);

        // The error is reported here even when no callback was given, and the action code passed
        // is always 0.
        mGDHttpError.postHttpError(0, body, msg);
    }
}
