package com.prirarix.spl.youxin.util;

/**
 * 状态码标识符 0是成功 1是失败 以此类推
 *
 */
public class StatusCode {
	/**
	 * Values 0 to 6 are distinct; a new code needs an unused number.
	 */
	public static final int SUCCESS = 0;
	public static final int FAILURE = 1;
	public static final int VALIDCODE = 2;//返回验证码
	public static final int GORESULT= 3;//返回url
	public static final int GORESULTINFO= 4;//返回url
	public static final int NET_SUCCESS= 5;//联网更新成功
	public static final int NO_RESULT=6;//返回空值

}
