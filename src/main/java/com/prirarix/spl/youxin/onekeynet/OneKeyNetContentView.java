/*
 * Builds the one-key-net tab as one LinearLayout that holds nine PushView pages: welcome,
 * saved-password login, login, logout, wangting, register, recommend-friend, recommend-success and
 * recommend-list. It switches between them by calling hiddenAllPanel and then one page's show().
 * Each time the tab is shown on a visit that MainActivity.checkIfFirstComeToAc accepts, doAc runs
 * an ACInterceptAsyncTask. Its result sets the network-success flag and drives push binding, a
 * delayed update check, school-list sync and a crash-report prompt, and ifIsWiFiBlocking then
 * picks the visible page again from shared flags. doOnkey and goToLogin handle the user's login
 * request, and mHandler turns message codes from async work into dialog, page and toast changes.
 * Most of the state is static and lives in Constants, UserStateUtil, MainActivity and this class's
 * static progressDialog and ac.
 */
package com.prirarix.spl.youxin.onekeynet;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.crash.CrashHandler;
import com.prirarix.spl.youxin.custom.AbstractContentView;
import com.prirarix.spl.youxin.custom.PushView;
import com.prirarix.spl.youxin.custom.SettingDialog;
import com.prirarix.spl.youxin.domain.School;
import com.prirarix.spl.youxin.domain.SelfServiceConfig;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.onekeynet.async.ACInterceptAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.onekeynet.async.LoginAndOpenWifiAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.LogoutAsyncTask;
import com.prirarix.spl.youxin.push.Utils;
import com.prirarix.spl.youxin.selfservice.async.SelfChooseSchoolAsyncTask;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.SchoolPool;
import com.prirarix.spl.youxin.util.ScreenConstant;
import com.prirarix.spl.youxin.util.StringUtil;
import com.prirarix.spl.youxin.util.UserStateUtil;
import com.prirarix.spl.youxin.version.DownloadSender;
import com.prirarix.spl.youxin.version.UpdateManager;
import com.prirarix.spl.youxin.wifi.WifiAdmin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyNetContentView extends AbstractContentView {
	// 自助服务登陆后跳转地址
	public static final int REDIRECT_URL = 2013;
	/**
	 * Message codes for mHandler. DOGOTOLOGIN, DOFREETOWANGTING, PLEASEOPENWIFI, WIFINOTHERE and
	 * WIFICONNECTFAIL each have a case in its switch; REDIRECT_URL above has one as well.
	 */
	public static final int DOONEKEYAFTERCHOOSESCHOOL = 2011;
	public static final int GOTOLOGOUTBEFORSWITCH = 2012;
	public static final int DOGOTOLOGIN = 2014;
	public static final int DOFREETOWANGTING = 2017;
	public static final int PLEASEOPENWIFI = 2018;
	public static final int WIFINOTHERE = 2019;
	public static final int WIFICONNECTFAIL = 2020;
	/**
	 * Static, so it is shared by every instance; doAc replaces it on each run, while goToLogin
	 * uses its own local task instead.
	 */
	public static ACInterceptAsyncTask ac;
	private static LogUtil log = LogUtil.getLogger(OneKeyNetContentView.class);;
	/**
	 * Static and shared. loadView creates and shows it, startView and the mHandler cases dismiss
	 * it, and autologinOrRememberPsd shows it again with a logging-in label.
	 */
	public static AlertDialog progressDialog;
	public OneKeyNetLogin LoginPage;
	public PushView newWelcomePageView;
	private PushView LoginPageView;
	private PushView LogoutPageView;
	private PushView loginSavePassPageView;
	private PushView wangtingPageView;
	public OneKeyNetLogout LogoutPage;
	private LinearLayout onekeymainlayout;
	public OnekeyNetWangting wangtingPage;
	private PushView registerPageView;
	public OnekeyNetRegister registerPage;
	public OnekeyLoginSavePass loginSavePassPage;
	private PushView recommendFriendPageView;
	public OnekeyRecommenFriend recommendFriendPage;
	private PushView recommendSuccessPageView;
	public OnekeyRcmdSuccessPage recommendSuccessPage;
	private PushView recommendListPageView;
	public OnekeyRcmdList recommendListPage;
	public OneKeyNewWelcome newWelcomePage;

	public AlertDialog getProgressDialog() {
		return progressDialog;
	}

	public static boolean doneOnekey = false;

	/**
	 * The order matters: loadView must run first because it creates onekeymainlayout and
	 * progressDialog, and every page must exist before addView. startView then closes the dialog
	 * that loadView opened.
	 */
	public OneKeyNetContentView(Context c, LayoutInflater inflater) {
		context = c;
		loadView();
		loadLoginSavePassPage();
		loadLoginPage();
		loadNewRegisterPage();
		loadNewWelcomePage();
		loadLogoutPage();
		loadWangTingPage();
		loadRecommendFriendPage();
		loadRecommendSuccessPage();
		loadRecommendListPage();

		
		// The order in which the views are added is their child order in the layout; only one is
		// meant to be visible at a time.
		onekeymainlayout.addView(newWelcomePageView);
		onekeymainlayout.addView(loginSavePassPageView);
		onekeymainlayout.addView(LoginPageView);
		onekeymainlayout.addView(LogoutPageView);
		onekeymainlayout.addView(wangtingPageView);
		onekeymainlayout.addView(registerPageView);
		onekeymainlayout.addView(recommendFriendPageView);
		onekeymainlayout.addView(recommendSuccessPageView);
		onekeymainlayout.addView(recommendListPageView);

		startView();
		showPageView();
		wifiConnectionListener();

	}

	/**
	 * Closes the loading dialog opened in loadView once all pages are built, then installs the
	 * click listener that hides the keyboard.
	 */
	@SuppressWarnings("deprecation")
	private void startView() {

		progressDialog.dismiss();
		dealOnekeyBtnListener();
		if (!MainActivity.checkIfFirstComeToAc()) {
		}
	}

	private void loadNewWelcomePage() {
		newWelcomePage = new OneKeyNewWelcome(context, this);
		newWelcomePageView = newWelcomePage.getView();
		newWelcomePageView.setHasAnimation(false);
	}

	private void loadRecommendFriendPage() {
		recommendFriendPage = new OnekeyRecommenFriend(context, this);
		recommendFriendPageView = recommendFriendPage.getView();
		recommendFriendPageView.setHasAnimation(false);

		// When this page is removed, the flow moves on to the recommend-success page and restores
		// the title bar.
		recommendFriendPageView
				.setOnRemoveListener(new PushView.OnRemoveListener() {
					@Override
					public void onRemove(PushView view) {
						hiddenAllPanel();
						recommendSuccessPage.show();
						MainActivity.setBtnInVisibleTitleVisible();
						Constants.hideKeyBoard(context, view);
					}
				});
	}

	private void loadRecommendSuccessPage() {
		recommendSuccessPage = new OnekeyRcmdSuccessPage(context, this);
		recommendSuccessPageView = recommendSuccessPage.getView();
		recommendSuccessPageView.setHasAnimation(false);

		recommendSuccessPageView
				.setOnRemoveListener(new PushView.OnRemoveListener() {
					@Override
					public void onRemove(PushView view) {
						hiddenAllPanel();
						MainActivity.setBtnInVisibleTitleVisible();
						Constants.hideKeyBoard(context, view);

						// Free-wifi users get the free layout of the logout page instead of its
						// normal view.
						if (Constants.isFreeWifi) {
							LogoutPage.showFreeLayout();
						} else {
							LogoutPage.show();
						}
					}
				});
	}

	private void loadRecommendListPage() {
		recommendListPage = new OnekeyRcmdList(context, this);
		recommendListPageView = recommendListPage.getView();
		recommendListPageView.setHasAnimation(false);

		recommendListPageView
				.setOnRemoveListener(new PushView.OnRemoveListener() {
					@Override
					public void onRemove(PushView view) {
						hiddenAllPanel();
						recommendSuccessPage.show();
						MainActivity.setBtnInVisibleTitleVisible();
						Constants.hideKeyBoard(context, view);
					}
				});
	}

	private void loadNewRegisterPage() {
		registerPage = new OnekeyNetRegister(context, this);
		registerPageView = registerPage.getView();
		registerPageView.setHasAnimation(false);

	}

	private void loadWangTingPage() {
		wangtingPage = new OnekeyNetWangting(context, this);
		wangtingPageView = wangtingPage.getView();
		wangtingPageView.setHasAnimation(false);
		wangtingPageView.setOnRemoveListener(new PushView.OnRemoveListener() {
			@Override
			public void onRemove(PushView view) {
				hiddenAllPanel();
				MainActivity.setBtnInVisibleTitleVisible();
				Constants.hideKeyBoard(context, view);

				// An expired package takes priority over free wifi. For example, if both flags are
				// true, the failure view is shown.
				if (Constants.isPackageOutOfTime) {
					LogoutPage.showFailure();
				} else if (Constants.isFreeWifi) {
					LogoutPage.showFreeLayout();
				} else {
					LogoutPage.show();
				}

			}
		});
	}

	private void loadLoginSavePassPage() {
		loginSavePassPage = new OnekeyLoginSavePass(context, this);
		loginSavePassPageView = loginSavePassPage.getView();
		loginSavePassPageView.setHasAnimation(false);
		// Leaving the saved-password page goes back to the welcome page, not to the login page.
		loginSavePassPageView.setOnRemoveListener(new PushView.OnRemoveListener() {
					@Override
					public void onRemove(PushView view) {
						hiddenAllPanel();
						getNewWelcomePage().show();
						Constants.hideKeyBoard(context, view);
					}
				});
	}

	private void loadLogoutPage() {
		// The anonymous subclass makes onLogoutSuccess do nothing in this tab.
		LogoutPage = new OneKeyNetLogout(context, this) {
			@Override
			public void onLogoutSuccess() {
			}
		};
		LogoutPageView = LogoutPage.getView();
		LogoutPageView.setHasAnimation(false);

		// Removing the logout page leads to the saved-password page.
		LogoutPageView.setOnRemoveListener(new PushView.OnRemoveListener() {
			@Override
			public void onRemove(PushView view) {
				hiddenAllPanel();
				loginSavePassPage.show();
				MainActivity.setBtnInVisibleTitleVisible();
			}
		});
	}

	private void loadLoginPage() {

		// After the base success handling, this saves the current SSID under "loginWifi" and marks
		// the network as up. It then switches to the logout page and binds push (starting push
		// work if not yet bound, otherwise adding a tag) when "isNewsNotify" is true, which is the
		// default.
		LoginPage = new OneKeyNetLogin(context, this) {
			@Override
			public void onSuccessLogin() {
				super.onSuccessLogin();
				Constants.sysInfoEditor.putString("loginWifi",
						Constants.wifiAdmin.getSSID());
				Constants.sysInfoEditor.commit();
				Constants.setNetSuccess(true);
				// 如果登录成功，那么就相当于模拟按了一下返回键
				MainActivity.backbtn.performClick();
				// Runs after the simulated back press so that only the logout page ends up
				// visible.
				OneKeyNetContentView.this.hiddenAllPanel();
				LogoutPage.show();

				if (Constants.sysInfoSpre.getBoolean("isNewsNotify", true)) {
					if (!Utils.hasBind(OneKeyNetContentView.this.context.getApplicationContext())) {
						PushManager.startWork(
								OneKeyNetContentView.this.context.getApplicationContext(),
								0,
								Utils.getMetaValue(OneKeyNetContentView.this.context, "api_key"));
					} else {
						Utils.addTag(OneKeyNetContentView.this.context);
					}
				}
			}
		};
		LoginPageView = LoginPage.getView();
		LoginPageView.setHasAnimation(false);
	}

	private void loadView() {
		mainlayout = View.inflate(context, R.layout.activity_onekeynet,
				null);
		onekeymainlayout = (LinearLayout) mainlayout.findViewById(R.id.onekeymainlayout);
		// show() is called before setContentView because an AlertDialog installs its own layout
		// when first shown, which would replace a layout set earlier.
		progressDialog = new AlertDialog.Builder(context).create();
		progressDialog.show();
		progressDialog.setContentView(R.layout.loading_process_dialog);
		TextView tv = (TextView) progressDialog.findViewById(R.id.progress_type);
		tv.setText("请稍候");

		// setCancelable(false) below blocks the back key, so a long press on the dialog body is
		// the way to close it. Returning false leaves the event unconsumed.
		progressDialog.findViewById(R.id.progressLayout).setOnLongClickListener( new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				progressDialog.dismiss();
				return false;
			}
		});

		progressDialog.setCancelable(false);
		// A new action object is created on every construction. The intercept tasks and the
		// REDIRECT_URL handler case read and update this shared instance.
		Constants.oneKeyNetAction = new OneKeyNetAction();
		// sendDialog must exist before doAc can call openCrashSendDialog.
		initCrashDialog();

	}

	@Override
	public void onHide() {
		super.onHide();
		if (!MainActivity.checkIfFirstComeToAc()) {
		}
	}

	/**
	 * Every visit is logged. Only when checkIfFirstComeToAc returns true does it refresh the fee,
	 * start the intercept and re-pick the page.
	 */
	@Override
	public void onShow() {
		log.addLog("ONEKEY_LOGIN", "访问一键上网Tab");
		super.onShow();

		MainActivity.setNewWelcomLoginTopAndBottomHidden();
		if (MainActivity.checkIfFirstComeToAc()) {
			refreshAccountFee();// 刷新套餐剩余信息。
			doAc();
			// This runs before the intercept returns, so here it acts on the flags left from
			// earlier checks.
			ifIsWiFiBlocking();
			
		}
	}

	/**
	 * Refreshes the fee only for a user who has logged in, is logged in now, and has a charged
	 * account.
	 */
	private void refreshAccountFee() {
		if (Constants.isLoginSuccess() && Constants.isloginNow) {
			if (getLogoutPage() != null && Constants.isCharge ) {
				getLogoutPage().refreshAccountFee();
			}

		}
	}

	/**
	 * 显示上网界面.
	 */
	public void showPageView() {
		// The tab starts on the welcome page, with every other page hidden.
		hiddenAllPanel();
		newWelcomePage.show();

	}

	/**
	 * The isShowing guard keeps repeated intercept successes from stacking the prompt.
	 */
	protected void openCrashSendDialog() {
		if (!sendDialog.isShowing()) {
			sendDialog.show();
		}
	}

	SettingDialog sendDialog;
	long start;
	long end;

	/**
	 * 初始化对话框.
	 */
	private void initCrashDialog() {
		sendDialog = new SettingDialog(context);
		sendDialog.setTitle("提示");
		sendDialog.setMessage("    小锐发现上次操作存在异常,为了解决您的问题,小锐需要上传异常记录进行分析。");
		sendDialog.setIcon(R.drawable.ic_menu_infodetails);
		TextView tv = new TextView(context);
		tv.setText("   小锐发现上次操作存在异常,为了解决您的问题,小锐需要上传异常记录进行分析。");
		tv.setPadding(10, 10, 10, 10);
		tv.setTextSize(ScreenConstant.getTipTextSize());
		// Upload sends earlier crash reports through CrashHandler.
		sendDialog.setPositiveButton("上传",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						log.debug("主界面ac拦截成功，如果检测到app中有崩溃信息，则发送到服务器");
						CrashHandler.getInstance().sendPreviousReportsToServer();
						sendDialog.dismiss();
					}
				});
		sendDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Declining sets a static flag that doAc checks, so the prompt is not
						// offered again while this process lives.
						CrashHandler.issendCrash = true;
						sendDialog.dismiss();
					}
				});
	}

	/**
	 * 隐藏所有页面.
	 */
	public void hiddenAllPanel() {
		// Each view is null-checked so the method can be called before every page exists. The
		// keyboard is hidden for each page so that a focused field on a hidden page does not keep
		// it open.
		if (newWelcomePageView != null) {
			newWelcomePageView.setVisibility(View.GONE);
			Constants.hideKeyBoard(context, newWelcomePageView);
		}
		if (loginSavePassPageView != null) {
			loginSavePassPageView.setVisibility(View.GONE);
			Constants.hideKeyBoard(context, loginSavePassPageView);
		}
		if (wangtingPageView != null) {
			wangtingPageView.setVisibility(View.GONE);
			Constants.hideKeyBoard(context, wangtingPageView);
		}
		if (LoginPageView != null) {
			LoginPageView.setVisibility(View.GONE);
			Constants.hideKeyBoard(context, LoginPageView);
		}
		if (LogoutPageView != null) {
			LogoutPageView.setVisibility(View.GONE);
			Constants.hideKeyBoard(context, LogoutPageView);
		}
		if (registerPageView != null) {
			registerPageView.setVisibility(View.GONE);
			Constants.hideKeyBoard(context, registerPageView);
		}
		if (recommendFriendPageView != null) {
			recommendFriendPageView.setVisibility(View.GONE);
			Constants.hideKeyBoard(context, recommendFriendPageView);
		}
		if (recommendSuccessPageView != null) {
			recommendSuccessPageView.setVisibility(View.GONE);
			Constants.hideKeyBoard(context, recommendSuccessPageView);
		}
		if (recommendListPageView != null) {
			recommendListPageView.setVisibility(View.GONE);
			Constants.hideKeyBoard(context, recommendListPageView);
		}
		
	}

	/**
	 * Reacts to wifi changes through the shared WifiAdmin. Both callbacks do nothing while
	 * MainActivity.isfirstcome is true.
	 */
	private void wifiConnectionListener() {
		Constants.wifiAdmin
				.setOnWifiConnectionListener(new WifiAdmin.OnWifiConnectionListener() {
					@Override
					public void onWifiDisconnected() {
						if (MainActivity.isfirstcome) {
							return;
						}

						// Any disconnect marks wifi as blocking and the user as not logged in, so
						// ifIsWiFiBlocking and doOnkey later send the user to a login page.
						UserStateUtil.isWiFiBlocking = true;// 默认是断开连接的.
						Constants.isloginNow = false;

						SelfServiceConfig ssc = Constants
								.getSelfServiceConfigDBManager().getConfig();
						String ssid = Constants.wifiAdmin.getSSID();// 当前wifi的
																	// ssid.
						if (!Constants.wifiAdmin.checkEnabled()) { // wifi一旦断开就执行.
							wifiDisConnectShow();
							// 远程时间到期，默认重置，当wifi变化的时候.
							Constants.isPackageOutOfTime = false;
							Constants.isFreeWifi = false;
							Constants.isOutOfPublic = false;
						}
						if (ssc.getSchoolSsid().equals(ssid)) {
						}

					}

					@Override
					public void onWifiConnected() {
						if (MainActivity.isfirstcome) {
							return;
						}
						UserStateUtil.connectStatus
								.set(UserStateUtil.CONNECTION_STATUS_SUCCESS);
					}
				});
	}

	@SuppressLint("ResourceAsColor")
	protected void dealOnekeyBtnListener() {
		// Tapping empty space in the container hides the soft keyboard.
		onekeymainlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                Constants.hideKeyBoard(context,view);
			}
		});
	}

	/**
	 * On the school SSID, loginAgain sends the user to login and an expired package shows the
	 * failure view. Otherwise free wifi (when not blocking) shows the free layout, and an active
	 * login shows the logout page. Every other case, including wifi being off or disconnected,
	 * goes to autologinOrRememberPsd.
	 */
	public void doOnkey() {
		log.addLog("ONEKEY_LOGIN", "点击一键上网");
		if (Constants.wifiAdmin.checkEnabled()
				&& Constants.wifiAdmin.isWifiConnect()) {
			String ssid = Constants.wifiAdmin.getSSID();
			SelfServiceConfig ssc = Constants.getSelfServiceConfigDBManager().getConfig();
			String schoolWifi = ssc.getSchoolSsid();
			// loginAgain and package expiry are checked only when the current SSID equals the
			// configured school SSID.
			if (schoolWifi.equals(ssid)) {
				if (Constants.loginAgain) {
					autologinOrRememberPsd();
					return;
				}
				if (Constants.isPackageOutOfTime) {
					hiddenAllPanel();
					LogoutPage.showFailure();
					return;
				}
			}

			if ((Constants.isFreeWifi && !UserStateUtil.isWiFiBlocking)) {
				hiddenAllPanel();
				LogoutPage.showFreeLayout();
			} else if (Constants.isLoginSuccess() && Constants.isloginNow) {
				log.addLog("ONEKEY_LOGIN", "访问一键上网登录成功页面");
				hiddenAllPanel();
				LogoutPage.show();
			} else {
				autologinOrRememberPsd();
			}

		} else {
			autologinOrRememberPsd();
		}
	}

	/**
	 * 检测是自动登录还是记住密码.
	 */
	private void autologinOrRememberPsd() {
		// With "isAutoLogin" on and both stored credentials non-empty, it shows the progress
		// dialog and logs in directly. With auto-login on but a credential missing, it shows the
		// login page without defaults; with auto-login off, it shows the login page and fills in
		// defaults.
		String user = Constants.loginThisTime;
		String pass = Constants.passThisTime;
		if (Constants.sysInfoSpre.getBoolean("isAutoLogin", false)) {
			if (StringUtil.isNotEmpty(user) && StringUtil.isNotEmpty(pass)) {

				log.addLog("ONEKEY_LOGIN", "一键上网自动登录");
				OneKeyNetLogin.isAuto = true;
				TextView progress_type = (TextView) progressDialog.findViewById(R.id.progress_type);
				progress_type.setText(context.getResources().getString(R.string.logining));
				progressDialog.show();
				goToLogin();

			} else {
				LoginPage.show();// 点击一键上网.
			}

		} else {
			LoginPage.show();// 点击一键上网.
			LoginPage.setDefaultInfo();
		}

	}

	private void goToLogin() {
		// A "gps" network type stops the login with a mobile-data toast and closes the progress
		// dialog that the caller opened.
		String type = Constants.checkNetWorkType();
		if ("gps".equals(type)) {
			Constants.toast_text(context, context.getResources().getString(R.string.nowdatais2g3g));
			progressDialog.dismiss();
			return;
		}
		if (Constants.wifiAdmin.checkEnabled()) {
			Constants.wifiAdmin.openWifi();
		}
		// Only a connected wifi runs the intercept. A status of 5 means free wifi (as marked
		// below), 0 starts LoginAndOpenWifiAsyncTask, and any other status closes the dialog with
		// a toast.
		if (Constants.wifiAdmin.isWifiConnect()) {

			ACInterceptAsyncTask ac = new ACInterceptAsyncTask();
			ac.doJob(Constants.oneKeyNetAction, new HttpTaskCallBack() {
						@Override
						public void requestReturned(BackResult result) {
							if (result.getStatusCode() == 5) {// 免费wifi
								// The free-wifi page switch goes through mHandler, so the page
								// change runs on the handler's thread.
								mHandler.sendEmptyMessage(DOFREETOWANGTING);

							} else if (result.getStatusCode() == 0) {
								LoginAndOpenWifiAsyncTask loginAndOpen = new LoginAndOpenWifiAsyncTask(
										context, getLoginPage().getOnekeyView());
								loginAndOpen.execute();
							} else {
								progressDialog.dismiss();
								// The server's error text is shown only while on wifi; on any
								// other network type a generic "check network" message is shown.
								String netType = Constants.checkNetWorkType();
								if (!"wifi".equals(netType)) {
									Constants.toast_text(context, context.getResources().getString(R.string.checknetsetting));
								} else {
									Constants.toast_text(context, result.getError());
								}
							}
						}
					});
		} else {
			progressDialog.dismiss();
			Constants.toast_text(context, context.getResources().getString(R.string.checknetsetting));
		}
	}

	private void doAc() {
		// Everything except the final page re-pick depends on status 5. Any other status just
		// marks the network as not successful.
		ac = new ACInterceptAsyncTask();
		ac.doJob(Constants.oneKeyNetAction, new HttpTaskCallBack() {
					@Override
					public void requestReturned(BackResult result) {
						if (result.getStatusCode() == 5) {
							// The candidate username is pushed to the login page only when one is
							// stored and isFirstCheckCandidateMain allows it.
							if (StringUtil
									.isNotEmpty(Constants.loginThisTime)
									&& Constants.isFirstCheckCandidateMain) {
								getLoginPage().updateCandidate(
										Constants.loginThisTime);
							}

							// 更新app的基本信息。如果之前是可以绑定的，但是现在没有绑定，那么重新绑定。
							if (Constants.sysInfoSpre.getBoolean(
									"isNewsNotify", true)) {
								if (!Utils.hasBind(context
										.getApplicationContext())) {
									PushManager.startWork(context
											.getApplicationContext(),
											0,
											Utils.getMetaValue(context,
													"api_key"));
								} else {
									Utils.addTag(context);
								}
							}
							if (Constants.wifiAdmin.isWifiConnect()) {
								Constants.setNetSuccess(true);
							} else {
								Constants.setNetSuccess(false);
							}
							// checkUpdateMain is set before posting, so repeated intercept
							// successes schedule only one update check per process.
							if (Constants.wifiAdmin.isWifiConnect()
									&& !Constants.checkUpdateMain) {
								Constants.checkUpdateMain = true;
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										// Marks this check as automatic; onCancelTask reads the
										// flag to suppress error toasts that are meant only for
										// manual checks.
										Constants.isAutoCheckUpdate = true;
										// An existing manager is reused. Otherwise a new one is
										// built whose cancel handler logs out on a mandatory
										// update and then clears Constants.updateManager, so the
										// next check builds a fresh one.
										if (Constants.updateManager == null) {
											// 当第一次或者用户切换出去后，会掉这个地方。
											Constants.updateManager = new UpdateManager(
													context) {
												@Override
												protected void onCancelTask() {
													if (Constants.isMustUpdate()) {
														LogoutAsyncTask logoutUpdate = new LogoutAsyncTask();
														logoutUpdate.doJob(
																Constants.oneKeyNetAction,
																new HttpTaskCallBack() {

																	@Override
																	public void requestReturned(
																			BackResult result) {
																		// A mandatory update that is cancelled ends with a
																		// logout and, on status 0, killing the process, so
																		// the old version does not keep running.
																		if (result.getStatusCode() == 0) {
																			UserStateUtil.isWiFiBlocking = true;
																			Constants
																					.setLogin(false);
																			MainActivity
																					.cancelNotification();
																			android.os.Process
																					.killProcess(android.os.Process
																							.myPid());
																		} else {
																			if (!Constants.isAutoCheckUpdate) {// 手工更新的时候。
																				Constants
																						.toastlong_text(
																								OneKeyNetContentView.this.context,
																								result.getError());
																			}
																		}
																	}
																});
													}
													Constants
															.toastlong_text(
																	OneKeyNetContentView.this.context,
																	"取消更新");
													Constants.updateManager = null;
												}
											};
										}

										// A stale version.xml in external storage is deleted
										// before DownloadSender fetches the new one from
										// SERVICE_URL_INDEX.
										File versionFile = new File(
												Environment
														.getExternalStorageDirectory()
														.toString()
														+ "/version.xml");
										if (versionFile.exists()) {
											versionFile.delete();
										}
										new DownloadSender(context)
												.execute(Constants.SERVICE_URL_INDEX
														+ "/appnotify/version_youxin.xml");
									}
								}, 2000);
							}
							// Runs at most until one sync succeeds, because updateSchoolInfos sets
							// MainActivity.isSuccessUpdateSchoollist.
							if (!MainActivity.isSuccessUpdateSchoollist) {
								updateSchoolInfos();
							}

							// The prompt needs wifi, the "issendCrash" preference (default false),
							// no earlier decline, and at least one report file.
							if (Constants.wifiAdmin.isWifiConnect()
									&& Constants.sysInfoSpre.getBoolean(
											"issendCrash", false)
									&& !CrashHandler.issendCrash) {
								String[] reportFiles = CrashHandler.getCrashReportFiles(context);
								if (reportFiles != null && reportFiles.length > 0) {
									openCrashSendDialog();
								}
							}

						} else {
							Constants.setNetSuccess(false);
						}
						// The pages follow this check's answer too, not only the one before it.
						ifIsWiFiBlocking();

					}
				});

	}

	/**
	 * Syncs the school list 2000 ms after the call. Schools already present in SchoolPool are also
	 * updated in the database, and every parsed school is refreshed in the pool.
	 */
	private void updateSchoolInfos() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 获取/schoolUuid 更新更新学校信息
				new SelfChooseSchoolAsyncTask().doJob("0", "", "", new HttpTaskCallBack() {
					
					@Override
					public void requestReturned(BackResult result) {
						if (result.getStatusCode() == 0) {
							try {
								List<School> schools = new ArrayList<School>();
								Map<String, School> schoolMaps = new HashMap<String, School>();
								if (StringUtil.isNotEmpty(result.getResultInfo())) {
									// A response without "schoolUuid" returns early, before
									// isSuccessUpdateSchoollist is set, so a later intercept tries
									// again. An empty result instead skips parsing and still marks
									// the sync as done.
									if (!result.getResultInfo().contains("schoolUuid")) {
										return;
									}
									JSONObject jo = new JSONObject(result.getResultInfo());
									if (jo == null) {
										return;
									}
									// A missing "list" key makes getJSONArray throw JSONException,
									// which is caught below, so the success flag stays false.
									JSONArray jsonArray = jo.getJSONArray("list");
									if (jsonArray == null) {
										return;
									}

									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObject = jsonArray.getJSONObject(i);
										if (jsonObject != null) {
											School school = new School(jsonObject .toString());
											log.debug(jsonObject.toString());
											schools.add(school);
										}
									}
									
									schoolMaps = SchoolPool.schoolMaps;
									for (School school : schools) {
										// The database is updated only for schools the pool
										// already knows; SchoolPool.refresh below runs for every
										// parsed school, new ones included.
										if (schoolMaps .get(school.getSchoolUuid()) != null) {
											Constants.getSchoolDBManager().update(school.getSchoolUuid(),
													school.getSelfUrl(),school.getSchoolSsid(),
													school.getUpdateTime(),school.getHasSelf(),school.getSchoolWtUrl(),
													school.getSchoolWtCallBack(),school.getEportalUrl(), school .getDouServerUrl());
										}
										SchoolPool.refresh(school);
									}
								}
								log.debug("打开APP，首页AC拦截成功后，从云端同步学校信息");
								MainActivity.isSuccessUpdateSchoollist = true;
								
								//更新内存自助服务配置
								updateSelfServiceConfig();
								
							} catch (JSONException e) {
								log.debug("解析信息异常:" + e);
							}
						} else {
							log.debug("更新信息失败,失败原因："+ result.getError());
						}
					}
				});
			}
		}, 2000);
	}
	
	/**
	 * Copies the fresh school data into the stored self-service config when the pool holds its
	 * uuid; if the uuid is empty or unknown, nothing changes.
	 */
	private void updateSelfServiceConfig(){
		SelfServiceConfig ssc = Constants.getSelfServiceConfigDBManager().getConfig();
		if(StringUtil.isNotEmpty(ssc.getSchoolUuid())){
			School school = SchoolPool.schoolMaps.get(ssc.getSchoolUuid());
			if(school != null){
				ssc.setUrl(school.getSelfUrl());
				ssc.setSchoolUuid(school.getSchoolUuid());
				ssc.setSchoolSsid(school.getSchoolSsid());
				ssc.setSchoolWtUrl(school.getSchoolWtUrl());
				ssc.setSchoolWtCallBack(school.getSchoolWtCallBack());
				ssc.setHasSelf(school.getHasSelf());
				
				// Also replaces the global SMS_YOUXIN and SERVICE_URL_INDEX values, so later
				// update downloads use the school's server.
				Constants.SMS_YOUXIN = school.getEportalUrl();
				Constants.SERVICE_URL_INDEX = school.getDouServerUrl();
				
				Constants.getSelfServiceConfigDBManager().update(ssc);
			}
		}
	}

	/**
	 * Acts only while the one-key-net fragment is current and the welcome page is hidden. The
	 * order of checks is an expired package, then out-of-public, then wifi blocking.
	 */
	public void ifIsWiFiBlocking() {
		
		//当前内容不是一键上网.那么即使被屏蔽，也不管.
		if(!(MainActivity.getCurrentFragmentContent().getFragment() instanceof OneKeyNetFragment )){
			return;
		}
		//新用户欢迎页面显示时，停留该页面。
		if(getNewWelcomePage() == null || getNewWelcomePage().getView().getVisibility() == View.VISIBLE){
			return;
		}
		// For example, an expired package while the logout page is visible switches to the failure
		// view; if the login, register or saved-password page is visible, nothing changes.
		if (Constants.isPackageOutOfTime) {// 优先判断套餐是否过期。
			if (getLoginPage().getView().getVisibility() != View.VISIBLE
					&& getNewWelcomePage().getView().getVisibility() != View.VISIBLE
					&& getRegisterPage().getView().getVisibility() != View.VISIBLE
					&& getLoginSavePassPage().getView().getVisibility() != View.VISIBLE
				)
			{
				hiddenAllPanel();
				getLogoutPage().showFailure();
			}
		
		} else if (Constants.isOutOfPublic) {
			hiddenAllPanel();
			getLoginSavePassPage().show();
		} else if (UserStateUtil.isWiFiBlocking
				&& getLoginPage().getView().getVisibility() != View.VISIBLE
				&& getNewWelcomePage().getView().getVisibility() != View.VISIBLE
				&& getRegisterPage().getView().getVisibility() != View.VISIBLE
				&& getLoginSavePassPage().getView().getVisibility() != View.VISIBLE
				) {
			// The saved-password page needs auto-login on and a stored username; otherwise the
			// plain login page is shown.
			hiddenAllPanel();
			if (Constants.sysInfoSpre
					.getBoolean("isAutoLogin", false)
					&& StringUtil.isNotEmpty(Constants.loginThisTime)) {
				getLoginSavePassPage().show();
			} else {
				getLoginPage().show();
			}
		}
	}

	/**
	 * Unlike ifIsWiFiBlocking, this chooses the saved-password page on the auto-login preference
	 * alone, without checking for a stored username.
	 */
	private void wifiDisConnectShow() {
		hiddenAllPanel();
		if (Constants.sysInfoSpre.getBoolean("isAutoLogin", false)) {
			loginSavePassPage.show();
		} else {
			LoginPage.show();
		}
	}

	public PushView getLogoutPageView() {
		return LogoutPageView;
	}

	/**
	 * Only reassigns the field. onekeymainlayout still holds the view added in the constructor,
	 * and hiddenAllPanel will now hide the new view instead of it.
	 */
	public void setLogoutPageView(PushView logoutPageView) {
		LogoutPageView = logoutPageView;
	}

	public OneKeyNetLogin getLoginPage() {
		return LoginPage;
	}

	public void setLoginPage(OneKeyNetLogin loginPage) {
		LoginPage = loginPage;
	}

	public OneKeyNetLogout getLogoutPage() {
		return LogoutPage;
	}

	public void setLogoutPage(OneKeyNetLogout logoutPage) {
		LogoutPage = logoutPage;
	}

	public LinearLayout getOnekeymainlayout() {
		return onekeymainlayout;
	}

	public void setOnekeymainlayout(LinearLayout onekeymainlayout) {
		this.onekeymainlayout = onekeymainlayout;
	}

	/**
	 * The field initializer runs during construction, so this Handler is bound to the looper of
	 * the thread that builds the view.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OneKeyNetWebBrowser.REDIRECT_URL:
				// This message carries a URL under key "r". A non-empty URL marks the action as
				// intercepted before the login page tests it, and an empty one is still passed on.
				String url = msg.getData().getString("r");
				if (StringUtil.isNotEmpty(url)) {
					Constants.oneKeyNetAction.setIntercept(true);
					Constants.oneKeyNetAction.setInterceptUrl(url);
				}
				getLoginPage().testIsInteractSuccess(url);
				break;
			// Both REDIRECT_URL constants are case labels in the same switch, so as compile-time
			// constants they must hold different values.
			case OneKeyNetContentView.REDIRECT_URL:
				if (LoginPage != null) {
					getLoginPage().testIsInteractSuccess(OneKeyNetLogin.redirectUrl);
				}
				break;
			// Starts the login page's own login flow.
			case OneKeyNetContentView.DOGOTOLOGIN:
				getLoginPage().gotoLogin();
				break;
			// Free wifi closes the progress dialog and shows the free layout of the logout page
			// instead of logging in.
			case DOFREETOWANGTING:
				progressDialog.dismiss();
				hiddenAllPanel();
				LogoutPage.showFreeLayout();
				break;
			case PLEASEOPENWIFI:
				progressDialog.dismiss();
				Constants.toast_withcrytext(context, context.getResources().getString(R.string.pleaseopenwifi));
				break;

			// The toast appends the school SSID from the stored config, so the user sees which
			// network to join.
			case WIFINOTHERE:
				progressDialog.dismiss();
				SelfServiceConfig ssc = Constants.getSelfServiceConfigDBManager().getConfig();
				String youWifi = ssc.getSchoolSsid();
				Constants.toast_withsmiletext(context, context.getResources().getString(R.string.wifinothere) + ",有啊WiFi的名称:"+ youWifi);
				break;

			case WIFICONNECTFAIL:
				progressDialog.dismiss();
				Constants.toast_withcrytext(context, context.getResources().getString(R.string.youawificonnectfail));
				break;
			default:
				break;
			}
		}

	};

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public OnekeyLoginSavePass getLoginSavePassPage() {
		return loginSavePassPage;
	}

	public void setLoginSavePassPage(OnekeyLoginSavePass loginSavePassPage) {
		this.loginSavePassPage = loginSavePassPage;
	}

	public OnekeyNetWangting getWangtingPage() {
		return wangtingPage;
	}

	public void setWangtingPage(OnekeyNetWangting wangtingPage) {
		this.wangtingPage = wangtingPage;
	}

	public OnekeyNetRegister getRegisterPage() {
		return registerPage;
	}

	public void setRegisterPage(OnekeyNetRegister registerPage) {
		this.registerPage = registerPage;
	}

	public OnekeyRecommenFriend getRecommendFriendPage() {
		return recommendFriendPage;
	}

	public void setRecommendFriendPage(OnekeyRecommenFriend recommendFriendPage) {
		this.recommendFriendPage = recommendFriendPage;
	}

	public OnekeyRcmdSuccessPage getRecommendSuccessPage() {
		return recommendSuccessPage;
	}

	public void setRecommendSuccessPage(OnekeyRcmdSuccessPage recommendSuccessPage) {
		this.recommendSuccessPage = recommendSuccessPage;
	}

	public OnekeyRcmdList getRecommendListPage() {
		return recommendListPage;
	}

	public void setRecommendListPage(OnekeyRcmdList recommendListPage) {
		this.recommendListPage = recommendListPage;
	}

	public OneKeyNewWelcome getNewWelcomePage() {
		return newWelcomePage;
	}

	public void setNewWelcomePage(OneKeyNewWelcome newWelcomePage) {
		this.newWelcomePage = newWelcomePage;
	}

}
