package com.prirarix.spl.youxin.selfservice;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.custom.StartDialog;
import com.prirarix.spl.youxin.domain.MacBindInfo;
import com.prirarix.spl.youxin.domain.PolicyChange;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.async.SelfCancelUserMabInfoAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfGoCancelUserMabInfoAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfGoKickUserAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfGoPolicyChangeAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfGoTerminalMacBindInfoAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfKickUserAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfTerminalMacBindInfoAsyncTask;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.JsonUtil;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.ScreenConstant;
import com.prirarix.spl.youxin.util.StringUtil;
import com.prirarix.spl.youxin.util.UserStateUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Fills the self-service panels from async HTTP callbacks. All actions share one isSubmiting flag
 * and one submitMethodIsRunningMsg.
 */
public class SelfServicePushView {
	private Context context;

	private SelfServiceContentView fatherContentView;

	/**
	 * Set true when a confirmed request starts and false when its callback returns. The unbind and
	 * MAC-cancel buttons check it and show submitMethodIsRunningMsg instead of submitting again.
	 * The kick-user dialog sets it but does not check it.
	 */
	private boolean isSubmiting = false;

	private String submitMethodIsRunningMsg = "";

	private LogUtil log = LogUtil.getLogger(SelfServiceContentView.class);

	private LayoutElements layoutElements;

	/**
	 * Keys are spinner positions starting at 1, because position 0 holds the placeholder entry.
	 * Values are the text before the first ':' of each package entry.
	 */
	private Map<Integer,String> packagesMap = null;

	private Map<String,String> timeTypeMap = null;

	/**
	 * Spinner position last selected. 0 is the placeholder, meaning no package has been chosen.
	 */
	private int curSelected;

	/**
	 * Number of online-user entries last drawn. Each entry adds two rows to kickusertable.
	 */
	private int len;

	private int maclen;
 
	/**
	 * Resets the selection and recreates both maps on every load, so entries from an earlier
	 * response do not carry over.
	 */
	private void getCheckForPolicyChange() {
		curSelected = 0;
		packagesMap = new HashMap<Integer,String>();
		timeTypeMap = new HashMap<String,String>();
		SelfGoPolicyChangeAsyncTask selfGoPolicyChangeAsyncTask = new SelfGoPolicyChangeAsyncTask();
		selfGoPolicyChangeAsyncTask.doJob(new HttpTaskCallBack() {

			@Override
			public void requestReturned(BackResult result) {
				// In this callback status 1 is the failure case and any other code is handled as
				// success. The kick-user and unbind callbacks instead test for 0 as success.
				if (result.getStatusCode() == 1) {
					// The error panel is shown only when isOutSession returns false.
					if (!isOutSession(result.getError()))
					{
						layoutElements.onepanel.setVisibility(View.GONE);
						layoutElements.twopanel.setVisibility(View.GONE);
						layoutElements.errorpanel.setVisibility(View.VISIBLE);
						layoutElements.errormsg.setText(result.getError());
					}
				}
				else {
					Drawable drawable = context.getResources().getDrawable(R.drawable.a35);
					layoutElements.newpackages.setBackgroundDrawable(drawable); 
					layoutElements.onepanel.setVisibility(View.VISIBLE);
					layoutElements.twopanel.setVisibility(View.GONE);
					layoutElements.errorpanel.setVisibility(View.GONE);
					PolicyChange policyChange = new PolicyChange((JSONObject) JSONValue.parse(result.getResultInfo()));
					if (policyChange != null)
					{
						layoutElements.currentpackage.setText(policyChange.getCurrentPackage());
						String[] packageList = policyChange.getPackageList(); 
						
						String[] selinfos = null;
						if(packageList != null && packageList.length > 0) {
							// Example: entries "10:A" and "20:B" give selinfos [placeholder, "A",
							// "B"] and packagesMap {1:"10", 2:"20"}.
							selinfos = new String[packageList.length + 1];
							selinfos[0] = "请选择"; 
							for(int i = 0 ;i < packageList.length;i ++) {
								// Each entry needs at least one ':', or tmpinfos[1] throws
								// ArrayIndexOutOfBoundsException. With more than one colon, only
								// the piece between the first and second colon is displayed.
								String[] tmpinfos = packageList[i].split(":");
								packagesMap.put((Integer)(i + 1),tmpinfos[0]);
								selinfos[i + 1] = tmpinfos[1]; 
							}
							
						}
						else {
							selinfos = new String[1];
							selinfos[0] = "请选择"; 
						}
						ArrayAdapter<String> adapter = new SpinnerAdapter(context, R.layout.spinner_item,selinfos);
						adapter.setDropDownViewResource(R.layout.spinner_item);
						layoutElements.newpackages.setAdapter(adapter);
						layoutElements.newpackages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
								curSelected = arg2; 
							} 
							public void onNothingSelected(AdapterView<?> arg0) { 
							} 
						});
						
						String[] timeTypeList = policyChange.getTimeTypeList();
						if (timeTypeList != null && timeTypeList.length > 0)
						{
							layoutElements.timetypepanel.setVisibility(View.VISIBLE);
							// A single time type shows and checks only its own radio button. Value
							// "2" selects timetypenextperiod and "1" selects timetypenow. Any
							// other value leaves both buttons as they were. With two or more
							// types, neither button's visibility is changed here.
							if (timeTypeList.length < 2)
							{
								for(String temp : timeTypeList)
								{
									String[] tmpinfos = temp.split(":");
									if (tmpinfos[1].equals("2"))
									{
										layoutElements.timetypenow.setVisibility(View.GONE);
										layoutElements.timetypenextperiod.setVisibility(View.VISIBLE);
										layoutElements.timetypenextperiod.setChecked(true);
									}
									else if (tmpinfos[1].equals("1"))
									{
										layoutElements.timetypenextperiod.setVisibility(View.GONE);
										layoutElements.timetypenow.setVisibility(View.VISIBLE);
										layoutElements.timetypenow.setChecked(true);
									}
								}
								
							}
							// Every entry is stored as first piece to second piece, so the same
							// ':' rule applies. A repeated key keeps the last value.
							for(String temp : timeTypeList)
							{
								String[] tmpinfos = temp.split(":");
								timeTypeMap.put(tmpinfos[0], tmpinfos[1]);
							} 
						}
						
						// When ishuake is set, the time-type panel is hidden even if types were
						// returned.
						if (SelfServiceAdaptor.ishuake)
						{
							layoutElements.timetypepanel.setVisibility(View.GONE);
						}
					}
					 
				}
			}
		});
	}

	private void getCheckForKickUser() {
		SelfGoKickUserAsyncTask selfGoKickUserAsyncTask = new SelfGoKickUserAsyncTask();
		selfGoKickUserAsyncTask.doJob(new HttpTaskCallBack() {

			@Override
			public void requestReturned(BackResult result) {
				if (result.getStatusCode() == 0) {
					String str = result.getResultInfo();
					if (StringUtil.isNotEmpty(str)) { // 如果userList=""或null表示没有认证用户信息

						// The result is a JSON array of "ip,time" strings. An entry without a
						// comma makes split(",")[1] throw.
						String[] userList = (String[]) JsonUtil.json2object(result.getResultInfo(), new TypeToken<String[]>() {
						});

						len = userList.length;

						for (int i = 0; i < len; i++) {
							LinearLayout row1 = new LinearLayout(context);
							LinearLayout row2 = new LinearLayout(context);

							TextView iptextView = new TextView(context);
							TextView timetextView = new TextView(context);
							TextView kicktextView = new TextView(context);

							Drawable drawable = context.getResources().getDrawable(R.drawable.smpbtnselector);
							drawable.setBounds(0, 0, ScreenConstant.getCheckSumImgHeight(), ScreenConstant.getCheckSumImgHeight());

							iptextView.setTextColor(Color.BLACK);
							timetextView.setTextColor(Color.BLACK);
							kicktextView.setTextColor(Color.BLACK);

							iptextView.setPadding(0, 5, 0, 5);

							// The row is labelled as this device when its IP equals the local
							// address reported by wifiAdmin.
							if(Constants.wifiAdmin.getIPAddressStr().equals(userList[i].split(",")[0])) {
								iptextView.setText("在线设备：" + userList[i].split(",")[0] + "(本机)");
							}
							else {
								iptextView.setText("在线设备：" + userList[i].split(",")[0]);
							}
							
							timetextView.setText("上线时间：" + userList[i].split(",")[1]);
							kicktextView.setBackgroundDrawable(drawable);

							kicktextView.setGravity(Gravity.CENTER);
							kicktextView.setText("下线");
							// The IP travels in the view tag, so one listener class serves every
							// row.
							kicktextView.setTag(userList[i].split(",")[0]);
							kicktextView.setOnClickListener(new kickUserOnClickListener());

							timetextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (float) 1));
							kicktextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (float) 1));

							row1.addView(iptextView);
							row2.addView(timetextView);
							row2.addView(kicktextView);
							row1.setPadding(0, 5, 0, 0);
							row2.setPadding(0, 5, 0, 0);
							layoutElements.kickusertable.addView(row1);
							layoutElements.kickusertable.addView(row2);
						}
					}
					else {
						LinearLayout row = new LinearLayout(context);
						TextView textView = new TextView(context);
						textView.setTextColor(Color.BLACK);
						textView.setPadding(0, 5, 0, 5);
						textView.setText("当前没有认证在线信息");
						row.addView(textView);
						row.setPadding(0, 5, 0, 0);
						layoutElements.kickusertable.addView(row);
					}
				}
				else {
					if (!isOutSession(result.getError()))
					{
						Constants.toastlong_text(context, result.getError());
					}
				}
			}
			
			class kickUserOnClickListener implements View.OnClickListener {
				 
				public void onClick(View v) {
					final String ip = v.getTag().toString();
					TextView tip = new TextView(context);
					tip.setText("      您确定要强制下线吗?");
					tip.setPadding(10, 10, 10, 10);
					tip.setTextSize(ScreenConstant.getTipTextSize());
					final StartDialog sd = new StartDialog(context);
					sd.setIcon(R.drawable.ic_menu_infodetails);
					sd.setMessage("您确定要强制下线吗?");
					sd.setTitle(context.getText(R.string.kickuser).toString());
					sd.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							isSubmiting = true;
							submitMethodIsRunningMsg= "正在进行下线";
							log.addLog("SELF_TERMINAL_MACBINDINFO", "");
							Constants.toast_text(context, submitMethodIsRunningMsg);
							new SelfKickUserAsyncTask().doJob(ip, new HttpTaskCallBack() {

								@Override
								public void requestReturned(BackResult result) {
									isSubmiting = false;
									if (result.getStatusCode() == 0) {
										Constants.toastlong_text(context, "用户下线成功");
										UserStateUtil.isWiFiBlocking = true;
										for(int i = 0;i < len; i ++) {
											layoutElements.kickusertable.removeViewAt(i + 1);
										}
										len = 0;
										hideAllDetailPanel();
										fatherContentView.gotoMain();
									}
									else {
										if (!isOutSession(result.getError()))
										{
											Constants.toastlong_text(context, result.getError());
										}
									}
								}
							});
							// The dialog closes as soon as the request is sent, without waiting
							// for its result.
							sd.dismiss();
						}
					}).setNegativeButton("取消", null);
					sd.show();
				}
			}
		});

	}
	
	private void getCheckForTerminalMacBindInfo() {
		SelfGoTerminalMacBindInfoAsyncTask selfGoTerminalMacBindInfoAsyncTask = new SelfGoTerminalMacBindInfoAsyncTask();
		selfGoTerminalMacBindInfoAsyncTask.doJob(new HttpTaskCallBack() {

			@Override
			public void requestReturned(BackResult result) {
				// Clears the tip and hides the unbind panel before each result is applied, so
				// state from a previous load does not linger.
				layoutElements.tipmsg.setText("");
				layoutElements.tmpanel.setVisibility(View.GONE);
				if (result.getStatusCode() == 0) {
					String str = result.getResultInfo();
					if (StringUtil.isNotEmpty(str)) { // 为空表示没有绑定信息
						
						MacBindInfo macBindInfo = new MacBindInfo((JSONObject) JSONValue.parse(result.getResultInfo()));
						String des = macBindInfo.getDes();
						String tip = macBindInfo.getTip();
						String[] bindInfos = macBindInfo.getBindInfos();

						
						// getBindInfos must not return null here. A length of 0 leaves desmsg and
						// the table unchanged.
						maclen = bindInfos.length;
						
						if (maclen > 0)
						{
							layoutElements.desmsg.setText(des);
							for(int i = 0;i < maclen ; i ++) {
								String[] macinfos =  bindInfos[i].split(",");
								LinearLayout row = new LinearLayout(context);
								// Each comma-separated field becomes a column of equal weight 1.
								for(int j = 0;j < macinfos.length;j ++) {
									TextView textView = new TextView(context);
									textView.setTextColor(Color.BLACK);
									textView.setText(macinfos[j]);
									textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (float) 1));
									row.addView(textView);
								}
								
								row.setPadding(0, 5, 0, 0);
								layoutElements.terminalmactable.addView(row);
							}
							
							if (StringUtil.isNotEmpty(tip))
							{
								// Only this exact tip text enables the unbind button. A tip
								// containing the next-unbind-time text is shown as a message. Any
								// other tip is ignored.
								if ("全部解绑".equals(tip))
								{
									layoutElements.tmpanel.setVisibility(View.VISIBLE);
									layoutElements.tipmsg.setText("");
									
									layoutElements.tmbtn.setOnClickListener(new TerminalMacBindInfoOnClickListener());
									
								}
								else if (tip.contains("下次可解绑时间"))
								{
									layoutElements.tipmsg.setText(tip);
								}
							}
						}
					}
					else {
						layoutElements.desmsg.setText("当前无绑定信息");
					}
				}
				else {
					if (!isOutSession(result.getError()))
					{
						layoutElements.desmsg.setText(result.getError());
					}
				}
				
			}
			
			class TerminalMacBindInfoOnClickListener implements View.OnClickListener {

				public void onClick(View v) {
					if (isSubmiting) {
						Constants.toastlong_text(context, submitMethodIsRunningMsg);
					}
					else {
						TextView tip = new TextView(context);
						tip.setText("      为了避免再次自动绑定，请确认是否已修改密码?");
						tip.setPadding(10, 10, 10, 10);
						tip.setTextSize(ScreenConstant.getTipTextSize());
						final StartDialog sd = new StartDialog(context);
						sd.setIcon(R.drawable.ic_menu_infodetails);
						sd.setMessage("    为了避免再次自动绑定，请确认是否已修改密码?");
						sd.setTitle(context.getText(R.string.terminalmac).toString());
						sd.setPositiveButton("继续解绑", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								isSubmiting = true;
								submitMethodIsRunningMsg= "正在进行实名制解绑";
								log.addLog("SELF_TERMINAL_MACBINDINFO", "");
								Constants.toast_text(context, submitMethodIsRunningMsg);
								new SelfTerminalMacBindInfoAsyncTask().doJob(null, new HttpTaskCallBack() {

									@Override
									public void requestReturned(BackResult result) {
										isSubmiting = false;
										if (result.getStatusCode() == 0) {
											Constants.toastlong_text(context, "解绑成功");
											hideAllDetailPanel();
										}
										else {
											if (!isOutSession(result.getError()))
											{
												Constants.toastlong_text(context, result.getError());
											}
										}
									}
								});
								sd.dismiss();
							}
						}).setNegativeButton("修改密码", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								isSubmiting = false;
								sd.dismiss();
								openTerminalMacBindInfoPanel();
								openEditLoginPwdPanel();
							}
						});
						sd.show();
					}
					
				}
				
			}
	
		});
 
	}

	public void getCheckSumImgForCancelUserMabInfo() {
		SelfGoCancelUserMabInfoAsyncTask selfGetCancelUserMabInfoAsyncTask = new SelfGoCancelUserMabInfoAsyncTask();
		selfGetCancelUserMabInfoAsyncTask.doJob(new HttpTaskCallBack() {

			@Override
			public void requestReturned(BackResult result) {
				// As with the policy check, status 1 is the failure case here.
				if (result.getStatusCode() == 1) {
					if (!isOutSession(result.getError()))
					{
						Constants.toastlong_text(context, result.getError());
					}
				}
				else {
					layoutElements.cfpanel.setVisibility(View.VISIBLE);
					// Non-empty result text becomes the tip and enables the cancel button. Empty
					// text shows the no-information message and hides the button.
					if (StringUtil.isNotEmpty(result.getResultInfo())) {
						layoutElements.cftip.setText(result.getResultInfo());
						layoutElements.cfbtn.setVisibility(View.VISIBLE);
						layoutElements.cfbtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (isSubmiting) {
									Constants.toastlong_text(context, submitMethodIsRunningMsg);
								}
								else {
									TextView tip = new TextView(context);
									tip.setText("      您确定要注销已注册的MAC快速认证信息吗?");
									tip.setPadding(10, 10, 10, 10);
									tip.setTextSize(ScreenConstant.getTipTextSize());
									final StartDialog sd = new StartDialog(context);
									sd.setIcon(R.drawable.ic_menu_infodetails);
									sd.setMessage("    您确定要注销已注册的MAC快速认证信息吗?");
									sd.setTitle(context.getText(R.string.cancelusermabinfo).toString());
									sd.setPositiveButton("确定", new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int which) {
											isSubmiting = true;
											submitMethodIsRunningMsg= "正在注销MAC快速认证";
											log.addLog("SELF_CANCEL_USERMABINFO", "");
											Constants.toast_text(context, submitMethodIsRunningMsg);
											new SelfCancelUserMabInfoAsyncTask().doJob(new HttpTaskCallBack() {

												@Override
												public void requestReturned(BackResult result) {
													isSubmiting = false;
													if (result.getStatusCode() == 0) {
														Constants.toastlong_text(context, "注销成功");
														hideAllDetailPanel();
													}
													else {
														if (!isOutSession(result.getError()))
														{
															Constants.toastlong_text(context, result.getError());
														}
													}
												}
											});
											sd.dismiss();
										}
									}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int which) {
											isSubmiting = false;
											sd.dismiss();
										}
									});
									sd.show();
								}
								
							}
						});
					}
					else {
						layoutElements.cftip.setText("当前没有MAC快速认证信息");
						layoutElements.cfbtn.setVisibility(View.GONE);
					}
				}
			}
			
		});
	}
}
