/*
 * Drives the page shown after a one-key network login succeeds or ends. It inflates a push view,
 * binds its widgets into LayoutElements, and wires buttons to logout, recharge, package and
 * re-login actions. The parent content view supplies the shared progress dialog and the other
 * pages this one switches to. show(), showFailure() and showFreeLayout() each reset shared flags
 * in Constants, push the view if it is hidden, clear panels through hiddenPanel() and then reveal
 * one set of panels. Logout picks an async logout task by the stored portal_type, and its callback
 * records the logout time, clears login flags and stops the once-a-second online-time ticker that
 * show() starts.
 */
package com.prirarix.spl.youxin.onekeynet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.activity.DaiChargeWebViewActivity;
import com.prirarix.spl.youxin.custom.AbstractContentView;
import com.prirarix.spl.youxin.custom.PushView;
import com.prirarix.spl.youxin.custom.StartDialog;
import com.prirarix.spl.youxin.domain.OneKeyLoginDetail;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.onekeynet.async.GoWangeTingLogoutActionAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.onekeynet.async.LogoutAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.SMPLogoutAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.SrunLogoutAsyncTask;
import com.prirarix.spl.youxin.util.CalendarUtil;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LayoutUtils;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.ScreenConstant;
import com.prirarix.spl.youxin.util.StringUtil;
import com.prirarix.spl.youxin.util.UserStateUtil;

public class OneKeyNetLogout {

    private static LogUtil log = LogUtil.getLogger(OneKeyNetLogout.class);
    private Context context;
    private PushView view;
    /**
     * Bound to the main looper, so the ticker's setText calls run on the UI thread no matter which
     * thread posted them. It is public, so other code can post to it or clear it.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    private LayoutElements layoutElements;
    private StartDialog logoutDialog;
    /**
     * These tip texts are public, non-final statics, so any class may read or reassign them, and
     * one value is shared by all instances.
     */
    public static String errorTip = "费用不足";
    public static String errorPackageTip = "有豆不足";
    public static String publicErrorTip1 = "本日内不能再次使用该公用服务";
    public static String publicErrorTip2 = "本月内不能再次使用该公用服务";
    private AlertDialog progressDialog;
    private OneKeyNetContentView onekeyView;
    private AbstractContentView fatherContentView;
    /**
     * Ticks once a second: it writes CalendarUtil.getOnLineTime() into onlinetime and re-posts
     * itself on mHandler. It keeps running until removeCallbacks(timerunnable) is called, as the
     * logout success paths, showFailure and showFreeLayout do.
     */
    Runnable timerunnable = new Runnable() {
        public void run() {
            layoutElements.onlinetime.setText(CalendarUtil.getOnLineTime());
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * father must be an OneKeyNetContentView, because it is cast at once to get the progress
     * dialog and kept for page switching. Any other AbstractContentView throws ClassCastException
     * here.
     */
    public OneKeyNetLogout(Context mContext, AbstractContentView father) {
        context = mContext;

        TextView tv = new TextView(context);
        tv.setText("    确定下线？");
        tv.setPadding(10, 10, 10, 10);
        tv.setTextSize(ScreenConstant.getTipTextSize());
        tv.setPadding(10, 10, 10, 10);
        // dialog_listener is declared further down, but instance field initializers run before the
        // constructor body, so the positive button gets a non-null listener.
        logoutDialog = new StartDialog(context).setTitle("提示").setMessage("确定下线？")
                .setIcon(R.drawable.ic_menu_infodetails).setPositiveButton("确定", dialog_listener).setNegativeButton("取消", null);
        progressDialog = ((OneKeyNetContentView) father).getProgressDialog();
        fatherContentView = father;
        onekeyView = (OneKeyNetContentView) fatherContentView;
        // The layout root must be a PushView, because the inflated view is cast to it and later
        // handed to setPushWindow.
        view = (PushView) View.inflate(context, R.layout.onekeylogoutpage, null);
        layoutElements = new LayoutElements();
        LayoutUtils.getAllElementsFromLayout(mContext, layoutElements, view);

        // Listeners are bound last, after LayoutUtils has filled the LayoutElements fields they
        // dereference.
        doListener();
    }

    private void doListener() {
        layoutElements.logout_LogoutBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                logoutDialog.show();
            }
        });

        // The package and recharge buttons come in pairs that behave the same. Each one stores an
        // operation type in Constants.wtOper and then calls MainActivity.openBaifubao, so only the
        // stored value tells them apart.
        layoutElements.modifypackageBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Constants.wtOper = WangTingOperType.BUGPACKAGE;
                MainActivity.openBaifubao();
            }
        });

        layoutElements.modifypackageBtn2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Constants.wtOper = WangTingOperType.BUGPACKAGE;
                MainActivity.openBaifubao();
            }
        });

        layoutElements.chargezhifubaoBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Constants.wtOper = WangTingOperType.PAYFEE;
                MainActivity.openBaifubao();
            }
        });

        layoutElements.chargezhifubaoBtn2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Constants.wtOper = WangTingOperType.PAYFEE;
                MainActivity.openBaifubao();
            }
        });

        // Also stores PAYFEE, but opens the web recharge activity through openDaifu instead of
        // openBaifubao.
        layoutElements.findotherzhifuBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Constants.wtOper = WangTingOperType.PAYFEE;
                openDaifu();
            }
        });

        // Re-login from the failure panel. It hides every panel of the parent, shows the
        // saved-password login page, clears the package-expired flag and sets loginAgain, all
        // before doOnkey restarts the one-key flow.
        layoutElements.loginAgainBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onekeyView.hiddenAllPanel();
                onekeyView.getLoginSavePassPage().show();
                Constants.isPackageOutOfTime = false;
                Constants.loginAgain = true;
                onekeyView.doOnkey();
            }
        });

        layoutElements.showchargeinfoBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Constants.wtOper = WangTingOperType.ORDERQUERY;
                MainActivity.openBaifubao();
            }
        });


        // wingold is a layout rather than a button, but it still takes clicks. A click switches to
        // the recommend-success page and asks that page to fetch its data.
        layoutElements.wingold.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onekeyView.hiddenAllPanel();
                onekeyView.getRecommendSuccessPage().show();
                onekeyView.getRecommendSuccessPage().goToYunServerForInfo();
            }
        });
    }

    /**
     * Positive-button handler of the confirm dialog. It labels the shared progress dialog before
     * showing it, then starts Logout. The progress dialog stays up until the logout callback
     * dismisses it, on either outcome.
     */
    private DialogInterface.OnClickListener dialog_listener = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {
            logoutDialog.dismiss();
            ((TextView) progressDialog.findViewById(R.id.progress_type)).setText("登出中");
            progressDialog.show();
            Logout();
        }
    };

    /**
     * Chooses the logout task by the stored portal_type: "SRUN_PORTAL" uses SrunLogoutAsyncTask
     * and "SMP_PORTAL" uses SMPLogoutAsyncTask. Anything else, including the empty default when no
     * type is stored, uses LogoutAsyncTask. A status code of 0 counts as success; any other code
     * shows result.getError() and only dismisses the progress dialog.
     */
    public void Logout() {
        String portalType = Constants.sysInfoSpre.getString("portal_type", "");
        if (portalType.equals("SRUN_PORTAL")) {
            SrunLogoutAsyncTask logAsync = new SrunLogoutAsyncTask();
            logAsync.doJob(Constants.oneKeyNetAction, new HttpTaskCallBack() {

                public void requestReturned(BackResult result) {
                    // On success the logout time is written first, then the login flags are
                    // cleared. After that the back button is clicked to leave this page, the
                    // onLogoutSuccess hook runs, the ticker is stopped and the online-time text is
                    // reset to zero.
                    if (result.getStatusCode() == 0) {
                        updateLoginDetail();
                        Constants.toastlong_text(context, "下线成功");
                        Constants.setLogin(false);
                        UserStateUtil.isWiFiBlocking = true;
                        // Only the SRUN branch clears isloginNow; the SMP and default branches
                        // leave it unchanged.
                        Constants.isloginNow = false;
                        Constants.isLogoutThisTime = true;
                        MainActivity.backbtn.performClick();
                        onLogoutSuccess();
                        mHandler.removeCallbacks(timerunnable);
                        layoutElements.onlinetime.setText("00小时00分钟00秒");

                        progressDialog.dismiss();
                    } else {
                        Constants.toastlong_text(context, result.getError());
                        progressDialog.dismiss();
                    }
                }
            });
        } else if (portalType.equals("SMP_PORTAL")) {
            SMPLogoutAsyncTask logAsync = new SMPLogoutAsyncTask();
            logAsync.doJob(Constants.oneKeyNetAction, new HttpTaskCallBack() {

                public void requestReturned(BackResult result) {
                    if (result.getStatusCode() == 0) {
                        updateLoginDetail();
                        UserStateUtil.isWiFiBlocking = true;
                        Constants.toastlong_text(context, "下线成功");
                        Constants.setLogin(false);
                        Constants.isLogoutThisTime = true;
                        MainActivity.backbtn.performClick();
                        onLogoutSuccess();
                        mHandler.removeCallbacks(timerunnable);
                        layoutElements.onlinetime.setText("00小时00分钟00秒");

                        progressDialog.dismiss();
                    } else {
                        Constants.toastlong_text(context, result.getError());
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            LogoutAsyncTask logAsync = new LogoutAsyncTask();
            logAsync.doJob(Constants.oneKeyNetAction, new HttpTaskCallBack() {

                public void requestReturned(BackResult result) {
                    if (result.getStatusCode() == 0) {
                        updateLoginDetail();
                        UserStateUtil.isWiFiBlocking = true;
                        Constants.toastlong_text(context, "下线成功");
                        Constants.setLogin(false);
                        Constants.isLogoutThisTime = true;
                        MainActivity.backbtn.performClick();
                        onLogoutSuccess();
                        mHandler.removeCallbacks(timerunnable);
                        layoutElements.onlinetime.setText("00小时00分钟00秒");

                        progressDialog.dismiss();
                    } else {
                        Constants.toastlong_text(context, result.getError());
                        progressDialog.dismiss();
                    }
                }
            });
        }

    }

    /**
     * Uses the same portal dispatch as Logout, but with no confirm dialog and a lighter success
     * path. It does not press the back button, call onLogoutSuccess or reset the online-time text,
     * and it shows the progress dialog without setting its label.
     */
    public void selfLogout() {
        Constants.toastlong_text(context, "正在下线");
        progressDialog.show();
        String portalType = Constants.sysInfoSpre.getString("portal_type", "");
        if (portalType.equals("SRUN_PORTAL")) {
            SrunLogoutAsyncTask logAsync = new SrunLogoutAsyncTask();
            logAsync.doJob(Constants.oneKeyNetAction, new HttpTaskCallBack() {

                public void requestReturned(BackResult result) {
                    if (result.getStatusCode() == 0) {
                        updateLoginDetail();
                        Constants.toastlong_text(context, "下线成功");
                        Constants.setLogin(false);
                        UserStateUtil.isWiFiBlocking = true;
                        Constants.isloginNow = false;
                        Constants.isLogoutThisTime = true;
                        if (timerunnable != null) {
                            mHandler.removeCallbacks(timerunnable);
                        }
                        progressDialog.dismiss();
                    } else {
                        Constants.toastlong_text(context, result.getError());
                        progressDialog.dismiss();
                    }
                }
            });
        } else if (portalType.equals("SMP_PORTAL")) {
            SMPLogoutAsyncTask logAsync = new SMPLogoutAsyncTask();
            logAsync.doJob(Constants.oneKeyNetAction, new HttpTaskCallBack() {

                public void requestReturned(BackResult result) {
                    if (result.getStatusCode() == 0) {
                        updateLoginDetail();
                        UserStateUtil.isWiFiBlocking = true;
                        Constants.toastlong_text(context, "下线成功");
                        Constants.setLogin(false);
                        Constants.isLogoutThisTime = true;
                        if (timerunnable != null) {
                            mHandler.removeCallbacks(timerunnable);
                        }
                        progressDialog.dismiss();
                    } else {
                        Constants.toastlong_text(context, result.getError());
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            LogoutAsyncTask logAsync = new LogoutAsyncTask();
            logAsync.doJob(Constants.oneKeyNetAction, new HttpTaskCallBack() {

                public void requestReturned(BackResult result) {
                    if (result.getStatusCode() == 0) {
                        updateLoginDetail();
                        UserStateUtil.isWiFiBlocking = true;
                        Constants.toastlong_text(context, "下线成功");
                        Constants.setLogin(false);
                        Constants.isLogoutThisTime = true;
                        if (timerunnable != null) {
                            mHandler.removeCallbacks(timerunnable);
                        }
                        progressDialog.dismiss();
                    } else {
                        Constants.toastlong_text(context, result.getError());
                        progressDialog.dismiss();
                    }
                }
            });
        }

    }

    /**
     * Builds a record that carries only the current user id and a logout time formatted from now,
     * and passes it to the detail database manager's update. Every successful logout calls this
     * before the login flags are cleared.
     */
    private void updateLoginDetail() {
        OneKeyLoginDetail loginDetail = new OneKeyLoginDetail();
        loginDetail.setUserId(Constants.loginThisTime);
        loginDetail.setLogoutTime(CalendarUtil.getFullTime(System.currentTimeMillis()));
        Constants.getDetailDBManager().update(loginDetail);
    }

    /**
     * Entry point for the logged-in state. It resets the package-expired, free-wifi, public-limit
     * and re-login flags and pushes the view only if it is GONE, so a page already shown is not
     * pushed again. "SRUN_PORTAL" gets the used-time and used-flow view; every other type, SMP
     * included, gets the remaining-time and fee view. The ticker's first tick comes one second
     * after the call.
     */
    public void show() {
        Constants.isPackageOutOfTime = false;
        Constants.isFreeWifi = false;
        Constants.isOutOfPublic = false;
        Constants.loginAgain = false;
        view.setBackTitle(context.getResources().getString(R.string.mainlogin));

        if (view.getVisibility() == View.GONE) {
            fatherContentView.setPushWindow(view);
        }
        hiddenPanel();
        layoutElements.detailpanel.setVisibility(View.VISIBLE);
        layoutElements.logout_LogoutBtn.setVisibility(View.VISIBLE);
        layoutElements.loginsuccesslayout.setVisibility(View.VISIBLE);
        String portalType = Constants.sysInfoSpre.getString("portal_type", "");
        if (portalType.equals("SRUN_PORTAL")) {
            srunPortalShow();
        } else {
            eportalShow();
        }
        mHandler.postDelayed(timerunnable, 1000);
    }

    /**
     * Package-expired state: sets isPackageOutOfTime, stops the ticker and shows only the failure
     * panel, with the current user and the expiry text. It also stores that user as successuserid
     * in the sysInfo preferences.
     */
    public void showFailure() {
        Constants.isPackageOutOfTime = true;
        Constants.isFreeWifi = false;
        Constants.isOutOfPublic = false;
        Constants.loginAgain = false;
        if (timerunnable != null) {
            mHandler.removeCallbacks(timerunnable);
        }

        view.setBackTitle(context.getResources().getString(R.string.mainlogin));

        if (view.getVisibility() == View.GONE) {
            fatherContentView.setPushWindow(view);
        }

        layoutElements.loginfailuretip1.setText("当前用户:" + Constants.loginThisTime);
        Constants.sysInfoEditor.putString("successuserid", Constants.loginThisTime);
        Constants.sysInfoEditor.commit();
        layoutElements.loginfailuretip2.setText(context.getResources().getString(R.string.packageouttime));
        // Runs after the texts are set and before the failure panel is revealed, so that panel
        // ends up the only one visible.
        hiddenPanel();
        layoutElements.loginfailure.setVisibility(View.VISIBLE);
    }

    /**
     * Free-service state. It starts GoWangeTingLogoutActionAsyncTask without a callback, removes
     * session cookies and then all cookies from the WebView CookieManager, and sets isFreeWifi. It
     * sets isWiFiBlocking to false, the opposite of what a successful logout stores.
     */
    public void showFreeLayout() {

        new GoWangeTingLogoutActionAsyncTask().doJob(Constants.oneKeyNetAction);

        CookieManager cm = CookieManager.getInstance();
        cm.removeSessionCookie();
        cm.removeAllCookie();

        Constants.isPackageOutOfTime = false;
        Constants.isFreeWifi = true;
        UserStateUtil.isWiFiBlocking = false;
        Constants.isOutOfPublic = false;
        Constants.loginAgain = false;
        if (timerunnable != null) {
            mHandler.removeCallbacks(timerunnable);
        }
        view.setBackTitle(context.getResources().getString(R.string.mainlogin));

        if (view.getVisibility() == View.GONE) {
            fatherContentView.setPushWindow(view);
        }

        String user = Constants.loginThisTime;
        Constants.sysInfoEditor.putString("successuserid", user);
        Constants.sysInfoEditor.commit();
        // The login page's candidate list is updated only for a non-empty user and only while
        // isFirstCheckCandidateLogout is set. An empty user skips this update but is still saved
        // and shown in the tip.
        if (StringUtil.isNotEmpty(user) && Constants.isFirstCheckCandidateLogout) {
            onekeyView.getLoginPage().updateCandidate(user);
        }
        layoutElements.txt_freenettip.setText(context.getResources().getString(R.string.freenettip) + ":" + user);
        hiddenPanel();
        // These two lines must come after hiddenPanel, because hiddenPanel makes the user-id row
        // visible again.
        layoutElements.useridtip.setVisibility(View.GONE);
        layoutElements.userid.setVisibility(View.GONE);
        layoutElements.freenettippanel.setVisibility(View.VISIBLE);
        layoutElements.loginsuccesslayout.setVisibility(View.VISIBLE);

    }

    /**
     * Resets to a neutral state: hides the failure, detail, free-service and success panels and
     * the logout button, but makes the user-id label and value visible. Each caller then turns on
     * only the panels it needs.
     */
    public void hiddenPanel() {
        layoutElements.loginfailure.setVisibility(View.GONE);
        layoutElements.detailpanel.setVisibility(View.GONE);
        layoutElements.freenettippanel.setVisibility(View.GONE);
        layoutElements.loginsuccesslayout.setVisibility(View.GONE);
        layoutElements.logout_LogoutBtn.setVisibility(View.GONE);
        layoutElements.useridtip.setVisibility(View.VISIBLE);
        layoutElements.userid.setVisibility(View.VISIBLE);
    }

    /**
     * SRUN view: hides the remaining-time and fee rows, and shows used time and used flow only
     * when they are stored. "未获取" is the default passed to getString, so a missing key hides its
     * row, while a stored value such as "2h" is copied to the text and the row is shown.
     */
    private void srunPortalShow() {
        layoutElements.timepanel.setVisibility(View.GONE);
        layoutElements.feepanel.setVisibility(View.GONE);

        if (!"未获取".equals(Constants.sysInfoSpre.getString("use_time", "未获取"))) {
            layoutElements.usetime.setText(Constants.sysInfoSpre.getString("use_time", "未获取"));
            layoutElements.usetimepanel.setVisibility(View.VISIBLE);
        } else {
            layoutElements.usetimepanel.setVisibility(View.GONE);
        }

        if (!"未获取".equals(Constants.sysInfoSpre.getString("use_flow", "未获取"))) {
            layoutElements.useflow.setText(Constants.sysInfoSpre.getString("use_flow", "未获取"));
            layoutElements.useflowpanel.setVisibility(View.VISIBLE);
        } else {
            layoutElements.useflowpanel.setVisibility(View.GONE);
        }

        // loginTime defaults to 0 when it was never stored, and that 0 is what
        // CalendarUtil.getTime receives.
        layoutElements.logintime.setText(CalendarUtil.getTime(Constants.sysInfoSpre.getLong("loginTime", 0)));
        layoutElements.userid.setText(Constants.loginThisTime);
    }

    /**
     * Counterpart of srunPortalShow for every non-SRUN portal. It hides the used-time and
     * used-flow rows and shows time_left and fee_left under the same default-marker rule.
     */
    private void eportalShow() {
        layoutElements.usetimepanel.setVisibility(View.GONE);
        layoutElements.useflowpanel.setVisibility(View.GONE);

        if (!"未获取".equals(Constants.sysInfoSpre.getString("time_left", "未获取"))) {
            layoutElements.time.setText(Constants.sysInfoSpre.getString("time_left", "未获取"));
            layoutElements.timepanel.setVisibility(View.VISIBLE);
        } else {
            layoutElements.timepanel.setVisibility(View.GONE);
        }

        if (!"未获取".equals(Constants.sysInfoSpre.getString("fee_left", "未获取"))) {
            layoutElements.fee.setText(Constants.sysInfoSpre.getString("fee_left", "未获取"));
            layoutElements.feepanel.setVisibility(View.VISIBLE);
        } else {
            layoutElements.feepanel.setVisibility(View.GONE);
        }

        layoutElements.logintime.setText(CalendarUtil.getTime(Constants.sysInfoSpre.getLong("loginTime", 0)));
        layoutElements.userid.setText(Constants.loginThisTime);
    }

    /**
     * Writes Constants.accountFee to the fee text and to fee_left only when the user is logged in,
     * isloginNow is set and isCharge is pending. isCharge is then cleared, so a second call does
     * nothing until something sets it again.
     */
    public void refreshAccountFee() {

        if (Constants.isLoginSuccess() && Constants.isloginNow && Constants.isCharge) {
            layoutElements.fee.setText(String.valueOf(Constants.accountFee));
            Constants.sysInfoEditor.putString("fee_left", String.valueOf(Constants.accountFee));
            Constants.sysInfoEditor.commit();
            Constants.isCharge = false;
        }
    }

    /**
     * Takes the hosting activity from the context of the current fragment's view, assigning it
     * only when that context is an Activity. It then starts DaiChargeWebViewActivity with an
     * explicit Intent.
     */
    protected void openDaifu() {
        Activity activity = null;
        if (MainActivity.getCurrentFragmentContent().getFragment().getView().getContext() instanceof Activity) {
            activity = (Activity) MainActivity.getCurrentFragmentContent().getFragment().getView().getContext();
        }
        Intent intent = new Intent();
        intent.setClass(activity, DaiChargeWebViewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Returns the inflated PushView that show(), showFailure() and showFreeLayout() hand to
     * setPushWindow.
     */
    public PushView getView() {
        return view;
    }

    /**
     * Empty hook, called only from Logout's success paths, after the back-button click and before
     * the ticker stops. Subclasses can override it.
     */
    public void onLogoutSuccess() {
    }

    // Field names match the view ids bound by LayoutUtils.getAllElementsFromLayout
    private class LayoutElements {

        /**
         * Visible only from show() until the next hiddenPanel(). A click opens the confirm dialog
         * rather than logging out directly.
         */
        public Button logout_LogoutBtn;
        public TextView txt_freenettip;
        /**
         * Shown by show() and showFreeLayout(), and hidden by hiddenPanel().
         */
        public LinearLayout loginsuccesslayout;
        //显示已用时长流量费用的父布局
        public LinearLayout detailpanel;
        public LinearLayout loginfailure;
        public TextView loginfailuretip1;
        public TextView loginfailuretip2;
        //免费DOU服务面板
        public LinearLayout freenettippanel;
        /**
         * Fee row, shown only by eportalShow when fee_left is stored. refreshAccountFee also
         * rewrites fee.
         */
        public LinearLayout feepanel;
        public TextView fee;
        public TextView feetip;
        /**
         * Remaining-time row, used only for non-SRUN portals.
         */
        public LinearLayout timepanel;
        public TextView time;
        public TextView timetip;
        /**
         * Used-flow row, used only for the SRUN portal.
         */
        public LinearLayout useflowpanel;
        //已用流量
        public TextView useflow;
        //已用流量标签
        public TextView useflowtip;
        /**
         * Used-time row, used only for the SRUN portal.
         */
        public LinearLayout usetimepanel;
        //已用时长
        public TextView usetime;
        //已用时长标签
        public TextView usetimetip;
        //在线时长
        public TextView onlinetime;
        //在线时长标签
        public TextView onlinetimetip;
        //登录时间
        public TextView logintime;
        //登录时间标签
        public TextView logintimetip;
        public LinearLayout logintimepanel;
        //用户名
        public TextView userid;
        public TextView useridtip;
        public LinearLayout useridpanel;
        public LinearLayout wingold;

        /**
         * Both package buttons store BUGPACKAGE, and both recharge buttons below store PAYFEE.
         */
        public Button modifypackageBtn;
        public Button modifypackageBtn2;
        public Button chargezhifubaoBtn;
        public Button chargezhifubaoBtn2;
        public Button findotherzhifuBtn;
        public Button loginAgainBtn;

        /**
         * Stores ORDERQUERY before calling openBaifubao.
         */
        public Button showchargeinfoBtn;
    }
}
