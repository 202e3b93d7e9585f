/*
 * Shares a web page to WeChat through the Tencent SDK. The IWXAPI lives in one static field that
 * registWxApi sets and sendWebPageWx uses, so the last registration wins and every share goes
 * through it.
 */
package com.prirarix.spl.youxin.wxapi;

import java.io.ByteArrayOutputStream;

import android.content.Context;
import android.graphics.Bitmap;

import com.prirarix.spl.youxin.share.ShareConstant;
import com.prirarix.spl.youxin.util.LogUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享工具：注册微信API，分享网页
 */
public class WxUtils {
	private static LogUtil log = LogUtil.getLogger(WxUtils.class);
	private static IWXAPI api;

	/**
	 * 向微信注册本应用，须在sendWebPageWx之前调用
	 */
	public static IWXAPI registWxApi(Context context) {
		api = WXAPIFactory.createWXAPI(context, ShareConstant.WX_App_ID);
		api.registerApp(ShareConstant.WX_App_ID);
		return api;
	}

	/**
	 * 分享网页到微信
	 * 
	 * @param scene
	 *            0 - 会话，1 - 朋友圈
	 */
	public static void sendWebPageWx(String webpageUrl, String title, String description, Bitmap thumb,
			int thumbWidth, int thumbHeight, int scene) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp makes the transaction id differ between requests.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.webpageUrl = webpageUrl;
		req.title = title;
		req.description = description;
		if (thumb != null) {
			// The thumbnail is scaled to the size the caller gives and encoded losslessly as PNG;
			// without a thumb the request carries no image.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, thumbWidth, thumbHeight, true);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			req.thumbData = out.toByteArray();
		}
		req.scene = scene;
		// sendReq returns false when the request cannot be handed over; this is only logged, and
		// the caller gets no result.
		if (!api.sendReq(req)) {
			log.addLog("微信分享未发送：" + webpageUrl);
		}
	}
}
