/*
 * Callback with one no-argument method for reloading adapter data.
 */
package com.prirarix.spl.youxin.notify.pullfresh;

public interface OnRefreshAdapterDataListener {
	
	 public void refreshData();

}
