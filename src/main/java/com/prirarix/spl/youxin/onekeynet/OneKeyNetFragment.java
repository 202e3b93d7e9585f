/*
 * Shows the one-key network screen as a support Fragment and hands its layout and lifecycle to a
 * OneKeyNetContentView built in onCreateView. Hide, show, start and destroy events are forwarded
 * to that view. onStart forwards only when the MainActivity's current tag is "onekey", so the
 * context passed in must be a MainActivity.
 */
package com.prirarix.spl.youxin.onekeynet;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirarix.spl.youxin.main.MainActivity;

public class OneKeyNetFragment extends Fragment {
	private String LOGMES = "logmsg";
	private View mRootView;
	private OneKeyNetContentView fragmentView;
	private final Context context;

	public OneKeyNetFragment(Context context) {
		super();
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
		if ("onekey".equals(((MainActivity) context).getCurTag())) {
			fragmentView.onStart();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers a fragment destroyed before onCreateView ever ran.
		if (null != fragmentView) {
			fragmentView.onDestroy();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each onCreateView call builds a new content view and replaces the earlier reference.
		fragmentView = new OneKeyNetContentView(context, inflater);
		mRootView = fragmentView.getMainlayout();
		return mRootView;
	}

	public View getmRootView() {
		return mRootView;
	}

	public void setmRootView(View mRootView) {
		this.mRootView = mRootView;
	}

	public OneKeyNetContentView getFragmentView() {
		return fragmentView;
	}

	public void setFragmentView(OneKeyNetContentView fragmentView) {
		this.fragmentView = fragmentView;
	}

}
