/*
 * Builds a styled dialog with three text fields, each filled from an argument. An empty argument
 * shows a fixed placeholder instead. show and dismiss forward to the wrapped Dialog.
 */
package com.ZalteZa.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.util.TextUtil;
import com.soldatec.newhouse.R;

public class HuodongDialog {
	public Dialog mDialog;
	public TextView queding,dkj,bbj,cjj,dialog_message;
	public HuodongDialog(Context context, String baobei, String daikan,
			String chengjiao) {
		// The layout is inflated with a null root because the Dialog becomes its parent through
		// setContentView.
		View view = LayoutInflater.from(context).inflate(R.layout.huodong_dialog, null);
		mDialog = new Dialog(context, R.style.dialog_alert);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		// No click listener is set on queding here; callers attach one through the public field.
		queding = (TextView) view.findViewById(R.id.queding);
		dkj = (TextView) view.findViewById(R.id.dkj);
		bbj = (TextView) view.findViewById(R.id.bbj);
		cjj = (TextView) view.findViewById(R.id.cjj);
		// TextUtil.isEmpty decides between the given value and the placeholder; the same check
		// repeats for the other two fields.
		if (TextUtil.isEmpty(baobei)) {
			bbj.setText("暂无");
		}else {
			bbj.setText(baobei);
		}
		if (TextUtil.isEmpty(daikan)) {
			dkj.setText("暂无");
		}else {
			dkj.setText(daikan);
		}
		if (TextUtil.isEmpty(chengjiao)) {
			cjj.setText("暂无");
		}else {
			cjj.setText(chengjiao);
		}
	}
	
	public void show() {
		mDialog.show();
	}
	
	public void dismiss() {
		mDialog.dismiss();
	}
}
