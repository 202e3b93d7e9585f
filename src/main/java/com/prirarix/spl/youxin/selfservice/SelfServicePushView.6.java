package com.prirarix.spl.youxin.selfservice;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.custom.PushView;
import com.prirarix.spl.youxin.domain.OperatorsUser;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetContentView;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetFragment;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.async.SelfOperatorUserSelfApplyActionAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfOperatorUserSelfApplyInfoAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfOperatorUserSelfBackActionAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfOperatorUserSelfBackInfoAsyncTask;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Drives the operator-account apply and reset panels. Each request runs as an async task, and its
 * callback updates the views held in layoutElements.
 */
public class SelfServicePushView {
	
	private Context context;
	private PushView view;
	private SelfServiceContentView fatherContentView;
	private LayoutElements layoutElements;
	
	private int curSelected;
	/**
	 * One flag guards both apply and reset. While either request is in flight, pressing the other
	 * is refused too. Only that request's callback clears the flag, so a callback that never fires
	 * leaves both actions locked.
	 */
	private boolean isSubmiting=false;
	/**
	 * This is the text shown when a second press is refused. It is set just before each submit, so
	 * it names whichever action is currently running.
	 */
	private String submitMethodIsRunningMsg="";
	
	/**
	 * Both maps are keyed by spinner position starting at 1, because position 0 is the "请选择"
	 * placeholder with no operator behind it.
	 */
	private Map<Integer,String> chooseOperatorUserMap= new HashMap<Integer, String>();
	private Map<Integer,String> chooseOperatorUuidMap= new HashMap<Integer, String>();
	
	
	protected void getOperatorUserSelfApplyInfo()
	{
		SelfOperatorUserSelfApplyInfoAsyncTask ao=new SelfOperatorUserSelfApplyInfoAsyncTask();
		ao.doJob(new HttpTaskCallBack(){
			public void requestReturned(BackResult backResult)
			{
				if(backResult.getStatusCode()==1)
				{
					if(!isOutSession(backResult.getError()))
					{
						Constants.toastlong_text(context, backResult.getError());
						hideAllDetailPanel();
					}
					
				}
				else
				{
					// Reset to the placeholder so a stale choice from an earlier load cannot pass
					// canCommitApply before the listener reports a new position.
					curSelected=0;
					//clear username list every time
					chooseOperatorUserMap=new HashMap<Integer, String>();
					chooseOperatorUuidMap=new HashMap<Integer, String>();
					
					// JSONValue.parse returns a plain Object. If the result info is not a JSON
					// object, this cast throws.
					OperatorsUser operatorsUser=new OperatorsUser((JSONObject)JSONValue.parse(backResult.getResultInfo()));
					if(operatorsUser!=null)
					{
						//show the page
						layoutElements.operatorsuserselfapplydetail.setVisibility(View.VISIBLE);
						layoutElements.applysearchnametext.setText(operatorsUser.getUserId());
						layoutElements.applytruetext.setText(operatorsUser.getUserName());
						
						//apply
						layoutElements.applyoperatorbtn.setVisibility(View.VISIBLE);
						
						
						//set the spinner list
						Drawable spinnerBack=context.getResources().getDrawable(R.drawable.a35);
						layoutElements.applyoperatornamespinner.setBackgroundDrawable(spinnerBack);
						String[] operatorChoooselist=operatorsUser.getOperatorChoooseList();
						final String[] operatorList;
						if(operatorChoooselist!=null&&operatorChoooselist.length>0)
						{
							// The list gets one extra slot for the placeholder. For example, 2
							// operators give an array of length 3, and positions 1 and 2 map to
							// entries 0 and 1.
							operatorList=new String[operatorChoooselist.length+1];
							operatorList[0]="请选择";
							// each entry is "uuid:name"
							for(int i=0;i<operatorChoooselist.length;i++)
							{
								// Only the first two parts of the split are used. An entry with no
								// colon has no element [1], and the next line throws
								// ArrayIndexOutOfBoundsException.
								String operatorItem[]=operatorChoooselist[i].split(":");
								chooseOperatorUuidMap.put(i+1, operatorItem[0]);
								chooseOperatorUserMap.put(i+1, operatorItem[1]);
								operatorList[i+1]=operatorItem[1];
							}
						}
						else // if have no one,just keep the placeholder entry
						{
							operatorList=new String[1];
							operatorList[0]="请选择";
						}
						
						

						
						ArrayAdapter<String> spa=new SpinnerAdapter(context,R.layout.spinner_item, operatorList);
						spa.setDropDownViewResource(R.layout.spinner_item);
						layoutElements.applyoperatornamespinner.setAdapter(spa); 
						// The listener writes the chosen position into curSelected, which
						// canCommitApply reads later.
						layoutElements.applyoperatornamespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				            public void onItemSelected(AdapterView<?> parent,View view, int position, long id)
				            {
				            	curSelected = position;
				            }

							public void onNothingSelected(AdapterView<?> parent) {
								
							}});
						
					}
				}
			}});
	}
	
	
	/**
	 * Checks run in order and only the first failure is reported: operator first, then account.
	 * The spacer below is resized and shown even when validation fails.
	 */
	protected boolean canCommitApply()
	{
		//fixed the bottom margin
		layoutElements.bottomMarginTxt.getLayoutParams().height=(int)(Constants.getScreenHeight()*0.35f);
		layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
		
		boolean isPassed=false;
		
		
		// Position 0 is the placeholder, so 0 means no operator has been chosen.
		if(curSelected==0)
		{
			Constants.toast_text(context, "请选择运营商！");
		}
		else if(StringUtil.isEmpty(layoutElements.applyoperatoruseridedit.getText().toString()))
		{
			Constants.toast_text(context, "运营商账号不能为空!");
		}
		else
		{
			isPassed=true;
		}
		
		
		
		
		
		return isPassed;
	}

	
	/**
	 * Refuses to start while any apply or reset is in flight and repeats that action's message
	 * instead. Otherwise it locks the flag before sending.
	 */
	protected void operatorUserSelfApply(String operatorId,String number) {
		if(isSubmiting) Constants.toastlong_text(context, submitMethodIsRunningMsg);
		else
		{
			isSubmiting=true;
			submitMethodIsRunningMsg="正在进行运营商账号开通申请";
			Constants.toast_text(context, submitMethodIsRunningMsg);

		SelfOperatorUserSelfApplyActionAsyncTask ao=new SelfOperatorUserSelfApplyActionAsyncTask();
		ao.doJob(operatorId,number,new HttpTaskCallBack(){
			public void requestReturned(BackResult backResult)
			{
				// The flag is cleared before anything else, so an error response also unlocks the
				// next submit.
				isSubmiting=false;
				// Panels are hidden whatever the outcome, so the form has to be reopened to apply
				// again.
				hideAllDetailPanel();
				// Status code 1 carries an error text in getError. Every other code is treated as
				// success.
				if(backResult.getStatusCode()==1)
				{
					// A session-expired error starts a re-login instead of showing the long toast.
					if(!isOutSession(backResult.getError()))
					{
						Constants.toastlong_text(context, backResult.getError());
					}
					
				}
				else
				{
					Constants.toast_text(context, "申请已提交系统，开通结果请留意短信通知！");
				}
			}});
		}
	}
	
	
	/**
	 * Only the status code matters here. On success the single reset layout is shown, and the
	 * result info is not read.
	 */
	protected void getOperatorBack()
	{
		SelfOperatorUserSelfBackInfoAsyncTask sa=new SelfOperatorUserSelfBackInfoAsyncTask();
		sa.doJob(new HttpTaskCallBack(){

			public void requestReturned(BackResult backResult)
			{
				if(backResult.getStatusCode()==1)
				{
					if(!isOutSession(backResult.getError()))
					{
						Constants.toastlong_text(context, backResult.getError());
						hideAllDetailPanel();
					}
					
				}
				else
				{
					//show the operator reset layout
					layoutElements.singleoperatorbacklayout.setVisibility(View.VISIBLE);

				}
			
				
				
			}});
	}
	
	
	/**
	 * Same locking as operatorUserSelfApply. The reset request takes no arguments.
	 */
	protected void operatorUserSelfBack() {
		if(isSubmiting) Constants.toastlong_text(context, submitMethodIsRunningMsg);
		else
		{		
			isSubmiting=true;
			submitMethodIsRunningMsg="正在进行复位";
			Constants.toast_text(context, submitMethodIsRunningMsg);
		SelfOperatorUserSelfBackActionAsyncTask ao=new SelfOperatorUserSelfBackActionAsyncTask();
		ao.doJob(new HttpTaskCallBack(){
			public void requestReturned(BackResult backResult)
			{
				// Unlock first so a failed reset does not block later submits.
				isSubmiting=false;
				hideAllDetailPanel();
				if(backResult.getStatusCode()==1)
				{
					if(!isOutSession(backResult.getError()))
					{
						Constants.toastlong_text(context, backResult.getError());
					}
					
				}
				else
				{
					Constants.toastlong_text(context, "运营商自助复位成功");
				}
			}});
	}
	}

	
	
	
	
	
	
	/**
	 * This toggles the panel. Opening it first closes every other detail panel, and pressing again
	 * while it is open only closes them all.
	 */
	private void openAccountPanel()
	{
		if(layoutElements.accountpaneldetail.getVisibility()==View.GONE)
		{
			hideAllDetailPanel();
			layoutElements.accountpaneldetail.setVisibility(View.VISIBLE);

		}
		else
		{
			hideAllDetailPanel();
			
		}
	}

	
	
	
	
	// on a session-expired error, log in again and report that the error was handled
	public boolean isOutSession(String backInfo) {
		boolean result = false;
		// The match is on the exact server text. Any other wording is treated as an ordinary
		// error. backInfo must not be null, because equals is called on it.
		if (backInfo.equals("您还未登录或会话过期,请登录后再操作!")) {
			Constants.toast_withsmiletext(context, backInfo);
			// The shared static dialog is shown before checkBeforeLogin, so that login flow has a
			// dialog to dismiss when it finishes.
			SelfServiceContentView.progressDialog.show();
			fatherContentView.checkBeforeLogin();
			
			result = true;

		}
		return result;

	}
	
	/**
	 * Logs out only when the first fragment entry exists, that fragment's view has a logout page,
	 * and a login is both successful and current. Otherwise this does nothing.
	 */
	public void setSelflogout()
	{
		if(MainActivity.fragmentContentList!=null&&MainActivity.fragmentContentList.get(0)!=null)
		{
			
		// This assumes slot 0 of fragmentContentList holds a OneKeyNetFragment. Any other fragment
		// type there throws ClassCastException.
		OneKeyNetContentView oneKeyNetFragmentView=((OneKeyNetFragment)MainActivity.fragmentContentList.get(0).getFragment()).getFragmentView();
		if(oneKeyNetFragmentView.getLogoutPage()!=null)
		{
			if(Constants.isLoginSuccess()&&Constants.isloginNow)
			{
				oneKeyNetFragmentView.getLogoutPage().selfLogout();
				//jump the main page
				fatherContentView.gotoMain();
			}
		}

		
		}
		
	}
	
		
	
	
	
	

	
		/**
		 * This holds references to the panel's views. The methods above use only the apply, reset,
		 * account and spacer fields.
		 */
		private class LayoutElements {
			public RelativeLayout operatorsuserselfbindpaneltitle;
			public LinearLayout operatorsuserselfallpanel;
			public LinearLayout operatorsuserselfnotbindpanel;
			public LinearLayout operatorsuserselfbindpanel;
			public LinearLayout operatorsuserselfbinddetail;
			

			public LinearLayout commonlayout1;

			public LinearLayout commonlayout2;

			public TextView searchnametext;

			public TextView unsearchnametext;

			public LinearLayout commonnamelayout;

			public TextView truetext;

			public TextView untruetext;

			public EditText operatorbindnameedit;

			public EditText operatorbindpassedit;

			public EditText operatorbindpassconfirmedit;

			public Button bindoperatorbtn;

			public LinearLayout operatorsuserselfalreadybindpanel;

			public TextView operatorbindnametext;

			public TextView operatorbindaccenttext;

			public TextView operatorbindpsstext;

			public Button modifyoperatorbtn;

			public Button unbindoperatorbtn;

			public Spinner operatornamespinner;

			public Spinner operatorbackspinner;

			public LinearLayout operatorsuserselfunbindpanel;

			public LinearLayout operatorsuserselfareadyunbindpanel;

			public TextView operatorunbindnamebeforetext;

			public TextView operatorunbindaccentbeforetext;

			public LinearLayout operatorsuserselfnowunbindpanel;

			public TextView nooperatorbindtip;

			public TextView operatorunbindnametext;

			public TextView operatorunbindaccenttext;

			public TextView operatorunbindpsstext;

			public LinearLayout operatorsuserselfunbinddetail;

			public LinearLayout operatorsuserselfmodifypanel;

			public LinearLayout operatorsuserselfareadymodifypanel;

			public LinearLayout operatorsuserselfnowmodifypanel;

			

			public TextView operatormodifybeforenametext;

			public TextView operatormodifybeforeaccenttext;

			public TextView nooperatormodifytip;

			public TextView operatormodifyafternametext;

			public TextView operatormodifyafteraccenttext;

			public EditText operatormodifynameedit;

			public EditText operatormodifypassedit;

			public EditText operatormodifypassconfirmedit;

			public Button moreoperatorbackbtn;

			public Button singleoperatorbackbtn;

			public LinearLayout operatorsuserselfmodifydetail;

			public LinearLayout operatorsuserselfapplypanel;

			public LinearLayout operatorsuserselfapplydetail;

			public TextView applysearchnametext;

			public TextView applytruetext;

			public Button applyoperatorbtn;

			public Spinner applyoperatornamespinner;

			public EditText applyoperatoruseridedit;

			

			public LinearLayout acctountpanel;

			public RelativeLayout accountpaneltitle;

			public TextView modifysearchnametext;

			public TextView modifytruetext;

			public TextView bottomMarginTxt;

			public LinearLayout singleoperatorbacklayout;

			public LinearLayout moreoperatorbacklayout;

			public LinearLayout accountpaneldetail;

			public ScrollView selfservicepushviewmainscrollview;

			public Button activeVerifyCode;
			public TextView actualchangetime;
			public LinearLayout actualchangetimepanel;
			public TextView actualchangetimetip;
			public LinearLayout cancelusermabinfodetail;
			public LinearLayout cancelusermabinfopanel;
			public RelativeLayout cancelusermabinfopaneltitle;
			public TextView cancelusermabinfotip;
			public Button cfbtn;
			public LinearLayout cfpanel;
			public TextView cftip;
			public EditText chargecardedit;
			public EditText chargecardpwdedit;
			public EditText chargechecksumedit;
			public LinearLayout chargepanel;
			public LinearLayout chargepaneldetail;
			public RelativeLayout chargepaneltitle;
			public TextView chargetip;
			public TextView currentfee;
			public TextView currentfeetip;
			public TextView currentpackage;
			public TextView currentpackagetip;
			public TextView desmsg;
			public LinearLayout despanel;
			public EditText dstuser;
			public EditText dstuseragain;
			public Button editloginpwdbtn;
			public EditText editloginpwdchecksumedit;
			public LinearLayout editloginpwddetail;
			public LinearLayout editloginpwdpanel;
			public RelativeLayout editloginpwdpaneltitle;
			public TextView editloginpwdtip;
			public TextView errormsg;
			public LinearLayout errorpanel;
			public TextView fee;
			public Button feechargebtn;
			public LinearLayout feepanel;
			public TextView feetip;
			public TextView freeflow;
			public LinearLayout freeflowpanel;
			public TextView freeflowtip;
			public TextView freetime;
			public LinearLayout freetimepanel;
			public TextView freetimetip;
			public Button getVerifyCodebtn;
			public LinearLayout kickuserdetail;
			public LinearLayout kickuserpanel;
			public RelativeLayout kickuserpaneltitle;
			public LinearLayout kickusertable;
			public TextView kickusertip;
			public LinearLayout mobileactivationdetail;
			public EditText mobileactivationedit;
			public LinearLayout mobileactivationpanel;
			public RelativeLayout mobileactivationpaneltitle;
			public TextView mobileactivationtip;
			public ImageView mobileactivationtipimg;
			public TextView newpackagename;
			public LinearLayout newpackagenamepanel;
			public TextView newpackagenametip;
			public Spinner newpackages;
			public TextView newpackagetip;
			public TextView newperiodstarttime;
			public TextView newperiodstarttimetip;
			public TextView newpolicyname;
			public LinearLayout newpolicynamepanel;
			public TextView newpolicynametip;
			public EditText newpwdagainedit;
			public EditText newpwdedit;
			public EditText oldpwdedit;
			public LinearLayout onepanel;
			public LinearLayout operatorbackdetail;
			public LinearLayout operatorbackpanel;
			public RelativeLayout operatorbackpaneltitle;
			public TextView operatorbacktip;
			public TextView operatormodifynametext;
			public RelativeLayout operatorsuserselfapplypaneltitle;
			public RelativeLayout operatorsuserselfmodifypaneltitle;
			public RelativeLayout operatorsuserselfunbindpaneltitle;
			public TextView period;
			public LinearLayout periodpanel;
			public TextView periodtip;
			public TextView policy;
			public Button policychangebtn;
			public Button policychangebtn2;
			public Button policychangebtn3;
			public EditText policychangechecksumedit;
			public LinearLayout policychangedetail;
			public LinearLayout policychangepanel;
			public RelativeLayout policychangepaneltitle;
			public TextView policychangetip;
			public LinearLayout policypanel;
			public TextView policytip;
			public TextView prefee;
			public Button prefeechargebtn;
			public LinearLayout prefeepanel;
			public TextView prefeetip;
			public Button resumebtn;
			public EditText resumechecksumedit;
			public LinearLayout resumedetail;
			public TextView resumeerrormsg;
			public LinearLayout resumeerrorpanel;
			public LinearLayout resumeonepanel;
			public LinearLayout resumepanel;
			public RelativeLayout resumepaneltitle;
			public TextView resumetip;
			public TextView summary;
			public LinearLayout summarypanel;
			public TextView summarytip;
			public Button suspendbtn;
			public EditText suspendchecksumedit;
			public LinearLayout suspenddetail;
			public TextView suspenderrormsg;
			public LinearLayout suspenderrorpanel;
			public LinearLayout suspendonepanel;
			public LinearLayout suspendpanel;
			public RelativeLayout suspendpaneltitle;
			public TextView suspendtip;
			public LinearLayout terminalmacdetail;
			public LinearLayout terminalmacpanel;
			public RelativeLayout terminalmacpaneltitle;
			public LinearLayout terminalmactable;
			public TextView terminalmactip;
			public RadioButton timetypenextperiod;
			public RadioButton timetypenow;
			public LinearLayout timetypepanel;
			public RadioGroup timetyperadio;
			public TextView timetypetip;
			public TextView tipmsg;
			public Button tmbtn;
			public LinearLayout tmpanel;
			public Button transferbtn;
			public LinearLayout transferdetail;
			public EditText transferfee;
			public LinearLayout transferpanel;
			public RelativeLayout transferpaneltitle;
			public TextView transfertip;
			public LinearLayout twopanel;
			public TextView userPhoneState;
			public LinearLayout userPhoneStatepanel;
			public TextView userPhoneStatetip;
			public TextView userid;
			public LinearLayout useridpanel;
			public TextView useridtip;
			public TextView userstate;
			public LinearLayout userstatepanel;
			public TextView userstatetip;
			public TextView yingyeting;
			public Button yingyetingbtn;

		}

	
}
