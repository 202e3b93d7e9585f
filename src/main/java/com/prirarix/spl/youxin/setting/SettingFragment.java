/*
 * Hosts the settings screen as a support Fragment. onCreateView builds a new SettingContentView
 * from the stored context and returns its root layout, and the lifecycle callbacks forward hide,
 * show, start and destroy to that view. The context is cast to MainActivity in onStart, so it must
 * be one.
 */
package com.prirarix.spl.youxin.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirarix.spl.youxin.main.MainActivity;

public class SettingFragment extends Fragment {
	private String LOGMES = "logmsg";

	private SettingContentView fragmentView;
	private final Context context;

	private View mRootView;

	public SettingFragment(Context context) {
		this.context = context;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			fragmentView.onHide();
		} else {
			fragmentView.onShow();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Forwards start only while the activity's current tag is setup, so the view is not
		// started while another page is shown.
		if ("setup".equals(((MainActivity) context)
				.getCurTag())) {
			fragmentView.onStart();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// onDestroy checks for null since the fragment can be destroyed before onCreateView has
		// built the view.
		if (null != fragmentView) {
			fragmentView.onDestroy();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = new SettingContentView(context,inflater);
		mRootView = fragmentView.getMainlayout();
		return mRootView;
	}

	public SettingContentView getFragmentView() {
		return fragmentView;
	}

	public void setFragmentView(SettingContentView fragmentView) {
		this.fragmentView = fragmentView;
	}

}
