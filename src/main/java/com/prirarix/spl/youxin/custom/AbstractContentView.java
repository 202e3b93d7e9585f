/*
 * Base for page content views that keep a stack of pushed PushView windows over the page and keep
 * the shared title bar in step with it. setPushWindow shows a view and pushes it, titling the bar
 * with its back title; a click on the back button or title bar pops the top view, and pullView
 * removes a chosen one. When the stack empties, the main title buttons come back and onBackToFront
 * runs; otherwise the title shows the new top's back title. onStart must run first, since it
 * copies the title bar widgets from MainActivity statics; until then those title updates are
 * skipped.
 */
package com.prirarix.spl.youxin.custom;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.fundation.fragment.FragmentContentBean;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetContentView;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetFragment;

import java.util.ArrayList;

public class AbstractContentView {

	/**
	 * The last element is the top window; setPushWindow adds one entry, and a back click or
	 * pullView removes one.
	 */
	protected ArrayList<PushView> pushWindowStack = new ArrayList<PushView>();
	protected RelativeLayout titleLayout1;
	protected View mainlayout;
	protected ImageView backbtn;
	protected TextView title_text;
	protected ImageView sysBackBtn;
	protected ImageView title_logo;
	protected ImageView sufellow_title_left;
	protected ImageView shareBackBtn;
	protected Context context;



	protected View.OnClickListener pushWindowlistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// On an empty stack nothing is popped, but the login and register check at the end
			// still runs.
			if(pushWindowStack.size() - 1 >= 0){
                if (pushWindowStack.get(pushWindowStack.size() - 1) != null) {
                    PushView currView = pushWindowStack.get(pushWindowStack.size() - 1);
                    // Removed before pullSelf so the size checks below see the stack without it;
                    // e.g. with two windows, one is left and its back title goes into the title
                    // bar.
                    pushWindowStack.remove(pushWindowStack.size() - 1);
                    currView.pullSelf();
                    if (pushWindowStack.size() == 0) {
                        // 栈中已没有窗口,回到主界面
                        if (titleLayout1 != null) {
                            MainActivity.setBtnInVisibleTitleVisible();
                            onBackToFront();
                        }
                    } else {
                        if (titleLayout1 != null) {
                            // 栈中还有窗口,标题显示栈顶窗口的返回标题
                            title_text.setText(pushWindowStack.get(
                                    pushWindowStack.size() - 1).getBackTitle());
                            MainActivity.setBtnVisibleTitleInVisible();
                        }
                    }
                }
			}
			// Runs after every click, whether or not a window was popped.
			setBackOfLoginAndRegister();
		}
	}; 
	/**
	 * Only acts when the current fragment is a OneKeyNetFragment: it calls
	 * MainActivity.setNewWelcomLoginTopAndBottomHidden, then returns to the page view if the login
	 * or register page is visible, or if the saved-password login page is visible and the stack is
	 * empty.
	 */
	public void setBackOfLoginAndRegister() {
		if(MainActivity.getCurrentFragmentContent().getFragment() instanceof OneKeyNetFragment){
			// 去找一下当前onekey
			// Fragment的contentView
			OneKeyNetFragment oneKeyNetFragment = (OneKeyNetFragment) (MainActivity
					.getCurrentFragmentContent().getFragment());
			MainActivity.setNewWelcomLoginTopAndBottomHidden();
			if (oneKeyNetFragment.getFragmentView().getLoginPage() != null) {
				if(oneKeyNetFragment.getFragmentView()
						.getLoginPage().getView().getVisibility() == View.VISIBLE){
					// 说明当前登录窗口可见
					oneKeyNetFragment.getFragmentView()
					.showPageView();
				}
			}
			if (oneKeyNetFragment.getFragmentView().getLoginSavePassPage() != null) {
				if(oneKeyNetFragment.getFragmentView()
						.getLoginSavePassPage().getView().getVisibility() == View.VISIBLE && pushWindowStack.size() == 0){
					// 说明当前登录窗口可见
					oneKeyNetFragment.getFragmentView()
					.showPageView();
				}
			}
			if (oneKeyNetFragment.getFragmentView().getRegisterPage() != null) {
				if(oneKeyNetFragment.getFragmentView()
						.getRegisterPage().getView().getVisibility() == View.VISIBLE){
					// 说明当前注册界面可见
					oneKeyNetFragment.getFragmentView()
					.showPageView();
				}
			}
		}
	}
	/*
	 * 获取到点击的窗口，将其pull出界面
	 */
	public void pullView(final PushView pv) {
		// remove returns false when pv is not in the stack, so pulling a view twice, or one never
		// pushed, does nothing.
		if(pushWindowStack.remove(pv)){
			pv.pullSelf();
			if (pushWindowStack.size() == 0) {
				// 栈中已没有窗口,回到主界面
				if (titleLayout1 != null) {
					MainActivity.setBtnInVisibleTitleVisible();
					onBackToFront();
				}
				// Unlike the back click path, this one also resets the title text for the current
				// page.
				changeLogo(MainActivity.getCurrentFragmentContent());
			} else {
				if (titleLayout1 != null) {
					// 栈中还有窗口,标题显示栈顶窗口的返回标题
					title_text.setText(pushWindowStack.get(
							pushWindowStack.size() - 1).getBackTitle());
					MainActivity.setBtnVisibleTitleInVisible();
				}
			}
		}
	}

	/*
	 * 实现页面的pushview
	 */
	public void setPushWindow(final PushView view) {
		if (view.hasAnimation()) {
			view.startAnimation(view.getShowAnimation());
		}
		view.setVisibility(View.VISIBLE);
		pushWindowStack.add(view);
		// The view is shown and pushed even when backbtn is null; only the title bar update
		// depends on onStart having set it.
		if (backbtn != null) {
			// 标题显示推入窗口的返回标题
			title_text.setText(view.getBackTitle());
			MainActivity.setBtnVisibleTitleInVisible();
			// Both listeners are set again on every push; each call replaces the earlier listener,
			// so clicks are never handled twice.
			titleLayout1.setOnClickListener(pushWindowlistener);
			backbtn.setOnClickListener(pushWindowlistener);
		}
	}

	/*
	 * 页面显示时根据窗口栈刷新标题
	 */
	public void onShow() {
		MainActivity.openDb();
		if (titleLayout1 != null)
			titleLayout1.setOnClickListener(pushWindowlistener);

		// While the login, new welcome or register page of the one-key page is visible, the method
		// returns early and leaves the title as it is.
		if(MainActivity.getCurrentFragmentContent().getFragment() instanceof OneKeyNetFragment){
			OneKeyNetFragment oneKeyNetFragment = (OneKeyNetFragment) (MainActivity.getCurrentFragmentContent().getFragment());
			OneKeyNetContentView oneKeyNetView = oneKeyNetFragment.getFragmentView();
			if(oneKeyNetView.getLoginPage().getView().getVisibility()==View.VISIBLE||oneKeyNetView.getNewWelcomePage().getView().getVisibility()==View.VISIBLE||oneKeyNetView.getRegisterPage().getView().getVisibility()==View.VISIBLE){
				return;
			}
		}
		
		if (pushWindowStack.size() > 0) {
			if (titleLayout1 != null) {
				title_text.setText(pushWindowStack.get(pushWindowStack.size() - 1).getBackTitle());
				MainActivity.setBtnVisibleTitleInVisible();
			}
		} else {
			// 栈为空时按当前页面设置标题
			changeLogo(MainActivity.getCurrentFragmentContent());
			if (titleLayout1 != null)
				MainActivity.setBtnInVisibleTitleVisible();
		}
	}

	/*
	 * 当滑动到底部，直接显示logo或者根据需求显示其他内容
	 */
	public void onBackToFront() {

	}

	public void onHide() {
		System.out.println("hide");
	}

	/*
	 * 界面销毁
	 */
	public void onDestroy() {
	}

	/*
	 * 取得主界面的标题栏控件后显示
	 */
	public void onStart() {
		// These are references to MainActivity's static widgets, so all content views share and
		// update the same title bar.
		backbtn = MainActivity.backbtn;
		titleLayout1 = MainActivity.titleLayout1;
		title_text = MainActivity.title_text;
		onShow();
	}

	/**
	 * Picks the title string by the bean id onekey, selfservice or notify; any other id keeps the
	 * current text, yet the title is made visible whenever title_text is set.
	 */
	private void changeLogo(FragmentContentBean bean) {
		if (title_text != null && bean != null && bean.getFragment() != null) {
			if (bean.getId().equals("onekey"))
				title_text.setText(bean.getFragment().getResources().getString(
						R.string.onekeynet));
			else if (bean.getId().equals("selfservice"))
				title_text.setText(bean.getFragment().getResources()
						.getString(R.string.selfservice));
			else if (bean.getId().equals("notify"))
				title_text.setText(bean.getFragment().getResources()
						.getString(R.string.notice));
		}
		if (title_text != null)
			title_text.setVisibility(View.VISIBLE);
	}

	public View getMainlayout() {
		return mainlayout;
	}

	public ImageView getSysBackBtn() {
		return sysBackBtn;
	}

	public void setSysBackBtn(ImageView sysBackBtn) {
		this.sysBackBtn = sysBackBtn;
	}

	public ImageView getSufellow_title_left() {
		return sufellow_title_left;
	}

	public void setSufellow_title_left(ImageView sufellow_title_left) {
		this.sufellow_title_left = sufellow_title_left;
	}

	public ImageView getBackbtn() {
		return backbtn;
	}

	public void setBackbtn(ImageView backbtn) {
		this.backbtn = backbtn;
	}

	public ImageView getShareBackBtn() {
		return shareBackBtn;
	}

	public void setShareBackBtn(ImageView shareBackBtn) {
		this.shareBackBtn = shareBackBtn;
	}
}
