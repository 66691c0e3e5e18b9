/*
 * A LinearLayout wrapping one NumberPicker whose value is an index into a list of labels. setData
 * maps indices 0..size-1 to the labels, setSelected moves the wheel by index, and user scrolling
 * reports the label and index through onSelectListener. setData must come before setSelected,
 * because setSelected ignores every index while no data is set.
 */
package com.belvovia.taxicall.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 乘客人数选择：滚轮显示可选人数，选中项变化时回调 onSelect。
 */
public class ChoosePeopleCountUtil extends LinearLayout {

	public interface onSelectListener {
		void onSelect(String text, int index);
	}

	private final NumberPicker picker;
	private List<String> data;
	private onSelectListener listener;

	public ChoosePeopleCountUtil(Context context) {
		this(context, null);
	}

	public ChoosePeopleCountUtil(Context context, AttributeSet attrs) {
		super(context, attrs);
		picker = new NumberPicker(context);
		// Blocking descendant focus keeps the picker's text field from taking focus and opening a
		// keyboard.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		picker.setWrapSelectorWheel(false);
		addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker p, int oldVal, int newVal) {
				if (listener != null && data != null && newVal < data.size()) {
					listener.onSelect(data.get(newVal), newVal);
				}
			}
		});
	}

	public void setData(List<String> data) {
		this.data = data;
		if (data == null || data.isEmpty()) {
			return;
		}
		// The displayed values are cleared before the range changes, because NumberPicker rejects
		// a max value that goes beyond the current displayed-values array.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(data.size() - 1);
		picker.setDisplayedValues(data.toArray(new String[0]));
	}

	public void setSelected(int index) {
		if (data != null && index >= 0 && index < data.size()) {
			picker.setValue(index);
		}
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.listener = listener;
	}
}
