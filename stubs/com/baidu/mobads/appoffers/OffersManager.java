/* Plain stand-in for the Baidu offer wall SDK (com.baidu.mobads.appoffers): keeps the wall's points balance for the app's run, starting at 0; showing the wall only logs. */
package com.baidu.mobads.appoffers;

import android.content.Context;
import android.util.Log;

public class OffersManager {

	private static int points = 0;

	private static PointsChangeListener listener;

	public static int getPoints(Context context) {
		return points;
	}

	/** Spends points at the wall; a balance too small for the amount stays as it is. */
	public static boolean subPoints(Context context, int amount) {
		if (amount > points) {
			return false;
		}
		points -= amount;
		if (listener != null) {
			listener.onPointsChanged(points);
		}
		return true;
	}

	public static void setPointsChangeListener(PointsChangeListener pointsListener) {
		listener = pointsListener;
	}

	public static void showOffers(Context context) {
		// Only logs; Baidu's SDK opens its offer wall screen.
		Log.d("BaiduOffers", "offer wall shown, balance " + points);
	}

	/** What the wall does when the user completes an offer: the points join the balance. */
	public static void award(int amount) {
		points += amount;
		if (listener != null) {
			listener.onPointsChanged(points);
		}
	}
}
