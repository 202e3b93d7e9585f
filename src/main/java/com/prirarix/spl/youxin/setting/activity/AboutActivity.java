/*
 * Shows the about screen: a title, a version label built from Constants.VERSION_NAME, a back area
 * that finishes the activity, and a button that opens AboutWebViewActivity. onCreate writes
 * Constants.privateContract, which the web screen reads as its title, so the two screens share
 * that static value. Each constructed instance is also stored in a static field that getAbout
 * returns.
 */
package com.prirarix.spl.youxin.setting.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.util.Constants;

public class AboutActivity extends Activity  {
	private static AboutActivity about;
	private RelativeLayout baseLayout;
	private RelativeLayout titleLeftlayout;
	private TextView sys_title;
	private Button privatepolicy;
	private TextView setup_VersionName;
	public AboutActivity() {
		// Each construction overwrites the static reference, so getAbout returns the most recently
		// created instance.
		setAbout(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about);
		baseLayout = (RelativeLayout) findViewById(R.id.main_BaseLayout);
		titleLeftlayout = (RelativeLayout) findViewById(R.id.titleLeftlayout);
		sys_title = (TextView) findViewById(R.id.sys_title);
		sys_title.setVisibility(View.VISIBLE);
		sys_title.setText("关于");
		// AboutWebViewActivity uses this shared static as its title, so it must be set before
		// openAboutWebView can start that screen.
		Constants.privateContract = "隐私策略";
		privatepolicy = (Button) baseLayout.findViewById(R.id.privatepolicy);
		setup_VersionName = (TextView) baseLayout
				.findViewById(R.id.about_versionName);
		// For example, a VERSION_NAME of 1.0 displays "v1.0 beta 1412".
		setup_VersionName.setText("v"+Constants.VERSION_NAME+" beta 1412");
		
		titleLeftlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					finish();
			}
		});
		
		privatepolicy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					openAboutWebView();
			}
		});
		

	}

	protected void openAboutWebView(){
		// Reuses the intent that started this activity, pointing it at the web view class, so any
		// extras it carried go along to the new screen.
		this.getIntent().setClass(AboutActivity.this,
				AboutWebViewActivity.class);
		this.startActivity(getIntent());
	}
   

	public RelativeLayout getBaseLayout() {
		return baseLayout;
	}

	public void setBaseLayout(RelativeLayout baseLayout) {
		this.baseLayout = baseLayout;
	}

	public static AboutActivity getAbout() {
		return about;
	}

	public static void setAbout(AboutActivity about) {
		AboutActivity.about = about;
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
