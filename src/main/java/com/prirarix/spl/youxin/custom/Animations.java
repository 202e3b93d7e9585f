/*
 * Builds two shared 300 ms scale animations pivoting on the view's centre, from 0 to 1 and from 1
 * to 0 on both axes.
 */
package com.prirarix.spl.youxin.custom;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Shared page animations. ZoomOutAction grows a page from its centre (show); ZoomInAction
 * shrinks it back (hide).
 */
public class Animations {

	/**
	 * Single instances shared by every caller, so two views started together use the same
	 * Animation object.
	 */
	public static Animation ZoomOutAction = zoom(0f, 1f);
	public static Animation ZoomInAction = zoom(1f, 0f);

	private static Animation zoom(float from, float to) {
		Animation a = new ScaleAnimation(from, to, from, to,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		a.setDuration(300);
		return a;
	}
}
