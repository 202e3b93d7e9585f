/*
 * Stand-in for the SlidingMenu library: a plain right-hand drawer with only the members the app
 * calls. attachToActivity wraps the activity's content in this FrameLayout; the drawer (getMenu(),
 * holding the secondary menu) sits at the right edge, shown only while open. No swipe, no animation.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenedListener {
		void onOpened();
	}

	private int mode = RIGHT;
	private boolean slidingEnabled;
	private int touchModeAbove;
	private float fadeDegree;
	private boolean fadeEnabled;
	private int behindOffset;
	private float behindScrollScale;
	private int shadowResId;

	/** The drawer at the right edge; it holds the secondary menu. */
	private FrameLayout menu;
	/** Covers the content beside the open drawer; a tap on it closes the drawer. */
	private View cover;
	private View secondaryMenu;
	private boolean showing;
	private OnOpenedListener onOpenedListener;

	public SlidingMenu(Activity activity) {
		super(activity);
		menu = new FrameLayout(activity);
		// keeps touches on the drawer from reaching the content below it
		menu.setClickable(true);
		menu.setVisibility(View.GONE);
		cover = new View(activity);
		cover.setVisibility(View.GONE);
		cover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	/**
	 * Moves the activity's current content view into this layout and puts this layout in its place,
	 * with the drawer (screen width - behind offset wide) at the right edge.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored and only the content view moves; the real library moves the
		// window's whole decor content for SLIDING_WINDOW.
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (contentParent.getChildCount() > 0) {
			View content = contentParent.getChildAt(0);
			contentParent.removeViewAt(0);
			addView(content);
		}
		addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		int width = activity.getResources().getDisplayMetrics().widthPixels - behindOffset;
		addView(menu, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public View getMenu() {
		return menu;
	}

	public void setSecondaryMenu(View view) {
		if (secondaryMenu != null) {
			menu.removeView(secondaryMenu);
		}
		secondaryMenu = view;
		view.setVisibility(showing ? View.VISIBLE : View.GONE);
		menu.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public View getSecondaryMenu() {
		return secondaryMenu;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		onOpenedListener = listener;
	}

	public boolean isMenuShowing() {
		return showing;
	}

	public void showMenu() {
		setShowing(true);
	}

	public void toggle() {
		setShowing(!showing);
	}

	/**
	 * animate is ignored and the drawer always switches at once; the real library slides it when
	 * animate is true.
	 */
	public void toggle(boolean animate) {
		toggle();
	}

	private void setShowing(boolean show) {
		if (show == showing) {
			return;
		}
		showing = show;
		int visibility = show ? View.VISIBLE : View.GONE;
		cover.setBackgroundColor(fadeEnabled ? Color.argb((int) (fadeDegree * 255), 0, 0, 0) : Color.TRANSPARENT);
		cover.setVisibility(visibility);
		menu.setVisibility(visibility);
		if (secondaryMenu != null) {
			secondaryMenu.setVisibility(visibility);
		}
		if (show && onOpenedListener != null) {
			onOpenedListener.onOpened();
		}
	}

	/**
	 * Stored only: the drawer stays at the right edge, while the real library places its menus
	 * left, right or on both sides by this mode.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setSlidingEnabled(boolean slidingEnabled) {
		this.slidingEnabled = slidingEnabled;
	}

	/** Stored only: this drawer opens by its methods, never by a swipe. */
	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setFadeEnabled(boolean fadeEnabled) {
		this.fadeEnabled = fadeEnabled;
	}

	/** The width of content left visible beside the open drawer; read by attachToActivity. */
	public void setBehindOffset(int behindOffset) {
		this.behindOffset = behindOffset;
	}

	public void setBehindScrollScale(float behindScrollScale) {
		this.behindScrollScale = behindScrollScale;
	}

	public void setShadowDrawable(int resId) {
		this.shadowResId = resId;
	}
}
