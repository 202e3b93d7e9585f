package com.prirarix.spl.youxin;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
