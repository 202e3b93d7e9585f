/*
 * Names the permission codes as string constants, each value equal to its constant's name, so a
 * code received as text can be compared with equals against these fields.
 */
package com.prirarix.spl.youxin.domain;

/**
 * The class holds no list of the sixteen codes and has no instance members, so it serves only as a
 * namespace for the constants.
 */
public class Permission {
	
	 /** 套餐变更 */
    public static final String POLICYCHANGE = "POLICYCHANGE";
    /** 转帐 */
    public static final String TRANSFER = "TRANSFER";
    /** 停机 */
    public static final String SUSPEND = "SUSPEND";
    /** 复机 */
    public static final String RESUME = "RESUME";
    /** 手机激活 */
    public static final String MOBILE_ACTIVATION = "MOBILE_ACTIVATION";
    /** 用户资料 */
    public static final String USERINFO = "USERINFO";
    /** 终端绑定信息 */
    public static final String TERMINAL_MACBINDINFO = "TERMINAL_MACBINDINFO";
    /** 取消用户MAC */
    public static final String CANCEL_USERMABINFO = "CANCEL_USERMABINFO";
    /** 修改密码 */
    public static final String MODIFY_PASSWORD = "MODIFY_PASSWORD";
    /** 充值卡充值 */
    public static final String CHARGECARDSELF_CHARGE = "CHARGECARDSELF_CHARGE";
    /** 运营商用户自己申请开户 */
    public static final String OPERATOR_USERSELF_APPLYOPEN = "OPERATOR_USERSELF_APPLYOPEN";
    /** 重置用户运营商绑定信息 */
    public static final String RESET_USER_OPERATOR = "RESET_USER_OPERATOR";
    /**运营商用户绑定认证用户*/
    public static final String OPERATOR_USERSELF_BIND = "OPERATOR_USERSELF_BIND";
    /**运营商用户修改绑定的认证用户信息*/
    public static final String OPERATOR_USERSELF_MODIFY = "OPERATOR_USERSELF_MODIFY";
    /**运营商用户解绑已绑认证用户*/
    public static final String OPERATOR_USERSELF_UNBIND = "OPERATOR_USERSELF_UNBIND";
    /**运营商业务详单返回链接*/
    public static final String OPERATOR_BACK = "OPERATOR_BACK";
}
