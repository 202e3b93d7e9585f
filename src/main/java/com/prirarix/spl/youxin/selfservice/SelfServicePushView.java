package com.prirarix.spl.youxin.selfservice;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.custom.PushView;
import com.prirarix.spl.youxin.domain.SelfServiceConfig;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.onekeynet.WangTingOperType;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LayoutUtils;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.ScreenConstant;
import com.prirarix.spl.youxin.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelfServicePushView {
	public static String user="";
	public static String pwd="";
	private int curSelected;
	private int len;
	private int maclen;
	private boolean isSubmiting = false;
	private String submitMethodIsRunningMsg = "";
	private LogUtil log = LogUtil.getLogger(SelfServiceContentView.class);
	private Map<Integer, String> packagesMap = null;
	private Map<String, String> timeTypeMap = null;
	private Map<Integer, String> chooseOperatorUserMap = new HashMap<>();
	private Map<Integer, String> chooseOperatorUuidMap = new HashMap<>();
	private String operatorsConfigUuid = null;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so the
	 * view must be created on the UI thread for handleMessage to touch the layout.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only the first visible detail panel gets the check code image, checked in this
			// order: login password, charge, policy change, suspend, resume. Each branch breaks so
			// at most one input box is updated.
			case 119: {
				//校验码图片获取成功，显示在当前展开的详情面板的校验码输入框里
				BitmapDrawable bd = new BitmapDrawable(context.getResources(), Constants.checkCode);
				// The bounds come from the screen constants, so the image size does not depend on
				// the bitmap's own size.
				bd.setBounds(0, 0, ScreenConstant.getCheckSumImgWidth(), ScreenConstant.getCheckSumImgHeight());
				if (layoutElements.editloginpwddetail.getVisibility() == View.VISIBLE) {
					layoutElements.editloginpwdchecksumedit.setCompoundDrawables(null, null, bd, null);
					layoutElements.editloginpwdchecksumedit.setCompoundDrawablePadding(0);
					// Clearing the text drops any code typed against the previous image.
					layoutElements.editloginpwdchecksumedit.setText("");
					break;
				}
				if (layoutElements.chargepaneldetail.getVisibility() == View.VISIBLE) {
					layoutElements.chargechecksumedit.setCompoundDrawables(null, null, bd, null);
					layoutElements.chargechecksumedit.setCompoundDrawablePadding(0);
					layoutElements.chargechecksumedit.setText("");
					break;
				}
				if (layoutElements.policychangedetail.getVisibility() == View.VISIBLE) {
					layoutElements.policychangechecksumedit.setCompoundDrawables(null, null, bd, null);
					layoutElements.policychangechecksumedit.setCompoundDrawablePadding(0);
					layoutElements.policychangechecksumedit.setText("");
					break;
				}
				if (layoutElements.suspenddetail.getVisibility() == View.VISIBLE) {
					layoutElements.suspendchecksumedit.setCompoundDrawables(null, null, bd, null);
					layoutElements.suspendchecksumedit.setCompoundDrawablePadding(0);
					layoutElements.suspendchecksumedit.setText("");
					break;
				}
				if (layoutElements.resumedetail.getVisibility() == View.VISIBLE) {
					layoutElements.resumechecksumedit.setCompoundDrawables(null, null, bd, null);
					layoutElements.resumechecksumedit.setCompoundDrawablePadding(0);
					layoutElements.resumechecksumedit.setText("");
				}
				break;
			}
			case 120:
				//校验码获取失败
				Constants.toastlong_text(context, "\u6821\u9a8c\u7801\u83b7\u53d6\u5931\u8d25");
				break;
			default:
				break;
			}
		}
	};
	private Context context;
	private SelfServiceContentView fatherContentView;
	private PushView view;
	private LayoutElements layoutElements;//布局文件中所有元素
	

	public SelfServicePushView(Context mContext,SelfServiceContentView father) {
		this.context = mContext;
		this.fatherContentView = father;
		view = (PushView)View.inflate(context, R.layout.selfservicepushview, null);

		layoutElements = new LayoutElements();
		// LayoutUtils fills every field of layoutElements from the inflated view. The layout must
		// contain every element that this class uses.
		LayoutUtils.getAllElementsFromLayout(context, layoutElements, view);

		this.layoutElements.yingyetingbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The operation type is set before the activity is opened, so the opened page can
				// read which entry it was started from.
				Constants.wtOper=  WangTingOperType.USERMAIN;
				MainActivity.openBaifubao();
			}
		});
	}

	public PushView getView() {
		return this.view;
	}

	public void show() {
		MainActivity.title_text.setVisibility(View.VISIBLE);
		// Sibling panels are hidden first so that only this view is visible.
		fatherContentView.hiddenAllPanel();
		view.setVisibility(View.VISIBLE);

		this.resize();
		// Visibility is recomputed on every show, so changes to selfUser or its permissions since
		// the last show take effect.
		this.setShowItemsByPermission();
		this.bindEvent();
		hideAllDetailPanel();

		// Every show starts from the top of the scroll view, not from where the user left it.
		layoutElements.selfservicepushviewmainscrollview.scrollTo(0, 0);
	}

	private void resize() {
		layoutElements.chargepaneldetail.setVisibility(View.GONE);
		layoutElements.editloginpwddetail.setVisibility(View.GONE);

		//设置edittext输入框右边的drawable宽度
		Drawable bd = context.getResources().getDrawable(R.drawable.checksumloading);
		// A 1 pixel wide, fully transparent drawable with the check code image height. It reserves
		// the same height on edits without a check code, so their rows line up with the boxes that
		// show the image. The same drawable instance is shared by all five edits.
		bd.setBounds(0, 0, 1, ScreenConstant.getCheckSumImgHeight());
		bd.setAlpha(0);
		layoutElements.chargecardedit.setCompoundDrawables(null, null, bd, null);
		layoutElements.chargecardpwdedit.setCompoundDrawables(null, null, bd, null);
		layoutElements.oldpwdedit.setCompoundDrawables(null, null, bd, null);
		layoutElements.newpwdedit.setCompoundDrawables(null, null, bd, null);
		layoutElements.newpwdagainedit.setCompoundDrawables(null, null, bd, null);
		layoutElements.newpwdagainedit.setCompoundDrawablePadding(0);
		
	}

	/**
	 * 设置页面上显示的项目，其中有些元素受权限控制（如充值，套餐变更等）。
	 */
	private void setShowItemsByPermission() {
		
		// The user id is set and its panel shown even when no selfUser is loaded.
		SelfServiceConfig selfServiceConfig = Constants.getSelfServiceConfigDBManager().getConfig();
		
		layoutElements.userid.setText(selfServiceConfig.getUserId());
		layoutElements.useridpanel.setVisibility(View.VISIBLE);
		
		//计费策略,有效期,可用余额，预付费，背景流量值不为空/剩余上网时长值不为空时才显示
		if (fatherContentView.selfUser == null) {
			return;
		}
		//选填项，有就显示
		//用户状态
		if(fatherContentView.selfUser.getAccountSelf()==null||StringUtil.isEmptyString(fatherContentView.selfUser.getAccountSelf().getUserState())){
			layoutElements.userstatepanel.setVisibility(View.GONE);
		}else{
			layoutElements.userstate.setText(fatherContentView.selfUser.getAccountSelf().getUserState());
			layoutElements.userstatepanel.setVisibility(View.VISIBLE);
		}
		//手机注册状态
		if(fatherContentView.selfUser.getAccountSelf()==null||StringUtil.isEmptyString(fatherContentView.selfUser.getAccountSelf().getUserPhoneState())){
			layoutElements.userPhoneStatepanel.setVisibility(View.GONE);
		}else{
			layoutElements.userPhoneState.setText(fatherContentView.selfUser.getAccountSelf().getUserPhoneState());
			layoutElements.userPhoneStatepanel.setVisibility(View.VISIBLE);
		}
		//计费策略
		if(fatherContentView.selfUser.getAccountSelf()==null||StringUtil.isEmptyString(fatherContentView.selfUser.getAccountSelf().getPolicydesc())){
			layoutElements.policypanel.setVisibility(View.GONE);
		}else{
			layoutElements.policy.setText(fatherContentView.selfUser.getAccountSelf().getPolicydesc());
			layoutElements.policypanel.setVisibility(View.VISIBLE);
		}
		//有效期
		if(fatherContentView.selfUser.getAccountSelf()==null||StringUtil.isEmptyString(fatherContentView.selfUser.getAccountSelf().getDateRange())){
			layoutElements.periodpanel.setVisibility(View.GONE);
		}else{
			layoutElements.period.setText(fatherContentView.selfUser.getAccountSelf().getDateRange());
			layoutElements.periodpanel.setVisibility(View.VISIBLE);
		}
		//可用余额
		if(fatherContentView.selfUser.getAccountSelf()==null||StringUtil.isEmptyString(fatherContentView.selfUser.getAccountSelf().getAccountFee())){
			layoutElements.feepanel.setVisibility(View.GONE);
		}else{
			layoutElements.fee.setText(fatherContentView.selfUser.getAccountSelf().getAccountFee());
			layoutElements.feepanel.setVisibility(View.VISIBLE);
		}
		//预付费
		if(fatherContentView.selfUser.getAccountSelf()==null||StringUtil.isEmptyString(fatherContentView.selfUser.getAccountSelf().getPrepareFee())){
			layoutElements.prefeepanel.setVisibility(View.GONE);
		}else{
			layoutElements.prefee.setText(fatherContentView.selfUser.getAccountSelf().getPrepareFee());
			layoutElements.prefeepanel.setVisibility(View.VISIBLE);
		}		
		//背景流量
		if((fatherContentView.selfUser.getAccountSelf()==null||StringUtil.isEmptyString(fatherContentView.selfUser.getAccountSelf().getFreeFlow()))){
			layoutElements.freeflowpanel.setVisibility(View.GONE);
				}else{
				String freeFlow = fatherContentView.selfUser.getAccountSelf().getFreeFlow();
				// A value containing "/" is a used/total pair and gets the freeflow1 label;
				// anything else gets the plain freeflow label.
				if(freeFlow.contains("/")){//使用:总流量
					layoutElements.freeflowtip.setText(context.getResources().getString(R.string.freeflow1));
				}else{
					layoutElements.freeflowtip.setText(context.getResources().getString(R.string.freeflow));
				}
				layoutElements.freeflow.setText(freeFlow);
				layoutElements.freeflowpanel.setVisibility(View.VISIBLE);
		}
		//剩余上网时长
		if(fatherContentView.selfUser.getAccountSelf()==null||StringUtil.isEmptyString(fatherContentView.selfUser.getAccountSelf().getFreeSessionTime())){
			layoutElements.freetimepanel.setVisibility(View.GONE);
		}else{
			String freeSessionTime = fatherContentView.selfUser.getAccountSelf().getFreeSessionTime();
			String pattern="[0-9]+(.[0-9]+)?";
			Pattern p = Pattern.compile(pattern);
			Matcher m = p.matcher(freeSessionTime);
			boolean b = m.matches();
			// When the value matches the pattern and a prepaid fee is also present, the remaining
			// time panel is hidden. A matching value with no prepaid fee is labelled with the
			// prefee string instead.
			if(b&&!StringUtil.isEmptyString(fatherContentView.selfUser.getAccountSelf().getPrepareFee())){//值为数字且有预付费的，不显示剩余上网时长
				layoutElements.freetimepanel.setVisibility(View.GONE);
			}else{
				if(b){
					layoutElements.freetimetip.setText(context.getResources().getString(R.string.prefee));
				}else if(freeSessionTime.contains("/")){//使用:总时长
					layoutElements.freetimetip.setText(context.getResources().getString(R.string.freetime1));
				}else{
					layoutElements.freetimetip.setText(context.getResources().getString(R.string.freetime));
				}
				layoutElements.freetime.setText(freeSessionTime);
				layoutElements.freetimepanel.setVisibility(View.VISIBLE);
			}
		}	
		//对应于自服务首页列表上的每一项
		//充值
		if(!fatherContentView.selfUser.getPermissions().contains("CHARGECARDSELF_CHARGE")){
			layoutElements.chargepanel.setVisibility(View.GONE);
		}else{
			layoutElements.chargepanel.setVisibility(View.VISIBLE);
		}

		//修改登录密码
		if(!fatherContentView.selfUser.getPermissions().contains("MODIFY_PASSWORD")){
			layoutElements.editloginpwdpanel.setVisibility(View.GONE);
		}else{
			layoutElements.editloginpwdpanel.setVisibility(View.VISIBLE);
		}

		//上网账号暂停
		if(!fatherContentView.selfUser.getPermissions().contains("SUSPEND")){
			layoutElements.suspendpanel.setVisibility(View.GONE);
		}else{
			layoutElements.suspendpanel.setVisibility(View.VISIBLE);
		}

		//上网账号恢复
		if(!fatherContentView.selfUser.getPermissions().contains("RESUME")){
			layoutElements.resumepanel.setVisibility(View.GONE);
		}else{
			layoutElements.resumepanel.setVisibility(View.VISIBLE);
		}
		
		//套餐变更
		if(!fatherContentView.selfUser.getPermissions().contains("POLICYCHANGE")){
			layoutElements.policychangepanel.setVisibility(View.GONE);
		}else{
			layoutElements.policychangepanel.setVisibility(View.VISIBLE);
		}
		
		//转账
		if(!fatherContentView.selfUser.getPermissions().contains("TRANSFER")){
			layoutElements.transferpanel.setVisibility(View.GONE);
		}else{
			layoutElements.transferpanel.setVisibility(View.VISIBLE);
		}

		//终端MAC绑定信息查询
		if(!fatherContentView.selfUser.getPermissions().contains("TERMINAL_MACBINDINFO")){
			layoutElements.terminalmacpanel.setVisibility(View.GONE);
		}else{
			layoutElements.terminalmacpanel.setVisibility(View.VISIBLE);
		}

		//取消用户mac绑定信息
		if(!fatherContentView.selfUser.getPermissions().contains("CANCEL_USERMABINFO")){
			layoutElements.cancelusermabinfopanel.setVisibility(View.GONE);
		}
		
		//手机动态口令注册
		if(!fatherContentView.selfUser.getPermissions().contains("MOBILE_ACTIVATION")){
			layoutElements.mobileactivationpanel.setVisibility(View.GONE);
		}else{
			layoutElements.mobileactivationpanel.setVisibility(View.VISIBLE);
		}
		
		//设备返回
		if(!fatherContentView.selfUser.getPermissions().contains("OPERATOR_BACK")){
			layoutElements.operatorbackpanel.setVisibility(View.GONE);
		}else{
			layoutElements.operatorbackpanel.setVisibility(View.VISIBLE);
		}
		
		//绑定运营商(帐号自助开户)
		if(!fatherContentView.selfUser.getPermissions().contains("OPERATOR_USERSELF_BIND")){
			layoutElements.operatorsuserselfbindpanel.setVisibility(View.GONE);
		}else{
			layoutElements.operatorsuserselfbindpanel.setVisibility(View.VISIBLE);
		}
		
		//解绑运营商(帐号自助解绑)
		if(!fatherContentView.selfUser.getPermissions().contains("OPERATOR_USERSELF_UNBIND")){
			layoutElements.operatorsuserselfunbindpanel.setVisibility(View.GONE);
		}else{
			layoutElements.operatorsuserselfunbindpanel.setVisibility(View.VISIBLE);
		}
		
		//用户资料修改
		if(!fatherContentView.selfUser.getPermissions().contains("OPERATOR_USERSELF_MODIFY")){
			layoutElements.operatorsuserselfmodifypanel.setVisibility(View.GONE);
		}else{
			layoutElements.operatorsuserselfmodifypanel.setVisibility(View.VISIBLE);
		}
		
		//用户申请入网
		if(!fatherContentView.selfUser.getPermissions().contains("OPERATOR_USERSELF_APPLYOPEN")){
			layoutElements.operatorsuserselfapplypanel.setVisibility(View.GONE);
		}else{
			layoutElements.operatorsuserselfapplypanel.setVisibility(View.VISIBLE);
		}	
		// The yingyeting button is shown only when both the school uuid and the school wt url are
		// configured.
		if(isshowBaifubao()){
			layoutElements.yingyetingbtn.setVisibility(View.VISIBLE);
		}else{
			layoutElements.yingyetingbtn.setVisibility(View.GONE);
		}
	}
	private boolean isshowBaifubao() {
		SelfServiceConfig ssc= Constants.getSelfServiceConfigDBManager().getConfig();
		// Both values must be non-empty. If either is missing, the button stays hidden.
		return StringUtil.isNotEmpty(ssc.getSchoolUuid())&&StringUtil.isNotEmpty(ssc.getSchoolWtUrl());
	}
}
