package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldatec.newhouse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag picker on top of the flowing layout: one tag per label, tapped tags are selected and kept
 * in labelList in label order.
 */
public class FlowLayout extends com.belvovia.view.FlowLayout {

	public interface OnSelectItemListener {
		void onSelect(int position, boolean selected);
	}

	/**
	 * The selected labels, in the order of the data.
	 */
	public List<String> labelList = new ArrayList<String>();
	/**
	 * The arrays start empty, so refresh before any data is set does nothing.
	 */
	private String[] data = new String[0];
	private boolean[] selected = new boolean[0];
	private boolean multiSelect = true;
	private OnSelectItemListener onSelectItemListener;

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSelectItemListener(OnSelectItemListener listener) {
		this.onSelectItemListener = listener;
	}

	/**
	 * Shows one tag per label. selectedPositions (may be null) are selected from the start;
	 * without multiSelect a tap clears the other tags.
	 */
	public void setFlowLayoutData(String[] data, boolean multiSelect, List<Integer> selectedPositions) {
		this.data = data;
		this.multiSelect = multiSelect;
		// The selection is rebuilt on every call, so earlier taps are dropped. Null or
		// out-of-range positions are ignored.
		this.selected = new boolean[data.length];
		if (selectedPositions != null) {
			for (Integer position : selectedPositions) {
				if (position != null && position >= 0 && position < data.length) {
					selected[position] = true;
				}
			}
		}
		removeAllViews();
		// With 8dp, each tag gets 16dp left/right padding, 8dp top/bottom padding and an 8dp
		// margin all round.
		int padding = ScreenUtils.dp2px(getContext(), 8);
		for (int i = 0; i < data.length; i++) {
			final int position = i;
			TextView tag = new TextView(getContext());
			tag.setText(data[i]);
			tag.setPadding(padding * 2, padding, padding * 2, padding);
			MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(padding, padding, padding, padding);
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// In single-select mode the other tags are cleared before the toggle, so
					// tapping the selected tag leaves none selected.
					if (!FlowLayout.this.multiSelect) {
						for (int j = 0; j < selected.length; j++) {
							if (j != position) {
								selected[j] = false;
							}
						}
					}
					selected[position] = !selected[position];
					refresh();
					if (onSelectItemListener != null) {
						// The listener gets the state after the toggle.
						onSelectItemListener.onSelect(position, selected[position]);
					}
				}
			});
			addView(tag, params);
		}
		refresh();
	}

	private void refresh() {
		// labelList is rebuilt from scratch, in data order rather than tap order.
		labelList.clear();
		// The loop is bounded by both the data and the child views, so a mismatch cannot index
		// past either.
		for (int i = 0; i < data.length && i < getChildCount(); i++) {
			TextView tag = (TextView) getChildAt(i);
			if (selected[i]) {
				labelList.add(data[i]);
				tag.setTextColor(Color.WHITE);
				tag.setBackgroundColor(getResources().getColor(R.color.blue1));
			} else {
				tag.setTextColor(Color.parseColor("#666666"));
				tag.setBackgroundColor(Color.parseColor("#f5f5f5"));
			}
		}
	}

	/**
	 * Joins the labels with commas, e.g. [A, B] gives "A,B".
	 */
	public String getValueToStr(List<String> list) {
		// An empty list gives "".
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				builder.append(",");
			}
			builder.append(list.get(i));
		}
		return builder.toString();
	}
}
