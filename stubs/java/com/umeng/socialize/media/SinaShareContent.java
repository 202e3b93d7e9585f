/* Stand-in for the Umeng social SDK: one platform's content. */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
	public SinaShareContent(UMImage image) {
		setShareImage(image);
	}
}
