/*
 * Helpers that share no state. openAsset opens a file from the app's assets. md5Hex maps an MD5
 * digest through a custom sixteen-character alphabet. getPackageNameFromApk reads the package name
 * from an APK file on disk.
 */
package com.adsmogo.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ResourceUtil {
	static {
		new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/.Syztem/");
	}
		
	/**
	 * Returns null when the asset cannot be opened; the caller owns the returned stream and must
	 * close it.
	 */
	public static InputStream openAsset(Context context, String assetName) {
		InputStream inputStream = null;
		AssetManager assetManager = context.getResources()
				.getAssets();
		try {
			inputStream = assetManager.open(assetName);		
		} catch (IOException ioException) {
			ioException.printStackTrace();
			Logger.logError("AdLink SDK", (new StringBuilder(
					"Read assets images error")).append(
					ioException.getMessage()).toString());
		}
		return inputStream;
	}

	// MD5 digest encoded with a shuffled hex alphabet
	public static String md5Hex(String message) {
		// Uses the platform default charset, so the same text can hash differently on devices
		// where that default differs.
		byte[] b = message.getBytes();
		char[] hexDigits = {'9','0','6','e','d','c','1','b','3','8','7','2','a','5','f','4'};        
		try {
			MessageDigest md = MessageDigest.getInstance( "MD5" );
			md.update( b );
			byte[] messageDigest = md.digest();

			char str[] = new char[16 * 2];
			int k = 0;

			// Each of the 16 digest bytes yields two chars, high nibble first. Masking with 0xf
			// keeps negative bytes within 0..15. The result has 32 chars but is not standard hex.
			for (int i = 0; i < 16; i++) {
				byte byte0 = messageDigest[i];
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}

			return new String(str);
		} catch (NoSuchAlgorithmException e) {
		}
		return null;
	}
 
	/**
	 * Returns null when the archive cannot be parsed.
	 */
	public static String getPackageNameFromApk(Context context, String apkPath) {
	    String str = null;
	    PackageManager pm = context.getPackageManager();
	    
	    PackageInfo pkgInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
	    if (pkgInfo != null) {
	        ApplicationInfo appInfo = pkgInfo.applicationInfo;
	        str = appInfo.packageName;  //得到安装包名称
	    }
	    
	    return str;
	}
}
