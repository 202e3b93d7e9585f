/* Stand-in for the Umeng social SDK: the share service's config. The system share chooser lists
 * the apps itself, so the platform and SSO settings have no effect; only the listener is kept. */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	SocializeListeners.SnsPostListener listener;

	public void setSsoHandler(UMSsoHandler handler) {
	}

	/** No handler starts a platform login here, so none waits for an activity result. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
	}

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
	}

	public void openToast() {
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		this.listener = listener;
	}

	/** The system chooser does not tell which app was picked, so there is no platform. */
	public SHARE_MEDIA getSelectedPlatfrom() {
		return null;
	}
}
