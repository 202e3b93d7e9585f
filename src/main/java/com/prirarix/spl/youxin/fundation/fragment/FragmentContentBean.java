/*
 * Plain holder for one tab's settings, with a getter and setter per field and no checks; the
 * strings and the fragment stay null and icon stays 0 until set.
 */
package com.prirarix.spl.youxin.fundation.fragment;

import android.support.v4.app.Fragment;

/**
 * One main tab: its tag id, fragment, first icon (a drawable id), icon name (the selected icon is
 * iconName + "press") and label.
 */
public class FragmentContentBean {
	private String id;
	private Fragment fragment;
	private int icon;
	/**
	 * For example, "home" means the selected icon is looked up as "homepress".
	 */
	private String iconName;
	private String label;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
