/* Stand-in for the WeChat SDK: a web page share request. */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req {
		public String transaction;
		/**
		 * The real Req keeps these four in a WXMediaMessage, not as its own fields.
		 */
		public String webpageUrl;
		public String title;
		public String description;
		/** the thumbnail, PNG bytes */
		public byte[] thumbData;
		/** 0 = chat, 1 = Moments */
		public int scene;
	}
}
