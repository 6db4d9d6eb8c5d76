// Small working replacement for ansen http's net.HTTPCaller: downloadFile fetches a url through
// OkHttp on OkHttp's background thread, writes the body to a file and reports progress to a
// ProgressUIListener on the main thread (the last report, with percent 1, comes after the file is
// complete and closed). A failed download is logged and reported no further.
package com.ansen.http.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ansen.http.entity.HttpConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import io.github.lizhangqu.coreprogress.ProgressUIListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HTTPCaller {
    private static HTTPCaller instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HttpConfig httpConfig = new HttpConfig();

    public static synchronized HTTPCaller getInstance() {
        if (instance == null) {
            instance = new HTTPCaller();
        }
        return instance;
    }

    public void setHttpConfig(HttpConfig httpConfig) {
        this.httpConfig = httpConfig;
    }

    /** headers: extra request headers, or null. */
    public void downloadFile(final String url, final String saveFilePath, Headers headers,
                             final ProgressUIListener listener) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            builder.headers(headers);
        }
        for (Map.Entry<String, String> field : httpConfig.getCommonField().entrySet()) {
            builder.header(field.getKey(), field.getValue());
        }
        String userAgent = System.getProperty("http.agent");
        if (httpConfig.agent && userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        final String tag = httpConfig.tagName != null ? httpConfig.tagName : "HTTPCaller";
        final boolean debug = httpConfig.isDebug;
        if (debug) {
            Log.d(tag, "download " + url + " -> " + saveFilePath);
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(tag, "download failed: " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        Log.e(tag, "download failed: " + url + " answered " + response.code());
                        return;
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    long start = System.currentTimeMillis();
                    try (InputStream in = body.byteStream();
                         OutputStream out = new FileOutputStream(new File(saveFilePath))) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0 && done < total && (int) (done * 100 / total) != lastPercent) {
                                lastPercent = (int) (done * 100 / total);
                                report(listener, done, total, (float) done / total, start);
                            }
                        }
                    }
                    report(listener, done, total > 0 ? total : done, 1f, start);
                    if (debug) {
                        Log.d(tag, "downloaded " + done + " bytes to " + saveFilePath);
                    }
                } catch (IOException e) {
                    Log.e(tag, "download failed: " + url, e);
                }
            }
        });
    }

    private void report(final ProgressUIListener listener, final long numBytes, final long totalBytes,
                        final float percent, long start) {
        long elapsed = System.currentTimeMillis() - start;
        final float speed = elapsed > 0 ? numBytes * 1000f / elapsed : numBytes;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUIProgressChanged(numBytes, totalBytes, percent, speed);
            }
        });
    }
}
