/*
 * Hosts a SelfServiceContentView. onCreateView builds it from the stored Context and returns its
 * main layout as the fragment's root view. Later lifecycle callbacks are forwarded to it, and show
 * and hide changes become onShow and onHide, which is where the content view starts its login
 * check.
 */
package com.prirarix.spl.youxin.selfservice;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirarix.spl.youxin.main.MainActivity;

public class SelfServiceFragment extends Fragment {
    
    private String LOGMES = "logmsg";
    
    private SelfServiceContentView fragmentView;

    private final Context context;
    
    private View mRootView;
   
    
    /**
     * The Context must be a MainActivity, because onStart casts it to read the current tab tag.
     */
    public SelfServiceFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // fragmentView is assigned in onCreateView, so this callback assumes the view has already
        // been created.
        if (hidden) {
            fragmentView.onHide();
        } else {
            fragmentView.onShow();
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // onStart is forwarded only while MainActivity's current tag is "selfservice", so starting
        // the fragment while another tab is active does not trigger it.
        if ("selfservice".equals(((MainActivity) context).getCurTag())) {
            fragmentView.onStart();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreateView has created the content
        // view.
        if (fragmentView!=null){
            fragmentView.onDestroy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        fragmentView =new SelfServiceContentView(context,inflater);
        mRootView=fragmentView.getMainlayout();
        return mRootView; 
    }
    
    public View getmRootView() {
        return mRootView;
    }

    public void setmRootView(View mRootView) {
        this.mRootView = mRootView;
    }
    
    public SelfServiceContentView getFragmentView() {
        return fragmentView;
    }

    public void setFragmentView(SelfServiceContentView fragmentView) {
        this.fragmentView = fragmentView;
    }
}
