/*
 * Single-method callback invoked when a pull gesture reaches its trigger point.
 */
package com.prirarix.spl.youxin.notify.pullfresh;

public interface PullTriggerListener {
    /**
     * 下拉触发时回调此方法
     */
    public void onPullTriggered();
}
