/*
 * Helpers for closing dialogs, cancelling tasks, running work on the UI thread or a handler, and
 * showing toasts. Most of them check their inputs for null before acting.
 */
package com.ZalteZa.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

public class AndroidUtils {
	public static void clossDialog(Dialog dialog) {
		// Dismisses only a dialog that is showing, so a null or already closed dialog is left
		// alone.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	public static void cancelTask(AsyncTask task) {
		// Only a RUNNING task is cancelled, so PENDING or FINISHED tasks are untouched; true
		// allows the worker thread to be interrupted.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
	}
	
	public static void runOnUiThreadSafety(Activity activity, final Runnable runnable) {
		if (activity != null && runnable != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						runnable.run();
					}
				});
		}
	}
	
	public static void postSafety(Handler hanlder, final Runnable runnable) {
		hanlder.post(new Runnable() {
			@Override
			public void run() {
				runnable.run();
			}
		});
	}

	public static void showMsg(Context context, String msg) {
		// Both must be present; the toast goes through the shared ToastFactory instance.
		if (context != null && msg != null) {
			ToastFactory.getInstance().showToast(context, msg);
		}
	}
}
