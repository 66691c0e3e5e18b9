/*
 * Wraps a platform Dialog showing the core_progress_dialog layout with a one-line message; mDialog
 * is public so other code can show or hide it directly, and dismiss only acts while it is showing.
 */
package com.ZalteZa.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldatec.newhouse.R;

/**
 * 等待对话框：转圈加一行提示文字。mDialog is handed to BeeQuery.progress, which shows it while the
 * request runs.
 */
public class MyProgressDialog {
	public Dialog mDialog;
	private TextView message;

	public MyProgressDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.core_progress_dialog, null);
		message = (TextView) view.findViewById(R.id.core_progress_message);
		message.setText(msg);
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(view);
		// Outside touches are off by default; setCanceledOnTouchOutside lets a caller turn them
		// back on.
		mDialog.setCanceledOnTouchOutside(false);
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
