package com.prirarix.spl.youxin.selfservice;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.TextView;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.custom.PushView;
import com.prirarix.spl.youxin.custom.StartDialog;
import com.prirarix.spl.youxin.domain.PolicyChangeConfirm;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.async.SelfModifyPasswordAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfPolicyChangeAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfPolicyChangeConfirmAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfResumeAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfSuspendAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfTransferAsyncTask;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.HttpUtil;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.ScreenConstant;
import com.prirarix.spl.youxin.util.StringUtil;
import com.prirarix.spl.youxin.util.UserStateUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Binds the self-service panels (charge, password, package change, suspend, resume, transfer,
 * terminal binding, mobile activation, operator account) to their async tasks. All of them share
 * one submit flag and one selection index.
 */
public class SelfServicePushView
{

	
	private Context context;
	private SelfServiceContentView fatherContentView;
	private PushView view;
	// 同步标志位
	private boolean isSubmiting = false;


	/**
	 * The label of whichever request holds isSubmiting, shown as a toast when another submit is
	 * tried before the callback returns.
	 */
	private String submitMethodIsRunningMsg = "";
	private LayoutElements layoutElements;

	/**
	 * The logger is registered under SelfServiceContentView.class, so entries from this view
	 * appear under that class name.
	 */
	private LogUtil log = LogUtil.getLogger(SelfServiceContentView.class);
	private int curSelected;// 当前选中的类型
	/**
	 * Starts null and is keyed by the same index as curSelected. It must be filled before the
	 * package-change button can reach its lookup.
	 */
	private Map<Integer, String> packagesMap = null;
	private Map<String, String> timeTypeMap = null;
	/**
	 * Both operator maps are keyed by the selection index. An entry in one is expected at the same
	 * key in the other, so name and uuid stay paired.
	 */
	private Map<Integer, String> chooseOperatorUserMap = new HashMap<>();
	private Map<Integer, String> chooseOperatorUuidMap = new HashMap<>();
	/**
	 * Holds the uuid used by the modify flow. It stays null until something assigns it.
	 */
	private String operatorsConfigUuid = null;

	
	/**
	 * Wires every listener. Panel titles open or toggle their detail, focus listeners size the
	 * bottom spacer, and submit buttons check isSubmiting and validate input before starting a
	 * task.
	 */
	private void bindEvent()
	{
		
		layoutElements.accountpaneltitle.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				hideKeyBoard(context);
				openAccountPanel();
			}
		});
		
		layoutElements.chargepaneltitle.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				openChargePanel();
			}
		});
		// 购物卡充值
		layoutElements.chargecardedit.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{

				if (hasFocus)
				{
					// Grows the bottom spacer to 20% of screen height while a charge field has
					// focus. For example, a 1920 px screen gives 384 px. The spacer is never
					// shrunk on focus loss.
					layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.2F);
					layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
				}

			}

		});
		layoutElements.chargecardpwdedit.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{

				if (hasFocus)
				{
					layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.2F);
					layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
				}

			}

		});
		layoutElements.chargechecksumedit.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{

				if (hasFocus)
				{
					layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.2F);
					layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
				}

			}

		});

		layoutElements.feechargebtn.getLayoutParams().height = ScreenConstant.getButtomHeight();// 按钮高度
		layoutElements.feechargebtn.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				hideKeyBoard(context);
				chargeBtnClick(0);
			}
		});
		layoutElements.chargechecksumedit.setOnKeyListener(new OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean b = false;
				// Consumes only the ENTER key-down, hiding the keyboard for this field. Returning
				// false for every other key leaves normal input untouched.
				if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN))
				{
					InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(layoutElements.chargechecksumedit.getWindowToken(), 0);
					b = true;
				}
				return b;
			}
		});

		/********************************* 预付费充值 *****************************************************/
		layoutElements.prefeechargebtn.getLayoutParams().height = ScreenConstant.getButtomHeight();// 按钮高度
		// The prepaid button is hidden but still wired. It passes 1 to chargeBtnClick, while the
		// regular charge button passes 0.
		layoutElements.prefeechargebtn.setVisibility(View.GONE);
		layoutElements.prefeechargebtn.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				hideKeyBoard(context);
				chargeBtnClick(1);
			}
		});
		
		
		layoutElements.editloginpwdchecksumedit.setOnKeyListener(new OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean b = false;
				if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN))
				{
					InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(layoutElements.editloginpwdchecksumedit.getWindowToken(), 0);
					b = true;
				}
				return b;
			}
		});
		
		
		// login Change Password
		layoutElements.editloginpwdpaneltitle.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				openEditLoginPwdPanel();
			}
		});
		layoutElements.oldpwdedit.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{

				if (hasFocus)
				{
					// Password fields use 30% of screen height. For example, a 1920 px screen
					// gives 576 px.
					layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.3F);
					layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
				}

			}

		});
		layoutElements.newpwdedit.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{

				if (hasFocus)
				{
					layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.3F);
					layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
				}

			}

		});
		layoutElements.newpwdagainedit.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{

				if (hasFocus)
				{
					layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.3F);
					layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
				}

			}

		});



		layoutElements.editloginpwdchecksumedit.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{

				if (hasFocus)
				{
					layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.3F);
					layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
				}

			}

		});
		layoutElements.editloginpwdbtn.getLayoutParams().height = ScreenConstant.getButtomHeight();// 按钮高度
		layoutElements.editloginpwdbtn.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				hideKeyBoard(context);
				if (isSubmiting)
				{
					Constants.toastlong_text(context, submitMethodIsRunningMsg);
					return;
				}
				String errormsg;
				// 校验 old pwd
				if (StringUtil.isEmptyString(layoutElements.oldpwdedit.getText().toString().trim()))
				{
					errormsg = "原密码不能为空";
					Constants.toastlong_text(context, errormsg);
					return;
				}
				// 校验 new pwd
				if (StringUtil.isEmptyString(layoutElements.newpwdedit.getText().toString().trim()))
				{
					errormsg = "新密码不能为空";
					Constants.toastlong_text(context, errormsg);
					return;
				}
				// 校验 new pwd again
				if (!layoutElements.newpwdedit.getText().toString().trim().equals(layoutElements.newpwdagainedit.getText().toString().trim()))
				{
					errormsg = "两次新密码输入不同";
					Constants.toastlong_text(context, errormsg);
					return;
				}
				if (StringUtil.isEmptyString(layoutElements.editloginpwdchecksumedit.getText().toString().trim()))
				{
					errormsg = "校验码不能为空";
					Constants.toastlong_text(context, errormsg);
					return;
				}		

				isSubmiting = true;

				submitMethodIsRunningMsg = "正在进行修改密码";
				log.addLog("UPDATE_USER_PWD", "");
				Constants.toast_text(context, submitMethodIsRunningMsg);

				SelfModifyPasswordAsyncTask task = new SelfModifyPasswordAsyncTask();
				// The repeat field is sent as the new password. The equality check above
				// guarantees it matches newpwdedit after trimming.
				task.doJob(layoutElements.oldpwdedit.getText().toString().trim(), layoutElements.newpwdagainedit.getText().toString().trim(), layoutElements.editloginpwdchecksumedit.getText().toString().trim(), new HttpTaskCallBack()
				{

					public void requestReturned(BackResult result)
					{
						// Cleared before the status is inspected, so every branch, including the
						// session-expired one, frees the next submit.
						isSubmiting = false;
						// 出错
						if (result.getStatusCode() == 1)
						{
							// When isOutSession reports true, nothing further is shown from here.
							if (isOutSession(result.getError()))
							{
								
							}
							else
							{
								// After any non-session error a new checksum image is fetched, so
								// the next attempt uses a fresh code.
								Constants.toastlong_text(context, result.getError());
								// 重新获取一张验证码图
								getCheckSumImgForEditPWD();
							}
						}
						// 成功
						else
						{
							hideAllDetailPanel();
							Constants.toast_text(context, "密码修改成功");
						}

					}
				});

			}
		});

		
		
	
		
		
		

		//自助变更套餐
		layoutElements.policychangepaneltitle.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				openPolicyChangePanel();
			}
		});
		
		layoutElements.policychangebtn.getLayoutParams().height = ScreenConstant.getButtomHeight();// 按钮高度
		layoutElements.policychangebtn.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				hideKeyBoard(context);
				if (isSubmiting)
				{
					Constants.toastlong_text(context, submitMethodIsRunningMsg);
					return;
				}
				String errormsg;
				// 判断是否设置了新套餐
					if (curSelected == 0)
					{
						errormsg = "新的套餐不能为空";
						Constants.toastlong_text(context, errormsg);
						return;
						}
					String packageUuid  = packagesMap.get(curSelected);
					String timeType = "";
					// In this mode no radio is read. One entry in timeTypeMap sends "1", more than
					// one sends "2", and an empty map leaves timeType as "". Otherwise the checked
					// radio's label is looked up in timeTypeMap, so a radio must be checked and
					// its text must be a key.
					if(SelfServiceAdaptor.ishuake){
						if(timeTypeMap.size()==1)
							timeType = "1";
						else if(timeTypeMap.size()>1)
							timeType = "2";
					}else{
						RadioButton selRadio = (RadioButton)view.findViewById(layoutElements.timetyperadio.getCheckedRadioButtonId());
						timeType = timeTypeMap.get(selRadio.getText().toString());						
					}
					isSubmiting = true;
					submitMethodIsRunningMsg = "正在进行自助套餐变更";
					log.addLog("POLICY_CHANGE","");
					SelfPolicyChangeAsyncTask task = new SelfPolicyChangeAsyncTask();
					task.doJob(packageUuid, timeType,new HttpTaskCallBack()
					{

						public void requestReturned(BackResult result)
						{
							isSubmiting = false;
							// 出错
							if (result.getStatusCode() == 1)
							{
								if (isOutSession(result.getError()))
								{

								}
								else
								{
									Constants.toastlong_text(context, result.getError());
								}
							}
							// 成功
							else
							{

								// The first step succeeded, so the form is swapped for the
								// confirmation panel. Each field is filled only when the reply has
								// it, so a missing value leaves whatever text the view already
								// held.
								layoutElements.onepanel.setVisibility(View.GONE);
								layoutElements.twopanel.setVisibility(View.VISIBLE);
								PolicyChangeConfirm pcc = new PolicyChangeConfirm((JSONObject) JSONValue.parse(result.getResultInfo()));
								if(pcc!=null){
									if(pcc.getActualChangeTime()!=null)
										layoutElements.actualchangetime.setText(pcc.getActualChangeTime());
									if(pcc.getNewPackageName()!=null)
										layoutElements.newpackagename.setText(pcc.getNewPackageName());
									if(pcc.getNewPolicyName()!=null)
										layoutElements.newpolicyname.setText(pcc.getNewPolicyName());
									if(pcc.getNewPeriodStartTime()!=null)
										layoutElements.newperiodstarttime.setText(pcc.getNewPeriodStartTime());
									if(pcc.getSummary()!=null)
										layoutElements.summary.setText(pcc.getSummary());
									HttpUtil.getImage(pcc.getValidCodeUrl(), mHandler);
									
									// These second-step listeners are bound anew on every
									// successful first step. Each set call replaces the previous
									// listener rather than adding one.
									layoutElements.policychangechecksumedit.setOnFocusChangeListener(new View.OnFocusChangeListener()
							        {public void onFocusChange(View v, boolean hasFocus){
										if (hasFocus)
										{
											layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.2F);
											layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
										}
							        }});
									layoutElements.policychangechecksumedit.setOnKeyListener(new OnKeyListener()
									{
										public boolean onKey(View v, int keyCode, KeyEvent event)
										{
											boolean b = false;
											if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN))
											{
												InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
												inputMethodManager.hideSoftInputFromWindow(layoutElements.policychangechecksumedit.getWindowToken(), 0);
												b = true;
											}
											return b;
										}
									});
									layoutElements.policychangebtn2.setOnClickListener(new OnClickListener()
									{
										public void onClick(View v)
										{
											hideKeyBoard(context);
											if (isSubmiting)
											{
												Constants.toastlong_text(context, submitMethodIsRunningMsg);
												return;
											}
											String errormsg;
											String validCode = layoutElements.policychangechecksumedit.getText().toString().trim();
											if (StringUtil.isEmptyString(validCode))
											{
												errormsg = "校验码不能为空";
												Constants.toastlong_text(context, errormsg);
												return;
											}
											isSubmiting = true;

											submitMethodIsRunningMsg = "正在进行自助套餐变更确认";
											log.addLog("POLICY_CHANGE", "");
											Constants.toast_text(context, submitMethodIsRunningMsg);
											SelfPolicyChangeConfirmAsyncTask task = new SelfPolicyChangeConfirmAsyncTask();
											task.doJob(validCode, new HttpTaskCallBack()
											{
												public void requestReturned(BackResult result)
												{
													isSubmiting = false;
													// This check tests for success (0), while the other
													// callbacks test for error (1). Any non-zero status
													// here takes the error path.
													if (result.getStatusCode() == 0)
													{
														layoutElements.twopanel.setVisibility(View.GONE);
														layoutElements.onepanel.setVisibility(View.GONE);
														layoutElements.errorpanel.setVisibility(View.GONE);
														
														hideAllDetailPanel();
														Constants.toast_text(context, "自助套餐变更成功");
														return;
													}
													// 出错
													else
													{
														if (isOutSession(result.getError()))
														{
															
														}
														else
														{
															Constants.toastlong_text(context, result.getError());
															
															// On a failed confirmation the result info is passed
															// to HttpUtil.getImage as a new image address,
															// alongside the error toast.
															HttpUtil.getImage(result.getResultInfo(), mHandler);
															
															layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.2F);
															layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
														}
													}
												}
											});
										}
									});
									// Goes back from confirmation to the package form without
									// sending anything. isSubmiting is left as is.
									layoutElements.policychangebtn3.setOnClickListener(new OnClickListener()
									{

										public void onClick(View v)
										{
											layoutElements.onepanel.setVisibility(View.VISIBLE);
											layoutElements.twopanel.setVisibility(View.GONE);
										}
									});
								}
					
								
							
							}

						}
					});
			}
		});

		
		
		
		

		//踢下线
		layoutElements.kickuserpaneltitle.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				openKickUserPanel();
			}
		});

		//暂停
		layoutElements.suspendpaneltitle.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				openSuspendPanel();
			}
		});
		
		layoutElements.suspendbtn.getLayoutParams().height = ScreenConstant.getButtomHeight();// 按钮高度
		layoutElements.suspendbtn.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				
				hideKeyBoard(context);
				if (isSubmiting)
				{
					Constants.toastlong_text(context, submitMethodIsRunningMsg);
					return;
				}
				String errormsg;
		
				if (StringUtil.isEmptyString(layoutElements.suspendchecksumedit.getText().toString().trim()))
				{
					errormsg = "校验码不能为空";
					Constants.toastlong_text(context, errormsg);
					return;
				}
				
				
				
				TextView tip = new TextView(context);
				final StartDialog sd = new StartDialog(context);
				tip.setText("      暂停后将不能上网，是否确定?");
				tip.setPadding(10, 10, 10, 10);
				tip.setTextSize(ScreenConstant.getTipTextSize());
					sd.setIcon(R.drawable.ic_menu_infodetails);
					sd.setMessage(" 暂停后将不能上网，是否确定?");
					sd.setTitle(context.getResources().getText(R.string.logoutpc).toString());
					sd.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
					
					
					// isSubmiting is raised only once the user confirms. Backing out through the
					// negative button sends nothing and clears the flag.
					isSubmiting = true;

					submitMethodIsRunningMsg = "正在进行自助暂停";
					log.addLog("SELF_SUSPEND", "");
					Constants.toast_text(context, submitMethodIsRunningMsg);
					SelfSuspendAsyncTask task = new SelfSuspendAsyncTask();
					task.doJob(layoutElements.suspendchecksumedit.getText().toString().trim(), new HttpTaskCallBack()
					{
						public void requestReturned(BackResult result)
						{
							isSubmiting = false;
							// 出错
							if (result.getStatusCode() == 1)
							{
								if (isOutSession(result.getError()))
								{
									
								}
								else
								{
									Constants.toastlong_text(context, result.getError());
									HttpUtil.getImage(result.getResultInfo(), mHandler);
								}
							}
							// 成功
							else
							{
								layoutElements.suspenderrorpanel.setVisibility(View.GONE);
								layoutElements.suspendonepanel.setVisibility(View.GONE);
								 hideAllDetailPanel();
								Constants.toast_text(context, "暂停成功");
								// After a successful suspend the global block flag is set before
								// returning to the main view, so the main view sees the suspended
								// state.
								UserStateUtil.isWiFiBlocking = true;
								fatherContentView.gotoMain();
							}

						}
					});	
					sd.dismiss();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() 
			{

				public void onClick(DialogInterface dialog, int which) {
					// Clears the shared flag even though nothing was submitted on this path. Any
					// earlier stale value is wiped too.
					isSubmiting=false;
					sd.dismiss();
				}

			});
		sd.show();
			}
		});
		

		//恢复
		layoutElements.resumepaneltitle.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				openResumePanel();
			}
		});
		
		layoutElements.resumebtn.getLayoutParams().height = ScreenConstant.getButtomHeight();// 按钮高度
		layoutElements.resumebtn.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				hideKeyBoard(context);
				if (isSubmiting)
				{
					Constants.toastlong_text(context, submitMethodIsRunningMsg);
					return;
				}
				String errormsg;
				
				if (StringUtil.isEmptyString(layoutElements.resumechecksumedit.getText().toString().trim()))
				{
					errormsg = "校验码不能为空";
					Constants.toastlong_text(context, errormsg);
					return;
				}
				
				isSubmiting = true;

				submitMethodIsRunningMsg = "正在进行自助恢复";
				log.addLog("SELF_RESUME", "");
				Constants.toast_text(context, submitMethodIsRunningMsg);
				SelfResumeAsyncTask task = new SelfResumeAsyncTask();
				task.doJob(layoutElements.resumechecksumedit.getText().toString().trim(), new HttpTaskCallBack()
				{
					public void requestReturned(BackResult result)
					{
						isSubmiting = false;
						// 出错
						if (result.getStatusCode() == 1)
						{
							if (isOutSession(result.getError()))
							{
								
							}
							else
							{
								Constants.toastlong_text(context, result.getError());
								HttpUtil.getImage(result.getResultInfo(), mHandler);
							}
						}
						// 成功
						else
						{
							layoutElements.resumeerrorpanel.setVisibility(View.GONE);
							layoutElements.resumeonepanel.setVisibility(View.GONE);
							 hideAllDetailPanel();
							Constants.toast_text(context, "恢复成功");
						}

					}
				});	
		
			}
		});
		
		
		//余额转入
		layoutElements.transferfee.setOnKeyListener(new OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean b = false;
				if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN))
				{
					InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(layoutElements.transferfee.getWindowToken(), 0);
					b = true;
				}
				return b;
			}
		});
		layoutElements.transferpaneltitle.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				openTransferPanel();
			}
		});
		// This call replaces the oldpwdedit listener set earlier in this method. Both apply the
		// same 30% spacer.
		layoutElements.oldpwdedit.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{

				if (hasFocus)
				{
					layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.3F);
					layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
				}

			}

		});
		layoutElements.dstuser.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{

				if (hasFocus)
				{
					layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.3F);
					layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
				}

			}

		});
		layoutElements.dstuseragain.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{

				if (hasFocus)
				{
					layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.3F);
					layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
				}

			}

		});
		layoutElements.transferfee.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{

				if (hasFocus)
				{
					layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.3F);
					layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
				}

			}

		});
		// Accepts a leading run of digits followed by any mix of dots and digits, e.g. "12",
		// "12.5" or "1.2.3". Leading dots, signs and letters fail. The extra dot-count check in
		// the transfer handler narrows this to at most one dot.
		final Pattern pattern = Pattern.compile("^[0-9]+[.\\d]*$");
		layoutElements.transferbtn.getLayoutParams().height = ScreenConstant.getButtomHeight();// 按钮高度
		layoutElements.transferbtn.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				hideKeyBoard(context);
				if (isSubmiting)
				{
					Constants.toastlong_text(context, submitMethodIsRunningMsg);
					return;
				}
				String errormsg;
				// 校验目标用户
				if (StringUtil.isEmptyString(layoutElements.dstuser.getText().toString().trim()))
				{
					errormsg = "目标用户不能为空";
					Constants.toastlong_text(context, errormsg);
					return;
				}
				// 校验两次目标用户是否一致
				if (!layoutElements.dstuser.getText().toString().trim().equals(layoutElements.dstuseragain.getText().toString().trim()))
				{
					errormsg = "两次目标用户输入不同";
					Constants.toastlong_text(context, errormsg);
					return;
				}

				if (StringUtil.isEmptyString(layoutElements.transferfee.getText().toString().trim()))
				{
					errormsg = "转入费用不能为空";
					Constants.toastlong_text(context, errormsg);
					return;
				}
				
				
				// The pattern alone accepts several dots, so the dot count is checked as well. The
				// length before dot removal minus the length after is the number of dots. For
				// example, "1.2.3" gives 5 − 3 = 2 and is rejected, while "12.5" gives 4 − 3 = 1
				// and passes.
				boolean isReg = pattern.matcher(layoutElements.transferfee.getText().toString().trim()).matches();
				if(layoutElements.transferfee.getText().toString().trim().length()-layoutElements.transferfee.getText().toString().trim().replace(".", "").length()>1){
					isReg = false;
				}
				if (!isReg)
				{
					errormsg = "转入费用只能是数字";
					Constants.toastlong_text(context, errormsg);
					return;
				}

				// Both values are parsed as float, so amounts are compared with float precision.
				float transferFee =Float.parseFloat(layoutElements.transferfee.getText().toString().trim());
				// The amount is bounded by the balance currently shown in currentfee. For example,
				// with 50 shown, 0 is rejected, 50 is accepted and 50.01 is rejected. The toast
				// quotes the same bound back.
				float totalFee =Float.parseFloat(layoutElements.currentfee.getText().toString().trim());
				if(transferFee<=0||transferFee>totalFee){
					errormsg = "金额必须大于0，小于或者等于"+totalFee;
					Constants.toastlong_text(context, errormsg);
					return;			
				}
				
				
				
				TextView tip = new TextView(context);
				final StartDialog sd = new StartDialog(context);
				tip.setText("      转账期间将有一分钟不能上网，是否确定要现在转账？");
				tip.setPadding(10, 10, 10, 10);
				tip.setTextSize(ScreenConstant.getTipTextSize());
					sd.setIcon(R.drawable.ic_menu_infodetails);
					sd.setMessage("    转账期间将有一分钟不能上网，是否确定要现在转账？");
					sd.setTitle(context.getText(R.string.transfer).toString());
					sd.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{

							isSubmiting = true;

							submitMethodIsRunningMsg = "正在进行自助转账";
							log.addLog("SELF_TRANSFER", "");
							Constants.toast_text(context, submitMethodIsRunningMsg);

							SelfTransferAsyncTask task = new SelfTransferAsyncTask();
							task.doJob(layoutElements.dstuser.getText().toString().trim(), layoutElements.transferfee.getText().toString().trim(), new HttpTaskCallBack()
							{

								public void requestReturned(BackResult result)
								{
									isSubmiting = false;
									// 出错
									if (result.getStatusCode() == 1)
									{
										// An expired-session error returns before the in-callback
										// dismiss. The dialog was already dismissed right after
										// the task started.
										if (isOutSession(result.getError()))
										{
											return;
										}
										else
										{
											Constants.toastlong_text(context, result.getError());
										}
									
									}
									// 成功
									else
									{
										hideAllDetailPanel();
										// A successful transfer ends the session from the user's
										// side: the toast asks for a new login and the view
										// returns to main.
										Constants.toast_text(context, "自助转账成功,请重新登录");
										fatherContentView.gotoMain();
									}
									sd.dismiss();

								}

							});
							sd.dismiss();
						}
					}).setNegativeButton("取消", null);
				sd.show();

			}
		});

		//终端用户绑定
		layoutElements.terminalmacpaneltitle.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				openTerminalMacBindInfoPanel();
			}
		});
			
		//终端用户解绑
		layoutElements.cancelusermabinfopaneltitle.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				openCancelUserMabInfoPanel();
			}
		});
		
		//手机激活
		layoutElements.mobileactivationpaneltitle.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// The activation field is cleared on every open, so a number from an earlier visit
				// never carries over.
				if(layoutElements.mobileactivationdetail.getVisibility()==View.GONE){
					hideAllDetailPanel();
					
					layoutElements.mobileactivationedit.setText("");
					layoutElements.mobileactivationdetail.setVisibility(View.VISIBLE);
					layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.2F);
					layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
				}else{
					hideAllDetailPanel();
				}
			}
		});
		
		layoutElements.getVerifyCodebtn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				getVerifyCode();
			}
		});
		
		layoutElements.activeVerifyCode.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				activeVerifyCode();
			}
		});
		
		///////////////////////////////////////////////////运营商自助复位部分逻辑 start//////////////////////////////////////////////
		layoutElements.operatorbackpaneltitle.setOnClickListener(new OnClickListener(){
			
				public void onClick(View v) {
					// Each detail title acts as a toggle. If the detail is hidden, all panels are
					// closed and this one opens; if it is shown, all panels are closed.
					if(layoutElements.operatorbackdetail.getVisibility()==View.GONE){
						hideAllDetailPanel();
						
						layoutElements.operatorbackdetail.setVisibility(View.VISIBLE);
						layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.2F);
						layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
						// Both the single and multiple layouts are hidden before fetching, so
						// neither layout from a previous open shows while getOperatorBack runs.
						layoutElements.moreoperatorbacklayout.setVisibility(View.GONE);
						layoutElements.singleoperatorbacklayout.setVisibility(View.GONE);
						
						getOperatorBack();					
					}
					else
						hideAllDetailPanel();
				}			
		});
		
		
		
		
		layoutElements.singleoperatorbackbtn.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				
				hideKeyBoard(context);

				final StartDialog sd = new StartDialog(context);
				sd.setIcon(R.drawable.ic_menu_infodetails);
				sd.setMessage("    确定要进行复位吗?");
				sd.setTitle("运营商自助复位");
				sd.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{							
						operatorUserSelfBack();
						sd.dismiss();
					}
					
				});
				sd.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{							
						isSubmiting = false;
						sd.dismiss();
					}				
				});
				sd.show();
				
			}
		});
		
		
		
		
		layoutElements.operatorbindnameedit.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{

				if (hasFocus)
				{
					// Operator fields use 35% of screen height. For example, a 1920 px screen
					// gives 672 px.
					layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.35F);
					layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
				}

			}

		});
		layoutElements.operatorbindpassedit.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{

				if (hasFocus)
				{
					layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.35F);
					layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
				}

			}

		});
		layoutElements.operatorbindpassconfirmedit.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{

				if (hasFocus)
				{
					layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.35F);
					layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
				}

			}

		});
		
		
		layoutElements.operatorsuserselfbindpaneltitle.setOnClickListener(new OnClickListener(){
			
			public void onClick(View v) {
				// Old input is cleared before fetching. The detail itself is kept GONE here, so
				// its visibility after this click is left to getOperatorUserSelfBindInfo.
				if(layoutElements.operatorsuserselfbinddetail.getVisibility()==View.GONE){
					hideAllDetailPanel();
					
					layoutElements.operatorbindnameedit.setText("");
					layoutElements.operatorbindpassedit.setText("");
					layoutElements.operatorbindpassconfirmedit.setText("");
					
					layoutElements.operatorsuserselfbinddetail.setVisibility(View.GONE);
					layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.35F);
					layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);					
					getOperatorUserSelfBindInfo();					
				}
				else
					hideAllDetailPanel();
			}			
	     });
		
		layoutElements.bindoperatorbtn.setOnClickListener(new OnClickListener(){
			
			public void onClick(View v){
				
				hideKeyBoard(context);
				
				if(canCommitBind()){
					// Operator name, uuid, account and password are captured at click time. The
					// confirmed request sends exactly what the dialog showed, even if the fields
					// are edited while it is open.
					final String selectOperat =  chooseOperatorUserMap.get(curSelected);
					final String selectOperatUuid =  chooseOperatorUuidMap.get(curSelected);
					final String operatorUserId = layoutElements.operatorbindnameedit.getText().toString();
					final String pss = layoutElements.operatorbindpassedit.getText().toString();
					final StartDialog sd = new StartDialog(context);
					sd.setIcon(R.drawable.ic_menu_infodetails);
					sd.setMessage("    确定要绑定运营商(" + selectOperat +")," + "运营商账号("+ operatorUserId +")?");
					sd.setTitle("绑定运营商账号");
					sd.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{							
							operatorUserSelfBind(selectOperat,selectOperatUuid,operatorUserId,pss);
							sd.dismiss();
						}
						
					});
					sd.setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{							
							// Nothing was submitted on cancel. The shared flag is cleared so later
							// submits are not blocked.
							isSubmiting = false;
							sd.dismiss();
						}				
					});
					sd.show();
				}
				
			}
			
		
			
		});
		
		
		
		layoutElements.operatorsuserselfunbindpaneltitle.setOnClickListener(new OnClickListener(){
			
			public void onClick(View v) {
				if(layoutElements.operatorsuserselfunbinddetail.getVisibility()==View.GONE){
					hideAllDetailPanel();
					
					// Both the unbind detail and the already-unbound panel start hidden.
					// getOperatorUserSelfUnBindInfo runs after them.
					layoutElements.operatorsuserselfunbinddetail.setVisibility(View.GONE);
					layoutElements.operatorsuserselfareadyunbindpanel.setVisibility(View.GONE);					
					layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.35F);
					layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);					
					getOperatorUserSelfUnBindInfo();					
				}
				else
					hideAllDetailPanel();
			}			
	     });
		
		layoutElements.unbindoperatorbtn.setOnClickListener(new OnClickListener(){
			
			public void onClick(View v){
			
				// The account shown and confirmed is read from the display text, not from an edit
				// field.
				final String operatorUserId = layoutElements.operatorunbindaccenttext.getText().toString();
				
				final StartDialog sd = new StartDialog(context);
				sd.setIcon(R.drawable.ic_menu_infodetails);
				sd.setMessage("    确定要解绑运营商账号(" + operatorUserId +")?"+"解绑成功后您将下线，请重新登录!");
				sd.setTitle("运营商账号解绑");
				sd.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{							
						operatorUserSelfUnBind();
						sd.dismiss();
					}
					
				});
				sd.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{							
						isSubmiting = false;
						sd.dismiss();
					}				
				});
				sd.show();
			}
		});
		
		
		
	layoutElements.operatormodifynameedit.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{

				if (hasFocus)
				{
					layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.35F);
					layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
				}

			}

		});
		layoutElements.operatormodifypassedit.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{

				if (hasFocus)
				{
					layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.35F);
					layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
				}

			}

		});
		layoutElements.operatormodifypassconfirmedit.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{

				if (hasFocus)
				{
					layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.35F);
					layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
				}

			}

		});
		
		
layoutElements.operatorsuserselfmodifypaneltitle.setOnClickListener(new OnClickListener(){
			
			public void onClick(View v) {
				if(layoutElements.operatorsuserselfmodifydetail.getVisibility()==View.GONE){
					hideAllDetailPanel();
					
					layoutElements.operatormodifynameedit.setText("");
					layoutElements.operatormodifypassedit.setText("");
					layoutElements.operatormodifypassconfirmedit.setText("");
					
					// Both the modify detail and the already-modified panel start hidden, with
					// inputs cleared, before getOperatorUserSelfModifyInfo runs.
					layoutElements.operatorsuserselfmodifydetail.setVisibility(View.GONE);
					layoutElements.operatorsuserselfareadymodifypanel.setVisibility(View.GONE);
					layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.35F);
					layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);					
					getOperatorUserSelfModifyInfo();					
				}
				else
					hideAllDetailPanel();
			}			
	     });
		
		layoutElements.modifyoperatorbtn.setOnClickListener(new OnClickListener(){
			
			public void onClick(View v){
				
				hideKeyBoard(context);
				
				if(canCommitModify()){
					
					final String selectOperat =  layoutElements.operatormodifynametext.getText().toString();
					// Modify takes its uuid from operatorsConfigUuid, not from the selection maps
					// used by bind and apply.
					final String selectOperatUuid =  operatorsConfigUuid;
					final String operatorUserId = layoutElements.operatormodifynameedit.getText().toString();
					final String pss = layoutElements.operatormodifypassedit.getText().toString();
					final StartDialog sd = new StartDialog(context);
					sd.setIcon(R.drawable.ic_menu_infodetails);
					sd.setMessage("    确定要将运营商账号更改为(" + operatorUserId +")?"+"更改成功后您将下线，请重新登录!");
					sd.setTitle("更改运营商账号");
					sd.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{							
							operatorUserSelfModify(selectOperat,selectOperatUuid,operatorUserId,pss);
							sd.dismiss();
						}
						
					});
					sd.setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{							
							isSubmiting = false;
							sd.dismiss();
						}				
					});
					sd.show();
				}
				
			}
			
		
			
		});
		
		
		
		layoutElements.applyoperatoruseridedit.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{

				if (hasFocus)
				{
					layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.35F);
					layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
				}

			}

		});
		
		layoutElements.operatorsuserselfapplypaneltitle.setOnClickListener(new OnClickListener(){
			
			public void onClick(View v) {
				if(layoutElements.operatorsuserselfapplydetail.getVisibility()==View.GONE){
					hideAllDetailPanel();
					
					layoutElements.applyoperatoruseridedit.setText("");
					
					// The apply detail is kept GONE after clearing the input.
					// getOperatorUserSelfApplyInfo runs next.
					layoutElements.operatorsuserselfapplydetail.setVisibility(View.GONE);
					layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.35F);
					layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);					
					getOperatorUserSelfApplyInfo();					
				}
				else
					hideAllDetailPanel();
			}			
	     });
		
		layoutElements.applyoperatorbtn.setOnClickListener(new OnClickListener(){
			
			public void onClick(View v){
				
				hideKeyBoard(context);
				
				// Apply starts its request directly, with no confirmation dialog, unlike bind,
				// modify and unbind.
				if(canCommitApply()){
					final String selectOperatUuid =  chooseOperatorUuidMap.get(curSelected);
					final String operatorUserId = layoutElements.applyoperatoruseridedit.getText().toString();
					operatorUserSelfApply(selectOperatUuid,operatorUserId);
				}
				
			}
			
		
			
		});
		
	///////////////////////////////////////////////////运营商自助复位部分逻辑 end//////////////////////////////////////////////
	}

	
	
}
