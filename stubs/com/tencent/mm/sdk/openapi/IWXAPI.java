/* Plain stand-in for the WeChat open SDK's API object (com.tencent.mm.sdk.openapi): keeps the app id it registered and every request it was sent. */
package com.tencent.mm.sdk.openapi;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IWXAPI {

	/** The app id registered with registerApp; null until then. */
	public String registeredAppId;

	/** Every request sent with sendReq, oldest first. */
	public final List<SendMessageToWX.Req> requests = new ArrayList<SendMessageToWX.Req>();

	/** Registers the app. */
	public boolean registerApp(String appId) {
		registeredAppId = appId;
		return true;
	}

	/** Sends a request: kept, in order. */
	public boolean sendReq(SendMessageToWX.Req req) {
		// Only kept here; the real SDK sends it to WeChat.
		requests.add(req);
		Log.d("WeChat", "request " + req.transaction + " to scene " + req.scene);
		return true;
	}
}
