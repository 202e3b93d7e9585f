/*
 * Builds and wires the settings screen. It inflates the layout, binds its views into
 * LayoutElements, and attaches handlers that store toggles in the shared preferences held by
 * Constants, show confirm dialogs, check for app updates, and open the about, suggestion and QR
 * code screens. Nearly all the wiring happens in the constructor, which builds each reusable
 * dialog once. Preference keys read at startup (isNewsNotify, issendCrash, isAutoLogin) are the
 * ones the handlers write. refreshAutoLogin later resyncs the auto-login box with its stored
 * value.
 */
package com.prirarix.spl.youxin.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.custom.AbstractContentView;
import com.prirarix.spl.youxin.custom.SettingDialog;
import com.prirarix.spl.youxin.domain.School;
import com.prirarix.spl.youxin.domain.SelfServiceConfig;
import com.prirarix.spl.youxin.fundation.fragment.FragmentContentBean;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.notify.NotifyFragment;
import com.prirarix.spl.youxin.onekeynet.async.ACInterceptAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.onekeynet.async.LogoutAsyncTask;
import com.prirarix.spl.youxin.push.Utils;
import com.prirarix.spl.youxin.setting.activity.AboutActivity;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LayoutUtils;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.SchoolPool;
import com.prirarix.spl.youxin.util.ScreenConstant;
import com.prirarix.spl.youxin.util.UserStateUtil;
import com.prirarix.spl.youxin.version.DownloadSender;
import com.prirarix.spl.youxin.version.UpdateManager;

import java.io.File;

public class SettingContentView extends AbstractContentView {
	public static EditText et;
	public static String selfserviceurl;
	public static boolean issubmiting = false;
	public static boolean isHelpOpen = false;

	private ScrollView setting_mainscrollview;
	private RelativeLayout baseLayout;// setting

	private static LogUtil log = LogUtil
			.getLogger(SettingContentView.class);

	private LayoutElements layoutElements;

	private SettingDialog dialog;
	private SettingDialog updateSelfAddrDialog;

	private SettingDialog openCodeDialog;
	private SettingDialog openAutoTipDialog;
	private SettingDialog notifyDialog;
	private SettingDialog clearInfoDialog;


	/**
	 * Confirm action for clearing notices: it empties the notice database and the downloaded
	 * images. It refreshes the notify list only when that page is on screen, checked by both the
	 * activity's current tag and the current fragment's id, so the NotifyFragment cast is reached
	 * only for that fragment.
	 */
	private DialogInterface.OnClickListener notify_dialog_listener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Constants.getNoticeDBManager().deleteAll();
			deleteAllImg();
			if ("notify".equals(((MainActivity) context).getCurTag())) {

				FragmentContentBean cb = MainActivity.getCurrentFragmentContent();
				if ("notify".equals(cb.getId())) {
					NotifyFragment notify = (NotifyFragment) cb.getFragment();
					notify.getFragmentView().refresh();
				}
			}
			Constants.toastlong_text(context, "清空成功");
			notifyDialog.dismiss();
			log.addLog("清空消息成功");
		}
	};




	/**
	 * Confirm action for clearing the account: it blanks the saved user name and password and
	 * turns off auto-login and password saving in one commit. It does not touch the auto-login
	 * check box; refreshAutoLogin can bring that back in line.
	 */
	private DialogInterface.OnClickListener info_dialog_listener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Constants.sysInfoEditor.putString("user", "");
			Constants.sysInfoEditor.putString("passwd", "");
			Constants.sysInfoEditor.putBoolean("isAutoLogin", false);
			Constants.sysInfoEditor.putBoolean("isSavePasswd", false);
			Constants.sysInfoEditor.commit();
			Constants.toastlong_text(context, "清除成功");
			clearInfoDialog.dismiss();
			log.addLog("清除账号信息成功");

		}
	};



	public SettingContentView(final Context mcontext,LayoutInflater inflater){

		this.context = mcontext;
		this.mainlayout = inflater.inflate(R.layout.activity_systemsetting,null);
		this.baseLayout = (RelativeLayout) (mainlayout
				.findViewById(R.id.setup_BaseLayout));
		this.setting_mainscrollview = (ScrollView) mainlayout
				.findViewById(R.id.setting_mainscrollview);
		notifyDialog = new SettingDialog(context)
				.setTitle("清空通知记录")
				.setPositiveButton("清空", notify_dialog_listener)
				.setNegativeButton("取消", null);

		int padding = 10;
		TextView tv = new TextView(context);
		tv.setText("    清除账号信息？");
		tv.setPadding(padding, padding, padding, padding);
		tv.setTextSize(ScreenConstant.getTipTextSize());
		clearInfoDialog = new SettingDialog(context)
				.setTitle("提示").setMessage("清除账号信息？")
				.setIcon(R.drawable.ic_menu_infodetails).setInsertViewGone()
				.setPositiveButton("清除", info_dialog_listener)
				.setNegativeButton("取消", null);

		layoutElements = new LayoutElements();
		// Fills layoutElements with views from mainlayout; the lines below use these fields at
		// once, so each must exist in the layout.
		LayoutUtils.getAllElementsFromLayout(context, layoutElements,
				this.mainlayout);
		// Defaults to true when isNewsNotify was never stored, so the box starts checked on a
		// first run.
		layoutElements.setup_SaveNotifyCheck.setChecked(Constants.sysInfoSpre
				.getBoolean("isNewsNotify", true));
		layoutElements.setup_SaveNotifyCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Turning notifications on saves the flag, then runs ACInterceptAsyncTask.
						// Only if its result has status code 5 and push is not yet bound does it
						// start the push service with the api_key meta value and enable
						// location-based push. Turning them off only stores false.
						if (isChecked) {
							Constants.sysInfoEditor
									.putBoolean("isNewsNotify", true);
							Constants.sysInfoEditor.commit();
							new ACInterceptAsyncTask().doJob(
									Constants.oneKeyNetAction,
									new HttpTaskCallBack() {
										@Override
										public void requestReturned(
												BackResult result) {
											if (result.getStatusCode() == 5
													&& !Utils.hasBind(context
															.getApplicationContext())) {
												PushManager
														.startWork(
																context.getApplicationContext(),
																0,
																Utils.getMetaValue(
																		context,
																		"api_key"));
												PushManager.enableLbs(context
														.getApplicationContext());

											}
										}
									});

						} else {
							Constants.sysInfoEditor
									.putBoolean("isNewsNotify", false);
							Constants.sysInfoEditor.commit();
						}

					}

				});
		layoutElements.setup_SaveOKNLayout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clearInfoDialog.show();
					}
				});

		// For example, a VERSION_NAME of 2.0 shows as v2.0 beta 1412.
		layoutElements.setup_VersionName.setText("v"
				+ Constants.VERSION_NAME + " beta 1412");
		layoutElements.setup_CheckVersion
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Marks this as a manual check, so the error toast in onCancelTask below
						// is shown; it is suppressed while isAutoCheckUpdate is true.
						Constants.isAutoCheckUpdate = false;
						if (Constants.checkNetWork(context)) {
							// The manager is built once and reused while non-null; onCancelTask
							// sets it back to null so the next check builds a fresh one.
							if (Constants.updateManager == null) {
								Constants.updateManager = new UpdateManager(
										context) {
									@Override
									protected void onCancelTask() {
										// When the update is mandatory, cancelling logs the user
										// out, and status 0 blocks Wi-Fi, clears the login state
										// and notification, and kills the process. The logout is
										// asynchronous, so the cancel toast and the updateManager
										// reset below run before its result arrives.
										if (Constants.isMustUpdate()) {
											new LogoutAsyncTask().doJob(
													Constants.oneKeyNetAction,
													new HttpTaskCallBack() {
														@Override
														public void requestReturned(
																BackResult result) {
															if (result
																	.getStatusCode() == 0) {
																UserStateUtil.isWiFiBlocking = true;
																Constants.setLogin(false);
																MainActivity
																		.cancelNotification();
																android.os.Process
																		.killProcess(android.os.Process
																				.myPid());
															} else {
																if (!Constants.isAutoCheckUpdate) {
																	Constants.toastlong_text(
																			context,
																			result.getError());
																}
															}
														}
													});
										}
										Constants.toastlong_text(context, "取消更新");
										Constants.updateManager = null;
									}
								};
							}

							// Removes any existing version.xml at the root of external storage
							// before the DownloadSender fetch of version_youxin.xml under
							// SERVICE_URL_INDEX starts.
							File versionFile = new File(Environment
									.getExternalStorageDirectory().toString()
									+ "/version.xml");
							if (versionFile.exists()) {
								versionFile.delete();
							}
							new DownloadSender(context)
									.execute(Constants.SERVICE_URL_INDEX
											+ "/appnotify/version_youxin.xml");
						} else {
							Constants.toastlong_text(context,context.getResources().getString(R.string.internet_connected_failed));

						}

					}
				});
		layoutElements.setup_CopyRight
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						LinearLayout showLayout = new LinearLayout(context);
						showLayout.setOrientation(LinearLayout.VERTICAL);
						showLayout.setGravity(Gravity.CENTER_HORIZONTAL);
						TextView text = new TextView(context);
						text.setText(String.format("%s%n", "  示例网络 版权所有\n\n All Rights Reserved"));
						// Size shrinks with the screen: a scale of 1 and a density of 2 give 30 /
						// 1 / 2 = 15.
						text.setTextSize(30 / Constants.getScreenScale()
								/ Constants.getScreenDensity());
						text.setPadding(10, 10, 10, 10);
						showLayout.addView(text);
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						showLayout.setLayoutParams(params);
						// A new dialog is built on every click, unlike the dialogs made once in
						// the constructor; its OK button only dismisses it.
						final SettingDialog copyDialog = new SettingDialog(
								context);
						copyDialog.setTitle("版权信息")
								.setIcon(R.drawable.ic_menu_infodetails)
								.setView(showLayout).setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												copyDialog.dismiss();
											}
										});
						copyDialog.show();
					}
				});
		layoutElements.setup_clearNotifyLayout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						notifyDialog.show();
					}
				});
		layoutElements.setup_SuggestBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.openSuggest();
			}
		});

		layoutElements.setup_SaveNotifyLayout.setVisibility(View.GONE);
		layoutElements.setup_CopyRight.setVisibility(View.GONE);

		layoutElements.aboutlayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						openAbout();
					}
				});

		setSchoolName();


		// Defaults to false, so crash sending is off until enabled; each change is committed at
		// once.
		layoutElements.sendcrash_Check.setChecked(Constants.sysInfoSpre
				.getBoolean("issendCrash", false));
		layoutElements.sendcrash_Check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton compoundbutton,
							boolean isChecked) {
						if (isChecked) {
							Constants.sysInfoEditor.putBoolean("issendCrash",
									true);
							Constants.sysInfoEditor.commit();
						} else {
							Constants.sysInfoEditor.putBoolean("issendCrash",
									false);
							Constants.sysInfoEditor.commit();
						}

					}

				});
		// autologin_Check
		layoutElements.autologin_Check.setChecked(Constants.sysInfoSpre
				.getBoolean("isAutoLogin", false));
		initAutoTipDialog();
		// A click listener is used rather than a checked-change listener, so setChecked calls from
		// the cancel button or refreshAutoLogin do not fire it. Checking the box only opens the
		// risk dialog, and isAutoLogin becomes true only through that dialog's enable button.
		// Unchecking stores false at once.
		layoutElements.autologin_Check
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (layoutElements.autologin_Check.isChecked()) {
							openAutoTipDialog.show();
						} else {
							Constants.sysInfoEditor.putBoolean("isAutoLogin",
									false);
							Constants.sysInfoEditor.commit();
						}

					}
				});

		initPopUpDialog();

		layoutElements.downcode
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openCodeDialog.show();
					}
				});

	}

	/**
	 * Deletes only the plain files directly inside youawifi/imgdownload on external storage,
	 * leaving subfolders and the folder itself. Nothing happens when storage is not mounted or the
	 * folder is absent.
	 */
	private void deleteAllImg() {

		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			String sdpath = Environment.getExternalStorageDirectory() + "/";
			String mSavePath = sdpath + "youawifi/imgdownload";
			File dirfile = new File(mSavePath);
			if (dirfile.exists()) {
				File[] files = dirfile.listFiles();
				for (File file : files) {
					if (file.isFile()) {
						file.delete();
					}

				}
			}
		}
	}

	public ScrollView getSetting_mainscrollview() {
		return setting_mainscrollview;
	}

	public void setSetting_mainscrollview(ScrollView setting_mainscrollview) {
		this.setting_mainscrollview = setting_mainscrollview;
	}

	/**
	 * The enable button commits isAutoLogin as true; cancel unchecks the box and commits false,
	 * undoing the click that opened the dialog.
	 */
	private void initAutoTipDialog() {
		openAutoTipDialog = new SettingDialog(context);
		openAutoTipDialog.setTitle("自动登录风险须知");
		openAutoTipDialog
				.setMessage("    启用后小锐会自动连接上校园网,请确认自己的套餐计费是否适用自动登录.");
		openAutoTipDialog.setIcon(R.drawable.ic_menu_infodetails);
		TextView tv = new TextView(context);
		tv.setText("   启用后小锐会自动连接上校园网,请确认自己的套餐计费是否适用自动登录.");
		tv.setPadding(10, 10, 10, 10);
		tv.setTextSize(ScreenConstant.getTipTextSize());
		openAutoTipDialog.setPositiveButton("启用", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Constants.sysInfoEditor.putBoolean("isAutoLogin", true);
				Constants.sysInfoEditor.commit();
				openAutoTipDialog.dismiss();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				layoutElements.autologin_Check.setChecked(false);
				Constants.sysInfoEditor.putBoolean("isAutoLogin", false);
				Constants.sysInfoEditor.commit();
				openAutoTipDialog.dismiss();
			}
		});
	}

	/**
	 * Hides school_layout unless the config manager exists, the config holds a non-empty school
	 * uuid, and SchoolPool.schoolMaps has a school for it. When the school is found, it shows the
	 * name; if the school's SSID is non-empty, it copies that into the config and saves it through
	 * update.
	 */
	public void setSchoolName() {
		if (Constants.getSelfServiceConfigDBManager() != null) {
			SelfServiceConfig config = Constants
					.getSelfServiceConfigDBManager().getConfig();
			if (!"".equals(config.getSchoolUuid())) {
				School school = SchoolPool.schoolMaps.get(config
						.getSchoolUuid());
				if (school != null) {
					layoutElements.schoolname.setText(school.getName());
					if (!"".equals(school.getSchoolSsid())) {
						config.setSchoolSsid(school.getSchoolSsid());
						Constants.getSelfServiceConfigDBManager().update(config);
					}
					layoutElements.school_layout.setVisibility(View.VISIBLE);
					// A scale of 1 and a density of 3 give 45 / 1 / 3 = 15.
					layoutElements.schoolname.setTextSize(45 / Constants.getScreenScale()
							/ Constants.getScreenDensity());
				}else {
					layoutElements.school_layout.setVisibility(View.GONE);
				}
			}else {
				layoutElements.school_layout.setVisibility(View.GONE);
			}

		}else {
			layoutElements.school_layout.setVisibility(View.GONE);
		}
	}



	/**
	 * Sets Constants.privateContract to the about title, then starts AboutActivity from the
	 * activity that owns the current fragment's view.
	 */
	protected void openAbout() {
		Constants.privateContract = "关于";

		Context context = MainActivity.getCurrentFragmentContent()
				.getFragment().getView().getContext();
		Activity activity = null;
		if (context instanceof Activity) {
			activity = (Activity) MainActivity.getCurrentFragmentContent()
					.getFragment().getView().getContext();
		}
		Intent intent = new Intent();
		intent.setClass(activity, AboutActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Brings the auto-login box in line with the stored isAutoLogin value, which
	 * info_dialog_listener can change behind it. setChecked runs only when the two differ, and it
	 * does not fire the box's click listener.
	 */
	public void refreshAutoLogin() {
		if (layoutElements.autologin_Check != null) {
			if (layoutElements.autologin_Check.isChecked() != Constants.sysInfoSpre
					.getBoolean("isAutoLogin", false)) {
				layoutElements.autologin_Check.setChecked(Constants.sysInfoSpre
						.getBoolean("isAutoLogin", false));
			}

		}
	}

	/**
	 * Builds the QR code dialog once; the share image gets bounds of 60 by 80 dip converted to
	 * pixels, and OK has no listener of its own.
	 */
	private void initPopUpDialog() {
		openCodeDialog = new SettingDialog(context);
		openCodeDialog.setTitle("小锐助手二维码");
		ImageView img = new ImageView(context);
		Drawable shareImage = context.getResources().getDrawable(R.drawable.share_img_qq);
		shareImage.setBounds(0, 0, (int) Constants.dip2px(60), (int) Constants.dip2px(80));
		img.setImageDrawable(shareImage);

		openCodeDialog.setView(img);
		openCodeDialog.setPositiveButton("确定", null);

	}

	/**
	 * View holders filled by LayoutUtils.getAllElementsFromLayout; the constructor, setSchoolName
	 * and refreshAutoLogin read them after that.
	 */
	private class LayoutElements {
		public RelativeLayout setup_CheckVersion;
		public Button setup_SuggestBtn;
		public RelativeLayout setup_CopyRight;
		public RelativeLayout setup_clearNotifyLayout;
		public TextView setup_VersionName;
		public TextView setup_CopyrightText;
		public TextView setup_share;
		public ImageView setup_SaveOKNCheck;
		public RelativeLayout setup_SaveOKNLayout;

		public RelativeLayout setup_SaveNotifyLayout;
		public CheckBox setup_SaveNotifyCheck;

		public CheckBox autologin_Check;
		public RelativeLayout autologin_Layout;

		public CheckBox sendcrash_Check;
		public RelativeLayout sendCrash_Layout;

		public RelativeLayout aboutlayout;
		public RelativeLayout school_layout;
		public TextView schoolname;
		public TextView changeschooltitle;

		public ImageView updateselfaddrCheck;

		public ImageView downcode;

	}

}
