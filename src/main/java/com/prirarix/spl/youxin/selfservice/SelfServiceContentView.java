/*
 * Builds and drives the self-service tab. loadView inflates the layout and prepares a loading
 * dialog, and loadSelfServicePushView adds a hidden SelfServicePushView; after that, the login
 * button or onShow checks the network state and logs in with the credentials held in Constants.
 * Replies come back through HttpTaskCallBack, where status code 1 means failure. On login,
 * loginSuccess parses the JSON into selfUser and may fetch the account fees through a user-info or
 * charge request, chosen by the permissions list. progressDialog, isSelfLogin, tempUrl and
 * checkSumBM are static, so they are shared by every instance.
 */
package com.prirarix.spl.youxin.selfservice;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.custom.AbstractContentView;
import com.prirarix.spl.youxin.custom.PushView;
import com.prirarix.spl.youxin.custom.SettingDialog;
import com.prirarix.spl.youxin.domain.AccountSelf;
import com.prirarix.spl.youxin.domain.ChargeCardResult;
import com.prirarix.spl.youxin.domain.RegPassUserinfo;
import com.prirarix.spl.youxin.domain.SelfServiceConfig;
import com.prirarix.spl.youxin.domain.SelfUser;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.async.SelfGoChargeAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfGoLoginAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfGoUserInfoAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfLoginAsyncTask;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.StringUtil;
import com.prirarix.spl.youxin.util.UserStateUtil;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Self-service tab. Login flow: the button or onShow leads to checkLoginAndSsid, then
 * toShowSelfService, then SelfLoginAsyncTask, then loginSuccess. Every failure ends in gotoMain.
 */
public class SelfServiceContentView extends AbstractContentView {
    
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    public static final String HTTP_PORT = "8080";
    public static final String HTTPS_PORT = "8443";
    
    private LogUtil log = LogUtil
            .getLogger(SelfServiceContentView.class);
    
    private PushView contextView;
    
    public static Bitmap checkSumBM;
    
    /**
     * Static and rebuilt on each loadView call, so constructing another instance replaces the
     * dialog that every instance sees through getProgressDialog.
     */
    public static AlertDialog progressDialog;
    private LinearLayout mainView;
    
    public static String tempUrl = HTTP;
    private Context context;

    /**
     * Set true only in loginSuccess and cleared in gotoMain; onShow reads it to choose between a
     * fresh state check and reusing the panel that is already loaded.
     */
    public static boolean isSelfLogin = false;

    public LinearLayout loginfaillayout;
    
    public Button loginbtn;

    public SelfUser selfUser;

    public SettingDialog selectedSchoolSelfUrlIsWrong;
    
    private SelfServicePushView selfServicePushView;

    /**
     * The order matters: loadView must run first, because loadSelfServicePushView adds to mainView
     * and doListener uses loginbtn, and both would be null otherwise. The shared action is created
     * only when none exists, so an existing one is kept.
     */
    public SelfServiceContentView(Context c, LayoutInflater inflater) {
        this.context = c;
        if (Constants.selfServiceAction == null) {
            Constants.selfServiceAction = new SelfServiceAction();
        }
        loadView();
        loadSelfServicePushView();
        doListener();
    }

    public AlertDialog getProgressDialog() {
        return SelfServiceContentView.progressDialog;
    }

    private void doListener() {
        
        loginbtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The dialog is shown before the checks. In checkBeforeLogin, each failing path
                // reaches gotoMain, which dismisses it, and the success path dismisses it in the
                // login callback.
                progressDialog.show();
                checkBeforeLogin();
            }
        });
        
    }

    
    /**
     * The push view is added to mainView but hidden until a login succeeds; removing it through
     * its remove listener sends the tab back to the failure state through gotoMain.
     */
    public void loadSelfServicePushView(){
        selfServicePushView = new SelfServicePushView(context, this);
        contextView = selfServicePushView.getView();
        mainView.addView(contextView);
        contextView.setVisibility(View.GONE);
        contextView.setOnRemoveListener(new PushView.OnRemoveListener() {
            
            @Override
            public void onRemove(PushView pushView) {
                gotoMain();
            }
        });
      
        
    }

    @SuppressWarnings("deprecation")
    public void loadView() {

        mainlayout = View.inflate(this.context, R.layout.activity_selfsevice,
                null);

        mainView = (LinearLayout) mainlayout
                .findViewById(R.id.selfservicemainview);

        loginfaillayout = (LinearLayout) mainView
                .findViewById(R.id.loginfaillayout);
        
        loginbtn = (Button) mainView.findViewById(R.id.loginbtn);

        loginfaillayout.setVisibility(View.GONE);

        // The dialog is shown briefly so its window exists before setContentView and the label
        // lookup, then dismissed, which leaves a configured dialog for later show calls.
        progressDialog = new AlertDialog.Builder(this.context).create();
        progressDialog.show();
        progressDialog.setContentView(R.layout.loading_process_dialog);
        ((TextView) progressDialog.findViewById(R.id.progress_type)).setText("请稍候");
        progressDialog.dismiss();
        // A long press on the loading layout is the user's manual way to close the dialog, since
        // setCancelable(false) below stops the back key from cancelling it.
        progressDialog.findViewById(R.id.progressLayout).setOnLongClickListener(new View.OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                progressDialog.dismiss();
                return false;
            }
        });
        progressDialog.setCancelable(false);
    }

    protected void checkBeforeLogin() {
        if (checkLoginAndSsid()) {
            toShowSelfService();
        }
    }

    /**
     * Returns true on success. On false, gotoMain has already run and a toast has been shown, so
     * callers only need to stop.
     */
    private boolean checkLoginAndSsid() {
        String ssid = Constants.wifiAdmin.getSSID();
        SelfServiceConfig selfServiceConfig = Constants.getSelfServiceConfigDBManager().getConfig();
        String schoolSsid = selfServiceConfig.getSchoolSsid();
        // When either package flag is set, the Wi-Fi checks are skipped entirely and the method
        // returns true.
        if (Constants.isPackageOutOfTime || Constants.isOutOfPublic) {
        } else {
            if (!Constants.wifiAdmin.checkEnabled()) {
                Constants.toast_withcrytext(context, context.getResources()
                        .getString(R.string.pleaonekeynet));
                gotoMain();
                return false;
            } else {
                // While isWiFiBlocking is set, an enabled Wi-Fi is not enough: an earlier
                // successful login is also required.
                if (UserStateUtil.isWiFiBlocking) {
                    if (!Constants.isLoginSuccess()) {
                        Constants.toast_withcrytext(context, context.getResources()
                                .getString(R.string.pleaonekeynet));
                        gotoMain();
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void toShowSelfService() {
        // The credentials are copied into static fields of SelfServicePushView so that the panel
        // works with the same user and password that this login uses.
        SelfServicePushView.user = Constants.loginThisTime;
        SelfServicePushView.pwd = Constants.passThisTime;
        if (StringUtil.isEmpty(SelfServicePushView.user)) {
            Constants.toast_withcrytext(context, context.getResources()
                    .getString(R.string.pleaonekeynet));
            gotoMain();
        } else {
            log.addLog("USER_SELF_LOGIN","");
            final SelfServiceConfig selfServiceConfig = Constants.getSelfServiceConfigDBManager().getConfig();
            // The validation code is sent as an empty string; the stored user and password are the
            // only credentials supplied.
            new SelfLoginAsyncTask().doJob(SelfServicePushView.user, SelfServicePushView.pwd, "", 
                    new HttpTaskCallBack() {
                        
                        @Override
                        public void requestReturned(BackResult backResult) {
                            // Only status code 1 counts as failure; any other code is treated as
                            // success and goes on to loginSuccess.
                            if (backResult.getStatusCode() == 1) {
                                gotoMain();
                                Constants.toastlong_text(context, backResult.getError());
                            } else {
                                
                                progressDialog.dismiss();
                                // The user id is written to the stored config only after a
                                // successful login, so a failed attempt leaves the saved id
                                // unchanged.
                                selfServiceConfig.setUserId(SelfServicePushView.user);
                                Constants.getSelfServiceConfigDBManager().update(selfServiceConfig);
                                loginSuccess(backResult);
                            }
                        }
                    });
        }
    }
    
    private void loginSuccess(BackResult backResult) {
        // The cast assumes resultInfo parses to a JSON object.
        selfUser = new SelfUser((JSONObject) JSONValue.parse(backResult
                .getResultInfo()));
        hideKeyboard();
        isSelfLogin = true;
        // The panel is shown at once and shown again from the callbacks below once the fees
        // arrive, so it first appears with whatever account data the login returned.
        selfServicePushView.show();
        // The branches run in order: a non-empty account fee skips any extra request, and USERINFO
        // is checked before CHARGECARDSELF_CHARGE, so a user with both permissions gets only the
        // user-info request.
        if (selfUser.getAccountSelf() != null && !StringUtil.isEmptyString(selfUser
                .getAccountSelf().getAccountFee())) {
            hideKeyboard();
        } else if (selfUser.getPermissions().contains("USERINFO")) {
            new SelfGoUserInfoAsyncTask().doJob(new HttpTaskCallBack() {
                
                @Override
                public void requestReturned(BackResult backResult) {
                    // A failure here only shows a toast; unlike the login failure it does not call
                    // gotoMain, so the panel shown above stays visible.
                    if (backResult.getStatusCode() == 1) {
                        Constants.toastlong_text(context, backResult.getError());
                    } else {
                        RegPassUserinfo rpu = new RegPassUserinfo(
                                (JSONObject) JSONValue.parse(backResult
                                        .getResultInfo()));
                        // An AccountSelf is created when missing so the three setters below cannot
                        // hit a null account.
                        if (selfUser.getAccountSelf() == null) {
                            selfUser.setAccountSelf(new AccountSelf());
                        }
                        selfUser.getAccountSelf().setAccountFee(
                                rpu.getAccountFee());
                        selfUser.getAccountSelf().setUserState(
                                rpu.getUserState());
                        selfUser.getAccountSelf().setPrepareFee(
                                rpu.getPrepareFee());
                        selfServicePushView.show();
                    }
                }
            });
        } else if (selfUser.getPermissions().contains("CHARGECARDSELF_CHARGE")) {
            // 充值
            new SelfGoChargeAsyncTask().doJob(new HttpTaskCallBack() {
                
                @Override
                public void requestReturned(BackResult backResult) {
                    if (backResult.getStatusCode() == 1) {
                        Constants.toastlong_text(context, backResult.getError());
                    } else {
                        ChargeCardResult ccr = new ChargeCardResult(
                                (JSONObject) JSONValue.parse(backResult
                                        .getResultInfo()));
                        // With no account yet, selfUser takes the account object from the charge
                        // response, and the copies below then read from that same response.
                        if (selfUser.getAccountSelf() == null) {
                            selfUser.setAccountSelf(ccr.getSelfUser()
                                    .getAccountSelf());
                        }
                        selfUser.getAccountSelf().setAccountFee(
                                ccr.getSelfUser().getAccountSelf()
                                        .getAccountFee());
                        selfUser.getAccountSelf().setUserState(
                                ccr.getSelfUser().getAccountSelf()
                                        .getUserState());
                        selfUser.getAccountSelf().setPrepareFee(
                                ccr.getSelfUser().getAccountSelf()
                                        .getPrepareFee());
                        selfServicePushView.show();
                    }
                }
            });
        } else {
            // 没权限！
            hideKeyboard();
        }
        
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.context
                .getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        // The window token comes from mainView, so the keyboard is hidden for whatever window this
        // tab's layout is attached to.
        imm.hideSoftInputFromWindow(mainView.getWindowToken(), 0);
        
    }

    public void gotoMain() {
        progressDialog.dismiss();
        // hiddenAllPanel hides both panels, and then the failure layout alone is made visible
        // again, so the push view ends up hidden.
        hiddenAllPanel();

        loginfaillayout.setVisibility(View.VISIBLE);
        MainActivity.setBtnInVisibleTitleVisible();
        // When MainActivity's back button is visible, a click on it is simulated so the main
        // activity leaves any sub-page.
        if (MainActivity.backbtn.getVisibility() == View.VISIBLE) {
            MainActivity.backbtn.performClick();
        }
        isSelfLogin = false;
    }

    /**
     * The checks run twice on the success path: once here, and again inside checkBeforeLogin after
     * SelfGoLoginAsyncTask replies with a code other than 1.
     */
    public void checkState() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        if (checkLoginAndSsid()) {
            new SelfGoLoginAsyncTask().doJob(new HttpTaskCallBack() {
                
                @Override
                public void requestReturned(BackResult backResult) {
                    if (backResult.getStatusCode() == 1) {
                        gotoMain();
                        Constants.toastlong_text(context, backResult.getError());
                    } else {
                        checkBeforeLogin();
                    }
                }
            });
        }
    }

    public void setSelfUser(SelfUser selfUser) {
        this.selfUser = selfUser;
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    /**
     * The branches are tested in order. For example, with no package flags, Wi-Fi not blocking,
     * isSelfLogin true, no logout and selfUser set, the panel is shown again with no network
     * request.
     */
    @Override
    public void onShow() {
        super.onShow();
        if (Constants.isPackageOutOfTime) {
            gotoCheckState();
        } else if (Constants.isOutOfPublic) {
            gotoCheckState();
        } else if (UserStateUtil.isWiFiBlocking) {
            // With WiFi blocking on, the tab goes straight to the failure state, even when a
            // self-service login already exists.
            gotoMain();
        } else if (!isSelfLogin){
            gotoCheckState();
        } else {
            if (Constants.isLogoutThisTime) {
                gotoCheckState();
                // The logout flag is cleared after it triggers one recheck, so the next onShow can
                // reuse the session.
                Constants.isLogoutThisTime = false;
            } else {
                if (selfUser != null) {
                    selfServicePushView.show();
                } else {
                    checkBeforeLogin();
                }
            }
        }
        
    }

    private void gotoCheckState() {
        ((TextView) progressDialog.findViewById(R.id.progress_type))
                .setText(context.getResources().getString(R.string.waitting));
        checkState();
    }
    
    public void hiddenAllPanel(){
        contextView.setVisibility(View.GONE);
        loginfaillayout.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    
    public SelfServicePushView getSelfServicePushView(){
        return selfServicePushView;
    }

    public void setSelfServicePushView(
            SelfServicePushView selfServicePushView) {
        this.selfServicePushView = selfServicePushView;
    }

}
