/*
 * Sets up sharing for one activity on a given UMSocialService. The constructor loads the title and
 * content strings and creates one shared image. It then registers platform handlers and
 * per-platform content through addShares, and attaches a listener that logs each share and shows a
 * toast on failure. openShareBoard later chooses which platforms appear and in what order, then
 * opens the share panel. The constructor also overwrites the static contentUrl and
 * contentweixinUrl, which the two WeChat setup methods read, so those values are set before
 * addShares runs.
 */
package com.prirarix.spl.youxin.share;

import android.support.v4.app.FragmentActivity;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LogUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.DoubanShareContent;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.RenrenSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 友信分享方法
 * 
 */
public class ShareControl {
	/**
	 * Prefixes every log line that the share listener writes.
	 */
	public static final String TAG = ShareControl.class.getSimpleName();

	private LogUtil log = LogUtil.getLogger(ShareControl.class);
	private UMQQSsoHandler qqSsoHandler;
	private QZoneSsoHandler qZoneSsoHandler;
	private RenrenSsoHandler renrenSsoHandler;
	private UMImage localImage;
	private FragmentActivity activity;
	private UMSocialService mController;
	private UMWXHandler wxHandler;
	private UMWXHandler circleHandler;
	private IWXAPI api;
	// 標題
	private String title;
	// downURL
	private String downURL;
	// shareContent
	private String shareContent;
	// 本地图片
	private static String localImgUrl;
	// 微信朋友圈链接
	public static String contentweixinUrl;
	// 微信链接
	public static String contentUrl;

	CustomPlatform wx;

	public ShareControl(FragmentActivity activity, UMSocialService mController) {
		this.activity = activity;
		this.mController = mController;
		// Title and share content come from string resources, so they follow the device locale.
		title = activity.getResources().getString(R.string.share_title);
		// Used as the target or site link for QQ, QZone, Douban, Tencent Weibo, Renren and Sina
		// content.
		downURL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.prirarix.spl.youxin";
		//微信分享时设置目标地址
		contentUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.prirarix.spl.youxin";
		//微信朋友圈分享时设置的目标地址
		contentweixinUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.prirarix.spl.youxin";
		shareContent = activity.getResources().getString(R.string.share_content);
		// A single image object is passed to every content type. addQQZoneShare later sets a
		// target URL on this same object.
		localImage = new UMImage(activity, R.drawable.share_img_qq);
		localImage.setTitle(title);
		// Must run after the fields above are assigned, because each add method reads title,
		// shareContent, downURL, localImage and the static URLs.
		addShares();
		setListener();
	}

	/**
	 * Each step builds content for one platform and passes it to mController.setShareMedia. The
	 * QQ, QZone and both WeChat steps first register an SSO handler, and Renren sets its handler
	 * through the config.
	 */
	private void addShares() {
		// 新浪微博分享
		addSinaShare();
		// 人人网
		addRenRenShare();
		// qq空间
		addQQZoneShare();
		// qq好友
		addQQFrShare();
		// 腾迅微博
		addTencentWBShare();
		// Mail
		addMailShare();
		// 豆瓣
		addDBShare();
		// 短信
		addSmsShare();
		// 微信朋友
		addWXPlatform();
		// 微信朋友圈
		addWXFriendShare();
	}

	/**
	 * The constructor has already registered content and the listener, so this only configures the
	 * board and opens it.
	 */
	public void openShareBoard() {
		sortPlatform();
	}

	private void addSmsShare() {
		SmsShareContent sms = new SmsShareContent();
		sms.setShareImage(localImage);
		sms.setShareContent(shareContent);
		mController.setShareMedia(sms);
	}

	private void addMailShare() {
		MailShareContent mail = new MailShareContent(localImage);
		mail.setTitle(title);
		mail.setShareContent(shareContent);
		mController.setShareMedia(mail);
	}

	private void addDBShare() {
		DoubanShareContent db = new DoubanShareContent(localImage);
		db.setShareImage(localImage);
		db.setAppWebSite(downURL);
		db.setShareContent(shareContent);
		mController.setShareMedia(db);
	}

	private void addTencentWBShare() {
		TencentWbShareContent tencent = new TencentWbShareContent();
		tencent.setShareContent(shareContent);
		tencent.setShareImage(localImage);
		tencent.setAppWebSite(downURL);
		mController.setShareMedia(tencent);
	}

	private void addQQFrShare() {
		// 添加QQ支持
		qqSsoHandler = new UMQQSsoHandler(activity,
				ShareConstant.QQ_App_ID, ShareConstant.QQ_App_Secret);
		// QZone reuses this same QQ ID and secret for its own handler.
		qqSsoHandler.addToSocialSDK();
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareContent);
		qqShareContent.setTitle(title);
		qqShareContent.setShareImage(localImage);
		qqShareContent.setTargetUrl(downURL);
		mController.setShareMedia(qqShareContent);
	}

	private void addQQZoneShare() {
		// 添加QQ空间支持
		qZoneSsoHandler = new QZoneSsoHandler(activity,
				ShareConstant.QQ_App_ID, ShareConstant.QQ_App_Secret);
		qZoneSsoHandler.addToSocialSDK();
		// Sets the target on the shared image object, not only on the QZone content.
		localImage.setTargetUrl(downURL);
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContent);
		qzone.setTargetUrl(downURL);
		qzone.setTitle(title);
		qzone.setShareImage(localImage);
		qzone.setAppWebSite(downURL);
		mController.setShareMedia(qzone);
	}

	private void addRenRenShare() {
		renrenSsoHandler = new RenrenSsoHandler(activity,
				ShareConstant.REN_APP_ID, ShareConstant.REN_APP_KEY,
				ShareConstant.REN_Secret);
		// Unlike the QQ and WeChat handlers, Renren's handler is installed through the config, not
		// through addToSocialSDK.
		mController.getConfig().setSsoHandler(renrenSsoHandler);
		RenrenShareContent renrenShareContent = new RenrenShareContent();
		renrenShareContent.setShareContent(shareContent);
		renrenShareContent.setShareImage(localImage);
		renrenShareContent.setAppWebSite(downURL);
		mController.setShareMedia(renrenShareContent);
	}

	private void addSinaShare() {
		// 添加微博
		SinaShareContent sinaContent = new SinaShareContent(localImage);
		sinaContent.setShareContent(shareContent);
		sinaContent.setAppWebSite(downURL);
		mController.setShareMedia(sinaContent);
	}

	private void addWXPlatform() {
		// 添加微信平台
		wxHandler = new UMWXHandler(activity, ShareConstant.WX_App_ID, ShareConstant.WX_App_KEY);
		wxHandler.addToSocialSDK();
		WeiXinShareContent weixinContent = new WeiXinShareContent(localImage);
		weixinContent.setShareContent(shareContent);
		weixinContent.setTitle(title);
		// WeChat friend shares link to contentUrl, which the constructor assigns before this runs.
		weixinContent.setTargetUrl(contentUrl);
		mController.setShareMedia(weixinContent);
	}

	private void addWXFriendShare() {
		// 添加微信朋友圈
		circleHandler = new UMWXHandler(activity, ShareConstant.WX_App_ID,
				ShareConstant.WX_App_KEY);
		// Uses the same ID and key as wxHandler. setToCircle(true) is what sets this second
		// handler apart.
		circleHandler.setToCircle(true);
		circleHandler.addToSocialSDK();
		CircleShareContent circleMedia = new CircleShareContent(localImage);
		circleMedia.setTitle(title);
		circleMedia.setShareContent(shareContent);
		circleMedia.setTargetUrl(contentweixinUrl);
		mController.setShareMedia(circleMedia);
	}

	private void sortPlatform() {
		// Eight platforms are listed here. The order list below adds EMAIL as a ninth, then SMS
		// and EMAIL are removed, so the content from addSmsShare and addMailShare is not offered
		// on this board. openToast turns on SDK toasts, and openShare displays the board for the
		// activity.
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.SINA,
				SHARE_MEDIA.TENCENT);
		mController
				.getConfig()
				.setPlatformOrder(
						SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE,
						SHARE_MEDIA.QQ,
						SHARE_MEDIA.QZONE,
						SHARE_MEDIA.RENREN,
						SHARE_MEDIA.DOUBAN,
						SHARE_MEDIA.SINA,
						SHARE_MEDIA.TENCENT,
						SHARE_MEDIA.EMAIL);
		mController.getConfig().removePlatform(SHARE_MEDIA.SMS);
		mController.getConfig().removePlatform(SHARE_MEDIA.EMAIL);
		mController.getConfig().openToast();
		mController.openShare(activity, false);
	}

	private void setListener() {
		// onStart logs that a share began. onComplete logs success or denial, and on denial also
		// shows a toast with the same denial text.
		mController.getConfig().registerListener(
				new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
						log.addLog(TAG
								+ mController.getConfig()
										.getSelectedPlatfrom()
										+ activity
												.getResources()
												.getString(
														R.string.share_begin));
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						// 200 is the only code treated as success. Any other code takes the denial
						// branch and shows a toast.
						if (eCode == 200) {
							log.addLog(TAG
									+ mController.getConfig()
											.getSelectedPlatfrom()
									+ activity
											.getResources()
											.getString(R.string.errcode_success));
						} else {
							log.addLog(TAG
									+ mController.getConfig()
											.getSelectedPlatfrom()
									+ activity.getResources().getString(
											R.string.errcode_deny));
							Constants.toast_text(
									activity,
									activity.getResources().getString(
											R.string.errcode_deny));
						}
					}
				});
	}

}
