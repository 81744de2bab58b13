/*
 * Reads device identifiers through Android system services. getDeviceId joins the IMEI and the
 * Wi-Fi MAC, with its colons removed, into one fixed-shape string. getNetworkType reports "4" for
 * Wi-Fi and otherwise picks a code from the IMSI prefix. The IMEI and IMSI are read only when
 * READ_PHONE_STATE is granted, and missing parts are replaced by zeros.
 */
package com.adsmogo.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * <p>
 * 通过工具类获得设备信息<br/>
 * <li>IMEI号</li><li>MAC地址</li><li>网络类型</li><li>IMSI号</li>
 * </p>
 */
public final class DeviceInfo {
	
	private static int cachedState = -1;
	
	/**
	 * Builds the IMEI padded to 15, then ':', then the MAC without colons (or twelve zeros), then
	 * ':', and pads the whole to 32. A 15-digit IMEI with MAC aa:bb:cc:dd:ee:ff gives 29 chars,
	 * followed by three zeros. A null IMEI appends "null", which the last line turns into "0000".
	 * If an exception is thrown, whatever was built so far is returned.
	 */
	public static String getDeviceId(Context context) {
		String str = null;
		TelephonyManager tm = 
			(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		StringBuffer buffer = new StringBuffer();
	    
		try {
			if (hasPermission(context, Manifest.permission.READ_PHONE_STATE))
				buffer.append(tm.getDeviceId());				
			while (buffer.length() < 15) {
				buffer.append("0");
			}
			buffer.append(":");
			str = getMacAddress(context);
			if(!TextUtils.isEmpty(str)){
				str = str.replace(":", "");
			}else{
				str = "000000000000";
			}
			buffer.append(str);
			buffer.append(":");
			while (buffer.length() < 32) {
				buffer.append("0");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.logWarn("AdLink SDK", "Failed to take mac as IMEI");
		} 
		
		return buffer.toString().replace("null", "0000");
	}

	/**
	 * Checks the permission against this app's own package name.
	 */
	private static boolean hasPermission(Context context, String permission) {
		boolean flag = false;
		PackageManager pm = context.getPackageManager();
		if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Wi-Fi gives "4". Any other active network maps the IMSI prefix: 46000 or 46002 give "1",
	 * 46001 gives "2", 46003 gives "3", and anything else gives "0".
	 */
	public static String getNetworkType(Context context) {
		String str = null;
		ConnectivityManager connectMgr = 
			(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectMgr.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			str = activeNetInfo.getTypeName();
			if(str.equalsIgnoreCase("wifi")){
				str = "4";
			}else{
				String imsi = getImsi(context);
				if(imsi.startsWith("46000") || imsi.startsWith("46002")){
					str = "1";
				}else if(imsi.startsWith("46001")){
					str = "2";
				}else if(imsi.startsWith("46003")){
					str = "3";
				}else{
					str = "0";
				}
			}
		} else {
			// With no active network the code still comes from the IMSI, so a device with no
			// connection can return "1" to "3".
			String imsi = getImsi(context);
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				str = "1";
			} else if (imsi.startsWith("46001")) {
				str = "2";
			} else if (imsi.startsWith("46003")) {
				str = "3";
			} else {
				str = "0";
			}
		}

		return str;
	}
	
	/**
	 * Never returns null: a failed lookup or an empty MAC yields the empty string.
	 */
	private static String getMacAddress(Context context) {
		String mac = null;
		try {
			WifiManager wifi = 
				(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			mac = info.getMacAddress();
		} catch (Exception e) {
			Logger.logInfoWithError("AdLink SDK", "Could not read MAC, forget to include ACCESS_WIFI_STATE permission?", e);
		}
		if(TextUtils.isEmpty(mac)){
			Logger.logDebug("AdLink SDK", "MAC is null");
			mac = "";
		}
		return mac;
	}
	
	/**
	 * The result has at least 15 chars. Without the permission, or with a null subscriber ID, it
	 * is fifteen zeros, which matches no prefix and yields "0".
	 */
	private static  String getImsi(Context context) {
	    TelephonyManager tm = 
	    	(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	    
		StringBuffer buffer = new StringBuffer();
		try {
			if (hasPermission(context, Manifest.permission.READ_PHONE_STATE))
				buffer.append(tm.getSubscriberId() == null ? "" : tm
						.getSubscriberId());
			while (buffer.length() < 15) {
				buffer.append("0");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.logWarn("AdLink SDK", "Failed Get IMSI");
		} 
		return buffer.toString();
	}
}
