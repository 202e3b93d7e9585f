/*
 * Wraps one SelfServiceAdaptor: each public method passes its arguments on unchanged to the
 * adaptor method of the same name and returns that method's BackResult as is. Most operations come
 * as a to-prefixed call with no arguments and a matching action call that carries the user's
 * input, such as toSuspend and suspend. This class adds no checks and enforces no call order, so
 * any sequencing or validation rules belong to the adaptor.
 */
package com.prirarix.spl.youxin.selfservice;

import com.prirarix.spl.youxin.http.model.BackResult;

public class SelfServiceAction{

    /**
     * Created by the field initializer, so it exists before either constructor body runs; every
     * call on this instance goes through this one adaptor and shares whatever state it holds.
     */
    private SelfServiceAdaptor selfServiceAdaptor = new SelfServiceAdaptor();

    /**
     * Leaves the adaptor's URL prefix at the adaptor's own default; SelfServiceContentView creates
     * the shared action through this constructor.
     */
    public SelfServiceAction() {
    }

    /**
     * The adaptor already exists here because field initializers run before the constructor body,
     * so setting the prefix cannot hit a null field.
     */
    public SelfServiceAction(String selfUrl) {
        selfServiceAdaptor.setSelfUrlPrefix(selfUrl);
    }

    public BackResult toLogin() {
        return selfServiceAdaptor.toLogin();
    }

    public BackResult login(String userName, String pwd, String validCode) {
        return selfServiceAdaptor.login(userName, pwd, validCode);
    }

    public BackResult toModifyPassword() {
        return selfServiceAdaptor.toModifyPassword();
    }

    public BackResult modifyPassword(String oldPassword, String newPassword, String validCode) {
        return selfServiceAdaptor.modifyPassword(oldPassword, newPassword, validCode);
    }

    public BackResult toChargeCard() {
        return selfServiceAdaptor.toChargeCard();
    }

    /**
     * The int type is forwarded untouched; what each value selects is decided inside the adaptor.
     */
    public BackResult charge(int type, String chargeNo, String chargePassword, String validCode) {
        return selfServiceAdaptor.charge(type, chargeNo, chargePassword, validCode);
    }

    public BackResult toUserInfo() {
        return selfServiceAdaptor.toUserInfo();
    }

    public BackResult toSuspend() {
        return selfServiceAdaptor.toSuspend();
    }

    public BackResult suspend(String validCode) {
        return selfServiceAdaptor.suspend(validCode);
    }

    public BackResult toResume() {
        return selfServiceAdaptor.toResume();
    }

    public BackResult resume(String validCode) {
        return selfServiceAdaptor.resume(validCode);
    }

    public BackResult toPolicyChange() {
        return selfServiceAdaptor.toPolicyChange();
    }

    /**
     * Sends the package uuid and time type; the matching confirm call below forwards only a
     * validation code.
     */
    public BackResult policyChange(String packageUuid, String timeType) {
        return selfServiceAdaptor.policyChange(packageUuid, timeType);
    }

    /**
     * Only the validation code is forwarded; no package arguments go with the confirmation.
     */
    public BackResult policyChangeConfirm(String validCode) {
        return selfServiceAdaptor.policyChangeConfirm(validCode);
    }

    public BackResult tokickUser() {
        return selfServiceAdaptor.tokickUser();
    }

    /**
     * The ip string is passed through without any format check here.
     */
    public BackResult kickUser(String ip) {
        return selfServiceAdaptor.kickUser(ip);
    }

    public BackResult toTransfer() {
        return selfServiceAdaptor.toTransfer();
    }

    /**
     * The fee is forwarded as a String, so any parsing or range check is left to the adaptor.
     */
    public BackResult transfer(String dstUser, String fee) {
        return selfServiceAdaptor.transfer(dstUser, fee);
    }

    public BackResult toterminalMacbindinfo() {
        return selfServiceAdaptor.toterminalMacbindinfo();
    }

    public BackResult terminalMacbindinfo(String uuid) {
        return selfServiceAdaptor.terminalMacbindinfo(uuid);
    }

    public BackResult toCancelUserMabInfo() {
        return selfServiceAdaptor.toCancelUserMabInfo();
    }

    /**
     * Forwards no arguments at all, unlike terminalMacbindinfo, which takes a uuid.
     */
    public BackResult cancelUserMabInfo() {
        return selfServiceAdaptor.cancelUserMabInfo();
    }

    /**
     * Unlike most methods here, the verify-code pair takes the user id explicitly instead of
     * relying on a prior login call.
     */
    public BackResult getVerifyCode(String userId) {
        return selfServiceAdaptor.getVerifyCode(userId);
    }

    public BackResult activeVerifyCode(String validCode, String userId) {
        return selfServiceAdaptor.activeVerifyCode(validCode, userId);
    }

    public BackResult toOperatorUserSelfBindInfo() {
        return selfServiceAdaptor.toOperatorUserSelfBindInfo();
    }

    /**
     * The four strings are forwarded in the same positional order, so swapping two arguments at a
     * call site would silently change what the adaptor receives.
     */
    public BackResult operatorUserSelfBindAction(String selectOperat,
            String selectOperatUuid, String operatorUserId, String pss) {
        return selfServiceAdaptor.operatorUserSelfBindAction(selectOperat,
                selectOperatUuid, operatorUserId, pss);
    }

    public BackResult toOperatorUserSelfUnBindInfo() {
        return selfServiceAdaptor.toOperatorUserSelfUnBindInfo();
    }

    public BackResult operatorUserSelfUnBindAction() {
        return selfServiceAdaptor.operatorUserSelfUnBindAction();
    }

    public BackResult toOperatorUserSelfModifyInfo() {
        return selfServiceAdaptor.toOperatorUserSelfModifyInfo();
    }

    public BackResult operatorUserSelfModifyAction(String selectOperat,
            String selectOperatUuid, String operatorUserId, String pss) {
        return selfServiceAdaptor.operatorUserSelfModifyAction(selectOperat,
                selectOperatUuid, operatorUserId, pss);
    }

    public BackResult toOperatorUserSelfApplyInfo() {
        return selfServiceAdaptor.toOperatorUserSelfApplyInfo();
    }

    /**
     * Takes only two of the four values the bind and modify actions use.
     */
    public BackResult operatorUserSelfApplyAction(
            String selectOperatUuid, String operatorUserId) {
        return selfServiceAdaptor.operatorUserSelfApplyAction(selectOperatUuid, operatorUserId);
    }

    public BackResult toOperatorUserSelfBackInfo() {
        return selfServiceAdaptor.toOperatorUserSelfBackInfo();
    }

    public BackResult operatorUserSelfBackAction() {
        return selfServiceAdaptor.operatorUserSelfBackAction();
    }

}
