/*
 * Shows a panel with one button whose click asks the parent OneKeyNetContentView to run doOnkey.
 * The parent must be that type, since the click handler casts it.
 */
package com.prirarix.spl.youxin.onekeynet;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.custom.AbstractContentView;
import com.prirarix.spl.youxin.custom.PushView;
import com.prirarix.spl.youxin.util.LayoutUtils;
import com.prirarix.spl.youxin.util.LogUtil;

public class OnekeyLoginSavePass {

	private Context context;
	private AbstractContentView fatherContentView;
	private PushView view;
	private boolean autoLogin = false;
	private LayoutElements layoutElements;
	private static LogUtil log  = LogUtil.getLogger(OnekeyLoginSavePass.class);
	private class LayoutElements {
		public RelativeLayout plateLayout;
		public ImageView onekeybtn ;
	}

	public OnekeyLoginSavePass(Context mContext, AbstractContentView father) {
		this.context = mContext;
		this.fatherContentView = father;
		this.view = (PushView) View.inflate(context,
				R.layout.onekeylogin_savepass, null);

		this.layoutElements = new LayoutElements();

		LayoutUtils.getAllElementsFromLayout(context, layoutElements, view);
		doListener();
	}

	private void doListener() {
		
		// onekeybtn is bound by the LayoutUtils call in the constructor, so this runs only after
		// it.
		layoutElements.onekeybtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((OneKeyNetContentView)fatherContentView).doOnkey();
				
			}
		});
	}

	public void show() {
		// The back title is reset on every show.
		view.setBackTitle(context.getResources().getString(R.string.onekeynet));
		// Pushed only when GONE, so calling show while the panel is visible does not push it a
		// second time.
		if (view.getVisibility() == View.GONE) {
			fatherContentView.setPushWindow(view);
		}
	}

	public PushView getView() {
		return this.view;
	}
}
