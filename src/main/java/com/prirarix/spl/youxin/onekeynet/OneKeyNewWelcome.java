/*
 * Shows a welcome panel with a register and a login button that route the user to one page of the
 * parent OneKeyNetContentView. The constructor fills LayoutElements from the inflated layout
 * before doListener attaches click handlers, so both buttons must be bound by then. Each click
 * first hides every panel, then shows exactly one page, chosen from saved preferences and flags in
 * Constants. show also hides the main activity's tabs and title bar.
 */
package com.prirarix.spl.youxin.onekeynet;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.custom.AbstractContentView;
import com.prirarix.spl.youxin.custom.PushView;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.util.BASE64Utils;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LayoutUtils;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.StringUtil;
import com.prirarix.spl.youxin.util.UserStateUtil;

public class OneKeyNewWelcome {
	private Context context;
	private AbstractContentView fatherContentView;
	private OneKeyNetContentView onekeyView;
	private PushView view;
	private LayoutElements layoutElements;
	private static LogUtil log  = LogUtil.getLogger(OneKeyNewWelcome.class);
	/**
	 * Filled by LayoutUtils.getAllElementsFromLayout; doListener uses both buttons.
	 */
	private class LayoutElements {
		private RelativeLayout baseLayout;
		public Button firstreigster ;
		public Button firstlogin ;
	}

	public OneKeyNewWelcome(Context mContext, AbstractContentView father) {
		this.context = mContext;
		this.fatherContentView = father;
		this.onekeyView = (OneKeyNetContentView) fatherContentView;
		this.view = (PushView) View.inflate(context,
				R.layout.onekeynewwelcome, null);

		this.layoutElements = new LayoutElements();

		LayoutUtils.getAllElementsFromLayout(context, layoutElements, view);
		doListener();
	}

	private void doListener() {
		layoutElements.firstreigster.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set to 1 on the register path and to 2 on the normal login path below.
				Constants.registerOrlogin = 1;
				onekeyView.hiddenAllPanel();
				onekeyView.getRegisterPage().show();

			}
		});

		layoutElements.firstlogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onekeyView.hiddenAllPanel();
				String user = Constants.sysInfoSpre.getString("user", "");
				// The stored password is Base64-decoded; a missing entry falls back to an empty
				// string.
				String pass = BASE64Utils.getFromBASE64(Constants.sysInfoSpre.getString("passwd", ""));
				boolean isAutoLogin = Constants.sysInfoSpre.getBoolean("isAutoLogin", false);
				// The shortcut needs auto-login saved and loginThisTime already non-empty; it then
				// replaces the in-memory credentials with the stored ones.
				if(isAutoLogin && StringUtil.isNotEmpty(Constants.loginThisTime)){
					Constants.loginThisTime = user;
					Constants.passThisTime = pass;
					onekeyView.getLoginSavePassPage().show();
				}else{
					Constants.registerOrlogin = 2;
					// Tested in order, so the first true case wins: an expired package beats free
					// Wi-Fi, which beats an active login (logout page); otherwise the login page.
					if(Constants.isPackageOutOfTime){
						onekeyView.getLoginSavePassPage().show();
					}else if (Constants.isFreeWifi && !UserStateUtil.isWiFiBlocking) {
						onekeyView.getLoginSavePassPage().show();
					}else if (Constants.isLoginSuccess() &&Constants.isloginNow) {
						onekeyView.getLogoutPage().show();
					}else {
						onekeyView.getLoginPage().show();
					}
				}
			}
		});
	}

	public void show() {
		// Only makes the view visible; unlike the other panels it is not pushed through
		// setPushWindow.
		view.setVisibility(View.VISIBLE);
		//设置隐藏主界面标题栏和菜单隐式栏
		MainActivity.tabs.setVisibility(View.GONE);
		MainActivity.titleLayout.setVisibility(View.GONE);
		MainActivity.leftMenu.getmenu().setTouchModeAbove(2);
	}

	public PushView getView() {
		return this.view;
	}
}
