package com.solnevia.xuesitang.biz.meet.picker;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
	/** 
	 * Listener method called when wheel view is scrolling
	 * @param wheel the wheel view
	 */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Listener method called when wheel view is stopped scrolling
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
