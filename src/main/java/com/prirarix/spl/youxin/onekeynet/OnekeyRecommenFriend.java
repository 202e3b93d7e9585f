/*
 * Builds and runs the "recommend a friend" push panel of the quick network-entry screen. The
 * constructor inflates the layout, fills the element holder, registers the SMS result receivers
 * and wires the buttons; show() then loads the logged-in number as recommender and clears the
 * input. Tapping recommend validates the candidate number and asks the cloud service to check it;
 * on status 0 it sends the SMS text in parts and switches to the success page. The first
 * successful send broadcast then submits the recommendation to the cloud service, and isRepeatShow
 * limits that to one submission per attempt.
 */
package com.prirarix.spl.youxin.onekeynet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.custom.AbstractContentView;
import com.prirarix.spl.youxin.custom.PushView;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.onekeynet.async.GoYunServiceActionAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LayoutUtils;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.StringUtil;

import java.util.List;

/**
 * 功能：快捷入网-推荐朋友Panel
 *
 */
public class OnekeyRecommenFriend {
	
	/**上下文对象*/
	private Context context;
	
	/**日志对象*/
	private static LogUtil log = LogUtil.getLogger(OnekeyRecommenFriend.class);
	
	/**推荐者*/
	private String recommenderId;
	/**被推荐者*/
	private String candidateId;
	
	/**快捷入网主界面 */
	private OneKeyNetContentView onekeyView;
	/**父界面*/
	private AbstractContentView fatherContentView;
	/**推送界面子view*/
	private PushView view;
	/***页面内所有元素*/
	private LayoutElements layoutElements;

	/**自动登陆标识*/
	private boolean autoLogin = false;
	/**进度对话框*/
	private AlertDialog progressDialog;
	
	/**
	 * 内部类，封装所有界面元素
	 *
	 */
	private class LayoutElements {
		/**
		 * Null until the constructor runs LayoutUtils.getAllElementsFromLayout on the inflated
		 * view.
		 */
		Button recommendBtn;//推荐按钮
		EditText et_candidatet;//被推荐人号码
		Button btn_getphone;//打开手机获取电话号码的按钮
		TextView txt_recommder;//推荐人号码
	}
	
	

	/**
	 * The father must be a OneKeyNetContentView or the cast throws ClassCastException; its
	 * progress dialog is shared here. Each construction registers another pair of receivers on the
	 * context.
	 */
	public OnekeyRecommenFriend(Context mContext, AbstractContentView father) {
		this.context = mContext;
		this.fatherContentView = father;
		this.onekeyView = (OneKeyNetContentView)fatherContentView;
		this.progressDialog = onekeyView.getProgressDialog();
		
		this.view = (PushView) View.inflate(context, R.layout.onekeyrecommend, null);
		this.layoutElements = new LayoutElements();
		
		//填充界面元素
		LayoutUtils.getAllElementsFromLayout(context, layoutElements, view);
		// Must run before any send so that sentPI and deliverPI are non-null when
		// sendSMStoCandidate passes them.
		registerSms();
		this.doListener();
	}
	
//--------------------------处理用户事件---------------------------------------
	
	/**
	 * 功能：事件处理
	 */
	private void doListener(){
		//推荐按钮
		layoutElements.recommendBtn.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// canCommit also stores the trimmed input in candidateId, which both network calls
				// read.
				if(canCommit()) {
					((TextView)progressDialog.findViewById(R.id.progress_type)).setText("");
					// Re-arms the guard so that the next successful send broadcast triggers
					// exactly one cloud submission for this attempt.
					isRepeatShow=false;
					
					//向云服务器检查被推荐用户
					checkUserHasBean();
				}
			}
		});		
		
		//打开手机联系人列表
		layoutElements.btn_getphone.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				MainActivity.openPhoneContract(layoutElements.et_candidatet);
			}
		});
	}
	
//-------------------------------------------------------------------------

//--------------------------网络通信--------------------------------------------
	/**
	 * 功能：向云服务器检查被推荐用户，成功后发送推荐短信
	 */
	protected void checkUserHasBean() {
		// Sets the shared Constants.yunRcdOper to 1 for this check; addCandidateToYunServer sets
		// it to 5 for the submit request.
		Constants.yunRcdOper = 1;
		//构造后台异步处理对象
		GoYunServiceActionAsyncTask aTask = new GoYunServiceActionAsyncTask();
		aTask.doJob(recommenderId, candidateId, Constants.oneKeyNetAction, new HttpTaskCallBack() {
			@Override
			public void requestReturned(BackResult result) {
				//隐藏进度对话框
				progressDialog.dismiss();
				
				// Only status 0 counts as success; any other code shows result.getError(), sends
				// no SMS and leaves the panel as it is.
				if(result.getStatusCode() == 0) {
					//发送短信给被推荐人
					sendSMStoCandidate();
					//隐藏全部动态面板，显示推荐成功界面
					onekeyView.hiddenAllPanel();
					onekeyView.getRecommendSuccessPage().show();
				} else {
					Constants.toast_withcrytext(context, result.getError());
				}
			}
		});
	}
	
	
//-----------------------------------------------------------------------

//---------------------------其他功能-------------------------------------
	Intent sentIntent;
	/**
	 * Both pending intents are created once in registerSms and reused for every message part.
	 */
	PendingIntent sentPI;
	Intent deliverIntent;
	PendingIntent deliverPI;
	
	/**
	 * Set on the first RESULT_OK broadcast because a multi-part message yields one sent broadcast
	 * per part; show() and each recommend tap reset it.
	 */
	private boolean isRepeatShow = false;
	
	/**
	 * 注册短信回调
	 */
	private void registerSms() {
		// The same action string names the Intent and the IntentFilter, so only these broadcasts
		// reach this receiver.
		final String SENT_SMS_ACTION = "SENT_SMS_ACTION"; 
		sentIntent = new Intent(SENT_SMS_ACTION);
	    sentPI = PendingIntent.getBroadcast(context, 0, sentIntent, 0);
	    //register the Broadcast Receivers  
	    context.registerReceiver(new BroadcastReceiver(){
	    	@Override    
	        public void onReceive(Context _context, Intent _intent) {
	            // Only RESULT_OK and generic failure are handled; other result codes fall through
	            // with no toast or log.
	            switch(getResultCode()) {   
	                case Activity.RESULT_OK:
	                	if(!isRepeatShow) {
	                		isRepeatShow = true;
		                	Constants.toast_withsmiletext(_context, "短信发送成功");
		                	log.debug("短信发送成功");
		                	//向云服务器提交报文
	                		addCandidateToYunServer();
	                	}
	                    break;   
	                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
	                	Constants.toast_withcrytext(_context, "短信发送失败");
	                	log.debug("短信发送失败");
	                    break;   
	            }   
	        }
	    }, new IntentFilter(SENT_SMS_ACTION));
	    
	    final String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION"; 
		deliverIntent = new Intent(DELIVERED_SMS_ACTION);
		// Delivery reports are only logged; nothing else depends on them.
		deliverPI = PendingIntent.getBroadcast(context, 0, deliverIntent, 0);
	    //register the Broadcast Receivers 
	    context.registerReceiver(new BroadcastReceiver(){
	    	@Override    
	        public void onReceive(Context _context, Intent _intent) {
	    		log.debug("收信人已经成功接收");
	    	}
	    }, new IntentFilter(DELIVERED_SMS_ACTION));
	}
	
	/**
	 * 功能：把推荐信息提交到云服务器
	 */
	protected void addCandidateToYunServer() {
		// Operation value 5 marks this as the submit request, unlike the value 1 used by the
		// check.
		Constants.yunRcdOper = 5;
		GoYunServiceActionAsyncTask task = new GoYunServiceActionAsyncTask();
		task.doJob(recommenderId, candidateId, Constants.oneKeyNetAction, new HttpTaskCallBack() {
			@Override
			public void requestReturned(BackResult result) {
				//成功界面从云服务器获取信息
				onekeyView.getRecommendSuccessPage().goToYunServerForInfo();
				
				if(result.getStatusCode() == 0) {
					Constants.toast_text(context, "您的推荐信息已经同步到服务器");
				} else {
					Constants.toast_withcrytext(context, "推荐不成功,原因可能是您已被推荐或者服务器连接失败");
				}
			}
		});
	}


	/**
	 * 功能：以短信形式发给被推荐者
	 */
	protected void sendSMStoCandidate() {
		//分段发送给被推荐人
		SmsManager smsManager = SmsManager.getDefault(); 
		String text = context.getResources().getString(R.string.smscontent);
		// divideMessage splits text too long for one SMS into parts, each sent separately to
		// candidateId with the same pending intents.
		List<String> divideContents = smsManager.divideMessage(text); 
		for (String part : divideContents) { 
			smsManager.sendTextMessage(candidateId, "", part, sentPI, deliverPI); 
		}
	}

	/**
	 * 功能：检查用户输入是否合法
	 * @return 检查结果
	 */
	protected boolean canCommit() {
		boolean canCommit = false;
		candidateId = layoutElements.et_candidatet.getText().toString().trim();
		
		// Checks run in order, and the first failure toasts and returns false. For example,
		// "1380013800" (10 characters) passes both empty checks but fails the length check, while
		// a valid 11-character number equal to recommenderId fails only the last check.
		if(StringUtil.isEmpty(candidateId)) {
			Constants.toast_text(context, "推荐号码为空");
		} else if(StringUtil.isEmpty(recommenderId)) {
			Constants.toast_text(context, "推荐人为空");
		} else if(candidateId.length() > 11 || candidateId.length() < 11
				|| !StringUtil.isNumeric(candidateId)) {
			Constants.toast_text(context, "推荐号码格式错误");
		} else if(candidateId.equals(recommenderId)) {
			Constants.toast_text(context, "推荐号码和您的手机号不能相同");
		} else {
			canCommit = true;
		}
		return canCommit;
	}
//----------------------------------------------------------------------------
	
	
//---------------------------对外接口---------------------------------------
	/**
	 * 功能：显示页面到推送页面
	 */
	public void show() {
		view.setBackTitle(context.getResources().getString(R.string.recommend_friend));
		//此处需要判断，避免重复添加
		if(view.getVisibility() == View.GONE) {
			fatherContentView.setPushWindow(view);
		}
		//方便重复刷新
		isRepeatShow = false;
		// Re-read on every show; if it is empty, canCommit rejects the recommendation.
		recommenderId = Constants.loginThisTime;
		layoutElements.txt_recommder.setText(recommenderId);
		candidateId = "";
		layoutElements.et_candidatet.setText("");
	}


	/**
	 * 功能：预先设置被推荐人号码(比如：从联系人中选取)
	 */
	public void setCandidateNum() {
		// Copies MainActivity.connectPhone into the input only when it is non-empty; otherwise the
		// current text stays.
		if(StringUtil.isNotEmpty(MainActivity.connectPhone)) {
			layoutElements.et_candidatet.setText(MainActivity.connectPhone);
		}
	}


	/**
	 * 功能：得到view
	 * @return view
	 */
	public PushView getView() {
		return view;
	}
//----------------------------------------------------------------------------
}
