/*
 * Wraps a styled Dialog whose body is a LinearLayout that callers fill through setView. One
 * constructor inflates a yes/no layout; the other inflates a layout with only a yes button,
 * leaving negative null. show and dismiss forward to the wrapped dialog.
 */
package com.ZalteZa.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;

public class MyViewDialog {
	private Dialog mDialog;
	public TextView positive, negative;
	public LinearLayout layout;

	public MyViewDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_layout_view_simple, null);
		mDialog = new Dialog(context, R.style.dialog_alert);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		// Called after setCanceledOnTouchOutside(true), this turns cancelling off, so neither back
		// nor an outside touch closes the dialog and only dismiss does.
		mDialog.setCancelable(false);

		layout = (LinearLayout) view.findViewById(R.id.dialog_message);
		positive = (TextView) view.findViewById(R.id.yes);
		negative = (TextView) view.findViewById(R.id.no);
	}

	/**
	 * The boolean only picks this overload and its layout; its value is never read.
	 */
	public MyViewDialog(Context context , boolean addlog) {
		View view = LayoutInflater.from(context).inflate(R.layout.addlogqueding, null);
		mDialog = new Dialog(context, R.style.dialog_alert);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(false);

		layout = (LinearLayout) view.findViewById(R.id.dialog_message);
		positive = (TextView) view.findViewById(R.id.yes);
	}
	
	/**
	 * Appends to the body, so each call adds another child after any earlier ones.
	 */
	public void setView(View V){
		layout.addView(V);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
