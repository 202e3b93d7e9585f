/* Stand-in for the Umeng social SDK: the common base of the per-platform share contents; it keeps
 * the text that UMSocialService.openShare hands to the system share chooser. */
package com.umeng.socialize.media;

public class BaseShareContent {
	private String title;
	private String shareContent;
	private String targetUrl;
	private String appWebSite;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setAppWebSite(String appWebSite) {
		this.appWebSite = appWebSite;
	}

	public String getAppWebSite() {
		return appWebSite;
	}

	/** The chooser gets text only, so the image is not kept. */
	public void setShareImage(UMImage image) {
	}
}
