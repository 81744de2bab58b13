/* Plain stand-in for the WeChat open SDK's API object (com.tencent.mm.sdk.openapi): keeps the app id it registered and every request it was sent. */
package com.tencent.mm.sdk.openapi;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class e {

	/** The app id registered with a(String); null until then. */
	public String registeredAppId;

	/** Every request sent with a(j), oldest first. */
	public final List<j> requests = new ArrayList<j>();

	/** Registers the app. */
	public boolean a(String appId) {
		registeredAppId = appId;
		return true;
	}

	/** Sends a request: kept, in order. */
	public boolean a(j req) {
		requests.add(req);
		Log.d("WeChat", "request " + req.a + " to scene " + req.c_3);
		return true;
	}
}
