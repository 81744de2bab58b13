package com.adsmogo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsMogoUtilTest {

	@Test
	public void deviceIdAndNetworkTypeFollowTheDevice() {
		Context context = RuntimeEnvironment.getApplication();
		PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
		// Granting READ_PHONE_STATE lets the IMEI be read; the grant is removed later to check the
		// zero fallback.
		info.requestedPermissions = new String[] { Manifest.permission.READ_PHONE_STATE };
		info.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("861234567890123");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// Format: IMEI, ":", the MAC with its colons removed, ":", "000".
		assertEquals("861234567890123:aabbccddeeff:000", DeviceInfo.getDeviceId(context));

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI"));
		// A wifi network gives "4"; the mobile and no-network cases below depend on the subscriber
		// id set with them.
		assertEquals("4", DeviceInfo.getNetworkType(context));
		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "MOBILE"));
		shadowOf(tm).setSubscriberId("460031234567890");
		assertEquals("3", DeviceInfo.getNetworkType(context));
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(tm).setSubscriberId("460011234567890");
		assertEquals("2", DeviceInfo.getNetworkType(context));

		// without the phone permission the IMEI and IMSI read as zeros
		info.requestedPermissions = new String[0];
		info.requestedPermissionsFlags = new int[0];
		// Without the permission the IMEI reads as fifteen zeros and the network type as "0",
		// whatever the subscriber id was.
		assertEquals("000000000000000:aabbccddeeff:000", DeviceInfo.getDeviceId(context));
		assertEquals("0", DeviceInfo.getNetworkType(context));
	}

	private static NetworkInfo network(int type, String name) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true);
		// newInstance takes no type name, so it is set by reflection.
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void displayAssetsHashesDomainsAndLog() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// The hdpi qualifier gives density 1.5; scale(100, 1.5) = 150, and a factor of 0 returns
		// the value unchanged.
		assertEquals(1.5D, DisplayUtil.getDensity(activity), 0.0D);
		assertEquals(150, DisplayUtil.scale(100, 1.5D));
		assertEquals(100, DisplayUtil.scale(100, 0.0D));

		InputStream in = ResourceUtil.openAsset(activity, "1.jpg");
		// 0xFF 0xD8 begin every JPEG, so the real asset bytes were opened.
		assertEquals(0xFF, in.read());
		assertEquals(0xD8, in.read());
		in.close();
		// A missing asset gives null rather than an exception.
		assertNull(ResourceUtil.openAsset(activity, "no-such-asset"));

		// md5Hex is MD5 in a shuffled hex alphabet: one one-to-one digit substitution, so different
		// digests stay different
		Map<Character, Character> digits = new HashMap<>();
		for (String text : new String[] { "", "abc", "fox" }) {
			String plain = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes())));
			String hex = ResourceUtil.md5Hex(text);
			assertEquals(hex, ResourceUtil.md5Hex(text));
			assertTrue(hex, hex.matches("[0-9a-f]{32}"));
			for (int i = 0; i < 32; i++) {
				// Across all inputs, each plain digit must always map to the same output digit.
				Character old = digits.put(plain.charAt(i), hex.charAt(i));
				assertTrue(old == null || old == hex.charAt(i));
			}
		}
		// No two plain digits share an output digit, so the mapping is one-to-one.
		assertEquals(digits.size(), digits.values().stream().distinct().count());

		String apk = activity.getApplicationInfo().sourceDir;
		assertEquals(activity.getPackageName(), ResourceUtil.getPackageNameFromApk(activity, apk));
		// An unreadable APK path gives null.
		assertNull(ResourceUtil.getPackageNameFromApk(activity, "/no/such.apk"));

		assertEquals(Arrays.asList("com", "org", "mobi", "net"), ApiUrls.getDomains());
		ApiUrls.debug = true;
		// debug narrows the domains to "com"; it is reset so the other checks see the full list.
		assertEquals(Arrays.asList("com"), ApiUrls.getDomains());
		ApiUrls.debug = false;

		// no marker file on this host: logging stays off until switched on
		Logger.logDebug("mogo", "off");
		assertTrue(ShadowLog.getLogsForTag("mogo").isEmpty());
		Logger.enabled = true;
		Logger.logDebug("mogo", "on");
		Logger.logErrorWithThrowable("mogo", null, new Exception());
		Logger.enabled = false;
		// Only the debug line made while enabled counts; the error call with a null message adds
		// no entry for this tag.
		assertEquals(1, ShadowLog.getLogsForTag("mogo").size());
		assertEquals("on", ShadowLog.getLogsForTag("mogo").get(0).msg);
	}
}
