package com.app.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfo {
    private Context context;

    private static DeviceInfo instance = null;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * Stores the application context, so the singleton never holds an Activity. The first caller's
     * context is kept for the life of the process.
     */
    public static DeviceInfo getInstance(Context context) {
        synchronized (DeviceInfo.class) {
            if (instance == null) {
                instance = new DeviceInfo(context.getApplicationContext());
            }
            return instance;
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public final String getDeviceId() {
        TelephonyManager tMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony device id is hashed before it is used anywhere else.
        return Md5Hasher.md5(tMgr.getDeviceId());
    }

    public final String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns "" when the lookup throws or the app has neither a label resource nor a plain label.
     */
    public final String getAppLabel() {
        String result = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null) {
                if (appInfo.labelRes != 0) {
                    result = context.getResources().getString(appInfo.labelRes);
                } else {
                    result = (appInfo.nonLocalizedLabel != null) ? appInfo.nonLocalizedLabel
                            .toString() : "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public final String getPackageName() {
        String result = "";
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(),
                        0);
                if (pInfo != null) {
                    result = pInfo.packageName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns "0" for no active network or a failed lookup, "1" for Wi-Fi and "2" for any other
     * type. UrlBuilder compares against "1" to choose timeouts.
     */
    public final String getNetworkType() {
        String type = "0";
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conMgr.getActiveNetworkInfo();
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = "1";
                } else {
                    type = "2";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return type;
    }

    public final String getWifiSsid() {
        WifiManager wifiMgr = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiMgr.getConnectionInfo();
        // Returns the text "NULL" rather than null when there is no connection info.
        return (info == null) ? "NULL" : info.getSSID();
    }

}
