/* Stand-in for the Umeng social SDK: the share image; the system share chooser gets text only, so nothing is kept. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public UMImage(Context context, int resId) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String targetUrl) {
	}
}
