/* Plain stand-in for the WeChat open SDK's media message (com.tencent.mm.sdk.openapi): a media object with its title, description and thumbnail. */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	/** What a message carries: a web page or an image. */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;

	public String title;

	public String description;

	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
