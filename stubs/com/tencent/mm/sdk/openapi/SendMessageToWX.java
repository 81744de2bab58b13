/* Plain stand-in for the WeChat open SDK's send-message request (com.tencent.mm.sdk.openapi): the transaction, the message and the scene. */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req {
		public String transaction;

		public WXMediaMessage message;

		public int scene;
	}
}
