/*
 * Fragment shell that builds a NotifyContentView in onCreateView and forwards hide, show, start
 * and destroy events to it. The context given to the constructor is cast to MainActivity in
 * onStart, so it must be one.
 */
package com.prirarix.spl.youxin.notify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirarix.spl.youxin.main.MainActivity;

@SuppressLint("ValidFragment")
public class NotifyFragment extends Fragment {
	private View mRootView;
	private String LOGMES = "logmsg";
	private NotifyContentView fragmentView;
	private final Context context;
	
    public NotifyContentView getFragmentView() {
		return fragmentView;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public NotifyFragment(Context context) {
		this.context=context;
	}
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden-state changes are forwarded, which needs onCreateView to have created
        // fragmentView first.
        if (hidden) {
        	fragmentView.onHide();
        } else {
        	fragmentView.onShow();
        }
    }

	@Override
	public void onStart() {
		super.onStart();
		// Start is forwarded only when MainActivity's current tag is "notify", so the view does
		// not start while another tab is current.
		if ("notify".equals(((MainActivity) context).getCurTag())) {
			fragmentView.onStart();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null-checked because fragmentView is created only in onCreateView.
		if (fragmentView != null) {
			fragmentView.onDestroy();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = new NotifyContentView(context, inflater);
		mRootView=fragmentView.getMainlayout();
		return mRootView;
	}


}
