/*
 * Hosts a bottom tab bar in which each tab shows one fragment, with the fragments supplied by a
 * subclass through getFragmentContentList. onCreate adds every fragment to the tab content frame
 * and detaches all but the first. It then builds one tab per entry, using the entry id both as the
 * tab id and as the fragment tag. On a tab change, the previously selected fragment is hidden and
 * the new one is attached the first time or shown after that; the subclass is then told through
 * mainTabChange. The tab host, title layout, selected tag and current entry are static so other
 * classes can reach them, and onDestroy closes the shared database managers held in Constants.
 */
package com.prirarix.spl.youxin.fundation.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.custom.ImageViewWithNumber;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.main.NotificationExtend;
import com.prirarix.spl.youxin.notify.NotifyFragment;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractMainActivity extends FragmentActivity {
	public static TabHost mTabHost;
	private RelativeLayout slide;
	
	public static RelativeLayout titleLayout;
	private static FragmentContentBean currentFragmentContent;
	protected Drawable dr;
	private Bitmap bm;

	public static List<FragmentContentBean> fragmentContentList;
	/**
	 * Parallel to fragmentContentList by index; marks whether that fragment has been attached
	 * once, so later selections use show instead of attach.
	 */
	private boolean[] isAttached;
	private FrameLayout frame;
	public static TabWidget tabs;
	public static View selfservicetab;
	protected static String selectedTag;
	/**
	 * Keyed by entry id and filled by setupIndicator; being static it outlives the activity, which
	 * is why initTabMenu clears it before rebuilding.
	 */
	protected static HashMap<String, ImageViewWithNumber> tabImages = new HashMap<String, ImageViewWithNumber>();

	public static NotificationExtend notification;
	private static LogUtil log = LogUtil.getLogger(AbstractMainActivity.class);

	protected abstract List<FragmentContentBean> getFragmentContentList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_content);
		// The list must hold at least one entry, because index 0 is read below and an empty list
		// throws.
		fragmentContentList = getFragmentContentList();

		isAttached = new boolean[fragmentContentList.size()];
		Arrays.fill(isAttached, false);
		// Matches initFragmentContent, which attaches only the first fragment.
		isAttached[0] = true;

		titleLayout = (RelativeLayout) findViewById(R.id.titlelayout);
		frame = (FrameLayout) findViewById(android.R.id.tabcontent);
		tabs = (TabWidget) findViewById(android.R.id.tabs);
		// Fragments must be added before the tabs exist, because the tab change listener looks
		// fragments up by tag.
		initFragmentContent();
		initTabMenu();
		// The listener reads this as the old tag on the first change, so it must name the fragment
		// that starts attached.
		selectedTag = fragmentContentList.get(0).getId();
	}

	public static FragmentContentBean getCurrentFragmentContent() {
		return currentFragmentContent;
	}

	public static ImageViewWithNumber getTabImageView(String id) {
		return tabImages.get(id);
	}

	private void initTabMenu() {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		dr = getResources().getDrawable(R.drawable.tab_divider);
		mTabHost.setBackgroundDrawable(dr);
		tabImages.clear();
		TabHost.TabSpec tabSpec;
		for (FragmentContentBean fcb : fragmentContentList) {
			tabSpec = mTabHost.newTabSpec(fcb.getId());
			tabSpec.setIndicator(setupIndicator(fcb.getId(), fcb.getLabel(),
					fcb.getIcon()));
			// The visible fragment is switched by the transactions in MainTabChangeListener, not
			// by this tab content.
			tabSpec.setContent(new DummyTabContent(AbstractMainActivity.this));
			mTabHost.addTab(tabSpec);
		}
		
		mTabHost.setCurrentTab(0);
		// Installed only after all tabs exist and tab 0 is selected, so building the tabs never
		// runs a fragment transaction.
		mTabHost.setOnTabChangedListener(new MainTabChangeListener());
	}

	public TabHost getmTabHost() {
		return mTabHost;
	}

	public void setmTabHost(TabHost mTabHost) {
		AbstractMainActivity.mTabHost = mTabHost;
	}

	/**
	 * Each fragment is added under its entry id as tag and then detached, so all are known to the
	 * manager but only the first gets a view; currentFragmentContent starts as that first entry.
	 */
	public void initFragmentContent() {

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (FragmentContentBean fcb : fragmentContentList) {
			ft.add(android.R.id.tabcontent, fcb.getFragment(), fcb.getId());
			ft.detach(fcb.getFragment());
		}
		ft.attach(fragmentContentList.get(0).getFragment());
		currentFragmentContent = fragmentContentList.get(0);
		ft.commit();

	}

	/**
	 * Builds the indicator view for one tab and registers its icon view in tabImages under id, so
	 * getTabImageView can reach it later.
	 */
	private View setupIndicator(String id, String label, int icon) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, mTabHost.getTabWidget(),
				false);
		TextView tv = (TextView) view.findViewById(R.id.title);
		tv.setText(label);
		tv.setTextColor(Color.WHITE);
		// The 21 is divided by both factors, e.g. scale 1 and density 2 give a text size of 10.5.
		tv.setTextSize(21f / Constants.getScreenScale() / Constants.getScreenDensity());
		ImageViewWithNumber iv = (ImageViewWithNumber) view.findViewById(R.id.icon);
		
		// icon is a resource id read as a raw stream and decoded, then scaled to a 34 dp square; a
		// failure to close the stream is ignored.
		InputStream iconStream = getResources().openRawResource(icon);
		bm = BitmapFactory.decodeStream(iconStream);
		try { iconStream.close(); } catch (IOException e) { }
		iv.setImageBitmap(Constants.scaleBottomImg(bm, (int)Constants.dip2px( 34 ), (int)Constants.dip2px( 34 )));
		
		tabImages.put(id, iv);
		if("notify".equals(id)) {
			view.setOnTouchListener( new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if( event.getAction()==MotionEvent.ACTION_UP ) {
						if("notify".equals(AbstractMainActivity.this.getCurTag())) {
							int noread = Constants.getNoticeDBManager().getNOReadCount();
							if(noread>0) {
								NotifyFragment fragment = (NotifyFragment)currentFragmentContent.getFragment();
							}
						}
					}
					// Returning false leaves the touch to the tab widget, so tab selection still
					// happens.
					return false;
				}
			});
		}
		if( "selfservice".equals(id) ) {
			selfservicetab = view;
		}
		
		return view;
	}
	/**
	 * Returns the id of the last tab the listener handled, or the first entry's id before any
	 * change.
	 */
	public String getCurTag() {
		return selectedTag;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (Constants.noticeDBManager != null) {
			Constants.noticeDBManager.close();
			Constants.noticeDBManager = null;
		}
		if (Constants.ssiddbManager != null) {
			Constants.ssiddbManager.close();
			Constants.ssiddbManager = null;
		}
		if (Constants.logDBManager != null) {
			Constants.logDBManager.close();
			Constants.logDBManager = null;
		}
		if (Constants.selfServiceConfigDBManager != null) {
			Constants.selfServiceConfigDBManager.close();
			Constants.selfServiceConfigDBManager = null;
		}
		if( Constants.detailDBManager  != null ) {
			Constants.detailDBManager.close();
			Constants.detailDBManager = null;
		}
		if( Constants.schoolDBManager  != null ) {
			Constants.schoolDBManager.close();
			Constants.schoolDBManager = null;
		}
		if( Constants.candidateDBManager  != null ) {
			Constants.candidateDBManager.close();
			Constants.candidateDBManager = null;
		}
		if (Constants.dataBaseHelper != null) {
			Constants.dataBaseHelper.close();
			Constants.dataBaseHelper = null;
		}
		MainActivity.cancelNotification();
	}

	/**
	 * Called with the old and new tab ids before selectedTag is updated and before the transaction
	 * is committed.
	 */
	protected abstract void mainTabChange(String oldTag, String newTag);

	private class MainTabChangeListener implements TabHost.OnTabChangeListener {
		@Override
		public void onTabChanged(String tabId) {
			if("notify".equals(tabId)) {
				// Only ever set to true here; nothing in this class resets it.
				Constants.isNotifyTag = true;
			}

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			// selectedTag still holds the previous tab id here; hiding rather than detaching keeps
			// that fragment's view for when it is shown again.
			Fragment oldFragment = fm.findFragmentByTag(selectedTag);
			ft.hide(oldFragment);

			for (int i = 0; i < fragmentContentList.size(); i++) {
				Fragment fragment = fragmentContentList.get(i).getFragment();
				// The tag was set to the entry id when the fragment was added, so it matches the
				// tab id of the same entry.
				if (fragment.getTag().equals(tabId)) {
					if (isAttached[i] == false) {
						ft.attach(fragment);
						isAttached[i] = true;
					} else {
						ft.show(fragment);
					}
				}
				if (fragmentContentList.get(i).getId().equals(tabId)) {
					currentFragmentContent = fragmentContentList.get(i);
				}
			}

			mainTabChange(selectedTag, tabId);

			selectedTag = tabId;
			// Allows state loss, so a tab change after the activity state has been saved does not
			// throw.
			ft.commitAllowingStateLoss();
		}
	}

}
