/*
 * Holds the per-page state a page stack needs: title text, whether and how to animate, and a
 * remove callback. Callers read hasAnimation and getShowAnimation when showing the page. pullSelf
 * handles the hide side itself and reports to the listener only after the view is already GONE.
 */
package com.prirarix.spl.youxin.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Root view of a page pushed onto a content view's window stack. It carries the title shown
 * while it is on top, optional show/hide animations, and a listener told when it pulls itself.
 */
public class PushView extends RelativeLayout {

	public interface OnRemoveListener {
		void onRemove(PushView v);
	}

	/**
	 * Empty rather than null, so getBackTitle returns a string even when it was never set.
	 */
	private String backTitle = "";
	/**
	 * On by default, but nothing animates until a show or hide animation is set.
	 */
	private boolean hasAnimation = true;
	private Animation showAnimation;
	private Animation hideAnimation;
	private OnRemoveListener onRemoveListener;

	public PushView(Context context) {
		super(context);
	}

	public PushView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PushView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Hides this page, with the hide animation when animations are on, and tells the listener.
	 */
	public void pullSelf() {
		if (hasAnimation && hideAnimation != null) {
			// The hide animation is started and the view made GONE in the same call; visibility
			// does not wait for the animation to end.
			startAnimation(hideAnimation);
		}
		setVisibility(GONE);
		if (onRemoveListener != null) {
			onRemoveListener.onRemove(this);
		}
	}

	public String getBackTitle() {
		return backTitle;
	}

	public void setBackTitle(String backTitle) {
		this.backTitle = backTitle;
	}

	/**
	 * True while animations are on and a show animation is set.
	 */
	public boolean hasAnimation() {
		// Only the show side is tested here; pullSelf checks hideAnimation on its own.
		return hasAnimation && showAnimation != null;
	}

	public void setHasAnimation(boolean hasAnimation) {
		this.hasAnimation = hasAnimation;
	}

	public Animation getShowAnimation() {
		return showAnimation;
	}

	public void setShowAnimation(Animation showAnimation) {
		this.showAnimation = showAnimation;
	}

	public void setHideAnimation(Animation hideAnimation) {
		this.hideAnimation = hideAnimation;
	}

	public void setOnRemoveListener(OnRemoveListener onRemoveListener) {
		this.onRemoveListener = onRemoveListener;
	}
}
