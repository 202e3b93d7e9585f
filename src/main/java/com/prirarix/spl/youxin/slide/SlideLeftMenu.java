/*
 * Attaches a SlidingMenu to the main activity that slides in from the right and has a settings
 * view as its secondary menu, and it refreshes that settings view each time the secondary menu is
 * opened. The constructor also starts a worker thread that polls Constants.AVALIABLE_HEIGHT every
 * 50 ms until it is nonzero and then posts onViewDidLoaded to mHandler. mHandler is built during
 * construction with the no-argument Handler constructor, so it binds to the looper of the
 * constructing thread.
 */
package com.prirarix.spl.youxin.slide;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.setting.SettingContentView;
import com.prirarix.spl.youxin.util.Constants;
import com.slidingmenu.lib.SlidingMenu;

/**
 * 侧拉动画(左侧滑界面)
 */
public class SlideLeftMenu {
	/**
	 * Computed once when the class is initialised, so the screen width must already be known by
	 * then; the cast truncates, e.g. 1080 px gives 950.4 and becomes 950.
	 */
	public final static int SLIDELEFTWIDTH = (int) (Constants.getScreenWidth() * 0.88);
	/**
	 * Width of the content left visible beside the open menu, passed to setBehindOffset below; the
	 * int cast drops any fraction of the converted value.
	 */
	public static int remainWidth = (int) Constants.dip2px(37.8f);

	protected Context context;
	private SettingContentView settingView;
	private SlidingMenu menu;
	private Thread viewLoadingThread;
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		};
	};

	// 初始化items view 线程
	private Runnable onViewStartLoaded = new Runnable() {
		@Override
		public void run() {
			try {
				// If nothing ever sets the height, this thread keeps polling for as long as the
				// process runs.
				while (Constants.AVALIABLE_HEIGHT == 0) {
					Thread.sleep(50);
				}
				// post hands the follow-up to mHandler's thread instead of running it on this
				// worker thread.
				mHandler.post(onViewDidLoaded);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	private Runnable onViewDidLoaded = new Runnable() {
		@Override
		public void run() {

		}
	};

	private Runnable refreshStartLoaded = new Runnable() {
		@Override
		public void run() {
			try {
				// Waits a fixed 50 ms and then posts refreshDidLoaded, with no condition to check.
				Thread.sleep(50);
				mHandler.post(refreshDidLoaded);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	private Runnable refreshDidLoaded = new Runnable() {
		@Override
		public void run() {

		}
	};

	/**
	 * 构造函数，初始化SlidingMenu
	 * 
	 * @param context
	 */
	public SlideLeftMenu(Context context, MainActivity mainActivity) {
		this.context = context;
		// viewLoadingThread is an instance field with no initializer, so this is true for every
		// new SlideLeftMenu and each one starts its own polling thread.
		if (viewLoadingThread == null) {
			viewLoadingThread = new Thread(onViewStartLoaded);
			viewLoadingThread.start();
		}
		menu = new SlidingMenu(mainActivity);
		menu.setMode(SlidingMenu.RIGHT);
		menu.setSlidingEnabled(true);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setFadeDegree(0.35f);
		// Leaves remainWidth pixels of the content showing when the menu is open.
		menu.setBehindOffset(remainWidth);
		// A scale of 0 keeps the menu fixed in place while the content slides over it.
		menu.setBehindScrollScale(0.0f);
		menu.setFadeEnabled(true);
		menu.setShadowDrawable(R.color.black);
		menu.attachToActivity(mainActivity, SlidingMenu.SLIDING_CONTENT);
		menu.getMenu().setBackgroundColor(Color.BLACK);
		
		menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				// Acts only when the secondary (settings) menu is the one showing: it scrolls back
				// to the top first, then reloads the school name and the auto-login state.
				if (menu.getSecondaryMenu().isShown()) {
					// settingView is assigned only after this listener is registered, so the check
					// covers an open that happens before the constructor finishes.
					if (settingView != null) {
						settingView.getSetting_mainscrollview().scrollTo(0, 0);
					}
					refreshSchoolName();
					refreshAutologin();
				}
			}
		});
		LayoutInflater inflater=LayoutInflater.from(context);
		settingView=new SettingContentView(context, inflater);
		menu.setSecondaryMenu(settingView.getMainlayout());
	}
	
	/**
	 * 设置界面 点击进去后 更新学校名称
	 */
	public void refreshSchoolName(){
		// Does nothing if the settings view has not been built yet.
		if(settingView!=null){
			settingView.setSchoolName();
		}
	}
	/**
	 * 设置界面 点击进去后 更新自动登录信息
	 */
	public void refreshAutologin(){
		if(settingView!=null){
			settingView.refreshAutoLogin();
		}
	}

	public SlidingMenu getmenu() {
		return menu;
	}
	
	public void setmenu(SlidingMenu menu) {
		this.menu = menu;
	}
}
