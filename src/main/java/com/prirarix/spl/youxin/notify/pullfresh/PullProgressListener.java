/*
 * Callback pair that gets the current pull distance while dragging and a notice on release.
 */
package com.prirarix.spl.youxin.notify.pullfresh;

public interface PullProgressListener {
    /**
     * 下拉过程中回调此方法
     * 
     * @param pullDeltaY 当前下拉距离
     */
    public void onPullProgress(float pullDeltaY);
    
    /**
     * 释放下拉时回调此方法
     */
    public void onPullReleased();
}
