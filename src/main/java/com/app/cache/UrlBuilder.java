package com.app.cache;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

final class UrlBuilder {
    final PingSender sender;

    UrlBuilder(PingSender sender) {
        this.sender = sender;
    }

    private URL buildUrl() throws MalformedURLException {
        StringBuilder sb = new StringBuilder();
        String originalUrl = sender.record.getUrl();
        String originalOrder = originalUrl;
        String oValue = "";
        // An "&o=" part, if present, is moved to the end of the query
        if (originalUrl.contains("&o=")) {
            // Everything from the first "&o=" onward moves to the end. For example,
            // "a?b=1&o=x&c=2" gives the base "a?b=1" and the tail "&o=x&c=2".
            oValue = originalUrl.substring(originalUrl.indexOf("&o="));
            originalOrder = originalUrl.substring(0, originalUrl.indexOf("&o="));
        }
        URL url = null;
        DeviceInfo deviceInfo = DeviceInfo.getInstance(sender.appContext);
        sb.append(originalOrder);
        try {
            // Each value is form-encoded as UTF-8, so spaces become '+'.
            sb.append("&mn=" + URLEncoder.encode(deviceInfo.getAppLabel(), "UTF-8"));
            sb.append("&mp=" + URLEncoder.encode(deviceInfo.getPackageName(), "UTF-8"));
            sb.append("&m1=" + URLEncoder.encode(deviceInfo.getAndroidId(), "UTF-8"));
            sb.append("&m2=" + URLEncoder.encode(deviceInfo.getDeviceId(), "UTF-8"));
            sb.append("&mw=" + URLEncoder.encode(deviceInfo.getNetworkType(), "UTF-8"));
            String ssid = deviceInfo.getWifiSsid();
            // getWifiSsid substitutes "NULL" when there is no connection info, so mj is normally
            // present.
            if (null != ssid) {
                sb.append("&mj=" + URLEncoder.encode(ssid, "UTF-8"));
            }
            sb.append("&md=" + URLEncoder.encode(DeviceInfo.getDeviceModel(), "UTF-8"));
            sb.append("&mv=" + URLEncoder.encode("a2.0", "UTF-8"));
            sb.append("&mt=" + URLEncoder.encode(sender.record.getTimestamp() + "", "UTF-8"));
            sb.append("&mr=" + URLEncoder.encode(sender.record.getTimes() + "", "UTF-8"));

            // Falls back to 1 when no profile version has been stored.
            int mzSdkVersion = sender.appContext.getSharedPreferences("mzSdkProfilePrefs",
                    Context.MODE_PRIVATE).getInt("mzProfileVersion", 1);
            sb.append("&mc=" + URLEncoder.encode(mzSdkVersion + "", "UTF-8"));
            String location = sender.appContext.getSharedPreferences("mzSdkProfilePrefs",
                    Context.MODE_PRIVATE).getString("mzLatestLocation", "[UNKNOWN]");
            // Both the stored default "[UNKNOWN]" and any value containing UNKNOWN leave out mg.
            if (!location.contains("UNKNOWN")) {
                sb.append("&mg=" + URLEncoder.encode(location, "UTF-8"));
            }
            if (sender.record.getTimes() > 0) {
                // On retries this is the record's age in seconds. A record created at 1000 and
                // sent at 1090 gives mu=90.
                long mu = (System.currentTimeMillis() / 1000) - sender.record.getTimestamp();
                sb.append("&mu=" + URLEncoder.encode(mu + "", "UTF-8"));
            } else {
                sb.append("&mu=" + URLEncoder.encode("0", "UTF-8"));
            }

            if (null != sender.record.getPanelId()) {
                sb.append("&x=" + URLEncoder.encode(sender.record.getPanelId(), "UTF-8"));
            }
            if (null != sender.record.getUserId()) {
                sb.append("&y=" + URLEncoder.encode(sender.record.getUserId(), "UTF-8"));
            }
            sb.append(oValue);
            Log.d("MZSDK:20130601", sb.toString());

            url = new URL(sb.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw e;
        }
        return url;
    }

    public final HttpURLConnection openConnection() throws IOException {
        final URL src = buildUrl();
        HttpURLConnection connection = (HttpURLConnection) src.openConnection();
        String netType = DeviceInfo.getInstance(sender.appContext).getNetworkType();
        // Shorter timeout on Wi-Fi than on mobile networks
        int timeout = netType.equals("1") ? 5000
                : 10000;
        connection.setReadTimeout(timeout);
        connection.setConnectTimeout(timeout);
        connection.setUseCaches(false);

        // Redirects are not followed here, so send can read the Location header itself.
        connection.setInstanceFollowRedirects(false);
        // The header is the MD5 of the complete final URL, including every appended parameter, so
        // any change to the query changes this value.
        connection.setRequestProperty("X-MZ-UIC", Md5Hasher.md5(src.toString()));

        return connection;
    }

}
