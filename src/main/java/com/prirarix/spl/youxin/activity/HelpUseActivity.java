/*
 * Builds a swipeable guide from the PAGES drawables, with one indicator dot per page, and keeps
 * the dots and the finish button in step with the selected page. onCreate creates the dots, then
 * sets the adapter and page listener, then draws the first state. showPage depends on tiyan and
 * every dots entry already being assigned. Leaving the guide writes a boolean to the sysInfo
 * preferences before the main screen starts.
 */
package com.prirarix.spl.youxin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.main.MainActivity;

/**
 * First-run guide: picture pages with dot indicators. The "tiyan" button on the last page clears
 * the first-run pref "isFirst", opens the main screen and closes the guide.
 */
public class HelpUseActivity extends Activity {
	/**
	 * Order here is page order. The dot count, the adapter count and the last-page test in
	 * showPage all come from this array's length, so adding a drawable adds a page and moves the
	 * button onto it.
	 */
	private static final int[] PAGES = { R.drawable.viewpage_bg1, R.drawable.viewpage_bg2 };

	/**
	 * Sized from PAGES when the activity is constructed but filled only in onCreate, so showPage
	 * must not run before that loop.
	 */
	private ImageView[] dots = new ImageView[PAGES.length];
	private Button tiyan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_use);
		ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
		LinearLayout pageIndicator = (LinearLayout) findViewById(R.id.pageIndicator);
		tiyan = (Button) findViewById(R.id.tiyan);

		for (int i = 0; i < PAGES.length; i++) {
			dots[i] = new ImageView(this);
			dots[i].setPadding(5, 0, 5, 0);
			pageIndicator.addView(dots[i]);
		}
		viewpager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page key returned by instantiateItem is the ImageView itself, so identity
				// is the whole test.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A new page view is built whenever the pager asks for one and dropped in
				// destroyItem; nothing is cached.
				ImageView page = new ImageView(HelpUseActivity.this);
				page.setScaleType(ImageView.ScaleType.FIT_XY);
				page.setImageResource(PAGES[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		// Sets the first dot and hides the button before any page change is reported.
		showPage(0);

		tiyan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit() writes synchronously, so the flag is stored before the next screen
				// starts.
				getSharedPreferences("sysInfo", MODE_PRIVATE).edit()
						.putBoolean("isFirst", false).commit();
				startActivity(new Intent(HelpUseActivity.this, MainActivity.class));
				// Finishing removes the guide from the back stack, so Back from the main screen
				// does not return to it.
				finish();
			}
		});
	}

	private void showPage(int position) {
		for (int i = 0; i < dots.length; i++) {
			dots[i].setImageResource(i == position ? R.drawable.page_indicator_s
					: R.drawable.page_indicator_h);
		}
		// With two pages, position 1 shows the button and position 0 hides it; GONE means it takes
		// no layout space.
		tiyan.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
	}
}
