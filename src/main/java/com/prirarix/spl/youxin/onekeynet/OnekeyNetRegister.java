/*
 * Drives a registration screen inside the one-key-net content view, with phone, password and
 * verification-code fields, a get-code button with a countdown, an agreement checkbox and a
 * register button. Tapping get-code checks the network and phone, starts a 120-second countdown on
 * the main-thread handler and requests a code. Tapping register checks every field, then checks
 * the code and, only if that succeeds, sends the registration. A successful registration is
 * reported to the cloud service, recorded locally, saved as the login, and then the parent's login
 * page is shown. The phonenum, code and pass fields are filled by the validators and read by the
 * request methods, so a validator must run before its request.
 */
package com.prirarix.spl.youxin.onekeynet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.custom.AbstractContentView;
import com.prirarix.spl.youxin.custom.PushView;
import com.prirarix.spl.youxin.domain.CandidateInfo;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.onekeynet.async.GoRegisterOrCheckActionAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.GoYunServiceActionAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.setting.activity.AboutWebViewActivity;
import com.prirarix.spl.youxin.util.BASE64Utils;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LayoutUtils;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.StringUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 * 
 */
public class OnekeyNetRegister {

	/**
	 * 日志工具
	 */
	private static LogUtil log = LogUtil.getLogger(OnekeyNetRegister.class);
	private Context context;
	/** 父视图 **/
	private AbstractContentView fatherContentView;
	private PushView view;
	private OneKeyNetContentView onekeynet;
	private LayoutElements layoutElements;
	/** 标识是否是自动登录 **/
	private boolean autoLogin = false;
	// 定义一个倒计数
	private int countTime = 120;
	/**
	 * Bound to the main looper so timerunnable and the callbacks it schedules run on the UI
	 * thread, where the get-code button may be changed.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Filled by canGetCode or canRegister from the trimmed input text, and read by getVerCode,
	 * checkAndRegister and updateYUNServer.
	 */
	private String phonenum;
	private String code;
	private String pass;
	/**
	 * Mirrors the agreement checkbox; it is set by the checkbox's click listener and by show, and
	 * is checked last in canRegister.
	 */
	boolean ischeck;

	/**
	 * 构造方法
	 * @param mContext
	 * @param father 父布局
	 */
	public OnekeyNetRegister(Context mContext, AbstractContentView father) {
		this.context = mContext;
		this.fatherContentView = father;
		// The father must be a OneKeyNetContentView; this cast is used after a successful
		// registration to reach its LoginPage.
		this.onekeynet = (OneKeyNetContentView) fatherContentView;
		view = (PushView) View.inflate(this.context,
				R.layout.onekeynet_register, null);
		layoutElements = new LayoutElements();
		// Fills the widget fields of layoutElements from the inflated view; doListener must run
		// after this because every listener it installs dereferences those fields.
		LayoutUtils.getAllElementsFromLayout(this.context, layoutElements, view);
		doListener();
	}

	/**
	 * 为View添加监听器
	 */
	private void doListener() {
		
		// On focus the hint is moved into the view's tag and cleared, so the box looks empty while
		// typing; on losing focus it is restored from the tag. The tag is null until the first
		// focus, so a blur before that leaves the hint alone. The password and code fields use the
		// same handling.
		layoutElements.et_phone
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						EditText textView = (EditText) v;
						String hint;
						if (hasFocus) {
							hint = textView.getHint().toString();
							textView.setTag(hint);
							textView.setHint("");
						} else {
							if(textView.getTag()!= null){
								hint = textView.getTag().toString();
								textView.setHint(hint);
							}
						}
					}
				});
		/**
		 * 没有焦点的时候重新设置提示文字
		 */
		layoutElements.et_password
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						EditText textView = (EditText) v;
						String hint;
						if (hasFocus) {
							hint = textView.getHint().toString();
							textView.setTag(hint);
							textView.setHint("");
						} else { // 此处为失去焦点时的处理内容
							if(textView.getTag()!= null){
								hint = textView.getTag().toString();
								textView.setHint(hint);
							}
						}
					}
				});
		/**
		 * 没有焦点的时候重新设置提示文字
		 */
		layoutElements.et_securityCode
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						EditText textView = (EditText) v;
						String hint;
						if (hasFocus) {
							hint = textView.getHint().toString();
							textView.setTag(hint);
							textView.setHint("");
						} else { // 此处为失去焦点时的处理内容
							if(textView.getTag()!= null){
								hint = textView.getTag().toString();
								textView.setHint(hint);
							}
						}
					}
				});
		/**
		 * 获取验证码的时候，判断是否有网络，判断是否是3g2g，判断手机号格式，倒计时
		 */
		layoutElements.imgBtn_getCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// canGetCode also stores the trimmed phone number in phonenum, which getVerCode
				// then sends. The button shows "120s" at once and is disabled, and the first tick
				// runs one second later.
				if (canGetCode()) {
					layoutElements.imgBtn_getCode.setText(new StringBuilder(
							String.valueOf(countTime)).append("s").toString());
					// 把获取验证码的button设置为不可用
					layoutElements.imgBtn_getCode.setEnabled(false);
					layoutElements.imgBtn_getCode.setPressed(true);
					// 启动倒计时
					mHandler.postDelayed(timerunnable, 1000);
					getVerCode();
				}
			}
		});
		/**
		 * 注册和上机
		 */
		layoutElements.btn_newRegst.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏软键盘
				Constants.hideKeyBoard(context, v);
				// canRegister reads phone, code and password into the fields that checkAndRegister
				// sends; nothing is sent when any check fails.
				if (canRegister()) {
					checkAndRegister();
				}
			}
		});
		/**
		 * 是否同意复选框的点击事件
		 */
		layoutElements.check_checkout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Constants.hideKeyBoard(context, v);
				// Keeps ischeck in step with the checkbox and swaps the register button
				// background, so the button's look shows whether the terms are accepted.
				if (layoutElements.check_checkout.isChecked()) {
					ischeck = true;
					Drawable d = context.getResources().getDrawable(
							R.drawable.rmdselector);
					layoutElements.btn_newRegst.setBackgroundDrawable(d);
				} else {
					Drawable d = context.getResources().getDrawable(
							R.drawable.getvercodeselector);
					layoutElements.btn_newRegst.setBackgroundDrawable(d);
					ischeck = false;
				}
			}
		});
        /**
         * 打开协议
         */
		layoutElements.tv_tmsOfSvc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openContract();
			}
		});
	}

	/**
	 * Makes two chained requests through the same task class. The first uses registerOper 2 with
	 * the phone and code but an empty password. The second uses registerOper 3 and the password,
	 * and starts only inside the success callback of the first. Every failure path calls
	 * returnCountTime so the user may request a new code.
	 */
	protected void checkAndRegister() {
		// 校验验证码
		Constants.registerOper = 2;
		GoRegisterOrCheckActionAsyncTask task = new GoRegisterOrCheckActionAsyncTask();
		task.doJob(phonenum, "", code, Constants.oneKeyNetAction,
				new HttpTaskCallBack() {
					@Override
					public void requestReturned(BackResult result) {
						if (result.getStatusCode() == 0) {
							// Stops the countdown once the code is accepted; unlike
							// returnCountTime, this does not restore the button's label or enable
							// it.
							mHandler.removeCallbacks(timerunnable);
							Constants.toast_text(context, result.getResultInfo());
							//注册流程
							Constants.registerOper = 3;
							GoRegisterOrCheckActionAsyncTask task = new GoRegisterOrCheckActionAsyncTask();
							task.doJob(phonenum, pass, code, Constants.oneKeyNetAction,
									new HttpTaskCallBack() {
										@Override
										public void requestReturned(BackResult result) {
											if (result.getStatusCode() == 0) {
												try {
													// The registration reply is read as a JSON object
													// with message and code members; a missing key
													// throws JSONException, which lands in the catch
													// below and shows the server-failure toast.
													JSONObject jo = new JSONObject(result
															.getResultInfo());
													if (jo == null) {
														Constants.toast_withcrytext(
																context,
																context.getResources()
																		.getString(
																				R.string.getserverfail));
													} else {
														String resultString = (String) jo
																.get("message");
														// This local code shadows the field holding the
														// verification code, which has already been sent.
														String code = (String) jo.get("code");
														// When message is empty neither branch runs, so no
														// toast appears and the countdown is left as it is.
														if (StringUtil
																.isNotEmpty(resultString)) {
															// On success the cloud notice is only started
															// asynchronously; the login is then saved and the
															// login page shown without waiting for that notice.
															if(code.equals("1")){
																Constants.toast_withsmiletext(context
																		, resultString);
																//要将注册成功与否的结果通知到服务器端
																//注册后自己插数据库，如果失败数据库为0；
																updateYUNServer();
																//保存用户信息
																saveUserInfo();
																//跳转登录界面
																onekeynet.LoginPage.show();
															} else {
																returnCountTime();
																Constants.toast_withcrytext(context, resultString);
															}
															
														}
													}
												} catch (JSONException e) {
													Constants
															.toast_withcrytext(
																	context,
																	context.getResources()
																			.getString(
																					R.string.getserverfail));
													e.printStackTrace();
												}
											} else {
												returnCountTime();
												Constants.toast_withcrytext(context,
														result.getError());
											}
					
										}
					
									});
						} else {
							returnCountTime();
							Constants.toast_withcrytext(context,
									result.getError());
						}

					}
				});
	}
	/**
	 * 注册成功，通知云服务并更新本地数据库
	 */
	private void updateYUNServer(){
			// The trimmed phone number is the candidate key. The reply only decides the stored
			// status: 1 after a successful cloud call, 0 after a failed one. Timestamps are
			// seconds, from milliseconds divided by 1000.
			final String candidateId = phonenum.trim();
			Constants.yunRcdOper = 4;
			GoYunServiceActionAsyncTask task = new GoYunServiceActionAsyncTask();
			task.doJob("",candidateId, Constants.oneKeyNetAction, new HttpTaskCallBack(){

				@Override
				public void requestReturned(BackResult result) {
					if (result.getStatusCode() == 0) {
						CandidateInfo candidate = Constants.getCandidateDBManager().getCandidateByCandidate(candidateId);
						//成功，更新数据库
						if(StringUtil.isNotEmpty(candidate.getCandidate_phoneNum())){
							Constants.getCandidateDBManager().update(
									candidate.getCandidate_phoneNum(),
									candidate.getRecommender_phoneNum(), 1,
									(new Date().getTime()) / 1000);
						} else {
							candidate.setCandidate_phoneNum(candidateId);
							candidate.setRecommender_phoneNum("");
							candidate.setCandidate_status(1);
							candidate.setCreateTime((new Date().getTime()) / 1000+"");
							candidate.setLastUpdateTime((new Date().getTime()) / 1000+"");
							Constants.getCandidateDBManager().deleteByCandidate(candidateId);
							Constants.getCandidateDBManager().add(candidate);
						}
					} else {
						//失败 也更新数据库
						CandidateInfo candidate = Constants.getCandidateDBManager().getCandidateByCandidate(candidateId);
						if(StringUtil.isNotEmpty(candidate.getCandidate_phoneNum())){
							Constants.getCandidateDBManager().update(
									candidate.getCandidate_phoneNum(),
									candidate.getRecommender_phoneNum(), 0,
									(new Date().getTime()) / 1000);
						} else {
							candidate.setCandidate_phoneNum(candidateId);
							candidate.setRecommender_phoneNum("");
							candidate.setCandidate_status(0);
							candidate.setCreateTime((new Date().getTime()) / 1000+"");
							candidate.setLastUpdateTime((new Date().getTime()) / 1000+"");
							Constants.getCandidateDBManager().deleteByCandidate(candidateId);
							Constants.getCandidateDBManager().add(candidate);
						}
					}
				}
			});
		}

	/**
	 * Sends the phone number set by canGetCode, with an empty code and password, under
	 * registerOper 1. On failure the countdown is reset so the button can be tapped again.
	 */
	protected void getVerCode() {
		// 获取验证码
		Constants.registerOper = 1;
		GoRegisterOrCheckActionAsyncTask task = new GoRegisterOrCheckActionAsyncTask();
		task.doJob(phonenum, "", "", Constants.oneKeyNetAction,
				new HttpTaskCallBack() {
					@Override
					public void requestReturned(BackResult result) {
						if (result.getStatusCode() == 0) {
							Constants.toast_withsmiletext(context,
									result.getResultInfo());
						} else {
							returnCountTime();
							Constants.toast_withcrytext(context,
									result.getError());
						}
					}
				});
	}

	/**
	 * 显示注册界面
	 */
	public void show() {
		// Resets any running countdown before showing, so a countdown from an earlier visit stops
		// changing the button. Password and code are cleared, the phone number is kept, and the
		// agreement starts accepted.
		returnCountTime();
		view.setVisibility(View.VISIBLE);
		layoutElements.et_password.setText("");
		layoutElements.et_securityCode.setText("");
		layoutElements.imgBtn_getCode.setEnabled(true);
		layoutElements.imgBtn_getCode.setPressed(false);
		layoutElements.imgBtn_getCode.setText(context.getResources().getString(R.string.rgst_click_get_code));
		// 默认勾选同意
		layoutElements.check_checkout.setChecked(true);
		ischeck = true;
		// Also sets MainActivity's shared title text and back button for this screen.
		MainActivity.title_text.setText(context.getResources()
				.getString(R.string.register_title));
		MainActivity.setLoginAndRegisterBackBtn();
	}

	/**
	 * 可以获取验证码
	 * @return 
	 */
	public boolean canGetCode(){
		// Only wifi passes; any other network type returns false with one of two toasts, so no
		// code is requested.
		if (!"wifi".equals(Constants.checkNetWorkType())) {
			if ("gps".equals(Constants.checkNetWorkType()))
				Constants.toast_text(context, context.getResources()
						.getString(R.string.nowdatais2g3g));
			else
				Constants.toast_text(context, context.getResources()
						.getString(R.string.checknetsetting));
			return false;
		}
		phonenum = layoutElements.et_phone.getText()
				.toString().trim();
		if (StringUtil.isEmpty(phonenum)) {
			Constants.toast_text(context, "手机号不能为空");
			return false;
		} else if(StringUtil.isNumeric(phonenum))  {
			// The phone must pass StringUtil.isNumeric and be exactly 11 characters long; a
			// numeric 10-character entry is refused.
			if(phonenum.length() <11 || phonenum.length() > 11){
				Constants.toast_text(context, "手机号格式错误");
				return false;
			}
		} else {
			Constants.toast_text(context, "手机号格式错误");
			return false;
		}
		return true;
	}
	
	/**
	 * 可以注册
	 * @return boolean
	 */
	public boolean canRegister(){
		// All three inputs are read first, even when a later check fails, so the fields always
		// hold the latest text.
		phonenum = layoutElements.et_phone.getText()
				.toString().trim();
		code = layoutElements.et_securityCode.getText()
				.toString().trim();
		pass = layoutElements.et_password.getText()
				.toString().trim();
		// Unlike canGetCode, every non-wifi type gives the same toast here.
		if (!"wifi".equals(Constants.checkNetWorkType())) {
			Constants.toast_text(context, context.getResources()
					.getString(R.string.nowdatais2g3g));
			return false;
		}
		// Checks run in order and stop at the first failure: network, phone present, phone format,
		// code present, password present, password format, code format, then agreement. Only the
		// first failure's toast is shown.
		if (StringUtil.isEmpty(phonenum)) {
			Constants.toast_text(context, "手机号不能为空");
			return false;
		} else if (!StringUtil.isUserPhoneValidate(phonenum)) {
			Constants.toast_text(context, "手机号格式错误");
			return false;
		} else if (StringUtil.isEmpty(code)) {
			Constants.toast_text(context, "注册码不能空");
			return false;
		} else if (StringUtil.isEmpty(pass)) {
			Constants.toast_text(context, "密码不能为空");
			return false;
		} else if(!StringUtil.isPasswordValidate(pass))  {
			Constants.toast_text(context, "密码位数必须在3-16位");
			return false;
		} else if(StringUtil.isNumeric(code))  {
			// The code must pass isNumeric and be exactly 4 characters long; a numeric "123" or
			// "12345" is refused.
			if(code.length() <4 || code.length() > 4){
				Constants.toast_text(context, "注册码格式错误");
				return false;
			}
		} else {
			Constants.toast_text(context, "注册码格式错误");
			return false;
		}
		// Failing only the agreement also switches the register button to its unaccepted
		// background; passing sets the accepted one.
		if (!ischeck) {
			Drawable d = context.getResources().getDrawable(
					R.drawable.getvercodeselector);
			layoutElements.btn_newRegst.setBackgroundDrawable(d);
			Constants.toast_text(context, "请选择遵守协议");
			return false;
		} else {
			Drawable d = context.getResources().getDrawable(
					R.drawable.rmdselector);
			layoutElements.btn_newRegst.setBackgroundDrawable(d);
		}
		return true;
	}

	/**
	 * 返回布局
	 * 
	 * @return {@link PushView}
	 */
	public PushView getView() {
		return view;
	}

	/**
	 * 用于完成倒计时的逻辑
	 */
	Runnable timerunnable = new Runnable() {

		@Override
		public void run() {
			// Each run either resets at zero or decrements, updates the label and reposts itself.
			// One chain of ticks runs at a time as long as every start is preceded by a
			// removeCallbacks.
			if (countTime == 0) {
				returnCountTime();
			} else {
				countTime--;
				layoutElements.imgBtn_getCode.setPressed(true);
				layoutElements.imgBtn_getCode
						.setText(new StringBuilder(String.valueOf(countTime))
								.append("s").toString());
				// 添加到主线程队列中不断执行
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	/**
	 * 取消定时
	 */
	protected void returnCountTime() {
		// Removing the pending tick ends the chain; the button is re-enabled with its default
		// label, and countTime returns to 120 for the next request. This is called at zero, on
		// every request failure, and from show.
		if (timerunnable != null) {
			mHandler.removeCallbacks(timerunnable);
		}
		layoutElements.imgBtn_getCode.setEnabled(true);
		layoutElements.imgBtn_getCode.setPressed(false);
		layoutElements.imgBtn_getCode.setText(context.getResources().getString(R.string.rgst_click_get_code));
		countTime = 120;
	}
	
	/**
	 * 保存用户登录信息
	 */
	private void saveUserInfo() {
		// Saves the phone under "user", the Base64 form of the password bytes under "passwd", and
		// isSavePasswd as true, then commits them before the login page is shown.
		Constants.sysInfoEditor.putBoolean("isSavePasswd", true);
		Constants.sysInfoEditor.putString("user", layoutElements.et_phone.getText()
				.toString().trim());
		Constants.sysInfoEditor.putString("passwd",
				BASE64Utils.getBASE64(layoutElements.et_password.getText()
						.toString().trim().getBytes()));
		Constants.sysInfoEditor.commit();
		// The same phone and password are also kept in Constants for the current session.
		Constants.loginThisTime = layoutElements.et_phone.getText()
				.toString().trim();
		Constants.passThisTime = layoutElements.et_password.getText()
				.toString().trim();
	}
	/**
	 * 打开协议
	 */
	protected void openContract() {
		// Sets the shared contract title before starting AboutWebViewActivity, which is launched
		// from the Activity behind the current fragment's view.
		Constants.privateContract = "服务协议";
		Activity ac = null;
		Object viewContext = MainActivity.getCurrentFragmentContent()
				.getFragment().getView().getContext();
		if (viewContext instanceof Activity) {
			ac = (Activity) MainActivity.getCurrentFragmentContent()
					.getFragment().getView().getContext();
		}
		Intent intent = new Intent();
		intent.setClass(ac, AboutWebViewActivity.class);
		ac.startActivity(intent);
	}

	/**
	 * 用于组织页面控件的放置位置
	 *
	 */
	private class LayoutElements {
		/**
		 * Each field is a widget from the onekeynet_register layout, filled by LayoutUtils in the
		 * constructor.
		 */
		Button btn_newRegst;
		EditText et_phone;
		EditText et_password;
		EditText et_securityCode;
		Button imgBtn_getCode;
		CheckBox check_checkout;
		TextView tv_tmsOfSvc;
	}

}
