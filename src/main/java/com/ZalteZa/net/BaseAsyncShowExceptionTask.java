/*
 * Task base that turns a failure into a toast built from the exception message, shown through the
 * shared handler.
 */
package com.ZalteZa.net;

import android.content.Context;

import com.ZalteZa.Utils.AndroidUtils;
import com.example.util.TextUtil;

public abstract class BaseAsyncShowExceptionTask extends BaseAsyncTask {
	protected Context context;
	
	public BaseAsyncShowExceptionTask(Context context){
		this.context = context;
	}
	
	@Override
	protected void onFailed() {
		toShowToast(exception);
	}
	
	protected void toShowToast(Exception exception){
		// A null exception or an empty message shows no toast; a non-null exception still has its
		// stack trace printed.
		if(exception != null){
			exception.printStackTrace();
			String exceptionMsg = exception.getMessage();
			if(!TextUtil.isEmpty(exceptionMsg)){
				toShowToast(exceptionMsg);
			}
		}
	}
	
	protected void toShowToast(final String msg) {
		// Posted so that showMsg runs on the handler's thread rather than the caller's.
		postSafety(new Runnable() {
			@Override
			public void run() {
				AndroidUtils.showMsg(context, msg);
			}
		});
	}
}
