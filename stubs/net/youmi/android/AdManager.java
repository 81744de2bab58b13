/* Plain stand-in for the Youmi SDK's set-up (net.youmi.android): logs the app id it is set up with. */
package net.youmi.android;

import android.content.Context;
import android.util.Log;

public class AdManager {

	private static final AdManager instance = new AdManager();

	public static AdManager getInstance(Context context) {
		return instance;
	}

	public void init(String appId, String appSecret, boolean testMode) {
		Log.d("YoumiOffers", "init " + appId + ", test mode " + testMode);
	}
}
