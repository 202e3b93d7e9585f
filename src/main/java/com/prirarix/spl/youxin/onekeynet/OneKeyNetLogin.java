/*
 * Drives the one-key network login screen: it builds the login view, checks the phone number and
 * password, and runs the portal sign-in chain. A login click goes through dologinBtn, which probes
 * for a portal intercept. Login then picks a path from the stored portal_type: SRUN and SMP
 * portals have their own tasks, and any other type goes through redirect detection,
 * testIsInteractSuccess and startLoginProcess. Every success path ends in getNetInfo and then
 * checkNewOrOld, which calls AfterLogin to record the session and schedule uploads, update checks
 * and school refreshes on the main-thread mHandler. State is shared through static Constants
 * fields and the sysInfo preferences, so the order of saveUserPassInfo and the login steps
 * matters.
 */
package com.prirarix.spl.youxin.onekeynet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.custom.AbstractContentView;
import com.prirarix.spl.youxin.custom.PushView;
import com.prirarix.spl.youxin.custom.StartDialog;
import com.prirarix.spl.youxin.domain.CandidateInfo;
import com.prirarix.spl.youxin.domain.Log;
import com.prirarix.spl.youxin.domain.OneKeyLoginDetail;
import com.prirarix.spl.youxin.domain.School;
import com.prirarix.spl.youxin.domain.SelfServiceConfig;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.notify.UserInfoMappingAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.ACInterceptAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.GoLoginAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.GoLoginResultAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.GoLoginResultInfoAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.GoRegisterOrCheckActionAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.GoWangeTingActionAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.GoWangeTingLogoutActionAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.GoYunServiceActionAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.onekeynet.async.LoginAndOpenWifiAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.LoginAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.LogoutAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.SMPLoginAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.SrunLoginAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfChooseSchoolAsyncTask;
import com.prirarix.spl.youxin.upload.LogObj;
import com.prirarix.spl.youxin.upload.LogService;
import com.prirarix.spl.youxin.upload.LoginDetailService;
import com.prirarix.spl.youxin.upload.LoginInfo;
import com.prirarix.spl.youxin.upload.UploadAsyncTask;
import com.prirarix.spl.youxin.upload.UserInfo;
import com.prirarix.spl.youxin.upload.UserInfoService;
import com.prirarix.spl.youxin.util.BASE64Utils;
import com.prirarix.spl.youxin.util.CalendarUtil;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.HttpUtil;
import com.prirarix.spl.youxin.util.LayoutUtils;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.SchoolPool;
import com.prirarix.spl.youxin.util.ScreenConstant;
import com.prirarix.spl.youxin.util.StringUtil;
import com.prirarix.spl.youxin.util.UserStateUtil;
import com.prirarix.spl.youxin.version.DownloadSender;
import com.prirarix.spl.youxin.version.UpdateManager;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the login PushView and its input fields. The constructor casts the parent to
 * OneKeyNetContentView, so the parent must be of that type; this class reuses the parent's
 * progress dialog, handler messages and logout page.
 */
public class OneKeyNetLogin {
	
	public static final String TagID = "应用上网";
	
	/**
	 * Location header from the most recent checkPortalRedirect probe. It is reset to null at the
	 * start of every probe and stays null when no redirect came back.
	 */
	public static String redirectUrl;

	private static LogUtil log = LogUtil.getLogger(OneKeyNetLogin.class);

	private Context context;

	/**
	 * Static flag read by saveUserPassInfo: when true, credentials come from preferences instead
	 * of the edit boxes. The login button sets it to false before every manual login.
	 */
	public static boolean isAuto = false;

	/**
	 * Static throttle for the find-password request. It is set when a request is sent and,
	 * together with firstClickPass, refuses another request within 30 seconds.
	 */
	public static boolean isClickPass = false;

	private AlertDialog progressDialog;

	private LayoutElements layoutElements;

	private OneKeyNetWebBrowser webBrowser;

	/**
	 * Check-code input. It is created the first time handler message 119 arrives and reused
	 * afterwards.
	 */
	private EditText login_CheckingCodeEdit;

	/**
	 * Phone number of the latest login attempt. Failure records use it, and checkNewOrOld passes
	 * it to AfterLogin.
	 */
	private String userName;

	private String pass;

	private String userId;

	/**
	 * Millisecond timestamps from Date.getTime used by the 30-second find-password throttle.
	 */
	private Long firstClickPass;

	private Long nowClickFindPass;

	private AbstractContentView fatherContentView;

	private StartDialog checkCodeDialog;

	private PushView view;

	private OneKeyNetContentView onekeyView;

	/**
	 * Set by Login. When true, the start*LoginProcess methods read credentials from
	 * Constants.loginThisTime and passThisTime instead of the edit boxes.
	 */
	private boolean autoLogin = false;

	private boolean isPush = false;

	/**
	 * Inflates the login layout, binds the holder fields through LayoutUtils, and gives both
	 * fields their user and key icons at the check-code image height. It also prepares a hidden
	 * web browser for portals that must be loaded as a page. If the layout root is not a PushView,
	 * the cast throws ClassCastException.
	 */
	public OneKeyNetLogin(Context mContext, AbstractContentView father) {
		this.context = mContext;
		this.fatherContentView = father;
		onekeyView = (OneKeyNetContentView) fatherContentView;
		view = (PushView) View.inflate(context, R.layout.onekeylogin, null);
		layoutElements = new LayoutElements();
		LayoutUtils.getAllElementsFromLayout(context, layoutElements, view);

		Drawable drawable = context.getResources().getDrawable(R.drawable.usered);
		drawable.setBounds(0, 0, ScreenConstant.getCheckSumImgHeight(), ScreenConstant.getCheckSumImgHeight());
		layoutElements.login_UserEdit.setCompoundDrawables(drawable, null, null, null);
		layoutElements.login_UserEdit.setCompoundDrawablePadding(10);

		drawable = context.getResources().getDrawable(R.drawable.keyed);
		drawable.setBounds(0, 0, ScreenConstant.getCheckSumImgHeight(), ScreenConstant.getCheckSumImgHeight());
		layoutElements.login_PassWordEdit.setCompoundDrawables(drawable, null, null, null);
		layoutElements.login_PassWordEdit.setCompoundDrawablePadding(10);

		webBrowser = new OneKeyNetWebBrowser(context, fatherContentView);
		webBrowser.getView().setVisibility(View.GONE);
		webBrowser.getView().setHasAnimation(false);
		// Restores the save-password checkbox from the isSavePasswd preference, which defaults to
		// unchecked.
		layoutElements.login_SavePasswordCheck.setChecked(Constants.sysInfoSpre.getBoolean("isSavePasswd", false));
		doListener();

		// The dialog is taken after the listeners are wired; the listeners only reach it on a
		// click, so this order is enough.
		progressDialog = ((OneKeyNetContentView) fatherContentView).getProgressDialog();
	}

	private void doListener() {
		// The find-password handler sits on a static MainActivity view, so the listener set by the
		// most recently constructed instance is the one that runs.
		MainActivity.righttitle_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Constants.hideKeyBoard(context, v);
				userId = layoutElements.login_UserEdit.getText().toString();
				if (StringUtil.isEmpty(userId)) {
					Constants.toast_text(context, "请输入手机号");
				} else {
					// Accepts only an all-digit string of exactly 11 characters.
					if (StringUtil.isNumeric(userId) && userId.length() <= 11 && userId.length() >= 11) {
						// Example: firstClickPass is t and a second click comes at t+12000. The
						// difference, 12000, is under 30000, so a tip is shown and nothing is
						// sent. At t+31000 the flag is cleared and a new request goes out.
						if (isClickPass) {
							nowClickFindPass = new Date().getTime();
							if (nowClickFindPass - firstClickPass < 30000) {
								Constants.toast_text(context, context.getResources().getString(R.string.findpasstip));
								return;
							}
							isClickPass = false;
						}
						// The time is recorded before sending, so a request that later fails still
						// starts the 30-second window.
						firstClickPass = new Date().getTime();
						isClickPass = true;

						Constants.toast_text(context, "正在请求,请稍后...");
						sendRequestToEportal(userId);
					} else {
						Constants.toast_text(context, "手机号码格式错误");
					}
				}
			}
		});
 
		layoutElements.login_LoginBtn.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				// canCommit shows its own toast for each failure, so nothing else is needed when
				// it returns false.
				if (canCommit()) {
					log.addLog("ONEKEY_LOGIN", "一键上网登录");

					Constants.hideKeyBoard(context, v);
					isAuto = false;
					// Saving first puts the typed credentials into Constants, which checkNewOrOld
					// and later automatic logins read.
					saveUserPassInfo();
					((TextView) progressDialog.findViewById(R.id.progress_type)).setText(context.getResources().getString(R.string.logining));
					progressDialog.show();
					dologinBtn();
				}
			}

		});

		// Hides the hint while the field has focus by parking it in the view's tag, and restores
		// it from the tag on blur. The tag check covers a blur that arrives before any focus.
		layoutElements.login_UserEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				EditText textView = (EditText) v;
				if (hasFocus) {
					String hint = textView.getHint().toString();
					textView.setTag(hint);
					textView.setHint("");
				} else {
					if (textView.getTag() != null) {
						String hint = textView.getTag().toString();
						textView.setHint(hint);
					}
				}
			}
		});

		layoutElements.login_PassWordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				EditText textView = (EditText) v;
				if (hasFocus) {
					String hint = textView.getHint().toString();
					textView.setTag(hint);
					textView.setHint("");
				} else {
					if (textView.getTag() != null) {
						String hint = textView.getTag().toString();
						textView.setHint(hint);
					}
				}
			}
		});
	}

	/**
	 * Checks the network before any request. When checkNetWorkType reports "gps", it stops at once
	 * with a tip. Otherwise it may call openWifi depending on wifiAdmin.checkEnabled, and when
	 * WiFi is connected it runs ACInterceptAsyncTask to look for a portal. Status 5 is passed to
	 * the parent as DOFREETOWANGTING, status 0 starts LoginAndOpenWifiAsyncTask, and any other
	 * status dismisses the progress dialog with a message.
	 */
	protected void dologinBtn() {
		if ("gps".equals(Constants.checkNetWorkType())) {
			progressDialog.dismiss();
			Constants.toast_text(context, context.getResources().getString(R.string.nowdatais2g3g));
		} else {
			if (Constants.wifiAdmin.checkEnabled()) {
				Constants.wifiAdmin.openWifi();
			}
			if (Constants.wifiAdmin.isWifiConnect()) {
				new ACInterceptAsyncTask().doJob(Constants.oneKeyNetAction, new HttpTaskCallBack() {

					@Override
					public void requestReturned(BackResult result) {
						if (result.getStatusCode() == 5) {

							onekeyView.mHandler.sendEmptyMessage(OneKeyNetContentView.DOFREETOWANGTING);
						} else if (result.getStatusCode() == 0) {
							LoginAndOpenWifiAsyncTask loginAndOpen = new LoginAndOpenWifiAsyncTask(context, onekeyView);
							loginAndOpen.execute();
						} else {
							progressDialog.dismiss();
							// When the device is no longer on WiFi, it shows the network-settings
							// tip instead of the task's error text.
							if (!"wifi".equals(Constants.checkNetWorkType())) {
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
	}

	/**
	 * Stores the attempt start as Constants.longingTime in milliseconds, then logs in using the
	 * static isAuto flag.
	 */
	public void gotoLogin() {
		Constants.toast_text(context, context.getResources().getString(R.string.nowlogining) + ".....");
		Constants.longingTime = new Date().getTime();
		Login(isAuto);
	}

	/**
	 * Sets the shared Constants.registerOper to 4, then sends the phone number with two empty
	 * arguments through GoRegisterOrCheckActionAsyncTask. On status 0 the body is parsed as JSON
	 * with string fields message and code, and the message is toasted when it is non-empty. A body
	 * that is not JSON, or one missing either field, lands in the JSONException branch with the
	 * server-failure tip.
	 */
	protected void sendRequestToEportal(String userId) {
		Constants.registerOper = 4;
		new GoRegisterOrCheckActionAsyncTask().doJob(userId, "", "", Constants.oneKeyNetAction, new HttpTaskCallBack() {

			@Override
			public void requestReturned(BackResult result) {
				if (result.getStatusCode() == 0) {
					JSONObject jo = null;
					try {
						jo = new JSONObject(result.getResultInfo());
						if (jo == null) {
							Constants.toast_withcrytext(context, context.getResources().getString(R.string.getserverfail));
						} else {
							String resultString = (String) jo.get("message");
							String code = (String) jo.get("code");
							if (StringUtil.isNotEmpty(resultString)) {
								if (code.equals("1")) {

									Constants.toast_withsmiletext(context, resultString);
								} else {
									Constants.toast_withsmiletext(context, resultString);
								}
							}
						}
					} catch (JSONException e) {
						Constants.toast_withcrytext(context, context.getResources().getString(R.string.getserverfail));
						e.printStackTrace();
					}
				} else {
					Constants.toast_withcrytext(context, result.getError());
				}
			}

		});
	}

	/**
	 * Checks four things in order: empty phone, phone format through isUserPhoneValidate, empty
	 * password, and password through isPasswordValidate. The first failure shows a toast and
	 * returns false. Focus moves to the root view and the keyboard is hidden before the fields are
	 * read.
	 */
	private boolean canCommit() {
		boolean value = false;
		view.requestFocus();
		hideKeyBoard(context);
		String user = layoutElements.login_UserEdit.getText().toString();
		String pass = layoutElements.login_PassWordEdit.getText().toString();
		if (StringUtil.isEmpty(user)) {
			Constants.toast_text(context, "请输入用户手机号");
		} else {
			if (!StringUtil.isUserPhoneValidate(user)) {
				Constants.toast_text(context, "手机号格式错误");
			} else {
				if (StringUtil.isEmpty(pass)) {
					Constants.toast_text(context, "请输入密码");
				} else {
					if (!StringUtil.isPasswordValidate(pass)) {
						Constants.toast_text(context, "密码位数必须在3-16位");
					} else {

						value = true;
					}
				}
			}
		}
		return value;
	}

	/**
	 * Fills the fields from the credentials last kept in Constants.
	 */
	public void setDefaultInfo() {
		layoutElements.login_UserEdit.setText(Constants.loginThisTime);
		layoutElements.login_PassWordEdit.setText(Constants.passThisTime);
	}

	/**
	 * Chooses the login route. When a portal intercept is already cached and the login is manual,
	 * it goes straight to the SRUN, SMP or generic path using the cached intercept URL. Otherwise
	 * it probes again with ACInterceptAsyncTask first. autoLogin is set here and read later by the
	 * start*LoginProcess methods, so Login must run before them.
	 */
	public void Login(boolean auto) {
		autoLogin = false;
		if (auto) {
			autoLogin = true;
		}
		final String portalType = Constants.sysInfoSpre.getString("portal_type", "");
		if (Constants.oneKeyNetAction.isIntercept() && !auto) {
			if (portalType.equals("SRUN_PORTAL")) {
				startSrunLoginProcess(null);
			} else if (portalType.equals("SMP_PORTAL")) {
				startSMPLoginProcess(null);
			} else {
				testIsInteractSuccess(Constants.oneKeyNetAction.getInterceptUrl());
			}
		} else {
			new ACInterceptAsyncTask().doJob(Constants.oneKeyNetAction, new HttpTaskCallBack() {

				@Override
				public void requestReturned(BackResult result) {
					if (result.getStatusCode() == 0) {
						if (portalType.equals("SRUN_PORTAL")) {
							startSrunLoginProcess(null);
						} else if (portalType.equals("SMP_PORTAL")) {
							startSMPLoginProcess(null);
						} else {
							// Generic portals probe for a redirect on a new thread, because
							// checkPortalRedirect opens an HttpURLConnection and Android rejects
							// network I/O on the main thread.
							new Thread(new Runnable() {

								@Override
								public void run() {
									log.debug(result.getResultInfo());
									checkPortalRedirect(result.getResultInfo());
								}
							}).start();

						}
					} else if (result.getStatusCode() == 5) {
						// Status 5: the free-WiFi text switches to the free layout. Any other text
						// is shown, and if a login is still marked active for a saved user, the
						// logout page is shown.
						progressDialog.dismiss();
						if ("当前正使用免费WiFi，无需登录".equals(result.getResultInfo())) {
							onekeyView.hiddenAllPanel();
							onekeyView.getLogoutPage().showFreeLayout();
						} else {
							Constants.toastlong_text(context, result.getResultInfo());
							String user = Constants.loginThisTime;

							if (StringUtil.isNotEmpty(user) && Constants.isLoginSuccess() && Constants.isloginNow) {
								onekeyView.hiddenAllPanel();
								onekeyView.getLogoutPage().show();
							}
						}
					} else {
						progressDialog.dismiss();

						// Each check returns true only after showing its own page or message. When
						// one matches, nothing else runs here, and only unmatched errors reach the
						// generic message and the login page.
						if (checkIsTryPackageOutOfTime(result)) {
						} else if (checkIsOutOfPublicTime(result)) {

						} else {

							if (Constants.isWifiChange()) {
								Constants.toastlong_text(context, "请检查是否连接了正确的WiFi信号");
							} else {
								if ("当前正使用免费WiFi，无需登录".equals(result.getResultInfo())) {
									onekeyView.hiddenAllPanel();
									onekeyView.getLogoutPage().showFreeLayout();
									return;
								}

								Constants.toastlong_text(context, result.getError());
							}
							log.addLog("ONEKEY_LOGIN", "一键上网登录失败原因:" + result.getError());
							show();
						}
					}
				}

			});
		}
	}

	/**
	 * Sends the credentials to the SRUN portal task. For automatic logins they come from
	 * Constants; otherwise they are trimmed from the fields. Status 0 stores the returned usage
	 * and moves on to checkNewOrOld. Any other status saves a failed OneKeyLoginDetail and then
	 * runs the same error checks as Login.
	 */
	public void startSrunLoginProcess(String checkCode) {
		String user;
		String pass;

		if (autoLogin) {
			user = Constants.loginThisTime;
			pass = Constants.passThisTime;
		} else {
			user = layoutElements.login_UserEdit.getText().toString().trim();
			pass = layoutElements.login_PassWordEdit.getText().toString().trim();
		}

		userName = user;
		new SrunLoginAsyncTask().doJob(user, pass, checkCode, Constants.oneKeyNetAction, new HttpTaskCallBack() {

			@Override
			public void requestReturned(final BackResult result) {
				switch (result.getStatusCode()) {
				case 0:
					String info = result.getResultInfo();
					getNetInfo(info);
					checkNewOrOld();
					break;
				default:

					OneKeyLoginDetail loginDetail = new OneKeyLoginDetail();
					loginDetail.setUserId(userName);
					loginDetail.setError(result.getError());
					// Creation time is in seconds: 1700000000123 ms divided by 1000 gives
					// 1700000000.
					loginDetail.setCreateTime(System.currentTimeMillis() / 1000);
					Constants.getDetailDBManager().add(loginDetail);

					progressDialog.dismiss();

					if (checkIsTryPackageOutOfTime(result)) {
					} else if (checkIsOutOfPublicTime(result)) {
					} else {

						if (Constants.isWifiChange()) {
							Constants.toastlong_text(context, "请检查是否连接了正确的WiFi信号");
						} else {
							if ("当前正使用免费WiFi，无需登录".equals(result.getResultInfo())) {
								onekeyView.hiddenAllPanel();
								onekeyView.getLogoutPage().showFreeLayout();
								// This break leaves the switch before show(), so the free layout
								// stays on screen.
								break;
							}
							Constants.toastlong_text(context, result.getError());
						}
						show();
					}
					break;
				}
			}
		});
	}

	/**
	 * Same flow as startSrunLoginProcess, but the credentials go to SMPLoginAsyncTask.
	 */
	public void startSMPLoginProcess(String checkCode) {
		String user;
		String pass;

		if (autoLogin) {
			user = Constants.loginThisTime;
			pass = Constants.passThisTime;
		} else {
			user = layoutElements.login_UserEdit.getText().toString().trim();
			pass = layoutElements.login_PassWordEdit.getText().toString().trim();
		}

		userName = user;
		new SMPLoginAsyncTask().doJob(user, pass, checkCode, Constants.oneKeyNetAction, new HttpTaskCallBack() {

			@Override
			public void requestReturned(final BackResult result) {
				switch (result.getStatusCode()) {
				case 0:
					String info = result.getResultInfo();
					getNetInfo(info);
					checkNewOrOld();
					break;
				default:

					OneKeyLoginDetail loginDetail = new OneKeyLoginDetail();
					loginDetail.setUserId(userName);
					loginDetail.setError(result.getError());
					loginDetail.setCreateTime(System.currentTimeMillis() / 1000);
					Constants.getDetailDBManager().add(loginDetail);

					progressDialog.dismiss();

					if (checkIsTryPackageOutOfTime(result)) {
					} else if (checkIsOutOfPublicTime(result)) {
					} else {

						if (Constants.isWifiChange()) {
							Constants.toastlong_text(context, "请检查是否连接了正确的WiFi信号");
						} else {
							if ("当前正使用免费WiFi，无需登录".equals(result.getResultInfo())) {
								onekeyView.hiddenAllPanel();
								onekeyView.getLogoutPage().showFreeLayout();
								break;
							}
							Constants.toastlong_text(context, result.getError());
						}
						show();
					}
					break;
				}
			}
		});

	}

	/**
	 * Reads the credentials from Constants rather than the fields. It sends a WangTing logout,
	 * then queries the account with GoWangeTingActionAsyncTask. "new" is checked first, so a reply
	 * containing both "new" and "old" counts as new: it sets wtOper to BUGPACKAGE, finishes the
	 * login and calls openBaifubao. "old" only finishes the login. "error" shows the text after
	 * the "error|" prefix but still finishes the login. Any other text dismisses the dialog with
	 * the settings tip.
	 */
	public void checkNewOrOld() {
		userId = Constants.loginThisTime;
		pass = Constants.passThisTime;
		new GoWangeTingLogoutActionAsyncTask().doJob(Constants.oneKeyNetAction);
		new GoWangeTingActionAsyncTask().doJob(userId, pass, Constants.oneKeyNetAction, new HttpTaskCallBack() {

			@Override
			public void requestReturned(BackResult result) {
				if (result.getStatusCode() == 0) {
					if (StringUtil.isNotEmpty(result.getResultInfo())) {
						if (result.getResultInfo().contains("new")) {
							Constants.wtOper = WangTingOperType.BUGPACKAGE;
							AfterLogin(userName);
							saveUserPassInfo();

							MainActivity.openBaifubao();
						} else {
							if (result.getResultInfo().contains("old")) {
								AfterLogin(userName);
								saveUserPassInfo();

							} else {
								if (result.getResultInfo().contains("error")) {
									Constants.toast_text(context, result.getResultInfo().replace("error|", ""));
									progressDialog.dismiss();
									AfterLogin(userName);
									saveUserPassInfo();
								} else {
									progressDialog.dismiss();
									Constants.toast_text(context, context.getResources().getString(R.string.checknetsetting));
								}
							}
						}
					}
				} else {
					// A failed query shows the error and returns to the parent's login page
					// without calling AfterLogin.
					Constants.toast_withcrytext(context, result.getError());
					progressDialog.dismiss();
					onekeyView.LoginPage.show();

				}
			}

		});
	}

	/**
	 * Sets registerOrlogin to 2, hides the parent's other panels, shows this view and restores the
	 * login title and back button.
	 */
	public void show() {
		Constants.registerOrlogin = 2;
		onekeyView.hiddenAllPanel();
		view.setVisibility(View.VISIBLE);
		showAll();
		MainActivity.title_text.setText(context.getResources().getString(R.string.login));
		MainActivity.setLoginAndRegisterBackBtn();
	}

	/**
	 * Runs only while logged out. Clearing the intercept flag for non-SRUN portals makes the next
	 * manual Login probe again instead of reusing a cached URL. The fields are refilled only when
	 * isSavePasswd is on.
	 */
	private void showAll() {
		if (!Constants.isLoginSuccess()) {
			if (!Constants.sysInfoSpre.getString("portal_type", "").equals("SRUN_PORTAL")) {
				Constants.oneKeyNetAction.setIntercept(false);
			}
			layoutElements.login_SavePasswordCheck.setChecked(Constants.sysInfoSpre.getBoolean("isSavePasswd", false));
			if (Constants.sysInfoSpre.getBoolean("isSavePasswd", false)) {
				layoutElements.login_UserEdit.setText(Constants.loginThisTime);
				layoutElements.login_PassWordEdit.setText(Constants.passThisTime);
			}
		}
	}

	public PushView getView() {
		return view;
	}

	/**
	 * Uses this view's window token, so it hides the keyboard whichever field has focus.
	 */
	public void hideKeyBoard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Stores the WiFi traffic counter at login time as the baseline in Constants.login_flow.
	 */
	public void onSuccessLogin() {
		Constants.login_flow = Constants.wifiAdmin.getWifiTotalRTTrafficBytes();
	}

	public void onRemoveWebView() {
	}

	public void setUserPswEmpty() {
		layoutElements.login_UserEdit.setText("");
		layoutElements.login_PassWordEdit.setText("");
	}

	/**
	 * Runs on the thread started by Login. It opens the URL without following redirects and reads
	 * the Location header. A non-empty value becomes the cached intercept URL and the parent is
	 * told through REDIRECT_URL; otherwise the URL is loaded in the hidden browser on the main
	 * thread. Connect and read timeouts are 10 seconds each. Failures are posted to mHandler so
	 * the dialog and toast run on the main thread.
	 */
	public void checkPortalRedirect(final String portalUrl) {

		// Clears the previous probe's value so a failed probe cannot leave a stale redirect
		// behind.
		redirectUrl = null;
		HttpURLConnection openConnection = null;
		try {
			URL u = new URL(portalUrl);
			openConnection = (HttpURLConnection) u.openConnection();
			openConnection.setConnectTimeout(10000);
			openConnection.setReadTimeout(10000);
			openConnection.setInstanceFollowRedirects(false);

			// Reading a header makes HttpURLConnection connect, so network failures are thrown
			// from this call as IOException.
			redirectUrl = openConnection.getHeaderField("location");
			openConnection.disconnect();
			log.debug(redirectUrl);

			if (StringUtil.isNotEmpty(redirectUrl)) {
				Constants.oneKeyNetAction.setIntercept(true);
				Constants.oneKeyNetAction.setInterceptUrl(redirectUrl);

				((OneKeyNetContentView) fatherContentView).mHandler.sendEmptyMessage(OneKeyNetContentView.REDIRECT_URL);

			} else {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						webBrowser.startLoading(portalUrl, true);
					}
				});
			}

		} catch (MalformedURLException e) {
			if (openConnection != null) {
				openConnection.disconnect();
			}
			mHandler.post(portalFailed);
			log.debug(e.getMessage());
		} catch (IOException e) {
			if (openConnection != null) {
				openConnection.disconnect();
			}
			mHandler.post(portalFailed);
			log.debug(e.getMessage());
		}

	}

	/** checkPortalRedirect runs on a plain Thread; its failure is shown on the UI thread. */
	private Runnable portalFailed = new Runnable() {

		@Override
		public void run() {
			progressDialog.dismiss();
			Constants.toast_text(context, "portal拦截异常");
		}
	};

	/**
	 * For automatic logins, loads the user and the Base64-decoded password from preferences into
	 * Constants. For manual logins, writes the checkbox state to both isAutoLogin and
	 * isSavePasswd, saves the user and the Base64 password, commits, and copies the trimmed fields
	 * into Constants. The user and password are saved even when the box is unchecked; only
	 * showAll's refill depends on it.
	 */
	public void saveUserPassInfo() {
		if (isAuto) {
			Constants.loginThisTime = Constants.sysInfoSpre.getString("user", "");
			Constants.passThisTime = BASE64Utils.getFromBASE64(Constants.sysInfoSpre.getString("passwd", ""));
		} else {
			Constants.sysInfoEditor.putBoolean("isAutoLogin", layoutElements.login_SavePasswordCheck.isChecked());
			Constants.sysInfoEditor.putBoolean("isSavePasswd", layoutElements.login_SavePasswordCheck.isChecked());
			Constants.sysInfoEditor.putString("user", layoutElements.login_UserEdit.getText().toString().trim());
			Constants.sysInfoEditor.putString("passwd", BASE64Utils.getBASE64(layoutElements.login_PassWordEdit.getText().toString()
					.trim()
					.getBytes()));

			Constants.sysInfoEditor.commit();

			Constants.loginThisTime = layoutElements.login_UserEdit.getText().toString().trim();
			Constants.passThisTime = layoutElements.login_PassWordEdit.getText().toString().trim();

		}
	}

	/**
	 * With a known intercept URL, it loads that URL through GoLoginAsyncTask and on success
	 * continues to startLoginProcess with no check code. Without one, it keeps the progress dialog
	 * open only when the browser's last login URL is HTTPS and reloads that URL on a new thread.
	 * In every case except a WiFi change it then shows the login page.
	 */
	public void testIsInteractSuccess(String url) {
		if (StringUtil.isNotEmpty(url)) {
			new GoLoginAsyncTask().doJob(url, Constants.oneKeyNetAction, new HttpTaskCallBack() {

				@Override
				public void requestReturned(BackResult result) {
					if (result.getStatusCode() == 0) {
						startLoginProcess(null);
					} else {
						if (Constants.isWifiChange()) {
							Constants.toastlong_text(context, "请检查是否连接了正确的WiFi信号");
						} else {
							if ("当前正使用免费WiFi，无需登录".equals(result.getResultInfo())) {
								onekeyView.hiddenAllPanel();
								onekeyView.getLogoutPage().showFreeLayout();
								return;
							}

							Constants.toastlong_text(context, result.getError());
						}

						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						log.addLog("ONEKEY_LOGIN", "一键上网登录页面拦截失败:" + result.getError());
					}
				}

			});
		} else {
			if (progressDialog != null) {
				if (!(StringUtil.isNotEmpty(OneKeyNetWebBrowser.lasttologinurl) && OneKeyNetWebBrowser.lasttologinurl.toLowerCase().indexOf("https") > -1)) {

					progressDialog.dismiss();
				}
			}
			if (Constants.isWifiChange()) {
				Constants.toastlong_text(context, "请检查是否连接了正确的WiFi信号");
				show();
			} else {
				if (StringUtil.isNotEmpty(OneKeyNetWebBrowser.lasttologinurl) && OneKeyNetWebBrowser.lasttologinurl.toLowerCase().indexOf("https") > -1) {
					final String loginUrl = OneKeyNetWebBrowser.lasttologinurl;

					new Thread(new Runnable() {

						@Override
						public void run() {
							webBrowser.startLoadingAgain(loginUrl, true);
						}
					}).start();

				} else {
					Constants.toastlong_text(context, "网络请求失败，请稍候尝试!");
				}
				show();
			}
		}
	}

	/** 按门户类型解析并保存网络信息 */
	private void getNetInfo(String info) {
		// Any type other than SRUN or SMP, including an empty portal_type, uses the eportal fields
		// time_left and fee_left.
		String portalType = Constants.sysInfoSpre.getString("portal_type", "");
		if (portalType.equals("SRUN_PORTAL")) {
			srunPortalNetInfo(info);
		} else if (portalType.equals("SMP_PORTAL")) {
			smpPortalNetInfo(info);
		} else {
			eportalNetInfo(info);
		}

	}

	/**
	 * Splits a "time,flow" reply: "120,3.5" gives use_time "120" and use_flow "3.5". With fewer
	 * than two parts, the previous Constants values are kept but still written back with the new
	 * time. null stores the not-obtained text in both fields.
	 */
	private void srunPortalNetInfo(String info) {
		String tok[];
		if (info != null) {
			tok = info.split(",");
			if (tok.length > 1) {
				Constants.use_time = tok[0];
				Constants.use_flow = tok[1];
			}
		} else {
			Constants.use_time = "未获取";
			Constants.use_flow = "未获取";
		}
		Constants.loginTime = System.currentTimeMillis();
		Constants.sysInfoEditor.putString("use_time", Constants.use_time);
		Constants.sysInfoEditor.putString("use_flow", Constants.use_flow);
		Constants.sysInfoEditor.putLong("loginTime", Constants.loginTime);
		Constants.sysInfoEditor.commit();
	}

	/**
	 * Same parsing and storing as srunPortalNetInfo, writing to the same use_time and use_flow
	 * keys.
	 */
	private void smpPortalNetInfo(String info) {
		String tok[];
		if (info != null) {
			tok = info.split(",");
			if (tok.length > 1) {
				Constants.use_time = tok[0];
				Constants.use_flow = tok[1];
			}
		} else {
			Constants.use_time = "未获取";
			Constants.use_flow = "未获取";
		}
		Constants.loginTime = System.currentTimeMillis();
		Constants.sysInfoEditor.putString("use_time", Constants.use_time);
		Constants.sysInfoEditor.putString("use_flow", Constants.use_flow);
		Constants.sysInfoEditor.putLong("loginTime", Constants.loginTime);
		Constants.sysInfoEditor.commit();

	}

	/**
	 * Same split, into the eportal fields: "30,12.5" gives time_left "30" and fee_left "12.5".
	 */
	private void eportalNetInfo(String info) {
		String tok[];
		if (info != null) {
			tok = info.split(",");
			if (tok.length > 1) {
				Constants.time_left = tok[0];
				Constants.fee_left = tok[1];
			}
		} else {
			Constants.time_left = "未获取";
			Constants.fee_left = "未获取";
		}
		// AfterLogin formats this loginTime as the online time, so getNetInfo must run before
		// checkNewOrOld on every success path.
		Constants.loginTime = System.currentTimeMillis();
		Constants.sysInfoEditor.putString("time_left", Constants.time_left);
		Constants.sysInfoEditor.putString("fee_left", Constants.fee_left);
		Constants.sysInfoEditor.putLong("loginTime", Constants.loginTime);
		Constants.sysInfoEditor.commit();
	}

	/**
	 * Generic eportal login. checkCode is null on the first try and holds the typed code when
	 * dialog_listener retries. Status 0 stores usage and finishes. Status 2 passes the returned
	 * URL and mHandler to HttpUtil.getImage; mHandler shows the check-code dialog on message 119
	 * and a toast on 120. Status 3 follows a result URL, which may lead on to an info URL (4).
	 * Status 4 fetches the info URL directly, and status 6 finishes without usage.
	 */
	public void startLoginProcess(String checkCode) {
		String user;
		String pass;

		if (autoLogin) {
			user = Constants.loginThisTime;
			pass = Constants.passThisTime;
		} else {
			user = layoutElements.login_UserEdit.getText().toString().trim();
			pass = layoutElements.login_PassWordEdit.getText().toString().trim();
		}

		userName = user;
		new LoginAsyncTask().doJob(user, pass, checkCode, Constants.oneKeyNetAction, new HttpTaskCallBack() {

			@Override
			public void requestReturned(final BackResult result) {

				switch (result.getStatusCode()) {
				case 0:
					String info = result.getResultInfo();
					getNetInfo(info);
					checkNewOrOld();
					break;

				case 2:
					HttpUtil.getImage(result.getResultInfo(), mHandler);
					progressDialog.dismiss();
					break;
				case 3:
					final String url = result.getResultInfo();

					new GoLoginResultAsyncTask().doJob(url, Constants.oneKeyNetAction, new HttpTaskCallBack() {

						@Override
						public void requestReturned(BackResult result) {

							if (result.getStatusCode() == 0) {
								String info = result.getResultInfo();
								getNetInfo(info);
								checkNewOrOld();
							} else if (result.getStatusCode() == 4) {

								final String url = result.getResultInfo();

								new GoLoginResultInfoAsyncTask().doJob(url, Constants.oneKeyNetAction, new HttpTaskCallBack() {

									@Override
									public void requestReturned(BackResult result) {
										if (result.getStatusCode() == 0) {
											String info = result.getResultInfo();
											getNetInfo(info);
											checkNewOrOld();
										} else {
											// Once the portal has answered 3 or 4, a failed
											// follow-up still counts as a login; only the usage
											// figures fall back to the not-obtained text.
											getNetInfo(null);
											checkNewOrOld();
										}
									}

								});

							} else if (result.getStatusCode() == 6) {
								getNetInfo(null);
								checkNewOrOld();
							} else {
								getNetInfo(null);
								checkNewOrOld();
							}

						}

					});
					break;

				case 4:

					final String url2 = result.getResultInfo();
					new GoLoginResultInfoAsyncTask().doJob(url2, Constants.oneKeyNetAction, new HttpTaskCallBack() {

						@Override
						public void requestReturned(BackResult result) {
							if (result.getStatusCode() == 0) {
								String info = result.getResultInfo();
								getNetInfo(info);
								checkNewOrOld();
							} else {
								getNetInfo(null);
								checkNewOrOld();
							}

						}

					});

					break;

				case 6:
					getNetInfo(null);
					checkNewOrOld();
					break;

				default:

					// Every unhandled status is saved as a failed attempt before the error checks
					// run.
					OneKeyLoginDetail loginDetail = new OneKeyLoginDetail();
					loginDetail.setUserId(userName);
					loginDetail.setError(result.getError());
					loginDetail.setCreateTime(System.currentTimeMillis() / 1000);
					Constants.getDetailDBManager().add(loginDetail);

					progressDialog.dismiss();

					if (checkIsTryPackageOutOfTime(result)) {
					} else if (checkIsOutOfPublicTime(result)) {
					} else {
						// A suspended-account error opens the self-service site in a browser, then
						// returns to the login page.
						if ("用户已被暂停,请先恢复!".equals(result.getError())) {
							Constants.toastlong_text(context, context.getResources().getString(R.string.openselfbrower));
							OpenWebBrowserForSelf();
						} else {
							Constants.toastlong_text(context, result.getError());
						}
						show();
					}
					break;
				}
			}

		});
	}

	/**
	 * Builds an ACTION_VIEW intent for the self-service URL stored in SelfServiceConfig and starts
	 * it from the activity that hosts the current fragment's view.
	 */
	protected void OpenWebBrowserForSelf() {

		Activity activity = null;
		if (MainActivity.getCurrentFragmentContent().getFragment().getView().getContext() instanceof Activity) {
			activity = (Activity) MainActivity.getCurrentFragmentContent().getFragment().getView().getContext();
		}
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		SelfServiceConfig config = Constants.getSelfServiceConfigDBManager().getConfig();
		Uri content_url = Uri.parse(config.getUrl());
		intent.setData(content_url);
		activity.startActivity(intent);

	}

	/**
	 * Looks for either of the logout page's tip strings inside the error text. On a match it shows
	 * that page's failure panel and returns true so the caller skips its own message.
	 */
	protected boolean checkIsTryPackageOutOfTime(BackResult result) {
		if (result.getError().contains(onekeyView.getLogoutPage().errorTip) || result.getError().contains(onekeyView.getLogoutPage().errorPackageTip)) {
			onekeyView.hiddenAllPanel();
			onekeyView.getLogoutPage().showFailure();
			return true;
		}
		return false;
	}

	/**
	 * Looks for the logout page's two public-time tips. On a match it sets isOutOfPublic, sets
	 * wtOper to USERMAIN and calls openBaifubao, returning true.
	 */
	protected boolean checkIsOutOfPublicTime(BackResult result) {
		if (result.getError().contains(onekeyView.getLogoutPage().publicErrorTip1) || result.getError().contains(onekeyView.getLogoutPage().publicErrorTip2)) {

			Constants.isOutOfPublic = true;
			Constants.toast_withsmiletext(context, context.getResources().getString(R.string.outofpublictime));
			Constants.wtOper = WangTingOperType.USERMAIN;
			MainActivity.openBaifubao();
			return true;
		}
		return false;
	}

	/**
	 * Marks the session as logged in for both UserStateUtil and Constants, saves the user as
	 * successuserid, and records a success row with IP, MAC and the loginTime set by getNetInfo.
	 * It then schedules follow-up work on mHandler: user mapping after 1 s, candidate and school
	 * refresh after 2 s, and uploads plus the version check after 5 minutes (1000*60*5 = 300000
	 * ms).
	 */
	public void AfterLogin(final String user) {
		UserStateUtil.isWiFiBlocking = false;
		Constants.isloginNow = true;
		Constants.setLogin(true);
		Constants.sysInfoEditor.putString("successuserid", user);
		Constants.sysInfoEditor.commit();
		onSuccessLogin();
		progressDialog.dismiss();

		String ip = Constants.wifiAdmin.getIPAddressStr();
		String mac = Constants.wifiAdmin.getMacAddress();
		// 加入数据库记录登录事件
		OneKeyLoginDetail loginDetail = new OneKeyLoginDetail();
		loginDetail.setUserId(user);
		loginDetail.setLoginTime(CalendarUtil.getFullTime(Constants.loginTime));
		loginDetail.setIp(ip);
		loginDetail.setMac(mac);
		loginDetail.setCreateTime(System.currentTimeMillis() / 1000);
		Constants.getDetailDBManager().add(loginDetail);
		log.addLog("ONEKEY_LOGIN", "用户(" + user + ")一键上网登录成功,上线时间为" + CalendarUtil.getFullTime(Constants.loginTime));

		updateCandidate(user);

		// 五分钟后上传用户信息、上网明细和操作日志
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// isuploadFirst defaults to true, so user info is uploaded as type "1" on each run
				// until one upload succeeds and the flag is saved as false.
				boolean isFirst = Constants.sysInfoSpre.getBoolean("isuploadFirst", true);
				UserInfoService userInfoService = new UserInfoService();
				UserInfo userInfo = userInfoService.getUserInfo(user);
				String school_id = userInfo.getSchool_id();
				if (isFirst) {
					new UploadAsyncTask().doJob("1", school_id, userInfo, new HttpTaskCallBack() {

						@Override
						public void requestReturned(BackResult result) {
							if (result.getStatusCode() == 0) {
								SharedPreferences.Editor editor = Constants.sysInfoSpre.edit();
								editor.putBoolean("isuploadFirst", false);
								editor.commit();
								log.addLog("UPLOAD_INFO", "用户信息上传成功");
							} else {
								log.addLog("UPLOAD_INFO", "用户信息上传失败");
							}
						}
					});
				}

				// Type "2" sends login details. Only a successful upload saves the service's last
				// create time as lastCreateTime.
				final LoginDetailService loginDetailService = new LoginDetailService();
				LoginInfo loginInfo = loginDetailService.getLoginInfo();
				if (loginInfo != null) {
					new UploadAsyncTask().doJob("2", school_id, loginInfo, new HttpTaskCallBack() {

						@Override
						public void requestReturned(BackResult result) {
							if (result.getStatusCode() == 0) {
								SharedPreferences.Editor editor = Constants.sysInfoSpre.edit();
								editor.putLong("lastCreateTime", loginDetailService.getLastCreateTime());
								editor.commit();
								log.addLog("UPLOAD_INFO", "上网明细上传成功");
							} else {
								log.addLog("UPLOAD_INFO", "上网明细上传失败");
							}
						}
					});
				}

				final LogService logService = new LogService();
				List<Log> list = logService.getLogList();
				LogObj logObj = new LogObj();
				logObj.setUserId(user);

				// Type "3" sends the stored operation logs as an array. On success the local table
				// is pruned with deleteByExpiredTime using the service's end time; failure leaves
				// the table as it is.
				if (!list.isEmpty()) {
					Log[] logs = new Log[list.size()];
					for (int i = 0; i < list.size(); i++) {
						logs[i] = list.get(i);
					}
					logObj.setList(logs);
					new UploadAsyncTask().doJob("3", school_id, logObj, new HttpTaskCallBack() {

						@Override
						public void requestReturned(BackResult result) {
							if (result.getStatusCode() == 0) {
								Constants.getLogDBManager().deleteByExpiredTime(logService.getEndTime());
								log.addLog("UPLOAD_INFO", "操作日志上传成功");
							} else {
								log.addLog("UPLOAD_INFO", "操作日志上传失败");
							}
						}
					});
				}

			}
		}, 1000 * 60 * 5);

		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Set before the manager is created; the mandatory-update logout callback reads it
				// to decide whether to show its error.
				Constants.isAutoCheckUpdate = true;
				if (Constants.updateManager == null) {
					// Built once and reused. Cancelling clears it, so the next check builds a new
					// one. When the update is mandatory, cancelling also logs out, and a
					// successful logout kills the process.
					Constants.updateManager = new UpdateManager(context) {
						@Override
						protected void onCancelTask() {
							if (Constants.isMustUpdate()) {
								new LogoutAsyncTask().doJob(Constants.oneKeyNetAction, new HttpTaskCallBack() {

									@Override
									public void requestReturned(BackResult result) {

										if (result.getStatusCode() == 0) {
											UserStateUtil.isWiFiBlocking = true;
											Constants.setLogin(false);
											MainActivity.cancelNotification();
											android.os.Process.killProcess(android.os.Process.myPid());
										} else {
											if (!Constants.isAutoCheckUpdate) {
												Constants.toastlong_text(context, result.getError());
											}
										}
									}

								});
							}
							Constants.toastlong_text(context, "取消更新");
							Constants.updateManager = null;
						};
					};
				}
				// Deletes any old version.xml in external storage before DownloadSender requests
				// the version file. The 5-minute delay lets the 2-second school refresh update
				// SERVICE_URL_INDEX first.
				File tmp = new File(Environment.getExternalStorageDirectory().toString() + "/version.xml");
				if (tmp.exists()) {
					tmp.delete();
				}
				new DownloadSender(context).execute(Constants.SERVICE_URL_INDEX + "/appnotify/version_youxin.xml");
			}
		}, 1000 * 60 * 5);

		updateSchoolInfos();
		updateUserMapping(user);
	}

	/**
	 * After 2 s, requests the school list with "0" and empty filters. A non-empty body without
	 * "schoolUuid" stops early. Otherwise each list entry becomes a School; rows already in
	 * SchoolPool are updated in the database, and every school, new ones included, is passed to
	 * SchoolPool.refresh. updateSelfServiceConfig runs after the loop and also for an empty body,
	 * but not after a JSONException.
	 */
	@SuppressWarnings("unchecked")
	private void updateSchoolInfos() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				new SelfChooseSchoolAsyncTask().doJob("0", "", "", new HttpTaskCallBack() {

					@Override
					public void requestReturned(BackResult result) {
						if (result.getStatusCode() == 0) {
							try {
								JSONArray jsonArray;
								List<School> schools = new ArrayList<School>();
								School school;
								JSONObject jo;
								Map<String, String> schoolMap = new HashMap<String, String>();
								if (StringUtil.isNotEmpty(result.getResultInfo())) {
									if (!result.getResultInfo().contains("schoolUuid")) {
										return;
									}
									jo = new JSONObject(result.getResultInfo());
									if (jo == null) {
										return;
									}
									jsonArray = jo.getJSONArray("list");
									if (jsonArray == null) {
										return;
									}
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObject = jsonArray.getJSONObject(i);
										if (jsonObject != null) {
											school = new School(jsonObject.toString());
											log.debug(jsonObject.toString());
											schools.add(school);
										}
									}

									Map<String, School> schoolMaps = SchoolPool.schoolMaps;
									for (School s : schools) {
										// Only schools already in the pool get a database update;
										// a new uuid only reaches SchoolPool.refresh.
										if (schoolMaps.get(s.getSchoolUuid()) != null) {
											// 数据库更新School表
											Constants.getSchoolDBManager().update(s.getSchoolUuid(), s.getSelfUrl(),
													s.getSchoolSsid(),
													s.getUpdateTime(), s.getHasSelf(), s.getSchoolWtUrl(),
													s.getSchoolWtCallBack(),
													s.getEportalUrl(), s.getDouServerUrl());
										}
										// 刷新内存中的SchoolPool
										SchoolPool.refresh(s);
									}
								}
								// 更新SelfServiceConfig表
								updateSelfServiceConfig();
							} catch (JSONException e) {
								log.debug("解析学校信息异常:" + e);
							}
						} else {
							log.debug("更新学校信息失败,失败原因：" + result.getError());
						}

					}

				});
			}
		}, 2000);
	}

	/**
	 * Copies the selected school's current URLs and flags from SchoolPool into the stored config.
	 * It also repoints Constants.SMS_YOUXIN and SERVICE_URL_INDEX, so later requests built from
	 * those statics use the refreshed servers. It does nothing when no school is selected or the
	 * school is not in the pool.
	 */
	@SuppressWarnings("deprecation")
	private void updateSelfServiceConfig() {
		SelfServiceConfig ssc = Constants.getSelfServiceConfigDBManager().getConfig();
		if (StringUtil.isNotEmpty(ssc.getSchoolUuid())) {
			School s = SchoolPool.schoolMaps.get(ssc.getSchoolUuid());
			if (s != null) {
				ssc.setUrl(s.getSelfUrl());
				ssc.setSchoolUuid(s.getSchoolUuid());
				ssc.setSchoolSsid(s.getSchoolSsid());
				ssc.setSchoolWtUrl(s.getSchoolWtUrl());
				ssc.setSchoolWtCallBack(s.getSchoolWtCallBack());
				// 是否有自助服务栏目的字段也要更新
				ssc.setHasSelf(s.getHasSelf());
				Constants.SMS_YOUXIN = s.getEportalUrl();
				Constants.SERVICE_URL_INDEX = s.getDouServerUrl();
				Constants.getSelfServiceConfigDBManager().update(ssc);
			}
		}
	}

	private void updateUserMapping(final String userId) {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Both push IDs must be non-empty; otherwise no mapping is sent. The task gets a
				// null callback, so its result is ignored.
				String pushchannelid = Constants.sysInfoSpre.getString("channelId", null);
				String pushuserid = Constants.sysInfoSpre.getString("userId", null);
				SelfServiceConfig ssc = Constants.getSelfServiceConfigDBManager().getConfig();
				String schoolUuid = ssc.getSchoolUuid();
				if (StringUtil.isNotEmpty(pushchannelid) && StringUtil.isNotEmpty(pushuserid)) {
					new UserInfoMappingAsyncTask().doJob(pushchannelid, pushuserid, schoolUuid, userId, null);
				}
			}
		}, 1000);
	}

	/**
	 * After 2 s, sets the shared yunRcdOper to 4 and queries the cloud service for the user. Both
	 * first-check flags are cleared whatever the status. On success, a stored candidate with a
	 * phone number is marked 1 with the current time in seconds.
	 */
	public void updateCandidate(final String user) {
		if (StringUtil.isNotEmpty(user)) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Constants.yunRcdOper = 4;
					new GoYunServiceActionAsyncTask().doJob("", user, Constants.oneKeyNetAction, new HttpTaskCallBack() {

						@Override
						public void requestReturned(BackResult result) {
							Constants.isFirstCheckCandidateMain = false;
							Constants.isFirstCheckCandidateLogout = false;
							if (result.getStatusCode() == 0) {
								CandidateInfo candidate = Constants.getCandidateDBManager().getCandidateByCandidate(user);
								if (StringUtil.isNotEmpty(candidate.getCandidate_phoneNum())) {
									// 更新
									Constants.getCandidateDBManager().update(candidate.getCandidate_phoneNum(), candidate.getRecommender_phoneNum(), 1,
											new Date().getTime() / 1000);
								}
							}

						}

					});
				}
			}, 1000 * 2);

		}
	}

	/**
	 * LayoutUtils.getAllElementsFromLayout fills these fields in the constructor; the listeners
	 * and login steps read them.
	 */
	private class LayoutElements {

		public EditText login_UserEdit;

		public EditText login_PassWordEdit;
 
		public Button login_LoginBtn;

		public LinearLayout login_LoginPageLayout;

		public CheckBox login_SavePasswordCheck;

		public RelativeLayout login_PagesLayout;
	}

	public void ClearAllEdit() {
		layoutElements.login_UserEdit.setText("");
		layoutElements.login_PassWordEdit.setText("");
	}

	/**
	 * Bound to the main looper, so checkPortalRedirect's worker thread can post to it and
	 * AfterLogin's delayed tasks run on the UI thread. Message 119 shows the check-code dialog and
	 * 120 shows a failure toast.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 119:
				LinearLayout showLayout = null;

				// The layout is built only with the first edit box. Later calls clear the existing
				// box, and each call sets the new Constants.checkCode bitmap as its right-hand
				// drawable.
				if (login_CheckingCodeEdit == null) {
					showLayout = new LinearLayout(context);
					showLayout.setOrientation(LinearLayout.VERTICAL);
					showLayout.setGravity(Gravity.CENTER_HORIZONTAL);
					showLayout.setPadding(10, 10, 10, 10);
					login_CheckingCodeEdit = new EditText(context);

					login_CheckingCodeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
					login_CheckingCodeEdit.setTextSize(ScreenConstant.getTipTextSize());
					login_CheckingCodeEdit.setBackgroundResource(R.drawable.edit2);
					login_CheckingCodeEdit.setPadding(10, 10, 10, 10);
					showLayout.addView(login_CheckingCodeEdit);
				} else {
					login_CheckingCodeEdit.setText(null);
				}
				BitmapDrawable bd = new BitmapDrawable(context.getResources(), Constants.checkCode);
				bd.setBounds(0, 0, ScreenConstant.getCheckSumImgWidth(), ScreenConstant.getCheckSumImgHeight());
				login_CheckingCodeEdit.setCompoundDrawables(null, null, bd, null);

				// The dialog is built once and keeps the layout from the first call, which is why
				// showLayout is only needed when the edit box is new.
				if (checkCodeDialog == null) {
					checkCodeDialog = new StartDialog(context);
					checkCodeDialog.setTitle("请输入校验码");
					checkCodeDialog.setIcon(R.drawable.ic_menuedit);
					checkCodeDialog.setView(showLayout);
					checkCodeDialog.setPositiveButton("确定", dialog_listener);
					checkCodeDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							checkCodeDialog.dismiss();
							// Cancelling returns to the login page only while this view is still
							// on screen.
							if (view.getVisibility() == View.VISIBLE) {
								show();
							}

						}
					});
					checkCodeDialog.setCanceledOnTouchOutside(false);
				}
				checkCodeDialog.show();
				break;
			case 120:
				Constants.toastlong_text(context, "校验码获取失败");
				break;
			}
		}

	};

	/**
	 * An empty code shows a toast and does not call dismiss. Otherwise it shows progress if the
	 * login page is visible, retries startLoginProcess with the typed code, then dismisses the
	 * dialog. The retry reads credentials according to the autoLogin value left by the last Login.
	 */
	private DialogInterface.OnClickListener dialog_listener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(login_CheckingCodeEdit.getWindowToken(), 0);
			String code = login_CheckingCodeEdit.getText().toString();
			if (StringUtil.isEmpty(code)) {
				Constants.toastlong_text(context, "校验码不能为空");
			} else {
				if (view.getVisibility() == View.VISIBLE) {
					progressDialog.show();
				}
				startLoginProcess(login_CheckingCodeEdit.getText().toString());
				checkCodeDialog.dismiss();
			}
		}

	};

	public OneKeyNetContentView getOnekeyView() {
		return onekeyView;
	}

	/**
	 * Replacing the view redirects panel and handler calls; progressDialog stays the one taken
	 * from the original parent in the constructor.
	 */
	public void setOnekeyView(OneKeyNetContentView onekeyView) {
		this.onekeyView = onekeyView;
	}

	public void connectWifi() {
	}

}
