/*
 * A dialog anchored to the bottom of the screen that offers three sort choices, coded 0, 1 and 2.
 * Tapping a choice closes the dialog and hands its code to the target fragment through
 * onActivityResult. The code travels as the Intent extra "price" with request code 1008611. The
 * public color field marks the current choice by disabling its label, and it is read only while
 * the view is built.
 */
package com.belvovia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoseFragemnt extends DialogFragment implements BusinessResponse {

	private LinearLayout btndefault;
	private LinearLayout btnincrease;
	private LinearLayout btnfalling;
	private TextView txt1, txt2, txt3;
	/**
	 * Current choice to mark when the view is built. 1 disables txt2, 2 disables txt3, and any
	 * other value, including 0, disables txt1. Set it before the dialog is shown, because changing
	 * it later has no effect on the labels.
	 */
	public int color;
	/**
	 * Last code picked: 0 for the default row, 1 for the increase row, 2 for the falling row.
	 */
	private int price;

	public static ChoseFragemnt newInstance() {
		return new ChoseFragemnt();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.dialog_bottom);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.chose_price_dialog, container,
				false);

		// Copies the window's existing attributes so that only the size and gravity change: full
		// width, height wrapped to the content, and pinned to the bottom.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		Window win = getDialog().getWindow();
		params.copyFrom(win.getAttributes());
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM;

		txt3 = (TextView) view.findViewById(R.id.txt3);
		txt2 = (TextView) view.findViewById(R.id.txt2);
		txt1 = (TextView) view.findViewById(R.id.txt1);
		// Must come after the three findViewById calls, because color() uses txt1 to txt3
		// directly.
		color(color);
		win.setAttributes(params);
		btndefault = (LinearLayout) view.findViewById(R.id.defalut);
		// Each of the three rows closes the dialog, stores its code and forwards it through
		// getdata.
		btndefault.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				price = 0;
				getdata(price);
			}
		});

		btnincrease = (LinearLayout) view.findViewById(R.id.increase);
		btnincrease.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				price = 1;
				getdata(price);
			}
		});
		btnfalling = (LinearLayout) view.findViewById(R.id.filling);
		btnfalling.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				price = 2;
				getdata(price);
			}
		});
		return view;

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

	}

	private OnSelectChangeListener mOnSelectChangeListener;

	public interface OnSelectChangeListener {
		void OnSelect(int positionInAll);
	}

	public void setListener(OnSelectChangeListener onBuyChangeListener) {
		mOnSelectChangeListener = onBuyChangeListener;

	}

	/**
	 * Does nothing unless setTargetFragment was called. The receiver should match request code
	 * 1008611 and read getIntExtra("price").
	 */
	public void getdata(int price) {
		if (getTargetFragment() != null) {
			Intent intent = new Intent();
			intent.putExtra("price", price);
			getTargetFragment().onActivityResult(
					1008611, Activity.RESULT_OK,
					intent);
		}
	}

	/**
	 * Disables exactly one label and enables the other two. Repeated calls therefore leave only
	 * the latest choice disabled.
	 */
	public void color(int p) {

		if (p == 1) {
			txt2.setEnabled(false);
			txt1.setEnabled(true);
			txt3.setEnabled(true);
		} else if (p == 2) {
			txt3.setEnabled(false);
			txt1.setEnabled(true);
			txt2.setEnabled(true);
		} else {
			txt1.setEnabled(false);
			txt2.setEnabled(true);
			txt3.setEnabled(true);
		}

	}

}
