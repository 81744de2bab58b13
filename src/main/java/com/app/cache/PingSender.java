package com.app.cache;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PingSender {

    Context appContext;
    UrlRecord record;

    public PingSender(Context context, UrlRecord record) {
        appContext = context.getApplicationContext();
        this.record = record;
    }

    /**
     * A one-shot request to the redirect target. The response is never read, the connection is
     * released and errors are only printed.
     */
    private static void pingUrl(String url) {
        if (null != url) {
            URL firstRedirectionUrl = null;
            try {
                firstRedirectionUrl = new URL(url);
                // setFollowRedirects is static, so this changes the default for every
                // HttpURLConnection in the process.
                HttpURLConnection.setFollowRedirects(true);
                HttpURLConnection connection = (HttpURLConnection) firstRedirectionUrl
                        .openConnection();
                if (connection == null) {
                    return;
                }
                connection.setDefaultUseCaches(false);
                connection.setUseCaches(false);

                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public final void send() {
        HttpURLConnection connection = null;
        String firstRedirectionUrl = null;
        CacheStore store = CacheStore.getInstance(appContext);
        try {
            connection = new UrlBuilder(this).openConnection();
            if (null != connection) {
                connection.connect();
                int responseCode = connection.getResponseCode();
                Log.d("MZSDK:20130601", "Response code: " + responseCode);
                // A negative code means no valid HTTP response. Any code of 400 or above also
                // counts as a failure and marks the record unsent.
                if (responseCode < 0 || responseCode >= 400) {
                    Log.d("MZSDK:20130601", "Failed to send request");
                    store.updateRecord(record, false);
                } else {
                    Log.d("MZSDK:20130601", "Request has been successfully sent");
                    store.updateRecord(record, true);
                    // The redirect target of a successful request is requested once afterwards
                    firstRedirectionUrl = connection.getHeaderField("Location");
                }
            }
        } catch (IOException e) {
            Log.d("MZSDK:20130601", "Connection Error:" + e.getMessage());
            store.updateRecord(record, false);
        } finally {
            if (null != connection) {
                pingUrl(firstRedirectionUrl);
                connection.disconnect();
            }
        }
    }
}
