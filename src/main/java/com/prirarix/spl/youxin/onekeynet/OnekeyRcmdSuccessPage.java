/*
 * Shows the user's referral results: the reward rule, a coin count, and the numbers of recommended
 * and successful contacts. goToYunServerForInfo resets the display and starts a chain of three
 * GoYunServiceActionAsyncTask requests. Each request starts from the previous one's callback after
 * writing its operation code into the shared Constants.yunRcdOper. The last request fills the
 * static candidates list and the local candidate database, which OnekeyRcmdList later reads. A
 * progress dialog borrowed from the parent stays up until a step fails or the last response
 * arrives.
 */
package com.prirarix.spl.youxin.onekeynet;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.custom.AbstractContentView;
import com.prirarix.spl.youxin.custom.PushView;
import com.prirarix.spl.youxin.domain.CandidateInfo;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.GoYunServiceActionAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LayoutUtils;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br> 功能简述: 推荐成功页<br>
 */
public class OnekeyRcmdSuccessPage {

	private static LogUtil log = LogUtil.getLogger(OnekeyRcmdSuccessPage.class);
	private LayoutElements layoutElements;
	/** 自身view */
	private PushView view;
	/** 父容器 */
	private AbstractContentView fatherContentView;
	private OneKeyNetContentView onekeyView;
	private Context context;

	/**
	 * Owned by the parent OneKeyNetContentView; this page shows it and dismisses it.
	 */
	private AlertDialog progressDialog;
	String recommenderId;
	int douNum;
	/**
	 * Both counters are reset before each fetch and incremented once per parsed candidate.
	 */
	int registerSuccessCount;
	int registerCount;

	/**
	 * Static so that OnekeyRcmdList can read it; each fetch assigns a new list instead of clearing
	 * the old one.
	 */
	public static List<CandidateInfo> candidates = new ArrayList<CandidateInfo>();
	
	private class LayoutElements {
		Button btn_checkScore;
		Button btn_helpRegst;

		/** 界面信息 */
		TextView tv_sucesscore, tv_recmdNum, tv_rule, tv_douNum;
	}

	public OnekeyRcmdSuccessPage(Context mContext, AbstractContentView father) {
		context = mContext;
		fatherContentView = father;
		onekeyView = (OneKeyNetContentView) fatherContentView;
		progressDialog = onekeyView.getProgressDialog();

		// init layout
		view = (PushView) View.inflate(context, R.layout.onekeyrcmdpage, null);
		layoutElements = new LayoutElements();
		LayoutUtils.getAllElementsFromLayout(context, layoutElements, view);
		doListener();
	}
	
	private void doListener() {
		layoutElements.btn_helpRegst.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All panels are hidden first so only the friend-recommend page is left showing.
				onekeyView.hiddenAllPanel();
				onekeyView.getRecommendFriendPage().show();
			}
		});

		layoutElements.btn_checkScore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list page opens only when at least one candidate was fetched; otherwise a
				// toast is shown.
				if(candidates != null && candidates.size() > 0){
					onekeyView.hiddenAllPanel();
					onekeyView.getRecommendListPage().show();
				}else {
					Constants.toastlong_text(context, "暂无推荐");
				}
			}
		});
	}
	
	public void show() {
		((TextView) progressDialog.findViewById(R.id.progress_type)).setText("");
		view.setBackTitle(context.getResources().getString(R.string.recommend_register));
		
		if (view.getVisibility() == View.GONE) {
			fatherContentView.setPushWindow(view);
		}
	}

	/**
	 * 连接云管控获取推荐信息
	 */
	public void goToYunServerForInfo() {
		layoutElements.btn_checkScore.setEnabled(true);
		layoutElements.tv_douNum.setText("--");
		layoutElements.tv_sucesscore.setText("--");
		layoutElements.tv_recmdNum.setText("--");
		// The rule template is reloaded from resources because an earlier run replaced its "@" and
		// "##" placeholders in the TextView.
		layoutElements.tv_rule.setText(context.getResources().getString(R.string.rules));
		
		registerSuccessCount = 0;
		registerCount = 0;
		candidates = new ArrayList<CandidateInfo>();
		
		progressDialog.show();
		
		goGetRecommendDouByDouFrom();
	}

	private void goGetRecommendDouByDouFrom() {
		// The operation code is written to shared static state before the request; later steps
		// overwrite it.
		Constants.yunRcdOper = 6;
		new GoYunServiceActionAsyncTask().doJob("", "", Constants.oneKeyNetAction, new HttpTaskCallBack() {
			
			@Override
			public void requestReturned(BackResult result) {

				// Status 0 counts as success; any other status dismisses the dialog, shows the
				// error and stops the chain.
				if (result.getStatusCode() == 0) {
					// Placeholders are filled from the JSON: with douCount 10 and douMoney 5,
					// every "@" becomes "10" and every "##" becomes "5". A missing key
					// (JSONObject.get throws JSONException), an empty value or a non-numeric value
					// fills both with "--".
					String ruleText = layoutElements.tv_rule.getText().toString();
					if (StringUtil.isNotEmpty(result.getResultInfo())) {
						try {
							JSONObject jo = new JSONObject(result.getResultInfo());
							if (jo == null) {
								ruleText = ruleText.replace("@", "--").replace("##", "--");
								layoutElements.tv_rule.setText(ruleText);
							} else {
								if (jo.get("douCount") != null && jo.get("douMoney") != null) {
									if (StringUtil.isNotEmpty(jo.get("douCount").toString()) &&
											StringUtil.isNotEmpty(jo.get("douMoney").toString())) {
										int douCount = Integer.valueOf(jo.get("douCount").toString());
										int douMoney = Integer.valueOf(jo.get("douMoney").toString());
										ruleText = ruleText.replace("@", douCount + "").replace("##", douMoney + "");
										layoutElements.tv_rule.setText(ruleText);
									} else {
										ruleText = ruleText.replace("@", "--").replace("##", "--");
										layoutElements.tv_rule.setText(ruleText);
									}
								} else {
									ruleText = ruleText.replace("@", "--").replace("##", "--");
									layoutElements.tv_rule.setText(ruleText);
								}
							}
						} catch (NumberFormatException e) {
							ruleText = ruleText.replace("@", "--").replace("##", "--");
							layoutElements.tv_rule.setText(ruleText);
							e.printStackTrace();
						} catch (JSONException e) {
							ruleText = ruleText.replace("@", "--").replace("##", "--");
							layoutElements.tv_rule.setText(ruleText);
							e.printStackTrace();
						}

					}
					// 获取抖币信息
					Constants.yunRcdOper = 3;
					recommenderId = Constants.loginThisTime;
					new GoYunServiceActionAsyncTask().doJob(recommenderId, "", Constants.oneKeyNetAction,
							new HttpTaskCallBack() {
								@Override
								public void requestReturned(BackResult result) {
									// The response counts as valid only if the operation code is
									// still 3; otherwise it takes the failure branch.
									if (result.getStatusCode() == 0 && Constants.yunRcdOper == 3) {
										// Quotes are stripped before parsing, so a result of
										// "\"12\"" shows as 12.
										int count = Integer.valueOf(result.getResultInfo().replace("\"", ""));
										if (count <= 0) {
											layoutElements.tv_douNum.setText(String.valueOf(count));
										} else {
											layoutElements.tv_douNum.setText(result.getResultInfo().replace("\"", ""));
										}

										Constants.yunRcdOper = 2;
										recommenderId = Constants.loginThisTime;
										new GoYunServiceActionAsyncTask().doJob(recommenderId, "",
												Constants.oneKeyNetAction, new HttpTaskCallBack() {
													@Override
													public void requestReturned(BackResult result) {
														try {
															// The dialog is dismissed before parsing, so it
															// closes even when the result info is empty.
															progressDialog.dismiss();
															if (StringUtil.isNotEmpty(result.getResultInfo())) {
																JSONObject jo = new JSONObject(result.getResultInfo());
																if (jo == null) {
																	return;
																} else {
																	// isNull is true both for a missing key and for a
																	// JSON null, and either shows zero counts.
																	if (jo.isNull("result")) {
																		layoutElements.tv_sucesscore.setText("0个");
																		layoutElements.tv_recmdNum.setText("0个");
																		
																	} else {
																		JSONArray jsonArray = jo.getJSONArray("result");
																		if (jsonArray != null) {
																			for (int i = 0; i < jsonArray.length(); i++) {
																				JSONObject jsonObject = jsonArray
																						.getJSONObject(i);
																				if (jsonObject != null) {
																					CandidateInfo candidate = new CandidateInfo(
																							jsonObject.toString());
																					// Status 2 adds to the success count, while every
																					// non-null entry adds to the total.
																					if (candidate
																							.getCandidate_status() == 2) {
																						registerSuccessCount++;
																					}
																					registerCount++;
																					// 本地数据库中有则删除
																					candidates.add(candidate);
																					// Deleting by phone number before adding keeps one
																					// local row per candidate across repeated fetches.
																					Constants.getCandidateDBManager()
																							.deleteByCandidate(
																									candidate.getCandidate_phoneNum());
																					Constants.getCandidateDBManager()
																							.add(candidate);
																				} else {
																					continue;
																				}
																			}
																			
																			layoutElements.tv_sucesscore
																					.setText(registerSuccessCount + "个");
																			layoutElements.tv_recmdNum
																					.setText(registerCount + "个");

																		} else {
																			layoutElements.tv_sucesscore.setText("0个");
																			layoutElements.tv_recmdNum.setText("0个");
																		}
																	}
																}
															}
														} catch (JSONException e) {
															// On a parse failure the list button is disabled, so
															// the list page cannot be opened from this fetch's
															// data.
															progressDialog.dismiss();
															
															Constants.toast_withcrytext(context, "服务器获取数据失败");
															layoutElements.btn_checkScore.setEnabled(false);
															e.printStackTrace();
														}
													}
												});
									} else {
										// A failure on the coin-count step ends the chain before
										// the candidate request is sent.
										progressDialog.dismiss();
										Constants.toast_withcrytext(context, result.getError());
									}
								}
							});

				} else {
					progressDialog.dismiss();
					
					Constants.toast_withcrytext(context, result.getError());
				}

			}
		});
	}

	public PushView getView() {
		return view;
	}

}
