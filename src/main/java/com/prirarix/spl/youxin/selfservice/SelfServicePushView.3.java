package com.prirarix.spl.youxin.selfservice;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.custom.StartDialog;
import com.prirarix.spl.youxin.domain.AccountSelf;
import com.prirarix.spl.youxin.domain.ChargeCardResult;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.async.ActiveVerifyCodeAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.GetVerifyCodeAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfChargeAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfGoChargeAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfGoModifyPasswordAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfGoResumeAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfGoSuspendAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfGoTransferAsyncTask;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.HttpUtil;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.ScreenConstant;
import com.prirarix.spl.youxin.util.StringUtil;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class SelfServicePushView {
    private Context context;
    private LayoutElements layoutElements;
    private SelfServiceContentView fatherContentView;
    /**
     * Static, so it is shared by all instances. It names the account in the charge dialogs and is
     * sent with both verify-code requests.
     */
    public static String user = "";
    private boolean isSubmiting = false;
    private String submitMethodIsRunningMsg = "";
    private LogUtil log = LogUtil.getLogger(SelfServiceContentView.class);
    /**
     * len and maclen hold a child count only while a table is being cleared and are reset to 0
     * afterwards.
     */
    private int len;
    private int maclen;
    /**激活手机*/
    private void getVerifyCode(){
        GetVerifyCodeAsyncTask gvc = new GetVerifyCodeAsyncTask();
        gvc.doJob(user, new HttpTaskCallBack() {
            public void requestReturned(BackResult backResult) {
                // Only status 0 counts as sent. Any other status is treated as an error.
                if(backResult.getStatusCode()==0){
                    Constants.toastlong_text(context, "验证码发送成功!");
                }else{
                    // isOutSession is checked first on every failure path. When it returns true,
                    // no error toast is shown.
                    if(isOutSession(backResult.getError()))return;
                    Constants.toastlong_text(context, backResult.getError());
                }
            }
        });
    }    
    private void activeVerifyCode(){
        // An empty code is rejected locally and no request is sent.
        if(StringUtil.isEmpty(layoutElements.mobileactivationedit.getText().toString())){
            Constants.toastlong_text(context, "验证码不能为空");
        }else{
            ActiveVerifyCodeAsyncTask nc = new ActiveVerifyCodeAsyncTask();
            nc.doJob(layoutElements.mobileactivationedit.getText().toString(),user, new HttpTaskCallBack() {
                public void requestReturned(BackResult backResult) {
                    if(backResult.getStatusCode()==0){
                        Constants.toastlong_text(context, backResult.getResultInfo().trim());
                        // On success the phone state label changes and all detail panels close.
                        layoutElements.userPhoneState.setText("已激活");
                        hideAllDetailPanel();
                    }else{
                        if(isOutSession(backResult.getError()))return;
                        Constants.toastlong_text(context, backResult.getError());
                    }
                }
            });
        }
        
    }  

    /**
     * Toggles the panel. Opening first closes every other detail panel, fetches a new checksum
     * image and clears all input fields. Closing just hides all detail panels.
     */
    private void openEditLoginPwdPanel(){
        if(layoutElements.editloginpwddetail.getVisibility()==View.GONE){
            hideAllDetailPanel();
            getCheckSumImgForEditPWD();
            layoutElements.oldpwdedit.setText("");
            layoutElements.newpwdagainedit.setText("");
            layoutElements.newpwdedit.setText("");
            layoutElements.editloginpwdchecksumedit.setText("");
            layoutElements.editloginpwddetail.setVisibility(View.VISIBLE);
        }else{
            hideAllDetailPanel();
        }
    }
    
    private void openChargePanel(){
        if(layoutElements.chargepaneldetail.getVisibility()==View.GONE){
            hideAllDetailPanel();
            getCheckSumImgForCharge();
            layoutElements.chargecardedit.setText("");
            layoutElements.chargecardpwdedit.setText("");
            layoutElements.chargechecksumedit.setText("");
            layoutElements.chargepaneldetail.setVisibility(View.VISIBLE);
        }else{
            hideAllDetailPanel();
        }
    }    

    private void openPolicyChangePanel(){
        if(layoutElements.policychangedetail.getVisibility()==View.GONE){
            hideAllDetailPanel();
            getCheckForPolicyChange();
            layoutElements.policychangedetail.setVisibility(View.VISIBLE);
        }else{
            // Closing also hides these three sub-panels before hiding the detail panels.
            layoutElements.onepanel.setVisibility(View.GONE);
            layoutElements.twopanel.setVisibility(View.GONE);
            layoutElements.errorpanel.setVisibility(View.GONE);
            hideAllDetailPanel();
        }
    }    

    private void openKickUserPanel(){
        if(layoutElements.kickuserdetail.getVisibility()==View.GONE){
            hideAllDetailPanel();
            // Counts down from getChildCount() to 0. The first index is one past the end, where
            // getChildAt returns null, so the null check skips it. Removing from the end keeps the
            // lower indices valid while the loop runs.
            len = layoutElements.kickusertable.getChildCount();
            for(int i=len;i>=0;i--){
                if(layoutElements.kickusertable.getChildAt(i)!=null){
                    layoutElements.kickusertable.removeViewAt(i);
                }
            }
            len = 0;
            getCheckForKickUser();
            layoutElements.kickuserdetail.setVisibility(View.VISIBLE);
            // The bottom spacer is 20% of the screen height. For example, a 1920-pixel-tall screen
            // gives 384.
            layoutElements.bottomMarginTxt.getLayoutParams().height = (int)(Constants.getScreenHeight()*.2F);
            layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
        }else{
            len = layoutElements.kickusertable.getChildCount();
            for(int i=len;i>=0;i--){
                if(layoutElements.kickusertable.getChildAt(i)!=null){
                    layoutElements.kickusertable.removeViewAt(i);
                }
            }
            len = 0;
            hideAllDetailPanel();
        }
    }

    private void openTerminalMacBindInfoPanel(){
        if(layoutElements.terminalmacdetail.getVisibility()==View.GONE){
            hideAllDetailPanel();
            // Same clearing loop as the kick-user table, with maclen as the counter.
            maclen = layoutElements.terminalmactable.getChildCount();
            for(int i=maclen;i>=0;i--){
                if(layoutElements.terminalmactable.getChildAt(i)!=null){
                    layoutElements.terminalmactable.removeViewAt(i);
                }
            }
            maclen = 0;
            getCheckForTerminalMacBindInfo();
            layoutElements.terminalmacdetail.setVisibility(View.VISIBLE);
            // Same 20% spacer as the kick-user panel.
            layoutElements.bottomMarginTxt.getLayoutParams().height = (int)(Constants.getScreenHeight()*.2F);
            layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
        }else{
            maclen = layoutElements.terminalmactable.getChildCount();
            for(int i=maclen;i>=0;i--){
                if(layoutElements.terminalmactable.getChildAt(i)!=null){
                    layoutElements.terminalmactable.removeViewAt(i);
                }
            }
            maclen = 0;
            hideAllDetailPanel();
        }
    }

    /**
     * Closing hides both the error and step panels, so a reopened panel shows neither until the
     * checksum callback shows exactly one of them.
     */
    private void openSuspendPanel(){
        if(layoutElements.suspenddetail.getVisibility()==View.GONE){
            hideAllDetailPanel();
            getCheckSumImgForSuspend();
            layoutElements.suspenddetail.setVisibility(View.VISIBLE);
        }else{
            layoutElements.suspenderrorpanel.setVisibility(View.GONE);
            layoutElements.suspendonepanel.setVisibility(View.GONE);
            hideAllDetailPanel();
        }
    }    
    
    /**
     * Same toggle as suspend. The resume callback decides between its step and error panels.
     */
    private void openResumePanel(){
        if(layoutElements.resumedetail.getVisibility()==View.GONE){
            hideAllDetailPanel();
            getCheckSumImgForResume();
            layoutElements.resumedetail.setVisibility(View.VISIBLE);
        }else{
            layoutElements.resumeerrorpanel.setVisibility(View.GONE);
            layoutElements.resumeonepanel.setVisibility(View.GONE);
            hideAllDetailPanel();
        }
    }    
    
    private void openTransferPanel(){
        if(layoutElements.transferdetail.getVisibility()==View.GONE){
            hideAllDetailPanel();
            getCheckSumImgForTransfer();
            // The fee shows "0.0" until getCheckSumImgForTransfer returns the current fee.
            layoutElements.currentfee.setText("0.0");
            layoutElements.dstuser.setText("");
            layoutElements.dstuseragain.setText("");
            layoutElements.transferfee.setText("");
            layoutElements.transferdetail.setVisibility(View.VISIBLE);
        }else{
            hideAllDetailPanel();
        }
    }
    
    private void openCancelUserMabInfoPanel(){
        if(layoutElements.cancelusermabinfodetail.getVisibility()==View.GONE){
            hideAllDetailPanel();
            // cfpanel is hidden before the checksum fetch, so it starts hidden each time the panel
            // opens.
            layoutElements.cfpanel.setVisibility(View.GONE);
            getCheckSumImgForCancelUserMabInfo();
            layoutElements.cancelusermabinfodetail.setVisibility(View.VISIBLE);
        }else{
            hideAllDetailPanel();
        }
    }

    private void chargeBtnClick(final int chargeType){
        // A charge is only started from the confirm dialog, and isSubmiting stays true until that
        // request's callback returns. A second tap in that time only repeats the running message
        // and sends no second request.
        if(isSubmiting){
            Constants.toastlong_text(context, submitMethodIsRunningMsg);
        }else{
            String errormsg = "";
            // Fields are checked in this order: card number, password, checksum. Only the first
            // empty one is reported, and no dialog or request follows.
            if(StringUtil.isEmptyString(layoutElements.chargecardedit.getText().toString().trim())){
                errormsg = "充值卡号不能为空";
                Constants.toastlong_text(context, errormsg);
                return;
            }
            if(StringUtil.isEmptyString(layoutElements.chargecardpwdedit.getText().toString().trim())){
                errormsg = "充值卡密码不能为空";
                Constants.toastlong_text(context, errormsg);
                return;
            }
            if(StringUtil.isEmptyString(layoutElements.chargechecksumedit.getText().toString().trim())){
                errormsg = "校验码不能为空";
                Constants.toastlong_text(context, errormsg);
                return;
            }
            // Only 0 takes the balance path; any other chargeType takes the pending-deduction
            // path.
            if(chargeType==0){//余额充值
                TextView tip = new TextView(context);
                tip.setText("    是否确定为【"+user+"】用户进行【余额充值】?");
                tip.setPadding(10, 10, 10, 10);
                tip.setTextSize(ScreenConstant.getTipTextSize());
                StartDialog sd = new StartDialog(context);
                sd.setIcon(R.drawable.ic_menu_infodetails);
                sd.setMessage("    是否确定为【"+user+"】用户进行【余额充值】?");
                sd.setTitle(context.getText(R.string.selfaddrsavealerttip).toString());
                sd.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isSubmiting = true;
                        submitMethodIsRunningMsg = "正在进行余额充值";
                        log.addLog("FEE_CHARGE", "");
                        Constants.toast_text(context, submitMethodIsRunningMsg);
                        SelfChargeAsyncTask nc = new SelfChargeAsyncTask();
                        // "0" selects the balance charge and "1" the pending-deduction charge.
                        // Card number, password and checksum are trimmed, the same as in the
                        // emptiness checks above.
                        nc.doJob("0", layoutElements.chargecardedit.getText().toString().trim(), layoutElements.chargecardpwdedit.getText().toString().trim(),
                                layoutElements.chargechecksumedit.getText().toString().trim(), new HttpTaskCallBack() {
                            public void requestReturned(BackResult backResult) {
                                // Cleared before the session check, so an expired session that
                                // returns early still leaves the flag false and does not block
                                // later charges.
                                isSubmiting = false;
                                if (backResult.getStatusCode() == 1) {
                                    if (isOutSession(backResult.getError()))return;
                                    Constants.toastlong_text(context, backResult.getError());
                                    // After a failed charge a new checksum image is fetched, so
                                    // the next attempt is made against a new image.
                                    getCheckSumImgForCharge();
                                } else {
                                    Constants.toast_text(context, "余额充值成功");
                                    hideAllDetailPanel();
                                    resetAccountPanel(backResult.getResultInfo());
                                }
                            }
                        });
                        // The dialog is dismissed as soon as the request is started. The callback
                        // does not use it.
                        sd.dismiss();
                    }
                }).setNegativeButton("取消", null);
                sd.show();
            }else {//待扣费充值
                TextView tip = new TextView(context);
                tip.setText("      是否确定为【"+user+"】用户进行【待扣款充值】?");
                tip.setPadding(10, 10, 10, 10);
                tip.setTextSize(ScreenConstant.getTipTextSize());
                StartDialog sd = new StartDialog(context);
                sd.setIcon(R.drawable.ic_menu_infodetails);
                sd.setMessage("    是否确定为【"+user+"】用户进行【待扣款充值】?");
                sd.setTitle(context.getText(R.string.selfaddrsavealerttip).toString());
                sd.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isSubmiting = true;
                        submitMethodIsRunningMsg = "正在进行待扣款充值";
                        log.addLog("PREFEE_CHARGE", "");
                        Constants.toast_text(context, submitMethodIsRunningMsg);
                        SelfChargeAsyncTask nc = new SelfChargeAsyncTask();
                        // Same request as the balance path, but with type "1" for the
                        // pending-deduction charge.
                        nc.doJob("1", layoutElements.chargecardedit.getText().toString().trim(), layoutElements.chargecardpwdedit.getText().toString().trim(), 
                                layoutElements.chargechecksumedit.getText().toString().trim(), new HttpTaskCallBack() {
                            public void requestReturned(BackResult backResult) {
                                isSubmiting = false;
                                if (backResult.getStatusCode() == 1) {
                                    if (isOutSession(backResult.getError()))return;
                                    Constants.toastlong_text(context, backResult.getError());
                                    getCheckSumImgForCharge();
                                } else {
                                    Constants.toast_text(context, "待扣款充值成功");
                                    hideAllDetailPanel();
                                    resetAccountPanel(backResult.getResultInfo());
                                }
                            }
                        });
                        sd.dismiss();
                    }
                }).setNegativeButton("取消", null);
                sd.show();
            }
        }
    }
    
    
    /**
     * Expects resultInfo to be a JSON object holding an "accountSelf" object.
     */
    private void resetAccountPanel(String resultInfo){
        JSONObject jsObj = (JSONObject)JSONValue.parse(resultInfo);
        AccountSelf as = new AccountSelf((JSONObject) jsObj.get("accountSelf"));
        // If an AccountSelf is already held, only account fee, prepare fee and user state are
        // copied into it. Its other fields keep their values, and every holder of that object sees
        // the update.
        if (fatherContentView.selfUser.getAccountSelf() == null) {
            fatherContentView.selfUser.setAccountSelf(as);
        } else {
            fatherContentView.selfUser.getAccountSelf().setAccountFee(as.getAccountFee());
            fatherContentView.selfUser.getAccountSelf().setPrepareFee(as.getPrepareFee());
            fatherContentView.selfUser.getAccountSelf().setUserState(as.getUserState());
        }
        // Records globally that a charge happened and the new balance. getAccountFee must be text
        // that Double.valueOf accepts, or a NumberFormatException is thrown.
        Constants.isCharge = true;
        Constants.accountFee = Double.valueOf(as.getAccountFee());
        // Runs last, so visibility is decided from the updated account state.
        setShowItemsByPermission();
    }
    
    /**
     * Same loading placeholder as the other checksum fields. The image is fetched only after the
     * request succeeds.
     */
    private void getCheckSumImgForEditPWD(){
        Drawable bd = context.getResources().getDrawable(R.drawable.checksumloading);
        bd.setBounds(0, 0, ScreenConstant.getCheckSumImgWidth(), ScreenConstant.getCheckSumImgHeight());
        layoutElements.editloginpwdchecksumedit.setCompoundDrawables(null, null, bd,null);
        layoutElements.editloginpwdchecksumedit.setCompoundDrawablePadding(0);
        SelfGoModifyPasswordAsyncTask common = new SelfGoModifyPasswordAsyncTask();
        common.doJob(new HttpTaskCallBack(){
            public void requestReturned(BackResult backResult) {
                if(backResult.getStatusCode() == 1) {
                    if(isOutSession(backResult.getError()))return;
                    Constants.toastlong_text(context, backResult.getError());
                }else{
                    // On success resultInfo is used directly as the image URL.
                    String url = (String) backResult.getResultInfo();
                    HttpUtil.getImage(url, mHandler);
                }
            }
        });
    }

    /**
     * Loads no image. It fetches the current fee and enables the transfer button only on success,
     * so a failed lookup leaves the button disabled.
     */
    private void getCheckSumImgForTransfer(){
        SelfGoTransferAsyncTask goTrans = new SelfGoTransferAsyncTask();
        goTrans.doJob(new HttpTaskCallBack() {
            public void requestReturned(BackResult backResult) {
                if (backResult.getStatusCode() == 1) {
                    if (isOutSession(backResult.getError()))return;
                    Constants.toastlong_text(context, backResult.getError());
                    layoutElements.transferbtn.setEnabled(false);
                } else {
                    layoutElements.transferbtn.setEnabled(true);
                    layoutElements.currentfee.setText((String)backResult.getResultInfo());
                }
            }
        });
    }
    
    /**
     * A loading drawable sized like the checksum image fills the field's right slot until the
     * image is delivered through mHandler.
     */
    private void getCheckSumImgForCharge(){
        Drawable bd = context.getResources().getDrawable(R.drawable.checksumloading);
        bd.setBounds(0, 0, ScreenConstant.getCheckSumImgWidth(), ScreenConstant.getCheckSumImgHeight());
        layoutElements.chargechecksumedit.setCompoundDrawables(null, null, bd,null);
        layoutElements.chargechecksumedit.setCompoundDrawablePadding(0);
        SelfGoChargeAsyncTask goReSum = new SelfGoChargeAsyncTask();
        goReSum.doJob(new HttpTaskCallBack() {
            public void requestReturned(BackResult backResult) {
                if (backResult.getStatusCode() == 1) {
                    if (isOutSession(backResult.getError()))return;
                    Constants.toastlong_text(context, backResult.getError());
                } else {
                    // On success resultInfo is JSON that decides which charge buttons show and
                    // carries the checksum image URL.
                    ChargeCardResult ccr = new ChargeCardResult((JSONObject) JSONValue.parse(backResult.getResultInfo()));
                    if(ccr.isAccountFee()){
                        layoutElements.feechargebtn.setVisibility(View.VISIBLE);
                    }else{  
                        layoutElements.feechargebtn.setVisibility(View.GONE);
                    }
                    if(ccr.isPreAccountFee()){
                        layoutElements.prefeechargebtn.setVisibility(View.GONE);
                    }else{
                        layoutElements.prefeechargebtn.setVisibility(View.GONE);
                    }
                    HttpUtil.getImage(ccr.getValidCodeUrl(), mHandler);
                }
            }
        });
    }


    private void getCheckSumImgForSuspend(){
        Drawable bd = context.getResources().getDrawable(R.drawable.checksumloading);
        bd.setBounds(0, 0, ScreenConstant.getCheckSumImgWidth(), ScreenConstant.getCheckSumImgHeight());
        layoutElements.suspendchecksumedit.setCompoundDrawables(null, null, bd,null);
        layoutElements.suspendchecksumedit.setCompoundDrawablePadding(0);
        SelfGoSuspendAsyncTask goReSum = new SelfGoSuspendAsyncTask();
        goReSum.doJob(new HttpTaskCallBack() {
            public void requestReturned(BackResult backResult) {
                if (backResult.getStatusCode() == 1) {
                    if (isOutSession(backResult.getError()))return;
                    layoutElements.suspendonepanel.setVisibility(View.GONE);
                    layoutElements.suspenderrorpanel.setVisibility(View.VISIBLE);
                    layoutElements.suspenderrormsg.setText(backResult.getError());
                } else {
                    layoutElements.suspenderrorpanel.setVisibility(View.GONE);
                    layoutElements.suspendonepanel.setVisibility(View.VISIBLE);
                    // On success resultInfo is the image URL. The error and step panels are
                    // switched together, so only one is ever visible after a response.
                    HttpUtil.getImage(backResult.getResultInfo(), mHandler);
                }
            }
        });
    }

    private void getCheckSumImgForResume(){
        Drawable bd = context.getResources().getDrawable(R.drawable.checksumloading);
        bd.setBounds(0, 0, ScreenConstant.getCheckSumImgWidth(), ScreenConstant.getCheckSumImgHeight());
        layoutElements.resumechecksumedit.setCompoundDrawables(null, null, bd,null);
        layoutElements.resumechecksumedit.setCompoundDrawablePadding(0);
        SelfGoResumeAsyncTask goReSum = new SelfGoResumeAsyncTask();
        goReSum.doJob(new HttpTaskCallBack() {
            public void requestReturned(BackResult backResult) {
                if (backResult.getStatusCode() == 1) {
                    if (isOutSession(backResult.getError()))return;
                    layoutElements.resumeonepanel.setVisibility(View.GONE);
                    layoutElements.resumeerrorpanel.setVisibility(View.VISIBLE);
                    layoutElements.resumeerrormsg.setText(backResult.getError());
                } else {
                    layoutElements.resumeerrorpanel.setVisibility(View.GONE);
                    layoutElements.resumeonepanel.setVisibility(View.VISIBLE);
                    // Same as suspend: resultInfo is the image URL and only the step panel stays
                    // visible.
                    HttpUtil.getImage(backResult.getResultInfo(), mHandler);
                }
            }
        });
    }        
}
