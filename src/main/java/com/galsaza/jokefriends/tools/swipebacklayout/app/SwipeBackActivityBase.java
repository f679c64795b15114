package com.galsaza.jokefriends.tools.swipebacklayout.app;

import com.galsaza.jokefriends.tools.swipebacklayout.SwipeBackLayout;

/**
 * Provide the contract for Activities who wish to implement the scroll to close functionality.
 */
public interface SwipeBackActivityBase {
	
	/**
	 * @return the SwipeBackLayout associated with this activity.
	 */
	public abstract SwipeBackLayout getSwipeBackLayout();

	/**
	 * Turns the swipe-to-close behaviour of getSwipeBackLayout on or off for this activity.
	 */
	public abstract void setSwipeBackEnable(boolean enable);
	
	/**
	 * Scroll out contents and finish the activity
	 */
	public abstract void scrollToFinishActivity();

}
