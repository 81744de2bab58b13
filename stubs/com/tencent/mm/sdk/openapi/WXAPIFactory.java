/* Plain stand-in for the WeChat open SDK's API factory (com.tencent.mm.sdk.openapi): createWXAPI(context, appId) gives a new API object, which the app then registers. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		// Ignores both arguments, unlike the real factory.
		return new IWXAPI();
	}
}
