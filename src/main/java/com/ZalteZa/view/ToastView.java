/*
 * Shows a short toast with a custom layout. The static toast field remembers the last toast shown
 * by any instance, so each show cancels the previous toast before displaying its own.
 */
package com.ZalteZa.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.soldatec.newhouse.R;

/**
 * 自定义样式的 Toast（黑底白字）。Only one is on screen: a new one replaces the one shown before,
 * and cancel() takes the current one away.
 */
public class ToastView {
	private static Toast toast;
	private Toast mToast;

	public ToastView(Context context, String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.core_toast_view, null);
		TextView t = (TextView) view.findViewById(R.id.core_toast_text);
		t.setText(text);
		// Uses the application context when there is one, so the toast holds no reference to the
		// activity passed in.
		mToast = new Toast(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.setView(view);
	}

	public ToastView(Context context, int text) {
		this(context, context.getResources().getString(text));
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		mToast.setGravity(gravity, xOffset, yOffset);
	}

	public void show() {
		if (toast != null) {
			toast.cancel();
		}
		// Recorded before showing so the static cancel() and the next show() can reach this toast.
		toast = mToast;
		mToast.show();
	}

	public static void cancel() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}
