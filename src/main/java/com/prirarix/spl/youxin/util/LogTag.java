/*
 * Declares tag strings for stored log entries, each naming an action such as a payment, transfer,
 * password change, login or page visit.
 */
package com.prirarix.spl.youxin.util;

public class LogTag {
	/**
	 * Each value equals its constant's name, so a stored tag reads back as that name; these fit
	 * the tag parameter of LogUtil.addLog(String, String).
	 */
	public static final String FEE_CHARGE = "FEE_CHARGE";//校缴费
	public static final String PREFEE_CHARGE = "PREFEE_CHARGE";//预缴费
	public static final String SELF_TRANSFER = "SELF_TRANSFER";//转账
	public static final String SELF_RESUME = "SELF_RESUME";//恢复
	public static final String SELF_SUSPEND = "SELF_SUSPEND";//暂停
	public static final String UPDATE_USER_PWD = "UPDATE_USER_PWD";//更改密码
	public static final String POLICY_CHANGE = "POLICY_CHANGE";//策略更改
	public static final String USER_SELF_LOGIN = "USER_SELF_LOGIN";//用户登陆
	public static final String SELF_CANCEL_USERMABINFO = "SELF_CANCEL_USERMABINFO";//用户MAC解绑
	public static final String SELF_TERMINAL_MACBINDINFO = "SELF_TERMINAL_MACBINDINFO";//自助服务平台用户终端MAC绑定
	public static final String CLUB = "CLUB";//论坛访问
	public static final String WELCOME = "WELCOME";//进入首页
	public static final String ONEKEY_LOGIN = "ONEKEY_LOGIN";//一键登录
	public static final String NOTIFY = "NOTIFY";//通知公告
	public static final String UPLOAD_INFO = "UPLOAD_INFO";//上传信息
	public static final String BAIFUBAO = "BAIFUBAO";//百付宝
}
