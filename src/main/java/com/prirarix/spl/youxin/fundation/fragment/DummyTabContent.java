/*
 * Supplies TabHost with a fresh blank View for every tab tag, so no tab needs content of its own.
 */
package com.prirarix.spl.youxin.fundation.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Empty tab content: the fragments themselves live in android.R.id.tabcontent.
 */
public class DummyTabContent implements TabHost.TabContentFactory {
	private Context mContext;

	public DummyTabContent(Context context) {
		mContext = context;
	}

	@Override
	public View createTabContent(String tag) {
		View v = new View(mContext);
		// A zero minimum size keeps the placeholder from taking up room.
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}
}
