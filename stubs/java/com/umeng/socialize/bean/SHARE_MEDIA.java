/* Stand-in for the Umeng social SDK: the platforms the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, RENREN, DOUBAN, SINA, TENCENT, EMAIL, SMS
}
