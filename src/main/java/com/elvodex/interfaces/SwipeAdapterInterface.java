/*
 * Adapter contract: swipe layout resource ID per position, plus change notification.
 */
package com.elvodex.interfaces;

public interface SwipeAdapterInterface {
	public int getSwipeLayoutResourceId(int position);
	public void notifyDatasetChanged();
}
