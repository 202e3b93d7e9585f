/*
 * Runs the self-service screen for a logged-in account: show() redraws account rows and
 * permission-gated panels from the parent view's selfUser and the stored config, then rebinds
 * listeners. Panel titles toggle their detail panel, closing all others first through
 * hideAllDetailPanel and usually firing a preparatory request for a checksum image, balance,
 * package list or operator data. Submit buttons validate fields, mostly confirm in a StartDialog,
 * then start a task whose HttpTaskCallBack updates views; an expired-session message routes to
 * isOutSession, which starts a new login. Checksum images reach the visible panel through
 * mHandler, and the requests share isSubmiting, curSelected and the selection maps.
 */
package com.prirarix.spl.youxin.selfservice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.gson.reflect.TypeToken;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.custom.PushView;
import com.prirarix.spl.youxin.custom.StartDialog;
import com.prirarix.spl.youxin.domain.AccountSelf;
import com.prirarix.spl.youxin.domain.ChargeCardResult;
import com.prirarix.spl.youxin.domain.MacBindInfo;
import com.prirarix.spl.youxin.domain.OperatorsUser;
import com.prirarix.spl.youxin.domain.PolicyChange;
import com.prirarix.spl.youxin.domain.PolicyChangeConfirm;
import com.prirarix.spl.youxin.domain.SelfServiceConfig;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetContentView;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetFragment;
import com.prirarix.spl.youxin.onekeynet.WangTingOperType;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.async.ActiveVerifyCodeAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.GetVerifyCodeAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfCancelUserMabInfoAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfChargeAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfGoCancelUserMabInfoAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfGoChargeAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfGoKickUserAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfGoModifyPasswordAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfGoPolicyChangeAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfGoResumeAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfGoSuspendAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfGoTerminalMacBindInfoAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfGoTransferAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfKickUserAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfModifyPasswordAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfOperatorUserSelfApplyActionAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfOperatorUserSelfApplyInfoAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfOperatorUserSelfBackActionAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfOperatorUserSelfBackInfoAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfOperatorUserSelfBindActionAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfOperatorUserSelfBindInfoAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfOperatorUserSelfModifyActionAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfOperatorUserSelfModifyInfoAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfOperatorUserSelfUnBindActionAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfOperatorUserSelfUnBindInfoAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfPolicyChangeAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfPolicyChangeConfirmAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfResumeAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfSuspendAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfTerminalMacBindInfoAsyncTask;
import com.prirarix.spl.youxin.selfservice.async.SelfTransferAsyncTask;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.HttpUtil;
import com.prirarix.spl.youxin.util.JsonUtil;
import com.prirarix.spl.youxin.util.LayoutUtils;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.ScreenConstant;
import com.prirarix.spl.youxin.util.StringUtil;
import com.prirarix.spl.youxin.util.UserStateUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Binds the self-service panels (charge, password, package change, suspend, resume, transfer,
 * terminal binding, mobile activation, operator account) to their async tasks. Each request runs
 * as an async task, and its callback updates the views held in layoutElements. All actions share
 * one isSubmiting flag with its submitMethodIsRunningMsg, and one selection index.
 */
public class SelfServicePushView {
	/**
	 * Account name used as the target of getVerifyCode and activeVerifyCode and inside the charge
	 * confirmation text. It is static and nothing in this class assigns it, so it starts empty and
	 * its value comes from outside this class.
	 */
	public static String user="";
	/**
	 * Static copy of the password; it is set together with Constants.passThisTime only when a
	 * password change succeeds, taking the confirmed new password.
	 */
	public static String pwd="";
	// 当前选中的类型
	/**
	 * Spinner position last selected, of the new package or of the chosen operator. 0 is the
	 * placeholder and means nothing has been chosen yet.
	 */
	private int curSelected;
	/**
	 * Number of online-user entries last drawn. Each entry adds two rows to kickusertable. len and
	 * maclen also hold a table's child count while it is being cleared, and are reset to 0
	 * afterwards.
	 */
	private int len;
	/**
	 * Number of MAC binding entries drawn as rows in terminalmactable by the last bind-info reply;
	 * openTerminalMacBindInfoPanel resets it to 0 after clearing the table.
	 */
	private int maclen;
	// 同步标志位
	/**
	 * Set true when a confirmed request starts and false when its callback returns; while it is
	 * set, further submits only repeat submitMethodIsRunningMsg. The kick-user dialog sets it but
	 * does not check it. Only the running request's callback clears the flag, so a callback that
	 * never fires leaves every guarded action locked.
	 */
	private boolean isSubmiting = false;
	/**
	 * The label of whichever request holds isSubmiting, shown as a toast when another submit is
	 * tried before the callback returns. It is set just before each submit.
	 */
	private String submitMethodIsRunningMsg = "";
	/**
	 * The logger is keyed to SelfServiceContentView.class, not this class. Submit paths call
	 * addLog with an action tag such as FEE_CHARGE or SELF_SUSPEND just before their request
	 * starts; the operator-account actions log nothing.
	 */
	private LogUtil log = LogUtil.getLogger(SelfServiceContentView.class);
	/**
	 * Starts null and must be filled before the package-change button can reach its lookup. Keys
	 * are spinner positions starting at 1, because position 0 holds the placeholder entry, so
	 * curSelected is looked up directly. Values are the text before the first ':' of each package
	 * entry.
	 */
	private Map<Integer, String> packagesMap = null;
	/**
	 * Maps each time-type label, the text before ':' in a timeTypeList entry, to its code after
	 * ':'. With entries "now:1" and "next:2" the map is {now=1, next=2}, and a checked radio
	 * button whose text is "next" submits "2". Under SelfServiceAdaptor.ishuake only its size is
	 * read: one entry submits "1", more submit "2", none submits an empty string. It is recreated
	 * empty each time the package panel opens.
	 */
	private Map<String, String> timeTypeMap = null;
	/**
	 * Both maps are keyed by spinner position starting at 1, because position 0 is the "请选择"
	 * placeholder with no operator behind it, so curSelected can be looked up directly. An entry in
	 * one is expected at the same key in the other, so name and uuid stay paired.
	 */
	private Map<Integer, String> chooseOperatorUserMap = new HashMap<>();
	private Map<Integer, String> chooseOperatorUuidMap = new HashMap<>();
	/**
	 * The uuid used by the modify flow, taken from the modify-info response; it stays null unless
	 * the user has an operator account to modify.
	 */
	private String operatorsConfigUuid = null;
	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that creates this object, which lets handleMessage change views. It is the handler passed to
	 * every HttpUtil.getImage call in this class.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Any message other than 119 and 120 falls to the default branch and is ignored.
			case 119: {
				//校验码图片获取成功，显示在当前展开的详情面板的校验码输入框里
				BitmapDrawable bd = new BitmapDrawable(context.getResources(), Constants.checkCode);
				// Bounds at checksum-image size make the drawable fill the same fixed area right
				// of the text as the loading placeholder set by the getCheckSumImgFor* methods.
				bd.setBounds(0, 0, ScreenConstant.getCheckSumImgWidth(), ScreenConstant.getCheckSumImgHeight());
				// The visible detail panel picks the target field. Opening a panel first hides all
				// others, so normally one check matches; the breaks stop at the first match, in
				// the order password, charge, package change, suspend, resume. Clearing the text
				// drops any code typed for the previous image.
				if (layoutElements.editloginpwddetail.getVisibility() == View.VISIBLE) {
					layoutElements.editloginpwdchecksumedit.setCompoundDrawables(null, null, bd, null);
					layoutElements.editloginpwdchecksumedit.setCompoundDrawablePadding(0);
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
				// Resume is checked last and falls through to the shared break; if none of the
				// listed panels is visible, for example the transfer panel, the image is not shown
				// anywhere.
				if (layoutElements.resumedetail.getVisibility() == View.VISIBLE) {
					layoutElements.resumechecksumedit.setCompoundDrawables(null, null, bd, null);
					layoutElements.resumechecksumedit.setCompoundDrawablePadding(0);
					layoutElements.resumechecksumedit.setText("");
				}
				break;
			}
			// Only a toast is shown; the loading placeholder stays in the field until another
			// image request succeeds.
			case 120:
				//校验码获取失败
				Constants.toastlong_text(context, "\u6821\u9a8c\u7801\u83b7\u53d6\u5931\u8d25");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Activity context used for resources, toasts, dialogs and the input-method service.
	 */
	private Context context;
	/**
	 * Owning content view; this class reads its selfUser and calls hiddenAllPanel, gotoMain and
	 * checkBeforeLogin on it.
	 */
	private SelfServiceContentView fatherContentView;
	/**
	 * Root of the inflated self-service layout; its window token is used when hiding the keyboard.
	 */
	private PushView view;
	private LayoutElements layoutElements;//布局文件中所有元素
	

	/**
	 * Inflates the layout, binds the layout fields by name, and wires only the yingyetingbtn click
	 * here; every other listener is bound by bindEvent on each show().
	 */
	public SelfServicePushView(Context mContext,SelfServiceContentView father) {
		this.context = mContext;
		this.fatherContentView = father;
		// The root element of R.layout.selfservicepushview must be a PushView, or this cast throws
		// ClassCastException.
		view = (PushView)View.inflate(context, R.layout.selfservicepushview, null);

		layoutElements = new LayoutElements();
		// Must run before any layoutElements field is used; until it fills them, every field is
		// null.
		LayoutUtils.getAllElementsFromLayout(context, layoutElements, view);

		this.layoutElements.yingyetingbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Constants.wtOper is stored before openBaifubao is called, so the operation type
				// is already set when that method runs.
				Constants.wtOper=  WangTingOperType.USERMAIN;
				MainActivity.openBaifubao();
			}
		});
	}

	/**
	 * Returns the inflated root so the parent can place it; the same instance is reused across
	 * show() calls.
	 */
	public PushView getView() {
		return this.view;
	}

	public void show() {
		// Order matters: the parent hides its panels before this view is shown, and the fields and
		// listeners are refreshed before hideAllDetailPanel closes every detail panel and the
		// scroll view returns to the top.
		MainActivity.title_text.setVisibility(View.VISIBLE);
		fatherContentView.hiddenAllPanel();
		view.setVisibility(View.VISIBLE);

		this.resize();
		// Account data is re-read on each show, so values updated in selfUser by a charge appear
		// when the screen is shown again.
		this.setShowItemsByPermission();
		// Each set*Listener call replaces the listener set before, so calling bindEvent on every
		// show does not stack duplicate handlers.
		this.bindEvent();
		hideAllDetailPanel();

		// Returns the scroll view to the top so the account rows are seen first.
		layoutElements.selfservicepushviewmainscrollview.scrollTo(0, 0);
	}

	/**
	 * Hides the charge and password details and gives five plain input fields an invisible right
	 * drawable of checksum-image height.
	 */
	private void resize() {
		layoutElements.chargepaneldetail.setVisibility(View.GONE);
		layoutElements.editloginpwddetail.setVisibility(View.GONE);

		//设置edittext输入框右边的drawable宽度
		Drawable bd = context.getResources().getDrawable(R.drawable.checksumloading);
		// One pixel wide and fully transparent: the drawable takes no visible space but carries
		// the checksum image height, so these fields are at least as tall as the checksum fields
		// that show a real image.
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
		
		// The stored config is assumed present; the user id row is filled and shown even when
		// selfUser is null.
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
				// Values containing '/' are shown as used over total with the freeflow1 label,
				// e.g. "2G/10G"; anything else, e.g. "8G", gets the plain freeflow label.
				String freeFlow = fatherContentView.selfUser.getAccountSelf().getFreeFlow();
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
			// Accepts plain non-negative decimals only: "30" and "2.5" match, while "-1", ".5" or
			// "10:00/20:00" do not, since matches() needs the whole string to fit.
			String pattern="[0-9]+(\\.[0-9]+)?";
			Pattern p = Pattern.compile(pattern);
			Matcher m = p.matcher(freeSessionTime);
			boolean isNumber = m.matches();
			// Three outcomes: a number with a prepare fee present hides the row; a number without
			// one, e.g. "30" with an empty prepare fee, is shown under the prefee label; a
			// non-number uses freetime1 when it contains '/' and freetime otherwise.
			if(isNumber&&!StringUtil.isEmptyString(fatherContentView.selfUser.getAccountSelf().getPrepareFee())){//值为数字且有预付费的，不显示剩余上网时长
				layoutElements.freetimepanel.setVisibility(View.GONE);
			}else{
				if(isNumber){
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
		}else{
			layoutElements.cancelusermabinfopanel.setVisibility(View.VISIBLE);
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
		// The button appears only when the config has both a school uuid and a school wt url.
		if(isShowBaifubao()){
			layoutElements.yingyetingbtn.setVisibility(View.VISIBLE);
		}else{
			layoutElements.yingyetingbtn.setVisibility(View.GONE);
		}
	}
	/**
	 * Fetches the config again rather than reusing the one read at the top of
	 * setShowItemsByPermission.
	 */
	private boolean isShowBaifubao() {
		SelfServiceConfig ssc= Constants.getSelfServiceConfigDBManager().getConfig();
		return StringUtil.isNotEmpty(ssc.getSchoolUuid())&&StringUtil.isNotEmpty(ssc.getSchoolWtUrl());
	}

	/**
	 * Binds listeners for the panels, except yingyetingbtn which the constructor binds. Some
	 * listeners, for the package-change confirmation step, the MAC unbind and cancel buttons and
	 * the kick buttons, are bound later inside request callbacks because they depend on reply
	 * data.
	 */
	private void bindEvent()
	{
		
		layoutElements.accountpaneltitle.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				// The keyboard is hidden before toggling; openAccountPanel hides it again through
				// hideAllDetailPanel on both paths.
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
					// Grows the spacer below the panels to 20% of screen height, e.g. 384 px on a
					// 1920 px screen, so there is room to scroll the focused field up;
					// hideKeyBoard hides the spacer again.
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

		// Button height comes from ScreenConstant and is written straight into the existing
		// LayoutParams; the same is done for each submit button below.
		layoutElements.feechargebtn.getLayoutParams().height = ScreenConstant.getButtomHeight();// 按钮高度
		layoutElements.feechargebtn.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				hideKeyBoard(context);
				// Validation, confirmation and the request all happen in chargeBtnClick.
				chargeBtnClick(SelfChargeAsyncTask.TYPE_FEE);
			}
		});
		layoutElements.chargechecksumedit.setOnKeyListener(new OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean handled = false;
				// Only the DOWN event of Enter is consumed, and it only hides the keyboard, so
				// Enter in this field never submits the charge.
				if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN))
				{
					InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(layoutElements.chargechecksumedit.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});

		/********************************* 预付费充值 *****************************************************/
		layoutElements.prefeechargebtn.getLayoutParams().height = ScreenConstant.getButtomHeight();// 按钮高度
		// The prepaid button is hidden until the charge panel's reply allows it. It passes 1 to
		// chargeBtnClick, while the regular charge button passes 0.
		layoutElements.prefeechargebtn.setVisibility(View.GONE);
		layoutElements.prefeechargebtn.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				hideKeyBoard(context);
				chargeBtnClick(SelfChargeAsyncTask.TYPE_PREFEE);
			}
		});
		
		
		// Same Enter handling as the charge checksum field: the keyboard closes and nothing is
		// submitted.
		layoutElements.editloginpwdchecksumedit.setOnKeyListener(new OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean handled = false;
				if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN))
				{
					InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(layoutElements.editloginpwdchecksumedit.getWindowToken(), 0);
					handled = true;
				}
				return handled;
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
					// Password fields use a 30% spacer, larger than the 20% used by the charge
					// fields.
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
		// Checks run in order: busy flag, old password, new password, repeat match, checksum; the
		// first failure toasts and returns. All values are trimmed, so " abc " and "abc" count as
		// the same password.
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

				// The flag is raised only after every check passes, so an invalid form never locks
				// other actions.
				isSubmiting = true;

				submitMethodIsRunningMsg = "正在进行修改密码";
				log.addLog("UPDATE_USER_PWD", "");
				Constants.toast_text(context, submitMethodIsRunningMsg);

				SelfModifyPasswordAsyncTask task = new SelfModifyPasswordAsyncTask();
				// The repeated field is sent as the new password; after trimming it equals
				// newpwdedit because of the match check above.
				task.doJob(layoutElements.oldpwdedit.getText().toString().trim(), layoutElements.newpwdagainedit.getText().toString().trim(), layoutElements.editloginpwdchecksumedit.getText().toString().trim(), new HttpTaskCallBack()
				{

					public void requestReturned(BackResult result)
					{
						// Cleared first, so the lock is released on every reply path, including
						// the expired-session one.
						isSubmiting = false;
						// 出错
						if (result.getStatusCode() == 1)
						{
							// isOutSession has already shown the message and started a new login,
							// so nothing else is done for an expired session.
							if (isOutSession(result.getError()))
							{
								
							}
							else
							{
								// The checksum image is requested again after a failed change, and
								// mHandler clears the checksum field when the new one arrives.
								Constants.toastlong_text(context, result.getError());
								// 重新获取一张验证码图
								getCheckSumImgForEditPWD();
							}
						}
						// 成功
						else
						{
							// The password is read from the field again when the reply arrives and
							// stored both in the static pwd and in Constants.passThisTime.
							pwd = Constants.passThisTime = layoutElements.newpwdagainedit.getText().toString().trim();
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
		// Step one of package change: it needs a package chosen in the spinner and a time type,
		// then asks the server for the change details that step two confirms with a checksum.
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
					// curSelected is the spinner position, which equals the map key. With
					// packageList ["p1:Basic", "p2:Pro"] the spinner shows ["请选择", "Basic",
					// "Pro"]; choosing Pro gives curSelected 2 and packageUuid "p2".
					String packageUuid  = packagesMap.get(curSelected);
					String timeType = "";
					// Under SelfServiceAdaptor.ishuake the time-type panel is hidden, so the code
					// is derived from how many time types the server offered.
					if(SelfServiceAdaptor.ishuake){
						if(timeTypeMap.size()==1)
							timeType = "1";
						else if(timeTypeMap.size()>1)
							timeType = "2";
					}else{
						// The checked radio button's text is the lookup key, so the layout labels
						// must match the labels before ':' in the server's timeTypeList.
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

								// Success moves to step two: onepanel is replaced by twopanel, and
								// fields are filled only when the reply carries them, so absent
								// fields keep their earlier text.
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
									// The reply's validCodeUrl is fetched; because
									// policychangedetail is visible, mHandler places the image in
									// policychangechecksumedit.
									HttpUtil.getImage(pcc.getValidCodeUrl(), mHandler);
									
									// These listeners are bound only after a successful step one,
									// and each success binds them anew, so the confirm and back
									// buttons do nothing until the first step has succeeded once.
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
											boolean handled = false;
											if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN))
											{
												InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
												inputMethodManager.hideSoftInputFromWindow(layoutElements.policychangechecksumedit.getWindowToken(), 0);
												handled = true;
											}
											return handled;
										}
									});
									layoutElements.policychangebtn2.setOnClickListener(new OnClickListener()
									{
										public void onClick(View v)
										{
											hideKeyBoard(context);
											// Step two uses the same busy flag, so it cannot start
											// while step one or any other guarded request is
											// pending.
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
													// Here success is tested as status 0, so any
													// non-zero status is handled as an error, while most
													// other callbacks test for 1.
													if (result.getStatusCode() == 0)
													{
														// All three step panels are hidden before closing,
														// so the next open shows none of them until the
														// package reply chooses one.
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
															
															// On a failed confirmation resultInfo is treated as
															// the URL of a new checksum image.
															HttpUtil.getImage(result.getResultInfo(), mHandler);
															
															// The spacer is shown again because hideKeyBoard hid
															// it when the button was clicked, keeping the
															// checksum field reachable for a retry.
															layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.2F);
															layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
														}
													}
												}
											});
										}
									});
									layoutElements.policychangebtn3.setOnClickListener(new OnClickListener()
									{

										public void onClick(View v)
										{
											// Back to step one without a request; the spinner
											// keeps its selection and curSelected its value.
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
		// Suspend checks the busy flag and checksum, then asks for confirmation; only the positive
		// button starts the request and sets the flag.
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
									// On failure resultInfo carries a fresh checksum image URL,
									// which replaces the old image in suspendchecksumedit.
									HttpUtil.getImage(result.getResultInfo(), mHandler);
								}
							}
							// 成功
							else
							{
								// Both suspend sub-panels are hidden before closing, so the next
								// open depends only on the new preparation reply.
								layoutElements.suspenderrorpanel.setVisibility(View.GONE);
								layoutElements.suspendonepanel.setVisibility(View.GONE);
								 hideAllDetailPanel();
								Constants.toast_text(context, "暂停成功");
								// A successful suspend marks Wi-Fi as blocking in UserStateUtil
								// and leaves for the main screen.
								UserStateUtil.isWiFiBlocking = true;
								fatherContentView.gotoMain();
							}

						}
					});	
					// The dialog closes right after the task is started, without waiting for its
					// reply.
					sd.dismiss();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() 
			{

				public void onClick(DialogInterface dialog, int which) {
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
		// Resume has no confirmation dialog: after the checks it submits at once.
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
								// As with suspend, a failed reply's resultInfo is fetched as the
								// next checksum image.
								HttpUtil.getImage(result.getResultInfo(), mHandler);
							}
						}
						// 成功
						else
						{
							// The resume sub-panels are hidden before closing, so the next open is
							// decided by the new preparation reply.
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
			// Enter in the amount field only closes the keyboard and consumes the key.
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean handled = false;
				if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN))
				{
					InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(layoutElements.transferfee.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
		layoutElements.transferpaneltitle.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				openTransferPanel();
			}
		});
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
		// Compiled once per bindEvent and captured by the transfer listener. It requires a leading
		// digit and then allows digits and dots in any order, so "12", "12.5" and "12." match
		// while ".5" and "1,2" do not.
		final Pattern pattern = Pattern.compile("^[0-9]+[.\\d]*$");
		layoutElements.transferbtn.getLayoutParams().height = ScreenConstant.getButtomHeight();// 按钮高度
		// Checks run in order: busy flag, target user, matching repeat, amount present, amount
		// format, amount range; a confirmation dialog then starts the transfer.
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
				
				
				boolean isReg = pattern.matcher(layoutElements.transferfee.getText().toString().trim()).matches();
				// Counts dots by comparing lengths with and without them: "1.2.3" has length 5
				// against 3, a difference of 2, so it is rejected even though the pattern matched.
				if(layoutElements.transferfee.getText().toString().trim().length()-layoutElements.transferfee.getText().toString().trim().replace(".", "").length()>1){
					isReg = false;
				}
				if (!isReg)
				{
					errormsg = "转入费用只能是数字";
					Constants.toastlong_text(context, errormsg);
					return;
				}

				// currentfee must hold a parseable number; it starts as "0.0" and is replaced by
				// the balance from the getCheckSumImgForTransfer reply.
				float transferFee =Float.parseFloat(layoutElements.transferfee.getText().toString().trim());
				float totalFee =Float.parseFloat(layoutElements.currentfee.getText().toString().trim());
				// The amount must be above 0 and not above the balance. With balance 50 an amount
				// of 60 fails with the message ending in 50.0, the float's text form, while 50
				// itself passes.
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

							// Busy state starts only on confirmation; the negative button has no
							// listener, so cancelling just closes the dialog.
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
										if (isOutSession(result.getError()))
										{
											// Returning skips the second dismiss below; the dialog
											// was already dismissed right after the task started.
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
										Constants.toast_text(context, "自助转账成功,请重新登录");
										// A successful transfer goes back to the main screen, and
										// the toast asks the user to log in again.
										fatherContentView.gotoMain();
									}
									sd.dismiss();

								}

							});
							// Closes the dialog as soon as the request is under way.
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
				// Opening clears the code field and shows a 20% spacer; no request is made until
				// one of the two buttons is pressed.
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
				// Neither verification button checks or sets isSubmiting, so these requests may
				// run while another action is pending.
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
					// Both reset layouts are hidden first; getOperatorBack reveals
					// singleoperatorbacklayout only on a successful reply, and a failed lookup
					// closes the panel.
					if(layoutElements.operatorbackdetail.getVisibility()==View.GONE){
						hideAllDetailPanel();
						
						layoutElements.operatorbackdetail.setVisibility(View.VISIBLE);
						layoutElements.bottomMarginTxt.getLayoutParams().height = (int) (Constants.getScreenHeight() * 0.2F);
						layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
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

				// The busy check happens in operatorUserSelfBack when the user confirms, not when
				// this dialog opens.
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
					// Operator forms use a 35% spacer, e.g. 672 px on a 1920 px screen.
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
				// The detail stays hidden while info loads: getOperatorUserSelfBindInfo shows it
				// only on success, so a failed lookup leaves just the title. Because it is still
				// hidden until then, tapping the title again before the reply starts another
				// lookup.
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
				
				// canCommitBind shows the spacer and validates; the values are captured into
				// finals now, so edits made while the dialog is open are not sent.
				if(canCommitBind()){
					// curSelected indexes both maps with the same key, giving the name shown in
					// the dialog and the uuid sent with it.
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
							// operatorUserSelfBind re-checks the busy flag, so confirming while
							// another request runs only shows its running message.
							operatorUserSelfBind(selectOperat,selectOperatUuid,operatorUserId,pss);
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
		
		
		
		layoutElements.operatorsuserselfunbindpaneltitle.setOnClickListener(new OnClickListener(){
			
			public void onClick(View v) {
				if(layoutElements.operatorsuserselfunbinddetail.getVisibility()==View.GONE){
					hideAllDetailPanel();
					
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
			
				// The account shown by the unbind-info reply is read for the dialog text; the
				// unbind request itself sends no fields.
				final String operatorUserId = layoutElements.operatorunbindaccenttext.getText().toString();
				
				final StartDialog sd = new StartDialog(context);
				sd.setIcon(R.drawable.ic_menu_infodetails);
				sd.setMessage("    确定要解绑运营商账号(" + operatorUserId +")?"+"解绑成功后您将下线，请重新登录!");
				sd.setTitle("运营商账号解绑");
				sd.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{							
						// operatorUserSelfUnBind performs the busy check itself before starting.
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
				
				// Unlike bind, no spinner choice is needed: the operator name comes from the text
				// set by the modify-info reply and the uuid from operatorsConfigUuid, which stays
				// null when that reply showed no binding.
				if(canCommitModify()){
					
					final String selectOperat =  layoutElements.operatormodifynametext.getText().toString();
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
							// operatorUserSelfModify performs the busy check and starts the
							// request.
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
					
					// As with bind, the detail stays hidden until getOperatorUserSelfApplyInfo
					// succeeds.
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
				
				// Apply has no confirmation dialog; a passing form goes straight to
				// operatorUserSelfApply.
				if(canCommitApply()){
					// The bind and apply info replies both rebuild these maps and reset
					// curSelected, so the uuid comes from whichever of the two replies arrived
					// last.
					final String selectOperatUuid =  chooseOperatorUuidMap.get(curSelected);
					final String operatorUserId = layoutElements.applyoperatoruseridedit.getText().toString();
					operatorUserSelfApply(selectOperatUuid,operatorUserId);
				}
				
			}
			
		
			
		});
		
	///////////////////////////////////////////////////运营商自助复位部分逻辑 end//////////////////////////////////////////////
	}

    /**激活手机*/
    private void getVerifyCode(){
        // Asks the server to send a verification code for the static user; only the outcome is
        // toasted.
        GetVerifyCodeAsyncTask gvc = new GetVerifyCodeAsyncTask();
        gvc.doJob(user, new HttpTaskCallBack() {
            public void requestReturned(BackResult backResult) {
                if(backResult.getStatusCode()==0){
                    Constants.toastlong_text(context, "验证码发送成功!");
                }else{
                    if(isOutSession(backResult.getError()))return;
                    Constants.toastlong_text(context, backResult.getError());
                }
            }
        });
    }    
    private void activeVerifyCode(){
        // The code is checked and sent untrimmed, unlike the checksum fields of the other forms.
        if(StringUtil.isEmpty(layoutElements.mobileactivationedit.getText().toString())){
            Constants.toastlong_text(context, "验证码不能为空");
        }else{
            ActiveVerifyCodeAsyncTask task = new ActiveVerifyCodeAsyncTask();
            task.doJob(layoutElements.mobileactivationedit.getText().toString(),user, new HttpTaskCallBack() {
                public void requestReturned(BackResult backResult) {
                    if(backResult.getStatusCode()==0){
                        // On success the server's resultInfo text is shown and the phone-state row
                        // is set locally to the activated label; selfUser itself is not updated.
                        Constants.toastlong_text(context, backResult.getResultInfo().trim());
                        layoutElements.userPhoneState.setText("已激活");
                        hideAllDetailPanel();
                    }else{
                        if(isOutSession(backResult.getError()))return;
                        Constants.toastlong_text(context, backResult.getError());
                    }
                }
            });
        }
        
    }  

    private void openEditLoginPwdPanel(){
        // Toggles: a hidden detail is opened after closing all others, a visible one is closed.
        // The image request goes out before the fields are cleared and shown; its reply is handled
        // later through mHandler, by which time the detail is visible.
        if(layoutElements.editloginpwddetail.getVisibility()==View.GONE){
            hideAllDetailPanel();
            getCheckSumImgForEditPWD();
            layoutElements.oldpwdedit.setText("");
            layoutElements.newpwdagainedit.setText("");
            layoutElements.newpwdedit.setText("");
            layoutElements.editloginpwdchecksumedit.setText("");
            layoutElements.editloginpwddetail.setVisibility(View.VISIBLE);
        }else{
            hideAllDetailPanel();
        }
    }
    
    private void openChargePanel(){
        // Same toggle as the password panel; getCheckSumImgForCharge also decides from its reply
        // which charge buttons are shown.
        if(layoutElements.chargepaneldetail.getVisibility()==View.GONE){
            hideAllDetailPanel();
            getCheckSumImgForCharge();
            layoutElements.chargecardedit.setText("");
            layoutElements.chargecardpwdedit.setText("");
            layoutElements.chargechecksumedit.setText("");
            layoutElements.chargepaneldetail.setVisibility(View.VISIBLE);
        }else{
            hideAllDetailPanel();
        }
    }    

    private void openPolicyChangePanel(){
        if(layoutElements.policychangedetail.getVisibility()==View.GONE){
            hideAllDetailPanel();
            getCheckForPolicyChange();
            layoutElements.policychangedetail.setVisibility(View.VISIBLE);
        }else{
            // Closing also hides the three step panels, so the next open shows none of them until
            // the package reply picks one.
            layoutElements.onepanel.setVisibility(View.GONE);
            layoutElements.twopanel.setVisibility(View.GONE);
            layoutElements.errorpanel.setVisibility(View.GONE);
            hideAllDetailPanel();
        }
    }    

    private void openKickUserPanel(){
        if(layoutElements.kickuserdetail.getVisibility()==View.GONE){
            hideAllDetailPanel();
            // Removes all rows from the end. getChildAt(len) is past the last child and returns
            // null, so that pass is skipped; going backwards keeps the lower indices valid while
            // removing.
            len = layoutElements.kickusertable.getChildCount();
            for(int i=len;i>=0;i--){
                if(layoutElements.kickusertable.getChildAt(i)!=null){
                    layoutElements.kickusertable.removeViewAt(i);
                }
            }
            // Rows are cleared before the new list is requested, so the reply draws into an empty
            // table.
            len = 0;
            getCheckForKickUser();
            layoutElements.kickuserdetail.setVisibility(View.VISIBLE);
            layoutElements.bottomMarginTxt.getLayoutParams().height = (int)(Constants.getScreenHeight()*.2F);
            layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
        }else{
            len = layoutElements.kickusertable.getChildCount();
            for(int i=len;i>=0;i--){
                if(layoutElements.kickusertable.getChildAt(i)!=null){
                    layoutElements.kickusertable.removeViewAt(i);
                }
            }
            len = 0;
            hideAllDetailPanel();
        }
    }

    private void openTerminalMacBindInfoPanel(){
        if(layoutElements.terminalmacdetail.getVisibility()==View.GONE){
            hideAllDetailPanel();
            // Same backward clearing as the kick-user table, with maclen as the counter.
            maclen = layoutElements.terminalmactable.getChildCount();
            for(int i=maclen;i>=0;i--){
                if(layoutElements.terminalmactable.getChildAt(i)!=null){
                    layoutElements.terminalmactable.removeViewAt(i);
                }
            }
            maclen = 0;
            getCheckForTerminalMacBindInfo();
            layoutElements.terminalmacdetail.setVisibility(View.VISIBLE);
            layoutElements.bottomMarginTxt.getLayoutParams().height = (int)(Constants.getScreenHeight()*.2F);
            layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
        }else{
            maclen = layoutElements.terminalmactable.getChildCount();
            for(int i=maclen;i>=0;i--){
                if(layoutElements.terminalmactable.getChildAt(i)!=null){
                    layoutElements.terminalmactable.removeViewAt(i);
                }
            }
            maclen = 0;
            hideAllDetailPanel();
        }
    }

    private void openSuspendPanel(){
        if(layoutElements.suspenddetail.getVisibility()==View.GONE){
            hideAllDetailPanel();
            // The suspend checksum reply decides whether suspendonepanel or suspenderrorpanel is
            // shown.
            getCheckSumImgForSuspend();
            layoutElements.suspenddetail.setVisibility(View.VISIBLE);
        }else{
            layoutElements.suspenderrorpanel.setVisibility(View.GONE);
            layoutElements.suspendonepanel.setVisibility(View.GONE);
            hideAllDetailPanel();
        }
    }    
    
    private void openResumePanel(){
        if(layoutElements.resumedetail.getVisibility()==View.GONE){
            hideAllDetailPanel();
            getCheckSumImgForResume();
            layoutElements.resumedetail.setVisibility(View.VISIBLE);
        }else{
            layoutElements.resumeerrorpanel.setVisibility(View.GONE);
            layoutElements.resumeonepanel.setVisibility(View.GONE);
            hideAllDetailPanel();
        }
    }    
    
    private void openTransferPanel(){
        if(layoutElements.transferdetail.getVisibility()==View.GONE){
            hideAllDetailPanel();
            getCheckSumImgForTransfer();
            // "0.0" is a placeholder until the balance arrives; a transfer tried before then fails
            // the range check, since any positive amount is above 0.0.
            layoutElements.currentfee.setText("0.0");
            layoutElements.dstuser.setText("");
            layoutElements.dstuseragain.setText("");
            layoutElements.transferfee.setText("");
            layoutElements.transferdetail.setVisibility(View.VISIBLE);
        }else{
            hideAllDetailPanel();
        }
    }
    
    private void openCancelUserMabInfoPanel(){
        if(layoutElements.cancelusermabinfodetail.getVisibility()==View.GONE){
            hideAllDetailPanel();
            // cfpanel stays hidden until the cancel-MAC reply succeeds and shows it.
            layoutElements.cfpanel.setVisibility(View.GONE);
            getCheckSumImgForCancelUserMabInfo();
            layoutElements.cancelusermabinfodetail.setVisibility(View.VISIBLE);
        }else{
            hideAllDetailPanel();
        }
    }

    /**
     * Checks the busy flag, card number, card password and checksum in that order, then shows one
     * of two confirmation dialogs. The branches differ only in the type string sent ("0" for
     * TYPE_FEE, "1" otherwise), the texts and the log tag; both refresh the account rows on
     * success.
     */
    private void chargeBtnClick(final int chargeType){
        if(isSubmiting){
            Constants.toastlong_text(context, submitMethodIsRunningMsg);
        }else{
            String errormsg = "";
            if(StringUtil.isEmptyString(layoutElements.chargecardedit.getText().toString().trim())){
                errormsg = "充值卡号不能为空";
                Constants.toastlong_text(context, errormsg);
                return;
            }
            if(StringUtil.isEmptyString(layoutElements.chargecardpwdedit.getText().toString().trim())){
                errormsg = "充值卡密码不能为空";
                Constants.toastlong_text(context, errormsg);
                return;
            }
            if(StringUtil.isEmptyString(layoutElements.chargechecksumedit.getText().toString().trim())){
                errormsg = "校验码不能为空";
                Constants.toastlong_text(context, errormsg);
                return;
            }
            // Any chargeType other than TYPE_FEE takes the prepaid branch.
            if(chargeType==SelfChargeAsyncTask.TYPE_FEE){//余额充值
                TextView tip = new TextView(context);
                tip.setText("    是否确定为【"+user+"】用户进行【余额充值】?");
                tip.setPadding(10, 10, 10, 10);
                tip.setTextSize(ScreenConstant.getTipTextSize());
                StartDialog sd = new StartDialog(context);
                sd.setIcon(R.drawable.ic_menu_infodetails);
                sd.setMessage("    是否确定为【"+user+"】用户进行【余额充值】?");
                sd.setTitle(context.getText(R.string.selfaddrsavealerttip).toString());
                sd.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Busy state starts only when the user confirms; cancelling leaves it
                        // untouched.
                        isSubmiting = true;
                        submitMethodIsRunningMsg = "正在进行余额充值";
                        log.addLog("FEE_CHARGE", "");
                        Constants.toast_text(context, submitMethodIsRunningMsg);
                        SelfChargeAsyncTask task = new SelfChargeAsyncTask();
                        task.doJob("0", layoutElements.chargecardedit.getText().toString().trim(), layoutElements.chargecardpwdedit.getText().toString().trim(),
                                layoutElements.chargechecksumedit.getText().toString().trim(), new HttpTaskCallBack() {
                            public void requestReturned(BackResult backResult) {
                                isSubmiting = false;
                                if (backResult.getStatusCode() == 1) {
                                    if (isOutSession(backResult.getError()))return;
                                    Constants.toastlong_text(context, backResult.getError());
                                    // A failed charge fetches a new checksum image, which also
                                    // re-evaluates which charge buttons are shown.
                                    getCheckSumImgForCharge();
                                } else {
                                    Constants.toast_text(context, "余额充值成功");
                                    hideAllDetailPanel();
                                    // resultInfo must be JSON with an accountSelf object;
                                    // resetAccountPanel applies it and redraws the rows.
                                    resetAccountPanel(backResult.getResultInfo());
                                }
                            }
                        });
                        sd.dismiss();
                    }
                }).setNegativeButton("取消", null);
                sd.show();
            }else {//待扣费充值
                TextView tip = new TextView(context);
                tip.setText("      是否确定为【"+user+"】用户进行【待扣款充值】?");
                tip.setPadding(10, 10, 10, 10);
                tip.setTextSize(ScreenConstant.getTipTextSize());
                StartDialog sd = new StartDialog(context);
                sd.setIcon(R.drawable.ic_menu_infodetails);
                sd.setMessage("    是否确定为【"+user+"】用户进行【待扣款充值】?");
                sd.setTitle(context.getText(R.string.selfaddrsavealerttip).toString());
                sd.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isSubmiting = true;
                        submitMethodIsRunningMsg = "正在进行待扣款充值";
                        log.addLog("PREFEE_CHARGE", "");
                        Constants.toast_text(context, submitMethodIsRunningMsg);
                        SelfChargeAsyncTask task = new SelfChargeAsyncTask();
                        task.doJob("1", layoutElements.chargecardedit.getText().toString().trim(), layoutElements.chargecardpwdedit.getText().toString().trim(), 
                                layoutElements.chargechecksumedit.getText().toString().trim(), new HttpTaskCallBack() {
                            public void requestReturned(BackResult backResult) {
                                isSubmiting = false;
                                if (backResult.getStatusCode() == 1) {
                                    if (isOutSession(backResult.getError()))return;
                                    Constants.toastlong_text(context, backResult.getError());
                                    getCheckSumImgForCharge();
                                } else {
                                    Constants.toast_text(context, "待扣款充值成功");
                                    hideAllDetailPanel();
                                    resetAccountPanel(backResult.getResultInfo());
                                }
                            }
                        });
                        sd.dismiss();
                    }
                }).setNegativeButton("取消", null);
                sd.show();
            }
        }
    }
    
    
    /**
     * resultInfo must parse to a JSON object with an accountSelf entry, and selfUser must be set.
     * Without a stored accountSelf the new one is adopted whole; otherwise only account fee,
     * prepare fee and user state are copied, keeping the other stored fields.
     */
    private void resetAccountPanel(String resultInfo){
        JSONObject jsObj = (JSONObject)JSONValue.parse(resultInfo);
        AccountSelf as = new AccountSelf((JSONObject) jsObj.get("accountSelf"));
        if (fatherContentView.selfUser.getAccountSelf() == null) {
            fatherContentView.selfUser.setAccountSelf(as);
        } else {
            fatherContentView.selfUser.getAccountSelf().setAccountFee(as.getAccountFee());
            fatherContentView.selfUser.getAccountSelf().setPrepareFee(as.getPrepareFee());
            fatherContentView.selfUser.getAccountSelf().setUserState(as.getUserState());
        }
        Constants.isCharge = true;
        // Double.valueOf needs the fee as a decimal string; a null or non-numeric fee throws here.
        Constants.accountFee = Double.valueOf(as.getAccountFee());
        // Redraws the rows and panel visibility from the updated selfUser.
        setShowItemsByPermission();
    }
    
    private void getCheckSumImgForEditPWD(){
        // The loading drawable is shown at checksum-image size while the page request runs;
        // mHandler swaps it for the real image.
        Drawable bd = context.getResources().getDrawable(R.drawable.checksumloading);
        bd.setBounds(0, 0, ScreenConstant.getCheckSumImgWidth(), ScreenConstant.getCheckSumImgHeight());
        layoutElements.editloginpwdchecksumedit.setCompoundDrawables(null, null, bd,null);
        layoutElements.editloginpwdchecksumedit.setCompoundDrawablePadding(0);
        SelfGoModifyPasswordAsyncTask goModifyPassword = new SelfGoModifyPasswordAsyncTask();
        goModifyPassword.doJob(new HttpTaskCallBack(){
            public void requestReturned(BackResult backResult) {
                if(backResult.getStatusCode() == 1) {
                    if(isOutSession(backResult.getError()))return;
                    Constants.toastlong_text(context, backResult.getError());
                }else{
                    // On success resultInfo is the image URL itself.
                    String url = backResult.getResultInfo();
                    HttpUtil.getImage(url, mHandler);
                }
            }
        });
    }

    /**
     * No image is loaded here: success returns the current balance as text and enables the
     * transfer button, failure disables it. An expired session returns before either, leaving the
     * button as it was.
     */
    private void getCheckSumImgForTransfer(){
        SelfGoTransferAsyncTask goTrans = new SelfGoTransferAsyncTask();
        goTrans.doJob(new HttpTaskCallBack() {
            public void requestReturned(BackResult backResult) {
                if (backResult.getStatusCode() == 1) {
                    if (isOutSession(backResult.getError()))return;
                    Constants.toastlong_text(context, backResult.getError());
                    layoutElements.transferbtn.setEnabled(false);
                } else {
                    // The balance text goes straight into currentfee, which the submit parses as a
                    // float.
                    layoutElements.transferbtn.setEnabled(true);
                    layoutElements.currentfee.setText(backResult.getResultInfo());
                }
            }
        });
    }
    
    private void getCheckSumImgForCharge(){
        Drawable bd = context.getResources().getDrawable(R.drawable.checksumloading);
        bd.setBounds(0, 0, ScreenConstant.getCheckSumImgWidth(), ScreenConstant.getCheckSumImgHeight());
        layoutElements.chargechecksumedit.setCompoundDrawables(null, null, bd,null);
        layoutElements.chargechecksumedit.setCompoundDrawablePadding(0);
        SelfGoChargeAsyncTask goCharge = new SelfGoChargeAsyncTask();
        goCharge.doJob(new HttpTaskCallBack() {
            public void requestReturned(BackResult backResult) {
                if (backResult.getStatusCode() == 1) {
                    if (isOutSession(backResult.getError()))return;
                    Constants.toastlong_text(context, backResult.getError());
                } else {
                    // The reply JSON says whether balance and prepaid charges are allowed and
                    // gives the image URL; each button is shown only when its charge is allowed.
                    ChargeCardResult ccr = new ChargeCardResult((JSONObject) JSONValue.parse(backResult.getResultInfo()));
                    if(ccr.isAccountFee()){
                        layoutElements.feechargebtn.setVisibility(View.VISIBLE);
                    }else{  
                        layoutElements.feechargebtn.setVisibility(View.GONE);
                    }
                    if(ccr.isPreAccountFee()){
                        layoutElements.prefeechargebtn.setVisibility(View.VISIBLE);
                    }else{
                        layoutElements.prefeechargebtn.setVisibility(View.GONE);
                    }
                    // The image is fetched after the buttons are set; mHandler places it in
                    // chargechecksumedit while the charge detail is visible.
                    HttpUtil.getImage(ccr.getValidCodeUrl(), mHandler);
                }
            }
        });
    }


    private void getCheckSumImgForSuspend(){
        Drawable bd = context.getResources().getDrawable(R.drawable.checksumloading);
        bd.setBounds(0, 0, ScreenConstant.getCheckSumImgWidth(), ScreenConstant.getCheckSumImgHeight());
        layoutElements.suspendchecksumedit.setCompoundDrawables(null, null, bd,null);
        layoutElements.suspendchecksumedit.setCompoundDrawablePadding(0);
        SelfGoSuspendAsyncTask goSuspend = new SelfGoSuspendAsyncTask();
        goSuspend.doJob(new HttpTaskCallBack() {
            public void requestReturned(BackResult backResult) {
                // Unlike charge, a failure here is shown in suspenderrorpanel with the server
                // message instead of a toast; an expired session leaves both sub-panels as they
                // are.
                if (backResult.getStatusCode() == 1) {
                    if (isOutSession(backResult.getError()))return;
                    layoutElements.suspendonepanel.setVisibility(View.GONE);
                    layoutElements.suspenderrorpanel.setVisibility(View.VISIBLE);
                    layoutElements.suspenderrormsg.setText(backResult.getError());
                } else {
                    layoutElements.suspenderrorpanel.setVisibility(View.GONE);
                    layoutElements.suspendonepanel.setVisibility(View.VISIBLE);
                    HttpUtil.getImage(backResult.getResultInfo(), mHandler);
                }
            }
        });
    }

    private void getCheckSumImgForResume(){
        Drawable bd = context.getResources().getDrawable(R.drawable.checksumloading);
        // Mirrors the suspend preparation, using the resume panels and field.
        bd.setBounds(0, 0, ScreenConstant.getCheckSumImgWidth(), ScreenConstant.getCheckSumImgHeight());
        layoutElements.resumechecksumedit.setCompoundDrawables(null, null, bd,null);
        layoutElements.resumechecksumedit.setCompoundDrawablePadding(0);
        SelfGoResumeAsyncTask goResume = new SelfGoResumeAsyncTask();
        goResume.doJob(new HttpTaskCallBack() {
            public void requestReturned(BackResult backResult) {
                if (backResult.getStatusCode() == 1) {
                    if (isOutSession(backResult.getError()))return;
                    layoutElements.resumeonepanel.setVisibility(View.GONE);
                    layoutElements.resumeerrorpanel.setVisibility(View.VISIBLE);
                    layoutElements.resumeerrormsg.setText(backResult.getError());
                } else {
                    layoutElements.resumeerrorpanel.setVisibility(View.GONE);
                    layoutElements.resumeonepanel.setVisibility(View.VISIBLE);
                    HttpUtil.getImage(backResult.getResultInfo(), mHandler);
                }
            }
        });
    }        

	private void getCheckForPolicyChange() {
		// Selection and maps are reset before the request, so a submit before the reply is stopped
		// by curSelected being 0.
		curSelected = 0;
		packagesMap = new HashMap<Integer,String>();
		timeTypeMap = new HashMap<String,String>();
		SelfGoPolicyChangeAsyncTask selfGoPolicyChangeAsyncTask = new SelfGoPolicyChangeAsyncTask();
		selfGoPolicyChangeAsyncTask.doJob(new HttpTaskCallBack() {

			@Override
			public void requestReturned(BackResult result) {
				if (result.getStatusCode() == 1) {
					if (!isOutSession(result.getError()))
					{
						layoutElements.onepanel.setVisibility(View.GONE);
						layoutElements.twopanel.setVisibility(View.GONE);
						layoutElements.errorpanel.setVisibility(View.VISIBLE);
						// Errors are shown in errorpanel; onepanel and twopanel are hidden so no
						// stale step remains.
						layoutElements.errormsg.setText(result.getError());
					}
				}
				else {
					Drawable drawable = context.getResources().getDrawable(R.drawable.a35);
					layoutElements.newpackages.setBackgroundDrawable(drawable); 
					layoutElements.onepanel.setVisibility(View.VISIBLE);
					layoutElements.twopanel.setVisibility(View.GONE);
					layoutElements.errorpanel.setVisibility(View.GONE);
					// The reply is parsed into PolicyChange, whose fields fill the current package
					// and the choices.
					PolicyChange policyChange = new PolicyChange((JSONObject) JSONValue.parse(result.getResultInfo()));
					if (policyChange != null)
					{
						layoutElements.currentpackage.setText(policyChange.getCurrentPackage());
						String[] packageList = policyChange.getPackageList(); 
						
						String[] selinfos = null;
						// Each entry must be "uuid:name" with a ':'; split keeps the first two
						// parts, so "p1:Gold:x" still maps 1 to "p1" and shows "Gold". Without
						// entries the spinner only offers the placeholder, so step one cannot
						// pass.
						if(packageList != null && packageList.length > 0) {
							selinfos = new String[packageList.length + 1];
							selinfos[0] = "请选择"; 
							for(int i = 0 ;i < packageList.length;i ++) {
								String[] tmpinfos = packageList[i].split(":");
								packagesMap.put(i + 1,tmpinfos[0]);
								selinfos[i + 1] = tmpinfos[1]; 
							}
							
						}
						else {
							selinfos = new String[1];
							selinfos[0] = "请选择"; 
						}
						// SpinnerAdapter renders both the closed spinner and the drop-down with
						// R.layout.spinner_item.
						ArrayAdapter<String> adapter = new SpinnerAdapter(context, R.layout.spinner_item,selinfos);
						adapter.setDropDownViewResource(R.layout.spinner_item);
						layoutElements.newpackages.setAdapter(adapter);
						layoutElements.newpackages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							public void onItemSelected(AdapterView<?> parent, View v,int position, long id) {
								// Position 0, the placeholder, is stored like any other and keeps
								// step one blocked.
								curSelected = position; 
							} 
							public void onNothingSelected(AdapterView<?> parent) { 
							} 
						});
						
						String[] timeTypeList = policyChange.getTimeTypeList();
						if (timeTypeList != null && timeTypeList.length > 0)
						{
							layoutElements.timetypepanel.setVisibility(View.VISIBLE);
							// With a single time type only its radio button is shown and checked:
							// code "2" picks timetypenextperiod, "1" picks timetypenow. With two
							// or more, both radio buttons keep whatever visibility and check state
							// they had.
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
							// The map is filled for every list length, so the submit can look up
							// any radio label the server sent.
							for(String temp : timeTypeList)
							{
								String[] tmpinfos = temp.split(":");
								timeTypeMap.put(tmpinfos[0], tmpinfos[1]);
							} 
						}
						
						// Under SelfServiceAdaptor.ishuake the whole time-type panel is hidden,
						// even after being shown above, and step one derives the code from the map
						// size.
						if (SelfServiceAdaptor.ishuake)
						{
							layoutElements.timetypepanel.setVisibility(View.GONE);
						}
					}
					 
				}
			}
		});
	}

	/**
	 * Lists the account's online devices. Each entry of the reply's string array is "ip,time" and
	 * becomes two rows: the IP, marked when it equals this device's address, and the login time
	 * beside a kick button tagged with that IP.
	 */
	private void getCheckForKickUser() {
		SelfGoKickUserAsyncTask selfGoKickUserAsyncTask = new SelfGoKickUserAsyncTask();
		selfGoKickUserAsyncTask.doJob(new HttpTaskCallBack() {

			@Override
			public void requestReturned(BackResult result) {
				if (result.getStatusCode() == 0) {
					if (StringUtil.isNotEmpty(result.getResultInfo())) { // 如果userList=""或null表示没有认证用户信息

						// The anonymous TypeToken subclass carries the String[] type to JsonUtil
						// at run time.
						String[] userList = (String[]) JsonUtil.json2object(result.getResultInfo(), new TypeToken<String[]>() {
						});

						len = userList.length;

						for (int i = 0; i < len; i++) {
							LinearLayout row1 = new LinearLayout(context);
							LinearLayout row2 = new LinearLayout(context);

							TextView iptextView = new TextView(context);
							TextView timetextView = new TextView(context);
							TextView kicktextView = new TextView(context);

							// Each kick button gets its own drawable instance, sized as a square
							// with the checksum image height as its side.
							Drawable drawable = context.getResources().getDrawable(R.drawable.smpbtnselector);
							drawable.setBounds(0, 0, ScreenConstant.getCheckSumImgHeight(), ScreenConstant.getCheckSumImgHeight());

							iptextView.setTextColor(Color.BLACK);
							timetextView.setTextColor(Color.BLACK);
							kicktextView.setTextColor(Color.BLACK);

							iptextView.setPadding(0, 5, 0, 5);

							// An entry whose IP equals this phone's Wi-Fi address string is
							// labelled as the local device.
							if(Constants.wifiAdmin.getIPAddressStr().equals(userList[i].split(",")[0])) {
								iptextView.setText("在线设备：" + userList[i].split(",")[0] + "(本机)");
							}
							else {
								iptextView.setText("在线设备：" + userList[i].split(",")[0]);
							}
							
							// The second comma-separated field is the login time, so every entry
							// needs at least two fields.
							timetextView.setText("上线时间：" + userList[i].split(",")[1]);
							kicktextView.setBackgroundDrawable(drawable);

							kicktextView.setGravity(Gravity.CENTER);
							kicktextView.setText("下线");
							// The tag holds the IP, which KickUserOnClickListener sends with the
							// kick request.
							kicktextView.setTag(userList[i].split(",")[0]);
							kicktextView.setOnClickListener(new KickUserOnClickListener());

							// Weight 1 on both views splits row two evenly between the time and
							// the kick button.
							timetextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));
							kicktextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));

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
						// An empty list draws a single message row and leaves len at 0, so no
						// entry rows are counted.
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
			
			// Declared inside the callback so it can reach the enclosing fields; each kick button
			// gets its own instance and reads the IP from the clicked view's tag.
			class KickUserOnClickListener implements View.OnClickListener {
				 
				public void onClick(View v) {
					// The IP is captured before the dialog opens, so it stays tied to the tapped
					// row.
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
							// Busy state is set on confirmation and cleared by the kick reply.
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
										// Each entry drew two rows.
										for(int i = 0;i < len * 2; i ++) {
											layoutElements.kickusertable.removeViewAt(0);
										}
										// The counter now matches the emptied table; the panel
										// closes and the app returns to the main screen, as after
										// a suspend.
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
				// The tip text and unbind panel are reset before each reply is handled, so a reply
				// without a matching tip leaves neither shown.
				layoutElements.tipmsg.setText("");
				layoutElements.tmpanel.setVisibility(View.GONE);
				if (result.getStatusCode() == 0) {
					if (StringUtil.isNotEmpty(result.getResultInfo())) { // 为空表示没有绑定信息
						
						// The reply JSON carries a description, a tip and an array of bind
						// entries; bindInfos must not be null.
						MacBindInfo macBindInfo = new MacBindInfo((JSONObject) JSONValue.parse(result.getResultInfo()));
						String des = macBindInfo.getDes();
						String tip = macBindInfo.getTip();
						String[] bindInfos = macBindInfo.getBindInfos();

						
						maclen = bindInfos.length;
						
						if (maclen > 0)
						{
							layoutElements.desmsg.setText(des);
							for(int i = 0;i < maclen ; i ++) {
								// Each entry is split on ',' into one cell per field, all weighted
								// 1 so the columns share the width evenly; e.g. "a,b,c" gives
								// three equal cells.
								String[] macinfos =  bindInfos[i].split(",");
								LinearLayout row = new LinearLayout(context);
								for(int j = 0;j < macinfos.length;j ++) {
									TextView textView = new TextView(context);
									textView.setTextColor(Color.BLACK);
									textView.setText(macinfos[j]);
									textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));
									row.addView(textView);
								}
								
								row.setPadding(0, 5, 0, 0);
								layoutElements.terminalmactable.addView(row);
							}
							
							if (StringUtil.isNotEmpty(tip))
							{
								// Only two tips change the view: exactly "全部解绑" shows the unbind
								// button, and any tip containing "下次可解绑时间" is shown as text. Other
								// tips are ignored.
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
						// An empty reply means no binding, and the description says so.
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
			
			// The positive button unbinds, passing null as the task's first argument; the negative
			// one sends the user to the password change instead.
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
								// Unbinding uses the shared busy flag, checked when the button is
								// tapped.
								submitMethodIsRunningMsg= "正在进行实名制解绑";
								log.addLog("SELF_TERMINAL_MACBINDINFO", "");
								Constants.toast_text(context, submitMethodIsRunningMsg);
								new SelfTerminalMacBindInfoAsyncTask().doJob(null, new HttpTaskCallBack() {

									@Override
									public void requestReturned(BackResult result) {
										isSubmiting = false;
										if (result.getStatusCode() == 0) {
											// On success only the panels close; the bind table is
											// rebuilt the next time the panel opens.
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
								// Toggling the open MAC panel closes it, clearing its table and
								// all details; openEditLoginPwdPanel then finds its detail hidden
								// and opens it with a fresh checksum image.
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

	/**
	 * Public unlike its siblings. Success shows cfpanel: non-empty resultInfo becomes the tip with
	 * a visible cancel button, empty resultInfo shows a fixed message and hides the button.
	 */
	public void getCheckSumImgForCancelUserMabInfo() {
		SelfGoCancelUserMabInfoAsyncTask selfGoCancelUserMabInfoAsyncTask = new SelfGoCancelUserMabInfoAsyncTask();
		selfGoCancelUserMabInfoAsyncTask.doJob(new HttpTaskCallBack() {

			@Override
			public void requestReturned(BackResult result) {
				if (result.getStatusCode() == 1) {
					if (!isOutSession(result.getError()))
					{
						Constants.toastlong_text(context, result.getError());
					}
				}
				else {
					layoutElements.cfpanel.setVisibility(View.VISIBLE);
					if (StringUtil.isNotEmpty(result.getResultInfo())) {
						layoutElements.cftip.setText(result.getResultInfo());
						layoutElements.cfbtn.setVisibility(View.VISIBLE);
						// The button's listener is rebound on every successful reply.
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
											// The cancel request takes no input; busy state is set
											// only after confirmation.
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

	/**
	 * Closes the keyboard and spacer, then hides all sixteen detail panels. Sub-panels inside
	 * them, such as onepanel, twopanel, the error panels and the row tables, are left as they are;
	 * each panel's own open or close path resets those.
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
	 * Uses the root view's window token, so the keyboard closes whichever field has focus. It also
	 * hides the spacer, which is why the focus listeners show it again. The context parameter
	 * shadows the field of the same name.
	 */
	public void hideKeyBoard(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		layoutElements.bottomMarginTxt.setVisibility(View.GONE);
	}

	protected void getOperatorUserSelfBindInfo()
	{
		// Fetches the account's operator binding state for the bind panel.
		SelfOperatorUserSelfBindInfoAsyncTask task = new SelfOperatorUserSelfBindInfoAsyncTask();
		
		task.doJob( new HttpTaskCallBack() {
			
			@Override
			public void requestReturned(BackResult result) {
				// A failed lookup toasts and closes every panel, so the bind detail never opens.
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
					// Resets the selection and replaces both maps before filling them, so no entry
					// from an earlier list survives.
					curSelected = 0;
					chooseOperatorUserMap = new HashMap<Integer,String>();
					chooseOperatorUuidMap = new HashMap<Integer,String>();
					OperatorsUser operatorsUser = new OperatorsUser((JSONObject) JSONValue
							.parse(result.getResultInfo()));
					if(operatorsUser!=null)
					{
						// The bind detail and the name row appear only now that the lookup has
						// succeeded.
						layoutElements.operatorsuserselfbinddetail.setVisibility(View.VISIBLE);
						layoutElements.commonnamelayout.setVisibility(View.VISIBLE);
						
						layoutElements.searchnametext.setText(operatorsUser.getUserId());
						layoutElements.truetext.setText(operatorsUser.getUserName());

						// A bound user sees the stored operator name, account and password text,
						// and the bind button is hidden; an unbound user gets the operator spinner
						// instead.
						if(operatorsUser.getIsBind()){
							layoutElements.operatorsuserselfnotbindpanel.setVisibility(View.GONE);
							layoutElements.operatorsuserselfalreadybindpanel.setVisibility(View.VISIBLE);
							
							layoutElements.operatorbindnametext.setText(operatorsUser.getOperatorName());
							layoutElements.operatorbindaccenttext.setText(operatorsUser.getOperatorUserId());
							layoutElements.operatorbindpsstext.setText(operatorsUser.getOperatorPassword());
							layoutElements.bindoperatorbtn.setVisibility(View.GONE);
						}else{
							layoutElements.operatorsuserselfalreadybindpanel.setVisibility(View.GONE);
							layoutElements.operatorsuserselfnotbindpanel.setVisibility(View.VISIBLE);
							
							layoutElements.bindoperatorbtn.setVisibility(View.VISIBLE);
							Resources resource = context.getResources();
							Drawable sortDrawable = resource.getDrawable(R.drawable.a35);
							layoutElements.operatornamespinner.setBackgroundDrawable(sortDrawable);
							
							// entries come as "uuid:name"; index 0 is the "please choose" placeholder
							String operatorChooseList[] = operatorsUser.getOperatorChoooseList();
							// With ["u1:OpA", "u2:OpB"] the spinner shows ["请选择", "OpA", "OpB"]
							// and both maps get keys 1 and 2, so curSelected 2 means uuid "u2" and
							// name "OpB".
							String list_Infos[] = null;
							if(operatorChooseList!=null&&operatorChooseList.length>0)
							{
								list_Infos = new String[operatorChooseList.length+1];
								list_Infos[0] = "请选择";
								for (int i = 0; i < operatorChooseList.length; i++) {
									String temp[] = operatorChooseList[i].split(":");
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
								public void onNothingSelected(AdapterView<?> parent) {
								}
							});
						}
					}
				}
			}
			
		});
	}
	
	

	/**
	 * Shows the spacer first, then checks in order: operator chosen, account, password,
	 * confirmation, match. The fields are compared untrimmed.
	 */
	protected boolean canCommitBind() {
		layoutElements.bottomMarginTxt.getLayoutParams().height = (int)(Constants.getScreenHeight()*0.35f);
		layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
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
	 * Re-checks the busy flag because it is reached from a dialog opened without any flag check.
	 */
	protected void operatorUserSelfBind(String selectOperat,String selectOperatUuid,String operatorUserId,String pss)
	{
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
				// Cleared before any branch, so every reply unlocks the other actions.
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
					// A non-failure reply with no body is handled as an error; with a body the
					// panel switches to the bound view. The password line is not refreshed here.
					if(StringUtil.isNotEmpty(result.getResultInfo())){
						OperatorsUser operatorsUser = new OperatorsUser((JSONObject) JSONValue
								.parse(result.getResultInfo()));
						layoutElements.commonnamelayout.setVisibility(View.VISIBLE);
						if(operatorsUser!=null)
						{
							layoutElements.searchnametext.setText(operatorsUser.getUserId());
							layoutElements.truetext.setText(operatorsUser.getUserName());
							// After binding, the form and button are replaced by the bound view
							// without another lookup.
							layoutElements.bindoperatorbtn.setVisibility(View.GONE);
							
							layoutElements.operatorsuserselfnotbindpanel.setVisibility(View.GONE);
							layoutElements.operatorsuserselfalreadybindpanel.setVisibility(View.VISIBLE);
							
							layoutElements.operatorbindnametext.setText(operatorsUser.getOperatorName());
							layoutElements.operatorbindaccenttext.setText(operatorsUser.getOperatorUserId());
							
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
					// A reply without a user id means nothing is bound: the unbind button and
					// details are hidden and a tip is shown.
					OperatorsUser operatorsUser = new OperatorsUser((JSONObject) JSONValue
							.parse(result.getResultInfo()));
					if(operatorsUser!=null)
					{
						// The detail opens only after a successful lookup, as in the bind flow.
						layoutElements.operatorsuserselfunbinddetail.setVisibility(View.VISIBLE);
						if(StringUtil.isNotEmpty(operatorsUser.getUserId()))
						{
							layoutElements.commonlayout1.setVisibility(View.VISIBLE);
							layoutElements.unsearchnametext.setText(operatorsUser.getUserId());
							layoutElements.untruetext.setText(operatorsUser.getUserName());
							
							layoutElements.operatorunbindnametext.setText(operatorsUser.getOperatorName());
							layoutElements.operatorunbindaccenttext.setText(operatorsUser.getOperatorUserId());
							layoutElements.operatorunbindpsstext.setText(operatorsUser.getOperatorPassword());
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
	
	protected void operatorUserSelfUnBind()
	{
		// The busy check sits here because the confirmation dialog opens without one.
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
				else if(StringUtil.isEmpty(result.getResultInfo()))
				{
					// A non-failure status with no result body is treated as an error, as in the
					// bind and modify callbacks.
					if(!isOutSession(result.getError()))
					{
						hideAllDetailPanel();
						Constants.toast_text(context, result.getError());
					}
				}
				else
				{
					// Success swaps the current-binding panel for the unbound panel that lists the
					// operator just removed.
					OperatorsUser operatorsUser = new OperatorsUser((JSONObject) JSONValue
							.parse(result.getResultInfo()));

					if(operatorsUser!=null)
					{
						layoutElements.unsearchnametext.setText(operatorsUser.getUserId());
						layoutElements.untruetext.setText(operatorsUser.getUserName());
						
						layoutElements.unbindoperatorbtn.setVisibility(View.GONE);
						
						layoutElements.operatorsuserselfnowunbindpanel.setVisibility(View.GONE);
						layoutElements.operatorsuserselfareadyunbindpanel.setVisibility(View.VISIBLE);
						
						layoutElements.operatorunbindnamebeforetext.setText(operatorsUser.getOperatorName());
						layoutElements.operatorunbindaccentbeforetext.setText(operatorsUser.getOperatorUserId());
						
						Constants.toast_text(context, "运营商账号解绑成功");
					}
				}
			}
			
		});
	}
	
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
					// Cleared before parsing, so it stays null whenever the reply shows no bound
					// operator account.
					operatorsConfigUuid = null;
					OperatorsUser operatorsUser = new OperatorsUser((JSONObject) JSONValue
							.parse(result.getResultInfo()));
					if(operatorsUser!=null)
					{
						layoutElements.operatorsuserselfmodifydetail.setVisibility(View.VISIBLE);
						
						if(StringUtil.isNotEmpty(operatorsUser.getUserId()))
						{
							layoutElements.commonlayout2.setVisibility(View.VISIBLE);
							layoutElements.modifysearchnametext.setText(operatorsUser.getUserId());
							layoutElements.modifytruetext.setText(operatorsUser.getUserName());
							
							layoutElements.operatormodifynametext.setText(operatorsUser.getOperatorName());
							// The current operator account is prefilled into the edit field, so
							// the user edits it in place.
							layoutElements.operatormodifynameedit.setText(operatorsUser.getOperatorUserId());
							
							layoutElements.modifyoperatorbtn.setVisibility(View.VISIBLE);
							layoutElements.operatorsuserselfnowmodifypanel.setVisibility(View.VISIBLE);
							layoutElements.nooperatormodifytip.setVisibility(View.GONE);
							operatorsConfigUuid= operatorsUser.getOperatorsConfigUuid();
						}else{
							layoutElements.modifyoperatorbtn.setVisibility(View.GONE);
							layoutElements.nooperatormodifytip.setVisibility(View.VISIBLE);
							layoutElements.commonlayout2.setVisibility(View.GONE);
							
							layoutElements.operatorsuserselfnowmodifypanel.setVisibility(View.GONE);
						}
					}
				}
			}
			
		});
	}
	
	/**
	 * Same form checks as canCommitBind minus the operator choice, which the modify flow takes
	 * from the info reply.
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
					// With a body, the panel shows the operator before and after the change;
					// without one the reply is handled as an error.
					if(StringUtil.isNotEmpty(result.getResultInfo())){
						OperatorsUser operatorsUser = new OperatorsUser((JSONObject) JSONValue
								.parse(result.getResultInfo()));
						if(operatorsUser!=null)
						{
							layoutElements.commonlayout2.setVisibility(View.VISIBLE);
							
							layoutElements.modifysearchnametext.setText(operatorsUser.getUserId());
							layoutElements.modifytruetext.setText(operatorsUser.getUserName());
							
							layoutElements.modifyoperatorbtn.setVisibility(View.GONE);
							
							layoutElements.operatorsuserselfnowmodifypanel.setVisibility(View.GONE);
							layoutElements.operatorsuserselfareadymodifypanel.setVisibility(View.VISIBLE);
							
							layoutElements.operatormodifybeforenametext.setText(operatorsUser.getOperatorName());
							layoutElements.operatormodifybeforeaccenttext.setText(operatorsUser.getOperatorUserId());
							
							layoutElements.operatormodifyafternametext.setText(operatorsUser.getOperatorAfterModifyName());
							layoutElements.operatormodifyafteraccenttext.setText(operatorsUser.getOperatorAfterModifyUserId());
							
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

	protected void getOperatorUserSelfApplyInfo()
	{
		SelfOperatorUserSelfApplyInfoAsyncTask task=new SelfOperatorUserSelfApplyInfoAsyncTask();
		task.doJob(new HttpTaskCallBack(){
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
					// Same reset and fill as the bind lookup; these maps and curSelected are what
					// the apply button reads.
					curSelected=0;
					//clear username list every time
					chooseOperatorUserMap=new HashMap<Integer, String>();
					chooseOperatorUuidMap=new HashMap<Integer, String>();
					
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
						String[] operatorChooseList=operatorsUser.getOperatorChoooseList();
						final String[] operatorList;
						if(operatorChooseList!=null&&operatorChooseList.length>0)
						{
							operatorList=new String[operatorChooseList.length+1];
							operatorList[0]="请选择";
							// each entry is "uuid:name"
							for(int i=0;i<operatorChooseList.length;i++)
							{
								// Each entry must contain ':'; the part before it is the uuid sent
								// on apply, the part after it the shown name.
								String operatorItem[]=operatorChooseList[i].split(":");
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
	
	
	protected boolean canCommitApply()
	{
		//fixed the bottom margin
		layoutElements.bottomMarginTxt.getLayoutParams().height=(int)(Constants.getScreenHeight()*0.35f);
		layoutElements.bottomMarginTxt.setVisibility(View.VISIBLE);
		
		// Shows the spacer, then one chain of checks: operator chosen, then account present; only
		// a passing form returns true.
		boolean isPassed=false;
		
		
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

	
	protected void operatorUserSelfApply(String selectOperatUuid,String operatorUserId) {
		// The request is built and started only inside the else branch, so a busy click just shows
		// the running message.
		if(isSubmiting) Constants.toastlong_text(context, submitMethodIsRunningMsg);
		else
		{
			isSubmiting=true;
			submitMethodIsRunningMsg="正在进行运营商账号开通申请";
			Constants.toast_text(context, submitMethodIsRunningMsg);

		SelfOperatorUserSelfApplyActionAsyncTask task=new SelfOperatorUserSelfApplyActionAsyncTask();
		task.doJob(selectOperatUuid,operatorUserId,new HttpTaskCallBack(){
			public void requestReturned(BackResult backResult)
			{
				// Cleared first so the lock ends on every reply.
				isSubmiting=false;
				// Every reply closes all panels before reporting, so the apply form is gone
				// whether the request succeeded or not.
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
					Constants.toast_text(context, "申请已提交系统，开通结果请留意短信通知！");
				}
			}});
		}
	}
	
	
	protected void getOperatorBack()
	{
		SelfOperatorUserSelfBackInfoAsyncTask task=new SelfOperatorUserSelfBackInfoAsyncTask();
		task.doJob(new HttpTaskCallBack(){

			public void requestReturned(BackResult backResult)
			{
				// Success only reveals the single reset layout; the reply body is not read.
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
	
	
	protected void operatorUserSelfBack() {
		if(isSubmiting) Constants.toastlong_text(context, submitMethodIsRunningMsg);
		else
		{		
			isSubmiting=true;
			submitMethodIsRunningMsg="正在进行复位";
			Constants.toast_text(context, submitMethodIsRunningMsg);
		SelfOperatorUserSelfBackActionAsyncTask task=new SelfOperatorUserSelfBackActionAsyncTask();
		task.doJob(new HttpTaskCallBack(){
			public void requestReturned(BackResult backResult)
			{
				isSubmiting=false;
				// All panels are closed on every reply, as in the apply flow.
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
					// The reset outcome is only toasted; apart from the closed panels no view
					// changes.
					Constants.toastlong_text(context, "运营商自助复位成功");
				}
			}});
	}
	}

	
	
	
	
	
	
	private void openAccountPanel()
	{
		// Plain toggle with no request; the account rows were filled by setShowItemsByPermission.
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
		// Only an exact match of the expired-session text counts; any other message returns false
		// so the caller shows it. backInfo must not be null, since equals is called on it. On a
		// match the static progressDialog is shown and the parent starts its login check.
		if (backInfo.equals("您还未登录或会话过期,请登录后再操作!")) {
			Constants.toast_withsmiletext(context, backInfo);
			SelfServiceContentView.progressDialog.show();
			fatherContentView.checkBeforeLogin();
			
			result = true;

		}
		return result;

	}
	
	public void setSelflogout()
	{
		// Acts only when the fragment list exists with a first entry, that entry's view has a
		// logout page, and the user is logged in now; the first fragment must be a
		// OneKeyNetFragment or the cast fails.
		if(MainActivity.fragmentContentList!=null&&MainActivity.fragmentContentList.get(0)!=null)
		{
			
		OneKeyNetContentView oneKeyNetFragmentView=((OneKeyNetFragment)MainActivity.fragmentContentList.get(0).getFragment()).getFragmentView();
		if(oneKeyNetFragmentView.getLogoutPage()!=null)
		{
			if(Constants.isLoginSuccess()&&Constants.isloginNow)
			{
				// After the one-key-net logout the screen returns to the main page.
				oneKeyNetFragmentView.getLogoutPage().selfLogout();
				//jump the main page
				fatherContentView.gotoMain();
			}
		}

		
		}
		
	}
	
		
	
	
	
	

	
		/**
		 * This holds references to the panel's views. LayoutUtils fills each field from the view
		 * whose id has the field's name.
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

			/**
			 * Shows the operator password text returned by the bind-info reply.
			 */
			public TextView operatorbindpsstext;

			public Button modifyoperatorbtn;

			public Button unbindoperatorbtn;

			/**
			 * Operator spinner of the bind form; its positions key chooseOperatorUserMap and
			 * chooseOperatorUuidMap.
			 */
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

			/**
			 * Operator spinner of the apply form, keyed the same way as the bind spinner.
			 */
			public Spinner applyoperatornamespinner;

			public EditText applyoperatoruseridedit;

			

			public LinearLayout acctountpanel;

			public RelativeLayout accountpaneltitle;

			public TextView modifysearchnametext;

			public TextView modifytruetext;

			/**
			 * Spacer below the panels; focus listeners set its height to 20%, 30% or 35% of the
			 * screen and show it, and hideKeyBoard hides it.
			 */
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
			/**
			 * Holds the MAC quick-auth tip and cancel button; hidden until the cancel-info reply
			 * succeeds.
			 */
			public LinearLayout cfpanel;
			public TextView cftip;
			public EditText chargecardedit;
			public EditText chargecardpwdedit;
			public EditText chargechecksumedit;
			public LinearLayout chargepanel;
			public LinearLayout chargepaneldetail;
			public RelativeLayout chargepaneltitle;
			public TextView chargetip;
			/**
			 * Shows the transferable balance; the transfer check parses it as a float.
			 */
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
			/**
			 * Holds two rows per online entry, or one message row; cleared when the kick panel
			 * opens or closes.
			 */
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
			/**
			 * Package spinner; position 0 is the placeholder and the other positions key
			 * packagesMap.
			 */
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
			/**
			 * Step one of package change; twopanel is the confirmation step and errorpanel the
			 * failure view, and each reply shows at most one of them.
			 */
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
			/**
			 * One row per MAC binding entry, with a cell per comma-separated field.
			 */
			public LinearLayout terminalmactable;
			public TextView terminalmactip;
			public RadioButton timetypenextperiod;
			public RadioButton timetypenow;
			public LinearLayout timetypepanel;
			/**
			 * Outside ishuake mode, its checked button's text is the timeTypeMap key.
			 */
			public RadioGroup timetyperadio;
			public TextView timetypetip;
			public TextView tipmsg;
			/**
			 * Unbind-all button inside tmpanel, shown only when the reply's tip is exactly the
			 * unbind-all text.
			 */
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
			/**
			 * Bound in the constructor, not in bindEvent; shown only when the config has both the
			 * school uuid and the school wt url.
			 */
			public Button yingyetingbtn;

		}
}
