/* Stand-in for the Umeng social SDK: the share service. openShare hands the share text to
 * Android's share chooser and reports the result to the registered listener. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
	private SocializeConfig config = new SocializeConfig();
	private SocializeEntity entity = new SocializeEntity();
	/** The last content set; every platform's content carries the same text. */
	private BaseShareContent content;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(BaseShareContent content) {
		this.content = content;
	}

	/** Reports onStart, opens the chooser with title, text and link, then reports 200. */
	public void openShare(Activity activity, boolean forceShowPanel) {
		if (config.listener != null) {
			config.listener.onStart();
		}
		String url = content.getTargetUrl() != null ? content.getTargetUrl() : content.getAppWebSite();
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
		send.putExtra(Intent.EXTRA_TEXT, url != null ? content.getShareContent() + " " + url : content.getShareContent());
		activity.startActivity(Intent.createChooser(send, content.getTitle()));
		if (config.listener != null) {
			config.listener.onComplete(config.getSelectedPlatfrom(), 200, entity);
		}
	}
}
