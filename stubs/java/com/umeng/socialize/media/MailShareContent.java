/* Stand-in for the Umeng social SDK: one platform's content. */
package com.umeng.socialize.media;

public class MailShareContent extends BaseShareContent {
	public MailShareContent(UMImage image) {
		setShareImage(image);
	}
}
