package com.elvodex.interfaces;

import com.elvodex.SwipeLayout;
import com.elvodex.util.Attributes;

import java.util.List;

/**
 * To make a ListViewItem/GridViewItem open/close itself, we must know its
 * position. However, the position saved in viewHolder will change as the
 * data set being changed. So everything relies on position is not easy.
 */
public interface SwipeItemMangerInterface{
	/**
	 * Items are addressed by position, which shifts when the data set changes, as the note above
	 * says.
	 */
	public void openItem(int position);
	public void closeItem(int position);
	/**
	 * The given layout stays open while every other item is closed.
	 */
	public void closeAllExcept(SwipeLayout layout);
	public void closeAllItems();
	public List<Integer> getOpenItems();
	public List<SwipeLayout> getOpenLayouts();	
	public void removeShownLayouts(SwipeLayout layout);
    public boolean isOpen(int position);
	public Attributes.Mode getMode();
    public void setMode(Attributes.Mode mode);
}
