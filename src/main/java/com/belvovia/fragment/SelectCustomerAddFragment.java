/*
 * Shows a dialog pinned to the bottom of the screen with two add options and a cancel button.
 * Picking either option dismisses the dialog and passes the id of the tapped view to the listener
 * given through setListener, while cancel only dismisses.
 */
package com.belvovia.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soldatec.newhouse.R;

public class SelectCustomerAddFragment extends DialogFragment {
	private OnSelectChangeListener mOnSelectChangeListener;
	/**
	 * Factory with no arguments, equivalent to the public constructor.
	 */
	public static SelectCustomerAddFragment newInstance() {
		return new SelectCustomerAddFragment();
	}

	public SelectCustomerAddFragment() {
	}


	private TextView btnAddFromPhone,btnAddDirect,btnCancel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style is set in onCreate because it must be in place before the dialog is created.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_bottom);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.customer_select_add_dialog, container, false);
		// Copies the dialog window's current attributes and overrides only the width, height and
		// gravity, so the dialog spans the full width and sits at the bottom.
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		Window window = getDialog().getWindow();
		wl.copyFrom(window.getAttributes());
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);

		btnAddFromPhone = (TextView)view.findViewById(R.id.addFromPhone);
		btnAddFromPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				// Dismisses before notifying; if setListener was never called, the tap only closes
				// the dialog.
				if (mOnSelectChangeListener != null)
					mOnSelectChangeListener.OnSelect(btnAddFromPhone.getId());
			}
		});
		btnAddDirect = (TextView)view.findViewById(R.id.addDirect);
		btnAddDirect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				if (mOnSelectChangeListener != null)
					mOnSelectChangeListener.OnSelect(btnAddDirect.getId());
			}
		});
		btnCancel = (TextView)view.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		return view;
	}
	/**
	 * OnSelect receives the id of the tapped view, either R.id.addFromPhone or R.id.addDirect.
	 */
	public interface OnSelectChangeListener{
		public void OnSelect(int id);
	}

	public void setListener(OnSelectChangeListener listener){
		mOnSelectChangeListener = listener;
	}

}
