package com.ZalteZa.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.ZalteZa.Utils.AndroidUtils;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.external.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class BaseFragment extends Fragment implements BusinessResponse {
	protected Dialog progressDialog;
	protected BaseAsyncShowExceptionTask singleTask;
	/**
	 * Created at class load, bound to the looper of the thread that loads the class, and shared by
	 * all fragments.
	 */
	private static Handler hanlder = new Handler();
	
	/**
	 * Only one task is tracked: a still-running predecessor is cancelled before the new one
	 * starts.
	 */
	protected void executeSingleTask(BaseAsyncShowExceptionTask task) {
		AndroidUtils.cancelTask(singleTask);
		task.execute();
		singleTask = task;
	}
	
	public void runOnUiThreadSafety(final Runnable runnable) {
		AndroidUtils.runOnUiThreadSafety(getActivity(), runnable);
	}

	
	protected void postSafety(final Runnable runnable) {
		AndroidUtils.postSafety(hanlder, runnable);
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
	}

	/**
	 * Runs through the activity's UI thread; does nothing once the fragment is detached and
	 * getActivity() returns null.
	 */
	protected void toCloseProgressMsg() {
		runOnUiThreadSafety(new Runnable() {
			@Override
			public void run() {
				postSafety(new Runnable() {
					@Override
					public void run() {
						clossProgressDialog();
					}
				});
			}
		});
	}
	
	protected void clossProgressDialog() {
		AndroidUtils.clossDialog(progressDialog);
	}
	
	/**
	 * When the posted step runs, a dialog that is already showing only gets its text updated;
	 * otherwise, while the fragment is attached, a new one is built and shown. Dialogs that are not a ProgressDialog are updated
	 * through a public setMessage(String) found by reflection, and a failure is only printed.
	 */
	protected void toShowProgressMsg(final String msg) {
	
		postSafety(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					if(progressDialog instanceof ProgressDialog){
						((ProgressDialog) progressDialog).setMessage(msg);
					}else{
						try {
							Method method = progressDialog.getClass().getMethod("setMessage", String.class);
							method.invoke(progressDialog, msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (getActivity() != null) {
					progressDialog = getProgressDialog(msg);
					progressDialog.show();
				}
			}
		});
	}
	
	/**
	 * 获取一个progressdialog
	 */
	protected Dialog getProgressDialog(String msg) {
		ProgressDialog progressdialog = new ProgressDialog(getActivity());
		progressdialog.setIndeterminate(true);
		progressdialog.setMessage(msg);
		return progressdialog;
	}
}
