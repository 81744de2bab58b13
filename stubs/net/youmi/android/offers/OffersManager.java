/* Plain stand-in for the Youmi offer wall SDK (net.youmi.android.offers): knows whether the app is launched; showing the wall only logs. */
package net.youmi.android.offers;

import android.content.Context;
import android.util.Log;

public class OffersManager {

	private static final OffersManager instance = new OffersManager();

	private boolean launched = false;

	public static OffersManager getInstance(Context context) {
		return instance;
	}

	public void onAppLaunch() {
		launched = true;
	}

	public void onAppExit() {
		launched = false;
	}

	/** The app sets no custom user id, so the wall knows none. */
	public String getCustomUserId() {
		return "";
	}

	public void showOffersWall() {
		// Only logs; the real SDK opens the wall.
		Log.d("YoumiOffers", "offer wall shown, launched " + launched + ", balance "
				+ PointsManager.getInstance(null).queryPoints());
	}
}
