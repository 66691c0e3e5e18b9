/*
 * Puts an inflated layout in an untitled dialog with a transparent window background and wires its
 * buttons to one numeric callback. The constructor first collects views whose tag is a string of
 * digits. If there are none, it numbers plain Buttons in layout order instead. A click reports its
 * number to whichever listener is set at click time, or dismisses the dialog when none is set.
 */
package com.belvovia.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用布局文件生成的对话框。布局里 android:tag 为数字 n 的视图是第 n 个按钮；布局里没有这样的视图时，
 * 按钮（Button，不含CheckBox/RadioButton）按在布局中出现的先后顺序从0开始编号。
 * 点击时把编号交给 OnBtnClickListener.onclick；没有设置监听时点击按钮关闭对话框。
 */
public class DialogView extends Dialog {

	public interface OnBtnClickListener {
		void onclick(int id);
	}

	private View mView;
	private OnBtnClickListener mListener;
	private List<View> mButtons = new ArrayList<View>();

	public DialogView(Context context, int layoutId) {
		super(context);
		// This must come before setContentView, because the framework rejects window features
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mView = LayoutInflater.from(context).inflate(layoutId, null);
		setContentView(mView);
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		List<View> tagged = new ArrayList<View>();
		findTaggedButtons(mView, tagged);
		if (tagged.isEmpty()) {
			findButtons(mView);
			for (int i = 0; i < mButtons.size(); i++) {
				setButton(mButtons.get(i), i);
			}
		} else {
			for (View v : tagged) {
				// The tag text is the index, so two views tagged "1" both report 1. Matching the
				// tag against \d+ beforehand keeps parseInt from seeing non-digits.
				setButton(v, Integer.parseInt(v.getTag().toString().trim()));
			}
		}
	}

	private void setButton(View button, final int index) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once a listener is set, closing the dialog is up to it.
				if (mListener != null) {
					mListener.onclick(index);
				} else {
					dismiss();
				}
			}
		});
	}

	private void findTaggedButtons(View view, List<View> result) {
		Object tag = view.getTag();
		// A tagged view's own children are still searched. Children of an AdapterView are skipped,
		// so list rows never become buttons.
		if (tag instanceof String && ((String) tag).trim().matches("\\d+")) {
			result.add(view);
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				findTaggedButtons(group.getChildAt(i), result);
			}
		}
	}

	private void findButtons(View view) {
		// CompoundButton subclasses of Button, such as CheckBox and RadioButton, are left out of
		// the numbering.
		if (view instanceof Button && !(view instanceof CompoundButton)) {
			mButtons.add(view);
		} else if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				findButtons(group.getChildAt(i));
			}
		}
	}

	public void setOnBtnClickListener(OnBtnClickListener listener) {
		mListener = listener;
	}

	public View getView(int id) {
		return mView.findViewById(id);
	}

	public void setViewContent(int id, String content) {
		View view = getView(id);
		if (view instanceof TextView) {
			((TextView) view).setText(content);
		}
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	public void setListData(int id, ListAdapter adapter) {
		View view = getView(id);
		if (view instanceof AdapterView) {
			((AdapterView) view).setAdapter(adapter);
		}
	}
}
