/* Plain stand-in for the WeChat open SDK's send-message request (com.tencent.mm.sdk.openapi): a the transaction, b the message, c_3 the scene. */
package com.tencent.mm.sdk.openapi;

public class j {
	public String a;

	public WXMediaMessage b;

	public int c_3;
}
