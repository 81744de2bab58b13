/* Plain stand-in for the WeChat open SDK's API factory (com.tencent.mm.sdk.openapi, obfuscated names as the app calls them): a(context, appId) gives a new API object, which the app then registers. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class n {
	public static e a(Context context, String appId) {
		return new e();
	}
}
