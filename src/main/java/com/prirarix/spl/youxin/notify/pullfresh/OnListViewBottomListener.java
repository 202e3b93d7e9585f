/*
 * Contract for asking whether a list has scrolled to its bottom.
 */
package com.prirarix.spl.youxin.notify.pullfresh;

public interface OnListViewBottomListener {
	
	 /**
     * 判断当前列表是否拉到底部
     * @return true表示拉到底部，false表示没有拉到底部
     */
    public boolean getIsListViewToBottom();

}
