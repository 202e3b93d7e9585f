/*
 * Registers the WeChat API through WxUtils when the activity is created, decodes a share image
 * from resources and passes it straight to sendReq. sendReq asks WxUtils to share a fixed web page
 * with that image.
 */
package com.prirarix.spl.youxin.wxapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.prirarix.spl.youxin.R;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class AppRegisterActivity extends Activity {

	private IWXAPI api;
	Bitmap bmp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WxUtils.registWxApi(this);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_img_qq);
		// Runs during onCreate, after registration and decoding.
		sendReq(getApplicationContext(), "startRui", bmp);
	}

	public void sendReq(final Context mContext, String msg, Bitmap bmp) {
		// Any exception from the share call is printed and swallowed, so it never propagates out
		// of onCreate.
		try {
			WxUtils.sendWebPageWx("http://www.baidu.com", "http://www.baidu.com", "应用上线啦，点此观看", bmp, 120, 120, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
