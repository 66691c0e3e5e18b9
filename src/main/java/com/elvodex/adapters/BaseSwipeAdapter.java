/*
 * A list adapter that keeps swipe rows in the right open or closed state when row views are
 * reused. getView finds the row's SwipeLayout, gives each layout one PositionListener (updating
 * its position on reuse), and opens or closes it to match mOpenPositions. The listener callbacks
 * keep mOpenPositions in step with the user's swipes. In Single mode, starting to open one row
 * closes every other known layout, and opening it clears the other positions. openItem and
 * closeItem change the set and redraw through notifyDataSetChanged.
 */
package com.elvodex.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvodex.SwipeLayout;
import com.elvodex.interfaces.SwipeAdapterInterface;
import com.elvodex.interfaces.SwipeItemMangerInterface;
import com.elvodex.util.Attributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 侧滑列表的适配器：子类用 generateView 生成一行、fillValues 填数据、getSwipeLayoutResourceId 给出行里
 * SwipeLayout 的id。记住哪些行是打开的（行被复用时恢复开关状态）；Mode.Single 时打开一行会关上其他行。
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeItemMangerInterface, SwipeAdapterInterface {

	private Attributes.Mode mode = Attributes.Mode.Single;
	/**
	 * mOpenPositions holds adapter positions, mShownLayouts holds every layout bound so far, and
	 * mListeners keeps one listener per layout.
	 */
	private Set<Integer> mOpenPositions = new HashSet<Integer>();
	private Set<SwipeLayout> mShownLayouts = new HashSet<SwipeLayout>();
	private Map<SwipeLayout, PositionListener> mListeners = new HashMap<SwipeLayout, PositionListener>();

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public void notifyDatasetChanged() {
		// The lower-case "s" version from the interface forwards to BaseAdapter's
		// notifyDataSetChanged.
		super.notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = generateView(position, parent);
		}
		int resId = getSwipeLayoutResourceId(position);
		View found = v.findViewById(resId);
		// Rows with no SwipeLayout at that id only get fillValues.
		if (found instanceof SwipeLayout) {
			SwipeLayout swipeLayout = (SwipeLayout) found;
			PositionListener listener = mListeners.get(swipeLayout);
			if (listener == null) {
				listener = new PositionListener(position);
				mListeners.put(swipeLayout, listener);
				swipeLayout.addSwipeListener(listener);
				mShownLayouts.add(swipeLayout);
			} else {
				// A reused layout keeps its listener but now stands for this row, so the
				// listener's position is updated.
				listener.position = position;
			}
			// The reused layout may still show another row's state, so the state recorded for this
			// position is applied.
			if (isOpen(position)) {
				swipeLayout.open(false);
			} else {
				swipeLayout.close(false);
			}
		}
		fillValues(position, v);
		return v;
	}

	private class PositionListener implements SwipeLayout.SwipeListener {
		int position;

		PositionListener(int position) {
			this.position = position;
		}

		@Override
		public void onStartOpen(SwipeLayout layout) {
			if (mode == Attributes.Mode.Single) {
				closeAllExcept(layout);
			}
		}

		@Override
		public void onOpen(SwipeLayout layout) {
			if (mode == Attributes.Mode.Single) {
				mOpenPositions.clear();
			}
			mOpenPositions.add(position);
		}

		@Override
		public void onClose(SwipeLayout layout) {
			mOpenPositions.remove(position);
		}
	}

	@Override
	public void openItem(int position) {
		if (mode == Attributes.Mode.Single) {
			// Example: the set is {2}; openItem(5) gives {5} in Single mode and {2, 5} otherwise.
			mOpenPositions.clear();
		}
		mOpenPositions.add(position);
		notifyDataSetChanged();
	}

	@Override
	public void closeItem(int position) {
		mOpenPositions.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public void closeAllExcept(SwipeLayout layout) {
		for (SwipeLayout s : mShownLayouts) {
			if (s != layout) {
				s.close();
			}
		}
	}

	@Override
	public void closeAllItems() {
		mOpenPositions.clear();
		for (SwipeLayout s : mShownLayouts) {
			s.close();
		}
	}

	@Override
	public List<Integer> getOpenItems() {
		// Returns a copy, so callers cannot change the open set.
		return new ArrayList<Integer>(mOpenPositions);
	}

	@Override
	public List<SwipeLayout> getOpenLayouts() {
		List<SwipeLayout> layouts = new ArrayList<SwipeLayout>();
		for (SwipeLayout s : mShownLayouts) {
			if (s.getOpenStatus() == SwipeLayout.Status.Open) {
				layouts.add(s);
			}
		}
		return layouts;
	}

	@Override
	public void removeShownLayouts(SwipeLayout layout) {
		mShownLayouts.remove(layout);
		mListeners.remove(layout);
	}

	@Override
	public boolean isOpen(int position) {
		return mOpenPositions.contains(position);
	}

	@Override
	public Attributes.Mode getMode() {
		return mode;
	}

	@Override
	public void setMode(Attributes.Mode mode) {
		// Switching mode forgets every open position and every known layout.
		this.mode = mode;
		mOpenPositions.clear();
		mShownLayouts.clear();
		mListeners.clear();
	}
}
