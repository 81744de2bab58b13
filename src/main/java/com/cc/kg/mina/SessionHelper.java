package com.cc.kg.mina;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * 读取本机 Wi-Fi 的 MAC 地址
 */
public final class SessionHelper {
	private static String mac = "";

	/**
	 * Resets the static mac, so the last instance built decides what getMac returns; any exception
	 * leaves it "".
	 */
	public SessionHelper(Context context) {
		mac = "";
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			// 02:00:00:00:00:00 is what the system answers when it hides the address: no address.
			if (info != null && info.getMacAddress() != null && !info.getMacAddress().equals("02:00:00:00:00:00")) {
				mac = info.getMacAddress();
			}
		} catch (Exception e) {
			Log.d("ccc", "SessionHelper: no mac " + e);
		}
	}

	/** MAC 地址，没有时为 "" */
	public static String getMac() {
		return mac;
	}
}
