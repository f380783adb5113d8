/*
 * Sends its first argument as one form-encoded POST off the UI thread, to a URL read once when the
 * task is built, and logs the status code that comes back.
 */
package com.renmenia.an.en4399;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs an APM log (the form body built by GetPostApmData) to the URL in R.string.apm_log_url.
 * A failure is logged, never thrown.
 */
public class AsyncHttpReq extends AsyncTask<String, Void, Void> {
    private final String url;

    public AsyncHttpReq(Context context) {
        this.url = context.getString(R.string.apm_log_url);
    }

    @Override
    protected Void doInBackground(String... data) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // Connecting and reading are each capped at ten seconds, so an unreachable server ends
            // the task in bounded time.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            // Only data[0] is sent; calling execute with no arguments throws here and ends up in
            // the catch below.
            out.write(data[0].getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            conn.disconnect();
            Log.i(EnSdkUnityActivity.TAG, "APM log posted: " + code);
        } catch (Exception e) {
            Log.e(EnSdkUnityActivity.TAG, "APM log failed: " + e);
        }
        return null;
    }
}
