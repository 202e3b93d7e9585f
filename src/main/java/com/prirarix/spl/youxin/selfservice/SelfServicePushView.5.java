package com.prirarix.spl.youxin.selfservice;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.custom.PushView;
import com.prirarix.spl.youxin.domain.OperatorsUser;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.async.SelfOperatorUserSelfBindActionAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfOperatorUserSelfBindInfoAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfOperatorUserSelfModifyActionAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfOperatorUserSelfModifyInfoAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfOperatorUserSelfUnBindActionAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfOperatorUserSelfUnBindInfoAsyncTask;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Drives the operator-account bind, unbind and modify panels of the self-service screen; only one
 * bind, unbind or modify request runs at a time.
 */
public class SelfServicePushView {
	private Context context;
	private PushView view;
	/**
	 * Set before a bind, unbind or modify request starts and cleared when its callback returns;
	 * while it is set, further submits only repeat submitMethodIsRunningMsg.
	 */
	private boolean isSubmiting=false;
	private String submitMethodIsRunningMsg="";
	private LayoutElements layoutElements;
	/**
	 * Spinner position of the chosen operator; 0 is the placeholder and means nothing has been
	 * chosen yet.
	 */
	private int curSelected ;
	/**
	 * Both maps are keyed by spinner position, starting at 1, so curSelected can be looked up
	 * directly with no offset for the placeholder.
	 */
	private Map<Integer,String> chooseOperatorUserMap = new HashMap<Integer,String>();
	private Map<Integer,String> chooseOperatorUuidMap = new HashMap<Integer,String>();
	/**
	 * Taken from the modify-info response; it stays null unless the user has an operator account
	 * to modify.
	 */
	private String operatorsConfigUuid = null;
	
	/**
	 * Closes every detail panel and the keyboard so that only the panel opened next is shown.
	 */
	private void hideAllDetailPanel()
	{
		hideKeyBoard(context);
		layoutElements.accountpaneldetail.setVisibility(View.GONE);
		layoutElements.editloginpwddetail.setVisibility(View.GONE);
		layoutElements.chargepaneldetail.setVisibility(View.GONE);
		layoutElements.policychangedetail.setVisibility(View.GONE);
		layoutElements.kickuserdetail.setVisibility(View.GONE);
		layoutElements.suspenddetail.setVisibility(View.GONE);
		layoutElements.resumedetail.setVisibility(View.GONE);
		layoutElements.transferdetail.setVisibility(View.GONE);
		layoutElements.terminalmacdetail.setVisibility(View.GONE);
		
		layoutElements.cancelusermabinfodetail.setVisibility(View.GONE);
		layoutElements.mobileactivationdetail.setVisibility(View.GONE);
		layoutElements.operatorbackdetail.setVisibility(View.GONE);
		layoutElements.operatorsuserselfbinddetail.setVisibility(View.GONE);
		layoutElements.operatorsuserselfunbinddetail.setVisibility(View.GONE);
		layoutElements.operatorsuserselfmodifydetail.setVisibility(View.GONE);
		layoutElements.operatorsuserselfapplydetail.setVisibility(View.GONE);
	}
	/**
	 * Also hides bottomMarginTxt, the spacer that the commit checks make visible.
	 */
	public void hideKeyBoard(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		layoutElements.bottomMarginTxt.setVisibility(View.GONE);
	}

	/**
	 * Loads the bind panel: it shows the already-bound details, or builds the operator spinner
	 * when there is no binding.
	 */
	protected void getOperatorUserSelfBindInfo()
	{
		SelfOperatorUserSelfBindInfoAsyncTask task = new SelfOperatorUserSelfBindInfoAsyncTask();
		
		task.doJob( new HttpTaskCallBack() {
			
			@Override
			public void requestReturned(BackResult result) {
				// Status 1 is the failure path; the error is shown and the panels are closed
				// unless isOutSession returns true for that error text.
				if(result.getStatusCode() == 1)
				{
					if(!isOutSession(result.getError()))
					{
						Constants.toastlong_text(context, result.getError());
						hideAllDetailPanel();
					}
				}
				else
				{
					// Cleared on every load so that positions left over from a longer earlier list
					// do not map to stale operators, and so the selection matches the placeholder
					// the new adapter starts on.
					curSelected = 0;
					chooseOperatorUserMap = new HashMap<Integer,String>();
					chooseOperatorUuidMap = new HashMap<Integer,String>();
					OperatorsUser user = new OperatorsUser((JSONObject) JSONValue
							.parse(result.getResultInfo()));
					if(user!=null)
					{
						layoutElements.operatorsuserselfbinddetail.setVisibility(View.VISIBLE);
						layoutElements.commonnamelayout.setVisibility(View.VISIBLE);
						
						layoutElements.searchnametext.setText(user.getUserId());
						layoutElements.truetext.setText(user.getUserName());

						if(user.getIsBind()){
							layoutElements.operatorsuserselfnotbindpanel.setVisibility(View.GONE);
							layoutElements.operatorsuserselfalreadybindpanel.setVisibility(View.VISIBLE);
							
							layoutElements.operatorbindnametext.setText(user.getOperatorName());
							layoutElements.operatorbindaccenttext.setText(user.getOperatorUserId());
							layoutElements.operatorbindpsstext.setText(user.getOperatorPassword());
							layoutElements.bindoperatorbtn.setVisibility(View.GONE);
						}else{
							layoutElements.operatorsuserselfalreadybindpanel.setVisibility(View.GONE);
							layoutElements.operatorsuserselfnotbindpanel.setVisibility(View.VISIBLE);
							
							layoutElements.bindoperatorbtn.setVisibility(View.VISIBLE);
							Resources resource = context.getResources();
							Drawable sortDrawable = resource.getDrawable(R.drawable.a35);
							layoutElements.operatornamespinner.setBackgroundDrawable(sortDrawable);
							
							// entries come as "uuid:name"; index 0 is the "please choose" placeholder
							String operatorChoooseList[] = user.getOperatorChoooseList();
							String list_Infos[] = null;
							// An empty or missing list still gives a one-item spinner holding only
							// the placeholder, so curSelected stays 0 and canCommitBind refuses to
							// submit.
							if(operatorChoooseList!=null&&operatorChoooseList.length>0)
							{
								list_Infos = new String[operatorChoooseList.length+1];
								list_Infos[0] = "请选择";
								for (int i = 0; i < operatorChoooseList.length; i++) {
									// Only the first two parts of the split are used. For example,
									// ["a1:X","b2:Y"] gives spinner items [placeholder, X, Y],
									// uuids {1:a1, 2:b2} and names {1:X, 2:Y}; an entry "u:a:b"
									// yields the name "a".
									String temp[] = operatorChoooseList[i].split(":");
									chooseOperatorUuidMap.put(i+1, temp[0]);
									chooseOperatorUserMap.put(i+1, temp[1]);
									list_Infos[i+1] = temp[1];
								}
							}else{
								list_Infos = new String[1];
								list_Infos[0] = "请选择";
							}
							ArrayAdapter<String> adapter = new SpinnerAdapter(context,R.layout.spinner_item,list_Infos);
							adapter.setDropDownViewResource(R.layout.spinner_item);
							layoutElements.operatornamespinner.setAdapter(adapter);
							layoutElements.operatornamespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> parent,View v, int position, long id) {
									curSelected = position;
								}
								
								@Override
								public void onNothingSelected(AdapterView<?> arg0) {
								}
							});
						}
					}
				}
			}
			
		});
	}
	
	

	protected boolean canCommitBind() {
		// The spacer height is 35% of the screen height, e.g. 0.35 × 1920 = 672 px. It is shown
		// even when a check fails, and hideKeyBoard hides it again.
		layoutElements.bottomMarginTxt.getLayoutParams().height = (int)(Constants.getScreenHeight()*0.35f);
		layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
    	// Checks run in order and stop at the first failure, so only one toast is shown. The match
    	// check comes last so that an empty field gets its own message.
    	if(curSelected==0){
    		Constants.toast_text(context, "请选择运营商！");
    		return false;
    	}
    	if(StringUtil.isEmpty(layoutElements.operatorbindnameedit.getText().toString()))
    	{
    		Constants.toast_text(context, "运营商账号不能为空!");
    		return false;
    	}
    	if(StringUtil.isEmpty(layoutElements.operatorbindpassedit.getText().toString()))
    	{
    		Constants.toast_text(context, "运营商密码不能为空!");
    		return false;
    	}
    	if(StringUtil.isEmpty(layoutElements.operatorbindpassconfirmedit.getText().toString()))
    	{
    		Constants.toast_text(context, "运营商确认密码不能为空!");
    		return false;
    	}
    	if(!layoutElements.operatorbindpassconfirmedit.getText().toString().equals(layoutElements.operatorbindpassedit.getText().toString()))
    	{
    		Constants.toast_text(context, "两次输入密码不一致");
    		return false;
    	}
		return true;
	}
	
	/**
	 * Sends the bind request. On success it swaps to the bound panel and hides the bind button, so
	 * the same binding cannot be submitted twice from this view.
	 */
	protected void operatorUserSelfBind(String selectOperat,String selectOperatUuid,String operatorUserId,String pss)
	{
		// A second tap while a request is running only repeats the running message; it never
		// starts another request.
		if(isSubmiting){
			Constants.toastlong_text(context, submitMethodIsRunningMsg);
			return;
		}else{
			isSubmiting = true;
			submitMethodIsRunningMsg = "正在进行运营商账号绑定";
			Constants.toast_text(context, submitMethodIsRunningMsg);
		}
		
		SelfOperatorUserSelfBindActionAsyncTask task = new SelfOperatorUserSelfBindActionAsyncTask();
		task.doJob(selectOperat,selectOperatUuid,operatorUserId,pss, new HttpTaskCallBack() {
			
			@Override
			public void requestReturned(BackResult result) {
				// Cleared first, before any branch, so the failure and session paths also allow
				// the next submit.
				isSubmiting = false;
				if(result.getStatusCode() == 1)
				{
					if(!isOutSession(result.getError()))
					{
						hideAllDetailPanel();
						Constants.toastlong_text(context, result.getError());
					}
				}
				else
				{
					// A non-failure status with no result body is treated as an error and shown as
					// one.
					if(result.getResultInfo()!=null){
						OperatorsUser user = new OperatorsUser((JSONObject) JSONValue
								.parse(result.getResultInfo()));
						layoutElements.commonnamelayout.setVisibility(View.VISIBLE);
						if(user!=null)
						{
							layoutElements.searchnametext.setText(user.getUserId());
							layoutElements.truetext.setText(user.getUserName());
							layoutElements.bindoperatorbtn.setVisibility(View.GONE);
							
							layoutElements.operatorsuserselfnotbindpanel.setVisibility(View.GONE);
							layoutElements.operatorsuserselfalreadybindpanel.setVisibility(View.VISIBLE);
							
							layoutElements.operatorbindnametext.setText(user.getOperatorName());
							layoutElements.operatorbindaccenttext.setText(user.getOperatorUserId());
							
							Constants.toast_text(context, "运营商账号绑定成功");
						}
					}else if(!isOutSession(result.getError())){
						hideAllDetailPanel();
						Constants.toast_text(context, result.getError());
					}

				}
			}
			
		});
	}
	
	/**
	 * Loads the unbind panel; an empty user id means there is no binding to remove, so only the
	 * no-binding tip is shown.
	 */
	protected void getOperatorUserSelfUnBindInfo()
	{
		SelfOperatorUserSelfUnBindInfoAsyncTask task = new SelfOperatorUserSelfUnBindInfoAsyncTask();
		
		task.doJob( new HttpTaskCallBack() {
			
			@Override
			public void requestReturned(BackResult result)  {
				if(result.getStatusCode() == 1)
				{
					if(!isOutSession(result.getError()))
					{
						Constants.toastlong_text(context, result.getError());
						hideAllDetailPanel();
					}
				}
				else
				{
					OperatorsUser user = new OperatorsUser((JSONObject) JSONValue
							.parse(result.getResultInfo()));
					if(user!=null)
					{
						layoutElements.operatorsuserselfunbinddetail.setVisibility(View.VISIBLE);
						if(StringUtil.isNotEmpty(user.getUserId()))
						{
							layoutElements.commonlayout1.setVisibility(View.VISIBLE);
							layoutElements.unsearchnametext.setText(user.getUserId());
							layoutElements.untruetext.setText(user.getUserName());
							
							layoutElements.operatorunbindnametext.setText(user.getOperatorName());
							layoutElements.operatorunbindaccenttext.setText(user.getOperatorUserId());
							layoutElements.operatorunbindpsstext.setText(user.getOperatorPassword());
							layoutElements.unbindoperatorbtn.setVisibility(View.VISIBLE);
							layoutElements.nooperatorbindtip.setVisibility(View.GONE);
							
							layoutElements.operatorsuserselfnowunbindpanel.setVisibility(View.VISIBLE);
						}else{
							layoutElements.unbindoperatorbtn.setVisibility(View.GONE);
							layoutElements.nooperatorbindtip.setVisibility(View.VISIBLE);
							layoutElements.commonlayout1.setVisibility(View.GONE);
							
							layoutElements.operatorsuserselfnowunbindpanel.setVisibility(View.GONE);
						}
					}
				}
			}
			
		});
	}
	
	/**
	 * Sends the unbind request. It is guarded by the same isSubmiting flag as bind and modify, so
	 * none of the three can overlap.
	 */
	protected void operatorUserSelfUnBind()
	{
		if(isSubmiting){
			Constants.toastlong_text(context, submitMethodIsRunningMsg);
			return;
		}else{
			isSubmiting = true;
			submitMethodIsRunningMsg = "正在进行运营商账号解绑";
			Constants.toast_text(context, submitMethodIsRunningMsg);
		}
		
		SelfOperatorUserSelfUnBindActionAsyncTask task = new SelfOperatorUserSelfUnBindActionAsyncTask();
		task.doJob( new HttpTaskCallBack() {
			
			@Override
			public void requestReturned(BackResult result) {
				isSubmiting = false;
				if(result.getStatusCode() == 1)
				{
					if(!isOutSession(result.getError()))
					{
						hideAllDetailPanel();
						Constants.toastlong_text(context, result.getError());
					}
				}
				else
				{
					OperatorsUser user = new OperatorsUser((JSONObject) JSONValue
							.parse(result.getResultInfo()));

					if(user!=null)
					{
						layoutElements.unsearchnametext.setText(user.getUserId());
						layoutElements.untruetext.setText(user.getUserName());
						
						layoutElements.unbindoperatorbtn.setVisibility(View.GONE);
						
						layoutElements.operatorsuserselfnowunbindpanel.setVisibility(View.GONE);
						layoutElements.operatorsuserselfareadyunbindpanel.setVisibility(View.VISIBLE);
						
						layoutElements.operatorunbindnamebeforetext.setText(user.getOperatorName());
						layoutElements.operatorunbindaccentbeforetext.setText(user.getOperatorUserId());
						
						Constants.toast_text(context, "运营商账号解绑成功");
					}
				}
			}
			
		});
	}
	
	/**
	 * Loads the modify panel and fills the account field with the current operator user id, ready
	 * for editing.
	 */
	protected void getOperatorUserSelfModifyInfo()
	{
		SelfOperatorUserSelfModifyInfoAsyncTask task = new SelfOperatorUserSelfModifyInfoAsyncTask();
		
		task.doJob( new HttpTaskCallBack() {
			
			@Override
			public void requestReturned(BackResult result) {
				if(result.getStatusCode() == 1)
				{
					if(!isOutSession(result.getError()))
					{
						Constants.toastlong_text(context, result.getError());
						hideAllDetailPanel();
					}
				}
				else
				{
					// Reset before parsing so that a uuid from an earlier load is not kept when
					// the user now has no operator account.
					operatorsConfigUuid = null;
					OperatorsUser user = new OperatorsUser((JSONObject) JSONValue
							.parse(result.getResultInfo()));
					if(user!=null)
					{
						layoutElements.operatorsuserselfmodifydetail.setVisibility(View.VISIBLE);
						
						if(StringUtil.isNotEmpty(user.getUserId()))
						{
							layoutElements.commonlayout2.setVisibility(View.VISIBLE);
							layoutElements.modifysearchnametext.setText(user.getUserId());
							layoutElements.modifytruetext.setText(user.getUserName());
							
							layoutElements.operatormodifynametext.setText(user.getOperatorName());
							layoutElements.operatormodifynameedit.setText(user.getOperatorUserId());
							
							layoutElements.modifyoperatorbtn.setVisibility(View.VISIBLE);
							layoutElements.operatorsuserselfnowmodifypanel.setVisibility(View.VISIBLE);
							layoutElements.nooperatormodifytip.setVisibility(View.GONE);
							operatorsConfigUuid= user.getOperatorsConfigUuid();
						}else{
							layoutElements.modifyoperatorbtn.setVisibility(View.GONE);
							layoutElements.nooperatormodifytip.setVisibility(View.VISIBLE);
							layoutElements.commonlayout2.setVisibility(View.GONE);
							
							layoutElements.operatorsuserselfareadyunbindpanel.setVisibility(View.GONE);
						}
					}
				}
			}
			
		});
	}
	
	/**
	 * Same order of checks as canCommitBind, minus the operator choice, which is fixed by the
	 * existing binding.
	 */
	protected boolean canCommitModify() {
		layoutElements.bottomMarginTxt.getLayoutParams().height = (int)(Constants.getScreenHeight()*0.35f);
		layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
    	if(StringUtil.isEmpty(layoutElements.operatormodifynameedit.getText().toString()))
    	{
    		Constants.toast_text(context, "运营商账号不能为空!");
    		return false;
    	}
    	if(StringUtil.isEmpty(layoutElements.operatormodifypassedit.getText().toString()))
    	{
    		Constants.toast_text(context, "运营商密码不能为空!");
    		return false;
    	}
    	if(StringUtil.isEmpty(layoutElements.operatormodifypassconfirmedit.getText().toString()))
    	{
    		Constants.toast_text(context, "运营商确认密码不能为空!");
    		return false;
    	}
    	if(!layoutElements.operatormodifypassconfirmedit.getText().toString().equals(layoutElements.operatormodifypassedit.getText().toString()))
    	{
    		Constants.toast_text(context, "两次输入密码不一致");
    		return false;
    	}
		return true;
	}
	
	/**
	 * Sends the modify request. On success it shows the operator name and account both before and
	 * after the change, and hides the modify button.
	 */
	protected void operatorUserSelfModify(String selectOperat,String selectOperatUuid,String operatorUserId,String pss)
	{
		if(isSubmiting){
			Constants.toastlong_text(context, submitMethodIsRunningMsg);
			return;
		}else{
			isSubmiting = true;
			submitMethodIsRunningMsg = "正在进行运营商账号更改";
			Constants.toast_text(context, submitMethodIsRunningMsg);
		}
		
		SelfOperatorUserSelfModifyActionAsyncTask task = new SelfOperatorUserSelfModifyActionAsyncTask();
		task.doJob(selectOperat,selectOperatUuid,operatorUserId,pss, new HttpTaskCallBack() {
			
			@Override
			public void requestReturned(BackResult result) {
				isSubmiting = false;
				if(result.getStatusCode() == 1)
				{
					if(!isOutSession(result.getError()))
					{
						hideAllDetailPanel();
						Constants.toastlong_text(context, result.getError());
					}
				}
				else
				{
					// A non-failure status with no result body is treated as an error, as in the
					// bind callback.
					if(result.getResultInfo()!=null){
						OperatorsUser user = new OperatorsUser((JSONObject) JSONValue
								.parse(result.getResultInfo()));
						if(user!=null)
						{
							layoutElements.commonlayout2.setVisibility(View.VISIBLE);
							
							layoutElements.modifysearchnametext.setText(user.getUserId());
							layoutElements.modifytruetext.setText(user.getUserName());
							
							layoutElements.modifyoperatorbtn.setVisibility(View.GONE);
							
							layoutElements.operatorsuserselfnowmodifypanel.setVisibility(View.GONE);
							layoutElements.operatorsuserselfareadymodifypanel.setVisibility(View.VISIBLE);
							
							layoutElements.operatormodifybeforenametext.setText(user.getOperatorName());
							layoutElements.operatormodifybeforeaccenttext.setText(user.getOperatorUserId());
							
							layoutElements.operatormodifyafternametext.setText(user.getOperatorAfterModifyName());
							layoutElements.operatormodifyafteraccenttext.setText(user.getOperatorAfterModifyUserId());
							
							Constants.toast_text(context, "运营商账号更改成功");
						}
					}else if(!isOutSession(result.getError())){
						hideAllDetailPanel();
						Constants.toast_text(context, result.getError());
					}

				
				}
			}
			}
		);
	}
}
