/*
 * Screen helpers. The density is read once from the activity's display and cached in a static
 * field, falling back to 1.0 for apps targeting below DONUT or on any error. scale multiplies a
 * size by a factor.
 */
package com.adsmogo.util;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 调整展示的工具类。
 * 
 */
public final class DisplayUtil {
	private static int defaultSdkLevel = -1;
	private static double density = -1.0D;

	/**
	 * 获取当前屏幕的Density。
	 * 
	 * @param activity
	 * @return 屏幕的Density
	 */
	public static double getDensity(Activity activity) {
		// -1 marks the cache as empty; once it is set, later calls return the same value for any
		// activity.
		if (density == -1.0D)
			try {
				if (activity.getPackageManager().getApplicationInfo(
						activity.getPackageName(), 0).targetSdkVersion < Build.VERSION_CODES.DONUT) {
					density = 1.0D;
				} else {
					DisplayMetrics displayMetrics = new DisplayMetrics();
					activity.getWindowManager().getDefaultDisplay()
							.getMetrics(displayMetrics);
					density = displayMetrics.density;
				}
			} catch (Exception exception) {
				Logger.logErrorWithThrowable("AdLink SDK", "get density error",
						exception);
				density = 1.0D;
			}
		return density;
	}

	/**
	 * 缩放。
	 * 
	 * @param size
	 *            尺寸
	 * @param factor
	 *            缩放系数
	 * @return 缩放后的值
	 */
	public static int scale(int size, double factor) {
		// A factor of zero or less leaves the size unchanged, and the cast truncates, so scale(33,
		// 1.5) gives 49.
		double d = size;
		if (factor > 0.0D)
			d *= factor;
		return (int) d;
	}
}
