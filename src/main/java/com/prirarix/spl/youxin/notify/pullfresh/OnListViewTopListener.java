/*
 * Contract for asking whether a list has scrolled to its top.
 */
package com.prirarix.spl.youxin.notify.pullfresh;

public interface OnListViewTopListener {
	
	 /**
     * 判断当前列表是否拉到顶部
     * @return true表示拉到顶部，false表示没有拉到顶部
     */
    public boolean getIsListViewToTop();

}
