/*
 * Builds a two-button alert dialog from the core_my_dialog layout and exposes its title, positive
 * and negative TextViews so callers attach click handlers directly. The icon and the extra content
 * line appear only once their setters are called. Because touching outside does not close it, the
 * dialog normally goes away through a button handler that calls dismiss().
 */
package com.ZalteZa.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldatec.newhouse.R;

/**
 * 提示对话框：标题、内容和“确定”(positive)/“取消”(negative) 两个按钮；调用方给两个按钮设点击事件，
 * 并在其中 dismiss()。Like MyViewDialog, but with a title and a message instead of a custom view.
 */
public class MyDialog {
	private Dialog mDialog;
	private ImageView icon;
	private TextView content;
	public TextView dialog_title;
	private TextView message;
	public TextView positive, negative;

	public MyDialog(Context context, String title, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.core_my_dialog, null);
		mDialog = new Dialog(context, R.style.dialog_alert);
		mDialog.setContentView(view);
		// Touches outside are ignored, so only dismiss(), or the back key through the platform
		// default, closes the dialog.
		mDialog.setCanceledOnTouchOutside(false);

		icon = (ImageView) view.findViewById(R.id.core_dialog_icon);
		dialog_title = (TextView) view.findViewById(R.id.core_dialog_title);
		message = (TextView) view.findViewById(R.id.core_dialog_message);
		content = (TextView) view.findViewById(R.id.core_dialog_content);
		positive = (TextView) view.findViewById(R.id.core_dialog_positive);
		negative = (TextView) view.findViewById(R.id.core_dialog_negative);
		dialog_title.setText(title);
		message.setText(msg);
	}

	public void setIcon(Drawable drawable) {
		icon.setImageDrawable(drawable);
		// A null drawable hides the icon view entirely rather than leaving an empty gap.
		icon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
	}

	/** 在提示下面再加一行说明文字（如隐私说明），颜色由调用方定。 */
	public void setcontent(String text, int color) {
		content.setText(text);
		content.setTextColor(color);
		content.setVisibility(View.VISIBLE);
	}

	public void setcancle(String text) {
		negative.setText(text);
	}

	public void setcancleColor(int color) {
		negative.setTextColor(color);
	}

	public void confirm(String text) {
		positive.setText(text);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		// Checks isShowing first, so a repeated dismiss after the dialog is already gone does
		// nothing.
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
