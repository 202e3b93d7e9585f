/*
 * Holds static app IDs, keys and secrets for the share platforms. ShareControl passes the QQ pair
 * to both its QQ and QZone handlers, the WeChat ID and key to both WeChat handlers, and the three
 * Renren values to its Renren handler.
 */
package com.prirarix.spl.youxin.share;

public class ShareConstant {
	/**
	 * The only mutable field here; it starts as the string "no" and any code can reassign it.
	 */
	public static String wbType = "no";

    // QQ
    public static final String QQ_App_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_App_Secret = "YOUR_QQ_APP_SECRET";
    // 微信
    public static final String WX_App_ID = "YOUR_WX_APP_ID";
    public static final String WX_App_KEY = "YOUR_WX_APP_KEY";
    public static final String WX_SIGN = "YOUR_WX_SIGN";
    // 新浪微博APPkey
    public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    public static final String SINA_APP_Secret = "YOUR_SINA_APP_SECRET";
    // 人人APP
    public static final String REN_APP_ID = "YOUR_RENREN_APP_ID";
    public static final String REN_APP_KEY = "YOUR_RENREN_APP_KEY";
    public static final String REN_Secret = "YOUR_RENREN_SECRET";
    // 豆瓣
    public static final String DB_API_Key = "YOUR_DOUBAN_API_KEY";
    public static final String DB_Secret = "YOUR_DOUBAN_SECRET";
    public static final String MENG_ID = "YOUR_UMENG_APP_KEY";

}
